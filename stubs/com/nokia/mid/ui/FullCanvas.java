/*
 * Stand-in for the Nokia UI API's FullCanvas, which belongs to the phone and is served by no
 * registry. It is a plain MIDP 2 Canvas that takes the whole screen, so getWidth() and
 * getHeight() give the full screen from the subclass's field initialisers on.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also defines key constants such as KEY_SOFTKEY1; this stub defines none.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
