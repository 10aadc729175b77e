/*
 * Record of one placement's numeric id, name and options, set in the constructor and read through
 * getters with no setters.
 */
package app.callshow.helper;

/**
 * Placement class which stores a placement's id, name and options
 */

public class Placement {
    private String mPlacementName;
    /**
     * PlacementSet and PlacementGroup treat an id of 0 as the default placement.
     */
    private int id;
    private PlacementOptions options;

    public Placement(int id, String placementName, PlacementOptions options) {
        this.id = id;
        this.mPlacementName = placementName;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    /**
     * Only the name is printed; id and options are left out.
     */
    public String toString() {
        return "placement name: " + mPlacementName;
    }

    public PlacementOptions getOptions() {
        return options;
    }
}
