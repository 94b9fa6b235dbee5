/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.List;

/** One container of the host and its beans. */
public interface VirtualContainerMXBean {
    String getVendor();
    String getVersion();
    int getContainerId();
    String getContainerType();
    String getContainerName();
    String getContainerDescription();
    void setContainerDescription(String desc);
    String getStatus();
    long getStartTime();
    long getUpTime();
    boolean isServletContainer();
    String getLogFilePath();

    VirtualMemoryMXBean getMemoryMXBean();
    VirtualThreadMXBean getThreadMXBean();
    VirtualClassLoadingMXBean getClassLoadingMXBean();
    RuntimeMXBean getRuntimeMXBean();
    CompilationMXBean getCompilationMXBean();
    VirtualOperatingSystemMXBean getOperatingSystemMXBean();
    List<MemoryPoolMXBean> getMemoryPoolMXBeans();
    List<MemoryManagerMXBean> getMemoryManagerMXBeans();
    List<GarbageCollectorMXBean> getGarbageCollectorMXBeans();
    VirtualNetworkMXBean getNetworkMXBean();
    VirtualContainerInfoMXBean getContainerInfo();

    void startContainer();
    void suspendContainer();
    void resumeContainer();
    void shutdownContainer(boolean graceful);
    void undefineContainer();

    void persistContainer(String path);
    void defineContainer(String cmd, String dir);
    void defineContainerFromXml(String path);
}
