/*
 * Set operations over lists of Searchable elements that keep the order of their input and compare
 * elements through List.contains, that is by equals. or returns the left list followed by the
 * right elements it lacks, and returns each element of left that right contains, and not returns
 * each element of the second list that the first lacks. The raw-typed or2, and2 and not2 repeat
 * the same steps for lists of any objects. Each contains check is a linear scan, so the cost grows
 * with the product of the list sizes.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.Searchable;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LogicalOperation {

    private static Logger log = Logger.getLogger(LogicalOperation.class);
    private List<? extends Comparable> left;
    private List<? extends Comparable> right;

    /**
     * Left is copied as is, duplicates included; only right elements are checked. Example: left
     * [a, b], right [b, c] gives [a, b, c].
     */
    public static List<Searchable> or(List<? extends Searchable> left, List<? extends Searchable> right) {
        List<Searchable> result = new ArrayList<Searchable>();
        int i = 0;
        for (i = 0; i < left.size(); i++) {
            result.add(left.get(i));
        }

        for (i = 0; i < right.size(); i++) {
            Searchable next = right.get(i);
            if (result.contains(next) == false) {
                result.add(next);
            }
        }
        return result;
    }

    public static List or2(List left, List right) {
        List result = new ArrayList();
        int i = 0;
        for (i = 0; i < left.size(); i++) {
            result.add(left.get(i));
        }

        for (i = 0; i < right.size(); i++) {
            Object next = right.get(i);
            if (result.contains(next) == false) {
                result.add(next);
            }
        }
        return result;
    }

    /**
     * The check on result drops repeated elements of left. Example: left [a, b, b], right [b, c]
     * gives [b].
     */
    public static List<Searchable> and(List<? extends Searchable> left, List<? extends Searchable> right) {
        List<Searchable> result = new ArrayList<Searchable>();

        for (int i = 0; i < left.size(); i++) {
            Searchable next = left.get(i);
            if (right.contains(next) == true) {
                if (result.contains(next) == false) {
                    result.add(next);
                }
            }
        }
        return result;
    }

    public static List and2(List left, List right) {
        List result = new ArrayList();

        for (int i = 0; i < left.size(); i++) {
            Object next = left.get(i);
            if (right.contains(next) == true) {
                if (result.contains(next) == false) {
                    result.add(next);
                }
            }
        }
        return result;
    }

    /**
     * The first argument lists what to exclude and the second what to draw from. Example: right
     * [b, c], all [a, b, c, d] gives [a, d]; an empty right returns all with duplicates removed.
     */
    public static List<Searchable> not(List<? extends Searchable> right, List<? extends Searchable> all) {
        List<Searchable> result = new ArrayList<Searchable>();

        for (int i = 0; i < all.size(); i++) {
            Searchable next = all.get(i);
            if (right.contains(next) == false) {
                if (result.contains(next) == false) {
                    result.add(next);
                }
            }
        }
        return result;
    }

    public static List not2(List right, List all) {
        List result = new ArrayList();

        for (int i = 0; i < all.size(); i++) {
            Object next = all.get(i);
            if (right.contains(next) == false) {
                if (result.contains(next) == false) {
                    result.add(next);
                }
            }
        }
        return result;
    }
}
