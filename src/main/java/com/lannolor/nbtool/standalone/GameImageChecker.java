/*
 * A standalone window that checks the files of a chosen directory through ImageCodeGenerator and
 * prints the invalid ones. Choosing a directory stores it, clears the output and runs the check at
 * once. Validate repeats the check on the stored directory, and Clean only empties the text area.
 * main sets up debug logging and builds the frame on the event thread, where all checks also run,
 * so the window does not repaint until a check returns.
 */
package com.lannolor.nbtool.standalone;

import com.lannolor.file.FileStatus;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.resources.gameimage.ImageCodeGenerator;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * This only requires the Resources directory. Then it will validate all the file names in it
 * and list the invalid ones.
 */
public class GameImageChecker extends JFrame {

    /**
     * Set only by openDirectory and read by validateImpl.
     */
    private File directory;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    /**
     * Created on first use and kept, so later dialogs open in the directory last shown.
     */
    private JFileChooser openProjectChooser;
    private JTextArea output;

    /**
     * Creates new form GameImageChecker
     */
    public GameImageChecker() {
        initComponents();
    }

    private void cleanImpl() {
        output.setText("");
    }

    /**
     * Builds the whole report in one StringBuilder and replaces the text once. With two invalid
     * files the output is "Error files: 2", one line per FileStatus from its toString, a blank
     * line, then "Done!". With none, only "Error files: 0", a blank line and "Done!" appear.
     */
    private void validateImpl() {
        ImageCodeGenerator generator = new ImageCodeGenerator(directory);
        Set<FileStatus> errorFiles = generator.getInvalidFiles();
        StringBuilder sb = new StringBuilder();
        sb.append("Error files: " + errorFiles.size());
        sb.append("\n");
        for (FileStatus fileStatus : errorFiles) {
            sb.append(fileStatus);
            sb.append("\n");
        }
        sb.append("\n");
        sb.append("Done!");
        output.setText(sb.toString());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        output = new JTextArea();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jSeparator1 = new JSeparator();

        // Closing this window exits the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setText("Status:");

        output.setColumns(20);
        output.setFont(new Font("Monospaced", 0, 11));
        output.setRows(5);
        jScrollPane1.setViewportView(output);

        jButton1.setText("Choose dir...");
        jButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                openDirectory(evt);
            }
        });

        jButton2.setText("Validate");
        jButton2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                validate(evt);
            }
        });

        jButton3.setText("Clean");
        jButton3.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                clean(evt);
            }
        });

        // From top to bottom: the status label, the output area taking the spare space, a
        // separator, and a button row with Clean on the left and Validate and Choose dir on the
        // right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE).addComponent(jLabel1, GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jButton3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 394, Short.MAX_VALUE).addComponent(jButton2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1)).addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2).addComponent(jButton3)).addContainerGap()));

        pack();
    }

    private void openDirectory(ActionEvent evt) {
        if (openProjectChooser == null) {
            openProjectChooser = new JFileChooser();
            openProjectChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        int result = openProjectChooser.showOpenDialog(this);
        // Cancel or a chooser error leaves both the stored directory and the output unchanged.
        if (result == JFileChooser.APPROVE_OPTION) {
            directory = openProjectChooser.getSelectedFile();
            // Clearing first means no stale report remains if the check throws.
            cleanImpl();
            validateImpl();
        }
    }

    /**
     * It takes an ActionEvent, so it overloads rather than overrides Component.validate().
     */
    private void validate(ActionEvent evt) {
        validateImpl();
    }

    private void clean(ActionEvent evt) {
        cleanImpl();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Logging is configured before any Swing object exists.
        ApplicationConfig.setupDebugLogger();

        /*
         * Create and display the form
         */
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new GameImageChecker().setVisible(true);
            }
        });
    }
}
