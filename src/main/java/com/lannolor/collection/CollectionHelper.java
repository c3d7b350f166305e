package com.lannolor.collection;

import java.util.Collection;
import java.util.Collections;

/**
 * Collection utilities.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    /**
     * Appends all elements of the array; a null array adds nothing.
     */
    public static <T> void addAll(Collection<? super T> collection, T[] array) {
        if (array != null) {
            Collections.addAll(collection, array);
        }
    }
}
