/*
 * Registers the lookup table types and looks them up by type name. The platform creates each
 * plugin from the registry and calls setInitializationData, which stores the registered type,
 * before any other use. getPlugins builds the shared list once, and getPlugin searches it. Each
 * subclass supplies the table factory, the wizard page and the property descriptor for its type.
 */
package com.tordarel.gui.plugin.lookup;

import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.plugin.Startups;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * A lookup table type, registered under the extension point
 * <code>com.tordarel.gui.lookupTablePlugins</code> (element <code>lookupTable</code>, attributes
 * <code>type</code> and <code>class</code>). The New/Edit lookup table wizard of the graph
 * outline offers the page of each registered type.
 */
public abstract class LookupTablePlugin implements IExecutableExtension {

	/**
	 * Filled lazily by getPlugins under the class lock and never rebuilt, so extensions registered
	 * after the first call are not seen.
	 */
	private static List<LookupTablePlugin> plugins;

	private String type;

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		// The platform calls this when it creates the extension, so getType stays null until then.
		type = config.getAttribute("type"); //$NON-NLS-1$
	}

	/**
	 * @return the type of the tables this plugin makes, as registered
	 */
	public String getType() {
		return type;
	}

	/**
	 * Creates a table of this type.
	 */
	public abstract LookupTable createLookupTable(String id, Properties properties);

	/**
	 * Creates the wizard page that edits a table of this type.
	 */
	public abstract EditLookupTablePage createEditLookupTablePage(ETLGraph graph);

	/**
	 * @return the descriptor of the tables' properties
	 */
	public abstract LookupTableDescriptor getDescriptor();

	/**
	 * @return every registered lookup table type
	 */
	public static synchronized List<LookupTablePlugin> getPlugins() {
		// The null check runs under the synchronized class lock, so concurrent first callers build
		// the list only once.
		if (plugins == null) {
			plugins = new ArrayList<LookupTablePlugin>();
			// Keeps the order in which Startups returns the extensions, and that order decides
			// which plugin getPlugin finds first.
			for (Object plugin : Startups.createExtensions("lookupTablePlugins", "class")) { //$NON-NLS-1$ //$NON-NLS-2$
				plugins.add((LookupTablePlugin) plugin);
			}
		}
		return plugins;
	}

	/**
	 * @return the registered plugin of the type, or null
	 */
	public static LookupTablePlugin getPlugin(String type) {
		for (LookupTablePlugin plugin : getPlugins()) {
			// The first plugin whose type equals the argument wins. A null type argument never
			// matches, so the result is null.
			if (plugin.getType().equals(type)) {
				return plugin;
			}
		}
		return null;
	}
}
