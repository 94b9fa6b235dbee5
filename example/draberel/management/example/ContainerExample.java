/*
 * Runs a command-line demonstration against the host management beans. It first prints the host's
 * vendor, version, hostname, processor count, network interfaces and container names. It then
 * defines a Java container from the three arguments and works on that one wrapper in a fixed
 * order: start, read its figures, set a thread limit, suspend, resume, persist, destroy. Each
 * status line therefore shows the effect of the step just before it.
 */
package draberel.management.example;

import draberel.management.JavaContainerMXBean;
import draberel.management.ManagementFactory;
import draberel.management.VirtualMachineMXBean;

import java.nio.file.Path;
import java.util.Arrays;

/**
 * Defines a Java container on the host, takes it through its lifecycle and prints what its beans
 * report. A refused security check or argument ends the run with its message.
 */
public class ContainerExample {

    public static void main(String[] args) {
        // Fewer than three arguments prints the usage line and leaves the host untouched. Any
        // extra arguments are ignored.
        if (args.length < 3) {
            System.out.println("Usage: ContainerExample NAME 'JAVA COMMAND' FOLDER");
            return;
        }
        // Only security refusals and bad arguments are caught and reported. Any other exception
        // from the host escapes main.
        try {
            run(args[0], args[1], args[2]);
        } catch (SecurityException | IllegalArgumentException e) {
            System.out.println("Refused: " + e.getMessage());
        }
    }

    private static void run(String name, String cmd, String folder) {
        VirtualMachineMXBean host = ManagementFactory.getVirtualMachineMXBean();
        System.out.println("Host: " + host.getVendor() + " " + host.getVersion() + " on " + host.getHostname()
                + ", " + host.getAvailableProcessors() + " processors");
        System.out.println("Network interfaces: " + Arrays.toString(host.getNetworkInterfaces()));
        System.out.println("Containers: " + Arrays.toString(host.getContainerNames()));

        // The name returned by defineContainer is passed straight to the lookup, so the wrapper is
        // the one for the container just defined.
        JavaContainerMXBean jvc = host.getJavaContainer(host.defineContainer(name, cmd, folder));
        jvc.startContainer();
        System.out.println("Container " + jvc.getContainerName() + ": id " + jvc.getContainerId()
                + ", " + jvc.getStatus());
        System.out.println("Heap: " + jvc.getMemoryMXBean().getUsedHeapMemory() + " of "
                + jvc.getMemoryMXBean().getMaximumHeapMemorySize() + " bytes used");
        System.out.println("Threads: " + jvc.getThreadMXBean().getThreadCount() + ", processors: "
                + jvc.getOperatingSystemMXBean().getAvailableProcessors());
        System.out.println("CPU usage: " + jvc.getContainerInfoMXBean().getCpuUsage("%.2f%%"));

        jvc.getThreadMXBean().setThreadMaximumLimit(50);
        System.out.println("Thread maximum limit: " + jvc.getThreadMXBean().getThreadMaximumLimit());
        jvc.suspendContainer();
        System.out.println("Suspended: " + jvc.getStatus());
        jvc.resumeContainer();
        System.out.println("Resumed: " + jvc.getStatus());

        // With folder "/tmp/demo" and container name "web", the domain file is /tmp/demo/web.xml.
        Path domain = Path.of(folder, jvc.getContainerName() + ".xml");
        jvc.persistContainer(domain.toString());
        System.out.println("Persisted to " + domain);
        jvc.destroyContainer();
        System.out.println("Destroyed; containers: " + Arrays.toString(host.getContainerNames()));
    }
}
