/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management.impl;

import java.util.Arrays;

import replicode.host.management.VirtualSecurityMXBean;

/**
 * Refuses a command whose first word is listed in the comma-separated system property
 * replicode.security.denied, read at every call; everything else is allowed.
 */
public class VirtualSecurityImpl implements VirtualSecurityMXBean {

    private static final VirtualSecurityImpl INSTANCE = new VirtualSecurityImpl();

    private VirtualSecurityImpl() {
    }

    public static VirtualSecurityImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void securityCheck(String[] cmd) {
        String denied = System.getProperty("replicode.security.denied", "");
        if (Arrays.asList(denied.split("\\s*,\\s*")).contains(cmd[0]))
            throw new SecurityException("Permission denied: " + cmd[0]);
    }
}
