/*
 * Supplies the localized labels for the editor actions. Each method looks up its own name as the
 * key, through NbBundle, in the resource bundle that belongs to this class's package.
 */
package com.zenridor.core.ui.action;

import org.openide.util.NbBundle;

class Bundle {

	/**
	 * The key is spelled with LEW rather than LWE, so the bundle must define it under exactly that
	 * spelling.
	 */
	static String CTL_LEWDeleteAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LEWDeleteAction");
	}

	static String CTL_LWEAboutAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWEAboutAction");
	}

	static String CTL_LWECopyAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWECopyAction");
	}

	static String CTL_LWECutAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWECutAction");
	}

	static String CTL_LWEOptionsAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWEOptionsAction");
	}

	static String CTL_LWEPasteAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWEPasteAction");
	}

	static String CTL_LWERedoAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWERedoAction");
	}

	static String CTL_LWESaveAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWESaveAction");
	}

	static String CTL_LWESaveAllAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWESaveAllAction");
	}

	static String CTL_LWEUndoAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_LWEUndoAction");
	}

	/**
	 * A method that only shares the class name; it is not a constructor, and the implicit
	 * constructor still exists.
	 */
	private void Bundle() {
	}
}
