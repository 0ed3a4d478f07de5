/*
 * Opens the tracking view and drives it directly. Changing the columns preference rebuilds the
 * tree's columns. Setting a finished run's tracking data on the controller fills the tree with
 * phases, components and ports. The copy command puts the selected row on the clipboard as
 * tab-separated text, after a header line.
 */
package com.tordarel.gui.jmx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.aldetec.graph.runtime.GraphRun;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.TestGraphs;

/**
 * The tracking view rebuilds its columns from the preferences, shows a run's phases, components and
 * ports, and copies the selected rows.
 */
class JmxViewTest {

	@Test
	void rebuildsItsColumnsShowsARunAndCopiesRows(@TempDir File dir) throws Exception {
		GraphRun run = new GraphRun(TestGraphs.writeGraph(dir));
		// The graph runs in process to completion, so its tracking bean holds final results and
		// counts.
		run.run();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		JmxView view = (JmxView) page.showView("com.tordarel.gui.jmx.view.JmxView");
		try {
			Activator.getDefault().getPreferenceStore().setValue("columns", "BYTES");
			// The mandatory COMPONENT column stays at index 0, so the single stored column BYTES
			// is at index 1. Resetting to the default brings back all four columns.
			assertEquals("Bytes", view.viewer.getTree().getColumn(1).getText());
			Activator.getDefault().getPreferenceStore().setToDefault("columns");
			assertEquals(4, view.viewer.getTree().getColumnCount());

			view.controller.getTrackingData().set(run.getBean().getGraphTracking(), null);
			// Runs on this thread and fills the tree from the data just set.
			new RunningPhaseUpdater(view).run();
			view.viewer.expandAll();
			TreeItem[] phases = view.viewer.getTree().getItems();
			assertEquals(2, phases.length);
			assertTrue(phases[1].getText(0).startsWith("Phase # 1 ("), phases[1].getText(0));
			// COPY is the second component of phase 0. Its second child is Output 0, which follows
			// its input port and shows 3 in the Records column.
			TreeItem copy = phases[0].getItems()[1];
			assertEquals("COPY", copy.getText(0));
			assertEquals("FINISHED_OK", copy.getText(1));
			assertEquals("Output 0", copy.getItems()[1].getText(0));
			assertEquals("3", copy.getItems()[1].getText(2));

			view.viewer.setSelection(new StructuredSelection(copy.getData()));
			page.activate(view);
			view.getSite().getService(IHandlerService.class).executeCommand("org.eclipse.ui.edit.copy", null);
			Clipboard clipboard = new Clipboard(view.display);
			String copied = (String) clipboard.getContents(TextTransfer.getInstance());
			clipboard.dispose();
			assertTrue(copied.startsWith("Component\tStatus\tRecords\tBytes\t"), copied);
			// Port columns are empty on a component row, so COPY's row ends in empty cells.
			assertTrue(copied.contains("COPY\tFINISHED_OK\t\t\t"), copied);
		} finally {
			// Clears the tracking data so that later tests start with no run.
			view.controller.getTrackingData().set(null, null);
			page.hideView(view);
		}
	}
}
