package com.lannolor.nbtool.build.attribute;

import com.lannolor.nbtool.build.AddonsActionListener;
import com.lannolor.nbtool.configuration.attribute.Attribute;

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
 * Edits an Attribute cell with a checkbox. Toggling writes the state straight into the Attribute and
 * notifies the listener, so getCellEditorValue only hands the same object back.
 */
public class AttributeAddonsEditor extends AbstractCellEditor implements
		TableCellEditor {

	Attribute attribute;
	JCheckBox checkboxComponent = new JCheckBox();
	AddonsActionListener itemListener;
	Map<String, JCheckBox> checkboxMap;
	public AttributeAddonsEditor(AddonsActionListener listener) {
		super();
		itemListener = listener;
		checkboxMap = new HashMap<String, JCheckBox>();
		// The handlers read the fields attribute and checkboxComponent when they fire, so they act on
		// whichever attribute is being edited at that moment.
		checkboxComponent.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
            	if (attribute != null) {
            		attribute.setSelected(checkboxComponent.isSelected());
                	itemListener.attributeAddonsChanged(e, attribute);
            	}
            	
            	// Each toggle ends editing at once, so no editor stays open between clicks.
            	stopCellEditing();
            }
        });
	}
	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) {
		
		// A value that is not an Attribute gets the last used checkbox and leaves attribute unchanged.
		Component component = checkboxComponent;
		if (value instanceof Attribute) {
			attribute = (Attribute)value;
			
			// one checkbox per attribute, reused between edits
			checkboxComponent = checkboxMap.get(attribute.toFindNameString());
			// An attribute's checkbox is keyed by toFindNameString, so attributes with equal names share
			// one box.
			if (checkboxComponent == null) {
				checkboxComponent = new JCheckBox();
				checkboxComponent.addItemListener(new java.awt.event.ItemListener() {
		            public void itemStateChanged(java.awt.event.ItemEvent e) {
		            	if (attribute != null) {
		            		attribute.setSelected(checkboxComponent.isSelected());
		                	itemListener.attributeAddonsChanged(e, attribute);
		            	}
		            	
		            	stopCellEditing();
		            }
		        });
				 checkboxMap.put(attribute.toFindNameString(), checkboxComponent);
			}
			
			// If the cached box differs from the attribute, this fires the item listener, which
			// writes the same value back and notifies the listener.
			checkboxComponent.setSelected(attribute.isSelected());
			checkboxComponent.setText(attribute.getAsPropertyValue());
			checkboxComponent.setOpaque(true);
			checkboxComponent.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
			checkboxComponent.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
			component = checkboxComponent;
		}
		return component;
	}


	@Override
	public Object getCellEditorValue() {
		return attribute;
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
