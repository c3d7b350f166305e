/*
 * Saves a named list of language configurations to an XML file and reads it back. marshal writes
 * one configuration element for each editable entry, holding its language short names, the name of
 * its one-language group and its default language's short name. unmarshal reverses this and
 * resolves each stored name to an object. Languages and the default language are looked up in the
 * default language list. The group is looked up in the reference set of the project given at
 * construction. Reading appends to whatever the list already holds.
 */
package com.lannolor.nbtool.language;

import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class LanguagesList extends SelectorModel<Languages>
{
  private static Logger log = Logger.getLogger( LanguagesList.class );
  private String name;
  private NbProject nbProject;

  public LanguagesList( String name, NbProject nbProject )
  {
    super();
    this.name = name;
    this.nbProject = nbProject;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Builds the whole document in memory first, so the file is written in a single saveDocument
   * call at the end.
   */
  public void marshal( File xmlFile )
  {
    log.debug( "Saving LanguagesList, name: " + name + " to " + xmlFile.getAbsolutePath() );
    if ( ! xmlFile.exists() )
    {
      log.debug( "File " + xmlFile.getAbsolutePath() + " does not exist, making parent dirs" );
      // Only the missing parent directories are created here; saveDocument creates the file
      // itself.
      xmlFile.getParentFile().mkdirs();
    }
    Element root = new Element( "i18n-configuration" );
    Document doc = new Document( root );
    for ( Languages languages : this )
    {
      // Entries that are not editable are skipped, so they never reach the file and unmarshal
      // cannot bring them back.
      if ( languages.isEditable() )
      {
        Element languageConfigurationElement = new Element( "configuration" );
        languageConfigurationElement.setAttribute( "name", languages.getName() );
        root.addContent( languageConfigurationElement );
        Element languagesElement = new Element( "languages" );
        languageConfigurationElement.addContent( languagesElement );
        for ( Language language : languages )
        {
          Element languageElement = new Element( "language" );
          languageElement.setText( language.getShortName() );
          languagesElement.addContent( languageElement );
        }
        Element oneLanguageElement = new Element( "one-language-group" );
        oneLanguageElement.setAttribute( "name", languages.getOneLanguageGroup().getName() );
        languageConfigurationElement.addContent( oneLanguageElement );
        Element defaultLanguageElement = new Element( "default-language-group" );
        // Despite the element name, the attribute holds the default language's short name;
        // unmarshal resolves it against the default language list, not against the groups.
        defaultLanguageElement.setAttribute( "name", languages.getDefaultLanguage().getShortName() );
        languageConfigurationElement.addContent( defaultLanguageElement );
      }
    }
    JdomHelper.saveDocument( doc, xmlFile );
  }

  public void unmarshal( File xmlFile )
  {
    log.debug( "Reading LanguagesList, name: " + name + " from " + xmlFile.getAbsolutePath() );
    if ( ! xmlFile.exists() )
    {
      // A missing file leaves the list unchanged and is only logged at debug level.
      log.debug( "File " + xmlFile.getAbsolutePath() + " does not exist" );
    }
    else
    {
      try
      {
        Document doc = JdomHelper.readDocument( xmlFile );
        List<Element> configurationElements = JdomHelper.selectElementsNodes( doc, "/i18n-configuration/configuration" );
        for ( Element configurationElement : configurationElements )
        {
          // Every configuration element becomes a new entry, and nothing is cleared first, so
          // reading the same file twice lists each configuration twice.
          Languages languages = new Languages( configurationElement.getAttributeValue( "name" ) );
          List<Element> langs = JdomHelper.selectElementsNodes( configurationElement, "languages/language" );
          Languages defaultLanguages = Languages.getDefaultLanguageList();
          for ( Element element : langs )
          {
            // The language instance found in the default language list is added, not a new
            // Language built from the text.
            languages.add(defaultLanguages.findByName(element.getText()));
          }
          languages.setOneLanguageGroup(nbProject.getConfigurationManager().getReferenceSet().findByName(
            JdomHelper.selectSingleElement(configurationElement, "one-language-group").getAttributeValue("name")));
          languages.setDefaultLanguage(defaultLanguages.findByName(
            JdomHelper.selectSingleElement(configurationElement, "default-language-group").getAttributeValue("name")));
          this.add( languages );
        }
      }
      catch (JDOMException e)
      {
        // Errors are logged and swallowed, and any configurations already added before the failure
        // stay in the list.
        log.error( "Exception reading LanguagesList " + e );
      }
      catch (IOException e)
      {
        log.error( "Exception reading LanguagesList " + e );
      }
    }
  }
}
