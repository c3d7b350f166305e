/*
 * Renders a DiacriticalCharacter table cell as a label whose text depends on which of three named
 * columns it sits in. Cell colours follow the selection state.
 */
package com.lannolor.nbtool.language.view;

import com.lannolor.nbtool.language.DiacriticalCharacter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class CiacriticalCharactersTableCellRenderer implements TableCellRenderer
{

  private static final Logger log = Logger.getLogger( CiacriticalCharactersTableCellRenderer.class );
  
  /**
   * One label is reused for every cell and restyled on each call, so the returned component must
   * not be kept between calls.
   */
  private JLabel component = new JLabel();

  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
  {
    // Every cell value in the table must be a DiacriticalCharacter, or this cast throws.
    DiacriticalCharacter diacriticalCharacters = (DiacriticalCharacter)value;
    // The column is matched by comparing the TableColumn found by header identifier with the one
    // at the view index, so it still works after columns are reordered. JTable.getColumn throws
    // IllegalArgumentException when no column has the identifier it is checked against.
    if ( table.getColumn( "Unicode" ) == table.getColumnModel().getColumn( column ) )
    {
      component.setText( diacriticalCharacters.getAsciiCharacter() );
    }
    else if ( table.getColumn( "Char" ) == table.getColumnModel().getColumn( column ) )
    {
      component.setText( diacriticalCharacters.getNativeCharacter() );
    }
    else if ( table.getColumn( "Description" ) == table.getColumnModel().getColumn( column ) )
    {
      component.setText( diacriticalCharacters.getDescription() );
    }
    component.setOpaque( true );
    component.setForeground( isSelected ? table.getSelectionForeground() : Color.BLACK );
    component.setBackground( isSelected ? table.getSelectionBackground() : Color.WHITE );

    return component;
  }
}
