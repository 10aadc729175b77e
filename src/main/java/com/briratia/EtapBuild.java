package com.briratia;

import android.content.Context;

import com.briratia.util.CreativeJoiner;

/**
 * Used to represent all the information about a advert
 */
public class EtapBuild {
    public Context mContext;
    public int mType;
    public String mPlacementId;
    public int mAdsNum;
    public String mChannel;
    public String mCreatives;
    public IAdListener mAdListener;
    public IUrlAnalysisListener mClickUrl;
    public EtapAdConfig mAdConfig;
    
    private EtapBuild(Builder builder) {
        // Only the application context is kept, so a built advert does not hold an Activity alive;
        // a null context throws here, at build time.
        this.mContext = builder.context.getApplicationContext();
        this.mType = builder.type;
        this.mPlacementId = builder.placementId;
        // Stays 0 if setAdsNum was never called; no range is checked.
        this.mAdsNum = builder.adsNum;
        this.mChannel = builder.channel;
        this.mCreatives = builder.creatives;
        this.mAdListener = builder.adListener;
        // The config always starts as null, since the Builder has no way to supply one.
        this.mAdConfig = null;
        this.mClickUrl = builder.clickUrlListener;
    }
    
    /**
     * This is to obtain the context
     *
     * @return used to obtain the context
     */
    public Context getContext() {
        return mContext;
    }
    
    /**
     * This is used to get the placementId
     *
     * @return the placementId
     */
    public String getPlacementId() {
        return mPlacementId;
    }
    
    /**
     * It is used to obtain the type of ad
     *
     * @return the type of ad
     */
    public int getType() {
        return mType;
    }
    
    /**
     * This is used to set advertising type
     */
    public void setType(final int type) {
        // Changes only this object; the Builder keeps its own type.
        mType = type;
    }
    
    /**
     * This is used to request a advert builder
     */
    public static class Builder {
        private Context context;
        private String placementId;
        private int adsNum;
        private int type;
        private String channel;
        private IUrlAnalysisListener clickUrlListener;
        private IAdListener adListener;
        private String creatives;
        
        /**
         * Initialization of data
         *
         * @param context     the context
         * @param placementId the id of this placement
         * @param type        type of advertising
         * @param adListener  the listener for feed back
         */
        public Builder(Context context, String placementId, int type, IAdListener adListener) {
            // The context is kept as given until build converts it to the application context.
            this.context = context;
            this.type = type;
            this.placementId = placementId;
            this.adListener = adListener;
        }
        
        /**
         * Set the number of adverts that need to be loaded
         */
        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }
        
        /**
         * This is used to control creative
         *
         * @param creativeType the creative types, joined into one value
         * @return Builder
         */
        public Builder setCreatives(String... creativeType) {
            // Each call replaces any earlier value; without a call, creatives stays null.
            this.creatives = CreativeJoiner.join(creativeType);
            return this;
        }
        
        /**
         * Set the channel
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
        
        /**
         * This is used to set the resolution of redirection address
         *
         * @param listener used to get URL resolution results
         */
        @Deprecated
        public Builder setClickUrlListener(IUrlAnalysisListener listener) {
            this.clickUrlListener = listener;
            return this;
        }
        
        /**
         * Builds the advert information
         *
         * @return the built EtapBuild
         */
        public EtapBuild build() {
            // Each call returns a new object from the current Builder values, so later setter
            // calls do not affect objects already built.
            return new EtapBuild(this);
        }
    }
    
}
