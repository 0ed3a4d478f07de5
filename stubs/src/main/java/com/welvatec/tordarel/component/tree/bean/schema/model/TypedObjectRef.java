// Stands in for the engine's bean structure model (com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef).
package com.welvatec.tordarel.component.tree.bean.schema.model;

/**
 * A node naming a Java type.
 */
public class TypedObjectRef extends SchemaObject {

	private TypedObject typedObject;

	public TypedObjectRef(SchemaObject parent, TypedObject typedObject) {
		super(parent);
		this.typedObject = typedObject;
	}

	/**
	 * @return the type
	 */
	public TypedObject getTypedObject() {
		return typedObject;
	}

	/**
	 * @param typedObject the type
	 */
	public void setTypedObject(TypedObject typedObject) {
		this.typedObject = typedObject;
	}

	@Override
	public SchemaObject[] getChildren() {
		return new SchemaObject[0];
	}

	@Override
	public String toJavaTypeString() {
		return typedObject != null ? typedObject.toJavaTypeString() : null;
	}
}
