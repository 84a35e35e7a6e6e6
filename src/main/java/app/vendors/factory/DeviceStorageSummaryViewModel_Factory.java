/*
 * Produces DeviceStorageSummaryViewModel objects for Dagger. The constructor or create stores the
 * four providers. get calls each provider once, in the order configuration, translations,
 * resources, vendor-purpose repository, and newInstance passes the values to the model's
 * constructor. Nothing is cached in the factory, so two get calls give two distinct models.
 */
package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.VendorPurposeRepository;
import io.didomi.sdk.vendors.DeviceStorageSummaryViewModel;

import javax.inject.Provider;

/**
 * Builds a new instance on each get; its dependencies match DeviceStorageViewModel_Factory's.
 */
@DaggerGenerated
public final class DeviceStorageSummaryViewModel_Factory implements Factory<DeviceStorageSummaryViewModel> {
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<TranslationManager> translationManagerProvider;
    private final Provider<ResourcesHelper> resourcesHelperProvider;
    private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

    /**
     * Arguments bind by position to the fields in the order listed; since the four provider types
     * differ, a misplaced one is a compile error, not a silent swap.
     */
    public DeviceStorageSummaryViewModel_Factory(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<VendorPurposeRepository> provider4) {
        this.configLoaderProvider = provider;
        this.translationManagerProvider = provider2;
        this.resourcesHelperProvider = provider3;
        this.vendorPurposeRepositoryProvider = provider4;
    }

    public static DeviceStorageSummaryViewModel_Factory create(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<VendorPurposeRepository> provider4) {
        return new DeviceStorageSummaryViewModel_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Takes finished values instead of providers and forwards them unchanged, nulls included, to
     * the constructor.
     */
    public static DeviceStorageSummaryViewModel newInstance(ConfigLoader configLoader, TranslationManager translationManager, ResourcesHelper resourcesHelper, VendorPurposeRepository vendorPurposeRepository) {
        return new DeviceStorageSummaryViewModel(configLoader, translationManager, resourcesHelper, vendorPurposeRepository);
    }

    @Override
    public DeviceStorageSummaryViewModel get() {
        return newInstance(this.configLoaderProvider.get(), this.translationManagerProvider.get(), this.resourcesHelperProvider.get(), this.vendorPurposeRepositoryProvider.get());
    }
}
