// Stands in for the engine's check of a bean structure (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaValidator).
package com.welvatec.tordarel.component.tree.bean.schema.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the nodes of a bean structure whose type is not chosen.
 */
public class SchemaValidator {

	private final Map<SchemaObject, String> errors = new LinkedHashMap<SchemaObject, String>();

	/**
	 * Checks the structure, forgetting earlier errors.
	 * @param schema the root of the structure
	 */
	public void validate(SchemaObject schema) {
		errors.clear();
		check(schema);
	}

	private void check(SchemaObject node) {
		if (node instanceof TypedObjectRef) {
			TypedObject typed = ((TypedObjectRef) node).getTypedObject();
			if (typed == null || typed.getType() == null || typed.getType().length() == 0) {
				errors.put(node, "Select the type of the object"); //$NON-NLS-1$
			}
		}
		for (SchemaObject child : node.getChildren()) {
			check(child);
		}
	}

	/**
	 * @return the errors by node
	 */
	public Map<SchemaObject, String> getErrors() {
		return errors;
	}

	/**
	 * @return whether the last structure checked has errors
	 */
	public boolean containsErrors() {
		return !errors.isEmpty();
	}

	/**
	 * @return whether the node has an error
	 */
	public boolean containsError(SchemaObject node) {
		return errors.containsKey(node);
	}

	/**
	 * @return the error of the node, or null
	 */
	public String getError(SchemaObject node) {
		return errors.get(node);
	}
}
