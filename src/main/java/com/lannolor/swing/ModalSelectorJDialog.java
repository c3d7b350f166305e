package com.lannolor.swing;

import com.lannolor.gui.model.Selector;

import java.awt.Component;

/**
 * A modal dialog around a panel that holds a {@link Selector}.
 */
public class ModalSelectorJDialog extends ModalJDialog {

    private final Selector selector;

    public ModalSelectorJDialog(Component parent, Selector selector, Component content) {
        super(parent, content);
        this.selector = selector;
    }

    public Selector getSelector() {
        return selector;
    }
}
