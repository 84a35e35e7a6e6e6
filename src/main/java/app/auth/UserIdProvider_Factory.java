/*
 * A Dagger factory for UserIdProvider: create() only wraps the SharedPreferences provider, and
 * each get() asks that provider for the preferences and builds a new UserIdProvider through
 * newInstance().
 */
package app.auth;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class UserIdProvider_Factory implements Factory<UserIdProvider> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public UserIdProvider_Factory(Provider<SharedPreferences> provider) {
        this.sharedPreferencesProvider = provider;
    }

    public static UserIdProvider_Factory create(Provider<SharedPreferences> provider) {
        return new UserIdProvider_Factory(provider);
    }

    public static UserIdProvider newInstance(SharedPreferences sharedPreferences) {
        return new UserIdProvider(sharedPreferences);
    }

    @Override // javax.inject.Provider
    public UserIdProvider get() {
        // Whether callers end up sharing one UserIdProvider is decided by how the container holds
        // this factory, not here.
        return newInstance(this.sharedPreferencesProvider.get());
    }
}
