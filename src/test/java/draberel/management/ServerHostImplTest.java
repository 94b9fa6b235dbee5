/*
 * Tests the host bean returned by the draberel ManagementFactory. It checks that the bean is one
 * shared object with the machine's hostname, processor count and network interfaces. It also
 * checks how containers are defined, created, started, shut down, undefined, deployed from a web
 * archive and looked up by name, and how elastic groups and the default maximum heap behave.
 * Finally it checks that bad arguments and refused permission checks leave the host unchanged.
 * Container names and group ids are distinct per test, because every test works on the one host
 * and its container set.
 */
package draberel.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ServerHostImplTest extends ManagementTestSupport {

    /**
     * Defined container names as a list for containment checks; shut-off containers are included,
     * as names-off shows.
     */
    private List<String> names() {
        return Arrays.asList(host.getContainerNames());
    }

    @Test
    public void hostBeanIsOneObjectWithTheHostsFigures() throws Exception {
        // The factory returns the same host object the support class got when it was created.
        assertSame(host, ManagementFactory.getVirtualMachineMXBean());
        // Vendor and version are fixed strings, while the hostname and processor count come from
        // the machine running the test.
        assertEquals("Replicode host stand-in", host.getVendor());
        assertEquals("1.0", host.getVersion());
        assertEquals(InetAddress.getLocalHost().getHostName(), host.getHostname());
        assertEquals(Runtime.getRuntime().availableProcessors(), host.getAvailableProcessors());
    }

    @Test
    public void containerNamesAndAliveCount() {
        // getContainerCount counts only running containers: defining names-off leaves it
        // unchanged, and starting names-on adds one.
        int alive = host.getContainerCount();
        define("names-off");
        running("names-on");
        assertTrue(names().containsAll(Arrays.asList("names-off", "names-on")));
        assertEquals(alive + 1, host.getContainerCount());
    }

    @Test
    public void networkInterfacesAreTheHosts() throws Exception {
        // The host must report the same interface names in the same order as the NetworkInterface
        // enumeration.
        Object[] nics = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                .map(NetworkInterface::getName).toArray();
        assertArrayEquals(nics, host.getNetworkInterfaces());
    }

    @Test
    public void defaultMaximumHeapIsTakenByNewContainers() {
        // The previous default is restored in finally, so containers defined by later tests do not
        // inherit 256 MiB.
        long before = host.getDefaultMaximumHeapMemory();
        try {
            host.setDefaultMaximumHeapMemory(256L << 20);
            assertEquals(256L << 20, host.getDefaultMaximumHeapMemory());
            // A container defined after the change takes the new default, 256L << 20 bytes.
            assertEquals(256L << 20, define("heap-default").getMemoryMXBean().getMaximumHeapMemorySize());
        } finally {
            host.setDefaultMaximumHeapMemory(before);
        }
    }

    @Test
    public void elasticGroupLifecycle() {
        JavaContainerMXBean jvc = define("group-member");
        host.createElasticGroup(17, 512L << 20);
        host.assignElasticGroup(17, "group-member");
        assertEquals(17, jvc.getMemoryMXBean().getElasticGroupId());
        assertEquals(512L << 20, host.getElasticGroupSize(17));
        assertTrue(Arrays.stream(host.getElasticGroups()).anyMatch(g -> g == 17));
        // A group that still has a member cannot be deleted. Once its only container is undefined,
        // the delete succeeds and the id is gone.
        assertThrows(IllegalStateException.class, () -> host.deleteElasticGroup(17));
        jvc.undefineContainer();
        host.deleteElasticGroup(17);
        assertTrue(Arrays.stream(host.getElasticGroups()).noneMatch(g -> g == 17));
    }

    @Test
    public void createContainerDefinesAndStarts() throws Exception {
        // createContainer returns the name and leaves the container Running, whereas
        // defineContainer leaves it Shut Off.
        assertEquals("create-a", host.createContainer("create-a", "java -version", ""));
        assertEquals("Running", host.getJavaContainer("create-a").getStatus());
        assertEquals("java -version", host.getJavaContainer("create-a").getContainerInfoMXBean().getCommandLine());
    }

    @Test
    public void defineContainerLeavesItShutOff() {
        assertEquals("define-a", host.defineContainer("define-a", "java -version", ""));
        JavaContainerMXBean jvc = host.getJavaContainer("define-a");
        assertEquals("Shut Off", jvc.getStatus());
        assertEquals("java -version", jvc.getContainerInfoMXBean().getCommandLine());
        jvc.startContainer();
        assertEquals("Running", jvc.getStatus());
        // A limit set on the thread bean is visible through both that bean and the info view.
        jvc.getThreadMXBean().setThreadMaximumLimit(50);
        assertEquals(50, jvc.getThreadMXBean().getThreadMaximumLimit());
        assertEquals(50, jvc.getContainerInfoMXBean().getThreadMaximumLimit());
    }

    @Test
    public void defineContainerFromDomainFile() throws Exception {
        // The file is written from a defined container, which is then undefined so that its name
        // is free to be defined again from the file.
        File domain = File.createTempFile("domain", ".xml");
        domain.deleteOnExit();
        JavaContainerMXBean jvc = define("domain-a");
        jvc.setContainerDescription("from a domain file");
        jvc.persistContainer(domain.getPath());
        jvc.undefineContainer();

        // An empty name takes the name stored in the file, along with its command and description;
        // a given name such as domain-b replaces it.
        assertEquals("domain-a", host.defineContainerFromXml("", domain.getPath()));
        JavaContainerMXBean again = host.getJavaContainer("domain-a");
        assertEquals("java -cp domain-a.jar Main", again.getContainerInfoMXBean().getCommandLine());
        assertEquals("from a domain file", again.getContainerDescription());
        assertEquals("domain-b", host.defineContainerFromXml("domain-b", domain.getPath()));
    }

    @Test
    public void startShutdownAndUndefineByName() {
        JavaContainerMXBean jvc = define("by-name");
        // The by-name host calls act on the container behind the existing wrapper, so its status
        // changes are visible through jvc.
        host.startContainer("by-name");
        assertEquals("Running", jvc.getStatus());
        host.shutdownContainer("by-name");
        assertEquals("Shut Off", jvc.getStatus());
        host.undefineContainer("by-name");
        assertTrue(!names().contains("by-name"));
    }

    @Test
    public void deployAndUndeployWebApp() {
        // The container is named after the archive's file name without .war, so /srv/apps/shop.war
        // gives shop, and it is a running servlet container.
        host.deployWebApp("/srv/apps/shop.war");
        JavaContainerMXBean shop = host.getJavaContainer("shop");
        assertTrue(shop.isServletContainer());
        assertEquals("Running", shop.getStatus());
        host.undeployWebApp("shop");
        assertNull(host.getJavaContainer("shop"));
    }

    @Test
    public void lookupKeepsOneWrapperPerContainer() {
        JavaContainerMXBean first = define("lookup-a");
        // Lookups return the one wrapper kept for each name and null for an unknown name. After
        // undefining, defining the same name gives a new wrapper, and later lookups return that
        // one.
        assertSame(first, host.getJavaContainer("lookup-a"));
        assertNull(host.getJavaContainer("lookup-unknown"));
        first.undefineContainer();
        JavaContainerMXBean second = define("lookup-a");
        assertNotSame(first, second);
        assertSame(second, host.getJavaContainer("lookup-a"));
    }

    @Test
    public void argumentRulesRefuseBeforeTheHost() {
        // The literal "String" is refused as a name, a command, a folder, a domain path and a web
        // app argument, and so are empty or null commands and paths. The disjoint check at the end
        // confirms that no refused call left a container behind.
        assertThrows(IllegalArgumentException.class, () -> host.createContainer("String", "java Main", ""));
        assertThrows(IllegalArgumentException.class, () -> host.createContainer("rule-a", "String", ""));
        assertThrows(IllegalArgumentException.class, () -> host.createContainer("rule-a", "", ""));
        assertThrows(IllegalArgumentException.class, () -> host.defineContainer("rule-a", null, ""));
        assertThrows(IllegalArgumentException.class, () -> host.defineContainer("rule-a", "java Main", "String"));
        assertEquals("Java command should not start with define", assertThrows(IllegalArgumentException.class,
                () -> host.defineContainer("rule-a", "define rule-a", "")).getMessage());
        assertEquals("Java command should not start with -c", assertThrows(IllegalArgumentException.class,
                () -> host.defineContainer("rule-a", "-c java Main", "")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> host.defineContainerFromXml("rule-a", ""));
        assertThrows(IllegalArgumentException.class, () -> host.defineContainerFromXml("rule-a", "String"));
        assertThrows(IllegalArgumentException.class, () -> host.deployWebApp(""));
        assertThrows(IllegalArgumentException.class, () -> host.undeployWebApp(""));
        assertTrue(Collections.disjoint(names(), Arrays.asList("String", "rule-a")));
    }

    @Test
    public void refusedCheckLeavesTheHostUnchanged() {
        long heap = host.getDefaultMaximumHeapMemory();
        // refused denies one named permission for a single call through a system property, then
        // clears it. The default heap and the container set must be as they were before the
        // refused call.
        refused("setdefaultmem", () -> host.setDefaultMaximumHeapMemory(heap + 1));
        assertEquals(heap, host.getDefaultMaximumHeapMemory());
        refused("define", () -> host.defineContainer("denied-a", "java Main", ""));
        assertNull(host.getJavaContainer("denied-a"));
    }
}
