/*
 * Builds UserInfoViewModel objects for Dagger from five providers. The constructor and create only
 * store the providers. get calls each provider once, in field order, and passes the results to
 * newInstance, which returns a new model every time. The result has the type that
 * UserInfoDialogFragment's static injector in this package expects.
 */
package app.inject2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import app.auth.UserIdProvider;
import app.config.ConfigLoader;
import app.text.TranslationManager;
import consent2.ConsentManager;
import io.didomi.sdk.SdkConfig;

import javax.inject.Provider;

@DaggerGenerated
public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<ConsentManager> consentManagerProvider;
    private final Provider<SdkConfig> sdkConfigProvider;
    private final Provider<TranslationManager> translationManagerProvider;
    private final Provider<UserIdProvider> userIdProviderProvider;

    /**
     * provider through provider5 bind by position to configuration, consent manager, SDK config,
     * translations and user id; each has a distinct type, so the compiler rejects a call with the
     * providers in the wrong order.
     */
    public UserInfoViewModel_Factory(Provider<ConfigLoader> provider, Provider<ConsentManager> provider2, Provider<SdkConfig> provider3, Provider<TranslationManager> provider4, Provider<UserIdProvider> provider5) {
        this.configLoaderProvider = provider;
        this.consentManagerProvider = provider2;
        this.sdkConfigProvider = provider3;
        this.translationManagerProvider = provider4;
        this.userIdProviderProvider = provider5;
    }

    public static UserInfoViewModel_Factory create(Provider<ConfigLoader> provider, Provider<ConsentManager> provider2, Provider<SdkConfig> provider3, Provider<TranslationManager> provider4, Provider<UserIdProvider> provider5) {
        return new UserInfoViewModel_Factory(provider, provider2, provider3, provider4, provider5);
    }

    public static UserInfoViewModel newInstance(ConfigLoader configLoader, ConsentManager consentManager, SdkConfig sdkConfig, TranslationManager translationManager, UserIdProvider userIdProvider) {
        return new UserInfoViewModel(configLoader, consentManager, sdkConfig, translationManager, userIdProvider);
    }

    @Override // javax.inject.Provider
    public UserInfoViewModel get() {
        // If any provider throws, the remaining providers are not called and no model is returned.
        return newInstance(this.configLoaderProvider.get(), this.consentManagerProvider.get(), this.sdkConfigProvider.get(), this.translationManagerProvider.get(), this.userIdProviderProvider.get());
    }
}
