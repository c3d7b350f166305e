package com.lannolor.nbtool.build.ability;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.configuration.ability.Ability;

import java.util.Iterator;

/**
 * Lays the abilities out row by row over two columns, so cell (row, col) holds item 2*row + col.
 */
public class AbilityAddonsModel 
	extends ArrayListTableModel<Ability> 
	implements Searchable<AbilityAddonsModel> {

	
	
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return "unknown";
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// With 5 abilities, cell (2, 1) maps to index 5, which is past the end, so the cell is
		// empty.
		int index = getColumnCount() * rowIndex + columnIndex;
		return index < this.getSize() ? this.get(index) : null;
	}
	
	private boolean editable = true;
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Empty trailing cells are never editable, even when editable is true.
		return editable && this.getValueAt(rowIndex, columnIndex) != null;
	}
	
	@Override
	public int getRowCount() {
		// Rounds up, so 5 abilities need 3 rows and 4 need 2.
		return getSize() % getColumnCount() == 0 ? getSize() / getColumnCount() : getSize() / getColumnCount() + 1;
	}

	public String toFindNameString() {
		return "abilityAddons";
	}

	@Override
	public int compareTo(AbilityAddonsModel o) {
		return toFindNameString().compareTo(o.toFindNameString());
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void deselectAll() {
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			Ability ability = (Ability) iterator.next();
			ability.setSelected(false);
		}
		
	}

}
