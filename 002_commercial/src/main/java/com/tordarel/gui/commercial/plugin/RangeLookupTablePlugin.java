/*
 * Registers the range lookup table kind with the lookup plugin framework. It creates
 * RangeLookupTable instances and their wizard page, and exposes the TextSectionDescriptor they
 * share.
 */
package com.tordarel.gui.commercial.plugin;

import com.tordarel.gui.commercial.aspell.RangeLookupTablePage;
import com.tordarel.gui.commercial.lookup.RangeLookupTable;
import com.tordarel.gui.commercial.lookupdescriptors.TextSectionDescriptor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;

import java.util.Properties;

public class RangeLookupTablePlugin extends LookupTablePlugin {

	/**
	 * One descriptor per plugin instance. The same object goes to every RangeLookupTable built
	 * here and is what getDescriptor reports.
	 */
	private LookupTableDescriptor descriptor = new TextSectionDescriptor();
	
	@Override
	public LookupTable createLookupTable(String id, Properties properties) {
		return new RangeLookupTable(id, getType(), descriptor, properties);
	}

	@Override
	public EditLookupTablePage createEditLookupTablePage(ETLGraph graph) {
		return new RangeLookupTablePage(this, graph);
	}

	@Override
	public LookupTableDescriptor getDescriptor() {
		return descriptor;
	}

}
