/*
 * Tests one Java container wrapper. It covers the container's identity figures and which lifecycle
 * transitions are allowed. It also covers persisting to a domain XML file and redefining from it
 * or from a new command and folder, and that each sub-bean getter keeps returning the same object.
 * The last tests check argument rules and that a refused permission check leaves status and limits
 * as they were.
 */
package draberel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class VirtualContainerImplTest extends ManagementTestSupport {

    @Test
    public void identity() {
        // Ids follow definition order: a container defined right after another gets that one's id
        // plus one.
        JavaContainerMXBean first = define("identity-a");
        JavaContainerMXBean jvc = define("identity-b");
        assertEquals(System.getProperty("java.vm.vendor"), jvc.getVendor());
        assertEquals(System.getProperty("java.version"), jvc.getVersion());
        assertEquals(first.getContainerId() + 1, jvc.getContainerId());
        assertEquals("java", jvc.getContainerType());
        assertEquals("identity-b", jvc.getContainerName());
        // Uptime is 0 before the first start, and the start time is taken at startContainer.
        assertEquals(0, jvc.getUpTime());
        long before = System.currentTimeMillis();
        jvc.startContainer();
        assertTrue(jvc.getStartTime() >= before);
        assertTrue(jvc.getUpTime() >= 0);
        assertFalse(jvc.isServletContainer());
        // With an empty folder, the log file is name.log in the temporary directory.
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "identity-b.log").getPath(), jvc.getLogFilePath());
        jvc.setContainerDescription("the second one");
        assertEquals("the second one", jvc.getContainerDescription());
    }

    @Test
    public void lifecycle() {
        JavaContainerMXBean jvc = define("life-a");
        // Suspending a shut-off container and starting a running one are both refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, jvc::suspendContainer);
        jvc.startContainer();
        assertThrows(IllegalArgumentException.class, jvc::startContainer);
        jvc.suspendContainer();
        assertEquals("Paused", jvc.getStatus());
        jvc.resumeContainer();
        assertEquals("Running", jvc.getStatus());
        jvc.shutdownContainer();
        assertEquals("Shut Off", jvc.getStatus());
        jvc.startContainer();
        // destroyContainer works on a running container and removes it from the host. By contrast,
        // undefineContainer on a running container is refused until the container is shut down.
        jvc.destroyContainer();
        assertNull(host.getJavaContainer("life-a"));

        JavaContainerMXBean other = running("life-b");
        assertThrows(IllegalArgumentException.class, other::undefineContainer);
        other.shutdownContainer();
        other.undefineContainer();
        assertNull(host.getJavaContainer("life-b"));
    }

    @Test
    public void persistAndRedefine() throws Exception {
        JavaContainerMXBean jvc = define("persist-a");
        File domain = File.createTempFile("persist", ".xml");
        domain.deleteOnExit();
        // The persisted file holds the command line the container was defined with.
        jvc.persistContainer(domain.getPath());
        assertTrue(Files.readString(domain.toPath()).contains("java -cp persist-a.jar Main"));

        File dir = Files.createTempDirectory("jvc").toFile();
        // Redefining replaces the command and moves the log into the new folder while keeping the
        // container's name. Loading the earlier file then brings the old command back.
        jvc.defineContainer("java -Xmx64m -jar other.jar", dir.getPath());
        assertEquals("java -Xmx64m -jar other.jar", jvc.getContainerInfoMXBean().getCommandLine());
        assertEquals(new File(dir, "persist-a.log").getPath(), jvc.getLogFilePath());
        jvc.defineContainerFromXml(domain.getPath());
        assertEquals("java -cp persist-a.jar Main", jvc.getContainerInfoMXBean().getCommandLine());

        File missing = new File(dir, "no-such-folder/persist-a.xml");
        // Writing into a folder that does not exist fails with a RuntimeException and leaves no
        // file.
        assertThrows(RuntimeException.class, () -> jvc.persistContainer(missing.getPath()));
        assertFalse(missing.exists());
    }

    @Test
    public void subBeansAreWrappedOnce() {
        JavaContainerMXBean jvc = define("once-a");
        // Each getter, the list getters included, returns the same object on repeated calls, so
        // callers can hold on to a bean and compare by identity.
        assertSame(jvc.getMemoryMXBean(), jvc.getMemoryMXBean());
        assertSame(jvc.getThreadMXBean(), jvc.getThreadMXBean());
        assertSame(jvc.getClassLoadingMXBean(), jvc.getClassLoadingMXBean());
        assertSame(jvc.getRuntimeMXBean(), jvc.getRuntimeMXBean());
        assertSame(jvc.getCompilationMXBean(), jvc.getCompilationMXBean());
        assertSame(jvc.getOperatingSystemMXBean(), jvc.getOperatingSystemMXBean());
        assertSame(jvc.getMemoryPoolMXBeans(), jvc.getMemoryPoolMXBeans());
        assertSame(jvc.getMemoryManagerMXBeans(), jvc.getMemoryManagerMXBeans());
        assertSame(jvc.getGarbageCollectorMXBeans(), jvc.getGarbageCollectorMXBeans());
        assertSame(jvc.getNetworkMXBean(), jvc.getNetworkMXBean());
        assertSame(jvc.getContainerInfoMXBean(), jvc.getContainerInfoMXBean());
    }

    @Test
    public void argumentRules() {
        JavaContainerMXBean jvc = define("rules-a");
        // A null description is refused, as are empty or "String" paths and commands, and a
        // command starting with -c.
        assertThrows(IllegalArgumentException.class, () -> jvc.setContainerDescription(null));
        assertThrows(IllegalArgumentException.class, () -> jvc.persistContainer(""));
        assertThrows(IllegalArgumentException.class, () -> jvc.defineContainer("String", ""));
        assertThrows(IllegalArgumentException.class, () -> jvc.defineContainer("", ""));
        assertThrows(IllegalArgumentException.class, () -> jvc.defineContainer("java Main", "String"));
        assertEquals("Java command should not start with -c", assertThrows(IllegalArgumentException.class,
                () -> jvc.defineContainer("-c java Main", "")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> jvc.defineContainerFromXml(""));
        assertThrows(IllegalArgumentException.class, () -> jvc.defineContainerFromXml("String"));
        // After all the refusals, the container still has the command line that define gave it.
        assertEquals("java -cp rules-a.jar Main", jvc.getContainerInfoMXBean().getCommandLine());
    }

    @Test
    public void refusedCheckLeavesTheContainerUnchanged() {
        JavaContainerMXBean jvc = define("denied-b");
        // A refused start leaves the container shut off. A refused limit leaves the thread limit
        // at 0, its value before any setting, and a refused root leaves the virtual root at "/".
        refused("start", jvc::startContainer);
        assertEquals("Shut Off", jvc.getStatus());
        refused("setThreadMaximumLimit", () -> jvc.getThreadMXBean().setThreadMaximumLimit(7));
        assertEquals(0, jvc.getThreadMXBean().getThreadMaximumLimit());
        refused("setvirtualroot", () -> jvc.getOperatingSystemMXBean().setVirtualRoot("/srv"));
        assertEquals("/", jvc.getOperatingSystemMXBean().getVirtualRoot());
        jvc.startContainer();
        // destroyContainer is checked against the undefine permission, so refusing undefine keeps
        // the container running.
        refused("undefine", jvc::destroyContainer);
        assertEquals("Running", jvc.getStatus());
    }
}
