package app.auth;

import org.jetbrains.annotations.Nullable;

/**
 * Every field may be null, so callers must handle a token without signing details.
 */
public interface SigningToken extends Token2 {
    @Nullable String getAlgorithm();

    @Nullable String getSecretId();

    @Nullable Long getExpiration();
}
