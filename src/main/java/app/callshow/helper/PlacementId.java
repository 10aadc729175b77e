/*
 * Pairs a numeric placement id with its name; both values are fixed at construction.
 */
package app.callshow.helper;

/**
 * Class which stores placement names and ids
 */
public class PlacementId {
    private int id;
    private String mPlacementName;

    public PlacementId(int id, String placementName) {
        this.id = id;
        this.mPlacementName = placementName;
    }

    public int getId() {
        return id;
    }

    /**
     * For example, id 0 with name "home" prints as placement name: home, placement id: 0.
     */
    public String toString() {
        return "placement name: " + mPlacementName + ", placement id: " + id;
    }
}
