/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import java.lang.management.ClassLoadingMXBean;

/** The platform class loading bean plus a container's class loaders and native library switch. */
public interface VirtualClassLoadingMXBean extends ClassLoadingMXBean {
    int getClassLoaderCount();
    boolean isNativeLibraryEnabled();
    void setNativeLibraryEnabled(boolean enabled);
}
