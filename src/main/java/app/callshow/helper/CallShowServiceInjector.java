/*
 * Sets two fields of a CallShowService from Dagger providers: a GreenDaoHelper and a
 * CallBlockerManager. create and the constructor build identical injectors from the same two
 * providers. injectMembers passes to injectService, which throws on a null service and otherwise
 * calls each provider's get once per injection.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallShowServiceInjector implements MembersInjector<CallShowService> {
    private final Provider<GreenDaoHelper> greenDaoHelperProvider;

    private final Provider<CallBlockerManager> callBlockerManagerProvider;

    public CallShowServiceInjector(
            Provider<GreenDaoHelper> greenDaoHelperProvider,
            Provider<CallBlockerManager> callBlockerManagerProvider) {
        // Checked only when assertions are enabled; a null provider otherwise surfaces as a
        // NullPointerException inside injectService.
        assert greenDaoHelperProvider != null;
        this.greenDaoHelperProvider = greenDaoHelperProvider;
        assert callBlockerManagerProvider != null;
        this.callBlockerManagerProvider = callBlockerManagerProvider;
    }

    public static MembersInjector<CallShowService> create(
            Provider<GreenDaoHelper> greenDaoHelperProvider,
            Provider<CallBlockerManager> callBlockerManagerProvider) {
        return new CallShowServiceInjector(greenDaoHelperProvider, callBlockerManagerProvider);
    }

    @Override
    public void injectMembers(CallShowService instance) {
        injectService(instance);
    }

    public void injectService(CallShowService service) {
        if (service == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The helper is assigned before the blocker manager. Both fields are written from another
        // package, so they must stay public in CallShowService.
        service.mGreenDaoHelper = greenDaoHelperProvider.get();
        service.mCallBlockerManager = callBlockerManagerProvider.get();
    }
}
