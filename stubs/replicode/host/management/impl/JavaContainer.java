/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import com.sun.management.UnixOperatingSystemMXBean;

import replicode.host.management.JavaContainerMXBean;
import replicode.host.management.VirtualClassLoadingMXBean;
import replicode.host.management.VirtualContainerInfoMXBean;
import replicode.host.management.VirtualMemoryMXBean;
import replicode.host.management.VirtualNetworkMXBean;
import replicode.host.management.VirtualOperatingSystemMXBean;
import replicode.host.management.VirtualThreadMXBean;

/**
 * One container of the stand-in host. It holds the container's settings and serves as its own
 * info and network bean. Its memory, thread, class loading and operating system beans answer the
 * members that the host's interface adds from this container, and the rest from the running JVM's
 * platform beans. No process is run: the figures are those of the JVM the stand-in runs in.
 */
public class JavaContainer implements JavaContainerMXBean, VirtualContainerInfoMXBean, VirtualNetworkMXBean {

    static final String RUNNING = "Running";
    static final String PAUSED = "Paused";
    static final String SHUT_OFF = "Shut Off";

    private static final ThreadMXBean THREADS = ManagementFactory.getThreadMXBean();
    private static final ClassLoadingMXBean CLASSES = ManagementFactory.getClassLoadingMXBean();
    private static final MemoryMXBean MEMORY = ManagementFactory.getMemoryMXBean();
    private static final UnixOperatingSystemMXBean OS =
            (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

    private final HostVirtualMachine host;
    private final int id;
    private final String name;
    private final String type;
    private String cmd;
    private String dir;
    private String description;
    private String status = SHUT_OFF;
    private long startTime;

    private long maxHeap;
    private int elasticGroup = 0;
    private int threadLimit = 0;
    private int threadPriority = Thread.NORM_PRIORITY;
    private int cpuShares = 1024;
    private int cpuPeriod = 100000;
    private int cpuQuota = -1;
    private boolean nativeLibraryEnabled = true;
    private int jvcProcessors = Runtime.getRuntime().availableProcessors();
    private boolean[] affinity = new boolean[jvcProcessors];
    private int fileDescriptorLimit = (int) Math.min(OS.getMaxFileDescriptorCount(), Integer.MAX_VALUE);
    private String virtualRoot = "/";
    private int[] inbound = new int[3];
    private int[] outbound = new int[3];
    private long sentAtReset = 0;
    private long receivedAtReset = 0;
    private int socketLimit = 0;
    private int socketPriority = 0;
    private String[] nics;

    private final VirtualMemoryMXBean memoryBean;
    private final VirtualThreadMXBean threadBean;
    private final VirtualClassLoadingMXBean classLoadingBean;
    private final VirtualOperatingSystemMXBean osBean;

    JavaContainer(HostVirtualMachine host, int id, String name, String type, String cmd, String dir, long maxHeap) {
        this.host = host;
        this.id = id;
        this.name = name;
        this.type = type;
        this.cmd = cmd;
        this.dir = dir;
        this.maxHeap = maxHeap;
        Arrays.fill(affinity, true);
        nics = host.getAllNetworkInterfaces();
        memoryBean = bean(VirtualMemoryMXBean.class, MEMORY);
        threadBean = bean(VirtualThreadMXBean.class, THREADS);
        classLoadingBean = bean(VirtualClassLoadingMXBean.class, CLASSES);
        osBean = bean(VirtualOperatingSystemMXBean.class, OS);
    }

    /**
     * A bean of type iface: a member that iface itself declares runs on this container's public
     * method of the same name; any other member runs on the platform bean.
     */
    private <T> T bean(Class<T> iface, Object platform) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (p, m, args) -> {
            try {
                if (m.getDeclaringClass() == iface)
                    return getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(this, args);
                return m.invoke(platform, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    static Properties readDomain(String path) {
        Properties domain = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            domain.loadFromXML(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return domain;
    }

    synchronized void requireStatus(String action, String... allowed) {
        if (!Arrays.asList(allowed).contains(status))
            throw new IllegalArgumentException("Cannot " + action + " container " + name + " while " + status);
    }

    private synchronized void move(String action, String to, String... from) {
        requireStatus(action, from);
        status = to;
    }

    // container

    public String getVendor() {
        return System.getProperty("java.vm.vendor");
    }

    public String getVersion() {
        return System.getProperty("java.version");
    }

    public int getContainerId() {
        return id;
    }

    public String getContainerType() {
        return type;
    }

    public String getContainerName() {
        return name;
    }

    public synchronized String getContainerDescription() {
        return description;
    }

    public synchronized void setContainerDescription(String desc) {
        description = desc;
    }

    public synchronized String getStatus() {
        return status;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized long getUpTime() {
        return SHUT_OFF.equals(status) ? 0 : System.currentTimeMillis() - startTime;
    }

    public boolean isServletContainer() {
        return "servlet".equals(type);
    }

    public synchronized String getLogFilePath() {
        String folder = dir == null || dir.isBlank() ? System.getProperty("java.io.tmpdir") : dir;
        return Paths.get(folder, name + ".log").toString();
    }

    public VirtualMemoryMXBean getMemoryMXBean() {
        return memoryBean;
    }

    public VirtualThreadMXBean getThreadMXBean() {
        return threadBean;
    }

    public VirtualClassLoadingMXBean getClassLoadingMXBean() {
        return classLoadingBean;
    }

    public RuntimeMXBean getRuntimeMXBean() {
        return ManagementFactory.getRuntimeMXBean();
    }

    public CompilationMXBean getCompilationMXBean() {
        return ManagementFactory.getCompilationMXBean();
    }

    public VirtualOperatingSystemMXBean getOperatingSystemMXBean() {
        return osBean;
    }

    public List<MemoryPoolMXBean> getMemoryPoolMXBeans() {
        return ManagementFactory.getMemoryPoolMXBeans();
    }

    public List<MemoryManagerMXBean> getMemoryManagerMXBeans() {
        return ManagementFactory.getMemoryManagerMXBeans();
    }

    public List<GarbageCollectorMXBean> getGarbageCollectorMXBeans() {
        return ManagementFactory.getGarbageCollectorMXBeans();
    }

    public VirtualNetworkMXBean getNetworkMXBean() {
        return this;
    }

    public VirtualContainerInfoMXBean getContainerInfo() {
        return this;
    }

    public synchronized void startContainer() {
        move("start", RUNNING, SHUT_OFF);
        startTime = System.currentTimeMillis();
    }

    public void suspendContainer() {
        move("suspend", PAUSED, RUNNING);
    }

    public void resumeContainer() {
        move("resume", RUNNING, PAUSED);
    }

    /** Both a graceful and a forced shutdown stop the container at once. */
    public void shutdownContainer(boolean graceful) {
        move("shut down", SHUT_OFF, RUNNING, PAUSED);
    }

    public void undefineContainer() {
        host.undefine(this);
    }

    public synchronized void persistContainer(String path) {
        Properties domain = new Properties();
        domain.setProperty("name", name);
        domain.setProperty("type", type);
        domain.setProperty("command", cmd);
        domain.setProperty("directory", dir == null ? "" : dir);
        if (description != null)
            domain.setProperty("description", description);
        try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
            domain.storeToXML(out, "Java virtual container " + name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void defineContainer(String cmd, String dir) {
        this.cmd = cmd;
        this.dir = dir;
    }

    public void defineContainerFromXml(String path) {
        Properties domain = readDomain(path);
        defineContainer(domain.getProperty("command"), domain.getProperty("directory"));
    }

    // memory

    public synchronized long getMaximumHeapMemorySize() {
        return maxHeap;
    }

    public synchronized void setMaximumHeapMemorySize(long size) {
        maxHeap = size;
    }

    public long getUsedHeapMemory() {
        return MEMORY.getHeapMemoryUsage().getUsed();
    }

    public synchronized int getElasticGroupId() {
        return elasticGroup;
    }

    /** 0 leaves every group; another id must name an existing group. */
    public void setElasticGroupId(int gid) {
        if (gid != 0)
            host.getElasticGroup(gid);
        synchronized (this) {
            elasticGroup = gid;
        }
    }

    // threads

    /** 0 sets no limit. */
    public synchronized int getThreadMaximumLimit() {
        return threadLimit;
    }

    public synchronized void setThreadMaximumLimit(int limit) {
        threadLimit = limit;
    }

    public synchronized int getContainerThreadPriority() {
        return threadPriority;
    }

    public synchronized void setContainerThreadPriority(int priority) {
        threadPriority = checked("thread priority", priority, 1, 10);
    }

    public synchronized int getContainerCpuShares() {
        return cpuShares;
    }

    public synchronized void setContainerCpuShares(int shares) {
        cpuShares = checked("CPU shares", shares, 2, Integer.MAX_VALUE);
    }

    public synchronized int getContainerCpuPeriod() {
        return cpuPeriod;
    }

    public synchronized void setContainerCpuPeriod(int period) {
        cpuPeriod = checked("CPU period", period, 1000, 1000000);
    }

    public synchronized int getContainerCpuQuota() {
        return cpuQuota;
    }

    /** -1 sets no quota. */
    public synchronized void setContainerCpuQuota(int quota) {
        cpuQuota = quota == -1 ? quota : checked("CPU quota", quota, 1000, Integer.MAX_VALUE);
    }

    private static int checked(String what, int value, int min, int max) {
        if (value < min || value > max)
            throw new IllegalArgumentException("The " + what + " must be between " + min + " and " + max);
        return value;
    }

    public String getContainerSchedulerPolicy() {
        return "SCHED_OTHER";
    }

    public long getContainerTotalCpuUsage() {
        return OS.getProcessCpuTime();
    }

    public long getAllThreadCpuUsage() {
        return Arrays.stream(THREADS.getAllThreadIds()).map(THREADS::getThreadCpuTime).filter(t -> t > 0).sum();
    }

    public double getContainerCpuMetering() {
        return OS.getProcessCpuLoad() * 100;
    }

    // class loading

    public int getClassLoaderCount() {
        return (int) Thread.getAllStackTraces().keySet().stream()
                .map(Thread::getContextClassLoader).filter(Objects::nonNull).distinct().count();
    }

    public synchronized boolean isNativeLibraryEnabled() {
        return nativeLibraryEnabled;
    }

    public synchronized void setNativeLibraryEnabled(boolean enabled) {
        nativeLibraryEnabled = enabled;
    }

    // operating system

    public synchronized int getAvailableJvcProcessors() {
        return jvcProcessors;
    }

    public synchronized void setAvailableJvcProcessors(int cpus) {
        jvcProcessors = cpus;
    }

    public synchronized boolean[] getSystemAffinity() {
        return affinity.clone();
    }

    public synchronized void setSystemAffinity(boolean[] cpus) {
        affinity = cpus.clone();
    }

    public int getFileDescriptorCount() {
        return (int) OS.getOpenFileDescriptorCount();
    }

    public synchronized int getFileDescriptorMaximumLimit() {
        return fileDescriptorLimit;
    }

    public synchronized void setFileDescriptorMaximumLimit(int max) {
        fileDescriptorLimit = max;
    }

    public synchronized String getVirtualRoot() {
        return virtualRoot;
    }

    public synchronized void setVirtualRoot(String root) {
        virtualRoot = root;
    }

    // network, shaping shared with the operating system bean

    public int getActiveSocketCount() {
        return sockets("/proc/net/tcp") + sockets("/proc/net/tcp6");
    }

    /** The entries of a /proc/net socket table, below its heading; 0 where it can't be read. */
    private static int sockets(String table) {
        try {
            return Math.max(Files.readAllLines(Path.of(table)).size() - 1, 0);
        } catch (IOException e) {
            return 0;
        }
    }

    public synchronized long getBytesSent() {
        return traffic(8) - sentAtReset;
    }

    public synchronized long getBytesReceived() {
        return traffic(0) - receivedAtReset;
    }

    public synchronized void resetByteSent() {
        sentAtReset = traffic(8);
    }

    public synchronized void resetByteReceived() {
        receivedAtReset = traffic(0);
    }

    /** The sum over all interfaces of one column of /proc/net/dev: 0 is bytes received, 8 bytes sent. */
    private static long traffic(int column) {
        try {
            return Files.readAllLines(Path.of("/proc/net/dev")).stream().filter(l -> l.contains(":"))
                    .mapToLong(l -> Long.parseLong(l.substring(l.indexOf(':') + 1).trim().split("\\s+")[column]))
                    .sum();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized int getSocketMaximumLimit() {
        return socketLimit;
    }

    public synchronized void setSocketMaximumLimit(int limit) {
        socketLimit = limit;
    }

    public synchronized int getContainerSocketPriority() {
        return socketPriority;
    }

    public synchronized void setContainerSocketPriority(int priority) {
        socketPriority = priority;
    }

    public synchronized void setInboundShapingPolicy(int avg, int peak, int burst) {
        inbound = new int[] {avg, peak, burst};
    }

    public synchronized void setOutboundShapingPolicy(int avg, int peak, int burst) {
        outbound = new int[] {avg, peak, burst};
    }

    public synchronized int getInboundShapingAverage() {
        return inbound[0];
    }

    public synchronized int getInboundShapingPeak() {
        return inbound[1];
    }

    public synchronized int getInboundShapingBurst() {
        return inbound[2];
    }

    public synchronized int getOutboundShapingAverage() {
        return outbound[0];
    }

    public synchronized int getOutboundShapingPeak() {
        return outbound[1];
    }

    public synchronized int getOutboundShapingBurst() {
        return outbound[2];
    }

    public synchronized String[] getNetworkInterfaces() {
        return nics.clone();
    }

    public void setNetworkInterfaces(String[] nics) {
        List<String> known = Arrays.asList(host.getAllNetworkInterfaces());
        for (String nic : nics)
            if (!known.contains(nic))
                throw new IllegalArgumentException("The host has no network interface " + nic);
        synchronized (this) {
            this.nics = nics.clone();
        }
    }

    // info, a view of the settings above

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return getContainerThreadPriority();
    }

    public int getElasticGroup() {
        return getElasticGroupId();
    }

    public double getCpuUsage() {
        return getContainerCpuMetering();
    }

    public String getCpuUsage(String pattern) {
        return String.format(pattern, getCpuUsage());
    }

    public long getMaximumHeapMemory() {
        return getMaximumHeapMemorySize();
    }

    /** The elastic group's memory limit, or the maximum heap where the container is in no group. */
    public long getAllowedElasticMemory() {
        int gid = getElasticGroupId();
        return gid == 0 ? getMaximumHeapMemorySize() : host.getElasticGroup(gid);
    }

    public long getTotalClassesLoaded() {
        return CLASSES.getTotalLoadedClassCount();
    }

    public int getAliveThreadCount() {
        return THREADS.getThreadCount();
    }

    public int getAliveDaemonThreads() {
        return THREADS.getDaemonThreadCount();
    }

    public int getPeakThreadCount() {
        return THREADS.getPeakThreadCount();
    }

    public long getTotalStartedThreads() {
        return THREADS.getTotalStartedThreadCount();
    }

    public long[] getThreadIDs() {
        return THREADS.getAllThreadIds();
    }

    public int getProcessorCount() {
        return getAvailableJvcProcessors();
    }

    public boolean[] getCpuAffinity() {
        return getSystemAffinity();
    }

    public int getFileDescriptorLimit() {
        return getFileDescriptorMaximumLimit();
    }

    public int getSocketLimit() {
        return getSocketMaximumLimit();
    }

    public synchronized String getCommandLine() {
        return cmd;
    }
}
