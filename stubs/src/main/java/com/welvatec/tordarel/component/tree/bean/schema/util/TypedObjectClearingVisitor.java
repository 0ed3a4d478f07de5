// Stands in for the engine's visitor forgetting the properties of a structure's types
// (com.welvatec.tordarel.component.tree.bean.schema.util.TypedObjectClearingVisitor).
package com.welvatec.tordarel.component.tree.bean.schema.util;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaVisitor;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

/**
 * Gives each node naming a type a type of the same class with no properties, to be filled anew.
 */
public class TypedObjectClearingVisitor implements SchemaVisitor {

	@Override
	public void visit(SchemaObject node) {
		if (node instanceof TypedObjectRef && ((TypedObjectRef) node).getTypedObject() != null) {
			TypedObject cleared = new TypedObject();
			cleared.setType(((TypedObjectRef) node).getTypedObject().getType());
			((TypedObjectRef) node).setTypedObject(cleared);
		}
	}
}
