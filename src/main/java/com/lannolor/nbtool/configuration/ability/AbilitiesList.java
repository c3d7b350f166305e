/*
 * Keeps a named, searchable collection of per-category ability lists and loads or saves it as XML.
 * unmarshal builds one CategoryAbilities per category element and fills the "Language control"
 * category with any default language abilities it lacks. It appends each category and sorts once
 * at the end; marshal writes the same layout back. Searches walk the categories in iteration order
 * and stop at the first hit, so when a name and value sit in two categories, the earlier category
 * wins.
 */
package com.lannolor.nbtool.configuration.ability;

import com.lannolor.gui.model.Searchable;
import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class AbilitiesList extends SelectorModel<CategoryAbilities> implements Searchable<AbilitiesList>
{
  private static Logger log = Logger.getLogger(AbilitiesList.class);
  private String name;
  private NbProject nbProject;

  public AbilitiesList(String name,NbProject nbProject)
  {
    this.name=name;
    this.nbProject=nbProject;
  }

  public Ability findAbilityByName(String name)
  {
    // An empty value makes the lookup key the bare name.
    return findAbilityByName(name,"");
  }

  public Ability findAbilityByName(String name,String value)
  {
    Ability result=null;
    for (CategoryAbilities categoryAbilities : this)
    {
      result=categoryAbilities.findByName(name,value);
      if(result!=null)
      {
        break;
      }
    }
    // Null when no category holds a match.
    return result;
  }


  /**
   * Same walk as findAbilityByName, but returns the category list that holds the first match, or
   * null.
   */
  public CategoryAbilities findCategoryAbilities(String name,String value)
  {
    CategoryAbilities result=null;
    Iterator<CategoryAbilities> iterator=iterator();
    while(iterator.hasNext())
    {
      CategoryAbilities abilities=iterator.next();
      Ability abilityResult=abilities.findByName(name, value);
      if(abilityResult!=null)
      {
        result=abilities;
        break;
      }
    }
    return result;
  }

  public Abilities getAllAbilities()
  {
    // A new list named "all" is built on each call, holding every category's entries in category
    // order.
    Abilities list=new Abilities("all");
    for (CategoryAbilities categoryAbilities : this)
    {
      list.addAll(categoryAbilities.getData());
    }
    return list;
  }

  public String getName()
  {
    return name;
  }

  @SuppressWarnings("unchecked")
  public void marshal(File xmlFile,String top)
  {
    log.debug("Saving Abilities, name: "+name+" to "+xmlFile.getAbsolutePath());
    // The layout is a root named top, then category elements with a name attribute, each holding
    // ability elements with name, value and description children; unmarshal reads exactly this
    // shape.
    Element root=new Element(top);
    Document doc=new Document(root);
    for (CategoryAbilities categoryAbilities : this)
    {
      Element categoryElement=new Element("category");
      categoryElement.setAttribute("name", categoryAbilities.getAbilityCategory().getName());
      log.trace("saving category: "+categoryAbilities.getAbilityCategory().getName());
      for (Ability elem : categoryAbilities)
      {
        Element abilityElement=new Element("ability");
        Element abilityNameElement=new Element("name");
        abilityNameElement.setText(elem.getPropertyName());
        abilityElement.addContent(abilityNameElement);
        Element abilityValueElement=new Element("value");
        abilityValueElement.setText(elem.getPropertyValue());
        abilityElement.addContent(abilityValueElement);
        Element abilityDescElement=new Element("description");
        abilityDescElement.setText(elem.getDescription());
        abilityElement.addContent(abilityDescElement);
        log.trace("\tsaving ability: "+elem);
        categoryElement.addContent(abilityElement);
      }
      root.addContent(categoryElement);
    }
    JdomHelper.saveDocument(doc, xmlFile);
  }

  @SuppressWarnings("unchecked")
  public void unmarshal(File xmlFile, String top)
  {
    log.debug("Reading Abilities, name: "+name+" to "+xmlFile.getAbsolutePath());
    // A missing file is only logged; the read below is still attempted.
    if(!xmlFile.exists())
    {
      log.error("File "+xmlFile.getAbsolutePath()+" does not exist");
    }
    try
    {
      Document doc=JdomHelper.readDocument(xmlFile);
      // The path is built from top, so the root name passed here must match the one given to
      // marshal.
      List<Element> categoryElements=JdomHelper.selectElementsNodes(doc, "/"+top+"/category");
      for (Element categoryElement : categoryElements)
      {
        // Each category element yields a fresh AbilityCategory shared by all its abilities, and
        // the list takes the category's name.
        AbilityCategory category=new AbilityCategory(categoryElement.getAttributeValue("name"));
        CategoryAbilities categoryAbilities=new CategoryAbilities(category.getName(),category);
        log.trace("reading category: "+category.getName());
        List<Element> abilityElements=JdomHelper.selectElementsNodes(categoryElement, "ability");
        for (Element abilityElement : abilityElements)
        {
          String abilityName=abilityElement.getChildText("name");
          // A missing value or description element gives null here, which is passed into the
          // Ability as is.
          String abilityValue=abilityElement.getChildText("value");
          String abilityDescription=abilityElement.getChildText("description");
          if(abilityName!=null && abilityName.length()>0)  // skip entries without a name
          {
            Ability ability=new Ability(abilityName, abilityValue, category,abilityDescription);
            log.trace("\treading ability: "+ability);
            categoryAbilities.add(ability);
          }
        }
        // The category name must match exactly. For that category, each default language whose
        // ability name is absent is added with an empty value and a description of the language
        // name followed by "language".
        if(category.getName().equals("Language control"))
        {
          Languages languages=Languages.getDefaultLanguageList();
          for (Language language : languages)
          {
            if(categoryAbilities.findByName(language.getAbilityName())==null)
            {
              Ability ability=new Ability(language.getAbilityName(), "", category,language.getName()+" language");
              log.trace("\tcreating missing language ability: "+ability);
              categoryAbilities.add(ability);
            }
          }
        }
        // Entries are appended; nothing here clears categories loaded by an earlier call.
        add(categoryAbilities);
      }
      log.trace("before sort");
      log.trace(this);
      // Sorting runs once, after every category has been added.
      sort();
    } catch (JDOMException ex)
    {
      log.error("Exception reading Abilities "+ex);
    } catch (IOException ex)
    {
      log.error("Exception reading Abilities "+ex);
    }
  }

  public String toFindNameString()
  {
    return name;
  }

  /**
   * Orders lists by name only.
   */
  public int compareTo(AbilitiesList o)
  {
      log.trace("sorting....");
    return name.compareTo(o.getName());

  }
}
