/*
 * Ties an ability list to its category; the one-argument constructor names the list after the
 * category, while the other lets the name differ.
 */
package com.lannolor.nbtool.configuration.ability;

public class CategoryAbilities extends Abilities
{
  private AbilityCategory abilityCategory;

  public CategoryAbilities(AbilityCategory abilityCategory)
  {
    super(abilityCategory.getName());
    this.abilityCategory=abilityCategory;
  }

  public CategoryAbilities(String name, AbilityCategory abilityCategory)
  {
    super(name);
    this.abilityCategory=abilityCategory;
  }

  public AbilityCategory getAbilityCategory()
  {
    return abilityCategory;
  }


}
