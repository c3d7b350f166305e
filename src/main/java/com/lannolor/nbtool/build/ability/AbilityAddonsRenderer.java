package com.lannolor.nbtool.build.ability;

import com.lannolor.nbtool.configuration.ability.Ability;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * One checkbox is shared by all Ability cells, so every call sets its full state. Otherwise values
 * left from the previous cell would show.
 */
public class AbilityAddonsRenderer implements TableCellRenderer {

	private static Logger log = Logger.getLogger(AbilityAddonsRenderer.class);
	

	private JLabel labelComponent = new JLabel();
	private JCheckBox checkboxComponent = new JCheckBox();
	

	
	/**
	 * Whether the check boxes are enabled
	 * @param enabled
	 */
	public AbilityAddonsRenderer(boolean enabled) {
		super();
		// Set once here. The enabled flag then picks the text colour on each render.
		checkboxComponent.setEnabled(enabled);
	}




	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		JComponent component = labelComponent;
		
		if (value instanceof Ability) {
			Ability ability = (Ability)value;
			checkboxComponent.setSelected(ability.isSelected());
			checkboxComponent.setText(ability.getAsPropertyValue());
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
			// Non-Ability values, null included, render as a blank label.
			labelComponent.setText("");
			component = labelComponent;
		}
		
		return component;
	}

	

}
