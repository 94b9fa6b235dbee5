/*
 * Fronts a replicode host virtual-machine bean with the draberel VirtualMachineMXBean interface.
 * Operations on containers, elastic groups, default heap size, web apps and network interfaces
 * first call security.securityCheck with a command array, then forward to the proxy. Vendor,
 * version, counts, names, hostname and group sizes are read without a check. getJavaContainer
 * wraps the proxy's JavaContainerMXBean in a JavaContainerImpl and caches that wrapper in two
 * maps, so repeated lookups of an unchanged container return one wrapper instance. Create and
 * define calls reject the literal text String or an empty command, and web-app calls reject an
 * empty name.
 */
package draberel.management.impl;

import draberel.management.JavaContainerMXBean;
import draberel.management.VirtualMachineMXBean;

import java.util.HashMap;

import replicode.host.management.VirtualSecurityMXBean;

public class ServerHostImpl implements VirtualMachineMXBean
{
    private replicode.host.management.VirtualMachineMXBean proxy;
    private VirtualSecurityMXBean security;
    /**
     * Maps a container name to the proxy bean last wrapped under that name. It is read and written
     * only inside the synchronized registerContainer.
     */
    private HashMap<String, Object> containerNameMap = new HashMap<>();
    /**
     * Maps that proxy bean to its wrapper, with lookups relying on the bean's equals and hashCode.
     * Entries are added and removed together with their name entry in containerNameMap.
     */
    private HashMap<Object, JavaContainerImpl> containerBeanMap = new HashMap<>();

    /**
     * Leaves proxy and security null, so every delegating method on such an instance throws
     * NullPointerException.
     */
    public ServerHostImpl() {
    }

    public ServerHostImpl(VirtualSecurityMXBean security, replicode.host.management.VirtualMachineMXBean proxy)
    {
        this.security = security;
        this.proxy = proxy;
    }

    @Override
    public String getVendor()
    {
        return proxy.getVendor();
    }

    @Override
    public String getVersion()
    {
        return proxy.getVersion();
    }

    @Override
    public int getContainerCount()
    {
        return proxy.getAliveContainerCount();
    }

    @Override
    public JavaContainerMXBean getJavaContainer(String key)
    {
        // The key is the second element, as it is for shutdown, start and undefine, so the check
        // sees which container is meant.
        String[] cmd = {"list", key};
        security.securityCheck(cmd);
        replicode.host.management.JavaContainerMXBean bean = proxy.getJavaContainer(key);
        // A null from the proxy is returned as null, and the cache is left untouched.
        if(bean != null) {
            return registerContainer(bean);
        }
        return null;
    }

    /**
     * Synchronized so that two lookups of one container cannot both miss and build separate
     * wrappers. There are three cases. If the name is unseen, a wrapper is built and both maps are
     * filled. If the name maps to an equal bean, the cached wrapper is returned. If the name maps
     * to a different bean (container A replaced by bean B under the same name), A's entries are
     * dropped and a fresh wrapper is built for B.
     */
    private synchronized JavaContainerMXBean registerContainer(replicode.host.management.JavaContainerMXBean bean) {
        Object registeredBean = containerNameMap.get(bean.getContainerName());
        if(registeredBean == null) {
            JavaContainerImpl mxbean = new JavaContainerImpl(security, bean);
            containerNameMap.put(bean.getContainerName(), bean);
            containerBeanMap.put(bean, mxbean);
            return mxbean;
        }
        else if(registeredBean.equals(bean)) {
            return containerBeanMap.get(bean);
        }
        else {
            containerNameMap.remove(bean.getContainerName());
            // Removes by the old registeredBean, not the new one, which is what evicts the stale
            // wrapper.
            containerBeanMap.remove(registeredBean);
            JavaContainerImpl mxbean = new JavaContainerImpl(security, bean);
            containerNameMap.put(bean.getContainerName(), bean);
            containerBeanMap.put(bean, mxbean);
            return mxbean;
        }
    }

    @Override
    public String[] getContainerNames()
    {
        return proxy.getJavaContainerNames();
    }

    @Override
    public long getDefaultMaximumHeapMemory()
    {
        return proxy.getDefaultMaximumHeapMemory();
    }

    @Override
    public void setDefaultMaximumHeapMemory(long value)
    {
        // The value goes to the proxy unvalidated, so zero or negative sizes are passed on as
        // given.
        String[] cmd = {"setdefaultmem"};
        security.securityCheck(cmd);
        proxy.setDefaultMaximumHeapMemory(value);
    }

    @Override
    public String createContainer(String jvcName, String cmd, String dir)
            throws UnsupportedOperationException, ClassNotFoundException, RuntimeException
    {
        String[] command = {"create"};
        security.securityCheck(command);

        // Name and directory may be null or empty; only the literal text String is refused for
        // them. The command must be non-null, non-empty and not String. For example, ("app","java
        // -jar a.jar","") passes and ("app","","") fails.
        if("String".equals(jvcName) || "String".equals(cmd) || cmd == null || cmd.isEmpty() || "String".equals(dir))
            throw new IllegalArgumentException("Please configure JVC's: name (can be blank), java command, and directory (can be blank)");

        // Only the name is read back; the new container is not put in the maps. A later
        // getJavaContainer wraps it.
        return proxy.createJavaContainer(jvcName, cmd, dir).getContainerName();
    }

    @Override
    public void shutdownContainer(String key) throws IllegalArgumentException, RuntimeException
    {
        String[] cmd = {"shutdown", key};
        security.securityCheck(cmd);
        proxy.shutdownContainer(key);
    }

    @Override
    public String defineContainer(String jvcName, String cmd, String dir)
            throws UnsupportedOperationException, RuntimeException
    {
        String[] command = {"define"};
        security.securityCheck(command);

        if("String".equals(jvcName) || "String".equals(cmd) || cmd == null || cmd.isEmpty() || "String".equals(dir))
            throw new IllegalArgumentException("Please configure JVC's: name (can be blank), java command, and directory (can be blank)");

        // The message names the rejected prefix, which is the text before the first space: for "-c
        // x" it reports "-c".
        if(cmd.startsWith("define ") || cmd.startsWith("-c ")) {
            throw new IllegalArgumentException("Java command should not start with " + cmd.split(" ")[0]);
        }

        return proxy.defineJavaContainer(jvcName, cmd, dir).getContainerName();
    }

    @Override
    public String defineContainerFromXml(String name, String path) throws UnsupportedOperationException,
            RuntimeException
    {
        String[] cmd = {"define"};
        security.securityCheck(cmd);

        // The test is negated, so the call proceeds only when the name is not String and the path
        // is non-null, non-empty and not String. A null name passes.
        if(!("String".equals(name) || path == null || path.isEmpty() || "String".equals(path)))
        {
            return proxy.defineJavaContainer(name, path).getContainerName();
        }
        else
        {
            throw new IllegalArgumentException("Please specify the name (can be blank), " +
                    "and path of the container domain file");
        }
    }

    @Override
    public void startContainer(String key) throws IllegalArgumentException, RuntimeException
    {
        String[] cmd = {"start", key};
        security.securityCheck(cmd);
        proxy.startJavaContainer(key);
    }

    @Override
    public void createElasticGroup(int gid, long memlimit)
    {
        String[] cmd = {"creategroup"};
        security.securityCheck(cmd);
        // The group id and memory limit are forwarded unvalidated.
        proxy.createElasticGroup(gid, memlimit);
    }

    @Override
    public void assignElasticGroup(int gid, String key)
    {
        String[] cmd = {"setgroup"};
        security.securityCheck(cmd);
        proxy.assignElasticGroup(gid, key);
    }

    @Override
    public void deleteElasticGroup(int gid) throws IllegalStateException
    {
        String[] cmd = {"deletegroup"};
        security.securityCheck(cmd);
        proxy.deleteElasticGroup(gid);
    }

    @Override
    public long getElasticGroupSize(int gid)
    {
        // Reads the proxy's getElasticGroup for one id without a security check, unlike the group
        // changes above.
        return proxy.getElasticGroup(gid);
    }

    @Override
    public long[] getElasticGroups()
    {
        return proxy.getElasticGroups();
    }

    @Override
    public void deployWebApp(String appName) throws UnsupportedOperationException, RuntimeException
    {
        String[] cmd = {"deploy"};
        security.securityCheck(cmd);
        // The name is validated only after the security check has run.
        if(appName == null || appName.isEmpty()) {
            throw new IllegalArgumentException("Name argument cannot be null or empty");
        }
        proxy.deployWebApp(appName);
    }

    @Override
    public void undeployWebApp(String appName) throws UnsupportedOperationException, IllegalArgumentException,
            RuntimeException
    {
        String[] cmd = {"undeploy"};
        security.securityCheck(cmd);
        if(appName == null || appName.isEmpty()) {
            throw new IllegalArgumentException("Name argument cannot be null or empty");
        }
        proxy.undeployWebApp(appName);
    }

    @Override
    public String[] getNetworkInterfaces()
    {
        String[] cmd = {"netlist"};
        // This is the only getter in the class that runs a security check.
        security.securityCheck(cmd);
        return proxy.getAllNetworkInterfaces();
    }

    @Override
    public void undefineContainer(String key)
    {
        String[] cmd = {"undefine", key};
        security.securityCheck(cmd);
        // Undefining leaves the wrapper cache as it is. The entry for this name stays until a
        // later lookup finds a different bean under it.
        proxy.undefineJavaContainer(key);
    }

    @Override
    public String getHostname()
    {
        return proxy.getHostname();
    }

    @Override
    public int getAvailableProcessors()
    {
        return proxy.getAvailableProcessors();
    }
}
