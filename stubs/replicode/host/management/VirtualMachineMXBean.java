/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

/** The host VM: its containers by name, elastic groups and web applications. */
public interface VirtualMachineMXBean {
    String getVendor();
    String getVersion();
    String getHostname();
    int getAvailableProcessors();
    String[] getAllNetworkInterfaces();

    int getAliveContainerCount();
    String[] getJavaContainerNames();
    JavaContainerMXBean getJavaContainer(String name);

    JavaContainerMXBean createJavaContainer(String name, String cmd, String dir);
    JavaContainerMXBean defineJavaContainer(String name, String cmd, String dir);
    JavaContainerMXBean defineJavaContainer(String name, String path);
    void startJavaContainer(String name);
    void shutdownContainer(String name);
    void undefineJavaContainer(String name);

    long getDefaultMaximumHeapMemory();
    void setDefaultMaximumHeapMemory(long value);

    void createElasticGroup(int gid, long memLimit);
    void assignElasticGroup(int gid, String name);
    void deleteElasticGroup(int gid);
    long getElasticGroup(int gid);
    long[] getElasticGroups();

    void deployWebApp(String location);
    void undeployWebApp(String name);
}
