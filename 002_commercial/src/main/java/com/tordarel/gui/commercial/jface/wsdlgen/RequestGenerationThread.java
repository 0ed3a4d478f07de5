/*
 * Worker that runs generator.generate(), storing the text in generator.result or the thrown
 * exception in generator.error, and marks the monitor done in every case.
 */
package com.tordarel.gui.commercial.jface.wsdlgen;

import org.eclipse.core.runtime.IProgressMonitor;

class RequestGenerationThread extends Thread {
	final IProgressMonitor monitor;
	final RequestGenerator generator;
	
	RequestGenerationThread(RequestGenerator generator, IProgressMonitor monitor) {
		super();
		this.generator = generator;
		this.monitor = monitor;
	}

	@Override
	public void run() {
		try {
			generator.result = generator.generate();
		} catch (Exception e) {
			generator.error = e;
		} finally {
			monitor.done();
		}
	}
}
