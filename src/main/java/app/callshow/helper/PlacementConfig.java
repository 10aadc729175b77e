/*
 * Groups a placement's capping limits, rules and enabled flag.
 */
package app.callshow.helper;

public class PlacementConfig {
    private PlacementCapping capping;
    private PlacementRules rules;
    private boolean enabled;

    /**
     * Only capping is created here; rules stays null and enabled stays false, so callers of
     * getRules must check for null.
     */
    public PlacementConfig() {
        this.capping = new PlacementCapping();
    }

    /**
     * Values are stored as given, so capping may be null on this path.
     */
    public PlacementConfig(PlacementCapping capping, PlacementRules rules, boolean enabled) {
        this.capping = capping;
        this.rules = rules;
        this.enabled = enabled;
    }


    public PlacementCapping getCapping() {
        return capping;
    }

    public PlacementRules getRules() {
        return rules;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
