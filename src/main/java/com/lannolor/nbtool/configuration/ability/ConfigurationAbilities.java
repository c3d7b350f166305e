/*
 * Turns a comma-separated ability string from a project configuration into a list of abilities and
 * can write it back. Each piece is resolved against the project's reference AbilitiesList. A piece
 * not found there becomes a new ability in the shared Local category, which is created in the
 * reference list if it is absent. getPropertyValue rebuilds the string from the current entries,
 * while getAsPropertyValue shows the raw string the object was built with.
 */
package com.lannolor.nbtool.configuration.ability;

import com.lannolor.nbtool.core.IProperty;
import com.lannolor.nbtool.core.impl.NbProject;

import org.apache.log4j.Logger;

public class ConfigurationAbilities extends Abilities implements IProperty<String>
{
  private static Logger log=Logger.getLogger(ConfigurationAbilities.class);
  /**
   * Static, so every instance files its local abilities under the same category object.
   */
  public final static AbilityCategory LOCAL_CATEGORY=new AbilityCategory("Local");

  private String value;
  private NbProject nbProject;

  public ConfigurationAbilities(String name, String value, NbProject nbProject)
  {
    super(name);
    // value and nbProject must both be set before parse, which reads them.
    setPropertyValue(value);
    this.nbProject=nbProject;
    parse();
  }

  private void parse()
  {
    if(value!=null)
    {
      // For "midp=2.0,cldc", the piece "midp=2.0" gives name midp and value 2.0, and "cldc" gives
      // name cldc with an empty value.
      String[] abilities=value.split(",");
      for (int i = 0; i < abilities.length; i++)
      {
        String[] abilityData=abilities[i].split(Ability.SEPARATOR);
        String abilityName=null;
        String abilityValue=null;
        // A piece with more than one "=" leaves the name null, so nothing is added for it.
        if(abilityData.length==2)
        {
          abilityName=abilityData[0];
          abilityValue=abilityData[1];
        }
        else if(abilityData.length==1)
        {
          abilityName=abilityData[0];
          abilityValue="";
        }
        AbilitiesList abilitiesRefenerceList=nbProject.getProjectProperties().getReferenceCategoryAbilities();
        Ability ability=abilitiesRefenerceList.findAbilityByName(abilityName, abilityValue);
        // abilities unknown to the reference list are registered in the local category
        if(ability==null && abilityName!=null && abilityName.length()>0)
        {
          ability=new Ability(abilityName, abilityValue,LOCAL_CATEGORY);
          CategoryAbilities categoryAbilities=abilitiesRefenerceList.findByName(LOCAL_CATEGORY.getName());
          if(categoryAbilities==null)
          {
            categoryAbilities=new CategoryAbilities(LOCAL_CATEGORY.getName(),LOCAL_CATEGORY);
            abilitiesRefenerceList.add(categoryAbilities);
          }
          categoryAbilities.add(ability);
        }
        log.trace("\tAbility read: "+abilityName);
        // An empty or missing name, such as the piece between two adjacent commas, is only logged
        // and skipped.
        if(abilityName==null || abilityName.length()==0)
        {
          log.debug("Ability name NOT allowed: ["+abilityName+"]");
        }
        if(ability!=null)
        {
          add(ability);
        }
      }
    }
  }

  public void setPropertyName(String name)
  {
    this.name=name;
  }

  public String getPropertyValue()
  {
    StringBuilder sb=new StringBuilder();
    for (Ability elem : this)
    {
      sb.append(elem.getAsPropertyValue());
      sb.append(",");
    }
    // Drops the trailing comma; an empty list gives an empty string.
    if(sb.length()>0)
    {
      sb.deleteCharAt(sb.length()-1);
    }
    return sb.toString();
  }

  public void setPropertyValue(String value)
  {
    this.value=value;
  }

  public String getAsPropertyValue()
  {
    return name+" - "+value;
  }

  public String getPropertyName()
  {
      return getName();
  }
}
