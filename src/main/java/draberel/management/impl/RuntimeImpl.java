/*
 * Passes each java.lang.management.RuntimeMXBean call straight through to another RuntimeMXBean
 * supplied at construction. It runs no security check and changes no arguments or results, so
 * callers see exactly the proxy's runtime view through a separate object.
 */
package draberel.management.impl;

import java.lang.management.RuntimeMXBean;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public class RuntimeImpl implements RuntimeMXBean
{
    /**
     * The only state: set once by the one-argument constructor and read by every getter.
     */
    private RuntimeMXBean proxy;

    /**
     * Leaves proxy null, so every getter on such an instance throws NullPointerException.
     */
    public RuntimeImpl() {
    }

    public RuntimeImpl(RuntimeMXBean proxy)
    {
        this.proxy = proxy;
    }

    @Override
    public long getUptime()
    {
        return proxy.getUptime();
    }

    @Override
    public long getStartTime()
    {
        return proxy.getStartTime();
    }

    @Override
    public String getName()
    {
        return proxy.getName();
    }

    @Override
    public String getManagementSpecVersion()
    {
        return proxy.getManagementSpecVersion();
    }

    @Override
    public boolean isBootClassPathSupported()
    {
        return proxy.isBootClassPathSupported();
    }

    @Override
    public String getVmName()
    {
        return proxy.getVmName();
    }

    @Override
    public String getVmVendor()
    {
        return proxy.getVmVendor();
    }

    @Override
    public String getVmVersion()
    {
        return proxy.getVmVersion();
    }

    @Override
    public String getSpecName()
    {
        return proxy.getSpecName();
    }

    @Override
    public String getSpecVendor()
    {
        return proxy.getSpecVendor();
    }

    @Override
    public String getSpecVersion()
    {
        return proxy.getSpecVersion();
    }

    @Override
    public String getClassPath()
    {
        return proxy.getClassPath();
    }

    @Override
    public String getLibraryPath()
    {
        return proxy.getLibraryPath();
    }

    @Override
    public String getBootClassPath()
    {
        return proxy.getBootClassPath();
    }

    @Override
    public Map<String, String> getSystemProperties()
    {
        // Hands back whatever map the proxy returns, so whether it is a copy or can be modified is
        // decided by the proxy.
        return proxy.getSystemProperties();
    }

    @Override
    public List<String> getInputArguments()
    {
        // Returns the proxy's list object as is, without building a new list.
        return proxy.getInputArguments();
    }

    @Override
    public ObjectName getObjectName()
    {
        return proxy.getObjectName();
    }
}
