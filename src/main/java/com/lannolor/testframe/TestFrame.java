package com.lannolor.testframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * A frame for trying out a component by hand, with OK and Cancel buttons.
 */
public final class TestFrame {

    private TestFrame() {
    }

    /**
     * Shows the component in a scroll pane with OK (calls okAction) and Cancel (calls
     * cancelAction and closes the frame).
     *
     * @param exitOnClose true ends the program when the frame is closed
     */
    public static void show(Component content, final ButtonTestAction action, boolean exitOnClose) {
        final JFrame frame = new JFrame("Test");
        frame.setDefaultCloseOperation(exitOnClose ? WindowConstants.EXIT_ON_CLOSE
                : WindowConstants.DISPOSE_ON_CLOSE);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action.okAction();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action.cancelAction();
                frame.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        frame.getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
