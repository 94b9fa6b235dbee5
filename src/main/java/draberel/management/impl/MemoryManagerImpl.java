/*
 * Wraps a standard MemoryManagerMXBean and forwards its name, validity, pool names and object name
 * to the proxy. It is also the superclass of GarbageCollectorImpl.
 */
package draberel.management.impl;

import java.lang.management.MemoryManagerMXBean;

import javax.management.ObjectName;

public class MemoryManagerImpl implements MemoryManagerMXBean {

	private MemoryManagerMXBean proxy;
	
	public MemoryManagerImpl() {
		super();
	}

	public MemoryManagerImpl(MemoryManagerMXBean proxy) {
		super();
		this.proxy = proxy;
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
	
	/**
	 * Using the name lets lists of managers print readably.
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
