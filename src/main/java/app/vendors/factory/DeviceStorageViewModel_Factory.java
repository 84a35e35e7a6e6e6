/*
 * Supplies DeviceStorageViewModel instances to Dagger. The constructor stores four providers, and
 * get draws one value from each in field order and hands them to newInstance, which calls the
 * model's constructor. So every get returns a new model, while the providers decide whether the
 * dependencies are shared.
 */
package app.vendors.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.config.ConfigLoader;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import io.didomi.sdk.VendorPurposeRepository;
import io.didomi.sdk.vendors.DeviceStorageViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class DeviceStorageViewModel_Factory implements Factory<DeviceStorageViewModel> {
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<TranslationManager> translationManagerProvider;
    private final Provider<ResourcesHelper> resourcesHelperProvider;
    private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

    /**
     * provider is the ConfigLoader, provider2 the TranslationManager, provider3 the
     * ResourcesHelper and provider4 the VendorPurposeRepository; their types differ, so they
     * cannot be passed in swapped places.
     */
    public DeviceStorageViewModel_Factory(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<VendorPurposeRepository> provider4) {
        this.configLoaderProvider = provider;
        this.translationManagerProvider = provider2;
        this.resourcesHelperProvider = provider3;
        this.vendorPurposeRepositoryProvider = provider4;
    }

    public static DeviceStorageViewModel_Factory create(Provider<ConfigLoader> provider, Provider<TranslationManager> provider2, Provider<ResourcesHelper> provider3, Provider<VendorPurposeRepository> provider4) {
        return new DeviceStorageViewModel_Factory(provider, provider2, provider3, provider4);
    }

    public static DeviceStorageViewModel newInstance(ConfigLoader configLoader, TranslationManager translationManager, ResourcesHelper resourcesHelper, VendorPurposeRepository vendorPurposeRepository) {
        return new DeviceStorageViewModel(configLoader, translationManager, resourcesHelper, vendorPurposeRepository);
    }

    @Override
    public DeviceStorageViewModel get() {
        // A provider that throws stops the call before the later providers run, and no model is
        // built.
        return newInstance(this.configLoaderProvider.get(), this.translationManagerProvider.get(), this.resourcesHelperProvider.get(), this.vendorPurposeRepositoryProvider.get());
    }
}
