/*
 * Ties an Attributes list to the category of its entries. The one-argument constructor names the
 * list after the category, so AttributesList finds a placement's list by that name.
 */
package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.nbtool.configuration.ability.AbilityCategory;

/**
 * Attribute list of one placement (JAD, MANIFEST or both).
 */
public class CategoryAttributes extends Attributes
{
  private AbilityCategory attributeCategory;

  public CategoryAttributes(AbilityCategory attributeCategory)
  {
    this(attributeCategory.getName(),attributeCategory);
  }

  public CategoryAttributes(String name, AbilityCategory attributeCategory)
  {
    super(name);
    this.attributeCategory=attributeCategory;
  }

  public AbilityCategory getAttributeCategory()
  {
    return attributeCategory;
  }
}
