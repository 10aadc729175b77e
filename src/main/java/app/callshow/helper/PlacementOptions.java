/*
 * Carries a placement's enabled flag, count capping (type and limit) and time capping (duration).
 * Instances come only from the nested Builder, because the constructor is private. Callers chain
 * setters on a Builder and then call build, which copies the builder's current values into a new
 * instance that has only getters.
 */
package app.callshow.helper;

import com.ironsource.mediationsdk.model.PlacementCappingType;

public class PlacementOptions {
    private boolean enabled;
    private boolean capped;
    private boolean timeCapped;
    private PlacementCappingType cappingType;
    private int capLimit;
    private int capDuration;

    private PlacementOptions(boolean enabled, boolean capped, boolean timeCapped, PlacementCappingType cappingType, int capLimit, int capDuration) {
        this.enabled = enabled;
        this.capped = capped;
        this.timeCapped = timeCapped;
        this.cappingType = cappingType;
        this.capLimit = capLimit;
        this.capDuration = capDuration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCapped() {
        return capped;
    }

    public boolean isTimeCapped() {
        return timeCapped;
    }

    public PlacementCappingType getCappingType() {
        return cappingType;
    }

    public int getCapLimit() {
        return capLimit;
    }

    public int getCapDuration() {
        return capDuration;
    }

    /**
     * Defaults describe an enabled placement with no capping: capped and timeCapped are false, the
     * type is null, and limit and duration are 0. Each setter returns the same builder so calls
     * can be chained, and build can run more than once.
     */
    public static class Builder {
        private boolean enabled = true;
        private boolean capped = false;
        private boolean timeCapped = false;
        private PlacementCappingType cappingType = null;
        private int capLimit = 0;
        private int capDuration = 0;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * A null type becomes PER_DAY, so after this call the type is never null. For example,
         * setCapping(true, null, 3) yields capped true, type PER_DAY and limit 3. Without this
         * call the built type stays null.
         */
        public Builder setCapping(boolean capped, PlacementCappingType cappingType, int capLimit) {
            this.capped = capped;
            if (cappingType == null) {
                cappingType = PlacementCappingType.PER_DAY;
            }
            this.cappingType = cappingType;
            this.capLimit = capLimit;
            return this;
        }

        /**
         * Both values are stored as given, with no range check on capDuration.
         */
        public Builder setTimeCapping(boolean timeCapped, int capDuration) {
            this.timeCapped = timeCapped;
            this.capDuration = capDuration;
            return this;
        }

        public PlacementOptions build() {
            return new PlacementOptions(
                    enabled,
                    capped,
                    timeCapped,
                    cappingType,
                    capLimit,
                    capDuration);
        }
    }
}
