/*
 * Wraps a standard CompilationMXBean and forwards each call to it unchanged. It adds no checks and
 * keeps no state beyond the proxy.
 */
package draberel.management.impl;

import java.lang.management.CompilationMXBean;

import javax.management.ObjectName;

public class CompilationImpl implements CompilationMXBean {

	private CompilationMXBean proxy;
	
	public CompilationImpl() {
		super();
	}

	/**
	 * The proxy given here is the only source of every value this class returns.
	 */
	public CompilationImpl(CompilationMXBean proxy) {
		super();
		this.proxy = proxy;
	}
	
	@Override
	public String getName() {
		return proxy.getName();
	}

	@Override
	public boolean isCompilationTimeMonitoringSupported() {
		return proxy.isCompilationTimeMonitoringSupported();
	}

	@Override
	public long getTotalCompilationTime() {
		return proxy.getTotalCompilationTime();
	}

	@Override
	public ObjectName getObjectName() {
		return proxy.getObjectName();
	}
	
}
