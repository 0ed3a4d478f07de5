/*
 * Hooks graph lifecycle and startup callbacks to JMX tracking, gated by the plug-in's
 * "runTracking" boolean preference. When that preference is true, a started graph is connected to
 * the tracking controller and a finished graph is aborted by id and project path. Saving a graph
 * disables the default decorator. At startup the JMX port is set from the preferences.
 */
package com.tordarel.gui.jmx;

import com.tordarel.gui.jmx.graphdecorator.JmxGraphDecorator;
import com.tordarel.gui.plugin.GraphStartup;
import com.tordarel.gui.plugin.GraphStartup.GraphInfo;
import com.tordarel.gui.plugin.Startup;
import com.tordarel.gui.preferences.PluginPreferencesConstants;

public class JMXStartup implements GraphStartup, Startup {

	public JMXStartup() {
	}

	@Override
	public void graphStarted(GraphInfo graphInfo, String idString,
			String projectPath) {
		// The preference is read on every callback, so toggling it affects the next graph without
		// a restart.
		if (Activator.getDefault().getPreferenceStore().getBoolean("runTracking")) {
			Activator.getDefault().getJmxController().connect(graphInfo, idString, projectPath);
		}
	}

	@Override
	public void graphFinished(GraphInfo graphInfo, String idString,
			String projectPath) {
		if (Activator.getDefault().getPreferenceStore().getBoolean("runTracking")) {
			Activator.getDefault().getJmxController().abortGraph(idString, projectPath);
		}
	}

	@Override
	public void graphSaved() {
		JmxGraphDecorator decorator = JmxGraphDecorator.getDefault();
		// The default decorator may not exist, so the check avoids a null dereference.
		if (decorator != null) {
			decorator.setEnabled(false);
		}
	}

	@Override
	public void start() {
		// With runTracking false the port becomes 0 whatever "port" holds; with runTracking true
		// and port 8686, it becomes 8686.
		PluginPreferencesConstants.setJmxPort(Activator.getDefault().getPreferenceStore().getBoolean("runTracking") ? Activator.getDefault().getPreferenceStore().getInt("port") : 0);
	}

}
