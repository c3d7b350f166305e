/*
 * Swing panel for editing the project's language configurations, with three lists: the
 * configurations, the languages of the selected configuration, and the diacritical characters of
 * the selected language. A selection cascades through them. Picking a configuration fills the
 * language list and both combo boxes and selects the first language, and that selection loads the
 * character table. New, Edit and Copy each record their action in actionStatus and open a modal
 * dialog around a Selector over the default language list. okAction reads that status to append a
 * new configuration or rename the selected one. The list model is the LanguagesList from
 * nbProject.getLanguagesList(), changes are made on it directly, and save writes it to the
 * project's localization XML file.
 */
package com.lannolor.nbtool.language.view;

import com.lannolor.gui.model.Selector;
import com.lannolor.name.NameHelper;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.IRefreshable;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.nbtool.language.LanguagesList;
import com.lannolor.persistence.Persistent;
import com.lannolor.swing.ModalSelectorJDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

public class I18nConfigurationPanel extends JPanel implements Persistent, IRefreshable
{
  /**
   * Codes for actionStatus that tell okAction and cancelAction which button opened the selector
   * dialog.
   */
  private static final int ACTION_ADD = 0;
  private static final int ACTION_EDIT = 1;
  private static final int ACTION_COPY = 2;
  private static Logger log = Logger.getLogger( I18nConfigurationPanel.class );
  private NbProject nbProject;
  /**
   * The project's list of configurations, shown as the model of languageConfiguration; adds and
   * removes go straight into it.
   */
  private LanguagesList configurationSet;
  /**
   * The configuration whose details are shown. The selection listener and removeConfiguration set
   * it, and edit, copy and both combo listeners act on it.
   */
  private Languages selectedLanguageConfiguration;
  /**
   * A new dialog is created by each showSelector call, and this field keeps the latest one so OK
   * and Cancel can close it.
   */
  private ModalSelectorJDialog modalSelectorJDialog;
  /**
   * Working configuration for Add and Copy; it joins configurationSet only when OK is accepted.
   */
  private Languages newLanguages;
  private int actionStatus = ACTION_ADD;
  private JXList languages;
  private JScrollPane languagesPanel;
  private JXTable charactersTable;
  private JScrollPane diacriticalCharsPanel;
  private JButton cancelSelector;
  private JButton copyButton;
  private JComboBox currentlanguageComboBox;
  private JButton editButton;
  private JButton jButton1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JScrollPane languagesConfigurationPanel;
  private JTextField nameFiled;
  private JButton okSelector;
  private JComboBox oneLanguageComboBox;
  private JButton removeButton;
  private JPanel selectorContentPanel;
  private JPanel selectorPanel;
  /**
   * Created in the constructor rather than in initComponents, and placed into
   * languagesConfigurationPanel there.
   */
  private JXList languageConfiguration;

  public I18nConfigurationPanel( NbProject nbProject )
  {
    // Must run first, because it creates the scroll panes, buttons and combo boxes the rest of the
    // constructor uses.
    initComponents();

    this.nbProject = nbProject;
    nbProject.getPersistentManager().registerPersistent( this );

    languageConfiguration = new JXList();
    languagesConfigurationPanel.setViewportView( languageConfiguration );
    languageConfiguration.setCellRenderer( new LanguageListListCellRenderer() );
    languageConfiguration.setFilterEnabled( true );
    languageConfiguration.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        selectionConfigurationChanged( e );
      }
    } );
    configurationSet = nbProject.getLanguagesList();
    languageConfiguration.setModel( configurationSet );

    languages = new JXList();
    languagesPanel.setViewportView( languages );
    languages.setCellRenderer( new LanguageListCellRenderer( LanguageListCellRenderer.ALL ) );
    languages.setFilterEnabled( true );
    languages.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        selectionLanguageChanged( e );
      }
    } );
    // The combo items come from the project's reference set; oneLanguageGroupChanged casts the
    // chosen item to Group.
    oneLanguageComboBox.setModel( nbProject.getConfigurationManager().getReferenceSet() );

    charactersTable = new JXTable();
    diacriticalCharsPanel.setViewportView( charactersTable );
    
    log.trace("configurationSet = " + configurationSet.getSize());
    if ( configurationSet.getSize() > 0 )
    {
      // Selecting the first entry fires the selection listener, which fills the language list, the
      // combos and the character table.
      languageConfiguration.setSelectedIndex( 0 );
    }
  }

  private void selectionConfigurationChanged( ListSelectionEvent e )
  {
    // A null event comes from refresh and is always handled; real events are ignored while the
    // selection is still adjusting.
    if ( e == null || ! e.getValueIsAdjusting() )
    {
      // Assigned before the combos change, so the item listeners fired by setSelectedItem below
      // write to the newly selected configuration, not the previous one.
      selectedLanguageConfiguration = (Languages)languageConfiguration.getSelectedValue();
      if ( selectedLanguageConfiguration != null )
      {
        log.debug( "Selected configuration: " + selectedLanguageConfiguration.getName() );
        showLanguages( selectedLanguageConfiguration );
        oneLanguageComboBox.setSelectedItem( selectedLanguageConfiguration.getOneLanguageGroup() );
        // The configuration itself becomes the combo model, so the current-language choices are
        // exactly its languages.
        currentlanguageComboBox.setModel( selectedLanguageConfiguration );
        currentlanguageComboBox.setSelectedItem( selectedLanguageConfiguration.getDefaultLanguage() );
        currentlanguageComboBox.setRenderer( new LanguageListCellRenderer( LanguageListCellRenderer.FULL_NAME_ONLY ) );
        removeButton.setEnabled( true );
        copyButton.setEnabled( true );
        if ( selectedLanguageConfiguration.getSize() >= 0 )
        {
          // Selecting the first language fires selectionLanguageChanged, which loads that
          // language's characters into the table.
          languages.setSelectedIndex( 0 );
        }
        // Copy stays enabled in both branches, so a configuration that cannot be edited can still
        // serve as the source of a copy.
        if ( selectedLanguageConfiguration.isEditable() )
        {
          removeButton.setEnabled( true );
          editButton.setEnabled( true );
          oneLanguageComboBox.setEnabled( true );
          currentlanguageComboBox.setEnabled( true );
        }
        else
        {
          removeButton.setEnabled( false );
          editButton.setEnabled( false );
          oneLanguageComboBox.setEnabled( false );
          currentlanguageComboBox.setEnabled( false );
        }
      }
    }
  }

  private void selectionLanguageChanged( ListSelectionEvent e )
  {
    // Only reached from the list listener, so the event is never null here.
    if ( ! e.getValueIsAdjusting() )
    {
      Language lang = (Language)languages.getSelectedValue();
      // A cleared selection leaves the table showing the previous language's characters.
      if ( lang != null )
      {
        charactersTable.setModel( lang.getCharacters() );
      }
    }
  }

  private void showLanguages( Languages langs )
  {
    languages.setModel( langs );
  }

  private void showSelector( Selector selector )
  {
    // The content panel is cleared first so that the dialog shows only the current selector.
    selectorContentPanel.removeAll();
    selectorContentPanel.add( selector );
    // The dialog wraps selectorPanel, which holds the name field, the selector area and the OK and
    // Cancel buttons built in initComponents.
    modalSelectorJDialog = new ModalSelectorJDialog( this, selector, selectorPanel );
    modalSelectorJDialog.packAndShow();
  }

  private void initComponents()
  {
    selectorPanel = new JPanel();
    jLabel6 = new JLabel();
    nameFiled = new JTextField();
    cancelSelector = new JButton();
    okSelector = new JButton();
    jSeparator2 = new JSeparator();
    jSeparator3 = new JSeparator();
    selectorContentPanel = new JPanel();
    jLabel1 = new JLabel();
    jButton1 = new JButton();
    removeButton = new JButton();
    copyButton = new JButton();
    jSeparator1 = new JSeparator();
    jLabel3 = new JLabel();
    oneLanguageComboBox = new JComboBox<Object>();
    jLabel4 = new JLabel();
    currentlanguageComboBox = new JComboBox<Object>();
    languagesConfigurationPanel = new JScrollPane();
    languagesPanel = new JScrollPane();
    jLabel2 = new JLabel();
    diacriticalCharsPanel = new JScrollPane();
    jLabel5 = new JLabel();
    editButton = new JButton();

    jLabel6.setText( "Language configuration name:" );

    // Validation runs on every caret move, which typing and text replacement both cause, so the OK
    // button follows the name as it changes.
    nameFiled.addCaretListener( new CaretListener()
    {
      public void caretUpdate( CaretEvent evt )
      {
        nameChanged( evt );
      }
    } );

    cancelSelector.setText( "Cancel" );
    cancelSelector.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        cancelAction( evt );
      }
    } );

    okSelector.setText( "Ok" );
    // OK starts disabled and is enabled only by nameChanged once the name passes validation.
    okSelector.setEnabled( false );
    okSelector.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        okAction( evt );
      }
    } );

    selectorContentPanel.setLayout( new BorderLayout() );

    // Dialog layout from top to bottom: the name row, a separator, the stretching selector area, a
    // separator, and the OK and Cancel buttons aligned to the right.
    org.jdesktop.layout.GroupLayout selectorPanelLayout = new org.jdesktop.layout.GroupLayout( selectorPanel );
    selectorPanel.setLayout( selectorPanelLayout );
    selectorPanelLayout.setHorizontalGroup(
      selectorPanelLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( org.jdesktop.layout.GroupLayout.TRAILING, selectorPanelLayout.createSequentialGroup().addContainerGap()
      .add( selectorPanelLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.TRAILING )
      .add( org.jdesktop.layout.GroupLayout.LEADING, selectorContentPanel,
      org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE )
      .add( jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE )
      .add( org.jdesktop.layout.GroupLayout.LEADING, selectorPanelLayout.createSequentialGroup().add( jLabel6 )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED ).add( nameFiled,
      org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE ) )
      .add( selectorPanelLayout.createSequentialGroup().add( okSelector )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED ).add( cancelSelector ) )
      .add( jSeparator3,
      org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE ) )
      .addContainerGap() )
      );
    selectorPanelLayout.setVerticalGroup(
      selectorPanelLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( selectorPanelLayout.createSequentialGroup().addContainerGap()
      .add( selectorPanelLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.BASELINE )
      .add( jLabel6 ).add( nameFiled, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
      org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE ) )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10,
      org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( selectorContentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10,
      org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( selectorPanelLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.BASELINE )
      .add( cancelSelector )
      .add( okSelector ) )
      .addContainerGap() )
      );

    jLabel1.setText( "Language configurations:" );

    jButton1.setText( "New..." );
    jButton1.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        createNewConfiguration( evt );
      }
    } );

    removeButton.setText( "Remove..." );
    removeButton.setEnabled( false );
    removeButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        removeConfiguration( evt );
      }
    } );

    copyButton.setText( "Copy..." );
    copyButton.setEnabled( false );
    copyButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        copyConfiguration( evt );
      }
    } );

    jLabel3.setText( "One language group:" );

    oneLanguageComboBox.addItemListener( new ItemListener()
    {
      public void itemStateChanged( ItemEvent evt )
      {
        oneLanguageGroupChanged( evt );
      }
    } );

    jLabel4.setText( "Current language:" );

    currentlanguageComboBox.addItemListener( new ItemListener()
    {
      public void itemStateChanged( ItemEvent evt )
      {
        currentLanguageChanged( evt );
      }
    } );

    jLabel2.setText( "Languages:" );

    jLabel5.setText( "Diactitical chars:" );

    editButton.setText( "Edit..." );
    editButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        editConfiguration( evt );
      }
    } );

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout( this );
    this.setLayout( layout );
    // Main layout with three stretching columns, for configurations, languages and characters,
    // followed by a column of buttons and combos.
    layout.setHorizontalGroup(
      layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( layout.createSequentialGroup().addContainerGap()
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING, false )
      .add( languagesConfigurationPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE )
      .add( jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE ) )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING, false )
      .add( languagesPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 135,
      org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .add( jLabel2 ) )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( layout.createSequentialGroup().add( diacriticalCharsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.TRAILING )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( editButton ).add( jButton1 ) )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( currentlanguageComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .add( oneLanguageComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .add( removeButton )
      .add( copyButton )
      .add( jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .add( jLabel3 )
      .add( jLabel4 ) ) ) )
      .add( jLabel5 ) )
      .addContainerGap() )
      );

    // Gives every control in the right-hand column the same width.
    layout.linkSize( new Component[] { copyButton, currentlanguageComboBox, editButton, jButton1, jLabel3, jLabel4, jSeparator1, oneLanguageComboBox, removeButton }, org.jdesktop.layout.GroupLayout.HORIZONTAL );

    layout.setVerticalGroup(
      layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( layout.createSequentialGroup().addContainerGap()
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.BASELINE )
      .add( jLabel1 )
      .add( jLabel2 )
      .add( jLabel5 ) )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
      .add( layout.createSequentialGroup().add( jButton1 )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( editButton )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( removeButton )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( copyButton )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( jLabel3 )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( oneLanguageComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( jLabel4 )
      .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
      .add( currentlanguageComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE ) )
      .add( languagesPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE )
      .add( languagesConfigurationPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE )
      .add( diacriticalCharsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE ) )
      .addContainerGap() )
      );
  }

  private void createNewConfiguration( ActionEvent evt )
  {
    actionStatus = ACTION_ADD;
    // Starts with a placeholder name; the name typed in the dialog is applied on OK.
    newLanguages = new Languages( "edited" );
    nameFiled.setText( "" );
    Selector selector = new Selector( Languages.getDefaultLanguageList(), newLanguages );
    showSelector( selector );
  }

  private void removeConfiguration( ActionEvent evt )
  {
    selectedLanguageConfiguration = (Languages)languageConfiguration.getSelectedValue();
    if ( selectedLanguageConfiguration != null )
    {
      // Removal is immediate and asks for no confirmation. Reselecting the first remaining entry
      // then refreshes the detail views through the selection listener.
      configurationSet.remove( selectedLanguageConfiguration );
      if ( configurationSet.getSize() > 0 )
      {
        languageConfiguration.setSelectedIndex( 0 );
      }
    }
  }

  private void editConfiguration( ActionEvent evt )
  {
    // The status is set even when nothing is selected, in which case no dialog opens.
    actionStatus = ACTION_EDIT;
    if ( selectedLanguageConfiguration != null )
    {
      // The selector edits the selected configuration itself, not a copy, so language changes
      // apply at once; cancelAction calls selector.cancel() for this case.
      Selector selector = new Selector( Languages.getDefaultLanguageList(), selectedLanguageConfiguration );
      nameFiled.setText( selectedLanguageConfiguration.getName() );
      showSelector( selector );
    }
  }

  private void copyConfiguration( ActionEvent evt )
  {
    actionStatus = ACTION_COPY;
    if ( selectedLanguageConfiguration != null )
    {
      newLanguages = new Languages( "edited" );
      // Only the languages are copied here; okAction sets the group and the default language once
      // the name is accepted.
      newLanguages.addAll( selectedLanguageConfiguration.getData() );
      Selector selector = new Selector( Languages.getDefaultLanguageList(), newLanguages );
      nameFiled.setText( "" );
      showSelector( selector );
    }
  }

  /**
   * Finishes whichever action opened the dialog, then closes it. Add and copy append the new
   * configuration and select it, which refreshes the detail views through the selection listener.
   * They wait until a language is picked, since the first one can become the default.
   */
  private void okAction( ActionEvent evt )
  {
    // Add or copy with no language picked returns without closing the dialog, because get(0) below
    // needs at least one entry.
    if ( actionStatus != ACTION_EDIT && newLanguages.getSize() == 0 )
    {
      return;
    }
    if ( actionStatus == ACTION_ADD )
    {
      log.debug( "Dodaje nowa konfiguracje: " + nameFiled.getText() );

      newLanguages.setName( nameFiled.getText() );
      // A new configuration starts with the reference-set group found by the name empty.
      newLanguages.setOneLanguageGroup(nbProject.getConfigurationManager().getReferenceSet().findByName("empty"));
      // The first picked language becomes the default; for example, if A then B are picked, A is
      // the default.
      newLanguages.setDefaultLanguage( newLanguages.get( 0 ) );
      currentlanguageComboBox.setModel( newLanguages );
      currentlanguageComboBox.setRenderer( new LanguageListCellRenderer( LanguageListCellRenderer.FULL_NAME_ONLY ) );

      configurationSet.add(newLanguages);
      // Selecting the new entry fires the selection listener, which makes it
      // selectedLanguageConfiguration and refreshes the views.
      languageConfiguration.setSelectedValue(newLanguages, true );
    }
    if ( actionStatus == ACTION_EDIT )
    {
      // Only the name is applied here, because the selector has already changed the
      // configuration's languages.
      selectedLanguageConfiguration.setName( nameFiled.getText() );
    }

    if ( actionStatus == ACTION_COPY )
    {
      newLanguages.setName( nameFiled.getText() );
      newLanguages.setOneLanguageGroup( selectedLanguageConfiguration.getOneLanguageGroup() );
      // The source's default is kept when it survived the copy, or else the first language is
      // used. For example, copying A and B with default B, then dropping B, gives default A.
      if ( newLanguages.contains( selectedLanguageConfiguration.getDefaultLanguage() ) )
      {
        newLanguages.setDefaultLanguage( selectedLanguageConfiguration.getDefaultLanguage() );  
      }
      else
      {
        newLanguages.setDefaultLanguage( newLanguages.get( 0 ) );
      }
      currentlanguageComboBox.setModel( newLanguages );
      configurationSet.add( newLanguages );
      languageConfiguration.setSelectedValue( newLanguages, true );
    }
    // All three actions close the dialog the same way once their changes are applied.
    modalSelectorJDialog.close();
  }

  private void cancelAction( ActionEvent evt )
  {
    // Only Edit works on a live configuration and needs its changes undone; Add and Copy just
    // leave newLanguages unused.
    if ( actionStatus == ACTION_EDIT )
    {
      if ( modalSelectorJDialog != null )
      {
        modalSelectorJDialog.getSelector().cancel();
      }
    }
    modalSelectorJDialog.close();
  }

  private void nameChanged( CaretEvent evt )
  {
    boolean isValid;
    String name = nameFiled.getText();
    log.trace( "Name changed: " + name );
    // A name is accepted when NameHelper allows it and no configuration already uses it. The
    // exception is an edit that keeps the selected configuration's own name. For example, while
    // editing "basic", the text "basic" passes even though findByName finds it; during Add it is
    // rejected and turns red. The right side of the || runs only when the name is already taken.
    if ( NameHelper.isValidName( name ) &&
      ( configurationSet.findByName( name ) == null ||
      ( selectedLanguageConfiguration.getName().equals( name ) && actionStatus == ACTION_EDIT ) ) )
    {
      isValid = true;
    }
    else
    {
      isValid = false;
    }
    if ( isValid )
    {
      nameFiled.setForeground( Color.BLACK );
      okSelector.setEnabled( true );
    }
    else
    {
      okSelector.setEnabled( false );
      nameFiled.setForeground( Color.RED );
    }
  }

  private void oneLanguageGroupChanged( ItemEvent evt )
  {
    // Only SELECTED events are handled, so the DESELECTED event for the old item is skipped. The
    // isVisible check keeps selections made while the panel is hidden from changing the model.
    if ( evt.getStateChange() == ItemEvent.SELECTED && selectedLanguageConfiguration != null && isVisible() )
    {
      selectedLanguageConfiguration.setOneLanguageGroup( (Group)oneLanguageComboBox.getSelectedItem() );
    }
  }

  private void currentLanguageChanged( ItemEvent evt )
  {
    if ( evt.getStateChange() == ItemEvent.SELECTED && selectedLanguageConfiguration != null && isVisible() )
    {
      // The chosen language becomes the default of the configuration shown.
      selectedLanguageConfiguration.setDefaultLanguage( (Language)currentlanguageComboBox.getSelectedItem() );
    }
  }

  public void save()
  {
    // Writes the whole configuration list to the project's localization file; marshal leaves out
    // configurations that are not editable.
    configurationSet.marshal( nbProject.createProjectFile( NbProjectFile.LOCALIZATION_XML ) );

  }

  /**
   * Nothing is read here; the list comes from nbProject.getLanguagesList() in the constructor.
   */
  public void load()
  {
  }

  @Override
  public void refresh()
  {
    // Passing null makes selectionConfigurationChanged re-read the current selection into the
    // views without waiting for an event.
    selectionConfigurationChanged( null );
  }
}
