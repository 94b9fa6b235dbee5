/*
 * Adapts a host-side memory bean to this package's VirtualMemoryMXBean. Queries go straight to the
 * proxy. setVerbose, gc, setMaximumHeapMemorySize and setElasticGroupId first hand a one-element
 * operation key to security.securityCheck, and forward only once that call returns.
 */
package draberel.management.impl;

import draberel.management.VirtualMemoryMXBean;

import java.lang.management.MemoryUsage;

import javax.management.ObjectName;

import replicode.host.management.VirtualSecurityMXBean;

public class MemoryImpl implements VirtualMemoryMXBean {

	private replicode.host.management.VirtualMemoryMXBean proxy;
	private VirtualSecurityMXBean security;
	
	public MemoryImpl() {
		super();
	}

	public MemoryImpl(VirtualSecurityMXBean security, replicode.host.management.VirtualMemoryMXBean proxy) {
		super();
		this.proxy = proxy;
		this.security = security;
	}

	@Override
	public int getObjectPendingFinalizationCount() {
		return proxy.getObjectPendingFinalizationCount();
	}

	@Override
	public MemoryUsage getHeapMemoryUsage() {
		return proxy.getHeapMemoryUsage();
	}

	@Override
	public MemoryUsage getNonHeapMemoryUsage() {
		return proxy.getNonHeapMemoryUsage();
	}

	@Override
	public boolean isVerbose() {
		return proxy.isVerbose();
	}

	@Override
	public void setVerbose(boolean value) {
		// Checked as setVerboseMem, a different key from the setVerbose used by ClassLoadingImpl,
		// so the two verbose switches are checked under distinct names.
		security.securityCheck(new String[]{"setVerboseMem"});
		proxy.setVerbose(value);
	}

	@Override
	public void gc() {
		security.securityCheck(new String[]{"gc"});
		proxy.gc();
	}

	@Override
	public void setMaximumHeapMemorySize(long size) {
		// The key is setdefaultmem, not the method name.
		security.securityCheck(new String[]{"setdefaultmem"});
		proxy.setMaximumHeapMemorySize(size);
	}

	@Override
	public long getUsedHeapMemory() {
		return proxy.getUsedHeapMemory();
	}

	@Override
	public long getMaximumHeapMemorySize() {
		return proxy.getMaximumHeapMemorySize();
	}

	@Override
	public int getElasticGroupId() {
		return proxy.getElasticGroupId();
	}

	@Override
	public void setElasticGroupId(int gid) {
		// Checked under setgroup; this class forwards the id with no range check.
		security.securityCheck(new String[]{"setgroup"});
		proxy.setElasticGroupId(gid);		
	}

	@Override
	public ObjectName getObjectName() {
		return proxy.getObjectName();
	}
	
}
