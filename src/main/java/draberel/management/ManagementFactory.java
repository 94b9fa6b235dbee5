/*
 * Builds and caches one VirtualMachineMXBean for the process. A lazily created singleton holds the
 * host-side ManagementHelper. The first call to getVirtualMachineMXBean wraps that helper's
 * virtual machine bean and the VirtualSecurityImpl instance in a ServerHostImpl, and every later
 * call returns that same object.
 */
package draberel.management;

import draberel.management.impl.ServerHostImpl;

import replicode.host.management.ManagementHelper;
import replicode.host.management.impl.VirtualSecurityImpl;

/**
 * The ManagementFactory is a factory to build instances of the management interfaces.
 * This factory is a singleton.
 */
public class ManagementFactory {

	private static ManagementFactory instance;

    private ManagementHelper proxy;
    private ServerHostImpl host = null;

    private ManagementFactory() {
        proxy = ManagementHelper.getInstance();
    }

    private static synchronized ManagementFactory getInstance() {
        if (instance == null)
            instance = new ManagementFactory();
        return instance;
    }

    public static synchronized VirtualMachineMXBean getVirtualMachineMXBean() {
        ManagementFactory inst = getInstance();
        // Both methods lock the class, so concurrent first calls still build a single
        // ServerHostImpl.
        if (inst.host == null)
            inst.host = new ServerHostImpl(VirtualSecurityImpl.getInstance(),
        		inst.proxy.getVirtualMachineMXBean());
        return inst.host;
    }
}
