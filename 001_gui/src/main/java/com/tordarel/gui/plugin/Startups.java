/*
 * Creates every class registered under the startups point once and caches them in one list.
 * earlyStartup runs those that are Startup, and the static graph notifications forward to those
 * that are GraphStartup. An object implementing both interfaces gets both kinds of call.
 */
package com.tordarel.gui.plugin;

import com.tordarel.gui.plugin.GraphStartup.GraphInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

/**
 * Reads the extension point <code>com.tordarel.gui.startups</code>, starts its {@link Startup}s
 * when the workbench starts and tells its {@link GraphStartup}s about graph runs and saves.
 */
public class Startups implements IStartup {

	/**
	 * Null until first use, then filled once under the class lock by getStartups.
	 */
	private static List<Object> startups;

	@Override
	public void earlyStartup() {
		for (Object startup : getStartups()) {
			if (startup instanceof Startup) {
				((Startup) startup).start();
			}
		}
	}

	/**
	 * Tells every graph startup that a graph run starts.
	 */
	public static void graphStarted(GraphInfo graphInfo, String idString, String projectPath) {
		for (GraphStartup startup : graphStartups()) {
			startup.graphStarted(graphInfo, idString, projectPath);
		}
	}

	/**
	 * Tells every graph startup that a graph run ended.
	 */
	public static void graphFinished(GraphInfo graphInfo, String idString, String projectPath) {
		for (GraphStartup startup : graphStartups()) {
			startup.graphFinished(graphInfo, idString, projectPath);
		}
	}

	/**
	 * Tells every graph startup that a graph was saved.
	 */
	public static void graphSaved() {
		for (GraphStartup startup : graphStartups()) {
			startup.graphSaved();
		}
	}

	/**
	 * Filters the cached list afresh on each notification, keeping registry order.
	 */
	private static List<GraphStartup> graphStartups() {
		List<GraphStartup> result = new ArrayList<GraphStartup>();
		for (Object startup : getStartups()) {
			if (startup instanceof GraphStartup) {
				result.add((GraphStartup) startup);
			}
		}
		return result;
	}

	private static synchronized List<Object> getStartups() {
		if (startups == null) {
			// The namespace is fixed in createExtensions, so this reads com.tordarel.gui.startups.
			startups = createExtensions("startups", "class"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return startups;
	}

	/**
	 * Creates the class named by the attribute of each element of a core extension point;
	 * an element whose class fails is logged and skipped.
	 */
	public static List<Object> createExtensions(String point, String attribute) {
		// Nothing is cached here: each call creates new instances, in registry order.
		List<Object> result = new ArrayList<Object>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("com.tordarel.gui", point)) { //$NON-NLS-1$
			try {
				result.add(element.createExecutableExtension(attribute));
			} catch (CoreException e) {
				// The failure's status is logged and the element skipped, so one broken extension
				// does not stop the others.
				Platform.getLog(Startups.class).log(e.getStatus());
			}
		}
		return result;
	}
}
