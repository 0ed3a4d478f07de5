// Stands in for the engine's reader of bean structures (com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectReader).
package com.welvatec.tordarel.component.tree.bean.schema.util;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a bean structure written by {@link SchemaObjectWriter}.
 */
public class SchemaObjectReader {

	/**
	 * @param xml the XML text
	 * @return the root of the structure
	 * @throws Exception when the text is no structure
	 */
	public static SchemaObject readFromString(String xml) throws Exception {
		Element structure = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		Map<String, TypedObject> types = new HashMap<String, TypedObject>();
		List<Element> children = elements(structure);
		SchemaObject root = node(children.get(0), null, types);
		for (Element type : children.subList(1, children.size())) {
			TypedObject typed = typed(type.getAttribute("name"), types); //$NON-NLS-1$
			for (Element property : elements(type)) {
				typed.getProperties().put(property.getAttribute("name"), node(elements(property).get(0), null, types)); //$NON-NLS-1$
			}
		}
		return root;
	}

	private static SchemaObject node(Element element, SchemaObject parent, Map<String, TypedObject> types) {
		List<Element> children = elements(element);
		if ("collection".equals(element.getTagName())) { //$NON-NLS-1$
			SchemaCollection collection = new SchemaCollection(parent);
			collection.setItem(node(children.get(0), collection, types));
			return collection;
		}
		if ("map".equals(element.getTagName())) { //$NON-NLS-1$
			SchemaMap map = new SchemaMap(parent);
			map.setKey(node(children.get(0), map, types));
			map.setValue(node(children.get(1), map, types));
			return map;
		}
		return new TypedObjectRef(parent, element.hasAttribute("type") ? typed(element.getAttribute("type"), types) : new TypedObject()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static TypedObject typed(String name, Map<String, TypedObject> types) {
		TypedObject typed = types.get(name);
		if (typed == null) {
			typed = new TypedObject();
			typed.setType(name);
			types.put(name, typed);
		}
		return typed;
	}

	private static List<Element> elements(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				elements.add((Element) child);
			}
		}
		return elements;
	}
}
