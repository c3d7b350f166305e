/*
 * Holds a named list of Ability entries and shows it as a three-column Swing table model: ability
 * name, optional value and category name. Lookups join name and value into one key. Equality, hash
 * and ordering of lists use only the list name, so two lists with the same name count as equal
 * whatever they contain. createJXTable wraps a model in a single-selection JXTable. main fills a
 * demo list from two categories and shows it in a test frame.
 */
package com.lannolor.nbtool.configuration.ability;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.testframe.ButtonTestAction;
import com.lannolor.testframe.TestFrame;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class Abilities extends ArrayListTableModel<Ability> implements Searchable<Abilities>
{
  private static Logger log = Logger.getLogger(Abilities.class);
  public final static String COLUMN_NAME = "Ability";
  public final static String COLUMN_VALUE = "Value (optional)";
  public final static String COLUMN_CATEGORY = "Category";
  /**
   * Matches a lowercase s followed by exactly two digits, for example s60.
   */
  public final static String SERIES_REGEXP = "[s]\\d\\d";
  protected String name;

  public Abilities(String name)
  {
    this.name=name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * The key is name and value joined, the same string Ability.toFindNameString gives, so
   * findByName("midp","2.0") searches for "midp2.0" and an empty value searches by the bare name.
   */
  public Ability findByName(String name, String value)
  {
    return super.findByName(name+value);
  }


  public String toFindNameString()
  {
    return name;
  }

  public int compareTo(Abilities o)
  {
    return name.compareTo(o.getName());
  }


  @Override
  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    // Indices 0 to 2 map to the three column constants; any other index gets a placeholder name
    // instead of an exception.
    return (columnIndex==0)?COLUMN_NAME:(columnIndex==1)?COLUMN_VALUE
           :(columnIndex==2)?COLUMN_CATEGORY:"unknownColumnName";
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // rowIndex is a model index, so a sorted JXTable view must convert its row first, as main's
    // okAction does. Column 2 dereferences the category, so every row needs a non-null category.
    Ability ability=data.get(rowIndex);
    return (columnIndex==0)?ability.getPropertyName():(columnIndex==1)?ability.getPropertyValue()
             :(columnIndex==2)?ability.getAbilityCategory().getName():"unknownValue";
  }

  @Override
  public int hashCode()
  {
    // Hash and equality use only the list name, matching compareTo.
    return name.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean same=false;
    if(obj!=null && getClass()==obj.getClass())
    {
      Abilities other=(Abilities)obj;
      same=name.equals(other.getName());
    }
    return same;
  }

  public static JXTable createJXTable(Abilities model)
  {
      JXTable table=new JXTable();
      table.setModel(model);
      // Single selection means at most one selected row, which okAction reads.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      return table;
  }

  public static void main(String[] args)
  {
      ApplicationConfig.setupStandardOutputTraceLogger();
      Abilities  abilities=new Abilities("robo");
      AbilityCategory ac1=new  AbilityCategory("kat1");
      AbilityCategory ac2=new  AbilityCategory("kat2");

      // midp, cldc and frameNumber each appear with several values, so some rows differ only in
      // value and category.
      abilities.add(new Ability("midp","1.0",ac2));
      abilities.add(new Ability("midp","2.0",ac2));
      abilities.add(new Ability("cldc","1.0",ac1));
      abilities.add(new Ability("cldc","1.1",ac1));
      abilities.add(new Ability("frameNumber","frames 2",ac1));
      abilities.add(new Ability("frameNumber","frames 3",ac2));
      abilities.add(new Ability("frameNumber","frames 4",ac2));

      final JXTable table=createJXTable(abilities);
      TestFrame.show(table, new ButtonTestAction()
        {
            @Override
            public void okAction()
            {
                System.out.println("okAction");
                Abilities ab=(Abilities)table.getModel();
                int row=table.getSelectedRow();
                log.debug("row = " + row);
                // The table may be sorted, so the view row is mapped back to the model index
                // before reading data; no selected row stays -1.
                int index=row==-1 ? -1 : table.convertRowIndexToModel(row);
                log.debug("index = "+index);
                if(index!=-1)
                {
                  Ability a=ab.get(index);
                  log.debug("a = "+a);
                }
            }
            @Override
            public void cancelAction()
            {
            }
        }, false);
  }
}
