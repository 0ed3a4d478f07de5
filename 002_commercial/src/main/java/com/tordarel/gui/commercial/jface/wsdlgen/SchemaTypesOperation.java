package com.tordarel.gui.commercial.jface.wsdlgen;

import com.welvatec.tordarel.component.ws.WSDLAnalyzer;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Retrieves a WSDLAnalyzer's schema types on a TypesRetrievalThread while run polls every
 * POLL_INTERVAL_MS for completion or cancellation. The worker writes schemaTypes or exception into
 * this object. A stored exception is rethrown wrapped in InvocationTargetException. Cancelling
 * interrupts the worker and throws InterruptedException without waiting.
 */
public class SchemaTypesOperation implements IRunnableWithProgress {


	/** time in ms to wait between checks if the thread is still alive */
	public static final int POLL_INTERVAL_MS = 100;
	
	WSDLAnalyzer analyzer;
	/**
	 * Stays null until the worker succeeds; read it only after run returns normally.
	 */
	List schemaTypes = null;
	
	Exception exception;
	
	public SchemaTypesOperation(WSDLAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Retrieving schema types...", IProgressMonitor.UNKNOWN);
		TypesRetrievalThread thread = new TypesRetrievalThread(this, monitor);
		thread.setDaemon(false);
		thread.start();
		while (thread.isAlive()) {
			if (monitor.isCanceled()) {
				thread.interrupt();
				throw new InterruptedException("Operation canceled");
			}
			Thread.sleep(POLL_INTERVAL_MS);
		}
		if (exception != null) throw new InvocationTargetException(exception);
	}
	
	public List getSchemaTypes() {
		return schemaTypes;
	}
	
}
