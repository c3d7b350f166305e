/*
 * Lets the user view and edit abilities either for a single configuration or for every
 * configuration of a group. Picking a group lists its configurations and shows the abilities they
 * all share, keeping a snapshot of that set. Picking a configuration clears the group selection
 * and shows that configuration's own abilities. Edit opens a modal selector whose pool holds all
 * reference abilities. In group mode, Ok diffs the edited shared set against the snapshot, applies
 * the additions and removals to each configuration of the group, and then rebuilds the view.
 */
package com.lannolor.nbtool.configuration.ability.view;

import com.lannolor.gui.model.Selector;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ConfigurationRenderer;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.configuration.GroupRenderer;
import com.lannolor.nbtool.configuration.LogicalOperation;
import com.lannolor.nbtool.configuration.Set;
import com.lannolor.nbtool.configuration.ability.Abilities;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.ability.CategoryAbilities;
import com.lannolor.nbtool.configuration.ability.ConfigurationAbilities;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalSelectorJDialog;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

public class AddRemoveAbilityGui extends javax.swing.JPanel implements IRefreshable {

    private static Logger log = Logger.getLogger(AddRemoveAbilityGui.class);

    /**
     * Intersection of the abilities of the selected group's configurations. It is handed to the
     * selector as the editable side, so after editing it holds the new shared set that ok()
     * compares against the snapshot.
     */
    private Abilities andAbilities;
    /**
     * Snapshot of the shared abilities taken when the group was last shown, and again after each
     * ok(). ok() compares it with andAbilities to work out what changed.
     */
    private Abilities prevAbilitiesForGroup;

    /**
     * Model of the groups list, taken from the configuration manager.
     */
    private Set referenceSet;

    
    private NbProject nbProject;
    private JXList groups;
    private JXList configurations;

    private Group selectedGroup;
    private Configuration selectedConfiguration;

    /**
     * Dialog from the most recent showSelector call. The ok() and cancel() handlers close it, so
     * they rely on edit having opened one first.
     */
    private ModalSelectorJDialog modalSelectorJDialog;

    /**
     * Table currently shown in the abilities pane; it is null while an empty group is selected.
     */
    private JXTable currentAbilitiesTable;
    
    /**
     * initComponents must run first, because it creates the scroll panes the two lists are placed
     * into. init comes last, because selecting the "all" group fires selectionGroupChanged, which
     * needs the configurations list to exist already.
     */
    public AddRemoveAbilityGui(NbProject nbProject)
    {
        initComponents();

        this.nbProject = nbProject;

        groups = new JXList();
        groups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupsScrollPanel.setViewportView(groups);
        groups.setCellRenderer(new GroupRenderer());
        groups.setFilterEnabled(true);
        groups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectionGroupChanged(e);
            }
        });

        configurations = new JXList();
        configurations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configurationsScrollPanel.setViewportView(configurations);
        configurations.setCellRenderer(new ConfigurationRenderer());
        configurations.setFilterEnabled(true);
        configurations.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectionConfigurationChanged(e);
            }
        });

        init();
        
    }

    private void init() {

        referenceSet = nbProject.getConfigurationManager().getReferenceSet();
        // Sorted before becoming the groups model so that the list shows groups in order. If
        // findByName finds no "all" group, the initial selection stays empty.
        referenceSet.sort();
        groups.setModel(referenceSet);
        groups.setSelectedValue(referenceSet.findByName("all"), true);

    }

    /**
     * Handles only the final event of a selection change. After the selection is made, edit and ok
     * act on the group, not on a configuration.
     */
    private void selectionGroupChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting())
            return;

        selectedGroup = (Group)groups.getSelectedValue();
        log.debug("Seclection group change: " + selectedGroup);
        
        // Selection becomes null when the groups list is cleared, for example by
        // clearGroupSelection after a configuration is picked. Returning early keeps that
        // configuration's view in place.
        if (selectedGroup == null)
            return;

        // Dropping the configuration keeps the two modes exclusive, so edit opens the group
        // selector and ok applies the group diff.
        selectedConfiguration = null;

        showConfigurations(selectedGroup);

        infoLabel.setText(" " + selectedGroup.getName());
        
    }

    /**
     * Switches the panel into single-configuration mode.
     */
    private void selectionConfigurationChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting())
            return;

        selectedConfiguration = (Configuration)configurations.getSelectedValue();
        log.trace("configuration = " + selectedConfiguration);

        if (selectedConfiguration == null)
            return;

        // Clearing the list fires selectionGroupChanged, which sets selectedGroup to null and
        // returns early. After this, at most one of selectedGroup and selectedConfiguration is
        // set, and ok() skips the group diff.
        clearGroupSelection();
        selectedGroup = null;
        
        infoLabel.setText(" " + selectedConfiguration.getName());

        // Assumes the properties map holds an entry for every listed configuration. The
        // configuration's own abilities object is sorted and shown directly, not a copy built
        // here.
        ConfigurationAbilities configurationAbilities =
                nbProject.getProjectProperties().getConfigurationPropertiesMap().get(selectedConfiguration).getConfigurationAbilities();
        configurationAbilities.sort();
        currentAbilitiesTable = Abilities.createJXTable(configurationAbilities);
        abilitiesScrollPanel.setViewportView(currentAbilitiesTable);
        editButton.setEnabled(true);

    }

    
    /**
     * Points the configurations list at the group and recomputes the shared abilities and the
     * snapshot. Calling this after an ok() or a refresh makes the next diff start from the current
     * state.
     */
    private void showConfigurations(Group group) {

        configurations.setModel(group);

        if (group.getSize() > 0) {

            prevAbilitiesForGroup = new Abilities("prevAbilities");

            // abilities shared by every configuration of the group
            List andData = nbProject.getProjectProperties().getConfigurationPropertiesMap().get(group.get(0)).getConfigurationAbilities().getData();
            // Folds and2 over the configurations one by one. For example, {A,B,C}, {B,C} and {C,D}
            // narrow to {B,C} and then to {C}.
            if (group.getSize() > 1) {
                for (int i = 1; i < group.getSize(); i++) {
                    andData = LogicalOperation.and2(
                            andData,
                            nbProject.getProjectProperties().getConfigurationPropertiesMap().get(group.get(i)).getConfigurationAbilities().getData()
                    );
                }
            }
            
            // Both containers are filled from the same intersection: one is edited by the
            // selector, and the other stays as the pre-edit snapshot.
            andAbilities = new Abilities("andAbilities");
            for (Object o : andData) {
                andAbilities.add((Ability)o);
                prevAbilitiesForGroup.add((Ability) o);
            }

            andAbilities.sort();
            currentAbilitiesTable = Abilities.createJXTable(andAbilities);
            abilitiesScrollPanel.setViewportView(currentAbilitiesTable);
            editButton.setEnabled(true);
        } else {
            log.trace("no elements");
            currentAbilitiesTable = null;
            abilitiesScrollPanel.getViewport().removeAll();
            editButton.setEnabled(false);
            repaint();
        }
        
    }
    
    /**
     * Places the selector in the separate selector panel and opens a new modal dialog around that
     * panel. The dialog is stored so that the Ok and Cancel handlers can close it.
     */
    private void showSelector(Selector selector) {

        selectorContentPanel.removeAll();
        selectorContentPanel.add(selector);

        modalSelectorJDialog = new ModalSelectorJDialog(this, selector, selectorPanel);
        modalSelectorJDialog.packAndShow();        

    }

    private void clearGroupSelection() {
        groups.clearSelection();
    }

    /**
     * Only group mode is recomputed; a shown configuration table is left as it is.
     */
    @Override
    public void refresh() {
        if (selectedGroup != null) {
            showConfigurations(selectedGroup);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Two panels are built here. selectorPanel, which holds the selector content and the
        // Ok/Cancel buttons, is not added to this panel and is only shown through
        // ModalSelectorJDialog.
        selectorPanel = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        selectorContentPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        groupsScrollPanel = new javax.swing.JScrollPane();
        configurationsScrollPanel = new javax.swing.JScrollPane();
        abilitiesScrollPanel = new javax.swing.JScrollPane();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        editButton = new javax.swing.JButton();
        infoLabel = new javax.swing.JLabel();

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel(evt);
            }
        });

        jButton3.setText("Ok");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ok(evt);
            }
        });

        selectorContentPanel.setLayout(new java.awt.BorderLayout());

        GroupLayout selectorPanelLayout = new GroupLayout(selectorPanel);
        selectorPanel.setLayout(selectorPanelLayout);
        selectorPanelLayout.setHorizontalGroup(
            selectorPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, selectorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(selectorPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, selectorContentPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                    .add(selectorPanelLayout.createSequentialGroup()
                        .add(jButton3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton2)))
                .addContainerGap())
        );
        selectorPanelLayout.setVerticalGroup(
            selectorPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, selectorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(selectorContentPanel, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(selectorPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton2)
                    .add(jButton3))
                .addContainerGap())
        );

        jLabel1.setText("Groups:");

        jLabel2.setText("Configurations:");

        jLabel3.setText("Abilities for:");

        editButton.setText("Edit...");
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edit(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(groupsScrollPanel, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(configurationsScrollPanel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(infoLabel, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                            .add(abilitiesScrollPanel, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)))
                    .add(GroupLayout.TRAILING, editButton))
                .addContainerGap())
        );

        // Gives the groups and configurations panes the same width.
        layout.linkSize(new java.awt.Component[] {configurationsScrollPanel, groupsScrollPanel}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(infoLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(groupsScrollPanel, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                    .add(configurationsScrollPanel, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                    .add(abilitiesScrollPanel, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(editButton)
                .add(11, 11, 11))
        );
    }

    /**
     * The pool offered on the selector's left side is every ability from every reference category.
     * At most one of the two branches runs, because the selection handlers leave at most one of
     * selectedConfiguration and selectedGroup set. In configuration mode the selector is given the
     * configuration's own abilities object. In group mode it is given andAbilities, and ok() then
     * pushes the changes to the group's configurations.
     */
    private void edit(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edit

        log.trace("selectedConfiguration = " + selectedConfiguration);
        log.trace("selectedGroup = " + selectedGroup);

        if (selectedConfiguration != null) {

            Abilities list = new Abilities("all");
            
            for (CategoryAbilities categoryAbilities : nbProject.getProjectProperties().getReferenceCategoryAbilities()) {
                list.addAll(categoryAbilities.getData());
            }
    
            Selector selector = new Selector(list, nbProject.getProjectProperties().getConfigurationPropertiesMap().get(selectedConfiguration).getConfigurationAbilities());
            selector.setRightRenderer(new AbilitiesListCellRenderer(AbilitiesListCellRenderer.NAME_AND_VALUE));
            selector.setLeftRenderer(new AbilitiesListCellRenderer(AbilitiesListCellRenderer.NAME_AND_VALUE));
    
            showSelector(selector);

        }
        
        if (selectedGroup != null) {

            Abilities list = new Abilities("all");
            
            for (CategoryAbilities categoryAbilities : nbProject.getProjectProperties().getReferenceCategoryAbilities()) {
                list.addAll(categoryAbilities.getData());
            }
    
            Selector selector = new Selector(list, andAbilities);
            selector.setRightRenderer(new AbilitiesListCellRenderer(AbilitiesListCellRenderer.NAME_AND_VALUE));
            selector.setLeftRenderer(new AbilitiesListCellRenderer(AbilitiesListCellRenderer.NAME_AND_VALUE));
    
            showSelector(selector);
            
        }

    }//GEN-LAST:event_edit

    /**
     * Only group mode does work here; in configuration mode Ok just closes the dialog.
     */
    private void ok(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ok

        if (selectedGroup != null) {
            nbProject.getProjectProperties().getReferenceCategoryAbilities().getAllAbilities();

            // Suppose not2(a, b) yields the members of b that are missing from a. Then a snapshot
            // {A,B} edited to {B,C} gives the common part {B}, the added list {C} and the removed
            // list {A}.
            List prevAndNew = LogicalOperation.and2(prevAbilitiesForGroup.getData(), andAbilities.getData());
            List addedList = LogicalOperation.not2(prevAndNew, andAbilities.getData());
            log.debug("Added abililities = " + addedList);
            List removedList = LogicalOperation.not2(prevAndNew, prevAbilitiesForGroup.getData());
            log.debug("Removed abililities = " + removedList);

            // Applies the same diff to every configuration of the group. Abilities a configuration
            // held beyond the shared set are untouched, because only shared members can appear in
            // the removed list.
            for (Object o : selectedGroup) {
                Configuration configuration = (Configuration)o;
                ConfigurationAbilities configurationAbilities = nbProject.getProjectProperties().getConfigurationPropertiesMap().get(configuration).getConfigurationAbilities();
                for (Object o1 : addedList) {
                    configurationAbilities.add((Ability) o1);
                }            
                for (Object o1 : removedList) {
                    configurationAbilities.remove((Ability) o1);
                }
            }
            // Recomputes the shared set and the snapshot from the updated configurations, so a
            // second Ok starts from the applied state.
            showConfigurations(selectedGroup);
        }
        modalSelectorJDialog.close();

    }//GEN-LAST:event_ok

    /**
     * Unlike ok(), this calls the selector's cancel before closing the dialog.
     */
    private void cancel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancel

        modalSelectorJDialog.getSelector().cancel();
        modalSelectorJDialog.close();

    }//GEN-LAST:event_cancel

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane abilitiesScrollPanel;
    private javax.swing.JScrollPane configurationsScrollPanel;
    private javax.swing.JButton editButton;
    private javax.swing.JLabel infoLabel;
    /**
     * Cancel button of the selector panel, wired to cancel().
     */
    private javax.swing.JButton jButton2;
    /**
     * Ok button of the selector panel, wired to ok().
     */
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JScrollPane groupsScrollPanel;
    private javax.swing.JPanel selectorContentPanel;
    private javax.swing.JPanel selectorPanel;
    // End of variables declaration//GEN-END:variables

}
