/*
 * Provides the panel for editing a project's build configurations and the two modal dialogs that
 * manage them: a list manager (add, duplicate, rename, remove) and a name prompt. The combo box
 * and the manager list share one BuildConfigurationList model, and its selected item is the
 * configuration every handler reads and writes. Choosing a configuration loads its group,
 * languages, flags, resource paths and ticked add-ons into the editors. Edits flow back into that
 * configuration: checkboxes, selectors and text fields write directly, and table cells call back
 * through the three add-on methods. refresh() must run after the project's reference data is
 * loaded, and save() writes the whole list to the build configuration project file.
 */
package com.lannolor.nbtool.build;

import com.lannolor.gui.model.Filter;
import com.lannolor.name.NameHelper;
import com.lannolor.nbtool.build.ability.AbilityAddonsEditor;
import com.lannolor.nbtool.build.ability.AbilityAddonsModel;
import com.lannolor.nbtool.build.ability.AbilityAddonsRenderer;
import com.lannolor.nbtool.build.attribute.AttributeAddonsEditor;
import com.lannolor.nbtool.build.attribute.AttributeAddonsModel;
import com.lannolor.nbtool.build.attribute.AttributeAddonsRenderer;
import com.lannolor.nbtool.build.midlet.MidletAddonsEditor;
import com.lannolor.nbtool.build.midlet.MidletAddonsModel;
import com.lannolor.nbtool.build.midlet.MidletAddonsRenderer;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.ability.CategoryAbilities;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.attribute.Attributes;
import com.lannolor.nbtool.configuration.attribute.CategoryAttributes;
import com.lannolor.nbtool.configuration.midlet.Midlet;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.persistence.Persistent;
import com.lannolor.swing.ModalJDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

/**
 * Acts as the refresh and persistence target for the project, as the callback for the add-on cell
 * editors, and as the window listener of the name-prompt dialog.
 */
public class BuildConfigurationGui extends JPanel implements IRefreshable, Persistent, AddonsActionListener, WindowListener  {

    private static Logger log = Logger.getLogger(BuildConfigurationGui.class);

    private JButton add;
    private JScrollPane addonsPanel;
    private JScrollPane attributeAddonsPanel;
    private JLabel buildConfigurationErrorLabel;
    /**
     * Created lazily on the first "Manage Configurations..." click and reused afterwards, so
     * managerPanel is placed in a dialog at most once.
     */
    private ModalJDialog buildConfigurationManagerModalJDialog;
    private JComboBox buildGroupSelector;
    private JScrollPane configurationListScrollPane;
    private JComboBox configurationSelector;
    /**
     * Taken as the list's first element at construction; removal always falls back to it, and it
     * is never renamed or removed here because its buttons are disabled.
     */
    private BuildConfiguration defaultBuildConfiguration;
    /**
     * Non-null only between a Duplicate click and the name dialog's confirm, cancel or
     * window-closing; while set, confirm copies this configuration instead of creating a blank
     * one.
     */
    private BuildConfiguration duplicateConfiguration;
    private JButton duplitate;
    private JPanel editConfigurationPanel;
    /**
     * One name-prompt dialog is shared by add, duplicate and rename; which action confirm performs
     * depends on duplicateConfiguration and renameingOldConfName.
     */
    private ModalJDialog editCuildConfigurationModalJDialog;
    private JCheckBox finalBuild;
    private JCheckBox fullObfuscate;
    private JButton jButton1;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JComboBox languageSelector;
    private JPanel managerPanel;
    private JScrollPane midletAddonsPanel;
    private JTextField newBuildConfigurationTextField;
    private JButton okNewBuildConfgurationButton;
    private JButton remove;
    private JButton rename;
    /**
     * Holds the name being renamed so validation accepts an unchanged name; null means the dialog
     * is in add or duplicate mode.
     */
    private String renameingOldConfName;
    private JTextField resourcesFilePath;
    private JTextField subdirectory;
    private NbProject nbProject;
    /**
     * Shared model behind both configurationSelector and configurationList; its selected item is
     * the configuration that every change handler edits.
     */
    private BuildConfigurationList buildConfigurationList;
    /**
     * Build group and languages given to brand-new configurations in
     * confirmBuildConfigurationName; duplicates copy their source's values instead.
     */
    private Group defaultBuildGroup;
    private Languages defaultBuldLanguages;
    private JXTable addonsTable;
    /**
     * The three add-on models are replaced with fresh instances on every refresh(), so any
     * reference to an old model goes stale after a refresh.
     */
    private AbilityAddonsModel addonsModel;
    private JXTable attributesAddonsTable;
    private AttributeAddonsModel attributeAddonsModel;
    private JXTable midletsAddonsTable;
    private MidletAddonsModel midletAddonsModel;
    /**
     * Shows the same entries as the combo box, but its own list selection is separate from the
     * model's selected item until the manager dialog closes or an action syncs them.
     */
    private JXList configurationList;


    /**
     * initComponents must run first because every statement below touches fields it creates. The
     * add-on tables stay empty until refresh() installs their models.
     */
    public BuildConfigurationGui(NbProject nbProject) {
        initComponents();
        this.nbProject = nbProject;

        // The list is obtained per project, so each project's configurations are kept apart.
        this.buildConfigurationList = BuildConfigurationList.getInstance(nbProject);
        // Element 0 is the default configuration; the rest of the class recognises it by its name,
        // "Default build configuration", and keeps it read-only.
        defaultBuildConfiguration = buildConfigurationList.getElementAt(0);

        // Registering makes the project's persistence manager call save() and load() on this
        // panel.
        nbProject.getPersistentManager().registerPersistent(this);

        // These lookups go by fixed names; the results only seed new configurations created
        // through Add.
        defaultBuildGroup = nbProject.getConfigurationManager().getReferenceSet().findByName("all");
        defaultBuldLanguages = nbProject.getLanguagesList().findByName("english");

        //ability addons
        addonsTable = new JXTable();
        // Each table is placed in its scroll pane now, but its model is only set in refresh().
        addonsPanel.setViewportView(addonsTable);
        addonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        addonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        addonsModel = new AbilityAddonsModel();

        //attribute addons
        attributesAddonsTable = new JXTable();
        attributeAddonsPanel.setViewportView(attributesAddonsTable);
        attributesAddonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        attributesAddonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        attributeAddonsModel = new AttributeAddonsModel();

        //midlet addons
        midletsAddonsTable = new JXTable();
        midletAddonsPanel.setViewportView(midletsAddonsTable);
        midletsAddonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        midletsAddonsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        midletAddonsModel = new MidletAddonsModel();

        // Removing the header and cell selection leaves each table as a plain grid of add-on
        // checkboxes, edited only through the renderers and editors installed per configuration.
        addonsTable.setTableHeader(null);
        addonsTable.setCellSelectionEnabled(false);

        attributesAddonsTable.setTableHeader(null);
        attributesAddonsTable.setCellSelectionEnabled(false);

        midletsAddonsTable.setTableHeader(null);
        midletsAddonsTable.setCellSelectionEnabled(false);

        // The selectors use the project's own group and language lists as models, so they list
        // whatever those lists hold at any moment.
        buildGroupSelector.setModel(nbProject.getConfigurationManager().getReferenceSet());
        languageSelector.setModel(nbProject.getLanguagesList());

        // Using the same model for combo and list keeps both views showing the same configurations
        // and names after add, remove or rename.
        configurationSelector.setModel(buildConfigurationList);

        configurationList = new JXList(buildConfigurationList);
        configurationListScrollPane.setViewportView(configurationList);
        // The listener only toggles the Duplicate, Rename and Remove buttons; it does not change
        // the current configuration.
        configurationList.addListSelectionListener(new ListSelectionListener(){

            public void valueChanged(ListSelectionEvent e) {
                buildConfigurationListValueChanged(e);
            }

        });

    }

    /**
     * Rebuilds all three add-on tables from the project's reference data, then reapplies the
     * selected configuration so its ticks and editors match the new models.
     */
    public void refresh() {

        addonsModel = new AbilityAddonsModel();

        // Only the category named "Addons" feeds this table; if the project has no such category
        // the table stays empty instead of failing.
        CategoryAbilities addonAbilities = nbProject.getProjectProperties().getReferenceCategoryAbilities().findByName("Addons");
        if(addonAbilities != null) {
            addonsModel.addAll(addonAbilities.getData());
        }
        addonsModel.sort();
        addonsTable.setModel(addonsModel);

        attributeAddonsModel = new AttributeAddonsModel();
        // Attributes from every category are merged into one list, then only those flagged as
        // add-ons are kept; an attribute that is not an add-on never appears in the table.
        Attributes list = new Attributes("all");

        for (CategoryAttributes categoryAttributes: nbProject.getProjectProperties().getReferenceCategoryAttributes()) {
            list.addAll(categoryAttributes.getData());
        }

        attributeAddonsModel.addAll(list.filter(new Filter<Attribute>(){

            public boolean accept(Attribute a) {
                return a.isAddon();
            }
        }));

        attributeAddonsModel.sort();
        attributesAddonsTable.setModel(attributeAddonsModel);

        //midlets
        midletAddonsModel = new MidletAddonsModel();
        // Every reference midlet is offered as an add-on, with no filtering.
        midletAddonsModel.addAll(nbProject.getProjectProperties().getReferenceMidlets().getData());
        midletAddonsModel.sort();
        midletsAddonsTable.setModel(midletAddonsModel);

        // Must come after the three setModel calls, because it installs renderers and editors on
        // the columns of the new models and ticks rows in them.
        currentBuildConfigurationChangedImpl((BuildConfiguration)buildConfigurationList.getSelectedItem());

    }

    /**
     * Runs on each caret move in the name field and before the dialog opens. Its checks decide
     * both the red error text and whether OK is enabled.
     */
    private boolean validateNewBuildConfigurationName() {

        boolean result = true;

        // An empty name or one that NameHelper rejects fails at once, and the duplicate check
        // below is skipped.
        if(newBuildConfigurationTextField.getText().length() == 0 || !NameHelper.isValidNameWithSpace(newBuildConfigurationTextField.getText())) {
            buildConfigurationErrorLabel.setText("Configuration must be a valid Java identifier!");
            result = false;
        }

        // A name matching an existing configuration is rejected unless it is the name being
        // renamed. For example, renaming "Release" with the text left as "Release" passes, while
        // typing "Debug" fails when a "Debug" configuration exists.
        if(result && buildConfigurationList.findByName(newBuildConfigurationTextField.getText()) != null && (renameingOldConfName == null || !newBuildConfigurationTextField.getText().equals(renameingOldConfName))) {
            buildConfigurationErrorLabel.setText("Build configuration exists!");
            result = false;
        }

        // The error label is cleared only on success, so a failed check leaves its own message
        // showing.
        if(result) {
            okNewBuildConfgurationButton.setEnabled(true);
            buildConfigurationErrorLabel.setText("");
        } else {
            okNewBuildConfgurationButton.setEnabled(false);
        }

        return true;

    }

    /**
     * Loads a configuration into every editor. The default configuration is shown read-only: its
     * models are not editable, its renderers draw in the non-editable style, no cell editors are
     * installed, and the other controls are disabled.
     */
    private void currentBuildConfigurationChangedImpl(BuildConfiguration buildConfiguration){

        boolean isDefault = buildConfiguration.getName().equals("Default build configuration");

        //abilities addons
        addonsModel.setEditable(!isDefault);
        // Clearing every tick first stops ticks from the previously shown configuration carrying
        // over before the stored names are reapplied below.
        addonsModel.deselectAll();

        Enumeration<TableColumn> addonColumns = addonsTable.getColumnModel().getColumns();

        while(addonColumns.hasMoreElements()) {
            TableColumn tc = addonColumns.nextElement();
            // A new renderer is built on each switch because the editable flag is passed in at
            // construction.
            tc.setCellRenderer(new AbilityAddonsRenderer(!isDefault));
            if (!isDefault) {
                // The editor receives this panel so that toggling a cell calls
                // abilityAddonsChanged, which updates the selected configuration.
                tc.setCellEditor(new AbilityAddonsEditor(this));
            }
        }

        //attribute addons
        attributeAddonsModel.setEditable(!isDefault);
        attributeAddonsModel.deselectAll();

        Enumeration<TableColumn> attributeColumns = attributesAddonsTable.getColumnModel().getColumns();

        while(attributeColumns.hasMoreElements()) {
            TableColumn tc = attributeColumns.nextElement();
            tc.setCellRenderer(new AttributeAddonsRenderer(!isDefault));
            if (!isDefault) {
                tc.setCellEditor(new AttributeAddonsEditor(this));
            }
        }

        //midlets
        midletAddonsModel.setEditable(!isDefault);
        midletAddonsModel.deselectAll();

        Enumeration<TableColumn> midletColumns = midletsAddonsTable.getColumnModel().getColumns();

        while(midletColumns.hasMoreElements()) {
            TableColumn tc = midletColumns.nextElement();
            tc.setCellRenderer(new MidletAddonsRenderer(!isDefault));
            if (!isDefault) {
                tc.setCellEditor(new MidletAddonsEditor(this));
            }
        }

        // Setting these selectors fires their item listeners, which write the same group and
        // languages back into the configuration while the panel is visible.
        buildGroupSelector.setSelectedItem(buildConfiguration.getBuildGroup());
        languageSelector.setSelectedItem(buildConfiguration.getLanguages());

        // Stored names are matched against the current model; a name with no matching row, such as
        // an add-on since removed from the project, is skipped and stays stored in the
        // configuration.
        for (String activeAbility : buildConfiguration.getActiveAddons()) {
            Ability a = addonsModel.findByName(activeAbility);
            if(a!=null){
                a.setSelected(true);
            }
        }

        log.debug(buildConfiguration.getAttributeActiveAddons());

        // Attribute names here use the name-plus-value form written by attributeAddonsChanged, so
        // findByName must resolve that same form for a tick to show.
        for (String attributeActiveAbility : buildConfiguration.getAttributeActiveAddons()) {
            Attribute a = attributeAddonsModel.findByName(attributeActiveAbility);
            if(a!=null){
                a.setSelected(true);
            }
        }

        log.debug(buildConfiguration.getMidletActiveAddons());

        // Midlets are matched by the string from toFindNameString, which is the form
        // midletAddonsChanged stores.
        for (String midletActiveAbility : buildConfiguration.getMidletActiveAddons()) {
            Midlet m = midletAddonsModel.findByName(midletActiveAbility);
            if(m!=null){
                m.setSelected(true);
            }
        }

        // Changing these fields moves the caret, and the caret listeners write the text back into
        // the configuration.
        subdirectory.setText(buildConfiguration.getResourceSubdirectory());
        resourcesFilePath.setText(buildConfiguration.getResourceJavaFilePath());

        // If a checkbox's state changes here, its item listener writes the just-loaded value back
        // to the same configuration, leaving it unchanged.
        finalBuild.setSelected(buildConfiguration.isFinalBuild());
        fullObfuscate.setSelected(buildConfiguration.isFullObfuscate());

        // Enabling follows the same rule as the tables: every control is disabled for the default
        // configuration and enabled for all others.
        finalBuild.setEnabled(!isDefault);
        fullObfuscate.setEnabled(!isDefault);

        buildGroupSelector.setEnabled(!isDefault);
        languageSelector.setEnabled(!isDefault);
        subdirectory.setEnabled(!isDefault);
        resourcesFilePath.setEnabled(isDefault?false:true);

        repaint();

    }

    /**
     * Keeps the default configuration from being duplicated, renamed or removed from the manager.
     * When the selection is empty the buttons keep their previous state.
     */
    public void buildConfigurationListValueChanged(ListSelectionEvent e) {
        BuildConfiguration current = (BuildConfiguration)configurationList.getSelectedValue();

        if(current != null) {
            boolean isDefault = current.getName().equals("Default build configuration");
            duplitate.setEnabled(!isDefault);
            rename.setEnabled(!isDefault);
            remove.setEnabled(isDefault?false:true);
        }
    }

    /**
     * Builds three panels: managerPanel for the manager dialog, editConfigurationPanel for the
     * name prompt, and this panel's own layout. Each button, checkbox, selector and text field is
     * wired to its private handler method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        managerPanel = new JPanel();
        jLabel4 = new JLabel();
        add = new JButton();
        duplitate = new JButton();
        remove = new JButton();
        configurationListScrollPane = new JScrollPane();
        jButton5 = new JButton();
        jSeparator2 = new JSeparator();
        rename = new JButton();
        editConfigurationPanel = new JPanel();
        jLabel7 = new JLabel();
        newBuildConfigurationTextField = new JTextField();
        jSeparator3 = new JSeparator();
        jButton6 = new JButton();
        okNewBuildConfgurationButton = new JButton();
        buildConfigurationErrorLabel = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        addonsPanel = new JScrollPane();
        jLabel3 = new JLabel();
        configurationSelector = new JComboBox();
        jSeparator1 = new JSeparator();
        jButton1 = new JButton();
        buildGroupSelector = new JComboBox();
        languageSelector = new JComboBox();
        jLabel5 = new JLabel();
        finalBuild = new JCheckBox();
        fullObfuscate = new JCheckBox();
        attributeAddonsPanel = new JScrollPane();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        subdirectory = new JTextField();
        jSeparator4 = new JSeparator();
        jLabel10 = new JLabel();
        resourcesFilePath = new JTextField();
        jLabel6 = new JLabel();
        midletAddonsPanel = new JScrollPane();

        jLabel4.setText("Configurations");

        add.setText("Add...");
        // The four manager buttons open or act on the configuration selected in configurationList,
        // not on the combo box's current item.
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBuildConfiguration(evt);
            }
        });

        duplitate.setText("Duplicate...");
        duplitate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicateBuildConfiguration(evt);
            }
        });

        remove.setText("Remove...");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBuildConfiguration(evt);
            }
        });

        jButton5.setText("Close");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBuildConfigurationManager(evt);
            }
        });

        rename.setText("Rename...");
        rename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renameBuildConfiguration(evt);
            }
        });

        // The list takes the spare width and height while the button column keeps its preferred
        // size.
        GroupLayout managerPanelLayout = new GroupLayout(managerPanel);
        managerPanel.setLayout(managerPanelLayout);
        managerPanelLayout.setHorizontalGroup(
            managerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, managerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(managerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING)
                    .addGroup(managerPanelLayout.createSequentialGroup()
                        .addComponent(configurationListScrollPane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(managerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(managerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(rename)
                                .addGroup(managerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(add)
                                    .addComponent(duplitate)))
                            .addComponent(remove)))
                    .addComponent(jButton5))
                .addContainerGap())
        );

        // Linking the widths makes the four manager buttons the same width whatever their labels.
        managerPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {add, duplitate, remove, rename});

        managerPanelLayout.setVerticalGroup(
            managerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(managerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(managerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(configurationListScrollPane, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                    .addGroup(managerPanelLayout.createSequentialGroup()
                        .addComponent(add)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(duplitate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rename)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(remove)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton5)
                .addContainerGap())
        );

        jLabel7.setText("New Configuration Name:");

        // Validating on every caret move updates the OK button as the user types and also after
        // setText when the dialog opens.
        newBuildConfigurationTextField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                newBuildConfigurationNameChanged(evt);
            }
        });

        jButton6.setText("Cancel");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBuildConfigurationName(evt);
            }
        });

        okNewBuildConfgurationButton.setText("Ok");
        okNewBuildConfgurationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmBuildConfigurationName(evt);
            }
        });

        // The label stays empty until validation fails, when it shows the red error message.
        buildConfigurationErrorLabel.setForeground(new Color(255, 0, 0));

        GroupLayout editConfigurationPanelLayout = new GroupLayout(editConfigurationPanel);
        editConfigurationPanel.setLayout(editConfigurationPanelLayout);
        editConfigurationPanelLayout.setHorizontalGroup(
            editConfigurationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(editConfigurationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(editConfigurationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .addGroup(editConfigurationPanelLayout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(newBuildConfigurationTextField, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, editConfigurationPanelLayout.createSequentialGroup()
                        .addComponent(buildConfigurationErrorLabel, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okNewBuildConfgurationButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton6)))
                .addContainerGap())
        );
        editConfigurationPanelLayout.setVerticalGroup(
            editConfigurationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(editConfigurationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(editConfigurationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(newBuildConfigurationTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(editConfigurationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton6)
                    .addComponent(okNewBuildConfgurationButton)
                    .addComponent(buildConfigurationErrorLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel1.setText("Languages:");

        jLabel2.setText("Build Group:");

        jLabel3.setText("Build configuration:");

        // Selecting a configuration in the combo box changes the model's selected item, and this
        // listener then reloads every editor for it.
        configurationSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                currentBuildConfigurationChanged(evt);
            }
        });

        jButton1.setText("Manage Configurations...");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manageConfigurations(evt);
            }
        });

        // Both selectors report through item events, which fire for the deselected and the
        // selected item; the handlers act only on SELECTED.
        buildGroupSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                buildGroupChanged(evt);
            }
        });

        languageSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                languagesChanged(evt);
            }
        });

        jLabel5.setText("Ability Add-ons:");

        finalBuild.setText("final build");
        // The checkboxes write their state straight into the selected configuration on every state
        // change.
        finalBuild.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                finalBuildChanged(evt);
            }
        });

        fullObfuscate.setText("full obfuscate");
        fullObfuscate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                fullObfuscateChanged(evt);
            }
        });

        jLabel8.setText("Attribute Add-ons:");

        jLabel9.setText("Copy resources to subdirectory (use \" / \" as separator):");

        // Both path fields save their full text into the selected configuration on every caret
        // update, so there is no separate apply step.
        subdirectory.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                resourceSubdirectoryChanged(evt);
            }
        });

        jLabel10.setText("Resources.java relative path (use \" / \" as separator):");

        resourcesFilePath.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                resourcesJavaFilePathChanged(evt);
            }
        });

        jLabel6.setText("Midlet Add-ons:");

        // The three add-on tables are stacked vertically and share the remaining height equally
        // from a 114-pixel base each.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(midletAddonsPanel, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addComponent(attributeAddonsPanel, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addComponent(addonsPanel, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(configurationSelector, 0, 459, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1))
                    .addComponent(jLabel5)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(languageSelector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(buildGroupSelector, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 400, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(finalBuild)
                            .addComponent(fullObfuscate)))
                    .addComponent(jLabel8)
                    .addComponent(jLabel6)
                    .addComponent(jSeparator4, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel9))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(resourcesFilePath, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                            .addComponent(subdirectory, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Linking the two long path labels aligns both text fields at the same left edge.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel10, jLabel9});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(configurationSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(fullObfuscate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(finalBuild))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(buildGroupSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(languageSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addonsPanel, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(attributeAddonsPanel, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(midletAddonsPanel, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(subdirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(resourcesFilePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Acting only on SELECTED avoids a second write for the item being deselected. The isVisible
     * check means selections made while the panel is hidden are not written to the configuration.
     */
    private void buildGroupChanged(ItemEvent evt){

        if(evt.getStateChange() == evt.SELECTED) {
            BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
            if(active!=null && isVisible()){
                active.setBuildGroup((Group)buildGroupSelector.getSelectedItem());
            }
        }

    }

    /**
     * Follows the same rules as buildGroupChanged, for the languages of the selected
     * configuration.
     */
    private void languagesChanged(ItemEvent evt){//GEN-FIRST:event_languagesChanged

        if(evt.getStateChange() == evt.SELECTED) {
            BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
            if(active!=null && isVisible()){
                active.setLanguages((Languages)languageSelector.getSelectedItem());
            }
        }

    }//GEN-LAST:event_languagesChanged

    /**
     * Opens the manager dialog with the list selection matching the current configuration, so the
     * buttons start enabled or disabled for that configuration.
     */
    private void manageConfigurations(ActionEvent evt){//GEN-FIRST:event_manageConfigurations

        if(this.buildConfigurationManagerModalJDialog == null) {
            // On the first open the list selection is synced before the dialog is built; later
            // opens resync below because the list keeps whatever was last selected in it.
            configurationList.setSelectedValue(buildConfigurationList.getSelectedItem(), true);
            buildConfigurationManagerModalJDialog = ModalJDialog.createModalJDialog(this, managerPanel);
        }
        configurationList.setSelectedValue(buildConfigurationList.getSelectedObject(), true);
        buildConfigurationManagerModalJDialog.packAndShow();

    }//GEN-LAST:event_manageConfigurations

    /**
     * Also the entry point for Duplicate, which calls it with a null event after setting
     * duplicateConfiguration.
     */
    private void addBuildConfiguration(ActionEvent evt){//GEN-FIRST:event_addBuildConfiguration

        if(this.editCuildConfigurationModalJDialog == null) {
            editCuildConfigurationModalJDialog = ModalJDialog.createModalJDialog(this, editConfigurationPanel);
            // The window listener lets windowClosing clear the pending rename or duplicate state
            // when the dialog is closed from its frame.
            editCuildConfigurationModalJDialog.getDialog().addWindowListener(this);
        }

        this.buildConfigurationErrorLabel.setText("");
        this.newBuildConfigurationTextField.setText("");

        // With the field emptied, validation fails on the empty name and OK starts disabled until
        // a valid name is typed.
        validateNewBuildConfigurationName();

        editCuildConfigurationModalJDialog.packAndShow();
        
    }//GEN-LAST:event_addBuildConfiguration

    /**
     * Records the source configuration and reuses the add dialog; confirm gives this duplicate
     * mode priority over rename and plain add.
     */
    private void duplicateBuildConfiguration(ActionEvent evt){//GEN-FIRST:event_duplicateBuildConfiguration

        BuildConfiguration current = (BuildConfiguration)configurationList.getSelectedValue();
        if(current != null) {
            this.duplicateConfiguration = current;
            addBuildConfiguration(null);
        }

    }//GEN-LAST:event_duplicateBuildConfiguration

    /**
     * After removal both the manager list and the combo's model select the default configuration,
     * so the editors never show the removed one.
     */
    private void removeBuildConfiguration(ActionEvent evt){//GEN-FIRST:event_removeBuildConfiguration

        BuildConfiguration current = (BuildConfiguration)configurationList.getSelectedValue();
        if(current != null) {
            this.buildConfigurationList.remove(current);
            configurationList.setSelectedValue(defaultBuildConfiguration, true);
            buildConfigurationList.setSelectedItem(defaultBuildConfiguration);
        }
    }//GEN-LAST:event_removeBuildConfiguration

    private void closeBuildConfigurationManager(ActionEvent evt){//GEN-FIRST:event_closeBuildConfigurationManager
        if(buildConfigurationManagerModalJDialog != null) {
            buildConfigurationManagerModalJDialog.close();
        }
        // This makes the configuration chosen in the manager list the current one in the combo's
        // model; with none chosen, the current one stays.
        if(configurationList.getSelectedValue() != null) {
            buildConfigurationList.setSelectedItem(configurationList.getSelectedValue());
        }
    }//GEN-LAST:event_closeBuildConfigurationManager

    /**
     * Builds the shared dialog if needed, then prefills the field with the current name;
     * validation accepts that name because renameingOldConfName matches it.
     */
    private void renameBuildConfiguration(ActionEvent evt){//GEN-FIRST:event_renameBuildConfiguration

        if(this.editCuildConfigurationModalJDialog == null) {
            editCuildConfigurationModalJDialog = ModalJDialog.createModalJDialog(this, editConfigurationPanel);
            editCuildConfigurationModalJDialog.getDialog().addWindowListener(this);
        }

        BuildConfiguration current = (BuildConfiguration)configurationList.getSelectedValue();
        if(current != null) {
            this.renameingOldConfName = current.getName();

            this.buildConfigurationErrorLabel.setText("");
            this.newBuildConfigurationTextField.setText(renameingOldConfName);

            validateNewBuildConfigurationName();

            editCuildConfigurationModalJDialog.packAndShow();
        }
    }//GEN-LAST:event_renameBuildConfiguration

    /**
     * Every caret move rechecks the name, so OK stays in step with the text.
     */
    private void newBuildConfigurationNameChanged(CaretEvent evt){//GEN-FIRST:event_newBuildConfigurationNameChanged

        validateNewBuildConfigurationName();

    }//GEN-LAST:event_newBuildConfigurationNameChanged

    /**
     * Performs one of three actions in priority order: duplicate when duplicateConfiguration is
     * set, rename when renameingOldConfName is set, otherwise create a new configuration. The name
     * is trimmed before use.
     */
    private void confirmBuildConfigurationName(ActionEvent evt){//GEN-FIRST:event_confirmBuildConfigurationName

        if(editCuildConfigurationModalJDialog != null) {

            if(duplicateConfiguration != null) {

                log.debug("kopiowanie");

                // The copy takes every setting of the source: group, languages, both flags, the
                // four add-on name lists and both resource paths.
                BuildConfiguration newConf = new BuildConfiguration(newBuildConfigurationTextField.getText().trim());
                newConf.setBuildGroup(duplicateConfiguration.getBuildGroup());
                newConf.setLanguages(duplicateConfiguration.getLanguages());
                
                newConf.setFinalBuild(duplicateConfiguration.isFinalBuild());
                newConf.setFullObfuscate(duplicateConfiguration.isFullObfuscate());

                for (String activeAddon : duplicateConfiguration.getActiveAddons()) {
                    newConf.addActiveAddons(activeAddon);
                }

                for (String activeAttribute : duplicateConfiguration.getAttributeActiveAddons()) {
                    newConf.addAttributeActiveAddons(activeAttribute);
                }

                for (String activeMidlet : duplicateConfiguration.getMidletActiveAddons()) {
                    newConf.addMidletActiveAddons(activeMidlet);
                }

                // Library add-ons are copied too, although this panel has no table for them.
                for (String activeLibrary : duplicateConfiguration.getLibraryActiveAddons()) {
                    newConf.addLibraryActiveAddons(activeLibrary);
                }

                newConf.setResourceSubdirectory(duplicateConfiguration.getResourceSubdirectory());
                newConf.setResourceJavaFilePath(duplicateConfiguration.getResourceJavaFilePath());

                // Selecting the new entry in the combo's model fires
                // currentBuildConfigurationChanged, which loads it into the editors.
                buildConfigurationList.add(newConf);
                configurationList.setSelectedValue(newConf, true);
                buildConfigurationList.setSelectedItem(newConf);

            } else if (this.renameingOldConfName != null) {

                // Renames the entry selected in the manager list, which is the one the Rename
                // button acted on.
                BuildConfiguration current = (BuildConfiguration)configurationList.getSelectedValue();
                if(current != null) {
                    current.setName(newBuildConfigurationTextField.getText().trim());
                    // Both panels are repainted so the list and the combo box redraw the new name.
                    managerPanel.repaint();
                    repaint();
                }

            } else {

                // A new configuration starts with the default group and languages and no add-ons
                // ticked.
                BuildConfiguration newConf = new BuildConfiguration(newBuildConfigurationTextField.getText().trim());
                newConf.setBuildGroup(defaultBuildGroup);
                newConf.setLanguages(defaultBuldLanguages);

                //default resources java file path
                newConf.setResourceJavaFilePath("/com/lannolor/mof/" + NbProjectFile.DEFAULT_RESOURCES_JAVA_FILE.getPath());

                buildConfigurationList.add(newConf);
                configurationList.setSelectedValue(newConf, true);
                buildConfigurationList.setSelectedItem(newConf);
            }

            // The dialog closes only after the chosen action has been applied.
            editCuildConfigurationModalJDialog.close();
        }
        // Both modes are cleared even if no dialog existed, so the next Add starts as a plain add.
        renameingOldConfName = null;
        duplicateConfiguration = null;

    }//GEN-LAST:event_confirmBuildConfigurationName

    /**
     * Closing without changes also clears both modes; otherwise the next Add would act as a
     * duplicate or rename.
     */
    private void cancelBuildConfigurationName(ActionEvent evt){//GEN-FIRST:event_cancelBuildConfigurationName

        if(editCuildConfigurationModalJDialog != null) {
            editCuildConfigurationModalJDialog.close();
        }
        renameingOldConfName = null;
        duplicateConfiguration = null;

    }//GEN-LAST:event_cancelBuildConfigurationName

    /**
     * Combo changes fire a DESELECTED and a SELECTED event; acting only on SELECTED reloads the
     * editors once per switch.
     */
    private void currentBuildConfigurationChanged(ItemEvent evt){//GEN-FIRST:event_currentBuildConfigurationChanged

        if(evt.getStateChange() == evt.SELECTED) {
            currentBuildConfigurationChangedImpl((BuildConfiguration)buildConfigurationList.getSelectedItem());
            log.debug("b c cahnged");
        }

    }//GEN-LAST:event_currentBuildConfigurationChanged

    /**
     * Unlike the selectors, this has no visibility check, so any state change, including one made
     * while loading a configuration, is written at once.
     */
    private void finalBuildChanged(ItemEvent evt){//GEN-FIRST:event_finalBuildChanged

        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        if(active!=null){
            active.setFinalBuild(this.finalBuild.isSelected());
        }

    }//GEN-LAST:event_finalBuildChanged

    private void fullObfuscateChanged(ItemEvent evt){//GEN-FIRST:event_fullObfuscateChanged

        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        if(active!=null){
            active.setFullObfuscate(this.fullObfuscate.isSelected());
        }

    }//GEN-LAST:event_fullObfuscateChanged

    /**
     * Each caret update stores the whole field text, so the configuration always holds the latest
     * text, including an empty string.
     */
    private void resourceSubdirectoryChanged(CaretEvent evt){//GEN-FIRST:event_resourceSubdirectoryChanged

        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        if(active!=null){
            active.setResourceSubdirectory(this.subdirectory.getText());
        }

    }//GEN-LAST:event_resourceSubdirectoryChanged

    /**
     * Works like resourceSubdirectoryChanged, for the Resources.java path of the selected
     * configuration.
     */
    private void resourcesJavaFilePathChanged(CaretEvent evt){//GEN-FIRST:event_resourcesJavaFilePathChanged

        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        if(active!=null){
            active.setResourceJavaFilePath(this.resourcesFilePath.getText());
        }

    }//GEN-LAST:event_resourcesJavaFilePathChanged

    /**
     * Writes every configuration in the list, not only the selected one, to the project's build
     * configuration file.
     */
    public void save() {
        buildConfigurationList.marshal(nbProject.createProjectFile(NbProjectFile.BUILD_CONF));
    }

    /**
     * Does nothing; the configurations come from the list obtained in the constructor.
     */
    public void load() {}

    /**
     * Called by the ability cell editors when a checkbox toggles; adds or removes the ability's
     * name in the selected configuration's active add-ons.
     */
    public void abilityAddonsChanged(ItemEvent e, Ability a) {

        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        log.debug("ability "+a.toString()+" "+(e.getStateChange() == e.SELECTED?"selected":"deselected"));

        // The stored key is the ability's text with every "=" removed; for example "DEBUG=" is
        // stored as "DEBUG". currentBuildConfigurationChangedImpl finds rows by these stored keys.
        String saveAs = a.toString().replaceAll("=", "");

        if(e.getStateChange() == e.SELECTED) {
            active.addActiveAddons(saveAs);
        } else {
            active.removeActiveAddons(saveAs);
        }
    }

    /**
     * Called by the attribute cell editors; the checkbox source is used only for the debug
     * message.
     */
    public void attributeAddonsChanged(ItemEvent e, Attribute a){

        JCheckBox source = (JCheckBox)e.getSource();
        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        log.debug(active.getName()+", "+a.getPropertyName() + " Attribute "+source.getText()+" "+(e.getStateChange() == e.SELECTED?"selected":"deselected"));

        // The key joins property name and value with no separator; for example name "color" and
        // value "red" give "colorred", so each value of one property is a separate add-on.
        String saveAs = a.getPropertyName() + a.getPropertyValue();

        if(e.getStateChange() == e.SELECTED) {
            active.addAttributeActiveAddons(saveAs);
        } else {
            active.removeAttributeActiveAddons(saveAs);
        }

    }

    /**
     * Called by the midlet cell editors; toggles the midlet's find-name string in the selected
     * configuration's midlet add-ons.
     */
    public void midletAddonsChanged(ItemEvent e, Midlet m) {
        JCheckBox source = (JCheckBox)e.getSource();
        BuildConfiguration active = (BuildConfiguration)buildConfigurationList.getSelectedItem();
        String saveAs = m.toFindNameString();
        if(e.getStateChange() == e.SELECTED) {
            active.addMidletActiveAddons(saveAs);
        } else {
            active.removeMidletActiveAddons(saveAs);
        }
    }

    private void validateRequiredAttributes() {
        
    }

    public void windowOpened(WindowEvent e) {}
    /**
     * Fires when the user closes the name dialog from its frame, bypassing Cancel; clearing both
     * modes here keeps the next Add from acting as a rename or duplicate.
     */
    public void windowClosing(WindowEvent e) {
        log.debug("closed");
        this.renameingOldConfName = null;
        this.duplicateConfiguration = null;
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

}
