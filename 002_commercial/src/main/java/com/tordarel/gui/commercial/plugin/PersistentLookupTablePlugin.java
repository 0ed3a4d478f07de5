/*
 * Registers the data-file-backed lookup table kind with the lookup plugin framework. It creates
 * PersistentLookupTable instances and their edit page, and exposes the DataFileLookupDescriptor
 * they use.
 */
package com.tordarel.gui.commercial.plugin;

import com.tordarel.gui.commercial.aspell.PersistentLookupTablePage;
import com.tordarel.gui.commercial.lookup.PersistentLookupTable;
import com.tordarel.gui.commercial.lookupdescriptors.DataFileLookupDescriptor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;

import java.util.Properties;

public class PersistentLookupTablePlugin extends LookupTablePlugin {

	/**
	 * Built once when the plugin is constructed. Every table this plugin creates receives this
	 * same instance, and getDescriptor returns it.
	 */
	private LookupTableDescriptor descriptor = new DataFileLookupDescriptor();

	@Override
	public LookupTable createLookupTable(String id, Properties properties) {
		return new PersistentLookupTable(id, getType(), descriptor, properties);
	}

	@Override
	public EditLookupTablePage createEditLookupTablePage(ETLGraph graph) {
		return new PersistentLookupTablePage(this, graph);
	}

	@Override
	public LookupTableDescriptor getDescriptor() {
		return descriptor;
	}

}
