/*
 * Collects PlacementId entries in insertion order and keeps the entry with id 0 as the default.
 */
package app.callshow.helper;

import java.util.ArrayList;

/**
 * Class which stores placement names and ids
 */

public class PlacementIds {
    private ArrayList<PlacementId> ids = new ArrayList<>();
    private PlacementId defaultId;

    /**
     * Null is skipped; a later id-0 entry replaces an earlier default, and both stay in the list.
     */
    public void addId(PlacementId id) {
        if (id != null) {
            ids.add(id);
            if (id.getId() == 0) {
                defaultId = id;
            }
        }
    }
}
