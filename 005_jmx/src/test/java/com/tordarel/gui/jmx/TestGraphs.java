/*
 * Holds helpers shared by the tracking tests. writeGraph puts a three-record input file and a
 * two-phase graph into a folder, waitFor spins the UI event loop until a condition holds, freePort
 * picks an open port, and Events turns listener callbacks into a queue that the test thread reads
 * in order.
 */
package com.tordarel.gui.jmx;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;

import com.tordarel.gui.jmx.model.TrackingListener;

/**
 * A small graph for the engine stand-in, and a listener that queues the tracking events.
 */
public class TestGraphs {

	/** Graph id and run id the tests track a graph under. */
	public static final String EDITOR_ID = "editor", RUN_ID = "/tracked/graph/test.grf";

	/**
	 * Writes a graph of two phases: READER (3 records) -> COPY in phase 0, -> WRITER in phase 1.
	 */
	public static File writeGraph(File dir) throws IOException {
		File data = new File(dir, "in.txt");
		// Three lines, so the reader emits 3 records. The graph refers to the file by absolute
		// path, so it runs from any working directory.
		Files.writeString(data.toPath(), "a;1\nb;2\nc;3\n");
		File graph = new File(dir, "test.grf");
		Files.writeString(graph.toPath(), "<Graph name=\"test\"><Phase number=\"0\">"
				+ "<Node id=\"READER\" type=\"DATA_READER\" fileURL=\"" + data.getAbsolutePath() + "\"/>"
				+ "<Node id=\"COPY\" type=\"SIMPLE_COPY\"/></Phase>"
				+ "<Phase number=\"1\"><Node id=\"WRITER\" type=\"TRASH\"/></Phase>"
				+ "<Edge fromNode=\"READER:0\" toNode=\"COPY:0\"/><Edge fromNode=\"COPY:0\" toNode=\"WRITER:0\"/></Graph>");
		return graph;
	}

	/**
	 * Runs the UI's events until the condition holds, at most 30 s; tells whether it holds.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Must run on the UI thread, since Display.getCurrent returns null on other threads. It
		// sleeps 10 ms only when no event was waiting.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return false;
	}

	public static int freePort() throws IOException {
		// Port 0 lets the OS choose a free port. The socket is closed on return, so the port is
		// free but could be taken by something else before use.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Queues the names of the events it hears (an error as its text).
	 */
	public static class Events implements TrackingListener {

		/**
		 * Unbounded and thread-safe: listener calls from other threads add to it, and the test
		 * thread takes from it.
		 */
		private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		/**
		 * The next event, or null.
		 */
		public String poll() {
			return events.poll();
		}

		public String next() throws InterruptedException {
			return events.poll(30, TimeUnit.SECONDS);
		}

		@Override
		public void clientStarting() {
			events.add("starting");
		}

		@Override
		public void clientStarted() {
			events.add("started");
		}

		@Override
		public void updated() {
		}

		@Override
		public void graphFinished() {
			events.add("finished");
		}

		@Override
		public void graphAborted() {
			events.add("aborted");
		}

		@Override
		public void graphError(String cause) {
			events.add(cause);
		}
	}
}
