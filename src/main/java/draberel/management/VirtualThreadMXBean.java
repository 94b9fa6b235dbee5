/*
 * Extends the standard ThreadMXBean with a thread limit and thread priority, CPU usage figures, a
 * scheduler policy name, and CPU share, period and quota settings.
 */
package draberel.management;

import java.lang.management.ThreadMXBean;

public interface VirtualThreadMXBean extends ThreadMXBean {
	
	int getThreadMaximumLimit();
	void setThreadMaximumLimit(int newLimit);
	
	int getThreadPriority();
	void setThreadPriority(int newPriority);
        
	long getAllThreadCpuUsage();
	long getTotalCpuUsage();
	double getCpuMetering();
	
	String getSchedulerPolicy();

    /**
     * These six CPU accessors are the only members here that declare
     * UnsupportedOperationException.
     */
    int getCpuShares() throws UnsupportedOperationException;
    int getCpuPeriod() throws UnsupportedOperationException;
    int getCpuQuota() throws UnsupportedOperationException;
    void setCpuShares(int shares) throws UnsupportedOperationException;
    void setCpuPeriod(int period) throws UnsupportedOperationException;
    void setCpuQuota(int quota) throws UnsupportedOperationException;

}
