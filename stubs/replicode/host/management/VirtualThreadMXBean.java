/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import java.lang.management.ThreadMXBean;

/** The platform thread bean plus a container's thread and CPU settings. */
public interface VirtualThreadMXBean extends ThreadMXBean {
    int getThreadMaximumLimit();
    void setThreadMaximumLimit(int limit);
    int getContainerThreadPriority();
    void setContainerThreadPriority(int priority);
    int getContainerCpuShares();
    void setContainerCpuShares(int shares);
    int getContainerCpuPeriod();
    void setContainerCpuPeriod(int period);
    int getContainerCpuQuota();
    void setContainerCpuQuota(int quota);
    String getContainerSchedulerPolicy();
    long getContainerTotalCpuUsage();
    long getAllThreadCpuUsage();
    double getContainerCpuMetering();
}
