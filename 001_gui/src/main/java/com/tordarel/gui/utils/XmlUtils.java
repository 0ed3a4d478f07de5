/*
 * Converts schemas read by the XmlSchema library into XMLBeans objects by writing each one to a
 * DOM document and parsing that, one array slot per list entry in the same order; an empty list
 * gives an empty array.
 */
package com.tordarel.gui.utils;

import java.util.List;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * XML helpers.
 */
public class XmlUtils {

	/**
	 * Turns schemas read by XmlSchema into schema documents that XMLBeans compiles.
	 * @param schemas list of {@link XmlSchema}
	 * @throws XmlException when a schema can't be written or parsed
	 */
	public static XmlObject[] getXmlSchemas(List<?> schemas) throws XmlException {
		XmlObject[] result = new XmlObject[schemas.size()];
		for (int i = 0; i < result.length; i++) {
			try {
				// Each entry must be an XmlSchema; a serializer failure is rethrown as
				// XmlException with the same message, so callers handle a single exception type.
				result[i] = XmlObject.Factory.parse(((XmlSchema) schemas.get(i)).getSchemaDocument());
			} catch (org.apache.ws.commons.schema.XmlSchemaSerializer.XmlSchemaSerializerException e) {
				throw new XmlException(e.getMessage(), e);
			}
		}
		return result;
	}
}
