/*
 * Sets the mThemeManager field of a ThemeFragment from a Dagger provider. create and the
 * constructor build identical injectors, and injectMembers delegates to injectFragment.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.fragment.ThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeFragmentInjector implements MembersInjector<ThemeFragment> {
    private final Provider<ThemeManager> themeManagerProvider;

    public ThemeFragmentInjector(Provider<ThemeManager> themeManagerProvider) {
        // The assert runs only with assertions enabled; a null provider otherwise fails as a
        // NullPointerException in injectFragment.
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
    }

    public static MembersInjector<ThemeFragment> create(
            Provider<ThemeManager> themeManagerProvider) {
        return new ThemeFragmentInjector(themeManagerProvider);
    }

    @Override
    public void injectMembers(ThemeFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(ThemeFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is written directly from another package, so it must stay public.
        fragment.mThemeManager = themeManagerProvider.get();
    }
}
