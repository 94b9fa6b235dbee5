/*
 * Declares machine-wide operations: vendor and version, container counts and names, and a default
 * maximum heap. It also covers elastic memory groups, network interfaces, and creating, defining,
 * starting, stopping and undefining containers by name. Web application deployment, host facts and
 * lookup of a JavaContainerMXBean by container name complete it.
 */
package draberel.management;

/**
 * The VirtualMachineMXBean provides the functions to control the Replicode Virtual Machine.
 */
public interface VirtualMachineMXBean {
	String getVendor();
	String getVersion();

	int getContainerCount();
	String[] getContainerNames();
	
	long getDefaultMaximumHeapMemory();
    void setDefaultMaximumHeapMemory(long defaultMaxHeap);
    
    /**
     * Groups are addressed by an int id and given a memory limit at creation, and containers join
     * one by name.
     */
    void createElasticGroup(int gid, long memLimit);
    void assignElasticGroup(int gid, String cName);
    void deleteElasticGroup(int gid) throws IllegalStateException;
    long getElasticGroupSize(int gid);
    long[] getElasticGroups();
    
	String[] getNetworkInterfaces();
	
	/**
	 * createContainer is the only method here that declares a checked exception,
	 * ClassNotFoundException, so its callers must handle it.
	 */
	String createContainer(String jvcName, String cmd, String dir) throws UnsupportedOperationException,ClassNotFoundException,RuntimeException;
	String defineContainer(String jvcName, String cmd, String dir) throws UnsupportedOperationException,RuntimeException;
	String defineContainerFromXml(String containerName, String path) throws UnsupportedOperationException,RuntimeException;
	void startContainer(String cName) throws IllegalArgumentException,RuntimeException;
	void shutdownContainer(String cName) throws IllegalArgumentException,RuntimeException;
	void undefineContainer(String cName);
	
	void deployWebApp(String location) throws UnsupportedOperationException,RuntimeException;
	void undeployWebApp(String cName) throws UnsupportedOperationException,IllegalArgumentException,RuntimeException;

	String getHostname();
	int getAvailableProcessors();
	JavaContainerMXBean getJavaContainer(String cName);
}
