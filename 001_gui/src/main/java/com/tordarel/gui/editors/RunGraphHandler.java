/*
 * Command handler that acts only when the active editor is a graph editor: it starts the engine on
 * the graph file in a background Job and waits for the process to end. The startups are told of
 * the start only once the process exists, and graphFinished sits in a finally, so once the wait
 * begins it is called however the wait ends.
 */
package com.tordarel.gui.editors;

import com.tordarel.gui.plugin.GraphStartup.GraphInfo;
import com.tordarel.gui.plugin.Startups;
import com.tordarel.gui.preferences.PluginPreferencesConstants;

import org.aldetec.graph.runtime.GraphRun;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * "Run graph": runs the graph of the active graph editor in the engine, in a process of its own
 * working in the graph's project, and tells the graph startups when the run starts and ends. The
 * engine publishes the run's tracking on the JMX port a plug-in set (none when 0).
 */
public class RunGraphHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if (!(editor instanceof MultiPageGraphEditor)) {
			return null;
		}
		GraphEditor graphEditor = ((MultiPageGraphEditor) editor).getGraphEditor();
		// File, editor id and path are read on the calling thread before the Job runs, and kept
		// final for it.
		final IFile file = graphEditor.getFile();
		final String editorId = graphEditor.getEditorId();
		final String path = file.getFullPath().toString();
		new Job("Run graph " + file.getName()) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				Process engine;
				try {
					engine = GraphRun.start(file.getLocation().toFile(), PluginPreferencesConstants.getJmxPort(),
							file.getProject().getLocation().toFile());
				} catch (Exception e) {
					// A failure to start ends the Job with an error status, and the startups are
					// not told of this run at all.
					return Status.error("Graph " + path + " could not run", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
				Startups.graphStarted(GraphInfo.DEFAULT, editorId, path);
				try {
					// Blocks the Job's thread until the engine exits; exit code 0 is success and
					// any other code gives an error status carrying it, e.g. exit 1 gives "failed,
					// exit code 1".
					return engine.waitFor() == 0 ? Status.OK_STATUS
							: Status.error("Graph " + path + " failed, exit code " + engine.exitValue()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (InterruptedException e) {
					// An interrupted wait reports the Job as cancelled.
					return Status.CANCEL_STATUS;
				} finally {
					Startups.graphFinished(GraphInfo.DEFAULT, editorId, path);
				}
			}
		}.schedule();
		return null;
	}
}
