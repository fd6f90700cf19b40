package com.dalbevex.xfbroker.util;

/**
 * Entrance effects of NiftyDialogBuilder.
 */
public enum Effectstype {
	/** Slides in from above while fading in. */
	Slidetop
}
