/*
 * A dual-list picker over two ArrayListModels. The constructor copies the target's list, shows the
 * target itself in the right JList, and listens to the target, so every add or removal (from the
 * buttons, from cancel() or from other code) rebuilds the left list as source minus target. The
 * buttons change only the target, and its events drive the refresh. The source is only read, so a
 * change to it shows only after the next target event.
 */
package com.lannolor.gui.model;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A two-list picker: the left list offers the source elements that the target lacks, the right
 * list shows the target. Moving elements edits the target at once; the source is never changed.
 * {@link #cancel()} restores the target as it was when the selector was made.
 */
public class Selector extends JPanel {

    private final ArrayListModel source;
    private final ArrayListModel target;
    /**
     * Taken once at construction and replayed by cancel(), so later target edits never change it.
     */
    private final List<Object> snapshot;
    private final DefaultListModel leftModel = new DefaultListModel();
    private final JList leftList = new JList(leftModel);
    private final JList rightList;

    public Selector(ArrayListModel source, ArrayListModel target) {
        this.source = source;
        this.target = target;
        // Copied before the listener is attached and before any button exists, so it holds the
        // target exactly as passed in.
        this.snapshot = new ArrayList<Object>(target.getData());
        rightList = new JList(target);
        target.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                refresh();
            }

            public void intervalRemoved(ListDataEvent e) {
                refresh();
            }

            public void contentsChanged(ListDataEvent e) {
                refresh();
            }
        });

        Box buttons = Box.createVerticalBox();
        buttons.add(Box.createVerticalGlue());
        buttons.add(createButton(">", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToTarget(leftList.getSelectedValuesList());
            }
        }));
        buttons.add(createButton("<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromTarget(rightList.getSelectedValuesList());
            }
        }));
        buttons.add(Box.createVerticalGlue());

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(createScrollPane(leftList));
        add(buttons);
        add(createScrollPane(rightList));
        // The listener fires only when the target changes, so the left list must be filled once
        // here.
        refresh();
    }

    public void setLeftRenderer(ListCellRenderer renderer) {
        leftList.setCellRenderer(renderer);
    }

    public void setRightRenderer(ListCellRenderer renderer) {
        rightList.setCellRenderer(renderer);
    }

    /**
     * Restores the target to its content when this selector was made.
     */
    @SuppressWarnings("unchecked")
    public void cancel() {
        // removeAll fires one removal event and each add fires another, so the left list is
        // rebuilt once per restored element. add skips null and, unless the target allows
        // duplicates, repeated snapshot elements.
        target.removeAll();
        for (Object element : snapshot) {
            target.add((Searchable) element);
        }
    }

    @SuppressWarnings("unchecked")
    private void addToTarget(List<?> elements) {
        for (Object element : elements) {
            // Checked here as well as in add, so an element already present is skipped even when
            // the target allows duplicates.
            if (!target.contains(element)) {
                target.add((Searchable) element);
            }
        }
    }

    private void removeFromTarget(List<?> elements) {
        for (Object element : elements) {
            // remove drops only the first equal element for each selected value.
            target.remove(element);
        }
    }

    /** Fills the left list with the source elements the target lacks, in source order. */
    @SuppressWarnings("unchecked")
    private void refresh() {
        leftModel.clear();
        for (Object element : source.getData()) {
            // Membership uses equals, so with NameSearchable elements a source element is hidden
            // whenever any target element has the same name.
            if (!target.contains(element)) {
                leftModel.addElement(element);
            }
        }
    }

    private static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.setAlignmentX(CENTER_ALIGNMENT);
        button.addActionListener(listener);
        return button;
    }

    private static JScrollPane createScrollPane(JList list) {
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(200, 250));
        return scrollPane;
    }
}
