// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.MappingProperty).
package org.aldetec.component.tree.writer.model.design;

/**
 * Properties of the nodes of a tree-writer mapping, each with its attribute in the mapping XML.
 */
public enum MappingProperty {
	/** name of an element, attribute or namespace prefix */
	NAME("name"), //$NON-NLS-1$
	/** whether an element is left out and its children written in its place */
	HIDE("hide"), //$NON-NLS-1$
	/** fields a wildcard writes */
	INCLUDE("include"), //$NON-NLS-1$
	/** fields a wildcard leaves out */
	EXCLUDE("exclude"), //$NON-NLS-1$
	/** input port a binding iterates */
	INPUT_PORT("inPort"), //$NON-NLS-1$
	/** value written, fields as $port.field */
	VALUE("value"), //$NON-NLS-1$
	/** key fields of a binding's records */
	KEY("key"), //$NON-NLS-1$
	/** key fields of the parent binding's records */
	PARENT_KEY("parentKey"), //$NON-NLS-1$
	/** data type of a value */
	DATA_TYPE("dataType"), //$NON-NLS-1$
	/** the path of a node, read only */
	PATH("path"), //$NON-NLS-1$
	/** whether an element without a value is written */
	WRITE_NULL_ELEMENT("writeNullElement"); //$NON-NLS-1$

	private final String attribute;

	MappingProperty(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return the name of the property's attribute in the mapping XML
	 */
	public String getAttribute() {
		return attribute;
	}
}
