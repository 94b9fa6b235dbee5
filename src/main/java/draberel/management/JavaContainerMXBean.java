package draberel.management;

/**
 * The JavaContainerMXBean provides access to the services of this VM container- Java.
 */
public interface JavaContainerMXBean extends VirtualContainerMXBean {
}
