/*
 * Shows a project's reference midlets in a table and lets the user add, edit or remove them
 * through a small form opened in a modal dialog. refresh rebuilds the table from the project
 * properties. The Edit and Remove handlers read the selected row back by column header and look
 * the midlet up with findByName. The lookup key joins the midlet's number, name, icon and class.
 * Each change in the form's fields or combo runs validateMidlet, which enables Ok only while no
 * reference midlet matches the form's key. confirm then either adds a new reference midlet or
 * rewrites the edited one in place along with matching midlets in every configuration, depending
 * on actionStatus; removal also drops the midlet from every configuration.
 */
package com.lannolor.nbtool.configuration.midlet.view;

import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.midlet.Midlet;
import com.lannolor.nbtool.configuration.midlet.Midlets;
import com.lannolor.nbtool.configuration.properties.ConfigurationProperties;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalJDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Gui dedicated for creating and editing midlets
 */
public class MidletsGui extends JPanel implements IRefreshable {
 
     /**
      * One logger shared by all instances, used for the midlet count on refresh and for failed
      * edit lookups.
      */
     private static Logger log = Logger.getLogger(MidletsGui.class);
     /**
      * Action status when adding new midlet
      */
     private static final int ACTION_ADD = 0;
     /**
      * Action status when editing of existing midlet
      */
     private static final int ACTION_EDIT = 1;
     /**
      * Action status
      */
     private int actionStatus = ACTION_ADD;
     /**
      * Midlet that is currently edited
      */
     private Midlet editedMidlet;
     /**
      * Nb Project
      */
     private NbProject nbProject;
     /**
      * Table with list of midlets
      */
     private JXTable midletsTable;
     
     /**
      * Constructor that stores references on nb project
      * 
      * @param nbProject
      *   nb project object
      */
     public MidletsGui(NbProject nbProject) {
         // initComponents runs before nbProject is stored, but the listeners it attaches call
         // validateMidlet, which reads nbProject. The combo's item listener is added after its
         // model is set, so loading the ten choices does not reach validation while nbProject is
         // still null.
         initComponents();
         this.nbProject = nbProject;
     }
 
     /**
      * {@inheritDoc}
      */
     @Override
     public void refresh() {
         // This is the only path that creates midletsTable, so it must run at least once before
         // editMidlet or removeMidlet can read a selected row.
         showMidlets();
     }
     
     /**
      * Show list of midlets in table
      */
     private void showMidlets() {
         // Logs how many reference midlets there are, at debug level, before the table is built
         // from them.
         log.debug (nbProject.getProjectProperties().getReferenceMidlets().getSize());
         // A new JXTable is built on every call and replaces the previous one in the scroll pane,
         // so any selection in the old table is lost; the edit and remove handlers always read
         // this latest instance.
         midletsTable = Midlets.createJXTable(nbProject.getProjectProperties().getReferenceMidlets());
         mainPanel.setViewportView(midletsTable);
     }
     
     /**
      * Clear Add midlet panel
      */
     private void clearAddMidletPanel() {
         // Used only on the add path, so the form opens empty; editing fills the same fields with
         // the selected row's values instead.
         midletClassField.setText("");
         midletIconField.setText("");
         midletNameField.setText("");
         // Index 0 is the first choice, "1".
         midletNumberCombo.setSelectedIndex(0);
     }
     
     /**
      * Validate data in Add midlet panel
      */
     private void validateMidlet() {
         // The number is built exactly as confirm builds it, e.g. choice "3" gives "MIDlet-3";
         // name, icon and class are then appended with no separator.
         String midletNumber = "MIDlet-" + midletNumberCombo.getSelectedItem().toString();
         String midletName = midletNameField.getText();
         String midletIcon = midletIconField.getText();
         String midletClass = midletClassField.getText();

         // Since the four parts are joined without separators, a name "ab" with icon "c" and a
         // name "a" with icon "bc" produce the same key and cannot be told apart by this lookup.
         Midlet midlet = nbProject.getProjectProperties().getReferenceMidlets().findByName(
             midletNumber + midletName + midletIcon + midletClass);
         // Ok is enabled only when no reference midlet matches, so an entry identical to an
         // existing one cannot be confirmed; when validation runs with an edited midlet's
         // unchanged values it finds that midlet itself and disables Ok.
         if (midlet == null) {
             okButton.setEnabled(true);
         } else {
             okButton.setEnabled(false);
         }
     }
     
     /**
      * This method is called from within the constructor to initialize the form.
      */
     @SuppressWarnings("unchecked")
     // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
     private void initComponents() {
         addMidletPanel = new JPanel();
         midletNameLabel = new JLabel();
         midletIconLabel = new JLabel();
         midletClassLabel = new JLabel();
         midletNumberLabel = new JLabel();
         midletNumberCombo = new JComboBox<>();
         midletNameField = new JTextField();
         midletIconField = new JTextField();
         midletClassField = new JTextField();
         separator = new JSeparator();
         cancelButton = new JButton();
         okButton = new JButton();
         addButton = new JButton();
         editButton = new JButton();
         removeButton = new JButton();
         mainPanel = new JScrollPane();

         midletNameLabel.setText("Midlet Name:");

         midletIconLabel.setText("Midlet Icon:");

         midletClassLabel.setText("Midlet Class:");

         midletNumberLabel.setText("Midlet:");

         // Ten fixed choices, so a midlet number can only be 1 through 10.
         midletNumberCombo.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
         // An item listener receives one event for the deselected item and one for the selected
         // item, so a single change of choice runs validation twice with the same result.
         midletNumberCombo.addItemListener(new ItemListener() {
             @Override
            public void itemStateChanged(ItemEvent evt) {
                 midletNumberChanged(evt);
             }
         });

         // A caret listener fires on caret movement as well as on edits, so validation reruns
         // whenever the caret moves in any of the three fields.
         midletNameField.addCaretListener(new CaretListener() {
             @Override
            public void caretUpdate(CaretEvent evt) {
                 midletChanged(evt);
             }
         });

         midletIconField.addCaretListener(new CaretListener() {
             @Override
            public void caretUpdate(CaretEvent evt) {
                 midletChanged(evt);
             }
         });

         midletClassField.addCaretListener(new CaretListener() {
             @Override
            public void caretUpdate(CaretEvent evt) {
                 midletChanged(evt);
             }
         });

         cancelButton.setText("Cancel");
         cancelButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent evt) {
                 cancel(evt);
             }
         });

         okButton.setText("Ok");
         // Ok has no enabled state of its own here; validateMidlet switches it on and off as the
         // form changes.
         okButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent evt) {
                 confirm(evt);
             }
         });

         // addMidletPanel is never added to this panel; addMidlet and editMidlet hand it to a
         // modal dialog instead.
         GroupLayout addMidletPanelLayout = new GroupLayout(addMidletPanel);
         addMidletPanel.setLayout(addMidletPanelLayout);
         addMidletPanelLayout.setHorizontalGroup(
             addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(addMidletPanelLayout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(separator, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                     .addGroup(addMidletPanelLayout.createSequentialGroup()
                         .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                             .addComponent(midletNumberLabel)
                             .addComponent(midletNameLabel))
                         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                         .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                             .addComponent(midletNameField, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                             .addComponent(midletNumberCombo, 0, 208, Short.MAX_VALUE)))
                     .addGroup(addMidletPanelLayout.createSequentialGroup()
                         .addComponent(midletIconLabel)
                         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                         .addComponent(midletIconField, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                     .addGroup(addMidletPanelLayout.createSequentialGroup()
                         .addComponent(midletClassLabel)
                         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                         .addComponent(midletClassField, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                     .addGroup(GroupLayout.Alignment.TRAILING, addMidletPanelLayout.createSequentialGroup()
                         .addComponent(okButton)
                         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                         .addComponent(cancelButton)))
                 .addContainerGap())
         );

         // Giving the four labels one width makes the fields beside them start at the same
         // horizontal position.
         addMidletPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {midletNameLabel, midletIconLabel, midletClassLabel, midletNumberLabel});

         addMidletPanelLayout.setVerticalGroup(
             addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(addMidletPanelLayout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(midletNumberLabel)
                     .addComponent(midletNumberCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(midletNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(midletNameLabel))
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(midletIconLabel)
                     .addComponent(midletIconField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(midletClassLabel)
                     .addComponent(midletClassField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(addMidletPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(cancelButton)
                     .addComponent(okButton))
                 .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         );

         addButton.setText("Add...");
         addButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent evt) {
                 addMidlet(evt);
             }
         });

         editButton.setText("Edit...");
         editButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent evt) {
                 editMidlet(evt);
             }
         });

         removeButton.setText("Remove");
         removeButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent evt) {
                 removeMidlet(evt);
             }
         });

         // The outer layout puts the growing table on the left and the three action buttons
         // stacked on the right.
         GroupLayout layout = new GroupLayout(this);
         setLayout(layout);
         layout.setHorizontalGroup(
             layout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                 .addContainerGap()
                 .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                 .addGap(18, 18, 18)
                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(addButton, GroupLayout.Alignment.TRAILING)
                     .addComponent(editButton, GroupLayout.Alignment.TRAILING)
                     .addComponent(removeButton, GroupLayout.Alignment.TRAILING))
                 .addContainerGap())
         );

         // Linking the widths keeps the Add, Edit and Remove buttons the same size.
         layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {addButton, editButton, removeButton});

         layout.setVerticalGroup(
             layout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(layout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                     .addGroup(layout.createSequentialGroup()
                         .addComponent(addButton)
                         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                         .addComponent(editButton)
                         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                         .addComponent(removeButton)))
                 .addContainerGap())
         );
     }// </editor-fold>//GEN-END:initComponents

     
     /**
      * Validation runs on whatever the form held before it is cleared. The mode is then set to
      * add, so that confirm appends a new midlet instead of changing editedMidlet.
      */
     private void addMidlet(ActionEvent evt) {
         validateMidlet();
         actionStatus = ACTION_ADD;
         
         clearAddMidletPanel();
         // A new dialog wraps the same shared panel on each open; it is kept in modalJDialog so
         // that confirm and cancel can close it.
         modalJDialog = ModalJDialog.createModalJDialog(this, addMidletPanel);
         modalJDialog.packAndShow();         
     }
     
     private void editMidlet(ActionEvent evt) {
         // -1 means no row is selected, and then nothing happens. The returned index is a view
         // index, which getValueAt below also expects.
         int selectedRow = midletsTable.getSelectedRow();
         if (selectedRow != -1) {
             String midletNumber = null;
             String midletName = null;
             String midletIcon = null;
             String midletClass = null;
             
             // identify columns and get values of each column
             int columnCount = midletsTable.getColumnCount();
             // Columns are matched by header text, so column order does not matter. Headers other
             // than the four are ignored. A missing header leaves its value null, and the
             // concatenation below turns that into the text "null".
             for (int i = 0; i < columnCount; i++) {
                 String headerValue = (String)midletsTable.getColumnModel().
                     getColumn(i).getHeaderValue();
                 if (headerValue.equals("Midlet")) {
                     midletNumber = (String)midletsTable.getValueAt(selectedRow, i);
                     
                 } else if (headerValue.equals("Name")) {
                     midletName = (String)midletsTable.getValueAt(selectedRow, i);
                     
                 } else if (headerValue.equals("Icon")) {
                     midletIcon = (String)midletsTable.getValueAt(selectedRow, i);
                       
                 } else if (headerValue.equals("Class")) {
                     midletClass = (String)midletsTable.getValueAt(selectedRow, i);
                 } 
             }
             
             // get referenced midlet and show data in add midlet panel
             editedMidlet = nbProject.getProjectProperties().getReferenceMidlets().
                 findByName(midletNumber + midletName + midletIcon + midletClass);
             
             // When the lookup fails, neither the mode nor the dialog changes; only an error is
             // logged.
             if (editedMidlet != null) {
                 actionStatus = ACTION_EDIT;
                 // take the number after the "MIDlet-" prefix
                 midletNumberCombo.setSelectedItem(midletNumber.substring(midletNumber.lastIndexOf('-') + 1));
                 midletNameField.setText(midletName);
                 midletIconField.setText(midletIcon);
                 midletClassField.setText(midletClass);
                 // The same panel used for adding is shown, now pre-filled, with actionStatus set
                 // to edit.
                 modalJDialog = ModalJDialog.createModalJDialog(this, addMidletPanel);
                 modalJDialog.packAndShow();
             } else {
                 log.error("Midlet (edit): name="+midletName);
             }            
         }
     }
     
     private void removeMidlet(ActionEvent evt) {
        // As in editMidlet, -1 means nothing is selected and the method does nothing.
        int selectedRow = midletsTable.getSelectedRow();
        if (selectedRow != -1) {
            String midletNumber = null;
            String midletName = null;
            String midletIcon = null;
            String midletClass = null;
            
            // identify columns and get values of each column
            int columnCount = midletsTable.getColumnCount();
            // Same header-based column lookup as in editMidlet, producing the same concatenated
            // key.
            for (int i = 0; i < columnCount; i++) {
                String headerValue = (String)midletsTable.getColumnModel().
                    getColumn(i).getHeaderValue();
                if (headerValue.equals("Midlet")) {
                    midletNumber = (String)midletsTable.getValueAt(selectedRow, i);
                    
                } else if (headerValue.equals("Name")) {
                    midletName = (String)midletsTable.getValueAt(selectedRow, i);
                    
                } else if (headerValue.equals("Icon")) {
                    midletIcon = (String)midletsTable.getValueAt(selectedRow, i);
                      
                } else if (headerValue.equals("Class")) {
                    midletClass = (String)midletsTable.getValueAt(selectedRow, i);
                } 
            }

            Midlet midlet = nbProject.getProjectProperties().getReferenceMidlets().
                findByName(midletNumber + midletName + midletIcon + midletClass);
            // The reference list is changed only when a midlet with this key was found.
            if (midlet != null) {
                nbProject.getProjectProperties().getReferenceMidlets().remove(midlet);
            }
            
            // remove midlet also from configurations
            for (Configuration configuration : nbProject.getProjectProperties().getConfigurationPropertiesMap().keySet()) {
                ConfigurationProperties configurationProperties = 
                    nbProject.getProjectProperties().getConfigurationPropertiesMap().get(configuration);
                configurationProperties.getConfigurationMidlets().remove(midlet);
            }
        }        
     }
     
     private void confirm(ActionEvent evt) {
         // Builds the values the same way validateMidlet does, so what was validated is what gets
         // stored.
         String midletNumber = "MIDlet-" + midletNumberCombo.getSelectedItem().toString();
         String midletName = midletNameField.getText();
         String midletIcon = midletIconField.getText();
         String midletClass = midletClassField.getText();
         
         // actionStatus holds whichever mode addMidlet or editMidlet set when the dialog was
         // opened.
         if (actionStatus == ACTION_ADD) {
             // Adding touches only the reference list; configurations are not changed here.
             nbProject.getProjectProperties().getReferenceMidlets().add(
                 new Midlet(midletNumber, midletName, midletIcon, midletClass));
         
         } else { // edit
             // The edited midlet and each configuration's equal midlet, the default one's included,
             // are changed in place rather than replaced, so their positions stay the same.
             String oldKey = editedMidlet.toFindNameString();
             // oldKey was read before any setter runs, so each configuration lookup matches the
             // values the midlet had when the dialog opened, not the new ones.
             for (ConfigurationProperties configurationProperties : nbProject.getProjectProperties().getConfigurationPropertiesMap().values()) {
                 Midlet midlet = configurationProperties.getConfigurationMidlets().findByName(oldKey);
                 if (midlet != null) {
                     midlet.setMidletNumber(midletNumber);
                     midlet.setMidletName(midletName);
                     midlet.setMidletIcon(midletIcon);
                     midlet.setMidletClass(midletClass);
                 }
             }
             // The reference midlet is updated last, after every configuration copy that matched
             // its old key.
             editedMidlet.setMidletNumber(midletNumber);
             editedMidlet.setMidletName(midletName);
             editedMidlet.setMidletIcon(midletIcon);
             editedMidlet.setMidletClass(midletClass);
             
             // No list changed in this branch, only the fields of existing objects, so a repaint
             // lets the table show their new values.
             midletsTable.repaint();
         }
         // Closes the dialog after either branch.
         modalJDialog.close();
     }
     
     private void cancel(ActionEvent evt) {
         // Closes without storing anything; actionStatus and editedMidlet keep their values until
         // the next Add or Edit.
         modalJDialog.close();
     }
     
     /**
      * Shared by all three text fields, so any caret change in name, icon or class rechecks for a
      * duplicate.
      */
     private void midletChanged(CaretEvent evt) {
         // validate following content
         validateMidlet();
     }
     
     /**
      * Rechecks for a duplicate whenever the chosen midlet number changes.
      */
     private void midletNumberChanged(ItemEvent evt) {
         // validate following content
         validateMidlet();
     }
         
     // Variables declaration - do not modify//GEN-BEGIN:variables
     private JButton addButton;
     /**
      * The form shared by the add and edit dialogs; it lives only inside ModalJDialog.
      */
     private JPanel addMidletPanel;
     private JButton cancelButton;
     private JButton editButton;
     /**
      * Enabled or disabled by validateMidlet, and pressing it runs confirm.
      */
     private JButton okButton;
     private JLabel midletClassLabel;
     private JLabel midletNameLabel;
     private JLabel midletIconLabel;
     private JLabel midletNumberLabel;
     private JButton removeButton;
     private JSeparator separator;
     /**
      * Scroll pane whose viewport showMidlets replaces with a fresh table on each refresh.
      */
     private JScrollPane mainPanel;
     private JTextField midletClassField;
     private JTextField midletIconField;
     private JTextField midletNameField;
     /**
      * Raw combo whose items are the strings "1" to "10", so toString on the selected item yields
      * the chosen number's text.
      */
     private JComboBox midletNumberCombo;
     // End of variables declaration//GEN-END:variables
 
     /**
      *  Modal JDialog (most for popup gui)
      */
     private ModalJDialog modalJDialog;
 }
