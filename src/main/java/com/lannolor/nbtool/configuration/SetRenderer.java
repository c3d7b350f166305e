/*
 * Draws a Set in a Swing list as its name, re-evaluating the set's expression on every paint and
 * coloring the text black when evaluation succeeds and red when it fails. A single JLabel is
 * reused for all cells.
 */
package com.lannolor.nbtool.configuration;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *
 * Klasa odpowiedzialna za wizualną prezentację zbioru konfiguracji.
 */
public class SetRenderer implements ListCellRenderer {

    private JLabel component = new JLabel();

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Set set = (Set) value;

        component.setText(set.getName());
        component.setOpaque(true);
        /**
         * Ustawia kolory zaznaczenia.
         */
        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

        // The validity color replaces the selection foreground set above, so only the background
        // shows selection; evaluate also refills the set's result group each time a cell is drawn.
        if (set.evaluate() == true) {
            component.setForeground(Color.BLACK);
        } else {
            component.setForeground(Color.RED);
        }



        return component;
    }
}
