package com.lannolor.persistence;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps the registered {@link Persistent} objects and saves them all, in registration order.
 */
public class PersistentManager {

    private static Logger log = Logger.getLogger(PersistentManager.class);

    private final List<Persistent> persistents = new ArrayList<Persistent>();

    /**
     * Only stores the object: it may not be fully built yet.
     */
    public void registerPersistent(Persistent persistent) {
        persistents.add(persistent);
    }

    public void saveAll() {
        for (Persistent persistent : new ArrayList<Persistent>(persistents)) {
            log.debug("save " + persistent.getClass().getName());
            persistent.save();
        }
    }
}
