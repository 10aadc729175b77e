// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig). setDefaults(xml) reads a
// <defaultsMap> of <entry><key/><value/></entry>. fetch() reads the "server" values from the local file
// <app files dir>/remote_config.properties (key=value lines; a missing file means none), and
// activateFetched() makes them current. getString: active value, else default, else "".
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * This stub ignores the settings. Firebase applies them; for example, developer mode lifts its
     * fetch throttling.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaults(int xmlRes) {
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlRes);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad defaults xml", e);
        } finally {
            parser.close();
        }
    }

    /**
     * This stub ignores cacheExpirationSeconds and reads the file on the calling thread on every
     * call. Firebase instead fetches from its server in the background and reuses cached values
     * younger than that age.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        File file = new File(ActivityThread.currentApplication().getFilesDir(), "remote_config.properties");
        Properties values = new Properties();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                values.load(reader);
            } catch (IOException e) {
                return new Task<>(false);
            }
        }
        synchronized (this) {
            fetched = values;
        }
        return new Task<>(true);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.getProperty(key, defaults.get(key));
        return value == null ? "" : value;
    }
}
