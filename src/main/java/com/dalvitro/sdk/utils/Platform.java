package com.dalvitro.sdk.utils;

/**
 * The platform the SDK runs on, probed once: Android when android.os.Build loads and reports an
 * SDK level, the plain JVM with Swing otherwise.
 */
public abstract class Platform {

    /**
     * Probed once, when the class initialises. Every get() returns this same instance.
     */
    private static final Platform PLATFORM = findPlatform();

    public static Platform get() {
        return PLATFORM;
    }

    private static Platform findPlatform() {
        try {
            Class<?> version = Class.forName("android.os.Build$VERSION");
            // SDK_INT is static, hence getInt(null). A level of zero or less falls through to
            // JavaSwing.
            if (version.getField("SDK_INT").getInt(null) > 0) {
                return new Android();
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // no Android here, or only its stub jar, whose classes cannot initialise
        }
        return new JavaSwing();
    }

    public static final class JavaSwing extends Platform {
    }

    public static final class Android extends Platform {
    }
}
