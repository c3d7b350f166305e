/*
 * Holds one CategoryAttributes per placement and maps them to and from an XML file. marshal writes
 * a root element named by top, one category element per list and one attribute element per entry,
 * and unmarshal reads the same layout back. Lookups scan the lists in the model's order and stop
 * at the first list holding the name+value key.
 */
package com.lannolor.nbtool.configuration.attribute;

import com.lannolor.gui.model.Searchable;
import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.configuration.ability.AbilityCategory;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Per-placement attribute lists, searched and ordered by their list name. The placements JAD,
 * MANIFEST and "JAD and MANIFEST" always exist.
 */
public class AttributesList extends SelectorModel<CategoryAttributes> implements Searchable<AttributesList>
{
  private static Logger log = Logger.getLogger(AttributesList.class);
  /**
   * unmarshal adds an empty list for each of these names that is missing after loading.
   */
  public final static String[] PLACEMENTS = {"JAD", "MANIFEST", "JAD and MANIFEST"};
  private String name;
  private NbProject nbProject;

  public AttributesList(String name,NbProject nbProject)
  {
    this.name=name;
    this.nbProject=nbProject;
  }

  /**
   * Returns the first match in iteration order, or null when no placement holds it.
   */
  public Attribute findAttribute(String name,String value)
  {
    // First finds the list, then searches it again with the same joined key.
    CategoryAttributes categoryAttributes=findCategoryAttribiutes(name+value);
    return categoryAttributes==null?null:categoryAttributes.findByName(name+value);
  }

  /**
   * The placement list holding the attribute whose name+value is the given key.
   */
  public CategoryAttributes findCategoryAttribiutes(String nameAndValue)
  {
    // When a key sits in more than one list, the first list in the model's order wins.
    for (CategoryAttributes categoryAttributes : this)
    {
      if(categoryAttributes.findByName(nameAndValue)!=null)
      {
        return categoryAttributes;
      }
    }
    return null;
  }

  public String getName()
  {
    return name;
  }

  public void marshal(File xmlFile,String top)
  {
    log.debug("Saving Attributes, name: "+name+" to "+xmlFile.getAbsolutePath());
    // The root name comes from the caller, so unmarshal must get the same top to find the category
    // elements again.
    Element root=new Element(top);
    Document doc=new Document(root);
    for (CategoryAttributes categoryAttributes : this)
    {
      Element categoryElement=new Element("category");
      // Only the category name is written. On reading, the one-argument CategoryAttributes
      // constructor makes it the list name as well.
      categoryElement.setAttribute("name", categoryAttributes.getAttributeCategory().getName());
      for (Attribute elem : categoryAttributes)
      {
        Element attributeElement=new Element("attribute");
        attributeElement.addContent(new Element("name").setText(elem.getPropertyName()));
        attributeElement.addContent(new Element("value").setText(elem.getPropertyValue()));
        attributeElement.addContent(new Element("description").setText(elem.getDescription()));
        // Written as "true" or "false", which Boolean.valueOf reads back. Any other text, or a
        // missing element, reads as false.
        attributeElement.addContent(new Element("addon").setText(String.valueOf(elem.isAddon())));
        categoryElement.addContent(attributeElement);
      }
      root.addContent(categoryElement);
    }
    JdomHelper.saveDocument(doc, xmlFile);
  }

  /**
   * Appends to the current contents. A missing or unreadable file is only logged; the three
   * placements are created when absent.
   */
  @SuppressWarnings("unchecked")
  public void unmarshal(File xmlFile, String top)
  {
    log.debug("Reading Attributes, name: "+name+" from "+xmlFile.getAbsolutePath());
    if(xmlFile.exists())
    {
      try
      {
        Document doc=JdomHelper.readDocument(xmlFile);
        // Only category elements directly under a root named top are read. With a different top
        // nothing loads, but the placements are still added below.
        List<Element> categoryElements=JdomHelper.selectElementsNodes(doc, "/"+top+"/category");
        for (Element categoryElement : categoryElements)
        {
          AbilityCategory category=new AbilityCategory(categoryElement.getAttributeValue("name"));
          CategoryAttributes categoryAttributes=new CategoryAttributes(category);
          List<Element> attributeElements=JdomHelper.selectElementsNodes(categoryElement, "attribute");
          for (Element attributeElement : attributeElements)
          {
            String attributeName=attributeElement.getChildText("name");
            if(attributeName!=null && attributeName.length()>0)  // skip entries without a name
            {
              // A missing value child becomes an empty value inside Attribute.
              categoryAttributes.add(new Attribute(attributeName, attributeElement.getChildText("value"), category,
                  attributeElement.getChildText("description"), Boolean.valueOf(attributeElement.getChildText("addon"))));
            }
          }
          // Nothing here checks for a list of the same name that is already held, so repeated
          // loads append again.
          add(categoryAttributes);
        }
      } catch (JDOMException ex)
      {
        // After a parse error, lists added before it stay in place, and the placement check below
        // still runs.
        log.error("Exception reading Attributes "+ex);
      } catch (IOException ex)
      {
        log.error("Exception reading Attributes "+ex);
      }
    }
    else
    {
      log.warn("File "+xmlFile.getAbsolutePath()+" does not exist");
    }
    for (String placement : PLACEMENTS)
    {
      // Matches by list name, so a list loaded from the file under a placement's name counts, and
      // only missing placements are added, each empty.
      if(findByName(placement)==null)
      {
        add(new CategoryAttributes(new AbilityCategory(placement)));
      }
    }
    sort();
  }

  public String toFindNameString()
  {
    return name;
  }

  public int compareTo(AttributesList o)
  {
    return name.compareTo(o.getName());
  }
}
