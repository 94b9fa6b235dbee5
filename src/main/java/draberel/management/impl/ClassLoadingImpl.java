/*
 * Adapts a host-side class-loading bean to this package's VirtualClassLoadingMXBean. Reads forward
 * straight to the proxy. Each setter first passes a one-element array naming the operation to
 * security.securityCheck, and reaches the proxy only if that call returns normally.
 */
package draberel.management.impl;

import draberel.management.VirtualClassLoadingMXBean;

import javax.management.ObjectName;

import replicode.host.management.VirtualSecurityMXBean;

public class ClassLoadingImpl implements VirtualClassLoadingMXBean {

	/**
	 * Fully qualified because the local interface with the same simple name is imported.
	 */
	private replicode.host.management.VirtualClassLoadingMXBean proxy;
	private VirtualSecurityMXBean security;
	
	public ClassLoadingImpl() {
		super();
	}

	public ClassLoadingImpl(VirtualSecurityMXBean security, 
			replicode.host.management.VirtualClassLoadingMXBean proxy) {
		super();
		this.proxy = proxy;
		this.security = security;
	}
	
	@Override
    public long getTotalLoadedClassCount() {
    	return proxy.getTotalLoadedClassCount();
    }

	@Override
	public int getLoadedClassCount() {
		return proxy.getLoadedClassCount();
	}

	@Override
	public long getUnloadedClassCount() {
		return proxy.getUnloadedClassCount();
	}

	@Override
	public boolean isVerbose() {
		return proxy.isVerbose();
	}

	@Override
	public void setVerbose(boolean value) {
		security.securityCheck(new String[]{"setVerbose"});
		proxy.setVerbose(value);
	}

	@Override
	public int getClassLoaderCount() {
		return proxy.getClassLoaderCount();
	}

	@Override
	public boolean isNativeLibraryEnabled() {
		return proxy.isNativeLibraryEnabled();
	}

	@Override
	public void setNativeLibraryEnabled(boolean value) {
		// The key is the literal setnativeloading rather than the method name, so renaming the
		// method leaves the checked key unchanged.
		security.securityCheck(new String[]{"setnativeloading"});
		proxy.setNativeLibraryEnabled(value);
	}

	@Override
	public ObjectName getObjectName() {
		return proxy.getObjectName();
	}
	
}
