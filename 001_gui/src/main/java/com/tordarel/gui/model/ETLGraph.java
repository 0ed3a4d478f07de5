/*
 * Holds a whole transformation graph in memory as ordered lists of parameters, metadata,
 * connections, lookup tables, sequences, dictionary entries, components and edges; each element is
 * linked to this graph when it is added. read parses the XML in three passes: the Global sections,
 * then every Node of every Phase, then every Edge. Edges come last because they find their ends by
 * component id. write builds a fresh DOM in the same section order, creates Phase elements on
 * demand in ascending number order, and serializes it indented as UTF-8. Lookups by id are linear
 * scans that return the first match.
 */
package com.tordarel.gui.model;

import com.tordarel.commons.properties.AnnotatedProperties;
import com.tordarel.gui.model.descriptors.ComponentDescriptor;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.plugin.ComponentDefinition;
import com.tordarel.gui.plugin.connection.ConnectionType;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.aldetec.graph.TransformationGraph;
import org.aldetec.util.property.PropertyRefResolver;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A transformation graph of a workspace project: parameters, metadata, connections, lookup
 * tables, sequences, dictionary, and the components and edges of its phases. It is read from and written to
 * a graph file (*.grf, XML).
 */
public class ETLGraph {

	/**
	 * Names of the graph file's elements and attributes. read and write must use the same names so
	 * that a written file reads back.
	 */
	static final String GRAPH_ELEMENT = "Graph"; //$NON-NLS-1$
	static final String GLOBAL_ELEMENT = "Global"; //$NON-NLS-1$
	static final String PARAMETER_ELEMENT = "GraphParameter"; //$NON-NLS-1$
	static final String METADATA_ELEMENT = "Metadata"; //$NON-NLS-1$
	static final String CONNECTION_ELEMENT = "Connection"; //$NON-NLS-1$
	static final String LOOKUP_TABLE_ELEMENT = "LookupTable"; //$NON-NLS-1$
	static final String SEQUENCE_ELEMENT = "Sequence"; //$NON-NLS-1$
	static final String DICTIONARY_ENTRY_ELEMENT = "DictionaryEntry"; //$NON-NLS-1$
	static final String PHASE_ELEMENT = "Phase"; //$NON-NLS-1$
	static final String NUMBER_ATTRIBUTE = "number"; //$NON-NLS-1$
	static final String NODE_ELEMENT = "Node"; //$NON-NLS-1$
	static final String EDGE_ELEMENT = "Edge"; //$NON-NLS-1$
	static final String FROM_ATTRIBUTE = "fromNode"; //$NON-NLS-1$
	static final String TO_ATTRIBUTE = "toNode"; //$NON-NLS-1$

	private final IProject project;
	/**
	 * Created lazily by getResourceLoader on first use.
	 */
	private ResourceLoader resourceLoader;
	private final List<GraphParameter> graphParameters = new ArrayList<GraphParameter>();
	private final List<GraphMetadata> metadata = new ArrayList<GraphMetadata>();
	private final List<Connection> connections = new ArrayList<Connection>();
	private final List<LookupTable> lookupTables = new ArrayList<LookupTable>();
	private final List<Sequence> sequences = new ArrayList<Sequence>();
	private final List<GraphDictEntry> dictionary = new ArrayList<GraphDictEntry>();
	private final List<ETLComponent> components = new ArrayList<ETLComponent>();
	private final List<Connector> connectors = new ArrayList<Connector>();

	/**
	 * An empty graph.
	 * @param project the project of the graph, null for none
	 */
	public ETLGraph(IProject project) {
		this.project = project;
	}

	/**
	 * @return the project of the graph, may be null
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * @return the loader of the graph's workspace resources
	 */
	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			resourceLoader = new ResourceLoader(this);
		}
		return resourceLoader;
	}

	/**
	 * @return the URL of the project directory (of the workspace with no project), ending with '/';
	 *         relative paths of the graph are relative to it
	 */
	public URL getProjectURL() {
		// The container's location is null when it has no local file system location, and that
		// case returns null instead of a URL.
		IContainer container = getResourceLoader().getProjectContainer();
		IPath location = container.getLocation();
		try {
			// File.toURI adds a trailing slash when the path is an existing directory, which the
			// ending with '/' in the javadoc relies on.
			return location == null ? null : new File(location.toOSString()).toURI().toURL();
		} catch (MalformedURLException e) {
			// A malformed URL also gives null, the same as having no location.
			return null;
		}
	}

	/**
	 * @return the parameters, in their order
	 */
	public List<GraphParameter> getGraphParameters() {
		return graphParameters;
	}

	/**
	 * @param name a parameter name
	 * @return the parameter of that name, null when there is none
	 */
	public GraphParameter getGraphParameter(String name) {
		for (GraphParameter parameter : graphParameters) {
			// Calls name.equals, so name must not be null; the first parameter whose name matches
			// exactly wins.
			if (name.equals(parameter.getName().getValue())) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * @param parameter a parameter added to the graph
	 */
	public void addGraphParameter(GraphParameter parameter) {
		// The graph is set before the parameter enters the list, so every listed parameter knows
		// its graph. The other add methods keep the same order.
		parameter.setGraph(this);
		graphParameters.add(parameter);
	}

	/**
	 * @return the values of the parameters as written, by name
	 */
	public AnnotatedProperties getGraphParametersAsProperties() {
		AnnotatedProperties properties = new AnnotatedProperties();
		for (GraphParameter parameter : graphParameters) {
			// Parameters without a value are left out of the properties.
			if (parameter.getValue() != null) {
				properties.setProperty(parameter.getName().getValue(), parameter.getValue());
			}
		}
		return properties;
	}

	/**
	 * @return the resolver of ${PARAM} references to the graph's parameters
	 */
	public PropertyRefResolver getRefResolver() {
		// Builds a new resolver over a fresh set of properties on each call, so later parameter
		// changes need a new call.
		return new PropertyRefResolver(getGraphParametersAsProperties());
	}

	/**
	 * @return the engine's form of this graph, as the CTL compiler takes it
	 */
	public TransformationGraph createTransformationGraphForCompiler() {
		return new TransformationGraph();
	}

	/**
	 * @return the metadata, in their order
	 */
	public List<GraphMetadata> getMetadata() {
		return metadata;
	}

	/**
	 * @param id a metadata id
	 * @return the metadata of that id, null when there is none
	 */
	public GraphMetadata getMetadata(String id) {
		return find(metadata, id);
	}

	/**
	 * @param graphMetadata metadata added to the graph
	 */
	public void addMetadata(GraphMetadata graphMetadata) {
		graphMetadata.setGraph(this);
		metadata.add(graphMetadata);
	}

	/**
	 * @return the connections, in their order
	 */
	public List<Connection> getConnections() {
		return connections;
	}

	/**
	 * @param id a connection id
	 * @return the connection of that id, null when there is none
	 */
	public Connection getConnection(String id) {
		return find(connections, id);
	}

	/**
	 * @param connection a connection added to the graph
	 */
	public void addConnection(Connection connection) {
		connection.setGraph(this);
		connections.add(connection);
	}

	/**
	 * @param connection a connection of the graph
	 * @param replacement the connection that takes its place (e.g. its external instance)
	 */
	public void replaceConnection(Connection connection, Connection replacement) {
		// The replacement takes the old connection's position, so the written order stays the
		// same. The old connection must be in the list: otherwise indexOf gives -1 and set throws
		// IndexOutOfBoundsException.
		replacement.setGraph(this);
		connections.set(connections.indexOf(connection), replacement);
	}

	/**
	 * @return the lookup tables, in their order
	 */
	public List<LookupTable> getLookupTables() {
		return lookupTables;
	}

	/**
	 * @param id a lookup-table id
	 * @return the lookup table of that id, null when there is none
	 */
	public LookupTable getLookupTable(String id) {
		return find(lookupTables, id);
	}

	/**
	 * @param lookupTable a lookup table added to the graph
	 */
	public void addLookupTable(LookupTable lookupTable) {
		lookupTable.setGraph(this);
		lookupTables.add(lookupTable);
	}

	/**
	 * @return the sequences, in their order
	 */
	public List<Sequence> getSequences() {
		return sequences;
	}

	/**
	 * @param sequence a sequence added to the graph
	 */
	public void addSequence(Sequence sequence) {
		sequence.setGraph(this);
		sequences.add(sequence);
	}

	/**
	 * @return the dictionary entries, in their order
	 */
	public List<GraphDictEntry> getDictionary() {
		return dictionary;
	}

	/**
	 * @return the components of all phases, in their order
	 */
	public List<ETLComponent> getComponents() {
		return components;
	}

	/**
	 * @param id a component id
	 * @return the component of that id, null when there is none
	 */
	public ETLComponent getComponent(String id) {
		return find(components, id);
	}

	/**
	 * @param component a component added to the graph
	 */
	public void addComponent(ETLComponent component) {
		component.setGraph(this);
		components.add(component);
	}

	/**
	 * Adds an edge between two components of the graph; a port the component does not have yet
	 * is added to it.
	 * @param id the id of the edge
	 * @param source the component the edge starts at
	 * @param outputPort the name of its output port
	 * @param target the component the edge ends at
	 * @param inputPort the name of its input port
	 * @return the edge
	 */
	public Connector connect(String id, ETLComponent source, String outputPort, ETLComponent target, String inputPort) {
		// getOrAddPort runs on both components before the Connector is built, so both ports exist
		// when its constructor attaches to them. For example, connect("E1", a, "0", b, "1")
		// creates input port 1 on b when b's descriptor lists none by that name.
		Connector connector = new Connector(id, source.getOrAddPort(outputPort, Port.PortType.OUTPUT),
				target.getOrAddPort(inputPort, Port.PortType.INPUT));
		connector.setGraph(this);
		// Edges are kept only in this list and through the ports; components hold no edge list.
		connectors.add(connector);
		return connector;
	}

	/**
	 * @param type a component type
	 * @return the definition of the type
	 */
	protected ComponentDescriptor getComponentDescriptor(String type) {
		ComponentDefinition definition = ComponentDefinition.get(type);
		// An unregistered type still gets a bare descriptor built from its name, so a file with
		// unknown components still loads.
		return definition != null ? definition.getDescriptor() : new ComponentDescriptor(type);
	}

	/**
	 * Adds the elements of a graph file to this graph.
	 * @param in the graph file
	 * @throws IOException when the file cannot be read
	 * @throws SAXException when the file is no graph
	 */
	public void read(InputStream in) throws IOException, SAXException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These features turn off external general and parameter entities and the loading of
			// an external DTD, so parsing reads nothing beyond the given stream.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			document = factory.newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException e) {
			// Configuration failures are reported as IOException, so the method declares only
			// IOException and SAXException.
			throw new IOException(e);
		}
		Element root = document.getDocumentElement();
		// Only the root's name is checked. Children with other names are passed over by
		// children().
		if (!GRAPH_ELEMENT.equals(root.getNodeName())) {
			throw new SAXException("Not a graph file: root element " + root.getNodeName()); //$NON-NLS-1$
		}
		for (Element element : children(root, GLOBAL_ELEMENT)) {
			readGlobal(element);
		}
		// First pass over the phases: all components must exist before any edge, because an edge
		// in one phase may name a component declared in a later phase.
		for (Element phase : children(root, PHASE_ELEMENT)) {
			// The number attribute is kept as given. A missing attribute gives ExInteger the empty
			// string, since DOM getAttribute returns "" for an absent attribute.
			ExInteger number = new ExInteger(phase.getAttribute(NUMBER_ATTRIBUTE));
			for (Element node : children(phase, NODE_ELEMENT)) {
				ETLComponent component = new ETLComponent(node.getAttribute(ETLComponent.ID_PROPERTY),
						getComponentDescriptor(node.getAttribute(ETLComponent.TYPE_PROPERTY)));
				// addComponent runs before read, so the component already has its graph while it
				// reads its properties. The phase is set last, from the enclosing Phase element.
				addComponent(component);
				component.read(node);
				component.setPhase(number);
			}
		}
		// Second pass: edges, read after every Node so that both ends can be found by id.
		for (Element phase : children(root, PHASE_ELEMENT)) {
			for (Element edge : children(phase, EDGE_ELEMENT)) {
				readEdge(edge);
			}
		}
	}

	private void readGlobal(Element global) {
		for (Element element : children(global, PARAMETER_ELEMENT)) {
			GraphParameter parameter = new GraphParameter();
			// Each element is added first and read second, as with components, so it has its graph
			// while it reads.
			addGraphParameter(parameter);
			parameter.read(element);
		}
		for (Element element : children(global, METADATA_ELEMENT)) {
			GraphMetadata graphMetadata = new GraphMetadata(this);
			addMetadata(graphMetadata);
			graphMetadata.read(element);
		}
		for (Element element : children(global, CONNECTION_ELEMENT)) {
			String id = element.getAttribute(ElementBase.ID_PROPERTY);
			ConnectionType type = ConnectionType.getType(element.getAttribute(Connection.TYPE_PROPERTY));
			// Type JDBC always gives a DBConnection, and other types use their registered
			// ConnectionType plugin. An unknown type falls back to a plain Connection with no
			// descriptor, so the file still loads.
			Connection connection = DBConnection.TYPE.equals(element.getAttribute(Connection.TYPE_PROPERTY))
					? new DBConnection(id) : type != null ? type.getPlugin().createConnection(id, element) : new Connection(id, null);
			addConnection(connection);
			connection.read(element);
		}
		for (Element element : children(global, LOOKUP_TABLE_ELEMENT)) {
			LookupTablePlugin plugin = LookupTablePlugin.getPlugin(element.getAttribute(LookupTableDescriptor.TYPE_PROPERTY.getName()));
			// A registered plugin builds the table from empty properties before read(element)
			// runs. An unknown type gets a plain LookupTable with an empty descriptor and null
			// properties.
			LookupTable lookupTable = plugin != null ? plugin.createLookupTable(element.getAttribute(ElementBase.ID_PROPERTY), new Properties())
					: new LookupTable(element.getAttribute(ElementBase.ID_PROPERTY),
					element.getAttribute(LookupTableDescriptor.TYPE_PROPERTY.getName()), new LookupTableDescriptor(), null);
			addLookupTable(lookupTable);
			lookupTable.read(element);
		}
		for (Element element : children(global, SEQUENCE_ELEMENT)) {
			// Every Sequence element becomes a GraphSequence, whatever its content.
			GraphSequence sequence = new GraphSequence(element.getAttribute(ElementBase.ID_PROPERTY));
			addSequence(sequence);
			sequence.read(element);
		}
		for (Element element : children(global, DICTIONARY_ENTRY_ELEMENT)) {
			GraphDictEntry entry = new GraphDictEntry();
			// Dictionary entries have no add method, so the graph is set and the list is filled
			// here.
			entry.setGraph(this);
			dictionary.add(entry);
			entry.read(element);
		}
	}

	private void readEdge(Element edge) throws SAXException {
		// Ends are written as component:port; for example, fromNode="READER:0" splits into source
		// READER and output port 0.
		String[] from = edge.getAttribute(FROM_ATTRIBUTE).split(":"); //$NON-NLS-1$
		String[] to = edge.getAttribute(TO_ATTRIBUTE).split(":"); //$NON-NLS-1$
		ETLComponent source = getComponent(from[0]);
		ETLComponent target = getComponent(to[0]);
		// from[0] and to[0] always exist, because split returns at least one element. Any count of
		// parts other than two is rejected: "A:" splits to one part, since trailing empty strings
		// are dropped, and "A:0:1" splits to three.
		if (source == null || target == null || from.length != 2 || to.length != 2) {
			throw new SAXException("Edge " + edge.getAttribute(ElementBase.ID_PROPERTY) + " joins unknown ports " //$NON-NLS-1$ //$NON-NLS-2$
					+ edge.getAttribute(FROM_ATTRIBUTE) + " and " + edge.getAttribute(TO_ATTRIBUTE)); //$NON-NLS-1$
		}
		Connector connector = connect(edge.getAttribute(ElementBase.ID_PROPERTY), source, from[1], target, to[1]);
		// The end attributes are removed before connector.read so they are not taken as edge
		// properties. write sets them again after connector.write.
		edge.removeAttribute(FROM_ATTRIBUTE);
		edge.removeAttribute(TO_ATTRIBUTE);
		connector.read(edge);
	}

	/**
	 * Writes the graph file.
	 * @param out the stream the file is written to
	 * @throws IOException when the file cannot be written
	 */
	public void write(OutputStream out) throws IOException {
		try {
			// A new document is built on each call, and nothing of the parsed DOM is kept, so
			// content the model did not store is not written.
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(GRAPH_ELEMENT);
			document.appendChild(root);
			// All global content goes into one Global element, written before any Phase and in the
			// same order that readGlobal reads it.
			Element global = append(root, GLOBAL_ELEMENT);
			for (GraphParameter parameter : graphParameters) {
				parameter.write(append(global, PARAMETER_ELEMENT));
			}
			for (GraphMetadata graphMetadata : metadata) {
				graphMetadata.write(append(global, METADATA_ELEMENT));
			}
			for (Connection connection : connections) {
				connection.write(append(global, CONNECTION_ELEMENT));
			}
			for (LookupTable lookupTable : lookupTables) {
				lookupTable.write(append(global, LOOKUP_TABLE_ELEMENT));
			}
			for (Sequence sequence : sequences) {
				sequence.write(append(global, SEQUENCE_ELEMENT));
			}
			for (GraphDictEntry entry : dictionary) {
				entry.write(append(global, DICTIONARY_ENTRY_ELEMENT));
			}
			// Maps each phase number to its element. The sorted keys let phase() place new Phase
			// elements in ascending order, whatever the component order: components in phase 2 and
			// then phase 0 still give Phase 0 before Phase 2.
			TreeMap<Integer, Element> phases = new TreeMap<Integer, Element>();
			for (ETLComponent component : components) {
				component.write(append(phase(root, phases, component.getPhase()), NODE_ELEMENT));
			}
			for (Connector connector : connectors) {
				// An edge is written into the phase of its source component. That Phase element is
				// created here if no node has created it.
				Element edge = append(phase(root, phases, connector.getSource().getPhase()), EDGE_ELEMENT);
				connector.write(edge);
				// fromNode and toNode are set after connector.write, so they override any
				// attribute of the same name it wrote. Their text comes from Port.toString, which
				// must give the component:port form that readEdge splits.
				edge.setAttribute(FROM_ATTRIBUTE, connector.getOutputPort().toString());
				edge.setAttribute(TO_ATTRIBUTE, connector.getInputPort().toString());
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e);
		}
	}

	private static Element phase(Element root, TreeMap<Integer, Element> phases, ExInteger number) {
		// A phase with no value is filed under 0.
		Integer key = number.getValue() == null ? Integer.valueOf(0) : number.getValue();
		Element phase = phases.get(key);
		if (phase == null) {
			phase = root.getOwnerDocument().createElement(PHASE_ELEMENT);
			phase.setAttribute(NUMBER_ATTRIBUTE, key.toString());
			// The next higher existing phase is the insertion point; with none, insertBefore(null)
			// appends at the end, after Global. For example, with phases 0 and 2 present, phase 1
			// goes before phase 2.
			Integer next = phases.higherKey(key);
			root.insertBefore(phase, next == null ? null : phases.get(next));
			phases.put(key, phase);
		}
		return phase;
	}

	private static Element append(Element parent, String name) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Only direct children with exactly this name are collected, in document order; text nodes,
	 * comments and deeper matches are skipped.
	 */
	private static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static <T extends ElementBase> T find(List<T> elements, String id) {
		for (T element : elements) {
			// A null id never matches, so a lookup with null returns null. With duplicate ids, the
			// first in list order wins.
			if (id != null && id.equals(element.getId())) {
				return element;
			}
		}
		return null;
	}
}
