/*
 * Cache key strings that WsdlUrlEditor evicts when the WSDL URL changes.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

public class CacheKeys {
	
	public final static String WSDL_ANALYZER = "WSDLAnalyzer";
	public final static String TYPES_XML_SCHEMAS = "TypesXMLSchemas";
	
}
