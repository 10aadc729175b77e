/*
 * Dagger members injector that sets the theme manager field of an ad backup activity; the provider
 * is stored once and read on every injectMembers call.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.AdBackupActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdBackupActivityInjector implements MembersInjector<AdBackupActivity> {
  private final Provider<ThemeManager> themeManagerProvider;

  public AdBackupActivityInjector(Provider<ThemeManager> themeManagerProvider) {
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<AdBackupActivity> create(Provider<ThemeManager> themeManagerProvider) {
    return new AdBackupActivityInjector(themeManagerProvider);
  }

  @Override
  public void injectMembers(AdBackupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether activities share one ThemeManager depends on
    // how it is bound.
    instance.mThemeManager = themeManagerProvider.get();
  }
}
