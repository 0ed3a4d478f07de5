/*
 * Generates sample XML requests for chosen document elements by compiling a list of schemas with
 * XMLBeans. run starts a RequestGenerationThread that calls generate and writes result or error
 * back into this object. Meanwhile run polls the thread and the monitor's cancel flag. generate
 * records which stage failed in status, and the first element not found in missingElement, for
 * callers to read after run ends.
 */
package com.tordarel.gui.commercial.jface.wsdlgen;

import com.tordarel.gui.utils.XmlSampleGenerator;
import com.tordarel.gui.utils.XmlUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RequestGenerator implements IRunnableWithProgress {

	/**
	 * Failure codes stored in status; 0 means no failure was recorded. The values do not follow
	 * stage order: the null-system case is 4 and the missing-element case is 3.
	 */
	public static final int STATUS_XML_ERROR = 1;
	public static final int STATUS_COMPILE_ERROR = 2;
	public static final int STATUS_SYSTEM_NULL = 4;
	public static final int STATUS_ELEMENT_NOT_FOUND = 3;

	private int status = 0;
	private String missingElement = null;
	
	private List schemas;
	private List elementNames;
	/**
	 * Written by the worker thread. run reads error only after isAlive reports the thread ended,
	 * and detecting termination that way makes these writes visible.
	 */
	String result;
	Exception error;

	/** time in ms to wait between checks if the thread is still alive */
	public static final int POLL_INTERVAL_MS = WSDLAnalysisOperation.POLL_INTERVAL_MS;

	/**
	 * 
	 * @param schemas schemas to compile
	 * @param elementNames names of the document elements to generate requests for
	 */
	public RequestGenerator(List schemas, List elementNames) {
		this.schemas = schemas;
		this.elementNames = elementNames;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Generating request...", IProgressMonitor.UNKNOWN);
		RequestGenerationThread thread = new RequestGenerationThread(this, monitor);
		thread.setDaemon(false);
		thread.start();
		while (thread.isAlive()) {
			// On cancel the worker is interrupted, and run throws at once without waiting for it
			// to finish.
			if (monitor.isCanceled()) {
				thread.interrupt();
				throw new InterruptedException("Request generation cancelled...");
			}
			Thread.sleep(POLL_INTERVAL_MS);
		}
		if (error != null) throw new InvocationTargetException(error);
	}
	
	final String generate() throws Exception {
		XmlOptions options = new XmlOptions();
		// Turns off the unique particle attribution check, so schemas that break that rule still
		// compile.
		options.setCompileNoUpaRule();
		
		XmlObject[] xmlSchemas = null;
		try {
			xmlSchemas = XmlUtils.getXmlSchemas(schemas);
		} catch (XmlException e) {
			status = STATUS_XML_ERROR;
			throw e;
		}
		
		SchemaTypeSystem system = null;
		try {
			system = XmlBeans.compileXsd(xmlSchemas, XmlBeans.getBuiltinTypeSystem(), options);
		} catch (Exception e) {
			status = STATUS_COMPILE_ERROR;
			throw e;
		}
		
		if (system == null) {
			status = STATUS_SYSTEM_NULL;
			throw new Exception("Request generation failed (schema type system is null)");
		}

		// Keeps only document types whose element is in the requested list, keyed by element name.
		// Example: if A and B are requested but only A compiled, there is one entry and the size
		// check fails. missing then holds B, and missingElement becomes B's QName text.
		SchemaType[] types = system.documentTypes();
		Map elements = new HashMap();
		for (int i = 0; i < types.length; i++) {
			QName elementName = types[i].getDocumentElementName();
			if (elementNames.contains(elementName)) {
				elements.put(elementName, types[i]);
			}
		}
		if (elements.size() != elementNames.size()) {
			Set missing = new HashSet(elementNames);
			missing.removeAll(elements.keySet());
			missingElement = ((QName) missing.iterator().next()).toString();
			status = STATUS_ELEMENT_NOT_FOUND;
			throw new Exception("Request generation failed (could not find element '" + missingElement +  "')");
		}
		StringBuilder result = new StringBuilder();
		// Samples follow the order of elementNames, each followed by a blank line, giving sampleA,
		// two newlines, sampleB, two newlines.
		for (QName elementName: (List<QName>) elementNames) {
			result.append(XmlSampleGenerator.createSample((SchemaType) elements.get(elementName), true));
			result.append("\n\n"); //$NON-NLS-1$
		}
		return result.toString();
	}
	
	public String getResult() {
		return result;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getMissingElement() {
		return missingElement;
	}
}
