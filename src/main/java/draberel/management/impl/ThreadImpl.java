/*
 * Fronts a replicode host thread bean with the draberel VirtualThreadMXBean interface. It forwards
 * thread counts, ids, ThreadInfo snapshots, CPU times, deadlock searches and container CPU
 * settings to the proxy. Reads go straight through, while each state-changing method,
 * resetPeakThreadCount included, first calls security.securityCheck with a one-element command
 * array. Several methods map onto differently named proxy methods, and the checked command strings
 * follow the proxy's names. This class validates none of the arguments or results it passes along.
 */
package draberel.management.impl;

import draberel.management.VirtualThreadMXBean;

import java.lang.management.ThreadInfo;

import javax.management.ObjectName;

import replicode.host.management.VirtualSecurityMXBean;

public class ThreadImpl implements VirtualThreadMXBean
{
    /**
     * The target of every call; it is set only by the two-argument constructor.
     */
    private replicode.host.management.VirtualThreadMXBean proxy;
    /**
     * Read only by the state-changing methods; the getters never consult it.
     */
    private VirtualSecurityMXBean security;

    /**
     * Leaves both fields null, so every method on such an instance throws NullPointerException.
     */
    public ThreadImpl() {
    }

    public ThreadImpl(VirtualSecurityMXBean security, replicode.host.management.VirtualThreadMXBean proxy)
    {
        this.security = security;
        this.proxy = proxy;
    }

    @Override
    public int getThreadCount()
    {
        return proxy.getThreadCount();
    }

    @Override
    public int getPeakThreadCount()
    {
        return proxy.getPeakThreadCount();
    }

    @Override
    public long getTotalStartedThreadCount()
    {
        return proxy.getTotalStartedThreadCount();
    }

    @Override
    public int getDaemonThreadCount()
    {
        return proxy.getDaemonThreadCount();
    }

    @Override
    public long[] getAllThreadIds()
    {
        return proxy.getAllThreadIds();
    }

    /**
     * Each getThreadInfo overload forwards to the proxy overload with the same parameters, so ids,
     * depth and lock flags are not checked here.
     */
    @Override
    public ThreadInfo getThreadInfo(long id)
    {
        return proxy.getThreadInfo(id);
    }

    @Override
    public ThreadInfo[] getThreadInfo(long[] ids)
    {
        return proxy.getThreadInfo(ids);
    }

    @Override
    public ThreadInfo getThreadInfo(long id, int maxDepth)
    {
        return proxy.getThreadInfo(id, maxDepth);
    }

    @Override
    public ThreadInfo[] getThreadInfo(long[] ids, int maxDepth)
    {
        return proxy.getThreadInfo(ids, maxDepth);
    }

    @Override
    public boolean isThreadContentionMonitoringSupported()
    {
        return proxy.isThreadContentionMonitoringSupported();
    }

    @Override
    public boolean isThreadContentionMonitoringEnabled()
    {
        return proxy.isThreadContentionMonitoringEnabled();
    }

    @Override
    public void setThreadContentionMonitoringEnabled(boolean enable)
    {
        // Here the command string equals this method's name, unlike setThreadPriority and the CPU
        // setters below.
        security.securityCheck(new String[]{"setThreadContentionMonitoringEnabled"});
        proxy.setThreadContentionMonitoringEnabled(enable);
    }

    @Override
    public long getCurrentThreadCpuTime()
    {
        return proxy.getCurrentThreadCpuTime();
    }

    @Override
    public long getCurrentThreadUserTime()
    {
        return proxy.getCurrentThreadUserTime();
    }

    @Override
    public long getThreadCpuTime(long id)
    {
        return proxy.getThreadCpuTime(id);
    }

    @Override
    public long getThreadUserTime(long id)
    {
        return proxy.getThreadUserTime(id);
    }

    @Override
    public boolean isThreadCpuTimeSupported()
    {
        return proxy.isThreadCpuTimeSupported();
    }

    @Override
    public boolean isCurrentThreadCpuTimeSupported()
    {
        return proxy.isCurrentThreadCpuTimeSupported();
    }

    @Override
    public boolean isThreadCpuTimeEnabled()
    {
        return proxy.isThreadCpuTimeEnabled();
    }

    @Override
    public void setThreadCpuTimeEnabled(boolean enable)
    {
        security.securityCheck(new String[]{"setThreadCpuTimeEnabled"});
        proxy.setThreadCpuTimeEnabled(enable);
    }

    @Override
    public long[] findMonitorDeadlockedThreads()
    {
        return proxy.findMonitorDeadlockedThreads();
    }

    @Override
    public void resetPeakThreadCount()
    {
        // Resetting the peak is guarded like the setters, with its own command string.
        security.securityCheck(new String[]{"resetPeakThreadCount"});
        proxy.resetPeakThreadCount();
    }

    @Override
    public long[] findDeadlockedThreads()
    {
        return proxy.findDeadlockedThreads();
    }

    @Override
    public boolean isObjectMonitorUsageSupported()
    {
        return proxy.isObjectMonitorUsageSupported();
    }

    @Override
    public boolean isSynchronizerUsageSupported()
    {
        return proxy.isSynchronizerUsageSupported();
    }

    @Override
    public ThreadInfo[] getThreadInfo(long[] ids, boolean lockedMonitors, boolean lockedSynchronizers)
    {
        return proxy.getThreadInfo(ids, lockedMonitors, lockedSynchronizers);
    }

    @Override
    public ThreadInfo[] dumpAllThreads(boolean lockedMonitors, boolean lockedSynchronizers)
    {
        return proxy.dumpAllThreads(lockedMonitors, lockedSynchronizers);
    }

    @Override
    public long getTotalCpuUsage()
    {
        // getTotalCpuUsage and getCpuMetering read the proxy's container-level figures under
        // different method names. getAllThreadCpuUsage below reads the proxy's
        // getAllThreadCpuUsage.
        return proxy.getContainerTotalCpuUsage();
    }

    @Override
    public double getCpuMetering()
    {
        return proxy.getContainerCpuMetering();
    }

    @Override
    public int getThreadMaximumLimit()
    {
        return proxy.getThreadMaximumLimit();
    }

    @Override
    public int getThreadPriority()
    {
        // Reads the proxy's container thread priority, the same value setThreadPriority writes.
        return proxy.getContainerThreadPriority();
    }

    @Override
    public void setThreadMaximumLimit(int value)
    {
        // The limit is forwarded as given, so zero or negative values reach the proxy unchanged.
        security.securityCheck(new String[]{"setThreadMaximumLimit"});
        proxy.setThreadMaximumLimit(value);
    }

    @Override
    public void setThreadPriority(int value)
    {
        // The command string is setContainerThreadPriority, the proxy method's name, not
        // setThreadPriority.
        security.securityCheck(new String[]{"setContainerThreadPriority"});
        proxy.setContainerThreadPriority(value);
    }

    @Override
    public long getAllThreadCpuUsage()
    {
        return proxy.getAllThreadCpuUsage();
    }

    @Override
    public String getSchedulerPolicy()
    {
        return proxy.getContainerSchedulerPolicy();
    }

    @Override
    public int getCpuShares() throws UnsupportedOperationException
    {
        // The declared UnsupportedOperationException on the shares, period and quota getters can
        // only come from the proxy, since these getters make no other call.
        return proxy.getContainerCpuShares();
    }

    @Override
    public int getCpuPeriod() throws UnsupportedOperationException
    {
        return proxy.getContainerCpuPeriod();
    }

    @Override
    public int getCpuQuota() throws UnsupportedOperationException
    {
        return proxy.getContainerCpuQuota();
    }

    @Override
    public void setCpuShares(int shares) throws UnsupportedOperationException
    {
        // Shares, period and quota each carry their own command string, so each setting is checked
        // separately.
        security.securityCheck(new String[]{"setContainerCpuShares"});
        proxy.setContainerCpuShares(shares);
    }

    @Override
    public void setCpuPeriod(int period) throws UnsupportedOperationException
    {
        security.securityCheck(new String[]{"setContainerCpuPeriod"});
        proxy.setContainerCpuPeriod(period);
    }

    @Override
    public void setCpuQuota(int quota) throws UnsupportedOperationException
    {
        security.securityCheck(new String[]{"setContainerCpuQuota"});
        proxy.setContainerCpuQuota(quota);
    }

    @Override
    public ObjectName getObjectName()
    {
        // Returns the proxy's ObjectName, so the wrapper reports the same name as the bean it
        // forwards to.
        return proxy.getObjectName();
    }
}
