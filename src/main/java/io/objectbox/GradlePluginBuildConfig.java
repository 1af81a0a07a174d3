package io.objectbox;

/**
 * Provides build information for binary releases.
 */
public final class GradlePluginBuildConfig {
    /** Name of the release, e.g. "objectbox-gradle-plugin". */
    public static final String NAME = "objectbox-gradle-plugin";

    /** Version name of the release, e.g. "1.2.3" or "1.2.4-dev-SNAPSHOT". */
    public static final String VERSION = "2.9.0";

    /** org.objectbox plugin version intended to use with or requires Java / non-native library. */
    public static final String APPLIES_JAVA_VERSION = "2.9.0";

    /** org.objectbox plugin version intended to use with or requires native library. */
    public static final String APPLIES_NATIVE_VERSION = "2.9.0";

    /** org.objectbox plugin version intended to use with or requires Sync. */
    public static final String APPLIES_NATIVE_SYNC_VERSION = "2.9.0:sync";

    /**
     * Never instantiated. Each field is a compile-time String constant, so Java inlines it into
     * classes that read it; those classes keep the old value until they are recompiled.
     */
    private GradlePluginBuildConfig() {
    }
}
