/*
 * Supplies DeviceLocationProvider instances for Dagger: get reads a Context from the stored
 * provider and passes it to newInstance, which builds a new object on every call. Which Context
 * arrives depends on that provider.
 */
package app.factory;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DeviceLocationProvider_Factory implements Factory<DeviceLocationProvider> {
    private final Provider<Context> contextProvider;

    public DeviceLocationProvider_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static DeviceLocationProvider_Factory create(Provider<Context> provider) {
        return new DeviceLocationProvider_Factory(provider);
    }

    public static DeviceLocationProvider newInstance(Context context) {
        return new DeviceLocationProvider(context);
    }

    @Override
    public DeviceLocationProvider get() {
        return newInstance(this.contextProvider.get());
    }
}
