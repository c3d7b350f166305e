/*
 * A Swing panel for marking frames on a loaded .png image and tagging each frame with a language
 * and a character. Every button and option delegates to an ImageComponent, which is created on
 * each approved load and shown inside the scroll pane. Until a file is loaded, every direct child
 * except the load button is disabled. Changing the language or the case option rebuilds the
 * character list from the selected Language. Changing the language or the character also writes
 * the choice onto the selected frame. The option checkboxes and spinners are exposed through
 * public getters so code holding this panel can read their state.
 */
package com.lannolor.tools.extendedsprite;

import com.lannolor.file.CustomFilechooserFilter;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.language.DiacriticalCharacter;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.nbtool.language.view.DiacriticalCharactersListCellRendered;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ExtendedSpritePanel extends JPanel {

	private static Logger log = Logger.getLogger(ImageComponent.class);

	private JCheckBox caseSensitiveOption;

	private JCheckBox charMapingOption;

	private JComboBox chars;

	private JScrollPane contentPanel;

	private JSpinner frameHeight;

	private JCheckBox frameMappingOption;

	private JSpinner frameWidth;

	/**
	 * Null until the first approved load, and replaced by a new instance on every later one.
	 */
	private ImageComponent imageComponent;

	private JLabel infoLabel;

	private JButton jButton1;

	private JButton jButton2;

	private JButton jButton4;

	private JButton jButton5;

	private JButton jButton6;

	private JButton jButton7;

	private JButton jButton8;

	private JButton jButton9;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JSeparator jSeparator1;

	private JComboBox languages;

	private JButton loadButton;

	/**
	 * Created lazily on the first load and then reused, so each later dialog opens where the last
	 * one left off.
	 */
	private JFileChooser openFileChooser;

	public ExtendedSpritePanel() {
		initComponents();

		// The language list is sorted before it becomes the combo box model, so index 0 is the
		// first language in sorted order.
		Languages langs = Languages.getDefaultLanguageList();
		langs.sort();
		languages.setModel(langs);
		// Selecting index 1 and then 0 makes the second call a real selection change, so
		// languageChanged fires and fills the character list for the first language. This needs at
		// least two languages, since JComboBox rejects an index past the end. imageComponent is
		// still null here, so only the character list is touched.
		languages.setSelectedIndex(1);
		languages.setSelectedIndex(0);

		// The handlers behind these controls call into imageComponent, which is null until a file
		// is loaded. The scroll pane is disabled too, since it is a direct child.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] != loadButton) {
				comps[i].setEnabled(false);
			}
		}
	}

	/**
	 * Sets up debug logging and builds the frame on the event dispatch thread, where Swing
	 * components must be created.
	 */
	public static void main(String[] args) {
		ApplicationConfig.setupStandardOutputDebugLogger();
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				JFrame mainFrame = new JFrame();
				mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				mainFrame.add(new ExtendedSpritePanel());
				mainFrame.pack();
				mainFrame.setVisible(true);
			}
		});
	}

	/**
	 * Null when the combo box has no selection.
	 */
	public Language getSelectedLanguage() {
		return (Language) languages.getSelectedItem();
	}

	/**
	 * Null when the character list is empty or has no selection.
	 */
	public DiacriticalCharacter getSelectedCharacter() {
		return (DiacriticalCharacter) chars.getSelectedItem();
	}

	public JCheckBox getCharMapping() {
		return charMapingOption;
	}

	public JCheckBox getCaseSensitive() {
		return caseSensitiveOption;
	}

	public JComboBox getLanguages() {
		return languages;
	}

	public JComboBox getChars() {
		return chars;
	}

	public JCheckBox getFrameMapping() {
		return frameMappingOption;
	}

	public JSpinner getFrameWidth() {
		return frameWidth;
	}

	public JSpinner getFrameHeight() {
		return frameHeight;
	}

	/**
	 * Creates every control, wires each button and option to its private handler through an
	 * anonymous listener, and arranges everything with a GroupLayout.
	 */
	private void initComponents() {

		contentPanel = new JScrollPane();
		jLabel1 = new JLabel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jLabel2 = new JLabel();
		jSeparator1 = new JSeparator();
		frameWidth = new JSpinner();
		frameHeight = new JSpinner();
		loadButton = new JButton();
		jButton4 = new JButton();
		jLabel3 = new JLabel();
		jButton5 = new JButton();
		jButton6 = new JButton();
		jButton7 = new JButton();
		jButton8 = new JButton();
		jButton9 = new JButton();
		jLabel4 = new JLabel();
		languages = new JComboBox<Language>();
		jLabel5 = new JLabel();
		chars = new JComboBox<DiacriticalCharacter>();
		caseSensitiveOption = new JCheckBox();
		infoLabel = new JLabel();
		charMapingOption = new JCheckBox();
		frameMappingOption = new JCheckBox();

		jLabel1.setText("Preview:");

		jButton1.setText("+");
		jButton1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.zoomIn(evt);
			}
		});

		jButton2.setText("-");
		jButton2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.zoomOut(evt);
			}
		});

		jLabel2.setText("Fix frame size:");

		loadButton.setText("Load .png file");
		loadButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.load(evt);
			}
		});

		jButton4.setText("Save");
		jButton4.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.save(evt);
			}
		});

		jLabel3.setText("x");

		jButton5.setText("Set");
		jButton5.setToolTipText("clears all frames and set fixed frame size");
		jButton5.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.applyFixedFrameSize(evt);
			}
		});

		jButton6.setText("Clear all");
		jButton6.setToolTipText("clears all frames");
		jButton6.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.clearAllFrames(evt);
			}
		});

		jButton7.setText("UP");
		jButton7.setToolTipText("move frame up (lower index)");
		jButton7.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.goUp(evt);
			}
		});

		jButton8.setText("DOWN");
		jButton8.setToolTipText("move frame down (higher index)");
		jButton8.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.goDown(evt);
			}
		});

		jButton9.setText("Delete");
		jButton9.setToolTipText("delete selected frame");
		jButton9.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ExtendedSpritePanel.this.deleteSelectedFrame(evt);
			}
		});

		jLabel4.setText("Language:");

		// No listener is attached to frameMappingOption, so its state matters only to code that
		// reads it through getFrameMapping.
		languages.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				ExtendedSpritePanel.this.languageChanged(evt);
			}
		});

		jLabel5.setText("Char:");

		chars.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				ExtendedSpritePanel.this.characterChanged(evt);
			}
		});

		// Starts selected, so the first character list filled from the constructor is the full
		// case-sensitive one.
		caseSensitiveOption.setSelected(true);
		caseSensitiveOption.setText("case sensitive");
		caseSensitiveOption.setToolTipText("use font with only capital letters or with both capital and lowercase");
		caseSensitiveOption.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				ExtendedSpritePanel.this.caseSensitiveChanded(evt);
			}
		});

		charMapingOption.setSelected(true);
		charMapingOption.setText("use char mapping");
		charMapingOption.setToolTipText("saves charachters mapping");
		charMapingOption.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				ExtendedSpritePanel.this.useCharMappingChanged(evt);
			}
		});

		frameMappingOption.setSelected(true);
		frameMappingOption.setText("use frame mapping");
		frameMappingOption.setToolTipText("saves frame mapping");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Stacks the separator, the scroll pane and the preview label row at full width, then the
		// trailing-aligned row with the language and character pickers and the frame and zoom
		// buttons. The bottom area puts the frame-size controls and the case option on the left
		// and save, load and the mapping options on the right. A stretchable gap of at least 168
		// separates the two sides, so extra width goes there and to the scroll pane.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE).addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(languages, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chars, 0, 251, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jButton9).addGap(18, 18, 18).addComponent(jButton8).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton7).addGap(18, 18, 18).addComponent(jButton2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(frameWidth, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(frameHeight, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton5).addGap(18, 18, 18).addComponent(jButton6)).addComponent(caseSensitiveOption)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 168, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addGroup(layout.createSequentialGroup().addComponent(jButton4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(loadButton)).addGroup(layout.createSequentialGroup().addComponent(charMapingOption).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(frameMappingOption))))).addContainerGap()));

		// Both spinners get the same width, the larger of the two, so 52 and 66 both become 66.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { frameHeight, frameWidth });

		// From top to bottom: the preview and path labels, the scroll pane (the only part that
		// grows vertically), the picker and button row, a 10-pixel separator, and the bottom area.
		// In the bottom area the save and load buttons share a baseline, and the option checkboxes
		// sit above the frame-size row.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(infoLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2).addComponent(jButton9).addComponent(jButton8).addComponent(jButton7).addComponent(jLabel4).addComponent(languages, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5).addComponent(chars, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(loadButton).addComponent(jButton4)).addComponent(jButton6).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caseSensitiveOption).addComponent(frameMappingOption).addComponent(charMapingOption)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(frameWidth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3).addComponent(frameHeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton5)))).addContainerGap()));
	}

	/**
	 * revalidate lets the scroll pane pick up any new preferred size of the image component after
	 * zooming, so its scroll bars match; repaint redraws the result.
	 */
	private void zoomIn(ActionEvent evt) {
		imageComponent.zoomIn();
		this.revalidate();
		this.repaint();
	}

	private void zoomOut(ActionEvent evt) {
		imageComponent.zoomOut();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Reached only after a load has enabled the button, so imageComponent is set.
	 */
	private void deleteSelectedFrame(ActionEvent evt) {
		imageComponent.deleteSelectedRectangle();
	}

	/**
	 * Per the button tooltips, "down" moves the selected frame to a higher index and "up" moves it
	 * to a lower one.
	 */
	private void goDown(ActionEvent evt) {
		imageComponent.moveDownSelectedRectangle();
	}

	private void goUp(ActionEvent evt) {
		imageComponent.moveUpSelectedRectangle();
	}

	/**
	 * A plain JSpinner uses a SpinnerNumberModel with no bounds, so the casts hold and zero or
	 * negative sizes pass straight through. With the spinners at 16 and 24, this calls
	 * setFixedFrameSize(16, 24).
	 */
	private void applyFixedFrameSize(ActionEvent evt) {
		imageComponent.setFixedFrameSize(((SpinnerNumberModel) frameWidth.getModel()).getNumber().intValue(), ((SpinnerNumberModel) frameHeight.getModel()).getNumber().intValue());
	}

	private void clearAllFrames(ActionEvent evt) {
		imageComponent.clearAll();
	}

	private void save(ActionEvent evt) {
		imageComponent.save();
	}

	/**
	 * Cancelling or closing the dialog leaves the current image and its frames untouched. An
	 * approved file replaces imageComponent outright, discarding any frames marked on the previous
	 * image.
	 */
	private void load(ActionEvent evt) {
		if (openFileChooser == null) {
			openFileChooser = new JFileChooser();
			openFileChooser.setFileFilter(new CustomFilechooserFilter("png", ".png file", 1));
		}

		int result = openFileChooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			imageComponent = new ImageComponent(this, openFileChooser.getSelectedFile());
			contentPanel.setViewportView(imageComponent);

			// This re-enables every direct child; the language, character and case controls then
			// follow the char mapping option again.
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] != loadButton) {
					comps[i].setEnabled(true);
				}
			}
			// Passing null is fine because useCharMappingChanged ignores its event argument.
			useCharMappingChanged(null);
			// Shows the full path of the loaded file beside the "Preview:" label.
			infoLabel.setText(openFileChooser.getSelectedFile().getAbsolutePath());
		}

	}

	/**
	 * There is no state check, so this runs for both the deselect and the select event of one
	 * change. Both runs read the combo box's current selection and do the same work. The character
	 * list is swapped first, so the selected frame gets the new language and the new list's
	 * selected character.
	 */
	private void languageChanged(ItemEvent evt) {
		Language language = (Language) languages.getSelectedItem();
		if (language != null) {
			if (caseSensitiveOption.isSelected()) {
				chars.setModel(language.getCharacters());
			}
			else {
				chars.setModel(language.getCaseInsensitiveCharacters());
			}
			if (imageComponent != null) {
				imageComponent.setLanguageSelectedRectangle(language);
				imageComponent.setCharacterSelectedRectangle((DiacriticalCharacter) chars.getSelectedItem());
			}

			chars.setRenderer(new DiacriticalCharactersListCellRendered());
		}
	}

	private void characterChanged(ItemEvent evt) {
		// Deselect events are skipped, so each change assigns only the newly chosen character to
		// the selected frame.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			imageComponent.setCharacterSelectedRectangle((DiacriticalCharacter) chars.getSelectedItem());
		}
	}

	/**
	 * With char mapping off, the language, character and case controls are disabled. Because load
	 * re-enables every child, it calls this afterwards to restore that rule.
	 */
	private void useCharMappingChanged(ItemEvent evt) {
		boolean state = charMapingOption.isSelected();
		languages.setEnabled(state);
		chars.setEnabled(state);
		caseSensitiveOption.setEnabled(state);
	}

	/**
	 * Rebuilds the character list the same way languageChanged does. Unlike languageChanged, it
	 * leaves the selected frame's language and character as they were.
	 */
	private void caseSensitiveChanded(ItemEvent evt) {
		Language language = (Language) languages.getSelectedItem();
		if (language != null) {
			if (caseSensitiveOption.isSelected()) {
				chars.setModel(language.getCharacters());
			}
			else {
				chars.setModel(language.getCaseInsensitiveCharacters());
			}
		}
	}

}
