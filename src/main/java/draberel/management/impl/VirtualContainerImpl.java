package draberel.management.impl;

import draberel.management.VirtualClassLoadingMXBean;
import draberel.management.VirtualContainerInfoMXBean;
import draberel.management.VirtualContainerMXBean;
import draberel.management.VirtualMemoryMXBean;
import draberel.management.VirtualNetworkMXBean;
import draberel.management.VirtualOperatingSystemMXBean;
import draberel.management.VirtualThreadMXBean;

import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.List;

import replicode.host.logging.Logger;
import replicode.host.management.VirtualSecurityMXBean;

/**
 * Facade over the host-side container bean: read calls pass straight to the proxy, and every
 * state-changing call first passes a security check naming the action and this container's id.
 * Sub-beans are wrapped once and cached, so later calls return the same wrapper even if the proxy
 * would now return a different bean.
 */
public class VirtualContainerImpl
    implements VirtualContainerMXBean {

    private replicode.host.management.VirtualContainerMXBean proxy;
    private VirtualSecurityMXBean security;
  
    /** Wrapper objects, created lazily on first access and cached
     */
    private ClassLoadingImpl loading = null;
    private CompilationMXBean compilation = null;
    private ContainerInfoImpl info = null;
    private MemoryImpl mem = null;
    private NetworkImpl net = null;
    private OperatingSystemImpl os = null;
    private ThreadImpl thread = null;
    private RuntimeImpl runtime = null;
    List<MemoryManagerMXBean> mgrs = null;
    List<GarbageCollectorMXBean> gcs = null;
    List<MemoryPoolMXBean> pool = null;

    /**
     * Leaves security and proxy null, so every method that reaches either of them throws
     * NullPointerException.
     */
    public VirtualContainerImpl() {
        
    }
    
    public VirtualContainerImpl
        (VirtualSecurityMXBean security, 
         replicode.host.management.VirtualContainerMXBean proxy)
    {
        this.security = security;
        this.proxy = proxy;
    }

    /** Returns the vendor name
     * @return String
     */
    public String getVendor() {
        return proxy.getVendor();
    }

    /** Returns the version
     * @return String
     */
    public String getVersion() {
        return proxy.getVersion();
    }    

    /** Returns the container name
     * @return String
     */    
    public String getContainerName() {
        return proxy.getContainerName();
    }
    
    /** Returns the container ID
     * @return integer
     */
    public int getContainerId() {
        return proxy.getContainerId();
    }
    
    /** Returns the containerized environment type
     * @return a String
     */
    public String getContainerType() {
        return proxy.getContainerType();
    }

    /** Returns the containerized JVM running state (e.g. Shut Off)
     * @return a String
     */    
    public String getStatus() {
        return proxy.getStatus();
    }
        
    /** Returns the containerized JVM up time (milliseconds)
     * @return long the number of milliseconds since some arbitrary time
     */
    public long getUpTime() {
        return proxy.getUpTime();
    }
    
    /** Returns the containerized JVM start time (milliseconds)
     * @return long the number of milliseconds since some arbitrary time      
     */
    public long getStartTime() {
        return proxy.getStartTime();
    }    
        
    /** Provides path to containerized JVM log file in the host
     * @return String path to log file
     */
    public String getLogFilePath() {
        return proxy.getLogFilePath();
    }
    
    /** Returns the containerized JVM class loading MXBean 
     * @return An VirtualClassLoadingMXBean instance
     */
    public VirtualClassLoadingMXBean getClassLoadingMXBean() {
        if (loading == null) {
            loading = new ClassLoadingImpl
                (security, proxy.getClassLoadingMXBean());
        }
        
        return loading;
    }
    
    /** Returns the containerized JVM memory MXBean
     * @return A VirtualMemoryMXBean instance
     */
    public VirtualMemoryMXBean getMemoryMXBean() {
        if (mem == null) {
            mem = new MemoryImpl(security, proxy.getMemoryMXBean());
        }
        
        return mem;
    }
    
    /** Returns the containerized JVM thread MXBean
     * @return A VirtualThreadMXBean instance
     */    
    public VirtualThreadMXBean getThreadMXBean() {
        if (thread == null) {
            thread = new ThreadImpl(security, proxy.getThreadMXBean());
        }
        
        return thread;
    }
    
    /** Returns the containerized JVM runtime MXBean
     * @return A RuntimeMXBean instance
     */
    public RuntimeMXBean getRuntimeMXBean() {
        if (runtime == null) {
            runtime = new RuntimeImpl(proxy.getRuntimeMXBean());
        }
        
        return runtime;
    }
    
    /** Returns the containerized JVM compilation MXBean
     * @return A CompilationMXBean instance
     */
    public CompilationMXBean getCompilationMXBean() {
        if (compilation == null) {
            compilation = new CompilationImpl(proxy.getCompilationMXBean());
        }
        
        return compilation;
    }
   
    /** Returns the containerized JVM operating system MXBean
     * @return A VirtualOperatingSystemMXBean instance
     */
    public VirtualOperatingSystemMXBean getOperatingSystemMXBean() {
        if (os == null) {
            os = new OperatingSystemImpl
                (security, proxy.getOperatingSystemMXBean());
        }
        
        return os;
    }

    /** Returns a list of containerized JVM memory pool MXBeans
     * @return A list of MemoryPoolMXBean instances
     */
    public List<MemoryPoolMXBean> getMemoryPoolMXBeans() {
        // A null list from the proxy is returned as null and not cached, so the next call asks the
        // proxy again. An empty list is cached as an empty wrapper list and never refreshed.
        if (pool == null) {
            List<MemoryPoolMXBean> values = proxy.getMemoryPoolMXBeans();
            
            if (values == null) {
                return null;
            }
            
            pool = new ArrayList<MemoryPoolMXBean>();
            
            for (MemoryPoolMXBean val : values) {
                pool.add(new MemoryPoolImpl(val));
            }
        }
        
        return pool;
    }
    
    /** Return a list of containerized JVM memory managers
     * @return a list of MemoryManagerMXBean instances
     */
    public List<MemoryManagerMXBean> getMemoryManagerMXBeans() {
        // Same caching rule as the memory pools: null is passed through uncached, and anything
        // else is wrapped once and kept.
        if (mgrs == null) {
            List<MemoryManagerMXBean> values =
                proxy.getMemoryManagerMXBeans();
            
            if (values == null) {
                return null;
            }
            
            mgrs = new ArrayList<MemoryManagerMXBean>();
            
            for (MemoryManagerMXBean val : values) {
                mgrs.add(new MemoryManagerImpl(val));
            }
        }
        
        return mgrs;
    }
    
    /** Return a list of containerized JVM garbage collectors
     * @return a list of GarbageCollectorMXBean instances
     */
    public List<GarbageCollectorMXBean> getGarbageCollectorMXBeans() {
        // Same caching rule as the memory pools: null is passed through uncached, and anything
        // else is wrapped once and kept.
        if (gcs == null) {
            List<GarbageCollectorMXBean> values =
                proxy.getGarbageCollectorMXBeans();
            
            if (values == null) {
                return null;
            }
            
            gcs = new ArrayList<GarbageCollectorMXBean>();
            
            for (GarbageCollectorMXBean val : values) {
                gcs.add(new GarbageCollectorImpl(val));
            }
        }
        
        return gcs;
    }
    
    /** Returns the containerized JVM network MXBean
     * @return A VirtualNetworkMXBean instance
     */
    public VirtualNetworkMXBean getNetworkMXBean() {
        if (net == null) {
            net = new NetworkImpl(security, proxy.getNetworkMXBean());
        }
        return net;
    }
    
    /** Suspends this container's execution
     * @throws IllegalArgumentException The JVC is in an invalid state
     * @throws RuntimeException The JVC could not be suspended
     */
    public void suspendContainer() 
        throws IllegalArgumentException, RuntimeException {

        // getContainerId() queries the proxy, so the proxy is reached before the permission is
        // checked.
        security.securityCheck(new String [] { "suspend", 
                               Integer.toString(getContainerId()) });

        proxy.suspendContainer();
    }

    /** Resumes this container's execution
     * @throws IllegalArgumentException The JVC is in an invalid state
     * @throws RuntimeException The JVC could not be resumed
     */
    public void resumeContainer() 
        throws IllegalArgumentException, RuntimeException {

        security.securityCheck(new String [] { "resume", 
                               Integer.toString(getContainerId()) });

        proxy.resumeContainer();
    }

    /** Shuts down this containerized Java virtual machine
     * @throws IllegalArgumentException The JVC is in an invalid state
     * @throws RuntimeException The JVC could not be shut down
     */
    public void shutdownContainer() 
        throws IllegalArgumentException, RuntimeException {

        security.securityCheck(new String [] { "shutdown", 
                               Integer.toString(getContainerId()) });

        doShutdownContainer();
    }

    /** Starts this Java virtual container
     * @throws IllegalArgumentException The JVC is in an invalid state
     * @throws RuntimeException The JVC could not be started
     */    
    public void startContainer() 
        throws IllegalArgumentException, RuntimeException {

        security.securityCheck(new String [] { "start",
                               Integer.toString(getContainerId()) });   
        
        proxy.startContainer();
    }

    /** Get the container information object
     * @return the object
     */
    public VirtualContainerInfoMXBean getContainerInfoMXBean() {
        if (info == null) {
            info = new ContainerInfoImpl(proxy.getContainerInfo());
        }

        return info;
    }

    /** Get the container description
     * @return String
     */
    public String getContainerDescription() {
        return proxy.getContainerDescription();
    }

    /** Set the container description
     * @param description New container description
     */
    public void setContainerDescription(String description) {
        // The permission check comes before the null check, so a caller without rights gets the
        // security failure even for a null description. An empty description is accepted.
        security.securityCheck
            (new String [] { "setname", 
             Integer.toString(getContainerId()) });

        if (description == null) {
            throw new IllegalArgumentException
                ("Container description cannot be null");
        }

        proxy.setContainerDescription(description);
    }

    /** Is the Container a servlet container?
     * @return boolean true or false
     */
    public boolean isServletContainer() {
        return proxy.isServletContainer();
    }

    /** Save Container to file
     * @param path
     */
    public void persistContainer(String path) {
        security.securityCheck(new String [] {
            "persistContainer", 
            Integer.toString(getContainerId()) });

        // Only checked after the permission check passes.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path cannot be null or empty");
        }

        // Any failure, including Errors, is printed and logged at info level, then rethrown so
        // the caller knows the save did not happen.
        try {
            proxy.persistContainer(path);
        } 
        catch (Throwable t) {
            System.err.println("Error: " + t.getMessage());
            Logger.sysLog("Error: " + t.getMessage(), Logger.LogLevel.LOG_INFO);
            throw t;
        }
    }

    /** Completely destroys a container, shutting it down first if needed
     * @throws IllegalArgumentException The JVC is in an invalid state
     * @throws RuntimeException Cannot destroy JVC (i.e., could not be shut off)
     */
    public void destroyContainer()
        throws IllegalArgumentException, RuntimeException {

        // Both the destroy and the undefine permissions must pass before anything changes, so a
        // caller holding only one of them leaves the container untouched.
        security.securityCheck(new String [] { "destroy", 
                               Integer.toString(getContainerId()) });

        security.securityCheck(new String [] { "undefine", 
                               Integer.toString(getContainerId()) });

        // A null status throws NullPointerException here, before any shutdown is tried.
        if (proxy.getStatus().equals("Shut Off")) {
            proxy.undefineContainer();
        } 
        else { 
            // Throws RuntimeException if the container never shuts off, and in that case the
            // definition is kept.
            doShutdownContainer(); 
            proxy.undefineContainer();
        }       
    }

    /** Removes the definition of the container
     */
    public void undefineContainer() {
        security.securityCheck(new String [] { "undefine",
                               Integer.toString(getContainerId()) });
        proxy.undefineContainer();
    }
    
    /** Shutdown a containerized Java virtual machine, gracefully first,
     * then forcibly if it has not shut off
     * @throws RuntimeException When could not shutdown container at all
     */
    private void doShutdownContainer() {
        // Exceptions from the graceful attempt are swallowed, but the forced call below is not
        // wrapped, so its exceptions reach the caller. Each wait below can take about ten seconds,
        // so a failing shutdown blocks for roughly twenty seconds before the final exception.
        boolean graceful = true;

        // try a graceful shutdown first
        shutdownContainer(graceful);

        if (hasContainerShutOff()) {
            return;
        }

        graceful = false; // forced shutdown
        // Called directly rather than through the swallowing helper.
        proxy.shutdownContainer(graceful);

        if (hasContainerShutOff()) {
            return;
        }

        throw new RuntimeException
            ("Could not shut off the JVC, please contact your administrator");
    }

    /**
     * attempt to shutdown the JVC, ignoring any exception
     */
    private void shutdownContainer(boolean graceful) {
        try {
            proxy.shutdownContainer(graceful);
        }
        catch(Exception ex) { }
    }

    /** Waits up to about ten seconds for the container to shut off
     * @return true if the container is shut off
     */
    private boolean hasContainerShutOff() {
        // Up to ten polls, each followed by a one-second sleep, and then one last check: eleven
        // status reads and about ten seconds at most. The match is exact and case-sensitive
        // against "Shut Off".
        int count = 0;
        while (count < 10) {
            if (proxy.getStatus().equals("Shut Off")) {
                    return true;
            }

            try {
                // An interrupt cuts this sleep short; the interrupted status is restored, so the
                // later sleeps end at once and the caller still sees it.
                Thread.sleep(1000);
            }
            catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }

            ++count;
        }

        return proxy.getStatus().equals("Shut Off");
    }

    /**
     * create and define a Java virtual container
     *
     *@param cmd java command (must not start with "define " or "-c ")
     *@param dir directory for which to save domain xml file
     */
    public void defineContainer(String cmd, String dir)
        throws UnsupportedOperationException, RuntimeException {

        String [] command = { "define" };
        // Checks the generic define action without a container id, since no container exists yet.
        security.securityCheck(command);

        // The literal text "String" is rejected for both cmd and dir, and a null or empty cmd is
        // rejected too. dir may be null or empty. Comparing "String".equals(cmd) first is safe
        // when cmd is null.
        if ("String".equals(cmd) || cmd == null || cmd.isEmpty() ||
            "String".equals(dir)) {
            throw new IllegalArgumentException
          ("Please configure JVC's: name (can be blank), java command, and directory (can be blank)");
        }
        else if (cmd.startsWith("define ") || cmd.startsWith("-c ")) {
            throw new IllegalArgumentException
            ("Java command should not start with " + cmd.split(" ")[0]);
        }

        proxy.defineContainer(cmd, dir);
    }

    /** Creates a definition of container from XML file
     * @param path Path to XML file
     */
    public void defineContainerFromXml(String path)
        throws UnsupportedOperationException, RuntimeException {

        String [] cmd = { "define" };
        security.securityCheck(cmd);

        // The literal text "String" is rejected like a null or empty path. Any other path is
        // handed to the proxy unchecked.
        if (path == null || path.isEmpty() || "String".equals(path)) {
            throw new IllegalArgumentException
                ("Please specify the path of the container domain file");
        }

        proxy.defineContainerFromXml(path);
    }
}
