/*
 * Builds VendorDetailsViewModel objects for Dagger from seven providers, one new model on each
 * get. The constructor and create only store the providers. get calls each provider once, in field
 * order, and newInstance passes the results to the model's constructor. VendorDetailsViewModel is
 * used without an import, so it belongs to this package. VendorsViewModel_Factory below takes the
 * same seven dependencies in the same order.
 */
package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.consent.switches.ConsentState;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.VendorPurposeRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class VendorDetailsViewModel_Factory implements Factory<VendorDetailsViewModel> {
    /**
     * The events sender and the event dispatcher are written with their package names.
     */
    private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider;
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;
    private final Provider<TranslationManager> translationManagerProvider;
    private final Provider<ResourcesHelper> resourcesHelperProvider;
    private final Provider<ConsentState> consentStateProvider;
    private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

    /**
     * provider through provider7 bind by position: events sender, configuration, event dispatcher,
     * translations, resources, consent state, vendor-purpose repository. Every type is distinct,
     * so a call with the providers in the wrong order fails to compile.
     */
    public VendorDetailsViewModel_Factory(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> provider, Provider<ConfigLoader> provider2, Provider<io.didomi.sdk.events.EventDispatcher> provider3, Provider<TranslationManager> provider4, Provider<ResourcesHelper> provider5, Provider<ConsentState> provider6, Provider<VendorPurposeRepository> provider7) {
        this.apiEventsSenderProvider = provider;
        this.configLoaderProvider = provider2;
        this.eventDispatcherProvider = provider3;
        this.translationManagerProvider = provider4;
        this.resourcesHelperProvider = provider5;
        this.consentStateProvider = provider6;
        this.vendorPurposeRepositoryProvider = provider7;
    }

    public static VendorDetailsViewModel_Factory create(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> provider, Provider<ConfigLoader> provider2, Provider<io.didomi.sdk.events.EventDispatcher> provider3, Provider<TranslationManager> provider4, Provider<ResourcesHelper> provider5, Provider<ConsentState> provider6, Provider<VendorPurposeRepository> provider7) {
        return new VendorDetailsViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Forwards its seven values unchanged, without null checks, in the same order that get
     * supplies them.
     */
    public static VendorDetailsViewModel newInstance(io.didomi.sdk.apiEvents.ApiEventsSender apiEventsSender, ConfigLoader configLoader, io.didomi.sdk.events.EventDispatcher eventDispatcher, TranslationManager translationManager, ResourcesHelper resourcesHelper, ConsentState consentState, VendorPurposeRepository vendorPurposeRepository) {
        return new VendorDetailsViewModel(apiEventsSender, configLoader, eventDispatcher, translationManager, resourcesHelper, consentState, vendorPurposeRepository);
    }

    @Override // javax.inject.Provider
    public VendorDetailsViewModel get() {
        // Each provider is asked once per call, left to right; an exception from one skips the
        // rest and returns no model.
        return newInstance(this.apiEventsSenderProvider.get(), this.configLoaderProvider.get(), this.eventDispatcherProvider.get(), this.translationManagerProvider.get(), this.resourcesHelperProvider.get(), this.consentStateProvider.get(), this.vendorPurposeRepositoryProvider.get());
    }
}
