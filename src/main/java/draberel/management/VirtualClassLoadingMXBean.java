package draberel.management;

import java.lang.management.ClassLoadingMXBean;

/**
 * Adds a class loader count and a per-container switch for JNI native libraries to the platform
 * class loading bean.
 */
public interface VirtualClassLoadingMXBean extends ClassLoadingMXBean {

    int getClassLoaderCount();

    /**
     * Tests if the JNI native library is enabled for this container.
     *
     * @return {@code true} if the native library support for JNI
     *         has been enabled in the container.
     *
     */
    boolean isNativeLibraryEnabled();


    /**
     * Enables or disables the native library for this container.
     *
     * @param enabled {@code true} to enable;
     *                {@code false} to disable.
     *
     */
    void setNativeLibraryEnabled(boolean enabled);
}
