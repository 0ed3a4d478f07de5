// Stands in for the engine's bean structure model (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap).
package com.welvatec.tordarel.component.tree.bean.schema.model;

/**
 * A map from keys of one structure to values of another.
 */
public class SchemaMap extends SchemaObject {

	private SchemaObject key;
	private SchemaObject value;

	public SchemaMap(SchemaObject parent) {
		super(parent);
	}

	/**
	 * @return the structure of the keys, may be null
	 */
	public SchemaObject getKey() {
		return key;
	}

	/**
	 * @param key the structure of the keys
	 */
	public void setKey(SchemaObject key) {
		this.key = key;
	}

	/**
	 * @return the structure of the values, may be null
	 */
	public SchemaObject getValue() {
		return value;
	}

	/**
	 * @param value the structure of the values
	 */
	public void setValue(SchemaObject value) {
		this.value = value;
	}

	@Override
	public SchemaObject[] getChildren() {
		return key == null || value == null ? new SchemaObject[0] : new SchemaObject[] {key, value};
	}

	@Override
	public String toJavaTypeString() {
		return "java.util.Map<" + (key != null ? key.toJavaTypeString() : "?") + "," + (value != null ? value.toJavaTypeString() : "?") + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
