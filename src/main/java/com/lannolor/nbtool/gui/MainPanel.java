package com.lannolor.nbtool.gui;

import javax.swing.JPanel;

/**
 * Main window of nbtool.
 */
public class MainPanel extends JPanel {

    /** Bumped on every opened project; caches keyed by project drop their entries when it changes. */
    public static int GLOBAL_DIALOG_ID = 0;
}
