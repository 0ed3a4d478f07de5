/*
 * Registers the database lookup table kind with the lookup plugin framework. It creates
 * DBLookupTable instances and their wizard page, and exposes the DbLookupDescriptor they share.
 */
package com.tordarel.gui.commercial.plugin;

import com.tordarel.gui.commercial.aspell.DBLookupTablePage;
import com.tordarel.gui.commercial.lookup.DBLookupTable;
import com.tordarel.gui.commercial.lookupdescriptors.DbLookupDescriptor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.descriptors.LookupTableDescriptor;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;

import java.util.Properties;

public class DBLookupTablePlugin extends LookupTablePlugin {

	/**
	 * One descriptor per plugin instance. It is passed by reference to each table built by
	 * createLookupTable and returned unchanged by getDescriptor.
	 */
	private LookupTableDescriptor descriptor = new DbLookupDescriptor();
	
	@Override
	public LookupTable createLookupTable(String id, Properties properties) {
		return new DBLookupTable(id, getType(), descriptor, properties);
	}

	@Override
	public EditLookupTablePage createEditLookupTablePage(ETLGraph graph) {
		return new DBLookupTablePage(this, graph);
	}

	@Override
	public LookupTableDescriptor getDescriptor() {
		return descriptor;
	}

}
