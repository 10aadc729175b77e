package app.callshow.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    @Test
    public void fetchAppliesXmlDefaultsThenActivatesChangedKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager.fetchRemoteConfig();
        assertEquals("15", FirebaseRemoteConfig.getInstance().getString("ad_load_failed_count"));
        assertEquals("1", FirebaseRemoteConfig.getInstance().getString("missed_call_exe"));

        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "remote_config.properties"))) {
            writer.write("missed_call_exe=0\n");
        }
        RemoteConfigManager.fetchRemoteConfig();
        assertEquals("0", FirebaseRemoteConfig.getInstance().getString("missed_call_exe"));
        assertEquals("15", FirebaseRemoteConfig.getInstance().getString("ad_load_failed_count"));
    }
}
