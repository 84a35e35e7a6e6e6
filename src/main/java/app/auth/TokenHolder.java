/*
 * Keeps one nullable UserAuth in a single injected instance, so holders share one value.
 */
package app.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

@Singleton
public class TokenHolder {

    @Nullable
    private UserAuth token;

    @Inject
    public TokenHolder() {
    }

    @Nullable
    public UserAuth getToken() {
        return token;
    }

    /**
     * Passing null clears it; getToken then returns null.
     */
    public void setToken(@Nullable UserAuth token) {
        this.token = token;
    }
}
