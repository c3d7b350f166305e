/*
 * Pairs the name and value held by StringProperty with selection, add-on and description flags
 * used by the add-on tables. Equality, hashing and the find key all use only name and value, so
 * selection, category and description never change how an attribute is looked up. Ordering uses
 * the full "Name: value" text instead.
 */
package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.configuration.ability.AbilityCategory;
import com.lannolor.nbtool.core.impl.StringProperty;

/**
 * A JAD or MANIFEST attribute whose identity is name plus value. The category is its placement.
 */
public class Attribute extends StringProperty implements Searchable<Attribute>
{
  public final static String SEPARATOR=": ";

  private boolean selected;
  private boolean addon;
  /**
   * The only constructor always overwrites this default, even with null.
   */
  private String description="unknown";
  private AbilityCategory attributeCategory;

  public Attribute(String name, String value, AbilityCategory attributeCategory, String description, boolean addon)
  {
    // A null value becomes empty, so value is never null after construction.
    super(name,value==null?"":value);
    this.attributeCategory=attributeCategory;
    this.description=description;
    this.addon=addon;
  }

  public AbilityCategory getAttributeCategory()
  {
    return attributeCategory;
  }

  public void setAttributeCategory(AbilityCategory attributeCategory)
  {
    this.attributeCategory=attributeCategory;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description=description;
  }

  public boolean isAddon()
  {
    return addon;
  }

  public void setAddon(boolean addon)
  {
    this.addon=addon;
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
   * For example, "MIDlet-Version" and "1.0.0" give "MIDlet-Version1.0.0".
   */
  public String toFindNameString()
  {
    return name+value;
  }

  /**
   * One manifest line without its line end, e.g. "MIDlet-Version: 1.0.0".
   */
  public String getAsPropertyValue()
  {
    return name+SEPARATOR+value;
  }

  @Override
  public String toString()
  {
    return getAsPropertyValue();
  }

  @Override
  public int hashCode()
  {
    // Hashes the same text that toFindNameString returns, which agrees with equals comparing name
    // and value.
    return (name+value).hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean same=false;
    // The getClass test means an instance of a subclass never equals a plain Attribute, even with
    // the same name and value.
    if(obj!=null && getClass()==obj.getClass())
    {
      Attribute other=(Attribute)obj;
      same=name.equals(other.getPropertyName()) && value.equals(other.getPropertyValue());
    }
    return same;
  }

  public int compareTo(Attribute o)
  {
    // Compares the whole "Name: value" line, so the separator itself takes part in the ordering.
    return getAsPropertyValue().compareTo(o.getAsPropertyValue());
  }
}
