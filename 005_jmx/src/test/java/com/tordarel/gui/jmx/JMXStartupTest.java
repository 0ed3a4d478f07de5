/*
 * Tests JMXStartup against the plugin's shared preference store and tracking controller. start
 * must publish the port preference to the core only while tracking is on. graphStarted is tested
 * against a real engine process, against a port with no engine, and against a JMX server with a
 * hand-set tracking bean, and the listener's queued events are checked in order.
 */
package com.tordarel.gui.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXConnectorServer;

import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.GraphRun;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.NodeTrackingDetail;
import org.aldetec.graph.runtime.jmx.PhaseTracking;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tordarel.gui.jmx.TestGraphs.Events;
import com.tordarel.gui.jmx.model.TrackingController;
import com.tordarel.gui.plugin.GraphStartup.GraphInfo;
import com.tordarel.gui.preferences.PluginPreferencesConstants;

/**
 * The startup hook: the port handed to the core, and a graph run followed from start to end.
 */
class JMXStartupTest {

	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private final TrackingController controller = Activator.getDefault().getJmxController();
	private final Events events = new Events();

	/**
	 * Resets every key the tests change, so one test's port or attempt count never leaks into the
	 * next.
	 */
	@AfterEach
	void restore() {
		for (String name : new String[] { "runTracking", "port", "numAttempts", "delay" }) {
			store.setToDefault(name);
		}
	}

	@Test
	void startPublishesThePortOnlyWithTrackingOn() {
		store.setValue("port", 4321);
		new JMXStartup().start();
		assertEquals(4321, PluginPreferencesConstants.getJmxPort());
		store.setValue("runTracking", false);
		new JMXStartup().start();
		// With runTracking off, the published port is 0.
		assertEquals(0, PluginPreferencesConstants.getJmxPort());
	}

	@Test
	void aStartedGraphIsTrackedUntilItFinishes(@TempDir File dir) throws Exception {
		// A port free at this moment, given both to the engine and to the port preference the
		// client connects to.
		int port = TestGraphs.freePort();
		store.setValue("port", port);
		Process engine = GraphRun.start(TestGraphs.writeGraph(dir), port, dir);
		controller.addListener(events);
		// Events arrive from the controller on another thread. Events.next waits up to 30 s for
		// each one, and a timeout gives null, which fails the assert.
		new JMXStartup().graphStarted(GraphInfo.DEFAULT, TestGraphs.EDITOR_ID, TestGraphs.RUN_ID);
		assertEquals("starting", events.next());
		assertEquals("started", events.next());
		assertEquals("finished", events.next());
		assertTrue(engine.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, engine.exitValue());
		GraphTracking tracking = controller.getTrackingData().getGraphTracking();
		assertEquals(Result.FINISHED_OK, tracking.getResult());
		assertEquals(2, tracking.getPhaseTracking().length);
		// The reader emits the three lines of its input file, so both READER's output port and
		// WRITER's input port count 3.
		assertEquals(3, tracking.getPhaseTracking(0).getNodeTracking("READER").getOutputPortTracking(0).getTotalRecords());
		assertEquals(3, tracking.getPhaseTracking(1).getNodeTracking("WRITER").getInputPortTracking(0).getTotalRecords());
		assertEquals(Result.FINISHED_OK, tracking.getPhaseTracking(1).getNodeTracking("WRITER").getResult());
		// By the time the finished event arrives, the controller has closed the connection.
		assertFalse(controller.isConnected());
	}

	@Test
	void noEngineGivesAnErrorAfterTheLastAttempt() throws Exception {
		store.setValue("port", TestGraphs.freePort());
		// Two attempts with a short delay against a port nothing listens on, so the error arrives
		// well within the 30 s wait.
		store.setValue("numAttempts", 2);
		store.setValue("delay", 10);
		controller.addListener(events);
		new JMXStartup().graphStarted(GraphInfo.DEFAULT, TestGraphs.EDITOR_ID, TestGraphs.RUN_ID);
		assertEquals("starting", events.next());
		assertTrue(events.next().startsWith("Unable to connect to the tracking data supplier!"));
		assertFalse(controller.isConnected());
	}

	@Test
	void aRunEndingUnannouncedMarksItsRunningComponentsAborted(@TempDir File dir) throws Exception {
		GraphRun run = new GraphRun(TestGraphs.writeGraph(dir));
		// The tracking bean is set by hand, with READER finished and COPY still running. No engine
		// runs the graph, so no finished notification ever comes.
		PhaseTracking phase = run.getBean().getGraphTracking().getPhaseTracking(0);
		((NodeTrackingDetail) phase.getNodeTracking("READER")).setResult(Result.FINISHED_OK);
		((NodeTrackingDetail) phase.getNodeTracking("COPY")).setResult(Result.RUNNING);
		int port = TestGraphs.freePort();
		store.setValue("port", port);
		// Only a JMX server runs, serving that bean on the chosen port; it is stopped in finally.
		JMXConnectorServer server = GraphRun.startServer(run.getBean(), port);
		try {
			controller.addListener(events);
			new JMXStartup().graphStarted(GraphInfo.DEFAULT, TestGraphs.EDITOR_ID, TestGraphs.RUN_ID);
			assertEquals("starting", events.next());
			assertEquals("started", events.next());
			// graphFinished with no finished notification from the engine leads to aborted.
			new JMXStartup().graphFinished(GraphInfo.DEFAULT, TestGraphs.EDITOR_ID, TestGraphs.RUN_ID);
			assertEquals("aborted", events.next());
		} finally {
			server.stop();
		}
		PhaseTracking tracked = controller.getTrackingData().getGraphTracking().getPhaseTracking(0);
		assertEquals(Result.FINISHED_OK, tracked.getNodeTracking("READER").getResult());
		// The component still running becomes ABORTED, the finished one keeps FINISHED_OK, and the
		// graph's result becomes ABORTED.
		assertEquals(Result.ABORTED, tracked.getNodeTracking("COPY").getResult());
		assertEquals(Result.ABORTED, controller.getTrackingData().getGraphTracking().getResult());
		assertFalse(controller.isConnected());
	}
}
