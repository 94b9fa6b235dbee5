/*
 * Adapts a host-side JavaContainerMXBean by passing it and the security bean to
 * VirtualContainerImpl, and adds no members of its own.
 */
package draberel.management.impl;

import draberel.management.JavaContainerMXBean;

import replicode.host.management.VirtualSecurityMXBean;

public class JavaContainerImpl extends VirtualContainerImpl implements JavaContainerMXBean {

	public JavaContainerImpl() {
		super();
	}

	public JavaContainerImpl(VirtualSecurityMXBean security,
			replicode.host.management.JavaContainerMXBean proxy) {
		super(security, proxy);
	}
	
	
}
