/*
 * Plugs a spell-check lookup table kind into the lookup table plugin framework. It builds
 * AspellLookupTable2 instances, supplies their edit wizard page, and exposes the descriptor that
 * the plugin and its tables share.
 */
package com.tordarel.gui.commercial.plugin;

import com.tordarel.gui.commercial.aspell.AspellLookupTablePage;
import com.tordarel.gui.commercial.lookup.AspellLookupTable2;
import com.tordarel.gui.commercial.lookupdescriptors.SpellCheckLookupDescriptor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;

import java.util.Properties;

public class AspellLookupTablePlugin extends LookupTablePlugin {

	/**
	 * Created once per plugin instance. Every table made by createLookupTable gets this same
	 * descriptor object, and getDescriptor returns it.
	 */
	private LookupTableDescriptor descriptor = new SpellCheckLookupDescriptor();
	
	@Override
	public LookupTable createLookupTable(String id, Properties properties) {
		return new AspellLookupTable2(id, getType(), descriptor, properties);
	}

	@Override
	public EditLookupTablePage createEditLookupTablePage(ETLGraph graph) {
		return new AspellLookupTablePage(this, graph);
	}

	@Override
	public LookupTableDescriptor getDescriptor() {
		return descriptor;
	}

}
