package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.i0_2;
import io.didomi.sdk.vendors.a_2;

import javax.inject.Provider;

/**
 * Builds a new instance on each get, from four injected dependencies.
 */
@DaggerGenerated
public final class VendorsFactory implements Factory<a_2> {
    private final Provider<ConfigLoader> configLoader;
    private final Provider<TranslationManager> translationManager;
    private final Provider<ResourcesHelper> resourcesHelper;
    private final Provider<i0_2> vendorPurposeRepository;

    /**
     * The providers are only stored here, so building the factory resolves no dependency.
     */
    public VendorsFactory(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<i0_2> provider4) {
        this.configLoader = provider;
        this.translationManager = provider2;
        this.resourcesHelper = provider3;
        this.vendorPurposeRepository = provider4;
    }

    public static VendorsFactory create(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<i0_2> provider4) {
        return new VendorsFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments go positionally into the constructor, so their order must match it.
     */
    public static a_2 newInstance(ConfigLoader configLoader, TranslationManager translationManager, ResourcesHelper resourcesHelper, i0_2 vendorPurposeRepository) {
        return new a_2(configLoader, translationManager, resourcesHelper, vendorPurposeRepository);
    }

    @Override
    public a_2 get() {
        // Each dependency is resolved per call; only scoped bindings are shared between the
        // instances built.
        return newInstance((ConfigLoader) this.configLoader.get(), (TranslationManager) this.translationManager.get(), (ResourcesHelper) this.resourcesHelper.get(), (i0_2) this.vendorPurposeRepository.get());
    }
}
