package com.tordarel.gui.commercial.jface.wsdlgen;

import com.tordarel.gui.cache.impl.SimpleCacheAccessor;
import com.tordarel.gui.commercial.jface.viewers.CommercialJFaceViewersMessages;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.aldetec.exception.AldetecException;
import org.aldetec.util.string.StringUtils;

/**
 * Runs WSDL analysis on a worker thread while the calling thread polls for cancellation.
 */
public class WSDLAnalysisOperation implements IRunnableWithProgress {
	/** time in ms to wait between checks if the thread is still alive */
	public static final int POLL_INTERVAL_MS = 100;

	private ConnectionConfiguration configuration;
	
	// the result will be placed into following package visible fields
	WSDLAnalyzer analyzer;
	Exception exception;
	
	/**
	 * constructor 
	 * @param configuration connection parameters
	 */
	public WSDLAnalysisOperation(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(CommercialJFaceViewersMessages.WSOperationNameCellEditor_analysing, IProgressMonitor.UNKNOWN);
		WSDLAnalysisThread thread = new WSDLAnalysisThread(this, monitor);
		thread.setDaemon(false);
		thread.start();
		// On cancel the worker is interrupted and this method returns at once without waiting for
		// it to end, so the worker may still write its fields afterwards.
		while (thread.isAlive()) {
			if (monitor.isCanceled()) {
				thread.interrupt();
				throw new InterruptedException(CommercialJFaceViewersMessages.WSOperationNameCellEditor_analysis_canceled);
			}
			Thread.sleep(POLL_INTERVAL_MS);
		}
		// Read only after the worker has ended. Worker failures reach the caller wrapped in
		// InvocationTargetException.
		if (exception != null) throw new InvocationTargetException(exception);
	}
	
	/**
	 * Loads WSDLanalyzer from cache (if available) or creates new.
	 * @return the analyzer
	 */
	final WSDLAnalyzer loadAnalyzer() throws AldetecException {
		if (configuration == null || StringUtils.isEmpty(configuration.getTarget())) {
			throw new AldetecException(CommercialJFaceViewersMessages.WSOperationNameCellEditor_no_url_specified);
		}
		// The cache is keyed by a fixed name only, so a cached analyzer is returned whatever
		// configuration is passed now.
		WSDLAnalyzer analyzer = (WSDLAnalyzer) SimpleCacheAccessor.getFromCache("edit_component_dialog_cache", "WSDLAnalyzer");
		if (analyzer != null) {
			return analyzer;
		}
		
		// not in cache, create new one and put it into cache
		analyzer = new WSDLAnalyzer(configuration);
		SimpleCacheAccessor.addToCache("edit_component_dialog_cache", "WSDLAnalyzer", analyzer);
		// A new analyzer drops the cached schema types so that TypesRetrievalThread does not reuse
		// those of the previous analyzer.
		SimpleCacheAccessor.removeFromCache("edit_component_dialog_cache", "TypesXMLSchemas");
		return analyzer;
	}

	public WSDLAnalyzer getAnalyzer() {
		return analyzer;
	}
	
}
