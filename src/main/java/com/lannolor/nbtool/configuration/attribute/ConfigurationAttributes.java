package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.nbtool.configuration.ability.AbilityCategory;
import com.lannolor.nbtool.core.IProperty;
import com.lannolor.nbtool.core.impl.NbProject;

import org.apache.log4j.Logger;

/**
 * Attributes of one configuration in one placement, parsed from a NetBeans manifest property
 * such as "MIDlet-Vendor: Lannolor\nMIDlet-Version: 1.0.0\n".
 */
public class ConfigurationAttributes extends Attributes implements IProperty<String>
{
  private static Logger log=Logger.getLogger(ConfigurationAttributes.class);

  private String value;
  private String placementName;
  private NbProject nbProject;

  public ConfigurationAttributes(String name, String value, String placementName, NbProject nbProject)
  {
    super(name);
    setPropertyValue(value);
    this.placementName=placementName;
    this.nbProject=nbProject;
    parse();
  }

  private void parse()
  {
    if(value!=null)
    {
      for (String line : value.split("\n"))
      {
        line=line.trim();
        if(line.length()==0)
        {
          continue;
        }
        // "Name: value" splits at the first colon; the value may be absent.
        int colon=line.indexOf(':');
        String attributeName=(colon==-1?line:line.substring(0,colon)).trim();
        String attributeValue=(colon==-1?"":line.substring(colon+1)).trim();
        AttributesList reference=nbProject.getProjectProperties().getReferenceCategoryAttributes();
        Attribute attribute=reference.findAttribute(attributeName, attributeValue);
        // attributes unknown to the reference list are registered in this placement
        if(attribute==null)
        {
          CategoryAttributes categoryAttributes=reference.findByName(placementName);
          if(categoryAttributes==null)
          {
            categoryAttributes=new CategoryAttributes(new AbilityCategory(placementName));
            reference.add(categoryAttributes);
          }
          attribute=new Attribute(attributeName, attributeValue, categoryAttributes.getAttributeCategory(), "", false);
          categoryAttributes.add(attribute);
        }
        log.trace("\tAttribute read: "+attribute);
        // each configuration holds its own copy, so a change to it stays in this configuration
        add(new Attribute(attributeName, attributeValue, attribute.getAttributeCategory(), attribute.getDescription(), attribute.isAddon()));
      }
    }
  }

  public void setPropertyName(String name)
  {
    this.name=name;
  }

  public String getPropertyName()
  {
    return getName();
  }

  /**
   * Rebuilt from the current attributes, one "Name: value" line each.
   */
  public String getPropertyValue()
  {
    StringBuilder sb=new StringBuilder();
    for (Attribute elem : this)
    {
      sb.append(elem.getAsPropertyValue());
      sb.append("\n");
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
}
