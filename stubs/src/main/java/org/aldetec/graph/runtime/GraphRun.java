// Stands in for the engine's graph run (org.aldetec.graph.runtime): runs a graph file in a process of its own
// and publishes its tracking over JMX.
package org.aldetec.graph.runtime;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.TrackingBean;
import org.aldetec.graph.runtime.jmx.CloverJMXMBean;
import org.aldetec.graph.runtime.jmx.GraphTrackingDetail;
import org.aldetec.graph.runtime.jmx.NodeTrackingDetail;
import org.aldetec.graph.runtime.jmx.PhaseTrackingDetail;
import org.aldetec.graph.runtime.jmx.PortTracking.PortType;
import org.aldetec.graph.runtime.jmx.PortTrackingDetail;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a graph file: its phases in ascending order, the components of a phase in the order of
 * their edges. A component with a "fileURL" and no input reads the lines of that file (relative to
 * the working directory, graph parameters resolved) as its records; any other component passes all its input records to each
 * of its output ports.
 * <p>
 * {@code java -cp <this bundle> org.aldetec.graph.runtime.GraphRun [-jmxport PORT] GRAPH_FILE}:
 * with a port, the run's tracking is published by a {@link TrackingBean} on a JMX connector
 * server on the loopback address; the run waits for a first client to read the tracking, and
 * at the end for the client's closeServer, each at most {@link #CLIENT_WAIT} ms.
 */
public class GraphRun {

	/** How long the run waits for a client to connect, and for it to close the server. */
	public static final long CLIENT_WAIT = 10000;

	private final GraphTrackingDetail tracking;
	private final TrackingBean bean;
	/** Edges by source "node:port" to target "node:port". */
	private final Map<String, String> edges = new HashMap<String, String>();
	/** Records waiting on each target "node:port". */
	private final Map<String, List<String>> buffers = new HashMap<String, List<String>>();
	private final Map<String, String> files = new HashMap<String, String>();

	/**
	 * Reads the graph file into the tracking of a run that is ready to start.
	 */
	public GraphRun(File graphFile) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		Document document = factory.newDocumentBuilder().parse(graphFile);
		String name = document.getDocumentElement().getAttribute("name"); //$NON-NLS-1$
		tracking = new GraphTrackingDetail(name.isEmpty() ? graphFile.getName() : name, ProcessHandle.current().pid(), "node1"); //$NON-NLS-1$
		bean = new TrackingBean(tracking);
		NodeList edgeElements = document.getElementsByTagName("Edge"); //$NON-NLS-1$
		for (int i = 0; i < edgeElements.getLength(); i++) {
			Element edge = (Element) edgeElements.item(i);
			edges.put(edge.getAttribute("fromNode"), edge.getAttribute("toNode")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Map<String, String> parameters = new HashMap<String, String>();
		NodeList parameterElements = document.getElementsByTagName("GraphParameter"); //$NON-NLS-1$
		for (int i = 0; i < parameterElements.getLength(); i++) {
			Element parameter = (Element) parameterElements.item(i);
			parameters.put("${" + parameter.getAttribute("name") + "}", parameter.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		Map<Integer, List<Element>> phaseNodes = new TreeMap<Integer, List<Element>>();
		NodeList nodeElements = document.getElementsByTagName("Node"); //$NON-NLS-1$
		for (int i = 0; i < nodeElements.getLength(); i++) {
			Element node = (Element) nodeElements.item(i);
			Element phase = (Element) node.getParentNode();
			int phaseNum = phase.hasAttribute("number") ? Integer.parseInt(phase.getAttribute("number")) : 0; //$NON-NLS-1$ //$NON-NLS-2$
			phaseNodes.computeIfAbsent(phaseNum, k -> new ArrayList<Element>()).add(node);
			if (node.hasAttribute("fileURL")) { //$NON-NLS-1$
				String file = node.getAttribute("fileURL"); //$NON-NLS-1$
				for (Map.Entry<String, String> parameter : parameters.entrySet()) {
					file = file.replace(parameter.getKey(), parameter.getValue());
				}
				files.put(node.getAttribute("id"), file); //$NON-NLS-1$
			}
		}
		List<PhaseTrackingDetail> phases = new ArrayList<PhaseTrackingDetail>();
		for (Map.Entry<Integer, List<Element>> entry : phaseNodes.entrySet()) {
			PhaseTrackingDetail phase = new PhaseTrackingDetail(tracking, entry.getKey());
			List<NodeTrackingDetail> nodes = new ArrayList<NodeTrackingDetail>();
			for (Element element : entry.getValue()) {
				nodes.add(createNode(phase, element.getAttribute("id"))); //$NON-NLS-1$
			}
			phase.setNodes(nodes.toArray(new NodeTrackingDetail[nodes.size()]));
			phases.add(phase);
		}
		tracking.setPhases(phases.toArray(new PhaseTrackingDetail[phases.size()]));
	}

	private NodeTrackingDetail createNode(PhaseTrackingDetail phase, String id) {
		NodeTrackingDetail node = new NodeTrackingDetail(phase, id);
		node.setPorts(createPorts(node, edges.values(), PortType.INPUT), createPorts(node, edges.keySet(), PortType.OUTPUT));
		return node;
	}

	private static PortTrackingDetail[] createPorts(NodeTrackingDetail node, Iterable<String> endpoints, PortType type) {
		List<PortTrackingDetail> ports = new ArrayList<PortTrackingDetail>();
		for (String endpoint : endpoints) {
			if (endpoint.startsWith(node.getNodeID() + ':')) {
				ports.add(new PortTrackingDetail(node, type, Integer.parseInt(endpoint.substring(endpoint.indexOf(':') + 1))));
			}
		}
		ports.sort(Comparator.comparingInt(PortTrackingDetail::getIndex));
		return ports.toArray(new PortTrackingDetail[ports.size()]);
	}

	public TrackingBean getBean() {
		return bean;
	}

	/**
	 * Runs the phases and sends the final notification; returns the graph's result.
	 */
	public Result run() {
		tracking.setResult(Result.RUNNING);
		try {
			for (Object phase : tracking.getPhaseTracking()) {
				if (!runPhase((PhaseTrackingDetail) phase)) {
					tracking.setResult(Result.ABORTED);
					bean.notify(CloverJMXMBean.GRAPH_ABORTED, "Graph aborted"); //$NON-NLS-1$
					return Result.ABORTED;
				}
			}
		} catch (Exception e) {
			tracking.setResult(Result.ERROR);
			bean.notify(CloverJMXMBean.GRAPH_ERROR, String.valueOf(e));
			return Result.ERROR;
		}
		tracking.setResult(Result.FINISHED_OK);
		bean.notify(CloverJMXMBean.GRAPH_FINISHED, "Graph finished"); //$NON-NLS-1$
		return Result.FINISHED_OK;
	}

	/**
	 * Returns false when the phase was aborted.
	 */
	private boolean runPhase(PhaseTrackingDetail phase) throws IOException {
		tracking.setRunningPhase(phase);
		phase.setStartTime(System.currentTimeMillis());
		phase.setResult(Result.RUNNING);
		List<NodeTrackingDetail> waiting = new ArrayList<NodeTrackingDetail>();
		for (Object node : phase.getNodeTracking()) {
			((NodeTrackingDetail) node).setResult(Result.RUNNING);
			waiting.add((NodeTrackingDetail) node);
		}
		bean.notify(CloverJMXMBean.TRACKING_UPDATED, "Phase " + phase.getPhaseNum() + " started"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!waiting.isEmpty()) {
			NodeTrackingDetail node = nextNode(waiting);
			waiting.remove(node);
			try {
				runNode(node);
			} catch (IOException | RuntimeException e) {
				node.setResult(Result.ERROR);
				phase.setResult(Result.ERROR);
				throw e;
			}
			if (bean.isAbortRequested()) {
				node.setResult(Result.ABORTED);
				for (NodeTrackingDetail rest : waiting) {
					rest.setResult(Result.ABORTED);
				}
				phase.setResult(Result.ABORTED);
				return false;
			}
			node.setResult(Result.FINISHED_OK);
			bean.notify(CloverJMXMBean.TRACKING_UPDATED, node.getNodeID() + " finished"); //$NON-NLS-1$
		}
		phase.setMemoryUtilization(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		phase.setEndTime(System.currentTimeMillis());
		phase.setResult(Result.FINISHED_OK);
		return true;
	}

	/**
	 * The first waiting component none of whose inputs comes from another waiting component.
	 */
	private NodeTrackingDetail nextNode(List<NodeTrackingDetail> waiting) {
		for (NodeTrackingDetail node : waiting) {
			boolean ready = true;
			for (Map.Entry<String, String> edge : edges.entrySet()) {
				for (NodeTrackingDetail other : waiting) {
					ready &= !(edge.getValue().startsWith(node.getNodeID() + ':') && edge.getKey().startsWith(other.getNodeID() + ':'));
				}
			}
			if (ready) {
				return node;
			}
		}
		return waiting.get(0);
	}

	private void runNode(NodeTrackingDetail node) throws IOException {
		List<String> records = new ArrayList<String>();
		String file = files.get(node.getNodeID());
		if (file != null && node.getInputPortTracking().length == 0) {
			records.addAll(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).lines().toList());
		}
		for (Object port : node.getInputPortTracking()) {
			PortTrackingDetail input = (PortTrackingDetail) port;
			List<String> buffer = buffers.remove(node.getNodeID() + ':' + input.getIndex());
			for (String record : buffer != null ? buffer : new ArrayList<String>()) {
				input.countRecord(size(record));
				records.add(record);
			}
		}
		for (Object port : node.getOutputPortTracking()) {
			PortTrackingDetail output = (PortTrackingDetail) port;
			String target = edges.get(node.getNodeID() + ':' + output.getIndex());
			List<String> buffer = buffers.computeIfAbsent(target, k -> new ArrayList<String>());
			for (String record : records) {
				output.countRecord(size(record));
				buffer.add(record);
			}
		}
	}

	private static long size(String record) {
		return record.getBytes(StandardCharsets.UTF_8).length;
	}

	/**
	 * Publishes the bean of a run on a JMX connector server on the loopback address and the given
	 * port.
	 */
	public static JMXConnectorServer startServer(TrackingBean bean, int port) throws Exception {
		if (System.getProperty("java.rmi.server.hostname") == null) { //$NON-NLS-1$
			System.setProperty("java.rmi.server.hostname", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
		LocateRegistry.createRegistry(port, null, loopback);
		Map<String, Object> environment = new LinkedHashMap<String, Object>();
		environment.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"), //$NON-NLS-1$ //$NON-NLS-2$
				environment, ManagementFactory.getPlatformMBeanServer());
		bean.register(ManagementFactory.getPlatformMBeanServer());
		server.start();
		return server;
	}

	/**
	 * Starts a run of the graph file in a process of its own, in the given working directory; with
	 * a port above 0 the run publishes its tracking on it.
	 */
	public static Process start(File graphFile, int jmxPort, File directory) throws Exception {
		File classes = new File(GraphRun.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp", classes.getPath(), //$NON-NLS-1$ //$NON-NLS-2$
				GraphRun.class.getName(), "-jmxport", String.valueOf(jmxPort), graphFile.getAbsolutePath()) //$NON-NLS-1$
				.directory(directory).inheritIO().start();
	}

	/**
	 * Runs the graph file given last; exits with 0 when it finished well.
	 */
	public static void main(String[] args) throws Exception {
		List<String> arguments = Arrays.asList(args);
		int port = arguments.contains("-jmxport") ? Integer.parseInt(arguments.get(arguments.indexOf("-jmxport") + 1)) : 0; //$NON-NLS-1$ //$NON-NLS-2$
		GraphRun run = new GraphRun(new File(args[args.length - 1]));
		JMXConnectorServer server = null;
		if (port > 0) {
			server = startServer(run.getBean(), port);
			run.getBean().awaitClient(CLIENT_WAIT);
		}
		Result result = run.run();
		System.out.println("Graph " + run.tracking.getGraphName() + ": " + result); //$NON-NLS-1$ //$NON-NLS-2$
		if (server != null) {
			run.getBean().awaitClose(CLIENT_WAIT);
			server.stop();
		}
		System.exit(result == Result.FINISHED_OK ? 0 : 1);
	}
}
