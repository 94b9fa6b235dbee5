/*
 * Declares a read-only snapshot of one container: identity and status strings, priority and
 * elastic group, uptime, and CPU, heap, class, thread, file-descriptor and socket figures, plus
 * traffic byte counts and the command line.
 */
package draberel.management;

/**
 * The VirtualContainerInfoMXBean is the gateway to all information about a container.
 */
public interface VirtualContainerInfoMXBean {
	String getName();
	String getType();
	String getStatus();
	int getPriority();
	int getElasticGroup();
	
	long getUpTime();
	double getCpuUsage();
	/**
	 * ContainerInfoImpl rejects a null or empty pattern before delegating.
	 */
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
