package com.lannolor.nbtool.build.ability;

import com.lannolor.nbtool.build.AddonsActionListener;
import com.lannolor.nbtool.configuration.ability.Ability;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits an Ability cell with a checkbox. Toggling writes the state straight into the Ability and
 * notifies the listener, so getCellEditorValue only hands the same object back.
 */
public class AbilityAddonsEditor extends AbstractCellEditor implements
		TableCellEditor {

	Ability ability;
	JCheckBox checkboxComponent = new JCheckBox();
	AddonsActionListener itemListener;
	Map<String, JCheckBox> checkboxMap;
	public AbilityAddonsEditor(AddonsActionListener listener) {
		super();
		itemListener = listener;
		checkboxMap = new HashMap<String, JCheckBox>();
		// The handlers read the fields ability and checkboxComponent when they fire, so they act on
		// whichever ability is being edited at that moment.
		checkboxComponent.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
            	if (ability != null) {
            		ability.setSelected(checkboxComponent.isSelected());
                	itemListener.abilityAddonsChanged(e, ability);
            	}
            	
            	// Each toggle ends editing at once, so no editor stays open between clicks.
            	stopCellEditing();
            }
        });
	}
	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) {
		
		// A value that is not an Ability gets the last used checkbox and leaves ability unchanged.
		Component component = checkboxComponent;
		if (value instanceof Ability) {
			ability = (Ability)value;
			
			// one checkbox per ability, reused between edits
			checkboxComponent = checkboxMap.get(ability.toFindNameString());
			// An ability's checkbox is keyed by toFindNameString, so abilities with equal names share
			// one box.
			if (checkboxComponent == null) {
				checkboxComponent = new JCheckBox();
				checkboxComponent.addItemListener(new java.awt.event.ItemListener() {
		            public void itemStateChanged(java.awt.event.ItemEvent e) {
		            	if (ability != null) {
		            		ability.setSelected(checkboxComponent.isSelected());
		                	itemListener.abilityAddonsChanged(e, ability);
		            	}
		            	
		            	stopCellEditing();
		            }
		        });
				 checkboxMap.put(ability.toFindNameString(), checkboxComponent);
			}
			
			// If the cached box differs from the ability, this fires the item listener, which
			// writes the same value back and notifies the listener.
			checkboxComponent.setSelected(ability.isSelected());
			checkboxComponent.setText(ability.getAsPropertyValue());
			checkboxComponent.setOpaque(true);
			checkboxComponent.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
			checkboxComponent.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
			component = checkboxComponent;
		}
		return component;
	}


	@Override
	public Object getCellEditorValue() {
		return ability;
	}
	
	

	 /**
	  * Any non-mouse event starts editing.
	  */
	 public boolean isCellEditable(java.util.EventObject evt) {
		 boolean result = true;
		 if (evt instanceof java.awt.event.MouseEvent) {
			 int clickCount = 1;
			 if (((MouseEvent)evt).getClickCount() < clickCount) {
				 result = false;
			 }
		 }
		 return result;
	 }

}
