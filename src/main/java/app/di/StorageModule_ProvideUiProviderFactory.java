/*
 * The SdkConfig is the only input and is fetched lazily, and the null-checked result means a
 * NoticeUiProvider never leaves here as null. AdditionalDataProcessingDialog_MembersInjector takes
 * a Provider of this type for the dialog's uiProvider field.
 */
package app.di;

import app.consent.ui.NoticeUiProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides NoticeUiProvider from StorageModule.provideUiProvider using the SdkConfig.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideUiProviderFactory implements Factory<NoticeUiProvider> {
  private final StorageModule module;

  private final Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider;

  public StorageModule_ProvideUiProviderFactory(StorageModule module, Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider) {
    this.module = module;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public NoticeUiProvider get() {
    // The SdkConfig is fetched on every call, so each NoticeUiProvider built here costs a config
    // lookup unless that provider is scoped.
    return provideUiProvider(module, sdkConfigProvider.get());
  }

  public static StorageModule_ProvideUiProviderFactory create(StorageModule module, Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider) {
    return new StorageModule_ProvideUiProviderFactory(module, sdkConfigProvider);
  }

  public static NoticeUiProvider provideUiProvider(StorageModule instance, io.didomi.sdk.SdkConfig sdkConfig) {
    // A NullPointerException is thrown when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUiProvider(sdkConfig));
  }
}
