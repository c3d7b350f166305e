package com.lannolor.nbtool.build.attribute;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.configuration.attribute.Attribute;

import java.util.Iterator;

/**
 * Lays the attributes out row by row over two columns, so cell (row, col) holds item 2*row + col.
 */
public class AttributeAddonsModel 
	extends ArrayListTableModel<Attribute> 
	implements Searchable<AttributeAddonsModel> {

	
	
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return "unknown";
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// With 5 attributes, cell (2, 1) maps to index 5, which is past the end, so the cell is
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
		// Rounds up, so 5 attributes need 3 rows and 4 need 2.
		return getSize() % getColumnCount() == 0 ? getSize() / getColumnCount() : getSize() / getColumnCount() + 1;
	}

	public String toFindNameString() {
		return "attributeAddons";
	}

	@Override
	public int compareTo(AttributeAddonsModel o) {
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
			Attribute attribute = (Attribute) iterator.next();
			attribute.setSelected(false);
		}
		
	}

}
