/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import java.lang.management.OperatingSystemMXBean;

/** The platform operating system bean plus a container's processors, descriptors, shaping and root. */
public interface VirtualOperatingSystemMXBean extends OperatingSystemMXBean {
    int getAvailableJvcProcessors();
    void setAvailableJvcProcessors(int cpus);
    boolean[] getSystemAffinity();
    void setSystemAffinity(boolean[] affinity);
    int getFileDescriptorCount();
    int getFileDescriptorMaximumLimit();
    void setFileDescriptorMaximumLimit(int max);
    void setInboundShapingPolicy(int avg, int peak, int burst);
    void setOutboundShapingPolicy(int avg, int peak, int burst);
    int getInboundShapingAverage();
    int getInboundShapingPeak();
    int getInboundShapingBurst();
    int getOutboundShapingAverage();
    int getOutboundShapingPeak();
    int getOutboundShapingBurst();
    String getVirtualRoot();
    void setVirtualRoot(String root);
}
