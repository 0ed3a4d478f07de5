// Stands in for the engine's bean structure model (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection).
package com.welvatec.tordarel.component.tree.bean.schema.model;

/**
 * A collection of items of one structure.
 */
public class SchemaCollection extends SchemaObject {

	private SchemaObject item;

	public SchemaCollection(SchemaObject parent) {
		super(parent);
	}

	/**
	 * @return the structure of the items
	 */
	public SchemaObject getItem() {
		return item;
	}

	/**
	 * @param item the structure of the items
	 */
	public void setItem(SchemaObject item) {
		this.item = item;
	}

	@Override
	public SchemaObject[] getChildren() {
		return item != null ? new SchemaObject[] {item} : new SchemaObject[0];
	}

	@Override
	public String toJavaTypeString() {
		return "java.util.List<" + (item != null ? item.toJavaTypeString() : "?") + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
