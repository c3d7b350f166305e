/*
 * A named category for abilities, whose equality, hash code and order use only the name.
 */
package com.lannolor.nbtool.configuration.ability;

import com.lannolor.gui.model.Searchable;

public class AbilityCategory implements Searchable<AbilityCategory>
{
  private String name;

  public AbilityCategory(String name)
  {
    this.name=name;
  }

  public String getName()
  {
    return name;
  }

  public String toFindNameString()
  {
    return name;
  }

  @Override
  public int hashCode()
  {
    return name.hashCode();
  }

  @Override
  public String toString()
  {
    return name;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean same=false;
    if(obj!=null && getClass()==obj.getClass())
    {
      AbilityCategory other=(AbilityCategory)obj;
      // equals accepts two null names, but hashCode and compareTo call methods on name and so need
      // it non-null.
      if(name==other.name || (name!=null && name.equals(other.name)))
      {
        same=true;
      }
    }
    return same;
  }

  public int compareTo(AbilityCategory o)
  {
    return name.compareTo(o.name);
  }
}
