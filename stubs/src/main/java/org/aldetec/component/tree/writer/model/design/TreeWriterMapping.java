// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.TreeWriterMapping).
package org.aldetec.component.tree.writer.model.design;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The mapping of a tree writer: a hidden root whose children are the written tree. As XML, the
 * written tree itself, the mapping's settings as attributes of the mapping namespace: an array
 * is marked <code>collection</code>, a binding's settings are attributes of its element, a
 * wildcard is an <code>elements</code> element, a value the text of its element.
 */
public class TreeWriterMapping {

	/** the namespace of the mapping's settings */
	public static final String MAPPING_NAMESPACE = "http://www.tordarel.com/ns/xmlmapping"; //$NON-NLS-1$
	private static final String PREFIX = "clover"; //$NON-NLS-1$
	private static final String COLLECTION = "collection"; //$NON-NLS-1$
	private static final String WILDCARD = "elements"; //$NON-NLS-1$

	private ContainerNode rootElement = new ObjectNode(null);

	/**
	 * @return the hidden root
	 */
	public ContainerNode getRootElement() {
		return rootElement;
	}

	/**
	 * @param rootElement the hidden root
	 */
	public void setRootElement(ObjectNode rootElement) {
		this.rootElement = rootElement;
	}

	/**
	 * Writes the mapping as XML, nothing for an empty mapping.
	 * @throws XMLStreamException when writing fails
	 * @throws IOException when writing fails
	 */
	public void toXml(OutputStream out) throws XMLStreamException, IOException {
		XMLStreamWriter writer = XMLOutputFactory.newDefaultFactory().createXMLStreamWriter(out, "UTF-8"); //$NON-NLS-1$
		for (AbstractNode child : rootElement.getChildren()) {
			write(writer, child, true);
		}
		writer.flush();
		out.flush();
	}

	private static void write(XMLStreamWriter writer, AbstractNode node, boolean top) throws XMLStreamException {
		if (node instanceof ContainerNode) {
			ContainerNode container = (ContainerNode) node;
			writer.writeStartElement(container.getDisplayName());
			boolean declared = false;
			for (Namespace namespace : container.getNamespaces()) {
				writer.writeNamespace(namespace.getProperty(MappingProperty.NAME), namespace.getProperty(MappingProperty.VALUE));
				declared |= PREFIX.equals(namespace.getProperty(MappingProperty.NAME));
			}
			if (top && !declared) {
				writer.writeNamespace(PREFIX, MAPPING_NAMESPACE);
			}
			if (container instanceof CollectionNode) {
				writer.writeAttribute(PREFIX + ":" + COLLECTION, "true"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			writeProperties(writer, container);
			if (container.getRelation() != null) {
				writeProperties(writer, container.getRelation());
				if (container.getRelation().getProperty(MappingProperty.INPUT_PORT) == null) {
					writer.writeAttribute(PREFIX + ":" + MappingProperty.INPUT_PORT.getAttribute(), ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			for (Attribute attribute : container.getAttributes()) {
				String value = attribute.getProperty(MappingProperty.VALUE);
				writer.writeAttribute(attribute.getProperty(MappingProperty.NAME), value != null ? value : ""); //$NON-NLS-1$
			}
			for (AbstractNode child : container.getChildren()) {
				write(writer, child, false);
			}
			writer.writeEndElement();
		} else if (node instanceof WildcardNode) {
			writer.writeEmptyElement(PREFIX + ":" + WILDCARD); //$NON-NLS-1$
			writeProperties(writer, node);
		} else if (node instanceof Value) {
			String value = node.getProperty(MappingProperty.VALUE);
			writer.writeCharacters(value != null ? value : ""); //$NON-NLS-1$
		} else if (node instanceof Comment) {
			writer.writeComment(node.getProperty(MappingProperty.VALUE));
		}
	}

	private static void writeProperties(XMLStreamWriter writer, AbstractNode node) throws XMLStreamException {
		for (java.util.Map.Entry<MappingProperty, String> property : node.getProperties().entrySet()) {
			if (property.getKey() != MappingProperty.NAME) {
				writer.writeAttribute(PREFIX + ":" + property.getKey().getAttribute(), property.getValue()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @param xml a mapping written by {@link #toXml(OutputStream)}; empty for an empty mapping
	 * @return the mapping
	 * @throws Exception when the text is no mapping
	 */
	public static TreeWriterMapping fromXml(String xml) throws Exception {
		TreeWriterMapping mapping = new TreeWriterMapping();
		if (xml != null && xml.trim().length() > 0) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			read(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement(), mapping.rootElement);
		}
		return mapping;
	}

	private static void read(Element element, ContainerNode parent) {
		if (MAPPING_NAMESPACE.equals(element.getNamespaceURI()) && WILDCARD.equals(element.getLocalName())) {
			readProperties(element, new WildcardNode(parent), null);
			return;
		}
		ContainerNode container = "true".equals(element.getAttributeNS(MAPPING_NAMESPACE, COLLECTION)) //$NON-NLS-1$
				? new CollectionNode(parent) : new ObjectNode(parent);
		container.setProperty(MappingProperty.NAME, element.getTagName());
		readProperties(element, container, container);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				read((Element) child, container);
			} else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0) {
				new Value(container).setProperty(MappingProperty.VALUE, child.getNodeValue().trim());
			} else if (child.getNodeType() == Node.COMMENT_NODE) {
				new Comment(container).setProperty(MappingProperty.VALUE, child.getNodeValue());
			}
		}
	}

	private static void readProperties(Element element, AbstractNode node, ContainerNode container) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if ("http://www.w3.org/2000/xmlns/".equals(attribute.getNamespaceURI())) { //$NON-NLS-1$
				container.addNamespace(container.getNamespaces().size(), attribute.getLocalName(), attribute.getNodeValue());
			} else if (MAPPING_NAMESPACE.equals(attribute.getNamespaceURI())) {
				for (MappingProperty property : MappingProperty.values()) {
					if (property.getAttribute().equals(attribute.getLocalName())) {
						boolean binding = property == MappingProperty.INPUT_PORT || property == MappingProperty.KEY || property == MappingProperty.PARENT_KEY;
						AbstractNode target = binding && container != null ? (container.getRelation() != null ? container.getRelation() : new Relation(container)) : node;
						target.setProperty(property, attribute.getNodeValue().length() > 0 || !binding ? attribute.getNodeValue() : null);
					}
				}
			} else if (container != null) {
				Attribute xmlAttribute = new Attribute(container);
				xmlAttribute.setProperty(MappingProperty.NAME, attribute.getNodeName());
				xmlAttribute.setProperty(MappingProperty.VALUE, attribute.getNodeValue());
				container.addAttribute(container.getAttributes().size(), xmlAttribute);
			}
		}
	}
}
