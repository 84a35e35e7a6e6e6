/*
 * Supplies the fixed mobile platform name "app" and artifact name "sdk-mobile" through the
 * PlatformConfig getters.
 */
package platform;

import org.jetbrains.annotations.NotNull;

public final class MobileConfig implements PlatformConfig {

    @NotNull
    private final String name = "app";
    @NotNull
    private final String artifactName = "sdk-mobile";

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
