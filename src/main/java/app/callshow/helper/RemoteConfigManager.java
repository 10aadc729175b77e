/*
 * Fetches Firebase Remote Config and activates it, either once or every 30 minutes on a background
 * thread. scheduleFetch reuses one scheduler and one task. Each run calls fetchRemoteConfig, which
 * stores the instance in the shared static field.
 */
package app.callshow.helper;

import android.support.annotation.NonNull;

import com.welvelio.callshow.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {

    private static FirebaseRemoteConfig remoteConfig;
    private static ScheduledExecutorService fetchScheduler;
    private static ConfigFetchTask fetchTask;

    public static void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // Defaults from the XML resource apply to any key the fetch has not supplied.
        remoteConfig.setDefaults(R.xml.remote_config_default);

        long cacheExpiration = 1800L;
        // A 1800-second cache expiration lets a fetch within 30 minutes of the last one return
        // cached values. Fetched values take effect only after activateFetched.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                    }
                });
    }

    public static void scheduleFetch() {
        if (fetchScheduler == null) {
            fetchScheduler = Executors.newScheduledThreadPool(1);
        }
        if (fetchTask == null) {
            fetchTask = new ConfigFetchTask();
        }
        // Each call adds another 30-minute schedule of the same task on the shared thread rather
        // than replacing the earlier one.
        fetchScheduler.scheduleAtFixedRate(fetchTask, 0, 30, TimeUnit.MINUTES);
    }

    static class ConfigFetchTask implements Runnable {
        private ConfigFetchTask() {}

        @Override
        public void run() {
            fetchRemoteConfig();
        }
    }
}
