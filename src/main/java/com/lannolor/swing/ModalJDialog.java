package com.lannolor.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog around a content panel, owned by the window of a parent component. It can be
 * shown again after {@link #close()}.
 */
public class ModalJDialog {

    private final Component parent;
    private final JDialog dialog;

    protected ModalJDialog(Component parent, Component content) {
        this.parent = parent;
        Window owner = parent == null || parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        dialog.getContentPane().add(content);
    }

    public static ModalJDialog createModalJDialog(Component parent, Component content) {
        return new ModalJDialog(parent, content);
    }

    /**
     * Packs and shows the dialog next to its parent; blocks until {@link #close()}.
     */
    public void packAndShow() {
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Hides the dialog and frees its window resources; packAndShow shows it again.
     */
    public void close() {
        dialog.dispose();
    }

    public JDialog getDialog() {
        return dialog;
    }
}
