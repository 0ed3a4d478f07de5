/*
 * Checks a Hadoop connection for a JFace progress dialog without blocking the caller's own polling
 * loop. run resets the shared error field, starts a ConnectionValidationThread that does the check
 * and writes any failure into that field, then polls until the thread ends. Cancelling the monitor
 * interrupts the thread and throws InterruptedException. A recorded error is rethrown inside an
 * InvocationTargetException whose message is the localized failure text with the cause's message
 * appended in parentheses.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.aldetec.hadoop.connection.HadoopConnection;

/**
 * Validates a Hadoop connection in a background thread while reporting progress
 * and watching the monitor for cancellation.
 */
public class ConnectionValidationRunnable implements IRunnableWithProgress {
    static final TextResource CONNECTING_TEXT = GraphEditor.getResources().createText("HadoopExtractMetadataOperation.Connecting", "Connecting to Hadoop"); 
    private static final TextResource CONNECTION_ERROR_TEXT = GraphEditor.getResources().createText("HadoopExtractMetadataOperation.ConnectionError", "Connection failed"); 
    private static final TextResource CONNECTION_CANCEL_TEXT = GraphEditor.getResources().createText("HadoopExtractMetadataOperation.ConnectionCancel", "Connection cancelled"); 
    
    private static final int POLL_INTERVAL = 1000; // ms

    /**
     * Read by ConnectionValidationThread, which validates this connection.
     */
    HadoopConnection connection;
    /**
     * Set by ConnectionValidationThread when validation fails; stays null on success.
     */
    Throwable error;

    public ConnectionValidationRunnable(HadoopConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
        progressMonitor.beginTask(CONNECTING_TEXT.toString(), 100);
        
        // Cleared on every run so a failure from an earlier run is not reported again.
        error = null;
        
        Thread thread = new ConnectionValidationThread(this, progressMonitor);
        thread.start();
        
        // Polls once per POLL_INTERVAL, so a cancel can take up to a second to be noticed.
        while (thread.isAlive()) {
            if (progressMonitor.isCanceled()) {
            	thread.interrupt();
            	throw new InterruptedException(CONNECTION_CANCEL_TEXT.toString());
            }
            Thread.sleep(POLL_INTERVAL);
        }
        
        // Checked only after the thread has ended, so the thread has finished writing error.
        if (error != null) {
        	throw new InvocationTargetException(error, CONNECTION_ERROR_TEXT.toString() + " (" + error.getMessage() + ")");
        }
    }
}
