package com.lannolor.nbtool.gui;

import com.lannolor.nbtool.build.BuildConfigurationGui;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.config.TextComponentAppenderStream;
import com.lannolor.nbtool.configuration.ConfigurationGui;
import com.lannolor.nbtool.configuration.ability.view.AbilitiesGui;
import com.lannolor.nbtool.configuration.ability.view.AddRemoveAbilityGui;
import com.lannolor.nbtool.configuration.attribute.view.AttributesGui;
import com.lannolor.nbtool.configuration.midlet.view.MidletsGui;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.language.view.I18nConfigurationPanel;
import com.lannolor.nbtool.resources.view.ResourcesGui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Main window of nbtool: opens a NetBeans project, shows its eight panels in tabs and saves them.
 */
public class MainPanel extends JPanel {

    private static Logger log = Logger.getLogger(MainPanel.class);

    /** Bumped on every opened project; caches keyed by project drop their entries when it changes. */
    public static int GLOBAL_DIALOG_ID = 0;

    private NbProject nbProject;
    private JFileChooser openProjectChooser;
    private JButton openButton;
    private JButton saveButton;
    private JTabbedPane tabs;
    private JScrollPane consoleScrollPane;
    private JTextArea console;

    public MainPanel() {
        initComponents();
        TextComponentAppenderStream.getInstance("console").addAppenderComponent(console);
    }

    /**
     * Opens the project in the given folder and builds its panels. Each panel is added to the
     * tabbed pane as soon as it is made, so the panels not on screen are invisible before the next
     * one is built (the Build and Languages panels share one combo model and write into it only
     * while visible).
     *
     * @return false when the folder is not a NetBeans project
     */
    public boolean openProject(String path) {
        NbProject project;
        try {
            project = new NbProject(path);
        } catch (IllegalArgumentException e) {
            log.error(e.getMessage());
            JOptionPane.showMessageDialog(this, e.getMessage(), "Open project", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        project.init();
        // Once, before any panel is built, so all panels and the save share one build configuration list.
        GLOBAL_DIALOG_ID++;
        nbProject = project;

        tabs.removeAll();
        tabs.addTab("Configurations", new ConfigurationGui(project));
        tabs.addTab("Abilities", new AbilitiesGui(project));
        tabs.addTab("Configuration abilities", new AddRemoveAbilityGui(project));
        tabs.addTab("Attributes", new AttributesGui(project));
        tabs.addTab("Midlets", new MidletsGui(project));
        tabs.addTab("Build", new BuildConfigurationGui(project));
        tabs.addTab("Resources", new ResourcesGui(project));
        tabs.addTab("Languages", new I18nConfigurationPanel(project));

        for (Component component : tabs.getComponents()) {
            if (component instanceof IRefreshable) {
                ((IRefreshable) component).refresh();
            }
        }
        saveButton.setEnabled(true);
        log.info("Opened project " + project.getProjectName() + " (" + path + ")");
        return true;
    }

    /**
     * Saves everything registered with the project's persistent manager, in registration order.
     */
    public void save() {
        if (nbProject != null) {
            nbProject.getPersistentManager().saveAll();
            log.info("Saved project " + nbProject.getProjectName());
        }
    }

    public JTabbedPane getTabs() {
        return tabs;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        openButton = new JButton();
        saveButton = new JButton();
        tabs = new JTabbedPane();
        consoleScrollPane = new JScrollPane();
        console = new JTextArea();

        openButton.setText("Open project...");
        openButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                openProject(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });

        tabs.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                tabChanged(evt);
            }
        });

        console.setEditable(false);
        console.setRows(6);
        consoleScrollPane.setViewportView(console);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(openButton).addPreferredGap(LayoutStyle.RELATED).add(saveButton)).add(tabs, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE).add(consoleScrollPane, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.BASELINE).add(openButton).add(saveButton)).addPreferredGap(LayoutStyle.RELATED).add(tabs, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(consoleScrollPane, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    } // </editor-fold>

    private void openProject(ActionEvent evt) {
        // Created once and reused, so the chooser reopens in the last visited folder.
        if (openProjectChooser == null) {
            openProjectChooser = new JFileChooser();
            openProjectChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        if (openProjectChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            openProject(openProjectChooser.getSelectedFile().getPath());
        }
    }

    /**
     * The selected panel refreshes, as other tabs may have changed what it shows.
     */
    private void tabChanged(ChangeEvent evt) {
        Component selected = tabs.getSelectedComponent();
        if (selected instanceof IRefreshable) {
            ((IRefreshable) selected).refresh();
        }
    }

    /**
     * @param args the project folder to open, optional
     */
    public static void main(final String args[]) {
        // First, as it also sets the look and feel; log lines go to the window's console too.
        ApplicationConfig.setupInfoLogger();

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame("nbtool");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                MainPanel mainPanel = new MainPanel();
                frame.getContentPane().add(mainPanel);
                frame.pack();
                frame.setVisible(true);
                if (args.length > 0) {
                    mainPanel.openProject(args[0]);
                }
            }
        });
    }
}
