/*
 * Holds three count limits for a placement: an overall total, a per-day limit and a per-hour
 * limit.
 */
package app.callshow.helper;

public class PlacementCapping {
    private int total;
    private int perDay;
    private int perHour;

    /**
     * Leaves all three limits at 0.
     */
    public PlacementCapping() {

    }

    public PlacementCapping(int total, int perDay, int perHour) {
        this.total = total;
        this.perDay = perDay;
        this.perHour = perHour;
    }

    public int getPerDay() {
        return perDay;
    }

    public int getPerHour() {
        return perHour;
    }
}
