/*
 * Picks the platform configuration from a flag fixed at construction; every select call builds a
 * new config object.
 */
package platform;

import org.jetbrains.annotations.NotNull;

public final class PlatformSelector {
    private final boolean connectedTv;

    public PlatformSelector(final boolean connectedTv) {
        this.connectedTv = connectedTv;
    }

    @NotNull
    public final PlatformConfig select() {
        // True gives TvConfig ("ctv"), false gives MobileConfig ("app").
        return this.connectedTv ? new TvConfig() : new MobileConfig();
    }
}
