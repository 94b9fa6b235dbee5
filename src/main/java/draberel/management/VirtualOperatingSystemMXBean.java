/*
 * Extends the standard OperatingSystemMXBean with settable per-container values: a file-descriptor
 * maximum, CPU affinity flags, the processor count, inbound and outbound shaping triples, and a
 * virtual root path.
 */
package draberel.management;

import java.lang.management.OperatingSystemMXBean;

public interface VirtualOperatingSystemMXBean extends OperatingSystemMXBean  {
	
	int getFileDescriptorMaximumLimit();
	void setFileDescriptorMaximumLimit(int max);
	
	int getFileDescriptorCount();
	
	boolean[] getCpuAffinity();
	void setCpuAffinity(boolean[] cpus);
	
	/**
	 * Redeclared here so the processor count pairs with setAvailableProcessors in this interface.
	 */
	@Override
	int getAvailableProcessors();
	void setAvailableProcessors(int cpus);
	
	void setInboundShapingPolicy(int avg, int peak, int burst);
	void setOutboundShapingPolicy(int avg, int peak, int burst);
	
	int getInboundShapingAverage();
	int getInboundShapingPeak();
	int getInboundShapingBurst();
	int getOutboundShapingAverage();
	int getOutboundShapingPeak();
	int getOutboundShapingBurst();
	
	String getVirtualRoot();
	void setVirtualRoot(String vroot);
}
