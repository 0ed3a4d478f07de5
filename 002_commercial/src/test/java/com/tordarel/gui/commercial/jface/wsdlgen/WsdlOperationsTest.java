/*
 * Runs the WSDL background operations directly, with a NullProgressMonitor on the calling thread,
 * against WSDL files kept next to this class. The tests cover analysis of services and schemas,
 * request generation for an element that does not exist, and the error for a malformed or missing
 * WSDL.
 */
package com.tordarel.gui.commercial.jface.wsdlgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.cache.impl.SimpleCacheAccessor;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The WSDL background operations on a small WSDL of the test's own.
 */
public class WsdlOperationsTest {

	static final String NS = "urn:test:orders";

	@BeforeEach
	void clearCache() {
		// Removes the cached analyzer so every test reads its WSDL again.
		SimpleCacheAccessor.removeFromCache("edit_component_dialog_cache", "WSDLAnalyzer");
	}

	/**
	 * Points a configuration at the resource's URL, runs the analysis and returns the analyzer it
	 * built.
	 */
	static WSDLAnalyzer analyze(String file) throws Exception {
		ConnectionConfiguration configuration = new ConnectionConfiguration();
		configuration.setTarget(WsdlOperationsTest.class.getResource(file).toString());
		WSDLAnalysisOperation operation = new WSDLAnalysisOperation(configuration);
		operation.run(new NullProgressMonitor());
		return operation.getAnalyzer();
	}

	@Test
	void analysisListsTheServicesAndRetrievesTheTypes() throws Exception {
		WSDLAnalyzer analyzer = analyze("orders.wsdl");
		assertEquals(2, analyzer.getServicesQNames().size());
		assertTrue(analyzer.getServicesQNames().contains(new QName(NS, "PingService")));

		SchemaTypesOperation types = new SchemaTypesOperation(analyzer);
		types.run(new NullProgressMonitor());
		assertEquals(NS, ((XmlSchema) types.getSchemaTypes().get(0)).getTargetNamespace());
	}

	@Test
	void aMissingElementIsNamed() throws Exception {
		List<?> schemas = analyze("orders.wsdl").getTypesXMLSchemas();
		RequestGenerator generator = new RequestGenerator(schemas, Arrays.asList(new QName(NS, "Nothing")));
		// Failures from run arrive wrapped in InvocationTargetException. The generator still
		// records the status and the missing element, named as {namespace}local.
		assertThrows(InvocationTargetException.class, () -> generator.run(new NullProgressMonitor()));
		assertEquals(RequestGenerator.STATUS_ELEMENT_NOT_FOUND, generator.getStatus());
		assertEquals("{urn:test:orders}Nothing", generator.getMissingElement());
	}

	@Test
	void aMalformedOrMissingWsdlGivesItsError() {
		for (String file : new String[] { "broken.wsdl", "missing.wsdl" }) {
			ConnectionConfiguration configuration = new ConnectionConfiguration();
			// getResource gives no URL for a file that is not there, so both URLs are built by
			// swapping the file name in the URL of orders.wsdl.
			configuration.setTarget(WsdlOperationsTest.class.getResource("orders.wsdl").toString().replace("orders.wsdl", file));
			InvocationTargetException e = assertThrows(InvocationTargetException.class,
					() -> new WSDLAnalysisOperation(configuration).run(new NullProgressMonitor()));
			// The wrapped cause carries this message both for a file that does not parse and for
			// one that does not exist.
			assertTrue(e.getTargetException().getMessage().startsWith("Failed to read WSDL from"), e.getTargetException().getMessage());
		}
	}
}
