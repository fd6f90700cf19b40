package com.dalbevex.xfbroker.util;

/**
 * The entrance effects of ui.dialog.NiftyDialogBuilder (withEffect); the builder plays them.
 */
public enum Effectstype {

	/** The dialog drops in from above while fading in. */
	Slidetop
}
