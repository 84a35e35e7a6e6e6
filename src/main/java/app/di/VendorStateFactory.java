package app.di;

import app.consent.ui.NoticeUiProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides NoticeUiProvider from StorageModule.provideStorage using the c_2 value.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VendorStateFactory implements Factory<NoticeUiProvider> {
  private final StorageModule module;

  private final Provider<io.didomi.sdk.SdkConfig> sdkProvider;

  public VendorStateFactory(StorageModule module, Provider<io.didomi.sdk.SdkConfig> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public NoticeUiProvider get() {
    return provideVendorState(module, sdkProvider.get());
  }

  public static VendorStateFactory create(StorageModule module, Provider<io.didomi.sdk.SdkConfig> sdkProvider) {
    return new VendorStateFactory(module, sdkProvider);
  }

  public static NoticeUiProvider provideVendorState(StorageModule instance, io.didomi.sdk.SdkConfig sdk) {
    // A null NoticeUiProvider throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(sdk));
  }
}
