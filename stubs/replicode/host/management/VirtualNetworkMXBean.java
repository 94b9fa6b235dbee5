/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

/** A container's network: traffic, sockets, shaping and interfaces. */
public interface VirtualNetworkMXBean {
    int getActiveSocketCount();
    long getBytesSent();
    long getBytesReceived();
    void resetByteSent();
    void resetByteReceived();
    int getSocketMaximumLimit();
    void setSocketMaximumLimit(int limit);
    int getContainerSocketPriority();
    void setContainerSocketPriority(int priority);
    void setInboundShapingPolicy(int avg, int peak, int burst);
    void setOutboundShapingPolicy(int avg, int peak, int burst);
    int getInboundShapingAverage();
    int getInboundShapingPeak();
    int getInboundShapingBurst();
    int getOutboundShapingAverage();
    int getOutboundShapingPeak();
    int getOutboundShapingBurst();
    String[] getNetworkInterfaces();
    void setNetworkInterfaces(String[] nics);
}
