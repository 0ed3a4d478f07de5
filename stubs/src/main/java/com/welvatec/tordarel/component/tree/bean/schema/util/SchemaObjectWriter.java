// Stands in for the engine's writer of bean structures (com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectWriter).
package com.welvatec.tordarel.component.tree.bean.schema.util;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes a bean structure as XML: <code>&lt;structure&gt;</code> holding the root node
 * (<code>ref</code>, <code>collection</code> or <code>map</code>) and a <code>type</code> of the
 * properties of each bean type, which the nodes name by their <code>type</code> attribute.
 */
public class SchemaObjectWriter {

	/**
	 * @param schema the root of the structure
	 * @return the XML text
	 */
	public static String writeAsString(SchemaObject schema) {
		List<TypedObject> types = new ArrayList<TypedObject>();
		StringBuilder xml = new StringBuilder("<structure>"); //$NON-NLS-1$
		node(schema, xml, types);
		for (int i = 0; i < types.size(); i++) {
			TypedObject type = types.get(i);
			xml.append("<type name=\"").append(type.getType()).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Map.Entry<String, SchemaObject> property : type.getProperties().entrySet()) {
				xml.append("<property name=\"").append(property.getKey()).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
				node(property.getValue(), xml, types);
				xml.append("</property>"); //$NON-NLS-1$
			}
			xml.append("</type>"); //$NON-NLS-1$
		}
		return xml.append("</structure>").toString(); //$NON-NLS-1$
	}

	private static void node(SchemaObject node, StringBuilder xml, List<TypedObject> types) {
		if (node instanceof SchemaCollection) {
			xml.append("<collection>"); //$NON-NLS-1$
			node(((SchemaCollection) node).getItem(), xml, types);
			xml.append("</collection>"); //$NON-NLS-1$
		} else if (node instanceof SchemaMap) {
			xml.append("<map>"); //$NON-NLS-1$
			node(((SchemaMap) node).getKey(), xml, types);
			node(((SchemaMap) node).getValue(), xml, types);
			xml.append("</map>"); //$NON-NLS-1$
		} else if (node instanceof TypedObjectRef) {
			TypedObject typed = ((TypedObjectRef) node).getTypedObject();
			xml.append("<ref"); //$NON-NLS-1$
			if (typed != null && typed.getType() != null) {
				xml.append(" type=\"").append(typed.getType()).append('"'); //$NON-NLS-1$
				if (typed.hasChildren() && !types.contains(typed)) {
					types.add(typed);
				}
			}
			xml.append("/>"); //$NON-NLS-1$
		}
	}
}
