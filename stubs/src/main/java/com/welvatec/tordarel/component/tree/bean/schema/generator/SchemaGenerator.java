// Stands in for the engine's XML schema of a bean structure (com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator).
package com.welvatec.tordarel.component.tree.bean.schema.generator;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;

/**
 * The XML form of a bean structure as an XML schema: one global element <code>root</code>; a bean
 * is a complex type of one element a property, a collection a repeating element (its items
 * <code>item</code> at the root), a map repeating <code>entry</code> elements of a
 * <code>key</code> and a <code>value</code>.
 */
public class SchemaGenerator {

	private static final String ROOT = "root"; //$NON-NLS-1$

	/**
	 * @param path the path of a node of a mapping tree built from the schema, e.g. <code>/root/items/item/name</code>
	 *        (a collection at the root is <code>/list/item</code>)
	 * @param root the structure
	 * @return the node of the structure at the path, null when there is none
	 */
	public static SchemaObject findSchemaObject(String path, SchemaObject root) {
		String[] names = path.split("/"); //$NON-NLS-1$
		SchemaObject current = names.length > 1 ? root : null;
		for (int i = 2; current != null && i < names.length; i++) {
			current = child(current, names[i]);
		}
		return current;
	}

	private static SchemaObject child(SchemaObject node, String name) {
		if (node instanceof SchemaCollection) {
			return "item".equals(name) ? ((SchemaCollection) node).getItem() : null; //$NON-NLS-1$
		}
		if (node instanceof SchemaMap) {
			SchemaMap map = (SchemaMap) node;
			return "entry".equals(name) ? map : "key".equals(name) ? map.getKey() : "value".equals(name) ? map.getValue() : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		TypedObject typed = node instanceof TypedObjectRef ? ((TypedObjectRef) node).getTypedObject() : null;
		return typed != null ? typed.getProperties().get(name) : null;
	}

	/**
	 * @param schema a structure whose types are filled ({@link BeanParser})
	 * @param classLoader the loader of the classes, unused: the types are filled
	 * @return the XML schema
	 */
	public static XmlSchema generateSchema(SchemaObject schema, ClassLoader classLoader) {
		return generateSchema(schema);
	}

	/**
	 * @param schema a structure whose types are filled ({@link BeanParser})
	 * @return the XML schema
	 */
	public static XmlSchema generateSchema(SchemaObject schema) {
		Map<String, String> complexTypes = new LinkedHashMap<String, String>();
		String root = element(ROOT, schema instanceof SchemaCollection ? ((SchemaCollection) schema).getItem() : schema, complexTypes, false).replace(" minOccurs=\"0\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuilder xsd = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">").append(root); //$NON-NLS-1$
		for (String complexType : complexTypes.values()) {
			xsd.append(complexType);
		}
		xsd.append("</xs:schema>"); //$NON-NLS-1$
		return new XmlSchemaCollection().read(new StringReader(xsd.toString()));
	}

	private static String element(String name, SchemaObject node, Map<String, String> complexTypes, boolean repeating) {
		String open = "<xs:element name=\"" + name + "\"" + (repeating ? " minOccurs=\"0\" maxOccurs=\"unbounded\"" : " minOccurs=\"0\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (node instanceof SchemaCollection) {
			return element(name, ((SchemaCollection) node).getItem(), complexTypes, true);
		}
		if (node instanceof SchemaMap) {
			SchemaMap map = (SchemaMap) node;
			return open + "><xs:complexType><xs:sequence><xs:element name=\"entry\" minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>" //$NON-NLS-1$
					+ element("key", map.getKey(), complexTypes, false) + element("value", map.getValue(), complexTypes, false) //$NON-NLS-1$ //$NON-NLS-2$
					+ "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element>"; //$NON-NLS-1$
		}
		TypedObject typed = node instanceof TypedObjectRef ? ((TypedObjectRef) node).getTypedObject() : null;
		return open + " type=\"" + type(typed, complexTypes) + "\"/>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String type(TypedObject typed, Map<String, String> complexTypes) {
		String type = typed != null && typed.getType() != null ? typed.getType() : "java.lang.String"; //$NON-NLS-1$
		if (typed == null || !typed.hasChildren()) {
			return simpleType(type);
		}
		String name = type.replace('.', '_').replace('$', '_');
		if (!complexTypes.containsKey(name)) {
			complexTypes.put(name, ""); //$NON-NLS-1$
			StringBuilder complexType = new StringBuilder("<xs:complexType name=\"" + name + "\"><xs:sequence>"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Map.Entry<String, SchemaObject> property : typed.getProperties().entrySet()) {
				complexType.append(element(property.getKey(), property.getValue(), complexTypes, false));
			}
			complexTypes.put(name, complexType.append("</xs:sequence></xs:complexType>").toString()); //$NON-NLS-1$
		}
		return name;
	}

	private static String simpleType(String type) {
		switch (type) {
		case "int": case "java.lang.Integer": case "short": case "java.lang.Short": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return "xs:int"; //$NON-NLS-1$
		case "long": case "java.lang.Long": case "java.math.BigInteger": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "xs:long"; //$NON-NLS-1$
		case "double": case "java.lang.Double": case "float": case "java.lang.Float": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return "xs:double"; //$NON-NLS-1$
		case "java.math.BigDecimal": //$NON-NLS-1$
			return "xs:decimal"; //$NON-NLS-1$
		case "boolean": case "java.lang.Boolean": //$NON-NLS-1$ //$NON-NLS-2$
			return "xs:boolean"; //$NON-NLS-1$
		case "java.util.Date": case "java.util.Calendar": //$NON-NLS-1$ //$NON-NLS-2$
			return "xs:dateTime"; //$NON-NLS-1$
		case "byte": case "java.lang.Byte": case "[B": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "xs:base64Binary"; //$NON-NLS-1$
		default:
			return "xs:string"; //$NON-NLS-1$
		}
	}
}
