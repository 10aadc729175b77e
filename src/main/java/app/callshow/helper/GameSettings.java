package app.callshow.helper;

/**
 * The ad networks' settings. Every part exists even when the source names none of it.
 */
public class GameSettings {
    public SlotList baiduInterstitialConfig = new SlotList();
    public SlotList baiduNativeConfig = new SlotList();
    public SlotList batMobiFull = new SlotList();
    public SlotList batMobiNative = new SlotList();
    public Slot admobFull = new Slot();
    public AdSettings adSettings = new AdSettings();
    public NativeSettings nativeSettings = new NativeSettings();
    public BatMobiSettings batMobiSettings = new BatMobiSettings();
    public FbAdGallery fbAdGallery = new FbAdGallery();
    public SplashConfig splashConfig = new SplashConfig();

    /** count slots, read from items[0..count-1]. */
    public static class SlotList {
        public int count;
        public Slot[] items;
    }

    /** width -1 is match parent; height 50/80/150/180/250/300 picks a layout, -2 match parent. */
    public static class Slot {
        public String id;
        public int width;
        public int height;
    }

    /** Share (0-100) of DU native loads whose whole view is clickable. */
    public static class AdSettings {
        public int fullClickPercent;
    }

    /** Share (0-100) of BatMobi native loads whose whole view is clickable. */
    public static class NativeSettings {
        public int wholeViewClickPercent;
    }

    public static class BatMobiSettings {
        public String appId;
    }

    /** enable 1 turns the gallery on. */
    public static class FbAdGallery {
        public int enable;
        public String fbAdId;
    }

    /** ac 1 turns the splash ad on; fb is its placement id. */
    public static class SplashConfig {
        public int ac;
        public String fb;
    }
}
