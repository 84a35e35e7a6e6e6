/*
 * Supplies the fixed connected-TV platform name "ctv" and artifact name "sdk-ctv" through the
 * PlatformConfig getters.
 */
package platform;

import org.jetbrains.annotations.NotNull;

public final class TvConfig implements PlatformConfig {

    @NotNull
    private final String name = "ctv";
    @NotNull
    private final String artifactName = "sdk-ctv";

    @Override
    @NotNull
    public String getName() {
        return name;
    }

    @Override
    @NotNull
    public String getArtifactName() {
        return artifactName;
    }
}
