// Stands in for the engine's copier of bean structures (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObjectReplicator).
package com.welvatec.tordarel.component.tree.bean.schema.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies a bean structure with its types, each type once.
 */
public class SchemaObjectReplicator {

	private final Map<TypedObject, TypedObject> types = new HashMap<TypedObject, TypedObject>();

	/**
	 * @param schema the root of a structure
	 * @return the copy
	 */
	public SchemaObject copy(SchemaObject schema) {
		return copy(schema, null);
	}

	private SchemaObject copy(SchemaObject node, SchemaObject parent) {
		if (node instanceof SchemaCollection) {
			SchemaCollection collection = new SchemaCollection(parent);
			collection.setItem(copy(((SchemaCollection) node).getItem(), collection));
			return collection;
		}
		if (node instanceof SchemaMap) {
			SchemaMap map = new SchemaMap(parent);
			map.setKey(copy(((SchemaMap) node).getKey(), map));
			map.setValue(copy(((SchemaMap) node).getValue(), map));
			return map;
		}
		return node == null ? null : new TypedObjectRef(parent, copy(((TypedObjectRef) node).getTypedObject()));
	}

	private TypedObject copy(TypedObject typed) {
		if (typed == null) {
			return null;
		}
		TypedObject copy = types.get(typed);
		if (copy == null) {
			copy = new TypedObject();
			copy.setType(typed.getType());
			types.put(typed, copy);
			for (Map.Entry<String, SchemaObject> property : typed.getProperties().entrySet()) {
				copy.getProperties().put(property.getKey(), copy(property.getValue(), null));
			}
		}
		return copy;
	}
}
