/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.management.impl;

import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import replicode.host.management.JavaContainerMXBean;
import replicode.host.management.VirtualMachineMXBean;

/**
 * The one host VM of the stand-in: containers by name (ids 1, 2, 3... in order of definition),
 * elastic groups by gid, and the default maximum heap that each new container takes. No process
 * is started for a container; its state is held here.
 */
public class HostVirtualMachine implements VirtualMachineMXBean {

    private final Map<String, JavaContainer> containers = new LinkedHashMap<>();
    private final TreeMap<Integer, Long> groups = new TreeMap<>();
    private int lastId = 0;
    private long defaultMaxHeap = Runtime.getRuntime().maxMemory();

    @Override
    public String getVendor() {
        return "Replicode host stand-in";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public String[] getAllNetworkInterfaces() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                    .map(NetworkInterface::getName).toArray(String[]::new);
        } catch (SocketException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized int getAliveContainerCount() {
        return (int) containers.values().stream()
                .filter(c -> !JavaContainer.SHUT_OFF.equals(c.getStatus())).count();
    }

    @Override
    public synchronized String[] getJavaContainerNames() {
        return containers.keySet().toArray(new String[0]);
    }

    @Override
    public synchronized JavaContainerMXBean getJavaContainer(String name) {
        return containers.get(name);
    }

    @Override
    public synchronized JavaContainerMXBean createJavaContainer(String name, String cmd, String dir) {
        JavaContainer c = define(name, "java", cmd, dir);
        c.startContainer();
        return c;
    }

    @Override
    public synchronized JavaContainerMXBean defineJavaContainer(String name, String cmd, String dir) {
        return define(name, "java", cmd, dir);
    }

    @Override
    public synchronized JavaContainerMXBean defineJavaContainer(String name, String path) {
        Properties domain = JavaContainer.readDomain(path);
        if (name == null || name.isBlank())
            name = domain.getProperty("name");
        JavaContainer c = define(name, domain.getProperty("type"), domain.getProperty("command"),
                domain.getProperty("directory"));
        String description = domain.getProperty("description");
        if (description != null)
            c.setContainerDescription(description);
        return c;
    }

    private JavaContainer define(String name, String type, String cmd, String dir) {
        int id = lastId + 1;
        if (name == null || name.isBlank())
            name = "jvc-" + id;
        if (containers.containsKey(name))
            throw new IllegalArgumentException("A container named " + name + " is already defined");
        lastId = id;
        JavaContainer c = new JavaContainer(this, id, name, type, cmd, dir, defaultMaxHeap);
        containers.put(name, c);
        return c;
    }

    private JavaContainer container(String name) {
        JavaContainer c = containers.get(name);
        if (c == null)
            throw new IllegalArgumentException("No container named " + name);
        return c;
    }

    @Override
    public synchronized void startJavaContainer(String name) {
        container(name).startContainer();
    }

    @Override
    public synchronized void shutdownContainer(String name) {
        container(name).shutdownContainer(true);
    }

    @Override
    public synchronized void undefineJavaContainer(String name) {
        container(name).undefineContainer();
    }

    /** Removes a shut off container from the host; called by the container's own undefine. */
    synchronized void undefine(JavaContainer c) {
        c.requireStatus("undefine", JavaContainer.SHUT_OFF);
        containers.remove(c.getContainerName(), c);
    }

    @Override
    public synchronized long getDefaultMaximumHeapMemory() {
        return defaultMaxHeap;
    }

    @Override
    public synchronized void setDefaultMaximumHeapMemory(long value) {
        defaultMaxHeap = value;
    }

    @Override
    public synchronized void createElasticGroup(int gid, long memLimit) {
        if (gid < 1 || groups.containsKey(gid))
            throw new IllegalArgumentException("Elastic group id " + gid + " is in use or below 1");
        groups.put(gid, memLimit);
    }

    @Override
    public synchronized void assignElasticGroup(int gid, String name) {
        container(name).setElasticGroupId(gid);
    }

    @Override
    public synchronized void deleteElasticGroup(int gid) {
        getElasticGroup(gid);
        if (containers.values().stream().anyMatch(c -> c.getElasticGroupId() == gid))
            throw new IllegalStateException("Elastic group " + gid + " still has containers");
        groups.remove(gid);
    }

    @Override
    public synchronized long getElasticGroup(int gid) {
        Long limit = groups.get(gid);
        if (limit == null)
            throw new IllegalArgumentException("No elastic group " + gid);
        return limit;
    }

    @Override
    public synchronized long[] getElasticGroups() {
        return groups.keySet().stream().mapToLong(Integer::longValue).toArray();
    }

    @Override
    public synchronized void deployWebApp(String location) {
        String file = Paths.get(location).getFileName().toString();
        int dot = file.lastIndexOf('.');
        define(dot > 0 ? file.substring(0, dot) : file, "servlet", location, "").startContainer();
    }

    @Override
    public synchronized void undeployWebApp(String name) {
        JavaContainer c = container(name);
        if (!c.isServletContainer())
            throw new IllegalArgumentException(name + " is not a servlet container");
        if (!JavaContainer.SHUT_OFF.equals(c.getStatus()))
            c.shutdownContainer(true);
        c.undefineContainer();
    }
}
