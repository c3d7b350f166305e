/*
 * Table model that shows game image state prefixes in two columns, state name then short prefix.
 * Any other column index gets the placeholder text "unknown" for its header or "unknownValue" for
 * its cell value.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.lannolor.gui.model.ArrayListTableModel;

public class Prefixes extends ArrayListTableModel<GameImageStatePrefix> {
	public static final String PREFIX_NAME_COLUMN = "Prefix state name";
	public static final String PREFIX_SHORT_COLUMN = "Prefix";

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnIndex == 0 ? PREFIX_NAME_COLUMN : (columnIndex == 1 ? PREFIX_SHORT_COLUMN : "unknown");
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		GameImageStatePrefix gisp = data.get(rowIndex);
		return columnIndex == 0 ? gisp.getStateName() : (columnIndex == 1 ? gisp.getPrefix() : "unknownValue");
	}
}
