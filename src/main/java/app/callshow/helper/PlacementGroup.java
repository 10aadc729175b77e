/*
 * Describes one group of placements with an id, timestamp, display position and shared settings.
 * It collects its DefaultPlacement members in insertion order and also remembers the member with
 * id 0 as the group's default.
 */
package app.callshow.helper;

import java.util.ArrayList;

public class PlacementGroup {
    private int groupId;
    private long timestamp;
    private PlacementSettings settings;
    private ArrayList<DefaultPlacement> placements;
    private DefaultPlacement defaultPlacement;
    private int position;

    /**
     * Starts with empty settings and an empty list, so getSettings is non-null on this path.
     */
    public PlacementGroup() {
        this.settings = new PlacementSettings();
        this.placements = new ArrayList<>();
    }

    /**
     * settings is kept as given and may be null; placements is always a fresh empty list.
     */
    public PlacementGroup(int groupId, long timestamp, PlacementSettings settings, int position) {
        this.placements = new ArrayList<>();
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.settings = settings;
        this.position = position;
    }

    public int getGroupId() {return groupId;}

    public long getTimestamp() {return timestamp;}

    public PlacementSettings getSettings() {return settings;}

    /**
     * Null is ignored. A placement with id 0 also becomes the default; adding a second id-0
     * placement replaces the first as default while both stay in the list.
     */
    public void addPlacement(DefaultPlacement placement) {
        if (placement != null) {
            placements.add(placement);
            if (placement.getId() == 0) {
                defaultPlacement = placement;
            }
        }
    }

    public int getPosition() {
        return position;
    }
}
