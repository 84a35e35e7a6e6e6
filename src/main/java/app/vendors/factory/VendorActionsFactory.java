package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.i0_2;
import io.didomi.sdk.vendors.b_2;

import javax.inject.Provider;

/**
 * Builds a new instance on each get; its dependencies match VendorsFactory's.
 */
@DaggerGenerated
public final class VendorActionsFactory implements Factory<b_2> {
    private final Provider<ConfigLoader> configLoader;
    private final Provider<TranslationManager> translationManager;
    private final Provider<ResourcesHelper> resourcesHelper;
    private final Provider<i0_2> vendorPurposeRepository;

    /**
     * The providers are stored unresolved until get is called.
     */
    public VendorActionsFactory(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<i0_2> provider4) {
        this.configLoader = provider;
        this.translationManager = provider2;
        this.resourcesHelper = provider3;
        this.vendorPurposeRepository = provider4;
    }

    public static VendorActionsFactory create(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<i0_2> provider4) {
        return new VendorActionsFactory(provider, provider2, provider3, provider4);
    }

    /**
     * The parameter order must match the constructor, because arguments are passed by position.
     */
    public static b_2 newInstance(ConfigLoader configLoader, TranslationManager translationManager, ResourcesHelper resourcesHelper, i0_2 vendorPurposeRepository) {
        return new b_2(configLoader, translationManager, resourcesHelper, vendorPurposeRepository);
    }

    @Override
    public b_2 get() {
        // Each call resolves every provider again, so unscoped dependencies are not shared between
        // instances.
        return newInstance((ConfigLoader) this.configLoader.get(), (TranslationManager) this.translationManager.get(), (ResourcesHelper) this.resourcesHelper.get(), (i0_2) this.vendorPurposeRepository.get());
    }
}
