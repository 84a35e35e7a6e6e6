/*
 * Creates CountryCodeResolver objects for Dagger, one new resolver per get call. The four
 * providers are kept as given and called only inside get, in the order configuration,
 * connectivity, HTTP client, device location; newInstance then runs the constructor.
 * DeviceLocationProvider comes from this package and has its own factory below, which is itself a
 * Provider and so can be passed as the fourth argument.
 */
package app.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import io.didomi.sdk.remote.HttpRequestClient;
import listeners.ConnectivityReceiver;

import javax.inject.Provider;

@DaggerGenerated
public final class CountryCodeResolver_Factory implements Factory<CountryCodeResolver> {
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<ConnectivityReceiver> connectivityReceiverProvider;
    private final Provider<HttpRequestClient> httpRequestClientProvider;
    private final Provider<DeviceLocationProvider> deviceLocationProviderProvider;

    /**
     * provider through provider4 bind by position to the fields below; their types all differ, so
     * passing them in a swapped order is a compile error rather than a silent mix-up.
     */
    public CountryCodeResolver_Factory(Provider<ConfigLoader> provider, Provider<ConnectivityReceiver> provider2, Provider<HttpRequestClient> provider3, Provider<DeviceLocationProvider> provider4) {
        this.configLoaderProvider = provider;
        this.connectivityReceiverProvider = provider2;
        this.httpRequestClientProvider = provider3;
        this.deviceLocationProviderProvider = provider4;
    }

    public static CountryCodeResolver_Factory create(Provider<ConfigLoader> provider, Provider<ConnectivityReceiver> provider2, Provider<HttpRequestClient> provider3, Provider<DeviceLocationProvider> provider4) {
        return new CountryCodeResolver_Factory(provider, provider2, provider3, provider4);
    }

    public static CountryCodeResolver newInstance(ConfigLoader configLoader, ConnectivityReceiver connectivityReceiver, HttpRequestClient httpRequestClient, DeviceLocationProvider deviceLocationProvider) {
        return new CountryCodeResolver(configLoader, connectivityReceiver, httpRequestClient, deviceLocationProvider);
    }

    @Override // javax.inject.Provider
    public CountryCodeResolver get() {
        return newInstance(this.configLoaderProvider.get(), this.connectivityReceiverProvider.get(), this.httpRequestClientProvider.get(), this.deviceLocationProviderProvider.get());
    }
}
