/*
 * Lets the user browse and edit groups of configurations and sets of groups. The groups list shows
 * the manager's reference set and the sets list shows its set list. The disabled configurations
 * list shows whatever group, set result or member was picked last, and the members list shows the
 * picked set's groups. Selection handlers keep group and set selection exclusive and decide which
 * buttons and fields are enabled, while the name field decides whether New Group, New Set and Copy
 * are enabled. New and edited groups or sets go through showSelector's modal dialog, whose Ok and
 * Cancel handlers add or drop the pending newGroup or newSet.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.Filter;
import com.lannolor.gui.model.Selector;
import com.lannolor.name.NameHelper;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalSelectorJDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXList;

public class ConfigurationGui extends JPanel {

    private static Logger log = Logger.getLogger(ConfigurationGui.class);
    
    /**
     * Set by showSelector before the dialog opens and cleared by the Ok and Cancel handlers, which
     * ignore presses while it is null.
     */
    ModalSelectorJDialog modalSelectorJDialog;
    
    private NbProject nbProject;

    /**
     * Pool of configurations the selector offers when a group is created or edited; every new Set
     * is also given it.
     */
    private Group referenceGroup;
    private JXList groups;
    private JXList sets;
    private JXList configurations;
    private JXList setMembersList;
    
    /**
     * The selection handlers keep at most one of selectedGroup and selectedSet non-null, since
     * choosing either clears the other.
     */
    private Group selectedGroup;
    private Set selectedSet;
    
    /**
     * Model of the groups list; it also holds the result group of every set, which is why
     * nameChanged treats group names and set names as one namespace.
     */
    private Set referenceSet;
    private SetList referenceSetList;

    private Set setMembers;

    /**
     * Pending object created by a New button and added to the lists only by selectorOk; reset to
     * null when showSelector returns.
     */
    private Set newSet;
    private Group newGroup;
    
    
    /**
     * initComponents must run first because it creates the scroll panes the lists are placed into;
     * init runs last and attaches the models.
     */
    public ConfigurationGui(NbProject nbProject) {
        
        initComponents();
        
        this.nbProject = nbProject;
        
        this.referenceGroup = nbProject.getConfigurationManager().getReferenceGroup();

        groups = new JXList();
        groupsScrollPanel.setViewportView(groups);
        groups.setCellRenderer(new GroupRenderer());
        groups.setFilterEnabled(true);
        groups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectionGroupChanged(e);
            }
        });
        

        sets = new JXList();
        setsScrollPanel.setViewportView(sets);
        sets.setCellRenderer(new SetRenderer());
        sets.setFilterEnabled(true);
        sets.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectionSetChanged(e);
            }
        });
        
        
        configurations = new JXList();
        configurationsScrollPanel.setViewportView(configurations);
        configurations.setCellRenderer(new ConfigurationRenderer());
        configurations.setFilterEnabled(true);
        // Display only: its model is swapped by showConfigurations.
        configurations.setEnabled(false);
        
        setMembersList = new JXList();
        membersScrollPanel.setViewportView(setMembersList);
        // Members of a set are groups, so they reuse the group renderer.
        setMembersList.setCellRenderer(new GroupRenderer());
        setMembersList.setFilterEnabled(true);
        setMembersList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectionMemberSetChanged(e);
            }
        });
        
        init();
    }
    
    /**
     * Sorts the reference set in place before making it the groups model.
     */
    private void init() {
        log.debug("ConfigurationGui: init()");

        referenceSet = nbProject.getConfigurationManager().getReferenceSet();
        referenceSet.sort();

        groups.setModel(referenceSet);
        
        referenceSetList = nbProject.getConfigurationManager().getReferenceSetList();
        
        sets.setModel(referenceSetList);
    }
    
    
    /**
     * Acts only on the final event of a selection gesture. A non-null group clears the set and
     * member selections and shows its configurations; the edit buttons are set afterwards because
     * clearMemberSetSelection has just disabled them, so Edit and Remove end up enabled only for a
     * modifiable group. A null group, as after clearGroupSelection, only updates the field and
     * reruns the name check.
     */
    private void selectionGroupChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            selectedGroup = getSelectedGroup();
            log.debug("Seclection group change: " + selectedGroup);
            if (selectedGroup != null) {
                clearSetSelection();
                clearMemberSetSelection();
                showConfigurations(selectedGroup);
                if (selectedGroup.isModifiable()) {
                    setEditButtonsEnables(true);
                } else {
                    setEditButtonsEnables(false);
                }
            }
            // Copy depends on the selection as well as on the name.
            nameChanged(null);
        }        
    }

    /**
     * Picking a set clears the group selection, evaluates the set, then shows its result's
     * configurations, its member groups and its formula. Edit and Remove are enabled after
     * clearGroupSelection because that call disables them.
     */
    private void selectionSetChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            selectedSet = getSelectedSet(); 
            log.debug("Seclection set change: " + selectedSet);
            if (selectedSet != null) {
                clearGroupSelection();
                selectedSet.evaluate();
                showConfigurations(selectedSet.getResult());
                showMembers(selectedSet);
                formulaField.setEnabled(true);
                formulaField.setText(selectedSet.getExpresion());
                setEditButtonsEnables(true);
            }
            nameChanged(null);
        }        
    }

    /**
     * Values of the members list are groups. Picking one clears both the group and set selections,
     * which also disables Edit, Remove and the formula field, so a member is only viewed through
     * this path.
     */
    private void selectionMemberSetChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            Group selectedMember = (Group)setMembersList.getSelectedValue(); 
            if (selectedMember != null) {
                clearGroupSelection();
                clearSetSelection();
                showConfigurations(selectedMember);
            }
        }        
    }
    
    
    
    private Group getSelectedGroup() {
        return (Group)groups.getSelectedValue();        
    }

    /**
     * Also disables Edit and Remove; a caller that wants them on must re-enable them after this
     * call.
     */
    private void clearGroupSelection() {
        groups.clearSelection();
        selectedGroup = null;
        setEditButtonsEnables(false);
    }

    private Set getSelectedSet() {
        return (Set)sets.getSelectedValue();        
    }

    /**
     * Resets selectedSet and empties and disables the formula field, so no formula can be typed
     * while no set is selected.
     */
    private void clearSetSelection() {
        sets.clearSelection();
        selectedSet = null;
        formulaField.setText("");
        formulaField.setEnabled(false);
    }

    /**
     * Leaves selectedGroup and selectedSet untouched but still disables Edit and Remove.
     */
    private void clearMemberSetSelection() {
        setMembersList.clearSelection();
        setEditButtonsEnables(false);
    }
    
    /**
     * Replaces the configurations list model; a set is shown through its result group.
     */
    private void showConfigurations(Group group) {
        configurations.setModel(group);
    }

    private void showMembers(Set set) {
        setMembersList.setModel(set);
    }
    
    private void setCreationButtonsEnables(boolean isEnabled) {
        newGroupButton.setEnabled(isEnabled);
        newSetButton.setEnabled(isEnabled);
    }

    private void setEditButtonsEnables(boolean isEnabled) {
        editButton.setEnabled(isEnabled);
        removeButton.setEnabled(isEnabled);
    }
    
    /**
     * Puts the selector into the prepared selectorPanel and opens it in a new modal dialog kept in
     * modalSelectorJDialog for the Ok and Cancel handlers. Callers set newGroup or newSet before
     * calling, and selectorOk must read them before this method resets them.
     */
    private void showSelector(Selector selector) {
        selectorContentPanel.removeAll();
        selectorContentPanel.add(selector);
        modalSelectorJDialog = new ModalSelectorJDialog(this, selector, selectorPanel);
        modalSelectorJDialog.packAndShow();
        // A new group or set that Ok did not add is dropped, also when the window was closed.
        newGroup = null;
        newSet = null;
    }

    /**
     * Takes the group out of each set that holds it, re-evaluating only sets where remove reported
     * a change, then drops it from the groups model. A null group does nothing.
     */
    private void removeGroup(Group group) {
        if (group != null) {                
            for (Set set : referenceSetList) {
                boolean removed = set.remove(group);
                if (removed) {
                    set.evaluate();
                }                    
            }
            referenceSet.remove(group);
        }

    }
    
    // START OF GENERATED CODE
    
    private void initComponents() {

        // Builds two layouts: the selector panel with Ok and Cancel that showSelector later shows
        // inside the modal dialog, and this panel's own lists, name field, buttons and formula
        // field.
        selectorPanel = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        selectorContentPanel = new JPanel();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        groupsScrollPanel = new JScrollPane();
        jPanel2 = new JPanel();
        setsScrollPanel = new JScrollPane();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        configurationsScrollPanel = new JScrollPane();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel4 = new JPanel();
        membersScrollPanel = new JScrollPane();
        jScrollPane4 = new JScrollPane();
        copyButton = new JButton();
        editButton = new JButton();
        removeButton = new JButton();
        jLabel6 = new JLabel();
        jSeparator2 = new JSeparator();
        formulaField = new JTextField();
        nameFiled = new JTextField();
        jLabel7 = new JLabel();
        jSeparator1 = new JSeparator();
        newGroupButton = new JButton();
        newSetButton = new JButton();

        // Cancel and Ok belong to the selector panel, not to this panel.
        jButton1.setText("Cancel");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectorCancel(evt);
            }
        });

        jButton2.setText("Ok");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectorOk(evt);
            }
        });

        selectorContentPanel.setLayout(new BorderLayout());

        GroupLayout selectorPanelLayout = new GroupLayout(selectorPanel);
        selectorPanel.setLayout(selectorPanelLayout);
        selectorPanelLayout.setHorizontalGroup(
            selectorPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, selectorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(selectorPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, selectorContentPanel, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .add(selectorPanelLayout.createSequentialGroup()
                        .add(jButton2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton1)))
                .addContainerGap())
        );
        selectorPanelLayout.setVerticalGroup(
            selectorPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, selectorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(selectorContentPanel, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(selectorPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(jButton2))
                .addContainerGap())
        );

        jLabel1.setText("Groups:");

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(groupsScrollPanel, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(setsScrollPanel, BorderLayout.CENTER);

        jLabel2.setText("Sets:");

        jPanel3.setLayout(new BorderLayout());
        jPanel3.add(configurationsScrollPanel, BorderLayout.CENTER);

        jLabel3.setText("Configurations:");

        jLabel4.setText("Set members:");

        jPanel4.setLayout(new BorderLayout());
        jPanel4.add(membersScrollPanel, BorderLayout.CENTER);

        copyButton.setText("Copy");
        // Copy, Edit, Remove, New Group and New Set all start disabled until nameChanged or the
        // selection handlers turn them on.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copy(evt);
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edit(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                remove(evt);
            }
        });

        jLabel6.setText("Set formula:");

        formulaField.setEnabled(false);
        // Caret events fire on every caret move as well as on edits, so formulaChanged also runs
        // when the text is unchanged.
        formulaField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                formulaChanged(evt);
            }
        });

        nameFiled.setToolTipText("Enter the name of the group/set");
        // Likewise, the name is re-validated on every caret move.
        nameFiled.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                nameChanged(evt);
            }
        });

        jLabel7.setText("Other actions:");

        newGroupButton.setText("New Group");
        newGroupButton.setEnabled(false);
        newGroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createNewGroup(evt);
            }
        });

        newSetButton.setText("New Set");
        newSetButton.setEnabled(false);
        newSetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createNewSet(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jPanel1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel4, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                            .add(jPanel2, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                            .add(jLabel2)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel3)
                                .add(101, 101, 101))
                            .add(jPanel3, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(newGroupButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(newSetButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(nameFiled, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE))
                    .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(formulaField, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(copyButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(editButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(removeButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE, false)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                .add(11, 11, 11)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(newSetButton)
                    .add(nameFiled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(newGroupButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(copyButton)
                    .add(editButton)
                    .add(removeButton))
                .add(6, 6, 6)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(formulaField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Creates the pending group under the typed name and lets the user choose its configurations
     * from referenceGroup; selectorOk adds it only if Ok is pressed. The name field is then
     * cleared.
     */
    private void createNewGroup(ActionEvent evt) {
        newGroup = new Group(nameFiled.getText());
        Selector selector = new Selector(referenceGroup, newGroup);
        showSelector(selector);
        nameFiled.setText("");
    }

    /**
     * Same flow for a set, whose members are chosen from the groups in referenceSet.
     */
    private void createNewSet(ActionEvent evt) {
        newSet = new Set(nameFiled.getText(), referenceGroup);
        Selector selector = new Selector(referenceSet, newSet);
        showSelector(selector);
        nameFiled.setText("");
    }

    /**
     * At most one branch runs because the selection handlers keep group and set selection
     * exclusive. A group copy gets the same configurations under the typed name. A set copy gets
     * the same member groups and formula, and its result group is added to the groups model so
     * that name counts as taken. Example: with set A selected and B typed, Copy yields set B with
     * A's groups and formula, and selects it, which fires the set selection handler.
     */
    private void copy(ActionEvent evt) {

        if (selectedGroup != null) {
            Group group = new Group(nameFiled.getText());
            for (Configuration configuration : selectedGroup) {
                group.add(configuration);
            }        
            referenceSet.add(group);
            groups.setSelectedValue(group, true);
        }

        if (selectedSet != null) {
            Set set = new Set(nameFiled.getText(), referenceGroup);
            for (Group group : selectedSet) {
                set.add(group);
            }          
            
            set.setExpresion(selectedSet.getExpresion());
            
            referenceSetList.add(set);
            referenceSet.add(set.getResult());
            sets.setSelectedValue(set, true);
        }
        
        nameFiled.setText("");
    }

    private void edit(ActionEvent evt) {
        // A group that is not modifiable is skipped.
        if (selectedGroup != null && selectedGroup.isModifiable()) {
            Selector selector = new Selector(referenceGroup, selectedGroup);
            showSelector(selector);
        }
        if (selectedSet != null) {
            // offer every group except the result group of the edited set itself
            List<Group> list = referenceSet.filter(new Filter<Group>() {
                public boolean accept(Group group) {
                    return !group.getName().equals(selectedSet.getName());
                }
            });
            // The selector's source is a new Set built from the filtered groups with
            // referenceSet's name and reference group, and the selected set is the target.
            Selector selector = new Selector(new Set(list, referenceSet.getName(), referenceSet.getReferenceGroup()), selectedSet);
            showSelector(selector);            
        }
    }

    
    /**
     * Removing a group afterwards selects the group named "all". Removing a set also removes its
     * result group, found by the set's name read before removal. Then the first remaining set is
     * selected; with none left, "all" is selected and the members list is emptied.
     */
    private void remove(ActionEvent evt) {
        if (selectedGroup != null) {
            removeGroup(selectedGroup);
            groups.setSelectedValue(referenceSet.findByName("all"), true);
            repaint();
        }
        
        if (selectedSet != null) {
            String setName = selectedSet.getName();
            boolean removed = referenceSetList.remove(selectedSet);
            if (removed) {
                removeGroup(referenceSet.findByName(setName));
            }
            if (sets.getElementCount() > 0) {            
                sets.setSelectedIndex(0);
            } else {
                groups.setSelectedValue(referenceSet.findByName("all"), true);
                setMembersList.setModel(new DefaultListModel());
            }
        }
        
    }

    /**
     * A name is valid when NameHelper accepts it and no group in referenceSet has it; because set
     * results live there too, an existing set's name is rejected as well. A valid name turns the
     * text black and enables New Group and New Set, and enables Copy only when a group or set is
     * selected. An invalid one turns it red and disables all three. The event argument is never
     * read, so the selection handlers pass null.
     */
    private void nameChanged(CaretEvent evt) {
        String name = nameFiled.getText();
        log.trace("Name changed: " + name);
        boolean isValid;
        if (NameHelper.isValidName(name)) {
            if (referenceSet.findByName(name) == null) {
                isValid = true;                
            } else {
                isValid = false;
            }            
        } else {
            isValid = false;
        }

        if (isValid) {
            if (selectedGroup == null && selectedSet == null) {
                copyButton.setEnabled(false);
            } else {
                copyButton.setEnabled(true);                
            }
            nameFiled.setForeground(Color.BLACK);
            newGroupButton.setEnabled(true);
            newSetButton.setEnabled(true);
        } else {
            copyButton.setEnabled(false);
            newGroupButton.setEnabled(false);
            newSetButton.setEnabled(false);
            nameFiled.setForeground(Color.RED);
        }
        repaint();
        
    }

    /**
     * Does nothing without a selected set or with empty text. A false return or any exception from
     * setExpresion marks the field red and leaves the configurations list as it was. A valid
     * formula takes effect on the selected set at once and its result is shown.
     */
    private void formulaChanged(CaretEvent evt) {
        
        String newFormula = formulaField.getText();
        if (selectedSet != null && newFormula != null && newFormula.length() > 0) {
            boolean experesionValid;
            try {
                experesionValid = selectedSet.setExpresion(newFormula);
                if (experesionValid) {
                    showConfigurations(selectedSet.getResult());
                }
            } catch (Exception e) {
                experesionValid = false;
            }
            if (experesionValid) {
                formulaField.setForeground(Color.BLACK);
            } else {
                formulaField.setForeground(Color.RED);
            }
            repaint();
        }
        
    }

    /**
     * Closes the dialog, then adds whichever pending object exists. A new group goes into the
     * groups model. A new set gets its default formula before the set and its result group are
     * added. Selecting the new entry fires its selection handler before the pending field is
     * cleared.
     */
    private void selectorOk(ActionEvent evt) {
        if (modalSelectorJDialog != null) {
            modalSelectorJDialog.close();
            modalSelectorJDialog = null;
            if (newGroup != null) {
                referenceSet.add(newGroup);                
                groups.setSelectedValue(newGroup, true);
                newGroup = null;
            }
            if (newSet != null) {
                newSet.setDefaultExpresion();
                referenceSetList.add(newSet);
                referenceSet.add(newSet.getResult());
                sets.setSelectedValue(newSet, true);
                newSet = null;
            }                
        }        
    }

    /**
     * Tells the selector to cancel before closing the dialog, and discards any pending new group
     * or set.
     */
    private void selectorCancel(ActionEvent evt) {
        if (modalSelectorJDialog != null) {
            modalSelectorJDialog.getSelector().cancel();
            modalSelectorJDialog.close();
            modalSelectorJDialog = null;
            newGroup = null;
            newSet = null;
        }        
    }


    // Variables declaration - do not modify
    private JButton copyButton;
    private JButton editButton;
    private JTextField formulaField;
    private JScrollPane groupsScrollPanel;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JScrollPane membersScrollPanel;
    private JTextField nameFiled;
    private JButton newGroupButton;
    private JButton newSetButton;
    private JButton removeButton;
    private JPanel selectorContentPanel;
    private JPanel selectorPanel;
    private JScrollPane configurationsScrollPanel;
    private JScrollPane setsScrollPanel;
    // End of variables declaration

}
