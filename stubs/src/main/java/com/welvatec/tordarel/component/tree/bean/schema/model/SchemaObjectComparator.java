// Stands in for the engine's comparison of bean structures (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObjectComparator).
package com.welvatec.tordarel.component.tree.bean.schema.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds where two bean structures differ: kinds of nodes, types and their properties.
 */
public class SchemaObjectComparator {

	private final Set<String> compared = new HashSet<String>();

	/**
	 * @return the differences, one text each; empty when the structures are alike
	 */
	public List<String> compare(SchemaObject first, SchemaObject second) {
		List<String> differences = new ArrayList<String>();
		compare(first, second, "", differences); //$NON-NLS-1$
		return differences;
	}

	private void compare(SchemaObject first, SchemaObject second, String path, List<String> differences) {
		if (first == null || second == null || first.getClass() != second.getClass()) {
			if (first != second) {
				differences.add(path + ": " + (first != null ? first.toJavaTypeString() : null) + " / " + (second != null ? second.toJavaTypeString() : null)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return;
		}
		if (first instanceof TypedObjectRef) {
			TypedObject a = ((TypedObjectRef) first).getTypedObject();
			TypedObject b = ((TypedObjectRef) second).getTypedObject();
			if (a.getType() == null ? b.getType() != null : !a.getType().equals(b.getType())) {
				differences.add(path + ": " + a.getType() + " / " + b.getType()); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (a.getType() != null && compared.add(a.getType())) {
				Set<String> names = new HashSet<String>(a.getProperties().keySet());
				names.addAll(b.getProperties().keySet());
				for (String name : names) {
					compare(a.getProperties().get(name), b.getProperties().get(name), path + "/" + name, differences); //$NON-NLS-1$
				}
			}
		}
		for (int i = 0; i < Math.max(first.getChildren().length, second.getChildren().length); i++) {
			compare(i < first.getChildren().length ? first.getChildren()[i] : null, i < second.getChildren().length ? second.getChildren()[i] : null, path + "/" + i, differences); //$NON-NLS-1$
		}
	}
}
