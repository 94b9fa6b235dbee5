/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

/** A read-only view of one container. */
public interface VirtualContainerInfoMXBean {
    String getName();
    String getType();
    String getStatus();
    int getPriority();
    int getElasticGroup();
    long getUpTime();
    double getCpuUsage();
    String getCpuUsage(String pattern);
    long getMaximumHeapMemory();
    long getAllowedElasticMemory();
    long getUsedHeapMemory();
    int getClassLoaderCount();
    long getTotalClassesLoaded();
    int getThreadMaximumLimit();
    int getAliveThreadCount();
    int getAliveDaemonThreads();
    int getPeakThreadCount();
    long getTotalStartedThreads();
    long[] getThreadIDs();
    int getProcessorCount();
    boolean[] getCpuAffinity();
    int getFileDescriptorLimit();
    int getFileDescriptorCount();
    int getSocketLimit();
    int getActiveSocketCount();
    long getBytesSent();
    long getBytesReceived();
    String getCommandLine();
}
