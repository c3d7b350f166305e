package com.lannolor.nbtool.build.attribute;

import com.lannolor.nbtool.configuration.attribute.Attribute;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * One checkbox is shared by all Attribute cells, so every call sets its full state. Otherwise values
 * left from the previous cell would show.
 */
public class AttributeAddonsRenderer implements TableCellRenderer {

	private static Logger log = Logger.getLogger(AttributeAddonsRenderer.class);
	

	private JLabel labelComponent = new JLabel();
	private JCheckBox checkboxComponent = new JCheckBox();
	

	
	/**
	 * Whether the check boxes are enabled
	 * @param enabled
	 */
	public AttributeAddonsRenderer(boolean enabled) {
		super();
		// Set once here. The enabled flag then picks the text colour on each render.
		checkboxComponent.setEnabled(enabled);
	}




	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		JComponent component = labelComponent;
		
		if (value instanceof Attribute) {
			Attribute attribute = (Attribute)value;
			checkboxComponent.setSelected(attribute.isSelected());
			checkboxComponent.setText(attribute.getAsPropertyValue());
			checkboxComponent.setOpaque(true);
			
			if (checkboxComponent.isEnabled()) {
				checkboxComponent.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);	
			} else {
				// Disabled checkboxes get dark grey text even in a selected row.
				checkboxComponent.setForeground(Color.DARK_GRAY);
			}
			checkboxComponent.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
			component = checkboxComponent;
		} else {
			// Non-Attribute values, null included, render as a blank label.
			labelComponent.setText("");
			component = labelComponent;
		}
		
		return component;
	}

	

}
