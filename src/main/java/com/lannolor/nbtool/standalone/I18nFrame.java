/*
 * A standalone window that loads a chosen translation directory into an I18nPanel filling the
 * upper area. A button opens a directory chooser. Each approved choice builds a new I18nPanel that
 * replaces the previous one, and pack() resizes the frame to fit it. Layout uses the
 * org.jdesktop.layout GroupLayout rather than the javax.swing one. main sets up info logging and
 * creates the frame on the event thread.
 */
package com.lannolor.nbtool.standalone;

import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.i18n.I18nPanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

public class I18nFrame extends JFrame {

    private static final Logger log = Logger.getLogger(I18nFrame.class);
    /**
     * Null until the first approved choice, and replaced on every one after that.
     */
    private I18nPanel i18nPanel;
    private JButton jButton1;
    private JSeparator jSeparator1;
    private JFileChooser openProjectChooser;
    /**
     * A BorderLayout holder whose centre receives the I18nPanel; it is empty at start.
     */
    private JPanel panel;

    /** Creates new form I18nFrame */
    public I18nFrame() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        panel = new JPanel();
        jButton1 = new JButton();
        jSeparator1 = new JSeparator();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        panel.setLayout(new BorderLayout());

        jButton1.setText("Open Translation Dir");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                openProject(evt);
            }
        });

        // The panel and separator span the full width, and the panel takes all spare height, with
        // the button right-aligned at the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, panel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE).add(jButton1).add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(panel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButton1).addContainerGap()));

        pack();
    } // </editor-fold>

    private void openProject(ActionEvent evt) {
        // Built once and kept, limited to directories, so later dialogs reopen in the last
        // directory shown.
        if (openProjectChooser == null) {
            openProjectChooser = new JFileChooser();
            openProjectChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        int result = openProjectChooser.showOpenDialog(this);
        // Logs the returned code next to APPROVE_OPTION so the two can be compared in the log.
        log.debug("result = " + result);
        log.debug("APPROVE_OPTION = " + JFileChooser.APPROVE_OPTION);
        // Cancel leaves the current panel in place.
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = openProjectChooser.getSelectedFile();
            i18nPanel = new I18nPanel(file, "3.0");
            // removeAll keeps an earlier I18nPanel from staying next to the new one. pack then
            // sizes the frame to the new content's preferred size.
            panel.removeAll();
            panel.add(i18nPanel, BorderLayout.CENTER);
            pack();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        ApplicationConfig.setupInfoLogger();

        /*
         * Create and display the form
         */
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new I18nFrame().setVisible(true);
            }
        });
    }
}
