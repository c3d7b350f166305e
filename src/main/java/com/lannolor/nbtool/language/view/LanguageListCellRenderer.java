/*
 * Renders each Language entry of a JList as a label with the language's full name, black on white,
 * or in the list's selection colors when it is selected.
 */
package com.lannolor.nbtool.language.view;

import com.lannolor.nbtool.language.Language;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class LanguageListCellRenderer implements ListCellRenderer {

    
    private static Logger log = Logger.getLogger(LanguageListCellRenderer.class);
    private JLabel component;
    private int type;
    public static final int FULL_NAME_ONLY = 0;
    public static final int SHORT_NAME_ONLY = 1;
    public static final int ALL = 2;

    public LanguageListCellRenderer(int type) {
        // One JLabel is shared by all cells and returned on every call, so each call must reset
        // its text and colors.
        this.component = new JLabel();
        this.type = type;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The list must hold Language objects, because any other value fails this cast.
        Language l = (Language) value;
        StringBuilder sb = new StringBuilder("(");
        sb.append(l.getShortName());
        sb.append(")");


        component.setText(l.getName());


        // A JLabel is transparent by default, so without this the background set below would not
        // be painted.
        component.setOpaque(true);

        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
        return component;
    }
}
