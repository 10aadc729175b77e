package app.callshow.helper;

import com.welvelio.callshow.base.ToolsBarActivity;

import javax.inject.Provider;

/**
 * Sets ToolsBarActivity's bus for the screens' injectors.
 */
public final class ToolsBarActivity_MembersInjector {
  public static void injectRxBus(ToolsBarActivity instance, Provider<RxBus> mRxBusProvider) {
    instance.mRxBus = mRxBusProvider.get();
  }
}
