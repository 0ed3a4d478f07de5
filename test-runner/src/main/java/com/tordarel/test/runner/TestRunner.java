/*
 * Control passes from earlyStartup, which only queues work for the display thread, to runAndClose,
 * which always writes a summary and closes the workbench, even when runTests throws. runTests
 * first gathers one class selector for each matching class file across all fragments. It then
 * executes them in a single launcher run whose listener tallies results into a two-slot array
 * owned by runTests. The summary string is the only value handed back, so the console line and the
 * result file always agree.
 */
package com.tordarel.test.runner;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the tests of the parts inside the started workbench: every fragment whose symbolic name
 * ends in ".tests" is searched for classes named *Test, which are loaded through the bundle the
 * fragment belongs to and run on the UI thread with the JUnit 5 platform launcher. It acts only
 * when the system property <code>designer.test.result</code> names the file that receives the
 * closing line <code>N passed, N failed</code>; then it closes the workbench.
 */
public class TestRunner implements IStartup {

	private static final String RESULT_PROPERTY = "designer.test.result"; //$NON-NLS-1$

	@Override
	public void earlyStartup() {
		String resultFile = System.getProperty(RESULT_PROPERTY);
		if (resultFile != null) {
			// earlyStartup is not called on the UI thread, so the run is queued on the display's
			// event loop and startup goes on at once.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> runAndClose(Path.of(resultFile)));
		}
	}

	private void runAndClose(Path resultFile) {
		String summary;
		try {
			summary = runTests();
		} catch (Throwable t) {
			t.printStackTrace();
			summary = "0 passed, 1 failed"; //$NON-NLS-1$
		}
		System.out.println(summary);
		try {
			// If the write fails, the trace is only printed; the workbench is closed regardless.
			Files.writeString(resultFile, summary + "\n", StandardCharsets.UTF_8); //$NON-NLS-1$
		} catch (IOException e) {
			e.printStackTrace();
		}
		PlatformUI.getWorkbench().close();
	}

	private String runTests() throws ClassNotFoundException {
		List<DiscoverySelector> selectors = new ArrayList<>();
		for (Bundle bundle : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
			String host = bundle.getHeaders().get(Constants.FRAGMENT_HOST);
			if (host == null || !bundle.getSymbolicName().endsWith(".tests")) { //$NON-NLS-1$
				continue;
			}
			// The header may carry attributes after ';', e.g. "a.b;bundle-version=1.0" gives
			// "a.b". A fragment has no class loader of its own, so its classes are loaded through
			// the host.
			Bundle hostBundle = Platform.getBundle(host.split(";")[0].trim()); //$NON-NLS-1$
			// findEntries returns null when nothing matches, which the loop condition guards
			// against.
			Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true); //$NON-NLS-1$ //$NON-NLS-2$
			while (entries != null && entries.hasMoreElements()) {
				String path = entries.nextElement().getPath();
				// "/a/b/FooTest.class" becomes "a.b.FooTest" once the leading slash and suffix are
				// dropped and slashes become dots.
				String className = path.substring(1, path.length() - ".class".length()).replace('/', '.'); //$NON-NLS-1$
				selectors.add(DiscoverySelectors.selectClass(hostBundle.loadClass(className)));
			}
		}
		// With auto-registration off, only the Jupiter engine added here runs, and no listeners or
		// filters found by service lookup take part.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder()
				.enableTestEngineAutoRegistration(false)
				.enableTestExecutionListenerAutoRegistration(false)
				.enableLauncherSessionListenerAutoRegistration(false)
				.enableLauncherDiscoveryListenerAutoRegistration(false)
				.enablePostDiscoveryFilterAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine())
				.build());
		LauncherDiscoveryRequest request = LauncherDiscoveryRequestBuilder.request().selectors(selectors).build();
		// Index 0 counts passes and index 1 counts failures; an array lets the anonymous listener
		// update them.
		int[] counts = new int[2];
		launcher.execute(request, new TestExecutionListener() {
			@Override
			public void executionFinished(TestIdentifier test, TestExecutionResult result) {
				// Containers that succeed are not counted. A failing container, such as a class
				// whose setup throws, counts as one failure because its tests then never finish.
				if (!test.isTest() && result.getStatus() == TestExecutionResult.Status.SUCCESSFUL) {
					return;
				}
				// Any status other than SUCCESSFUL, including ABORTED, counts as a failure.
				boolean passed = result.getStatus() == TestExecutionResult.Status.SUCCESSFUL;
				counts[passed ? 0 : 1]++;
				System.out.println((passed ? "PASSED " : "FAILED ") + test.getLegacyReportingName() //$NON-NLS-1$ //$NON-NLS-2$
						+ " [" + test.getUniqueId() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				result.getThrowable().ifPresent(t -> t.printStackTrace(System.out));
			}
		});
		return counts[0] + " passed, " + counts[1] + " failed"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
