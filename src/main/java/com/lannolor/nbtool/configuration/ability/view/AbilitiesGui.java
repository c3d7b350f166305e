/*
 * Swing panel that lets the user browse, add, edit and remove the abilities of a NetBeans project,
 * which are grouped into categories, and add new categories. The project's AbilitiesList is the
 * model of both category combo boxes, so both share one selected item. The main combo picks which
 * category fills the JXTable, and the "show all" checkbox swaps in a table built from every
 * category. Each action button opens a ModalJDialog around one of three sub-panels built in
 * initComponents. The fields actionStatus and editedAbility carry the add-or-edit mode from the
 * button handler to the caret validators and to okNewAbility, and modalJDialog keeps the open
 * dialog so that the panel's own buttons can close it.
 */
package com.lannolor.nbtool.configuration.ability.view;

import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ability.Abilities;
import com.lannolor.nbtool.configuration.ability.AbilitiesList;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.ability.AbilityCategory;
import com.lannolor.nbtool.configuration.ability.CategoryAbilities;
import com.lannolor.nbtool.configuration.ability.ConfigurationAbilities;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalJDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTable;

/**
 * Gui panel for abilities.
 */
public class AbilitiesGui extends JPanel implements IRefreshable, ListSelectionListener {
    /**
     * Shared logger: debug traces for add, edit and remove, and errors when a selected row has no
     * matching ability.
     */
    private static Logger log = Logger.getLogger(AbilitiesGui.class);
    /** Current table. */
    private JXTable currentTable;
    /** Status of action (add ability / edit ability). */
    private int actionStatus;
    /** Indicator (add ability). */
    private static final int ACTION_ADD = 0;
    /** Indicator (edit ability). */
    private static final int ACTION_EDIT = 1;
    /** Reference to abilities in currently selected project. */
    private AbilitiesList abilitiesList;
    /** Current NetBeans project reference. */
    private NbProject nbProject;
    /** Edited ability, if any. */
    private Ability editedAbility;
    /** Dialog window. */
    private ModalJDialog modalJDialog;
    /**
     * Default constructor for abilities panel.
     * @param nbProject Current NetBeans project.
     */
    public AbilitiesGui(NbProject nbProject) {
        // Starts in add mode so the caret validators and okNewAbility have a defined rule even
        // before any button is pressed.
        actionStatus = ACTION_ADD;
        // Must run before the lines below, which set models and renderers on combo boxes that this
        // call creates.
        initComponents();
        this.nbProject = nbProject;
        // The project's category list is taken by reference, so every add, move or remove done in
        // this panel changes the project's own data.
        abilitiesList = nbProject.getProjectProperties().getReferenceCategoryAbilities();
        abilitiesList.sort();
        // The selection is placed on the model before the model is attached, so both combo boxes
        // open on the category named "Local".
        abilitiesList.setSelectedItem(abilitiesList.findByName("Local"));
        // Both combo boxes receive the same model and therefore share one selected item. Picking a
        // category in the add/edit panel also changes the selection that categoryComboBox reads.
        categoryComboBox.setModel(abilitiesList);
        categoryComboBox.setRenderer(new AbilityCategoryListRenderer());
        abilityCategory.setModel(abilitiesList);
        abilityCategory.setRenderer(new AbilityCategoryListRenderer());
        // Builds the first table from the preselected category.
        init();
    }
    /**
     * Initializes abilities panel.
     */
    private void init() {
        // The constructor and refresh both end here. Rebuilding replaces the table, so any
        // previous row selection is lost.
        showAbilities();
    }
    /* (non-Javadoc)
     * @see com.lannolor.nbtool.core.IRefreshable#refresh()
     */
    public void refresh() {
        // IRefreshable hook that rebuilds the table from the currently selected category, so
        // changes made to abilitiesList elsewhere become visible.
        init();
    }
    /**
     * Shows selected abilities category.
     */
    private void showAbilities() {
        // Re-enables the combo that showAllAbilities disables, because this method is also the way
        // back out of show-all mode.
        categoryComboBox.setEnabled(true);
        // Read from the shared model. When nothing is selected the result is null, the old table
        // stays in place and no listener is added.
        CategoryAbilities categoryAbilities = (CategoryAbilities) categoryComboBox.getSelectedItem();
        if (categoryAbilities != null) {
            // A new table is made on each call. The selection listener has to be attached to every
            // new table, or row clicks would stop updating the description field.
            currentTable = Abilities.createJXTable(categoryAbilities);
            currentTable.getSelectionModel().addListSelectionListener(this);
            abilitiesScrollPanel.setViewportView(currentTable);
        }
    }
    /**
     * Clears "add ability" panel.
     */
    private void clearAddAbilityPanel() {
        // Empties the three text fields so text from an earlier add or edit does not carry over.
        // The category combo keeps its current selection.
        abilityName.setText("");
        abilityValue.setText("");
        abilityDescription.setText("");
    }
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
        // The description is updated only from selection events that have settled.
        if(!e.getValueIsAdjusting()) {
        	// -1 means no row is selected; in that case the description field keeps its old text.
        	int selectedRow = currentTable.getSelectedRow();
            if (selectedRow != -1) { // not empty
                String name = null;
                String value = null;
                // Columns are found by their header text instead of by position, so the lookup
                // still works after the user reorders columns. The cast requires every header
                // value to be a String.
                int columnCount = currentTable.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    String headerValue = 
                        (String) currentTable.getColumnModel().
                                    getColumn(i).
                                        getHeaderValue();
                    // Example: for a row showing "debug" under "Ability" and "" under "Value
                    // (optional)", the loop ends with name "debug" and value "". A column that is
                    // absent leaves its variable null.
                    if (headerValue.equals("Ability")) {
                        name = (String) currentTable.getValueAt(selectedRow, i);
                    } else if (headerValue.equals("Value (optional)")) {
                        value = (String) currentTable.getValueAt(selectedRow, i);                                
                    }
                }
                // now find selected ability...
                Ability ability = abilitiesList.findAbilityByName(name, value);
                // An ability is identified by its name together with its value, so two abilities
                // with the same name and different values show their own descriptions. When no
                // ability matches, the field is cleared.
                if (ability != null) {
                    abilityDesc.setText(ability.getDescription());
                } else {
                	abilityDesc.setText("");
                }
            }
        }
	}
	// ------------------------------------------------------------------------
	// GUI Stuff
	// ------------------------------------------------------------------------
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel addAbilityPanel;
    /**
     * Together with addAbilityPanel and removePanel, this panel is laid out in initComponents but
     * never added to this component; it only appears as the content of a dialog.
     */
    private JPanel addCategoryPanel;
    /**
     * Main category selector. It shares its model with abilityCategory, and its item events drive
     * categoryChanged.
     */
    private JComboBox categoryComboBox;
    private JTextField categoryName;
    /**
     * When selected, the table lists every category and categoryComboBox is disabled.
     */
    private JCheckBox showAllCheckbox;
    private JScrollPane abilitiesScrollPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * Read-only display, disabled in initComponents, of the description of the row selected in the
     * table.
     */
    private JTextField abilityDesc;
    private JSeparator jSeparator1;
    /**
     * jButton1 to jButton4 are the Add..., Remove..., Edit... and Add Category... buttons of the
     * main panel. Their texts and listeners are set in initComponents.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JSeparator jSeparator3;
    /**
     * abilityDescription, abilityName and abilityValue are the inputs of the add/edit panel. Name
     * and value are checked again on every caret event.
     */
    private JTextField abilityDescription;
    private JTextField abilityName;
    private JTextField abilityValue;
    private JLabel jLabel3;
    /**
     * Category chooser of the add/edit panel. On OK, the ability is placed in the category
     * selected here.
     */
    private JComboBox abilityCategory;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JSeparator jSeparator4;
    private JLabel jLabel6;
    private JButton newAbilityCancel;
    /**
     * Enabled only while abilityNameChanged or abilityValueChanged accept the current name and
     * value.
     */
    private JButton newAbilityOk;
    /**
     * Cancel button of the new-category panel.
     */
    private JButton jButton6;
    private JLabel jLabel7;
    private JSeparator jSeparator5;
    /**
     * OK button of the new-category panel. categoryNameChanged enables or disables it.
     */
    private JButton newCategoryOk;
    private JPanel removePanel;
    /**
     * jButton5 is No and jButton7 is Yes on the removal confirmation panel.
     */
    private JButton jButton5;
    private JButton jButton7;
    private JLabel jLabel8;
    private JSeparator jSeparator6;
    private JLabel jLabel9;
    private JSeparator jSeparator2;
    // End of variables declaration//GEN-END:variables

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        addAbilityPanel = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        abilityValue = new JTextField();
        abilityDescription = new JTextField();
        abilityName = new JTextField();
        abilityCategory = new JComboBox<Object>();
        jSeparator4 = new JSeparator();
        newAbilityCancel = new JButton();
        newAbilityOk = new JButton();
        addCategoryPanel = new JPanel();
        jLabel7 = new JLabel();
        categoryName = new JTextField();
        jSeparator5 = new JSeparator();
        jButton6 = new JButton();
        newCategoryOk = new JButton();
        removePanel = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jSeparator6 = new JSeparator();
        jButton5 = new JButton();
        jButton7 = new JButton();
        jSeparator1 = new JSeparator();
        abilitiesScrollPanel = new JScrollPane();
        jLabel1 = new JLabel();
        categoryComboBox = new JComboBox<Object>();
        showAllCheckbox = new JCheckBox();
        jSeparator2 = new JSeparator();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jSeparator3 = new JSeparator();
        jButton4 = new JButton();
        jLabel2 = new JLabel();
        abilityDesc = new JTextField();
        jLabel3.setText("Ability name:");
        jLabel4.setText("Value (optional):");
        jLabel5.setText("Desc (optional):");
        jLabel6.setText("Category:");
        // A caret event fires on every caret move, and so on every typed or deleted character,
        // which re-runs validation while the user types. Name and value use the same rule because
        // a duplicate depends on the two together.
        abilityValue.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                abilityValueChanged(evt);
            }
        });
        abilityName.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                abilityNameChanged(evt);
            }
        });
        newAbilityCancel.setText("Cancel");
        newAbilityCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelNewAbility(evt);
            }
        });
        newAbilityOk.setText("Ok");
        // OK starts disabled. The validators enable it once the name is non-empty and the name and
        // value pair is not already taken.
        newAbilityOk.setEnabled(false);
        newAbilityOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okNewAbility(evt);
            }
        });
        // Each dialog panel gets its own GroupLayout. Numbers such as 233 are preferred widths,
        // and Short.MAX_VALUE lets the fields grow when the dialog is widened.
        GroupLayout addAbilityPanelLayout = new GroupLayout(addAbilityPanel);
        addAbilityPanel.setLayout(addAbilityPanelLayout);
        addAbilityPanelLayout.setHorizontalGroup(
            addAbilityPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(addAbilityPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                    .add(addAbilityPanelLayout.createSequentialGroup()
                        .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jLabel3)
                            .add(jLabel5)
                            .add(jLabel6))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, addAbilityPanelLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(abilityCategory, 0, 233, Short.MAX_VALUE))
                            .add(abilityName, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                            .add(abilityValue, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, abilityDescription, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)))
                    .add(GroupLayout.TRAILING, addAbilityPanelLayout.createSequentialGroup()
                        .add(newAbilityOk)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(newAbilityCancel)))
                .addContainerGap())
        );

        // Rows are aligned on their baseline so the label text lines up with the field text. The
        // separator keeps a fixed height of 10.
        addAbilityPanelLayout.setVerticalGroup(
            addAbilityPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(addAbilityPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(abilityName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(abilityValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(abilityDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(abilityCategory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addAbilityPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(newAbilityCancel)
                    .add(newAbilityOk))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel7.setText("Name:");
        // Checked on every caret move, in the same way as the ability name field.
        categoryName.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                categoryNameChanged(evt);
            }
        });
        jButton6.setText("Cancel");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelNewCategory(evt);
            }
        });
        newCategoryOk.setText("Ok");
        // Not disabled here. addCategory runs categoryNameChanged before each opening, which sets
        // this button's state.
        newCategoryOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okNewCategory(evt);
            }
        });
        GroupLayout addCategoryPanelLayout = new GroupLayout(addCategoryPanel);
        addCategoryPanel.setLayout(addCategoryPanelLayout);
        addCategoryPanelLayout.setHorizontalGroup(
            addCategoryPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(addCategoryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(addCategoryPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                    .add(addCategoryPanelLayout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(categoryName, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, addCategoryPanelLayout.createSequentialGroup()
                        .add(newCategoryOk)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton6)))
                .addContainerGap())
        );

        addCategoryPanelLayout.setVerticalGroup(
            addCategoryPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(addCategoryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(addCategoryPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(categoryName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addCategoryPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton6)
                    .add(newCategoryOk))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Content of the removal confirmation. Yes runs yesRemove, which does the removal; No only
        // closes the dialog.
        jLabel8.setText("Warning:");
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("This ability will be remove permanently!!! Are you sure?");
        jButton5.setText("No");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noRemove(evt);
            }
        });
        jButton7.setText("Yes");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                yesRemove(evt);
            }
        });
        GroupLayout removePanelLayout = new GroupLayout(removePanel);
        removePanel.setLayout(removePanelLayout);
        removePanelLayout.setHorizontalGroup(
            removePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(removePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(removePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                    .add(jLabel8)
                    .add(GroupLayout.TRAILING, removePanelLayout.createSequentialGroup()
                        .add(jButton7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton5)))
                .addContainerGap())
        );
        // Label, message and separator are spaced by fixed 18-pixel gaps.
        removePanelLayout.setVerticalGroup(
            removePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(removePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .add(18, 18, 18)
                .add(jLabel9)
                .add(18, 18, 18)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(removePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton5)
                    .add(jButton7))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel1.setText("Category:");
        // A single change of selection delivers a DESELECTED event and a SELECTED event.
        // categoryChanged acts on only one of them.
        categoryComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                categoryChanged(evt);
            }
        });
        showAllCheckbox.setText("show all");
        // An ActionListener on a checkbox runs after the selected state has toggled, so
        // showAllAbilities reads the new state.
        showAllCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showAllAbilities(evt);
            }
        });
        jButton1.setText("Add...");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAbility(evt);
            }
        });
        jButton2.setText("Remove...");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAbility(evt);
            }
        });
        jButton3.setText("Edit...");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editAbility(evt);
            }
        });
        jButton4.setText("Add Category...");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCategory(evt);
            }
        });
        jLabel2.setText("Description:");
        // Disabled so that it can only display descriptions and cannot be edited.
        abilityDesc.setEnabled(false);
        // Main layout: the category row, a separator, the table with a column of buttons beside
        // it, then the description label and field.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(abilityDesc, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jLabel2)
                    .add(layout.createSequentialGroup()
                        .add(abilitiesScrollPanel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jSeparator3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, jButton4)
                            .add(GroupLayout.TRAILING, jButton1)
                            .add(GroupLayout.TRAILING, jButton2)
                            .add(GroupLayout.TRAILING, jButton3))
                        .addContainerGap())
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(categoryComboBox, 0, 459, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(showAllCheckbox)
                        .add(16, 16, 16))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        // Gives the four buttons and jSeparator3 one common width, the widest of their preferred
        // widths, so the button column is even.
        layout.linkSize(new Component[] {jButton1, jButton2, jButton3, jButton4, jSeparator3}, GroupLayout.HORIZONTAL);

        // The table takes all spare vertical height, with 391 as its preferred height, while the
        // buttons keep their natural heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(showAllCheckbox)
                    .add(categoryComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jButton1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton3)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(14, 14, 14)
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton4))))
                    .add(abilitiesScrollPanel, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(abilityDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * The mode is set before the dialog opens, so any validation run while the panel is open
     * applies the add rule.
     */
    private void addAbility(ActionEvent evt) {//GEN-FIRST:event_addAbility
       actionStatus = ACTION_ADD;
       clearAddAbilityPanel();
       // Kept in modalJDialog so that okNewAbility or cancelNewAbility can close it.
       modalJDialog = ModalJDialog.createModalJDialog(this, addAbilityPanel);
       modalJDialog.packAndShow();
   }//GEN-LAST:event_addAbility

    private void removeAbility(ActionEvent evt) {//GEN-FIRST:event_removeAbility
        // Only asks for confirmation. The row is read in yesRemove after Yes is pressed, so the
        // selection at that moment decides what gets removed.
        modalJDialog = ModalJDialog.createModalJDialog(this, removePanel);
        modalJDialog.packAndShow();
    }//GEN-LAST:event_removeAbility

    private void editAbility(ActionEvent evt) {//GEN-FIRST:event_editAbility
        // Uses the same lookup by column header as valueChanged. When no row is selected, nothing
        // opens.
        int selectedRow = currentTable.getSelectedRow();
        if (selectedRow != -1) { // not empty
            String name = null;
            String value = null;
            int columnCount = currentTable.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String headerValue = 
                    (String) currentTable.getColumnModel().
                                getColumn(i).
                                    getHeaderValue();
                if (headerValue.equals("Ability")) {
                    name = (String) currentTable.getValueAt(selectedRow, i);
                } else if (headerValue.equals("Value (optional)")) {
                    value = (String) currentTable.getValueAt(selectedRow, i);                                
                } else if (headerValue.equals("Category")) {
                    String valueAt = (String) currentTable.getValueAt(selectedRow, i);                                
                }
            }
            // now find selected ability...
            editedAbility = abilitiesList.findAbilityByName(name, value);
            if (editedAbility != null) {
                // Edit mode is set only when the ability is found. It makes the validators accept
                // this ability's own name and value pair as not a duplicate.
                actionStatus = ACTION_EDIT;
                // Looks up the category list by the name of the ability's current category, so it
                // can be selected in abilityCategory.
                CategoryAbilities categoryAbilities = 
                    abilitiesList.findByName(editedAbility.getAbilityCategory().getName());
                abilityName.setText(editedAbility.getPropertyName());
                abilityValue.setText(editedAbility.getPropertyValue());
                abilityDescription.setText(editedAbility.getDescription());
                // Because the model is shared with categoryComboBox, this also sets the selected
                // item that the main combo reads.
                abilityCategory.setSelectedItem(categoryAbilities);
                // Reuses the add panel, now filled in. okNewAbility tells add and edit apart
                // through actionStatus.
                modalJDialog = ModalJDialog.createModalJDialog(this, addAbilityPanel);
                modalJDialog.packAndShow();
            } else {
                // The row's name and value pair matched no ability, so no dialog is shown.
                log.error("Ability (edit): name=" + name + ", value=" + value + " not found");
            }
        }
    }//GEN-LAST:event_editAbility

    private void addCategory(ActionEvent evt) {//GEN-FIRST:event_addCategory
       // Runs the validator with a null event, which the method never reads, so the OK state fits
       // the text left from the previous opening. For example, a name that was just added now
       // counts as existing, and OK starts disabled.
       categoryNameChanged(null);
       modalJDialog = ModalJDialog.createModalJDialog(this, addCategoryPanel);
       modalJDialog.packAndShow();
   }//GEN-LAST:event_addCategory

    private void showAllAbilities(ActionEvent evt) {//GEN-FIRST:event_showAllAbilities
        if (showAllCheckbox.isSelected()) {
            // Disabled because choosing a category has no effect in this mode; categoryChanged
            // skips the rebuild while the box is checked.
            categoryComboBox.setEnabled(false);
            // A new aggregate list is built each time, so categories and abilities added since the
            // last time are included.
            Abilities list = new Abilities("all");
            for (Iterator iterator = abilitiesList.iterator(); iterator.hasNext();) {
                CategoryAbilities categoryAbilities = (CategoryAbilities) iterator.next();
                // Example: a "Local" category with 2 abilities and a second category with 3
                // abilities give a table of 5 rows.
                list.addAll(categoryAbilities.getData());
            }
            currentTable = Abilities.createJXTable(list);
            // The new table needs the selection listener, exactly as in showAbilities.
            currentTable.getSelectionModel().addListSelectionListener(this);
            abilitiesScrollPanel.setViewportView(currentTable);
        } else {
            // Goes back to the selected category; showAbilities also re-enables the combo.
            showAbilities();
        }
    }//GEN-LAST:event_showAllAbilities

    private void categoryChanged(ItemEvent evt) {//GEN-FIRST:event_categoryChanged
        // Only the SELECTED half of a change rebuilds the table, so one change does not rebuild it
        // twice.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // In show-all mode the table already lists every category, so a change of category is
            // ignored.
            if (!showAllCheckbox.isSelected()) {
                showAbilities();
            }
        }
    }//GEN-LAST:event_categoryChanged

    private void okNewAbility(ActionEvent evt) {//GEN-FIRST:event_okNewAbility
        String name = abilityName.getText();
        String value = abilityValue.getText();
        String desc = abilityDescription.getText();
        CategoryAbilities categoryAbilities = (CategoryAbilities) abilityCategory.getSelectedItem();
        // When no category is selected, nothing is added or changed, but the dialog still closes
        // below.
        if (categoryAbilities != null) {
            if (actionStatus == ACTION_ADD) {
                log.debug("Adding ability: ");
                // The new Ability is given the selected category's AbilityCategory and is added to
                // that category's list.
                categoryAbilities.add(new Ability(name, value, categoryAbilities.getAbilityCategory(), desc));
            } else if (actionStatus == ACTION_EDIT) {
                log.debug("Edit ability OK ");
                // Compares the AbilityCategory objects by reference. The ability is moved only
                // when the target differs, so it is never removed from and re-added to the same
                // list.
                if (editedAbility.getAbilityCategory() != categoryAbilities.getAbilityCategory()) {
                    // The old list is found by the edited ability's current category and the new
                    // list by the target's name. The same object is moved, so other holders of it
                    // still see it after the move.
                    CategoryAbilities oldCategoryAbilities =
                        abilitiesList.findByName(
                                editedAbility.getAbilityCategory().getName());
                    oldCategoryAbilities.remove(editedAbility);
                    CategoryAbilities newCategoryAbilities =
                        abilitiesList.findByName(
                                categoryAbilities.getAbilityCategory().getName());
                    newCategoryAbilities.add(editedAbility);
                }
                // The fields are changed in place after the move, so every list and table holding
                // this object shows the new values. setAbilityCategory comes last because the old
                // category was still needed above.
                editedAbility.setPropertyName(name);
                editedAbility.setPropertyValue(value);
                editedAbility.setDescription(desc);
                editedAbility.setAbilityCategory(categoryAbilities.getAbilityCategory());
                // The table model still holds the same object, so a repaint is enough to show the
                // edited values.
                currentTable.repaint();
            }
        }
        // Closes the dialog in every case, including when no category was selected.
        modalJDialog.close();
    }//GEN-LAST:event_okNewAbility

    private void cancelNewAbility(ActionEvent evt) {//GEN-FIRST:event_cancelNewAbility
        modalJDialog.close();
    }//GEN-LAST:event_cancelNewAbility

    /**
     * OK is rejected when the name is empty. In add mode it is also rejected when any ability
     * already has this name and value. In edit mode it is rejected when the match is a different
     * ability from the one being edited. Example: editing "debug"/"" with both left unchanged
     * finds editedAbility itself, so OK stays enabled; adding "debug"/"" when it already exists
     * turns both fields red.
     */
    private void abilityNameChanged(CaretEvent evt) {//GEN-FIRST:event_abilityNameChanged
        String name = abilityName.getText();
        String value = abilityValue.getText();
        if ((name.length() == 0) || 
        	 ((actionStatus == ACTION_ADD) && 
        	  (abilitiesList.findAbilityByName(name, value) != null)) ||
        	 ((actionStatus == ACTION_EDIT) && 
        	  (abilitiesList.findAbilityByName(name, value) != null) && 
        	  (abilitiesList.findAbilityByName(name, value) != editedAbility))) {
        	newAbilityOk.setEnabled(false);
        	abilityName.setForeground(Color.RED);
        	abilityValue.setForeground(Color.RED);
        } else {
        	newAbilityOk.setEnabled(true);
        	abilityName.setForeground(Color.BLACK);
        	abilityValue.setForeground(Color.BLACK);
        }
    }//GEN-LAST:event_abilityNameChanged

    /**
     * Example: in edit mode, changing the value of "debug" from "1" to "2" while another ability
     * "debug"/"2" exists disables OK and turns both fields red. An empty value is always allowed.
     */
    private void abilityValueChanged(CaretEvent evt) {//GEN-FIRST:event_abilityValueChanged
        String name = abilityName.getText();
        String value = abilityValue.getText();
        // Same rule as in abilityNameChanged, applied when the value changes.
        if ((name.length() == 0) ||
        	 ((actionStatus == ACTION_ADD) && 
        	  (abilitiesList.findAbilityByName(name, value) != null)) ||
        	 ((actionStatus == ACTION_EDIT) && 
        	  (abilitiesList.findAbilityByName(name, value) != null) && 
        	  (abilitiesList.findAbilityByName(name, value) != editedAbility))) {
        	newAbilityOk.setEnabled(false);
        	abilityName.setForeground(Color.RED);
        	abilityValue.setForeground(Color.RED);
        } else {
        	newAbilityOk.setEnabled(true);
        	abilityName.setForeground(Color.BLACK);
        	abilityValue.setForeground(Color.BLACK);
        }
    }//GEN-LAST:event_abilityValueChanged

    /**
     * A category name is rejected when it is empty or when abilitiesList already has a category
     * with that name.
     */
    private void categoryNameChanged(CaretEvent evt) {//GEN-FIRST:event_categoryNameChanged
        String name = categoryName.getText();
        if ((name.length() == 0) ||
            (abilitiesList.findByName(name) != null)) {
            newCategoryOk.setEnabled(false);
            categoryName.setForeground(Color.RED);
        } else {
            newCategoryOk.setEnabled(true);
            categoryName.setForeground(Color.BLACK);
        } 
    }//GEN-LAST:event_categoryNameChanged

    /**
     * The new list entry and its AbilityCategory both take the typed name. The entry is added to
     * the shared model and then selected, so the main table switches to the new, empty category
     * unless show-all is active.
     */
    private void okNewCategory(ActionEvent evt) {//GEN-FIRST:event_okNewCategory
        String name = categoryName.getText();
        CategoryAbilities categoryAbilities =
            new CategoryAbilities(name, new AbilityCategory(name));
        abilitiesList.add(categoryAbilities);
        categoryComboBox.setSelectedItem(categoryAbilities);
        modalJDialog.close();
    }//GEN-LAST:event_okNewCategory

    private void cancelNewCategory(ActionEvent evt) {//GEN-FIRST:event_cancelNewCategory
        // Closes without changing anything; the text entered stays in the field for the next
        // opening.
        modalJDialog.close();
    }//GEN-LAST:event_cancelNewCategory

    private void noRemove(ActionEvent evt) {//GEN-FIRST:event_noRemove
        modalJDialog.close();        
    }//GEN-LAST:event_noRemove

    private void yesRemove(ActionEvent evt) {//GEN-FIRST:event_yesRemove
        // The dialog is closed first, then the selected row is read. With no selection, nothing is
        // removed.
        modalJDialog.close();
        int selectedRow = currentTable.getSelectedRow();
        if (selectedRow != -1) { // not empty
            String name = null;
            String value = null;
            int columnCount = currentTable.getColumnCount();
            // The same lookup by column header as in valueChanged and editAbility.
            for (int i = 0; i < columnCount; i++) {
                String headerValue = 
                    (String) currentTable.getColumnModel().
                                getColumn(i).
                                    getHeaderValue();
                if (headerValue.equals("Ability")) {
                    name = (String) currentTable.getValueAt(selectedRow, i);
                } else if (headerValue.equals("Value (optional)")) {
                    value = (String) currentTable.getValueAt(selectedRow, i);                                
                }
            }
            // Finds the category list that holds this name and value pair. When there is none,
            // only an error is logged.
            CategoryAbilities ca = abilitiesList.findCategoryAbilities(name, value);
            if (ca != null) {
                // The Ability object itself is needed so that the same reference can also be
                // removed from each configuration.
                Ability ability = abilitiesList.findAbilityByName(name, value);
                log.debug("Removing ability: " + ability);
                ca.remove(ability);
                // drop the ability from every configuration of the project
                for (Iterator iterator = 
                		nbProject.getProjectProperties().getConfigurationPropertiesMap().keySet().iterator(); 
                		iterator.hasNext();) {
					// Each key of the project's configuration map is taken in turn, and its
					// properties are looked up again by that key.
					Configuration configuration = (Configuration) iterator.next();
					ConfigurationAbilities configurationAbilities = 
								nbProject.getProjectProperties().
								getConfigurationPropertiesMap().get(configuration).
								getConfigurationAbilities();
					// Removes the ability from every configuration's abilities, so no
					// configuration keeps an ability that no category holds any more.
					configurationAbilities.remove(ability);
				}
                // In show-all mode the table model is the separate aggregate list built in
                // showAllAbilities, so the row has to be removed from it as well. The cast depends
                // on createJXTable using an Abilities as its model.
                if (showAllCheckbox.isSelected()) {
                    ((Abilities) currentTable.getModel()).remove(ability);
                }
            } else {
                // No category holds this name and value pair, so nothing is removed.
                log.error("Ability (remove): name=" + name + ", value=" + value + " not found");
            }
        }
   }//GEN-LAST:event_yesRemove
}
