package app.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import io.didomi.sdk.remote.HttpRequestClient;
import listeners.ConnectivityReceiver;

import javax.inject.Provider;

/**
 * Builds a new CountryCodeResolver on each get from four injected dependencies.
 */
@DaggerGenerated
public final class CountryCodeResolver_Factory implements Factory<CountryCodeResolver> {
    private final Provider<ConfigLoader> configLoader;
    private final Provider<ConnectivityReceiver> connectivityReceiver;
    private final Provider<HttpRequestClient> httpRequestClient;
    private final Provider<DeviceLocationProvider> deviceLocationProvider;

    /**
     * The providers are stored unresolved; nothing is fetched until get is called.
     */
    public CountryCodeResolver_Factory(Provider<ConfigLoader> provider, Provider<ConnectivityReceiver> provider2, Provider<HttpRequestClient> provider3, Provider<DeviceLocationProvider> provider4) {
        this.configLoader = provider;
        this.connectivityReceiver = provider2;
        this.httpRequestClient = provider3;
        this.deviceLocationProvider = provider4;
    }

    public static CountryCodeResolver_Factory create(Provider<ConfigLoader> provider, Provider<ConnectivityReceiver> provider2, Provider<HttpRequestClient> provider3, Provider<DeviceLocationProvider> provider4) {
        return new CountryCodeResolver_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments must keep this order, because they are passed positionally to the
     * CountryCodeResolver constructor.
     */
    public static CountryCodeResolver newInstance(ConfigLoader configLoader, ConnectivityReceiver connectivityReceiver, HttpRequestClient httpRequestClient, DeviceLocationProvider deviceLocationProvider) {
        return new CountryCodeResolver(configLoader, connectivityReceiver, httpRequestClient, deviceLocationProvider);
    }

    @Override // javax.inject.Provider
    public CountryCodeResolver get() {
        // Each provider is resolved once per call, so scoping decides whether instances are shared
        // between resolvers.
        return newInstance((ConfigLoader) this.configLoader.get(), (ConnectivityReceiver) this.connectivityReceiver.get(), (HttpRequestClient) this.httpRequestClient.get(), (DeviceLocationProvider) this.deviceLocationProvider.get());
    }
}
