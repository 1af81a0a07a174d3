package io.objectbox;

/**
 * Provides build information for binary releases.
 */
public final class CodeModifierBuildConfig {
    /** Name of the release, e.g. "objectbox-code-modifier". */
    public static final String NAME = "objectbox-code-modifier";

    /** Version name of the release, e.g. "1.2.3" or "1.2.4-dev-SNAPSHOT". */
    public static final String VERSION = "2.9.0";

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private CodeModifierBuildConfig() {
    }
}
