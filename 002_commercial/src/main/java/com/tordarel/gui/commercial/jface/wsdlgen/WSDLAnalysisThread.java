/*
 * Worker for WSDLAnalysisOperation that stores loadAnalyzer's result in owner.analyzer or the
 * thrown exception in owner.exception, then always marks the monitor done.
 */
package com.tordarel.gui.commercial.jface.wsdlgen;

import org.eclipse.core.runtime.IProgressMonitor;

class WSDLAnalysisThread extends Thread {
	final IProgressMonitor monitor;
	final WSDLAnalysisOperation owner;
	
	WSDLAnalysisThread(WSDLAnalysisOperation owner, IProgressMonitor monitor) {
		super();
		this.owner = owner;
		this.monitor = monitor;
	}

	@Override
	public void run() {
		try {
			owner.analyzer = owner.loadAnalyzer();
		} catch (Exception e) {
			owner.exception = e;
			return;
		} finally {
			monitor.done();
		}
	}
}
