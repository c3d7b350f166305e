/*
 * Shows a project's configurations in a list, with two tables beside it for the selected entry:
 * the resources it collects for the current build configuration's languages, and its duplicated
 * resources. Selecting a list entry rebuilds both tables from a new ConfigurationResources and
 * sizes their columns. Resizing the panel sizes the columns again. The Gen all code button opens a
 * dialog around the progress panel and runs CodeGenerator.insertAllConfigurationCode on a
 * SwingWorker, which closes the dialog when it finishes. refresh() only re-reads the selected
 * build configuration, which the next selection change then uses.
 */
package com.lannolor.nbtool.resources.view;

import com.lannolor.nbtool.build.BuildConfiguration;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ConfigurationRenderer;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.resources.ConfigurationResources;
import com.lannolor.nbtool.resources.Resources;
import com.lannolor.nbtool.resources.gameimage.CodeGenerator;
import com.lannolor.swing.ModalJDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

public class ResourcesGui extends JPanel implements IRefreshable {

    private static Logger log = Logger.getLogger(ResourcesGui.class);
    private JScrollPane configurationPanel;
    private JXTable configurationResources;
    /**
     * Set by genAllCode and closed by Worker.done; it holds the dialog of the most recent
     * generation run.
     */
    private ModalJDialog dialog;
    private JScrollPane duplicatedPanel;
    private JXTable duplicatedResources;
    private JScrollPane infoPanel;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JProgressBar jProgressBar1;
    /**
     * Built in initComponents but not added to this panel's layout; genAllCode shows it inside the
     * dialog instead.
     */
    private JPanel progress;
    private JLabel progressLabel;
    private NbProject nb;
    /**
     * Supplies the languages passed to collectResources; it is read in the constructor and in
     * refresh().
     */
    private BuildConfiguration currentBuildConfiguration;
    /**
     * Created in the constructor rather than in initComponents, and placed in configurationPanel's
     * viewport.
     */
    private JXList configurations;

    /** Creates new form ResourcesGui */
    public ResourcesGui(NbProject nb) {
        // Must run first, because it creates configurationPanel, infoPanel and duplicatedPanel,
        // which the lines below and the selection listener use.
        initComponents();
        this.nb = nb;
        // Read before the model is set, because setSelectedIndex(0) below fires the selection
        // listener, which needs this value for the languages.
        currentBuildConfiguration = (BuildConfiguration) BuildConfigurationList.getInstance(nb).getSelectedItem();
        configurations = new JXList();
        configurations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configurationPanel.setViewportView(configurations);
        configurations.setCellRenderer(new ConfigurationRenderer());
        configurations.setFilterEnabled(true);
        configurations.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                selectionConfigurationChanged(e);
            }
        });
        // Selecting index 0 fills both tables straight away; with an empty model JList ignores the
        // index, so the tables stay null until something is selected.
        configurations.setModel(nb.getConfigurationManager().getReferenceGroup());
        configurations.setSelectedIndex(0);
    }

    /**
     * The tables already on screen keep the old languages until the list selection changes.
     */
    public void refresh() {
        // Refresh build configuration
        currentBuildConfiguration = (BuildConfiguration) BuildConfigurationList.getInstance(nb).getSelectedItem();

    }

    private void selectionConfigurationChanged(ListSelectionEvent e) {
        // Skips the intermediate events of a mouse drag or key sequence, so the tables are rebuilt
        // once per final selection.
        if (!e.getValueIsAdjusting()) {
            log.debug("change");
            // A null value, as when the selection is cleared, leaves the current tables in place.
            Configuration conf = (Configuration) configurations.getSelectedValue();
            if (conf != null) {
                ConfigurationResources cr = new ConfigurationResources(conf, nb);
                // Each change builds new JXTable instances and swaps them into the scroll panes,
                // so the fields always refer to the tables on screen; the new tables start with
                // default widths, so they are sized again below.
                configurationResources = Resources.createJXTable(cr.collectResources(currentBuildConfiguration.getLanguages()));
                duplicatedResources = Resources.createJXTable(cr.getDuplicatedResources());
                infoPanel.setViewportView(configurationResources);
                duplicatedPanel.setViewportView(duplicatedResources);
                resizeTable(configurationResources);
                resizeTable(duplicatedResources);
            }
        }
    }

    /**
     * Gives the name and extension columns fixed widths and the path column whatever remains of
     * infoPanel's visible width. Auto-resize is turned off so these widths hold, and the scroll
     * pane scrolls sideways when they exceed the view. Null is ignored, which covers the time
     * before any configuration is selected. Columns 0 to 2 must exist, or getColumn throws.
     */
    private void resizeTable(JXTable table) {
        if (table != null) {
            table.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
            // Set Name
            int FILE_NAME_WIDTH = 170;
            table.getColumnModel().getColumn(0).setPreferredWidth(FILE_NAME_WIDTH);

            // Ext colum
            int EXT_NAME_WIDTH = 35;
            table.getColumnModel().getColumn(1).setPreferredWidth(EXT_NAME_WIDTH);
            // Available size for path (with scroll)
            int avalibleVidth = (int) (infoPanel.getViewport().getSize().getWidth() - FILE_NAME_WIDTH - EXT_NAME_WIDTH);
            table.getColumnModel().getColumn(2).setPreferredWidth(avalibleVidth);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        progress = new JPanel();
        jLabel4 = new JLabel();
        progressLabel = new JLabel();
        jProgressBar1 = new JProgressBar();
        jLabel1 = new JLabel();
        configurationPanel = new JScrollPane();
        infoPanel = new JScrollPane();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        duplicatedPanel = new JScrollPane();
        jButton1 = new JButton();

        jLabel4.setText("Configuration:");

        // The progress panel holds a caption, a text label and a bar, laid out here for use in the
        // generation dialog.
        GroupLayout progressLayout = new GroupLayout(progress);
        progress.setLayout(progressLayout);
        progressLayout.setHorizontalGroup(
                progressLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(progressLayout.createSequentialGroup().addContainerGap().addGroup(progressLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE).addGroup(progressLayout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(progressLabel, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))).addContainerGap()));
        progressLayout.setVerticalGroup(
                progressLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(progressLayout.createSequentialGroup().addContainerGap().addGroup(progressLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(progressLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The path column's width depends on the viewport width, so every size change of this
        // panel recomputes both tables' columns.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                panelResized(evt);
            }
        });

        jLabel1.setText("Configurations:");

        jLabel2.setText("Resources:");

        jLabel3.setText("Duplicated resources:");


        jButton1.setText("Gen all code...");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                genAllCode(evt);
            }
        });

        // The configuration list sits on the left at a 145-pixel preferred width. The resources
        // table sits on the right above the duplicated-resources table, and both grow with the
        // panel. The button shares the top row with the captions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(configurationPanel, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 232, Short.MAX_VALUE).addComponent(jButton1)).addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE).addComponent(jLabel3).addComponent(duplicatedPanel, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(configurationPanel, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(duplicatedPanel, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))).addContainerGap()));
    } // </editor-fold>

    private void panelResized(ComponentEvent evt) {
        resizeTable(configurationResources);
        resizeTable(duplicatedResources);
    }

    /**
     * Each click creates a new dialog and stores it in the field so that Worker.done can close it.
     * The label is cleared so that text from an earlier run does not show. The worker starts
     * before packAndShow is called.
     */
    private void genAllCode(ActionEvent evt) {
        dialog = ModalJDialog.createModalJDialog(this, progress);
        dialog.getDialog().setTitle("Generating resources code...");
        progressLabel.setText("");
        new Worker().execute();
        dialog.packAndShow();
    }

    /**
     * Runs the generation off the event thread, sharing nb, progressLabel and the dialog field
     * with the panel.
     */
    class Worker extends SwingWorker<Object, Object> {

        public Worker() {
        }

        @Override
        protected Object doInBackground() throws Exception {
            // The target file is the resource Java file of the active entry of the build
            // configuration list, read when the worker runs, not currentBuildConfiguration.
            CodeGenerator generator = new CodeGenerator(nb,
                    nb.createProjectFile(NbProjectFile.SOURCE,
                    BuildConfigurationList.getInstance(nb).getActive().getResourceJavaFilePath()));
            // The generator gets the same label that the dialog displays.
            generator.setProgressLabel(progressLabel);
            generator.insertAllConfigurationCode();
            // The result is unused; done() calls get() only to bring out any failure.
            return null;
        }

        @Override
        protected void done() {
            // SwingWorker calls done() on the event thread whether doInBackground returned or
            // threw, so the dialog is always closed. get() rethrows what doInBackground threw.
            dialog.close();
            try {
                get();
            } catch (Exception ex) {
                // A failure is only logged; the user sees the dialog close with no message.
                log.error("Generating resources code failed", ex);
            }
        }
    }
}
