/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

/** A container that runs a java command. */
public interface JavaContainerMXBean extends VirtualContainerMXBean {
}
