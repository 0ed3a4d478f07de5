/*
 * Produces a sample XML instance of a schema type with the XMLBeans sample generator and, on
 * request, strips its comments.
 */
package com.tordarel.gui.utils;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.xsd2inst.SampleXmlUtil;

/**
 * Writes sample XML instances of schema types.
 */
public class XmlSampleGenerator {

	/**
	 * @param type the type, a document type gives its element
	 * @param withComments false drops the comments that mark optional and repeated parts
	 * @return a sample instance
	 */
	public static String createSample(SchemaType type, boolean withComments) {
		String sample = SampleXmlUtil.createSampleForType(type);
		// The whitespace before each comment, including its line break, is removed with it, so a
		// comment's line vanishes; the reluctant match ends each comment at its first closing
		// marker.
		return withComments ? sample : sample.replaceAll("\\s*<!--.*?-->", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
