package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.consent.switches.ConsentState;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.VendorPurposeRepository;
import io.didomi.sdk.vendors.VendorsViewModel;

import javax.inject.Provider;

/**
 * Builds a new instance on each get, with the same seven dependencies as EventsFactory.
 */
@DaggerGenerated
public final class VendorFilterFactory implements Factory<VendorsViewModel> {
    /**
     * Two types share the simple name a_2, so package names tell them apart.
     */
    private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider;
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;
    private final Provider<TranslationManager> translationManagerProvider;
    private final Provider<ResourcesHelper> resourcesHelperProvider;
    private final Provider<ConsentState> consentStateProvider;
    private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

    /**
     * The providers are kept unresolved until get is called.
     */
    public VendorFilterFactory(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> provider, Provider<ConfigLoader> provider2, Provider<io.didomi.sdk.events.EventDispatcher> provider3, Provider<TranslationManager> provider4, Provider<ResourcesHelper> provider5, Provider<ConsentState> provider6, Provider<VendorPurposeRepository> provider7) {
        this.apiEventsSenderProvider = provider;
        this.configLoaderProvider = provider2;
        this.eventDispatcherProvider = provider3;
        this.translationManagerProvider = provider4;
        this.resourcesHelperProvider = provider5;
        this.consentStateProvider = provider6;
        this.vendorPurposeRepositoryProvider = provider7;
    }

    public static VendorFilterFactory create(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> provider, Provider<ConfigLoader> provider2, Provider<io.didomi.sdk.events.EventDispatcher> provider3, Provider<TranslationManager> provider4, Provider<ResourcesHelper> provider5, Provider<ConsentState> provider6, Provider<VendorPurposeRepository> provider7) {
        return new VendorFilterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Arguments are passed positionally, so their order must match the constructor.
     */
    public static VendorsViewModel newInstance(io.didomi.sdk.apiEvents.ApiEventsSender apiEventsSender, ConfigLoader configLoader, io.didomi.sdk.events.EventDispatcher eventDispatcher, TranslationManager translationManager, ResourcesHelper resourcesHelper, ConsentState consentState, VendorPurposeRepository vendorPurposeRepository) {
        return new VendorsViewModel(apiEventsSender, configLoader, eventDispatcher, translationManager, resourcesHelper, consentState, vendorPurposeRepository);
    }

    @Override // javax.inject.Provider
    public VendorsViewModel get() {
        // Each call fetches every dependency anew, so only scoped bindings are shared between the
        // instances built.
        return newInstance(this.apiEventsSenderProvider.get(), this.configLoaderProvider.get(), this.eventDispatcherProvider.get(), this.translationManagerProvider.get(), this.resourcesHelperProvider.get(), this.consentStateProvider.get(), this.vendorPurposeRepositoryProvider.get());
    }
}
