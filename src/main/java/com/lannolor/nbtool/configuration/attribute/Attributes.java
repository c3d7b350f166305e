/*
 * Shows a list of Attribute rows in a table, one attribute per row, with the column chosen by
 * index. The list's own name is its Searchable key, so a parent model can find a list by name,
 * while findAttribute finds an attribute inside it by its name+value key.
 */
package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;

import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

/**
 * Table model of attributes with four columns. Two lists are equal, hash alike and sort by their
 * name alone, whatever attributes they hold.
 */
public class Attributes extends ArrayListTableModel<Attribute> implements Searchable<Attributes>
{
  public final static String COLUMN_NAME = "Name";
  public final static String COLUMN_VALUE = "Value";
  public final static String COLUMN_PLACEMENT = "Placement";
  public final static String COLUMN_ADDON = "Addon";
  protected String name;

  public Attributes(String name)
  {
    this.name=name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * The lookup key is name and value joined with no separator, as Attribute.toFindNameString.
   */
  public Attribute findAttribute(String name, String value)
  {
    // For name "MIDlet-Version" and value "1.0.0" the key is "MIDlet-Version1.0.0". With no
    // separator, name "ab" with value "c" and name "a" with value "bc" give the same key "abc".
    return findByName(name+value);
  }

  public String toFindNameString()
  {
    return name;
  }

  public int compareTo(Attributes o)
  {
    return name.compareTo(o.getName());
  }

  @Override
  public int getColumnCount()
  {
    return 4;
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    // Indexes outside 0 to 3 return "unknownColumnName" rather than throwing.
    return (columnIndex==0)?COLUMN_NAME:(columnIndex==1)?COLUMN_VALUE
           :(columnIndex==2)?COLUMN_PLACEMENT:(columnIndex==3)?COLUMN_ADDON:"unknownColumnName";
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // An out-of-range row fails in data.get. Column 2 needs a non-null category on the attribute.
    Attribute attribute=data.get(rowIndex);
    return (columnIndex==0)?attribute.getPropertyName():(columnIndex==1)?attribute.getPropertyValue()
             :(columnIndex==2)?attribute.getAttributeCategory().getName()
             :(columnIndex==3)?(attribute.isAddon()?"YES":"NO"):"unknownValue";
  }

  @Override
  public int hashCode()
  {
    return name.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean same=false;
    if(obj!=null && getClass()==obj.getClass())
    {
      same=name.equals(((Attributes)obj).getName());
    }
    return same;
  }

  /**
   * The table shows the given model directly, and only one row can be selected at a time.
   */
  public static JXTable createJXTable(Attributes model)
  {
      JXTable table=new JXTable();
      table.setModel(model);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      return table;
  }
}
