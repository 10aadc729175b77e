/*
 * Fills one field of an AlarmClockReceiver with a GreenDaoHelper taken from a Dagger provider. The
 * static create method and the constructor build identical injectors, and injectMembers passes
 * straight through to injectReceiver, which does the work.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.receiver.AlarmClockReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmClockReceiverInjector implements MembersInjector<AlarmClockReceiver> {
    private final Provider<GreenDaoHelper> greenDaoHelperProvider;

    public AlarmClockReceiverInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
        // This assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails with a NullPointerException when injectReceiver calls get.
        assert greenDaoHelperProvider != null;
        this.greenDaoHelperProvider = greenDaoHelperProvider;
    }

    public static MembersInjector<AlarmClockReceiver> create(
            Provider<GreenDaoHelper> greenDaoHelperProvider) {
        return new AlarmClockReceiverInjector(greenDaoHelperProvider);
    }

    @Override
    public void injectMembers(AlarmClockReceiver instance) {
        injectReceiver(instance);
    }

    public void injectReceiver(AlarmClockReceiver receiver) {
        if (receiver == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field belongs to a class in another package, so it must stay public there. Each
        // injection calls get once.
        receiver.mGreenDaoHelper = greenDaoHelperProvider.get();
    }
}
