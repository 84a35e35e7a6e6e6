package app.auth;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserIdProvider on each get; it holds no instance of its own.
 */
@DaggerGenerated
public final class TokenStoreFactory implements Factory<UserIdProvider> {
    private final Provider<SharedPreferences> preferences;

    public TokenStoreFactory(Provider<SharedPreferences> provider) {
        this.preferences = provider;
    }

    public static TokenStoreFactory create(Provider<SharedPreferences> provider) {
        return new TokenStoreFactory(provider);
    }

    /**
     * Static entry point that skips the provider, so a caller can supply SharedPreferences
     * directly.
     */
    public static UserIdProvider newInstance(SharedPreferences sharedPreferences) {
        return new UserIdProvider(sharedPreferences);
    }

    @Override // javax.inject.Provider
    public UserIdProvider get() {
        // Preferences are looked up at call time, not when the factory is built.
        return newInstance((SharedPreferences) this.preferences.get());
    }
}
