/*
 * Offers two ways to reach an undo manager. provider() returns one process-wide provider backed by
 * a single static manager. manager() instead looks up whatever UndoRedo.Provider is in the global
 * action context, which can be a different provider.
 */
package com.zenridor.libs;

import org.openide.awt.UndoRedo;
import org.openide.util.Utilities;

public final class GlobalUndoRedoProvider implements UndoRedo.Provider {
    private static UndoRedo.Manager manager = new UndoRedo.Manager();
    private static GlobalUndoRedoProvider instance = new GlobalUndoRedoProvider();

    private GlobalUndoRedoProvider() {
    }

    public static UndoRedo.Manager manager() {
        // Yields null when no provider is in the current global context, and the cast throws if
        // the provider's UndoRedo is not a Manager.
        UndoRedo.Provider provider = Utilities.actionsGlobalContext().lookup(UndoRedo.Provider.class);
        if (provider != null) {
            return (UndoRedo.Manager) provider.getUndoRedo();
        } else {
            return null;
        }
    }

    public static UndoRedo.Provider provider() {
        return instance;
    }

    @Override
    public UndoRedo getUndoRedo() {
        return manager;
    }


}
