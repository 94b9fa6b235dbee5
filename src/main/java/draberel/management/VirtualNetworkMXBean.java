/*
 * Declares a container's network view: socket and byte counters with resets, a socket limit and a
 * socket priority, and the list of network interfaces. Inbound and outbound shaping are each set
 * as an average, peak and burst triple, and each value has its own getter.
 */
package draberel.management;

/**
 * The VirtualNetworkMXBean provides access to all network related information.
 */
public interface VirtualNetworkMXBean {
	int getActiveSocketCount();
	long getBytesSent();
	long getBytesReceived();
	
	void setInboundShapingPolicy(int avg, int peak, int burst);
	void setOutboundShapingPolicy(int avg, int peak, int burst);
	void resetByteSent();
	void resetByteReceived();
	
	int getSocketMaximumLimit();
	void setSocketMaximumLimit(int slimit);
	
	int getContainerSocketPriority();
	void setContainerSocketPriority(int sPrio);
	
	int getInboundShapingAverage();
	int getInboundShapingPeak();
	int getInboundShapingBurst();
	int getOutboundShapingAverage();
	int getOutboundShapingPeak();
	int getOutboundShapingBurst();
	
	String[] getNetworkInterfaces();
	void setNetworkInterfaces(String[] nics);
}
