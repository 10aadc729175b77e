/*
 * Bundles five parts of a placement configuration: app settings, placement set, placement ids,
 * group and per-placement config. The class has no setters, so it is filled once through the
 * constructor and then only read through the getters.
 */
package app.callshow.helper;

public class ConfigResponse {
    private AppSettings appSettings;
    private PlacementSet placementSet;
    private PlacementIds placementIds;
    private PlacementGroup group;
    private PlacementConfig config;

    public ConfigResponse() {
    }

    /**
     * A null argument leaves its field null, just as config is stored as given, so every getter
     * may return null; the no-argument constructor leaves all five null.
     */
    public ConfigResponse(AppSettings appSettings, PlacementSet placementSet, PlacementIds placementIds, PlacementGroup group, PlacementConfig config) {
        if (appSettings != null) {
            this.appSettings = appSettings;
        }

        if (placementSet != null) {
            this.placementSet = placementSet;
        }

        if (placementIds != null) {
            this.placementIds = placementIds;
        }

        if (group != null) {
            this.group = group;
        }

        this.config = config;
    }

    public PlacementConfig getConfig() {
        return config;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public PlacementSet getPlacementSet() {
        return placementSet;
    }

    public PlacementIds getPlacementIds() {
        return placementIds;
    }

    public PlacementGroup getGroup() {
        return group;
    }
}
