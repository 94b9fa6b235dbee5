/*
 * Wraps a standard MemoryPoolMXBean and forwards every query and setter to the proxy unchanged.
 * Unlike MemoryImpl it holds no security bean, so resetPeakUsage and both threshold setters reach
 * the proxy with no check. toString yields the pool name.
 */
package draberel.management.impl;

import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;

import javax.management.ObjectName;

public class MemoryPoolImpl implements MemoryPoolMXBean {

	private MemoryPoolMXBean proxy;
	
	public MemoryPoolImpl() {
		super();
	}

	public MemoryPoolImpl(MemoryPoolMXBean proxy) {
		super();
		this.proxy = proxy;
	}

	@Override
	public String getName() {
		return proxy.getName();
	}

	@Override
	public MemoryType getType() {
		return proxy.getType();
	}

	@Override
	public MemoryUsage getUsage() {
		return proxy.getUsage();
	}

	@Override
	public MemoryUsage getPeakUsage() {
		return proxy.getPeakUsage();
	}

	@Override
	public void resetPeakUsage() {
		proxy.resetPeakUsage();
	}

	@Override
	public boolean isValid() {
		return proxy.isValid();
	}

	@Override
	public String[] getMemoryManagerNames() {
		return proxy.getMemoryManagerNames();
	}

	/**
	 * Usage thresholds and collection-usage thresholds form two separate families. Each has a
	 * getter, setter, exceeded flag, count and support flag, and the proxy answers all of them.
	 */
	@Override
	public long getUsageThreshold() {
		return proxy.getUsageThreshold();
	}

	@Override
	public void setUsageThreshold(long threshold) {
		// The threshold is passed through with no validation here, so a negative or unsupported
		// value is handled however the proxy handles it.
		proxy.setUsageThreshold(threshold);
	}

	@Override
	public boolean isUsageThresholdExceeded() {
		return proxy.isUsageThresholdExceeded();
	}

	@Override
	public long getUsageThresholdCount() {
		return proxy.getUsageThresholdCount();
	}

	@Override
	public boolean isUsageThresholdSupported() {
		return proxy.isUsageThresholdSupported();
	}

	@Override
	public long getCollectionUsageThreshold() {
		return proxy.getCollectionUsageThreshold();
	}

	@Override
	public void setCollectionUsageThreshold(long threshold) {
		proxy.setCollectionUsageThreshold(threshold);
	}

	@Override
	public boolean isCollectionUsageThresholdExceeded() {
		return proxy.isCollectionUsageThresholdExceeded();
	}

	@Override
	public long getCollectionUsageThresholdCount() {
		return proxy.getCollectionUsageThresholdCount();
	}

	@Override
	public MemoryUsage getCollectionUsage() {
		return proxy.getCollectionUsage();
	}

	@Override
	public boolean isCollectionUsageThresholdSupported() {
		return proxy.isCollectionUsageThresholdSupported();
	}
	
	/**
	 * Returns the pool name rather than Object's default identity string.
	 */
	@Override
	public String toString() {
		return proxy.getName();
	}

	@Override
	public ObjectName getObjectName() {
		return proxy.getObjectName();
	}
}
