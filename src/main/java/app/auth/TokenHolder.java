package app.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

/**
 * A single shared holder, so every injected user sees the same current token.
 */
@Singleton
public class TokenHolder {

    @Nullable
    private Token2 token;

    @Inject
    public TokenHolder() {
    }

    @Nullable
    public Token2 getToken() {
        return token;
    }

    /**
     * Null clears the token; getToken then returns null until a new one is set.
     */
    public void setToken(@Nullable Token2 token) {
        this.token = token;
    }
}
