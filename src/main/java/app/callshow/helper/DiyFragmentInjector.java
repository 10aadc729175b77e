/*
 * Fills three fields of a DiyFragment from Dagger providers: a ThemeManager, a ThemeRepository and
 * a ThemeListAdapter. create and the public constructor accept the same providers in the same
 * order and produce identical injectors. injectMembers hands off to injectFragment, which throws
 * on a null fragment and calls each provider's get once per injection.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.fragment.DiyFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiyFragmentInjector implements MembersInjector<DiyFragment> {
    private final Provider<ThemeManager> themeManagerProvider;

    private final Provider<ThemeRepository> themeRepositoryProvider;

    private final Provider<ThemeListAdapter> themeListAdapterProvider;

    public DiyFragmentInjector(
            Provider<ThemeManager> themeManagerProvider,
            Provider<ThemeRepository> themeRepositoryProvider,
            Provider<ThemeListAdapter> themeListAdapterProvider) {
        // These asserts run only with assertions enabled; a null provider otherwise fails as a
        // NullPointerException during injectFragment.
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
        assert themeRepositoryProvider != null;
        this.themeRepositoryProvider = themeRepositoryProvider;
        assert themeListAdapterProvider != null;
        this.themeListAdapterProvider = themeListAdapterProvider;
    }

    public static MembersInjector<DiyFragment> create(
            Provider<ThemeManager> themeManagerProvider,
            Provider<ThemeRepository> themeRepositoryProvider,
            Provider<ThemeListAdapter> themeListAdapterProvider) {
        return new DiyFragmentInjector(themeManagerProvider, themeRepositoryProvider,
                themeListAdapterProvider);
    }

    @Override
    public void injectMembers(DiyFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(DiyFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        fragment.mThemeManager = themeManagerProvider.get();
        // The ThemeRepository goes into presenter and the ThemeListAdapter into adapter.
        // Assignments happen in this order, and the fields must stay public because this class is
        // in another package.
        fragment.presenter = themeRepositoryProvider.get();
        fragment.adapter = themeListAdapterProvider.get();
    }
}
