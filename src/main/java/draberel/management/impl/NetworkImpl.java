/*
 * Adapts a host-side network bean to this package's VirtualNetworkMXBean. Counters, limits,
 * shaping values and interface lists are read straight from the proxy. Every mutator first passes
 * a one-element key to security.securityCheck and forwards only once that call returns. Most keys
 * equal the method name, but setNetworkInterfaces uses netstart.
 */
package draberel.management.impl;

import draberel.management.VirtualNetworkMXBean;

import replicode.host.management.VirtualSecurityMXBean;

public class NetworkImpl implements VirtualNetworkMXBean {

	/**
	 * Fully qualified because the local interface with the same simple name is imported.
	 */
	private replicode.host.management.VirtualNetworkMXBean proxy;
	private VirtualSecurityMXBean security;
	
	public NetworkImpl() {
		super();
	}

	public NetworkImpl(VirtualSecurityMXBean security, replicode.host.management.VirtualNetworkMXBean proxy) {
		super();
		this.proxy = proxy;
		this.security = security;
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
	public int getSocketMaximumLimit() {
		return proxy.getSocketMaximumLimit();
	}

	@Override
	public int getContainerSocketPriority() {
		return proxy.getContainerSocketPriority();
	}

	@Override
	public void setSocketMaximumLimit(int value) {
		security.securityCheck(new String[]{"setSocketMaximumLimit"});
		proxy.setSocketMaximumLimit(value);
	}

	@Override
	public void setContainerSocketPriority(int value) {
		security.securityCheck(new String[]{"setContainerSocketPriority"});
		proxy.setContainerSocketPriority(value);
	}

	@Override
	public void resetByteSent() {
		security.securityCheck(new String[]{"resetByteSent"});
		proxy.resetByteSent();
	}

	@Override
	public void resetByteReceived() {
		security.securityCheck(new String[]{"resetByteReceived"});
		proxy.resetByteReceived();
	}

	// in bps
	@Override
	public void setInboundShapingPolicy(int averageBps, int peakBps, int burst) {
		// The three values go to the proxy unchanged. No ordering such as average at most peak is
		// enforced here, so a triple like 1000, 500, 10 is forwarded as given.
		security.securityCheck(new String[]{"setInboundShapingPolicy"});
		proxy.setInboundShapingPolicy(averageBps, peakBps, burst);
	}

	// in bps
	@Override
	public void setOutboundShapingPolicy(int averageBps, int peakBps, int burst) {
		security.securityCheck(new String[]{"setOutboundShapingPolicy"});
		proxy.setOutboundShapingPolicy(averageBps, peakBps, burst);
	}

	@Override
	public int getInboundShapingAverage() {
		return proxy.getInboundShapingAverage();
	}

	@Override
	public int getInboundShapingPeak() {
		return proxy.getInboundShapingPeak();
	}

	@Override
	public int getInboundShapingBurst() {
		return proxy.getInboundShapingBurst();
	}

	@Override
	public int getOutboundShapingAverage() {
		return proxy.getOutboundShapingAverage();
	}

	@Override
	public int getOutboundShapingPeak() {
		return proxy.getOutboundShapingPeak();
	}

	@Override
	public int getOutboundShapingBurst() {
		return proxy.getOutboundShapingBurst();
	}

	@Override
	public String[] getNetworkInterfaces() {
		// The proxy's array is returned as it is; no copy is made here.
		return proxy.getNetworkInterfaces();
	}

	@Override
	public void setNetworkInterfaces(String[] nics) {
		// The key is netstart rather than the method name, so replacing the interface list is
		// checked under that name.
		security.securityCheck(new String[]{"netstart"});
		proxy.setNetworkInterfaces(nics);
	}
	
}
