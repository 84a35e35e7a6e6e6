package platform;

import org.jetbrains.annotations.NotNull;

/**
 * Platform abstraction
 */
public interface PlatformConfig {
    /**
     * The platform name
     */
    @NotNull String getName();

    /**
     * The artifact name
     */
    @NotNull String getArtifactName();
}
