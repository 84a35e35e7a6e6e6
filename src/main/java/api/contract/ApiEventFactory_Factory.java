/*
 * A Dagger factory that assembles an ApiEventFactory from a config loader, consent manager, token
 * holder, user id provider, SDK config and country code resolver. create() and the constructor
 * only store the six providers. get() pulls one value from each provider in parameter order and
 * passes them to newInstance(), which calls the ApiEventFactory constructor in that same order.
 * newInstance() can also be called alone when the six objects are already at hand, bypassing the
 * providers.
 */
package api.contract;

import app.auth.TokenHolder;
import app.auth.UserIdProvider;
import app.config.ConfigLoader;
import app.factory.CountryCodeResolver;
import consent2.ConsentManager;
import io.didomi.sdk.SdkConfig;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an ApiEventFactory from its six providers; a new factory on every get() call.
 */
@DaggerGenerated
public final class ApiEventFactory_Factory implements Factory<ApiEventFactory> {
  /**
   * The six fields keep the names of newInstance's parameters, not of their types; each one feeds
   * the argument at the same position.
   */
  private final Provider<ConfigLoader> configurationRepositoryProvider;

  private final Provider<ConsentManager> consentRepositoryProvider;

  private final Provider<TokenHolder> organizationUserRepositoryProvider;

  private final Provider<UserIdProvider> userRepositoryProvider;

  private final Provider<SdkConfig> contextHelperProvider;

  private final Provider<CountryCodeResolver> countryHelperProvider;

  public ApiEventFactory_Factory(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<ConsentManager> consentRepositoryProvider,
      Provider<TokenHolder> organizationUserRepositoryProvider,
      Provider<UserIdProvider> userRepositoryProvider,
      Provider<SdkConfig> contextHelperProvider,
      Provider<CountryCodeResolver> countryHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryHelperProvider = countryHelperProvider;
  }

  @Override
  public ApiEventFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order; if
    // one throws, the later ones are not asked and no ApiEventFactory is built.
    return newInstance(configurationRepositoryProvider.get(), consentRepositoryProvider.get(), organizationUserRepositoryProvider.get(), userRepositoryProvider.get(), contextHelperProvider.get(), countryHelperProvider.get());
  }

  public static ApiEventFactory_Factory create(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<ConsentManager> consentRepositoryProvider,
      Provider<TokenHolder> organizationUserRepositoryProvider,
      Provider<UserIdProvider> userRepositoryProvider,
      Provider<SdkConfig> contextHelperProvider,
      Provider<CountryCodeResolver> countryHelperProvider) {
    // This only stores the providers; none of them is called until get().
    return new ApiEventFactory_Factory(configurationRepositoryProvider, consentRepositoryProvider, organizationUserRepositoryProvider, userRepositoryProvider, contextHelperProvider, countryHelperProvider);
  }

  public static ApiEventFactory newInstance(ConfigLoader configurationRepository,
      ConsentManager consentRepository,
      TokenHolder organizationUserRepository,
      UserIdProvider userRepository,
      SdkConfig contextHelper,
      CountryCodeResolver countryHelper) {
    return new ApiEventFactory(configurationRepository, consentRepository, organizationUserRepository, userRepository, contextHelper, countryHelper);
  }
}
