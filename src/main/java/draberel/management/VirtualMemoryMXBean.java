/*
 * Extends the standard MemoryMXBean with a readable and settable maximum heap size, used heap, and
 * an elastic group id.
 */
package draberel.management;

import java.lang.management.MemoryMXBean;

public interface VirtualMemoryMXBean extends MemoryMXBean {

    long getMaximumHeapMemorySize();
    void setMaximumHeapMemorySize(long mSize);

    long getUsedHeapMemory();

    int getElasticGroupId();
    void setElasticGroupId(int gid);


}
