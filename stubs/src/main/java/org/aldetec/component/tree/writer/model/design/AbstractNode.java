// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.AbstractNode).
package org.aldetec.component.tree.writer.model.design;

import java.util.EnumMap;
import java.util.Map;

/**
 * A node of a tree-writer mapping.
 */
public abstract class AbstractNode {

	private final int type;
	private ContainerNode parent;
	private final Map<MappingProperty, String> properties = new EnumMap<MappingProperty, String>(MappingProperty.class);

	AbstractNode(int type, ContainerNode parent) {
		this.type = type;
		this.parent = parent;
	}

	/**
	 * @return the kind of node: 0 wildcard, 1 attribute, 3 object, 5 namespace, 7 value, 8 binding, 9 comment, 10 collection
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the container holding the node, null for the root
	 */
	public ContainerNode getParent() {
		return parent;
	}

	/**
	 * @param parent the container holding the node
	 */
	public void setParent(ContainerNode parent) {
		this.parent = parent;
	}

	/**
	 * @return the property's value, null when not set; the path is computed
	 */
	public String getProperty(MappingProperty property) {
		return property == MappingProperty.PATH ? getHierarchicalName() : properties.get(property);
	}

	/**
	 * @param value the value, null to unset the property
	 */
	public void setProperty(MappingProperty property, String value) {
		if (value == null) {
			properties.remove(property);
		} else {
			properties.put(property, value);
		}
	}

	Map<MappingProperty, String> getProperties() {
		return properties;
	}

	/**
	 * @return the text the node is shown by
	 */
	public String getDisplayName() {
		String name = getProperty(MappingProperty.NAME);
		return name != null ? name : ""; //$NON-NLS-1$
	}

	/**
	 * @return the names of the node and its ancestors separated by <code>/</code>, e.g. <code>/root/items/item</code>;
	 *         hidden elements are left out
	 */
	public String getHierarchicalName() {
		if (parent == null) {
			return ""; //$NON-NLS-1$
		}
		return parent.getHierarchicalName() + (Boolean.parseBoolean(properties.get(MappingProperty.HIDE)) ? "" : "/" + getDisplayName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
