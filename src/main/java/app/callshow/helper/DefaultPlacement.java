/*
 * Placement subtype used for group members; it adds nothing and passes all three values to
 * Placement.
 */
package app.callshow.helper;

public class DefaultPlacement extends Placement {
    public DefaultPlacement(int id, String placementName, PlacementOptions options) {
        super(id, placementName, options);
    }
}
