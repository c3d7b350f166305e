/*
 * Presents a list of DiacriticalCharacter rows as a three-column table: native character, codes
 * info, description.
 */
package com.lannolor.nbtool.language;

import com.lannolor.gui.model.ArrayListTableModel;

public class DiacriticalCharacters extends ArrayListTableModel<DiacriticalCharacter>{
	
	public static final String ASCII_CHAR = "Unicode";
	public static final String DESC = "Description";
	public final static String NATIVE_CHAR = "Char";

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// Column order is native character, codes info and description; any other index gets the
		// name "unknown".
		return (columnIndex == 0)?NATIVE_CHAR:
			(columnIndex == 1)?ASCII_CHAR:
				(columnIndex == 2)?
						DESC:"unknown";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row is taken straight from the underlying list; columns outside 0..2 give
		// "unknownValue".
		DiacriticalCharacter character = get(rowIndex);
		return 	columnIndex == 0?character.getNativeCharacter():
			columnIndex == 1?character.getCodesInfo():
				columnIndex == 2?character.getDescription():"unknownValue";
	}
	
}
