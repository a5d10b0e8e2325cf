/*
 * Gives each caller its own undo history: create() returns a new provider holding a fresh manager,
 * and createMgr() returns a manager tied to no provider.
 */
package com.zenridor.libs;

import org.openide.awt.UndoRedo;

public class PageUndoRedoProvider implements UndoRedo.Provider {

    private UndoRedo.Manager mgr = new UndoRedo.Manager();

    /**
     * Private so that instances come only from create().
     */
    private PageUndoRedoProvider() {
    }

    public static UndoRedo.Provider create() {
        return new PageUndoRedoProvider();
    }

    public static UndoRedo createMgr() {
        return new UndoRedo.Manager();
    }


    @Override
    public UndoRedo getUndoRedo() {
        return mgr;
    }

}
