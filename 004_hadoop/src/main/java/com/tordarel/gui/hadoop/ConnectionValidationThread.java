/*
 * Worker thread that calls validateConnection on the runnable's connection and reports 20 and then
 * 60 work units to the shared monitor. Any Throwable, including a non-null validation message
 * turned into a HadoopException, is stored in runnable.error, and the task is ended.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.core.runtime.IProgressMonitor;
import org.aldetec.hadoop.connection.HadoopException;

class ConnectionValidationThread extends Thread {
	final IProgressMonitor monitor;
	final ConnectionValidationRunnable runnable;

	ConnectionValidationThread(ConnectionValidationRunnable runnable, IProgressMonitor monitor) {
		super();
		this.runnable = runnable;
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.worked(20);
		monitor.setTaskName(ConnectionValidationRunnable.CONNECTING_TEXT.toString());
		
		try {
			String message = runnable.connection.validateConnection();
			// A non-null message means validation failed, and its text becomes the exception
			// message.
			if (message != null) {
				throw new HadoopException(message);
			}
		} catch (Throwable e) {
			runnable.error = e;
			monitor.done();
			return;
		}
		
		monitor.worked(60);
		monitor.done();
	}
}
