/*
 * Tests the per-container beans reached from a Java container: memory, threads, class loading,
 * runtime and compilation, operating system, memory pools and collectors, network, and the
 * read-only info view. Each test defines or starts a container through the shared helpers, sets
 * limits and checks that they read back. It also compares figures with the platform
 * ManagementFactory and System properties, and checks which arguments are refused with
 * IllegalArgumentException. Every container name and elastic group id is used by one test only,
 * because all tests work on the one shared host bean.
 */
package draberel.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class ContainerBeansTest extends ManagementTestSupport {

    /**
     * The host's processor count. It is the expected default processor count and the expected
     * length of a CPU affinity array.
     */
    private final int processors = Runtime.getRuntime().availableProcessors();

    @Test
    public void memoryBean() {
        VirtualMemoryMXBean mem = running("memory-a").getMemoryMXBean();
        assertTrue(mem.getHeapMemoryUsage().getUsed() > 0);
        assertNotNull(mem.getNonHeapMemoryUsage());
        assertTrue(mem.getObjectPendingFinalizationCount() >= 0);
        mem.setVerbose(false);
        assertFalse(mem.isVerbose());
        mem.gc();
        // 128L << 20 is 134,217,728 bytes (128 MiB); the same value must come back from the
        // getter.
        mem.setMaximumHeapMemorySize(128L << 20);
        assertEquals(128L << 20, mem.getMaximumHeapMemorySize());
        assertTrue(mem.getUsedHeapMemory() > 0);
        // Group 23 is created on the host before the container joins it through its own memory
        // bean. In containerInfoIsAViewOfTheBeans, a container joins through the host's
        // assignElasticGroup instead.
        host.createElasticGroup(23, 1L << 30);
        mem.setElasticGroupId(23);
        assertEquals(23, mem.getElasticGroupId());
        // The ManagementFactory here is java.lang.management's, so the container's memory bean
        // carries the platform memory bean's object name rather than one of its own.
        assertEquals(ManagementFactory.getMemoryMXBean().getObjectName(), mem.getObjectName());
    }

    @Test
    public void threadBean() {
        VirtualThreadMXBean threads = running("thread-a").getThreadMXBean();
        // The test thread itself must appear among the container's thread ids, with the same name.
        // So the thread bean reports the threads of the JVM running the test.
        long self = Thread.currentThread().getId();
        assertTrue(Arrays.stream(threads.getAllThreadIds()).anyMatch(id -> id == self));
        assertEquals(Thread.currentThread().getName(), threads.getThreadInfo(self).getThreadName());
        assertTrue(threads.getThreadCount() > 0 && threads.getPeakThreadCount() >= threads.getThreadCount());
        // All five values are set before any is read back, so the asserts also show that setting
        // one does not reset another.
        threads.setThreadMaximumLimit(64);
        threads.setThreadPriority(7);
        threads.setCpuShares(512);
        threads.setCpuPeriod(50000);
        threads.setCpuQuota(25000);
        assertEquals(64, threads.getThreadMaximumLimit());
        assertEquals(7, threads.getThreadPriority());
        assertEquals(512, threads.getCpuShares());
        assertEquals(50000, threads.getCpuPeriod());
        assertEquals(25000, threads.getCpuQuota());
        // Priority 7 is accepted and 11 is refused, so the accepted range ends below 11.
        assertThrows(IllegalArgumentException.class, () -> threads.setThreadPriority(11));
        // SCHED_OTHER is expected without any scheduler policy having been set.
        assertEquals("SCHED_OTHER", threads.getSchedulerPolicy());
        assertTrue(threads.getTotalCpuUsage() > 0);
        assertTrue(threads.getAllThreadCpuUsage() > 0);
        // A NaN from getCpuMetering would fail this check, so a figure must be available right
        // after the container starts.
        assertFalse(Double.isNaN(threads.getCpuMetering()));
    }

    @Test
    public void classLoadingBean() {
        VirtualClassLoadingMXBean loading = running("loading-a").getClassLoadingMXBean();
        assertTrue(loading.getLoadedClassCount() > 0);
        assertTrue(loading.getTotalLoadedClassCount() >= loading.getLoadedClassCount());
        assertTrue(loading.getUnloadedClassCount() >= 0);
        loading.setVerbose(false);
        assertFalse(loading.isVerbose());
        // A running container reports at least one class loader.
        assertTrue(loading.getClassLoaderCount() >= 1);
        loading.setNativeLibraryEnabled(false);
        assertFalse(loading.isNativeLibraryEnabled());
    }

    @Test
    public void runtimeAndCompilationBeans() {
        JavaContainerMXBean jvc = running("runtime-a");
        // Runtime and compilation names equal the platform beans' names, so these two beans mirror
        // the JVM the test runs in.
        assertEquals(ManagementFactory.getRuntimeMXBean().getName(), jvc.getRuntimeMXBean().getName());
        assertEquals(System.getProperty("java.vm.name"), jvc.getRuntimeMXBean().getVmName());
        assertTrue(jvc.getRuntimeMXBean().getUptime() > 0);
        assertEquals(ManagementFactory.getCompilationMXBean().getName(), jvc.getCompilationMXBean().getName());
    }

    @Test
    public void operatingSystemBean() {
        VirtualOperatingSystemMXBean os = running("os-a").getOperatingSystemMXBean();
        assertEquals(System.getProperty("os.name"), os.getName());
        assertEquals(System.getProperty("os.arch"), os.getArch());
        assertEquals(System.getProperty("os.version"), os.getVersion());
        assertFalse(Double.isNaN(os.getSystemLoadAverage()));
        // With nothing set, the processor count equals the host's, and the affinity array has one
        // entry per host processor.
        assertEquals(processors, os.getAvailableProcessors());
        assertEquals(processors, os.getCpuAffinity().length);
        os.setFileDescriptorMaximumLimit(256);
        assertEquals(256, os.getFileDescriptorMaximumLimit());
        assertTrue(os.getFileDescriptorCount() > 0);
        // An absolute path is accepted as the virtual root; empty and relative roots are refused
        // in processorAndAffinityRules.
        os.setVirtualRoot("/srv/jvc");
        assertEquals("/srv/jvc", os.getVirtualRoot());
    }

    @Test
    public void processorAndAffinityRules() {
        // Only define is used, so these rules are checked on a container that is shut off.
        VirtualOperatingSystemMXBean os = define("cpu-a").getOperatingSystemMXBean();
        // One processor leaves only the first affinity entry true. On a four-processor host the
        // array reads {true, false, false, false}.
        os.setAvailableProcessors(1);
        assertEquals(1, os.getAvailableProcessors());
        boolean[] first = new boolean[processors];
        first[0] = true;
        assertArrayEquals(first, os.getCpuAffinity());
        // Accepted counts run from 1 to the host's processor count; 0 and processors + 1 are
        // refused.
        assertThrows(IllegalArgumentException.class, () -> os.setAvailableProcessors(0));
        assertThrows(IllegalArgumentException.class, () -> os.setAvailableProcessors(processors + 1));

        // An all-false mask is refused, and so is a mask longer than the host's processor count.
        // An all-true mask of the right length brings the processor count back to the host's.
        assertThrows(IllegalArgumentException.class, () -> os.setCpuAffinity(new boolean[processors]));
        boolean[] tooLong = new boolean[processors + 1];
        Arrays.fill(tooLong, true);
        assertThrows(IllegalArgumentException.class, () -> os.setCpuAffinity(tooLong));
        boolean[] all = new boolean[processors];
        Arrays.fill(all, true);
        os.setCpuAffinity(all);
        assertEquals(processors, os.getAvailableProcessors());
        assertArrayEquals(all, os.getCpuAffinity());

        assertThrows(IllegalArgumentException.class, () -> os.setVirtualRoot(""));
        assertThrows(IllegalArgumentException.class, () -> os.setVirtualRoot("srv/jvc"));
    }

    @Test
    public void poolsManagersAndCollectorsAreTheJvms() {
        JavaContainerMXBean jvc = running("pools-a");
        // Pool names match the platform's in the same order, so the container's pools are the
        // JVM's own.
        assertEquals(ManagementFactory.getMemoryPoolMXBeans().stream().map(MemoryPoolMXBean::getName).toList(),
                jvc.getMemoryPoolMXBeans().stream().map(MemoryPoolMXBean::getName).toList());
        assertEquals(ManagementFactory.getMemoryManagerMXBeans().stream().map(MemoryManagerMXBean::getName).toList(),
                jvc.getMemoryManagerMXBeans().stream().map(Object::toString).toList());
        GarbageCollectorMXBean gc = jvc.getGarbageCollectorMXBeans().get(0);
        assertEquals(ManagementFactory.getGarbageCollectorMXBeans().get(0).getName(), gc.getName());
        // Only the first collector is compared, by name; its count must be non-negative and it
        // must be valid.
        assertTrue(gc.getCollectionCount() >= 0 && gc.isValid());
    }

    @Test
    public void networkBean() throws Exception {
        JavaContainerMXBean jvc = running("net-a");
        VirtualNetworkMXBean net = jvc.getNetworkMXBean();
        // Port 0 lets the system pick a free port. The server and client sockets are open
        // together, so at least two active sockets are expected.
        try (ServerSocket server = new ServerSocket(0);
                Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            client.getOutputStream().write(new byte[4096]);
            assertTrue(net.getActiveSocketCount() >= 2);
        }
        // The counters are read after both sockets close. Each must already include the 4096 bytes
        // written and received over loopback.
        long sent = net.getBytesSent();
        long received = net.getBytesReceived();
        assertTrue(sent >= 4096 && received >= 4096);
        // After a reset the counts only have to fall below the earlier readings, not reach zero.
        net.resetByteSent();
        net.resetByteReceived();
        assertTrue(net.getBytesSent() < sent && net.getBytesReceived() < received);
        // Each policy takes average, peak and burst in that order. Inbound values are read back
        // through the operating system bean and outbound values through the network bean, so both
        // beans see the same settings.
        net.setInboundShapingPolicy(1000, 2000, 300);
        net.setOutboundShapingPolicy(4000, 5000, 600);
        VirtualOperatingSystemMXBean os = jvc.getOperatingSystemMXBean();
        assertArrayEquals(new int[] {1000, 2000, 300}, new int[] {os.getInboundShapingAverage(),
                os.getInboundShapingPeak(), os.getInboundShapingBurst()});
        assertArrayEquals(new int[] {4000, 5000, 600}, new int[] {net.getOutboundShapingAverage(),
                net.getOutboundShapingPeak(), net.getOutboundShapingBurst()});
        net.setSocketMaximumLimit(99);
        net.setContainerSocketPriority(3);
        assertEquals(99, net.getSocketMaximumLimit());
        assertEquals(3, net.getContainerSocketPriority());
        // The first interface name the host reports is accepted, while a name the host does not
        // report is refused.
        String[] nic = {host.getNetworkInterfaces()[0]};
        net.setNetworkInterfaces(nic);
        assertArrayEquals(nic, net.getNetworkInterfaces());
        assertThrows(IllegalArgumentException.class, () -> net.setNetworkInterfaces(new String[] {"no-such-nic"}));
    }

    @Test
    public void containerInfoIsAViewOfTheBeans() {
        JavaContainerMXBean jvc = running("info-a");
        // Each limit is set through its own bean and then read from the info bean, which must
        // reflect every one of them.
        jvc.getThreadMXBean().setThreadPriority(3);
        jvc.getThreadMXBean().setThreadMaximumLimit(40);
        jvc.getMemoryMXBean().setMaximumHeapMemorySize(64L << 20);
        jvc.getOperatingSystemMXBean().setAvailableProcessors(1);
        jvc.getOperatingSystemMXBean().setFileDescriptorMaximumLimit(128);
        jvc.getNetworkMXBean().setSocketMaximumLimit(12);
        VirtualContainerInfoMXBean info = jvc.getContainerInfoMXBean();
        assertEquals("info-a", info.getName());
        assertEquals("java", info.getType());
        assertEquals("Running", info.getStatus());
        assertEquals(3, info.getPriority());
        assertEquals(40, info.getThreadMaximumLimit());
        assertEquals(64L << 20, info.getMaximumHeapMemory());
        // Outside a group, the allowed elastic memory equals the maximum heap, 64 MiB here. After
        // the container joins group 29, it becomes the group's size, 1L << 30 (1 GiB).
        assertEquals(64L << 20, info.getAllowedElasticMemory());
        host.createElasticGroup(29, 1L << 30);
        host.assignElasticGroup(29, "info-a");
        assertEquals(29, info.getElasticGroup());
        assertEquals(1L << 30, info.getAllowedElasticMemory());
        // The value 1 comes from setAvailableProcessors(1) above, and the affinity array must
        // match the operating system bean's.
        assertEquals(1, info.getProcessorCount());
        assertArrayEquals(jvc.getOperatingSystemMXBean().getCpuAffinity(), info.getCpuAffinity());
        assertEquals(128, info.getFileDescriptorLimit());
        assertEquals(12, info.getSocketLimit());
        assertTrue(info.getUsedHeapMemory() > 0 && info.getTotalClassesLoaded() > 0);
        assertTrue(info.getAliveThreadCount() > 0 && info.getThreadIDs().length > 0);
        // This is the command line the shared define helper builds from the name.
        assertEquals("java -cp info-a.jar Main", info.getCommandLine());
        // The pattern is applied as a format. "[%.1f]" gives text like "[12.5]", or "[12,5]" under
        // a locale with a decimal comma, which the regex also allows.
        assertTrue(info.getCpuUsage("[%.1f]").matches("\\[-?\\d+[.,]\\d\\]"));
        // Both an empty and a null pattern are refused.
        assertThrows(IllegalArgumentException.class, () -> info.getCpuUsage(""));
        assertThrows(IllegalArgumentException.class, () -> info.getCpuUsage((String) null));
    }
}
