// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.ContainerNode).
package org.aldetec.component.tree.writer.model.design;

import java.util.ArrayList;
import java.util.List;

/**
 * A node holding others: an object (element) or a collection (array).
 */
public abstract class ContainerNode extends AbstractNode {

	private final List<AbstractNode> children = new ArrayList<AbstractNode>();
	private final List<Attribute> attributes = new ArrayList<Attribute>();
	private final List<Namespace> namespaces = new ArrayList<Namespace>();
	private Relation relation;

	ContainerNode(int type, ContainerNode parent) {
		super(type, parent);
		if (parent != null) {
			parent.children.add(this);
		}
	}

	/**
	 * @return the nodes held, in order
	 */
	public List<AbstractNode> getChildren() {
		return children;
	}

	/**
	 * @param index the position
	 * @param child the node to hold
	 */
	public void addChild(int index, AbstractNode child) {
		children.add(index, child);
	}

	/**
	 * @return the attributes, in order
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * @param index the position
	 * @param attribute the attribute
	 */
	public void addAttribute(int index, Attribute attribute) {
		attributes.add(index, attribute);
	}

	/**
	 * @return the namespaces declared on the node
	 */
	public List<Namespace> getNamespaces() {
		return namespaces;
	}

	/**
	 * @param index the position
	 * @param prefix the prefix
	 * @param uri the namespace
	 */
	public void addNamespace(int index, String prefix, String uri) {
		Namespace namespace = new Namespace(this);
		namespace.setProperty(MappingProperty.NAME, prefix);
		namespace.setProperty(MappingProperty.VALUE, uri);
		namespaces.add(index, namespace);
	}

	/**
	 * @return the binding of the node to the records of an input port, or null
	 */
	public Relation getRelation() {
		return relation;
	}

	/**
	 * @param relation the binding, or null
	 */
	public void setRelation(Relation relation) {
		this.relation = relation;
		if (relation != null) {
			relation.setParent(this);
		}
	}

	/**
	 * @return whether the node only writes a value: an object holding one value and no binding
	 */
	public boolean isSimple() {
		return this instanceof ObjectNode && relation == null && children.size() == 1 && children.get(0) instanceof Value;
	}

	/**
	 * @return the nearest ancestor bound to records, or null
	 */
	public ContainerNode getRecurringParent() {
		for (ContainerNode ancestor = getParent(); ancestor != null; ancestor = ancestor.getParent()) {
			if (ancestor.getRelation() != null) {
				return ancestor;
			}
		}
		return null;
	}
}
