/*
 * Declares the control surface for one container: identity and status getters, a settable
 * description, start time and uptime, accessors for sub-beans, lifecycle operations and
 * persistence. The sub-bean accessors return this package's Virtual* extensions where they exist
 * and the standard java.lang.management types otherwise. Through them a caller reaches memory,
 * thread, class-loading, operating-system and network settings from one container object.
 */
package draberel.management;

import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.List;

/**
 * The VirtualContainerMXBean provides access to the container services such as
 * runtime information, profiling data, control stop/start/suspend/resume.
 */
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
    /**
     * getContainerInfoMXBean gives a flat, read-only view of figures that the separate sub-beans
     * spread across several interfaces.
     */
    VirtualContainerInfoMXBean getContainerInfoMXBean();

    /**
     * The declared exceptions are unchecked, so these throws clauses only document outcomes and
     * callers are not forced to catch them.
     */
    void startContainer() throws IllegalArgumentException,RuntimeException;
    void shutdownContainer() throws IllegalArgumentException,RuntimeException;
    void resumeContainer() throws IllegalArgumentException,RuntimeException;
    void suspendContainer() throws IllegalArgumentException,RuntimeException;
    void destroyContainer() throws IllegalArgumentException,RuntimeException;
    /**
     * Unlike the other lifecycle methods, undefineContainer lists only RuntimeException.
     */
    void undefineContainer() throws RuntimeException;
    
    String getLogFilePath();
    void persistContainer(String path);
    
    /**
     * defineContainer takes a java command plus a directory, and the Xml form takes the path of a
     * domain file. Both may throw UnsupportedOperationException.
     */
    void defineContainer(String cmd, String dir) throws UnsupportedOperationException, RuntimeException;
    void defineContainerFromXml(String path) throws UnsupportedOperationException, RuntimeException;

}
