/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management;

import java.lang.management.MemoryMXBean;

/** The platform memory bean plus a container's heap ceiling and elastic group. */
public interface VirtualMemoryMXBean extends MemoryMXBean {
    long getMaximumHeapMemorySize();
    void setMaximumHeapMemorySize(long size);
    long getUsedHeapMemory();
    int getElasticGroupId();
    void setElasticGroupId(int gid);
}
