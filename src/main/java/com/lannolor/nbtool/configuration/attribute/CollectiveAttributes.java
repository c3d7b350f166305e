/*
 * Joins three ConfigurationAttributes so callers can treat them as one. getAllAttributes
 * concatenates them in JAD, MANIFEST, other order, and findAttribute searches them in that same
 * order. addAttribute picks one list by category name, and removeAttribute calls remove on all
 * three.
 */
package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.nbtool.core.impl.NbProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The three attribute lists (JAD, MANIFEST, JAD and MANIFEST) of one configuration.
 */
public class CollectiveAttributes
{
  private NbProject nbProject;
  private ConfigurationAttributes jadAttributes;
  private ConfigurationAttributes manifestAttributes;
  private ConfigurationAttributes othersAttributes;

  public CollectiveAttributes(NbProject nbProject, ConfigurationAttributes jadAttributes,
      ConfigurationAttributes manifestAttributes, ConfigurationAttributes othersAttributes)
  {
    this.nbProject=nbProject;
    this.jadAttributes=jadAttributes;
    this.manifestAttributes=manifestAttributes;
    this.othersAttributes=othersAttributes;
  }

  public List<Attribute> getAllAttributes()
  {
    // A new list on each call, so adding to it or removing from it does not touch the three lists.
    // The Attribute objects in it are the same ones those lists hold.
    List<Attribute> all=new ArrayList<Attribute>();
    all.addAll(jadAttributes.getData());
    all.addAll(manifestAttributes.getData());
    all.addAll(othersAttributes.getData());
    return all;
  }

  public Attribute findAttribute(String name, String value)
  {
    // The first match wins, so an attribute present in both the JAD and MANIFEST lists comes from
    // the JAD list.
    Attribute attribute=jadAttributes.findAttribute(name, value);
    if(attribute==null)
    {
      attribute=manifestAttributes.findAttribute(name, value);
    }
    if(attribute==null)
    {
      attribute=othersAttributes.findAttribute(name, value);
    }
    return attribute;
  }

  /**
   * Goes to the list of the attribute's placement; any placement other than JAD or MANIFEST
   * means both.
   */
  public void addAttribute(Attribute attribute)
  {
    // A null category makes this throw before any list is touched.
    String placement=attribute.getAttributeCategory().getName();
    // Matching is exact and case-sensitive, so a category named "jad" goes to the third list.
    if(placement.equals("JAD"))
    {
      jadAttributes.add(attribute);
    }
    else if(placement.equals("MANIFEST"))
    {
      manifestAttributes.add(attribute);
    }
    else
    {
      othersAttributes.add(attribute);
    }
  }

  public void removeAttribute(Attribute attribute)
  {
    // Calling remove on every list takes the attribute out whichever list it was filed in, even if
    // its category has changed since it was added.
    jadAttributes.remove(attribute);
    manifestAttributes.remove(attribute);
    othersAttributes.remove(attribute);
  }
}
