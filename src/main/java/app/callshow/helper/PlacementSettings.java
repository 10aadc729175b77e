/*
 * Display and weighting settings shared by a placement group or set: reward and video flags,
 * title, subtitle, and numeric limit, weight, order and sizes.
 */
package app.callshow.helper;

public class PlacementSettings {
    private boolean rewarded;
    private boolean videoEnabled;
    private String title;
    private String subtitle;
    private int limit;
    private int weight;
    private int order;
    private int[] sizes;

    /**
     * Leaves both flags false, the numbers 0, and title, subtitle and sizes null.
     */
    public PlacementSettings() {

    }

    public PlacementSettings(boolean rewarded, boolean videoEnabled, String title, String subtitle, int limit, int weight, int order, int[] sizes) {
        this.rewarded = rewarded;
        this.videoEnabled = videoEnabled;
        this.title = title;
        this.subtitle = subtitle;
        this.limit = limit;
        this.weight = weight;
        this.order = order;
        this.sizes = sizes;
    }

    public boolean isRewarded() {return rewarded;}

    public boolean isVideoEnabled() {return videoEnabled;}

    public String getTitle() {return title;}

    public String getSubtitle() {return subtitle;}

    public int getLimit() {return limit;}

    public int getWeight() {return weight;}

    public int getOrder() {return order;}

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up here.
     */
    public int[] getSizes() {
        return sizes;
    }
}
