/*
 * Represents one named ability with an optional value, a category, a description and a selection
 * flag. Its identity is the name and value pair: equality, hash code, lookup key and sort order
 * all derive from them. The category, description and selection never tell two abilities apart.
 */
package com.lannolor.nbtool.configuration.ability;

import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.core.impl.StringProperty;

public class Ability extends StringProperty implements Searchable<Ability>
{
  public final static String SEPARATOR="=";

  private boolean selected;
  /**
   * Stays "unknown" unless the four-argument constructor or setDescription supplies one.
   */
  private String description="unknown";
  private AbilityCategory abilityCategory;

  public Ability(String name, String value, AbilityCategory abilityCategory)
  {
    super(name,value);
    this.abilityCategory=abilityCategory;
  }

  public Ability(String name, AbilityCategory abilityCategory)
  {
    this(name,"",abilityCategory);
  }

  public Ability(String name, String value, AbilityCategory abilityCategory, String description)
  {
    this(name,value,abilityCategory);
    this.description=description;
  }

  public AbilityCategory getAbilityCategory()
  {
    return abilityCategory;
  }

  public void setAbilityCategory(AbilityCategory abilityCategory)
  {
    this.abilityCategory=abilityCategory;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description=description;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected=selected;
  }

  /**
   * Name and value joined, so "midp" and "2.0" give "midp2.0"; Abilities.findByName builds the
   * same key.
   */
  public String toFindNameString()
  {
    return name+value;
  }

  /**
   * Gives "midp=2.0", or just "cldc" when the value is empty; value must not be null.
   * ConfigurationAbilities joins these with commas and splits them again on this separator.
   */
  public String getAsPropertyValue()
  {
    StringBuilder sb=new StringBuilder();
    sb.append(name);
    if(!value.equals(""))
    {
      sb.append(SEPARATOR);
      sb.append(value);
    }
    return sb.toString();
  }

  @Override
  public String toString()
  {
    return getAsPropertyValue();
  }

  @Override
  public int hashCode()
  {
    String  hash=name+value;
    return hash.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean same=false;
    if(obj!=null && getClass()==obj.getClass())
    {
      Ability other=(Ability)obj;
      same=name.equals(other.getPropertyName()) && value.equals(other.getPropertyValue());
    }
    return same;
  }

  /**
   * Compares the property strings, so "cldc=1.0" sorts before "cldc=1.1", which sorts before
   * "midp".
   */
  public int compareTo(Ability o)
  {
    return getAsPropertyValue().compareTo(o.getAsPropertyValue());
  }

}
