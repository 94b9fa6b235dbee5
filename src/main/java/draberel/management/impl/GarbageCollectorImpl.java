/*
 * Wraps a standard GarbageCollectorMXBean and forwards collection counts, collection times and the
 * inherited memory-manager queries to it. It uses the collector's name as its string form.
 */
package draberel.management.impl;

import java.lang.management.GarbageCollectorMXBean;

import javax.management.ObjectName;

public class GarbageCollectorImpl extends MemoryManagerImpl implements GarbageCollectorMXBean {

	/**
	 * Kept apart from MemoryManagerImpl's proxy, which super() leaves unset; every inherited
	 * method is overridden here so that calls use this field.
	 */
	private GarbageCollectorMXBean proxy;
	
	public GarbageCollectorImpl() {
		super();
	}

	public GarbageCollectorImpl(GarbageCollectorMXBean proxy) {
		super();
		this.proxy = proxy;
	}
	
	@Override
	public long getCollectionCount() {
		return proxy.getCollectionCount();
	}

	@Override
	public long getCollectionTime() {
		return proxy.getCollectionTime();
	}

	@Override
	public String getName() {
		return proxy.getName();
	}

	@Override
	public boolean isValid() {
		return proxy.isValid();
	}

	@Override
	public String[] getMemoryPoolNames() {
		return proxy.getMemoryPoolNames();
	}
	
	@Override
	public String toString() {
		return proxy.getName();
	}

	@Override
	public ObjectName getObjectName() {
		return proxy.getObjectName();
	}
}
