/*
 * Dagger members injector for the cloud dialog activity; it stores a ThemeManager provider and, on
 * each injectMembers call, assigns the provided manager to the activity's mThemeManager.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.CloudDialogActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudDialogActivityInjector implements MembersInjector<CloudDialogActivity> {
  private final Provider<ThemeManager> themeManagerProvider;

  public CloudDialogActivityInjector(Provider<ThemeManager> themeManagerProvider) {
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<CloudDialogActivity> create(Provider<ThemeManager> themeManagerProvider) {
    return new CloudDialogActivityInjector(themeManagerProvider);
  }

  @Override
  public void injectMembers(CloudDialogActivity instance) {
    // Passing null throws at once with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeManager = themeManagerProvider.get();
  }
}
