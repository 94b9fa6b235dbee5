package draberel.management;

import static org.junit.Assert.assertThrows;

import org.junit.function.ThrowingRunnable;

/**
 * What the tests share: the host bean as a caller gets it, containers defined under names of the
 * test's own, and a run of one call with one permission refused.
 */
public abstract class ManagementTestSupport {

    protected final VirtualMachineMXBean host = ManagementFactory.getVirtualMachineMXBean();

    /** Defines a shut off container with a java command of its own and looks it up. */
    protected JavaContainerMXBean define(String name) {
        host.defineContainer(name, "java -cp " + name + ".jar Main", "");
        return host.getJavaContainer(name);
    }

    protected JavaContainerMXBean running(String name) {
        JavaContainerMXBean jvc = define(name);
        jvc.startContainer();
        return jvc;
    }

    /** Runs the call with the permission refused; it must throw SecurityException. */
    protected static void refused(String permission, ThrowingRunnable call) {
        System.setProperty("replicode.security.denied", permission);
        try {
            assertThrows(SecurityException.class, call);
        } finally {
            System.clearProperty("replicode.security.denied");
        }
    }
}
