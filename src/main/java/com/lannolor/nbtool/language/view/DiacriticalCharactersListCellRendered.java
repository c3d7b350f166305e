/*
 * Renders a list entry holding a DiacriticalCharacter as one line: the native character, the ASCII
 * form in brackets, then the description.
 */
package com.lannolor.nbtool.language.view;

import com.lannolor.nbtool.language.DiacriticalCharacter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DiacriticalCharactersListCellRendered implements ListCellRenderer
{

  private JLabel component = new JLabel();

  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
  {
    // Null or other values get empty text; colours and opacity keep whatever the previous call
    // set.
    if ( value != null && value instanceof DiacriticalCharacter )
    {
      DiacriticalCharacter diacriticalCharacters = (DiacriticalCharacter)value;
    component.setText( diacriticalCharacters.getNativeCharacter() + " [" + diacriticalCharacters.getAsciiCharacter() + "] " +
      diacriticalCharacters.getDescription() );
    component.setOpaque( true );
    component.setForeground( isSelected ? list.getSelectionForeground() : Color.BLACK );
    component.setBackground( isSelected ? list.getSelectionBackground() : Color.WHITE );
    }
    else
    {
      component.setText( "");
    }
    return component;
  }

}
