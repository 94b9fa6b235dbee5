/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import replicode.host.management.impl.HostVirtualMachine;

/** Hands out the one host VM of this in-process stand-in. */
public class ManagementHelper {

    private static final ManagementHelper INSTANCE = new ManagementHelper();

    private final VirtualMachineMXBean vm = new HostVirtualMachine();

    private ManagementHelper() {
    }

    public static ManagementHelper getInstance() {
        return INSTANCE;
    }

    public VirtualMachineMXBean getVirtualMachineMXBean() {
        return vm;
    }
}
