/*
 * Presents a host-side container information bean through the local VirtualContainerInfoMXBean
 * interface. Every method reads one figure from the proxy and returns it unchanged. The pattern
 * form of getCpuUsage is the only one that checks its argument first. No method changes state and
 * none calls a security check, so this class needs only the proxy.
 */
package draberel.management.impl;

import draberel.management.VirtualContainerInfoMXBean;

public class ContainerInfoImpl implements VirtualContainerInfoMXBean {

	/**
	 * Fully qualified because the local interface with the same simple name is imported; it is set
	 * only by the one-argument constructor.
	 */
	private replicode.host.management.VirtualContainerInfoMXBean proxy;
	
	public ContainerInfoImpl() {
		super();
	}

	public ContainerInfoImpl(replicode.host.management.VirtualContainerInfoMXBean proxy) {
		super();
		this.proxy = proxy;
	}

	@Override
	public String getName() {
		return proxy.getName();
	}

	@Override
	public String getType() {
		return proxy.getType();
	}

	@Override
	public String getStatus() {
		return proxy.getStatus();
	}

	@Override
	public int getPriority() {
		return proxy.getPriority();
	}

	@Override
	public int getElasticGroup() {
		return proxy.getElasticGroup();
	}

	@Override
	public long getUpTime() {
		return proxy.getUpTime();
	}

	/**
	 * Returns the proxy's numeric CPU usage; the String overload below returns the proxy's
	 * rendering for a pattern the caller gives.
	 */
	@Override
	public double getCpuUsage() {
		return proxy.getCpuUsage();
	}

	@Override
	public String getCpuUsage(String pattern) {
		// For example, a pattern of "" throws IllegalArgumentException here and the proxy is never
		// called, while any non-empty pattern is passed on unchecked.
		if (pattern == null || pattern.isEmpty())
			throw new IllegalArgumentException("String pattern cannot be null or empty");
		return proxy.getCpuUsage(pattern);
	}

	@Override
	public long getMaximumHeapMemory() {
		return proxy.getMaximumHeapMemory();
	}

	@Override
	public long getAllowedElasticMemory() {
		return proxy.getAllowedElasticMemory();
	}

	@Override
	public long getUsedHeapMemory() {
		return proxy.getUsedHeapMemory();
	}

	@Override
	public int getClassLoaderCount() {
		return proxy.getClassLoaderCount();
	}

	@Override
	public long getTotalClassesLoaded() {
		return proxy.getTotalClassesLoaded();
	}

	@Override
	public int getThreadMaximumLimit() {
		return proxy.getThreadMaximumLimit();
	}

	@Override
	public int getAliveThreadCount() {
		return proxy.getAliveThreadCount();
	}

	@Override
	public int getAliveDaemonThreads() {
		return proxy.getAliveDaemonThreads();
	}

	@Override
	public int getPeakThreadCount() {
		return proxy.getPeakThreadCount();
	}

	@Override
	public long getTotalStartedThreads() {
		return proxy.getTotalStartedThreads();
	}

	@Override
	public long[] getThreadIDs() {
		// The array is returned exactly as the proxy supplied it; no copy is made in this class.
		return proxy.getThreadIDs();
	}

	@Override
	public int getProcessorCount() {
		return proxy.getProcessorCount();
	}

	@Override
	public boolean[] getCpuAffinity() {
		return proxy.getCpuAffinity();
	}

	@Override
	public int getFileDescriptorLimit() {
		return proxy.getFileDescriptorLimit();
	}

	@Override
	public int getFileDescriptorCount() {
		return proxy.getFileDescriptorCount();
	}

	@Override
	public int getSocketLimit() {
		return proxy.getSocketLimit();
	}

	@Override
	public int getActiveSocketCount() {
		return proxy.getActiveSocketCount();
	}

	@Override
	public long getBytesSent() {
		return proxy.getBytesSent();
	}

	@Override
	public long getBytesReceived() {
		return proxy.getBytesReceived();
	}

	@Override
	public String getCommandLine() {
		return proxy.getCommandLine();
	}
	
}
