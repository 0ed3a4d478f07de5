/*
 * Turns a list of schema objects into XMLBeans schema documents through XmlUtils and compiles them
 * into a single type system.
 */
package com.tordarel.gui;

import com.tordarel.gui.utils.XmlUtils;

import java.util.List;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Compiles XML schemas into XMLBeans type systems.
 */
public class SchemaCompilerUtils {

	/**
	 * @param schemaTypes list of {@link org.apache.ws.commons.schema.XmlSchema}
	 * @return the compiled type system
	 * @throws IllegalArgumentException when the schemas don't compile
	 */
	public static SchemaTypeSystem compile(List<?> schemaTypes) {
		XmlOptions options = new XmlOptions();
		// Skips the Unique Particle Attribution check, so schemas with ambiguous content models
		// still compile.
		options.setCompileNoUpaRule();
		try {
			// The builtin type system resolves the XSD built-in types.
			return XmlBeans.compileXsd(XmlUtils.getXmlSchemas(schemaTypes), XmlBeans.getBuiltinTypeSystem(), options);
		} catch (XmlException e) {
			// Rethrown unchecked, with the XmlException kept as the cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
