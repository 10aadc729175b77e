/*
 * Holds one user's placements with rank, version and shared settings, plus a user id and group
 * that are set afterwards through setters. Placements keep insertion order, a lookup by name
 * returns the first match, and the entry with id 0 is tracked as the default.
 */
package app.callshow.helper;

import java.util.ArrayList;

public class PlacementSet {
    private String userId;
    private String userGroup;
    private int rank;
    private int version;
    /**
     * Null until a placement with id 0 is added.
     */
    private Placement defaultPlacement;
    private ArrayList<Placement> placements = new ArrayList<>();
    private PlacementSettings settings;

    /**
     * Gives empty settings; userId and userGroup stay null until their setters run, and placements
     * comes from its field initializer.
     */
    public PlacementSet() {
        settings = new PlacementSettings();
    }

    /**
     * settings is kept as given and may be null.
     */
    public PlacementSet(int rank, int version, PlacementSettings settings) {
        this.rank = rank;
        this.version = version;
        this.settings = settings;
    }

    /**
     * Null is ignored; a later id-0 placement replaces the earlier default, and both stay in the
     * list.
     */
    public void addPlacement(Placement placement) {
        if (placement != null) {
            placements.add(placement);
            if (placement.getId() == 0) {
                defaultPlacement = placement;
            }
        }
    }

    /**
     * Linear scan that calls equals on each stored name. A null argument matches nothing, but
     * every stored placement needs a non-null name. Returns the first match when names repeat, or
     * null when none match.
     */
    public Placement getPlacement(String placementName) {
        for (Placement placement : placements) {
            if (placement.getPlacementName().equals(placementName)) {
                return placement;
            }
        }
        return null;
    }

    public Placement getDefaultPlacement() {
        return this.defaultPlacement;
    }

    public int getRank() {
        return rank;
    }

    public int getVersion() {
        return version;
    }

    public PlacementSettings getSettings() {
        return settings;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }
}
