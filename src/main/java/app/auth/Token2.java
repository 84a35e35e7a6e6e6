package app.auth;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

/**
 * Parcelable so a token can be passed in a Bundle or Intent.
 */
public interface Token2 extends Parcelable {
    @NotNull String getId();
}
