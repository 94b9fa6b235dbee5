/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

/** The host's permission check: returns when the command may run, else throws SecurityException. */
public interface VirtualSecurityMXBean {
    void securityCheck(String[] cmd);
}
