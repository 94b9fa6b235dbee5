package draberel.management.impl;

import draberel.management.JavaContainerMXBean;

import replicode.host.management.VirtualContainerMXBean;
import replicode.host.management.VirtualSecurityMXBean;

public class JavaContainerImpl extends VirtualContainerImpl implements JavaContainerMXBean {

	public JavaContainerImpl() {
		super();
	}

	public JavaContainerImpl(VirtualSecurityMXBean security,
			replicode.host.management.JavaContainerMXBean proxy) {
		// The cast requires the Java container proxy to also be a host VirtualContainerMXBean,
		// otherwise ClassCastException is thrown here. A null proxy passes the cast.
		super(security, (VirtualContainerMXBean) proxy);
	}
	
	
}
