/*
 * Stand-in for the phone's com.nokia.mid.ui.FullCanvas (Nokia UI API), which no package registry
 * serves. Like the phone's class it is a Canvas that takes the whole screen, so the soft keys reach
 * keyPressed as -6 (left) and -7 (right) instead of being taken for commands.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are accepted here; the phone's FullCanvas throws IllegalStateException on addCommand.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
