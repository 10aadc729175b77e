/*
 * Dagger members injector that gives the auto-show activity its ThemeManager, read from the stored
 * provider each time injectMembers runs on a non-null activity.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.AutoShowActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoShowActivityInjector implements MembersInjector<AutoShowActivity> {
  private final Provider<ThemeManager> themeManagerProvider;

  public AutoShowActivityInjector(Provider<ThemeManager> themeManagerProvider) {
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the injector through its
   * MembersInjector interface.
   */
  public static MembersInjector<AutoShowActivity> create(Provider<ThemeManager> themeManagerProvider) {
    return new AutoShowActivityInjector(themeManagerProvider);
  }

  @Override
  public void injectMembers(AutoShowActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeManager = themeManagerProvider.get();
  }
}
