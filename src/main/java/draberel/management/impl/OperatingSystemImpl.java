/*
 * Wraps a replicode host operating-system bean behind the draberel VirtualOperatingSystemMXBean
 * interface. Reads go straight to the proxy, and writes go through the VirtualSecurityMXBean
 * first. Both collaborators arrive through the two-argument constructor and stay fixed for the
 * instance's life. CPU control is split between two proxy settings: the pinning mask
 * (setSystemAffinity) and the JVC processor count (setAvailableJvcProcessors). setCpuAffinity and
 * setAvailableProcessors each derive one setting from the other and bound their input by the
 * proxy's getAvailableProcessors.
 */
package draberel.management.impl;

import draberel.management.VirtualOperatingSystemMXBean;

import javax.management.ObjectName;

import replicode.host.management.VirtualSecurityMXBean;

/**
 * Exposes the proxy's operating-system view through the draberel interface. Every setter runs
 * security.securityCheck with a one-element command before it touches the proxy, so a refused
 * check leaves the proxy unchanged. Getters run no check.
 */
public class OperatingSystemImpl implements VirtualOperatingSystemMXBean
{
    /**
     * Every call is forwarded to this bean. Note that getAvailableProcessors here reads its JVC
     * processor count, while the two CPU setters validate against its host-wide
     * getAvailableProcessors.
     */
    private replicode.host.management.VirtualOperatingSystemMXBean proxy;
    private VirtualSecurityMXBean security;

    /**
     * Leaves proxy and security null, and nothing assigns them later, so every method on such an
     * instance throws NullPointerException.
     */
    public OperatingSystemImpl() {
    }

    public OperatingSystemImpl(VirtualSecurityMXBean security,
            replicode.host.management.VirtualOperatingSystemMXBean proxy)
    {
        this.proxy = proxy;
        this.security = security;
    }

    @Override
    public String getName()
    {
        return proxy.getName();
    }

    @Override
    public String getArch()
    {
        return proxy.getArch();
    }

    @Override
    public String getVersion()
    {
        return proxy.getVersion();
    }

    @Override
    public int getAvailableProcessors()
    {
        // Reads the JVC processor count, which is the value the two CPU setters below write,
        // rather than the host total they validate against.
        return proxy.getAvailableJvcProcessors();
    }

    @Override
    public double getSystemLoadAverage()
    {
        return proxy.getSystemLoadAverage();
    }

    @Override
    public int getFileDescriptorCount()
    {
        return proxy.getFileDescriptorCount();
    }

    @Override
    public int getFileDescriptorMaximumLimit()
    {
        return proxy.getFileDescriptorMaximumLimit();
    }

    @Override
    public void setFileDescriptorMaximumLimit(int value)
    {
        security.securityCheck(new String[]{"setFileDescriptorMaximumLimit"});
        proxy.setFileDescriptorMaximumLimit(value);
    }

    @Override
    public boolean[] getCpuAffinity()
    {
        // Returns the same kind of mask that setCpuAffinity and setAvailableProcessors pass to the
        // proxy's setSystemAffinity.
        return proxy.getSystemAffinity();
    }

    @Override
    public void setCpuAffinity(boolean[] affinity)
    {
        // The command string is setSystemAffinity, the proxy method's name, not this method's
        // name.
        security.securityCheck(new String[]{"setSystemAffinity"});
        int maxproc = proxy.getAvailableProcessors();

        // Masks shorter than the host count are accepted; only null or longer arrays fail. With 4
        // host processors, {true,false,true} passes this test.
        if(affinity == null || affinity.length > maxproc)
            throw new IllegalArgumentException("System affinity must be of length of " + maxproc);

        // The number of true flags becomes the JVC processor count. For {true,false,true} it is 2,
        // wherever the true flags sit.
        int cpus = 0;
        for(boolean cpu : affinity)
        {
            if(cpu)
                cpus++;
        }

        // An empty or all-false mask is refused before the proxy is changed.
        if(cpus == 0)
            throw new IllegalArgumentException("System affinity must have at least one enabled cpu");

        try
        {
            proxy.setSystemAffinity(affinity);
        }
        catch (Exception e)
        {
            // a failed pinning is ignored; the processor count is still applied
        }
        proxy.setAvailableJvcProcessors(cpus);
    }

    @Override
    public void setInboundShapingPolicy(int averageBps, int peakBps, int burst)
    {
        security.securityCheck(new String[]{"setInboundShapingPolicy"});
        // The three values are passed on as given, with no range or ordering check here.
        proxy.setInboundShapingPolicy(averageBps, peakBps, burst);
    }

    @Override
    public void setOutboundShapingPolicy(int averageBps, int peakBps, int burst)
    {
        security.securityCheck(new String[]{"setOutboundShapingPolicy"});
        proxy.setOutboundShapingPolicy(averageBps, peakBps, burst);
    }

    @Override
    public int getInboundShapingAverage()
    {
        return proxy.getInboundShapingAverage();
    }

    @Override
    public int getInboundShapingPeak()
    {
        return proxy.getInboundShapingPeak();
    }

    @Override
    public int getInboundShapingBurst()
    {
        return proxy.getInboundShapingBurst();
    }

    @Override
    public int getOutboundShapingAverage()
    {
        return proxy.getOutboundShapingAverage();
    }

    @Override
    public int getOutboundShapingPeak()
    {
        return proxy.getOutboundShapingPeak();
    }

    @Override
    public int getOutboundShapingBurst()
    {
        return proxy.getOutboundShapingBurst();
    }

    @Override
    public void setAvailableProcessors(int cpus) {
        // Uses the command string setCpuAffinity, while setCpuAffinity itself uses
        // setSystemAffinity.
        security.securityCheck(new String[]{"setCpuAffinity"});
        int maxproc = proxy.getAvailableProcessors();

        // The bounds are inclusive, so on a 4-processor host 1 through 4 are accepted and 0 or 5
        // throw.
        if(cpus < 1 || cpus > maxproc)
            throw new IllegalArgumentException("Number of processors must between 1 and " + maxproc);

        // Builds a mask of exactly the host count with the lowest indexes enabled. For example,
        // cpus 2 on a 4-processor host gives {true,true,false,false}.
        boolean[] affinity = new boolean[maxproc];
        for(int i = 0; i < maxproc; i++) {
            if(i < cpus) {
                affinity[i] = true;
            }
            else {
                affinity[i] = false;
            }
        }

        try
        {
            proxy.setSystemAffinity(affinity);
        }
        catch (Exception e)
        {
            // a failed pinning is ignored; the processor count is still applied
        }
        proxy.setAvailableJvcProcessors(cpus);
    }

    @Override
    public String getVirtualRoot() {
        return proxy.getVirtualRoot();
  }

  @Override
  public void setVirtualRoot(String path) {
     // The command string here is lowercase, unlike the other setters in this class.
     security.securityCheck(new String[]{"setvirtualroot"});
     if(path == null || path.isEmpty())
        throw new IllegalArgumentException("Path cannot be null or empty");
     // Only a leading slash is required: "/srv/jvc" passes and "srv/jvc" fails. The path reaches
     // the proxy without any further normalisation.
     if(!path.startsWith("/"))
        throw new IllegalArgumentException("Virtual root must be an absolute path");
    proxy.setVirtualRoot(path);
  }

    @Override
    public ObjectName getObjectName()
    {
        return proxy.getObjectName();
    }
}
