/*
 * Swing panel for viewing and editing the project's reference attributes, which are grouped into
 * categories. The table shows either the category picked in the placement combo box or every
 * category merged together, and the selected row's description appears in a read-only field. Add,
 * edit and remove open modal dialogs built on two panels made in initComponents. The actionStatus
 * and editedAttribute fields are set before the add/edit dialog opens, then read by the caret
 * validators and by okNewAttribute. Edits and removals are also applied to each configuration's
 * attributes, matched by name and value.
 */
package com.lannolor.nbtool.configuration.attribute.view;

import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.attribute.Attributes;
import com.lannolor.nbtool.configuration.attribute.AttributesList;
import com.lannolor.nbtool.configuration.attribute.CategoryAttributes;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalJDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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
 * The panel is its own ListSelectionListener and is registered on every table it builds, so
 * whichever table is showing drives the description field; refresh() from IRefreshable rebuilds
 * the table for the current selection.
 */
@SuppressWarnings("unchecked")
public class AttributesGui extends JPanel implements IRefreshable, ListSelectionListener
{

	private static Logger log = Logger.getLogger(AttributesGui.class);

	/**
	 * Modes for the shared add/edit panel: they decide whether Ok creates a new attribute or
	 * changes editedAttribute, and how the validators treat a duplicate name/value pair.
	 */
	private static final int ACTION_ADD = 0;
	private static final int ACTION_EDIT = 1;

	private JPanel addAttributePanel;
	private JCheckBox asAddonCheckBox;
	private JComboBox attributeCategory;
	private JTextField attributeDesc;
	private JTextField attributeDescription;
	private JTextField attributeName;
	private JTextField attributeValue;
	private JScrollPane attributesScrollPanel;
	private JComboBox categoryComboBox;
	/**
	 * Replaced by a new table each time the view changes, so any code that reads the selection
	 * must read this field at call time rather than keep an older reference.
	 */
	private JXTable currentTable;
	/**
	 * The attribute loaded by editAbility; it is read only while actionStatus is ACTION_EDIT.
	 */
	private Attribute editedAttribute;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton5;
	private JButton jButton7;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator4;
	private JSeparator jSeparator6;
	/**
	 * Holds the one dialog open at a time. The Ok, Cancel, Yes and No handlers all close whichever
	 * dialog was last stored here.
	 */
	private ModalJDialog modalJDialog;
	private JButton newAbilityCancel;
	private JButton newAbilityOk;
	private JPanel removePanel;
	private JCheckBox showAllCheckbox;

	/**
	 * Starts as ACTION_ADD. It is changed only by addAbility and by a successful editAbility
	 * lookup.
	 */
	private int actionStatus = ACTION_ADD;

	private NbProject nbProject;
	/**
	 * One list is the model for both combo boxes. A JComboBox reads its selection from its model,
	 * so both boxes report the same selected category.
	 */
	private AttributesList attributesList;

	public AttributesGui(NbProject nbProject)
	{
		// Must run first: every widget field is null until initComponents creates it, and the
		// lines below call methods on the combo boxes.
		initComponents();
		this.nbProject = nbProject;

		attributesList = nbProject.getProjectProperties().getReferenceCategoryAttributes();
		// Sorted before it becomes the combo model, so both boxes list the categories in sorted
		// order.
		attributesList.sort();
		// Preselects this category by name so that the first call to showAttributes below has a
		// category to display.
		attributesList.setSelectedItem(attributesList.findByName("JAD and MANIFEST"));

		categoryComboBox.setModel(attributesList);
		categoryComboBox.setRenderer(new AttributeCategoryListRenderer());
		attributeCategory.setModel(attributesList);
		attributeCategory.setRenderer(new AttributeCategoryListRenderer());

		// Builds the first table from the selection made above.
		init();
	}

	private void init()
	{
		showAttributes();
	}

	public void refresh()
	{
		init();
	}

	private void showAttributes()
	{
		// Re-enables the combo box, which showAllAbilities turns off while every category is
		// shown.
		categoryComboBox.setEnabled(true);
		CategoryAttributes categoryAttributes = (CategoryAttributes) categoryComboBox.getSelectedItem();
		// With no category selected, the viewport and currentTable keep whatever they held before.
		if (categoryAttributes != null)
		{
			currentTable = Attributes.createJXTable(categoryAttributes);
			// Each new table needs this listener; without it the description field would stop
			// following the selection after the view changes.
			currentTable.getSelectionModel().addListSelectionListener(this);
			attributesScrollPanel.setViewportView(currentTable);
		}
	}

	/**
	 * Resets only the three text fields. The placement combo and the addon checkbox keep their
	 * last values for the next add.
	 */
	private void clearAddAbilityPanel()
	{
		attributeName.setText("");
		attributeValue.setText("");
		attributeDescription.setText("");
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Only events of a settled selection get past this check.
		if (e.getValueIsAdjusting())
			return;

		// getSelectedRow and getValueAt both use view indices, so the pair read below stays
		// correct after the user sorts the table.
		int selectedRow = currentTable.getSelectedRow();
		if (selectedRow != -1)
		{
			String name = null;
			String value = null;

			// read name and value of the selected row by column header
			int columnCount = currentTable.getColumnCount();
			for (int i = 0; i < columnCount; i++)
			{
				// Columns are found by header text, not by position. If the table has columns
				// Name, Value and Placement, the loop reads the cells at indices 0 and 1; a
				// missing header leaves that variable null.
				String headerValue = (String) currentTable.getColumnModel().getColumn(i).getHeaderValue();
				if (headerValue.equals("Name"))
					name = (String) currentTable.getValueAt(selectedRow, i);
				else if (headerValue.equals("Value"))
					value = (String) currentTable.getValueAt(selectedRow, i);
			}

			// The search runs over all categories in attributesList, so it works the same in the
			// single-category view and the show-all view.
			Attribute attribute = attributesList.findAttribute(name, value);
			if (attribute != null)
				attributeDesc.setText(attribute.getDescription());
			else
				attributeDesc.setText("");
		}
	}

	private void initComponents()
	{
		// Creates every widget. addAttributePanel and removePanel are laid out here but never
		// added to this panel; they only appear as the content of modal dialogs.
		addAttributePanel = new JPanel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		attributeValue = new JTextField();
		attributeDescription = new JTextField();
		attributeName = new JTextField();
		attributeCategory = new JComboBox();
		jSeparator4 = new JSeparator();
		newAbilityCancel = new JButton();
		newAbilityOk = new JButton();
		asAddonCheckBox = new JCheckBox();
		removePanel = new JPanel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jSeparator6 = new JSeparator();
		jButton5 = new JButton();
		jButton7 = new JButton();
		jSeparator1 = new JSeparator();
		attributesScrollPanel = new JScrollPane();
		jLabel1 = new JLabel();
		categoryComboBox = new JComboBox();
		showAllCheckbox = new JCheckBox();
		jSeparator2 = new JSeparator();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jLabel2 = new JLabel();
		attributeDesc = new JTextField();

		jLabel3.setText("Attribute name:");

		jLabel4.setText("Value (optional):");

		jLabel5.setText("Desc (optional):");

		jLabel6.setText("Placement:");

		// Caret events fire on each edit of the field, so the Ok button's state is checked again
		// with every typed or deleted character.
		attributeValue.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent evt)
			{
				attributeValueChanged(evt);
			}
		});

		attributeName.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent evt)
			{
				attributeNameChanged(evt);
			}
		});

		newAbilityCancel.setText("Cancel");
		newAbilityCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cancelNewAttribute(evt);
			}
		});

		newAbilityOk.setText("Ok");
		// Starts disabled. Only attributeNameChanged and attributeValueChanged turn it on, once
		// the name is non-empty and the name/value pair is not already in use.
		newAbilityOk.setEnabled(false);
		newAbilityOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				okNewAttribute(evt);
			}
		});

		asAddonCheckBox.setText("set as addon");
		GroupLayout addAttributePanelLayout = new GroupLayout(addAttributePanel);
		addAttributePanel.setLayout(addAttributePanelLayout);
		// Form layout: the four labels in one column, the fields to their right and stretching to
		// fill the width, then a separator, then the addon checkbox with Ok and Cancel aligned to
		// the trailing edge.
		addAttributePanelLayout.setHorizontalGroup(addAttributePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				addAttributePanelLayout.createSequentialGroup().addContainerGap().add(
						addAttributePanelLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator4,
								GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE).add(
								addAttributePanelLayout.createSequentialGroup().add(
										addAttributePanelLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel4).add(jLabel3)
												.add(jLabel5).add(jLabel6)).addPreferredGap(LayoutStyle.RELATED).add(
										addAttributePanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
												addAttributePanelLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED)
														.add(attributeCategory, 0, 241, Short.MAX_VALUE)).add(attributeName,
												GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE).add(attributeValue,
												GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE).add(GroupLayout.TRAILING, attributeDescription,
												GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)))
								.add(GroupLayout.TRAILING,
										addAttributePanelLayout.createSequentialGroup().add(asAddonCheckBox).addPreferredGap(
												LayoutStyle.RELATED, 121, Short.MAX_VALUE).add(newAbilityOk).addPreferredGap(
												LayoutStyle.RELATED).add(newAbilityCancel))).addContainerGap()));
		addAttributePanelLayout.setVerticalGroup(addAttributePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				addAttributePanelLayout.createSequentialGroup().addContainerGap().add(
						addAttributePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(attributeName,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.RELATED).add(
						addAttributePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(attributeValue,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.RELATED).add(
						addAttributePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5).add(attributeDescription,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.RELATED).add(
						addAttributePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(attributeCategory,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.RELATED).add(
						jSeparator4,
						GroupLayout.PREFERRED_SIZE,
						10,
						GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(
								addAttributePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(newAbilityCancel).add(
										newAbilityOk).add(asAddonCheckBox)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jLabel8.setText("Warning:");

		jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel9.setText("This attribute will be remove permanently!!! Are you sure?");

		jButton5.setText("No");
		// No only closes the confirmation. Yes, below, does the actual removal.
		jButton5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				noRemove(evt);
			}
		});

		jButton7.setText("Yes");
		jButton7.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				yesRemove(evt);
			}
		});

		GroupLayout removePanelLayout = new GroupLayout(removePanel);
		removePanel.setLayout(removePanelLayout);
		// Confirmation layout: warning label, message, separator, then the Yes and No buttons at
		// the trailing edge.
		removePanelLayout.setHorizontalGroup(removePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				removePanelLayout.createSequentialGroup().addContainerGap().add(
						removePanelLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 385,
								Short.MAX_VALUE).add(jLabel9, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE).add(jLabel8).add(
								GroupLayout.TRAILING,
								removePanelLayout.createSequentialGroup().add(jButton7).addPreferredGap(LayoutStyle.RELATED).add(
										jButton5))).addContainerGap()));
		removePanelLayout.setVerticalGroup(removePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				removePanelLayout.createSequentialGroup().addContainerGap().add(jLabel8).add(18, 18, 18).add(jLabel9).add(18, 18, 18)
						.add(jSeparator6, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED).add(removePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(jButton5)
								.add(jButton7)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jLabel1.setText("Placement:");

		// Any change of placement, made by the user or through the shared model, goes through
		// categoryChanged.
		categoryComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				categoryChanged(evt);
			}
		});

		showAllCheckbox.setText("show all");
		showAllCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showAllAbilities(evt);
			}
		});

		jButton1.setText("Add...");
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addAbility(evt);
			}
		});

		jButton2.setText("Remove...");
		jButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				removeAbility(evt);
			}
		});

		jButton3.setText("Edit...");
		jButton3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editAbility(evt);
			}
		});

		jLabel2.setText("Description:");

		// Disabled so that it only shows the selected attribute's description and cannot be
		// edited.
		attributeDesc.setEnabled(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Main layout: placement row on top, then the table with the Add, Remove and Edit buttons
		// to its right, then the description label and field.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jSeparator1, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
						layout.createParallelGroup(GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(attributeDesc, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
										.addContainerGap()).add(
								layout.createSequentialGroup().add(jLabel2).addContainerGap()).add(
								layout.createSequentialGroup().add(attributesScrollPanel, GroupLayout.DEFAULT_SIZE, 500,
										Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
										layout
												.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jButton1).add(
														GroupLayout.TRAILING, jButton2).add(GroupLayout.TRAILING, jButton3))
										.addContainerGap()).add(GroupLayout.TRAILING,
								layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.UNRELATED).add(
										categoryComboBox, 0, 455, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
										showAllCheckbox).add(16, 16, 16)).add(GroupLayout.TRAILING,
								layout.createSequentialGroup().add(jSeparator2, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
										.addContainerGap()))));

		// Gives the three action buttons the same width regardless of their labels.
		layout.linkSize(new Component[] { jButton1, jButton2, jButton3 }, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(GroupLayout.BASELINE).add(showAllCheckbox).add(categoryComboBox,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel1))
						.addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
								layout.createParallelGroup(GroupLayout.LEADING).add(
										layout.createSequentialGroup().add(jButton1).addPreferredGap(LayoutStyle.RELATED).add(jButton2)
												.addPreferredGap(LayoutStyle.RELATED).add(jButton3).add(14, 14, 14).add(jSeparator1,
														GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)).add(
										attributesScrollPanel, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)).addPreferredGap(
								LayoutStyle.RELATED).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(attributeDesc,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
	}

	/**
	 * Sets add mode and clears the text fields before showing the form, so the validators and
	 * okNewAttribute treat what is typed as a new attribute.
	 */
	private void addAbility(ActionEvent evt)
	{
		actionStatus = ACTION_ADD;
		clearAddAbilityPanel();
		modalJDialog = ModalJDialog.createModalJDialog(this, addAttributePanel);
		modalJDialog.packAndShow();
	}

	/**
	 * Shows only the confirmation. The row to remove is read when Yes is pressed, from the table
	 * selection at that moment.
	 */
	private void removeAbility(ActionEvent evt)
	{
		modalJDialog = ModalJDialog.createModalJDialog(this, removePanel);
		modalJDialog.packAndShow();
	}

	/**
	 * Does nothing when no row is selected. The cells are read by header text in the same way as
	 * in valueChanged.
	 */
	private void editAbility(ActionEvent evt)
	{
		int selectedRow = currentTable.getSelectedRow();
		if (selectedRow != -1)
		{
			String name = null;
			String value = null;
			boolean isAddon = false;

			int columnCount = currentTable.getColumnCount();
			for (int i = 0; i < columnCount; i++)
			{
				String headerValue = (String) currentTable.getColumnModel().getColumn(i).getHeaderValue();
				if (headerValue.equals("Name"))
					name = (String) currentTable.getValueAt(selectedRow, i);
				else if (headerValue.equals("Value"))
					value = (String) currentTable.getValueAt(selectedRow, i);
				else if (headerValue.equals("Placement"))
				{
					String valueAt = (String) currentTable.getValueAt(selectedRow, i);
				}
				else if (headerValue.equals("Addon"))
					isAddon = ((String) currentTable.getValueAt(selectedRow, i)).equals("YES") ? true : false;
			}

			// If no attribute matches, the error is logged, no dialog opens, and actionStatus
			// keeps its previous value.
			editedAttribute = attributesList.findAttribute(name, value);
			if (editedAttribute != null)
			{
				actionStatus = ACTION_EDIT;
				// The category is looked up by name so that the combo selects the list's own
				// CategoryAttributes entry, which setSelectedItem can match.
				CategoryAttributes categoryAbilities = attributesList.findByName(editedAttribute
						.getAttributeCategory().getName());

				attributeName.setText(editedAttribute.getPropertyName());
				attributeValue.setText(editedAttribute.getPropertyValue());
				attributeDescription.setText(editedAttribute.getDescription());
				// The model is shared, so this call also changes the selection that the main
				// placement combo reports.
				attributeCategory.setSelectedItem(categoryAbilities);
				asAddonCheckBox.setSelected(isAddon);

				modalJDialog = ModalJDialog.createModalJDialog(this, addAttributePanel);
				modalJDialog.packAndShow();
			}
			else
				log.error("Ability (edit): name=" + name + ", value=" + value + " not found");
		}
	}

	/**
	 * When checked, the combo box is disabled and the entries of every category are copied into
	 * one new Attributes container named "all". When unchecked, showAttributes re-enables the
	 * combo and shows the selected category.
	 */
	private void showAllAbilities(ActionEvent evt)
	{
		if (showAllCheckbox.isSelected())
		{
			categoryComboBox.setEnabled(false);
			Attributes list = new Attributes("all");
			for (CategoryAttributes categoryAbilities : attributesList)
				list.addAll(categoryAbilities.getData());

			// The merged container becomes the table's model. yesRemove depends on this when it
			// casts the model back to Attributes.
			currentTable = Attributes.createJXTable(list);
			currentTable.getSelectionModel().addListSelectionListener(this);
			attributesScrollPanel.setViewportView(currentTable);
		}
		else
			showAttributes();
	}

	/**
	 * A change of selection sends a DESELECTED event and then a SELECTED event. Acting only on
	 * SELECTED rebuilds the table once per change. While show all is checked, the merged table
	 * stays as it is.
	 */
	private void categoryChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			if (showAllCheckbox.isSelected())
			{
			}
			else
				showAttributes();
	}

	/**
	 * Reads the form, then adds or edits depending on actionStatus. If no placement is selected,
	 * nothing changes, but the dialog still closes.
	 */
	private void okNewAttribute(ActionEvent evt)
	{
		String name = attributeName.getText();
		String value = attributeValue.getText();
		String desc = attributeDescription.getText();
		CategoryAttributes categoryAbilities = (CategoryAttributes) attributeCategory.getSelectedItem();

		if (categoryAbilities != null)
		{
			if (actionStatus == ACTION_ADD)
			{
				log.debug("Adding attribute: " + "");
				// The new attribute goes into the category chosen in the placement combo. This
				// step does not change any configuration.
				categoryAbilities.add(new Attribute(name, value, categoryAbilities.getAttributeCategory(), desc,
						asAddonCheckBox.isSelected()));
			}
			else if (actionStatus == ACTION_EDIT)
			{
				// The old pair must be saved before the setters below run, because the
				// configuration copies are found by their old name and value.
				String oldName = editedAttribute.getPropertyName();
				String oldValue = editedAttribute.getPropertyValue();

				log.debug("Edit attribute OK " + "");
				// Compares the category objects by reference. Only when they differ is the
				// attribute moved out of the old category's list and into the new one.
				if (editedAttribute.getAttributeCategory() != categoryAbilities.getAttributeCategory())
				{
					CategoryAttributes oldCategoryAttributes = attributesList.findByName(editedAttribute
							.getAttributeCategory().getName());
					oldCategoryAttributes.remove(editedAttribute);

					CategoryAttributes newCategoryAttributes = attributesList.findByName(categoryAbilities
							.getAttributeCategory().getName());
					newCategoryAttributes.add(editedAttribute);
				}

				editedAttribute.setPropertyName(name);
				editedAttribute.setPropertyValue(value);
				editedAttribute.setDescription(desc);
				editedAttribute.setAttributeCategory(categoryAbilities.getAttributeCategory());
				editedAttribute.setAddon(asAddonCheckBox.isSelected());

				// find configuration equals edited attribute
				for (Configuration configuration : nbProject.getProjectProperties().getConfigurationPropertiesMap().keySet())
				{
					Attribute configurationAttribute = nbProject.getProjectProperties()
							.getConfigurationPropertiesMap().get(configuration).getConfigurationAttributes().findAttribute(
							oldName, oldValue);

					if (configurationAttribute != null)
					{
						configurationAttribute.setPropertyName(name);
						configurationAttribute.setPropertyValue(value);
						configurationAttribute.setDescription(desc);
						configurationAttribute.setAttributeCategory(categoryAbilities.getAttributeCategory());
						configurationAttribute.setAddon(asAddonCheckBox.isSelected());
					}
				}

				// Attributes are changed in place and no model event is fired, so the table is
				// repainted to show the new values.
				currentTable.repaint();
			}
		}

		modalJDialog.close();
	}

	/**
	 * Closes without any change. The typed text stays in the fields until addAbility clears them
	 * or editAbility overwrites them.
	 */
	private void cancelNewAttribute(ActionEvent evt)
	{
		modalJDialog.close();
	}

	private void attributeValueChanged(CaretEvent evt)
	{
		String name = attributeName.getText();
		String value = attributeValue.getText();

		// Ok stays disabled while the name is empty or another attribute already uses this
		// name/value pair. In edit mode, a match on editedAttribute itself does not count.
		if ((name.length() == 0)
				|| (actionStatus == ACTION_ADD && attributesList.findAttribute(name, value) != null)
				|| (actionStatus == ACTION_EDIT && attributesList.findAttribute(name, value) != null && attributesList.findAttribute(
						name, value) != editedAttribute))
		{
			// In add mode with name "A" and value "1", an existing A/1 disables Ok and turns both
			// fields red. In edit mode, leaving the pair unchanged finds editedAttribute itself,
			// so Ok stays enabled.
			newAbilityOk.setEnabled(false);
			attributeName.setForeground(Color.RED);
			attributeValue.setForeground(Color.RED);
		}
		else
		{
			newAbilityOk.setEnabled(true);
			attributeName.setForeground(Color.BLACK);
			attributeValue.setForeground(Color.BLACK);
		}
	}

	private void noRemove(ActionEvent evt)
	{
		modalJDialog.close();
	}

	private void yesRemove(ActionEvent evt)
	{
		// The dialog is closed first. The table selection is still in place, so the row can be
		// read after the dialog is gone.
		modalJDialog.close();

		int selectedRow = currentTable.getSelectedRow();
		if (selectedRow != -1)
		{
			String name = null;
			String value = null;

			int columnCount = currentTable.getColumnCount();
			for (int i = 0; i < columnCount; i++)
			{
				String headerValue = (String) currentTable.getColumnModel().getColumn(i).getHeaderValue();
				if (headerValue.equals("Name"))
					name = (String) currentTable.getValueAt(selectedRow, i);
				else if (headerValue.equals("Value"))
					value = (String) currentTable.getValueAt(selectedRow, i);
				else if (headerValue.equals("Placement"))
				{
					String valueAt = (String) currentTable.getValueAt(selectedRow, i);
				}
			}

			// The category is found from the name and value joined into one string, so name "A"
			// and value "1" are passed as "A1".
			CategoryAttributes ca = attributesList.findCategoryAttribiutes(name + value);
			if (ca != null)
			{
				// remove selected attribute
				Attribute attribute = attributesList.findAttribute(name, value);

				log.debug("Removing ability: " + attribute);

				// Removed from its category first, then from each configuration, using the same
				// attribute object for each removal.
				ca.remove(attribute);

				// remove above attribute in all configurations
				for (Configuration configuration : nbProject.getProjectProperties().getConfigurationPropertiesMap().keySet())
				{
					nbProject.getProjectProperties().getConfigurationPropertiesMap().get(configuration)
							.getConfigurationAttributes().removeAttribute(attribute);
				}

				// The show-all view uses a separate merged container, so the attribute must also
				// be removed from the table's own model for the row to disappear.
				if (showAllCheckbox.isSelected())
					((Attributes) currentTable.getModel()).remove(attribute);
			}
			else
				log.error("Ability (remove): name=" + name + ", value=" + value + " not found");
		}
	}

	/**
	 * Applies the same check as attributeValueChanged, because the name field has its own caret
	 * listener. Ok therefore reflects the latest edit in either field.
	 */
	private void attributeNameChanged(CaretEvent evt)
	{
		String name = attributeName.getText();
		String value = attributeValue.getText();

		// For example, with the name field empty the first test already fails the check: Ok is
		// disabled and both fields turn red, whatever the value holds.
		if ((name.length() == 0)
				|| (actionStatus == ACTION_ADD && attributesList.findAttribute(name, value) != null)
				|| (actionStatus == ACTION_EDIT && attributesList.findAttribute(name, value) != null && attributesList.findAttribute(
						name, value) != editedAttribute))
		{
			newAbilityOk.setEnabled(false);
			attributeName.setForeground(Color.RED);
			attributeValue.setForeground(Color.RED);
		}
		else
		{
			newAbilityOk.setEnabled(true);
			attributeName.setForeground(Color.BLACK);
			attributeValue.setForeground(Color.BLACK);
		}
	}

}
