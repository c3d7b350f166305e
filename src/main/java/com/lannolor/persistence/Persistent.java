package com.lannolor.persistence;

/**
 * An object that saves and loads its own state; see {@link PersistentManager}.
 */
public interface Persistent {

    void save();

    void load();
}
