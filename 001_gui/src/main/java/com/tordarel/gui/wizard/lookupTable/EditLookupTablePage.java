/*
 * Base of the wizard pages that each edit one lookup-table type; it holds the working properties
 * and the widgets and helpers that the subclass pages share. setProperties replaces the working
 * copy and stamps it with the page's type. The subclass widgets then read and write that copy, and
 * validate checks the required keys against it to set the error message and the completion state.
 * createLookupTableName, fillMetadataCombo and getMetadata tie the page to its graph's existing
 * tables and metadata.
 */
package com.tordarel.gui.wizard.lookupTable;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.MetadataException;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;

import java.util.Properties;

import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page editing the properties of a lookup table of one type. Each lookup table type
 * ({@link LookupTablePlugin}) gives its own page; the page works on a copy of the table's
 * properties, {@link #getProperties()}.
 */
public abstract class EditLookupTablePage extends WizardPage {

	/** title of the page's error dialogs */
	public static final TextResource ERROR_TITLE = GraphEditor.getResources().createText("EditLookupTablePage.ErrorTitle", "Error"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The doubled single quotes are MessageFormat's escape, so the formatted message shows the
	 * property name inside single quotes.
	 */
	private static final TextResource MISSING_PROPERTY = GraphEditor.getResources().createText("EditLookupTablePage.MissingProperty", "Property ''{0}'' must be set"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource NO_METADATA = GraphEditor.getResources().createText("EditLookupTablePage.NoMetadata", "<none>"); //$NON-NLS-1$ //$NON-NLS-2$

	/** properties that must be set before the page is complete */
	public String[] REQUIRED_LOOKUP_TABLE_PROPERTIES = new String[] { AbstractLookupTable.NAME_PROPERTY };

	/** whether the table is shared among graphs: metadata and connection are then given by path */
	public boolean shared;
	/** text of the table's name */
	public Text nameText;
	/** combo (or, for a shared table, text) of the table's metadata */
	public Scrollable metadataWidget;
	/** the graph of the table */
	public ETLGraph graph;
	/** the edited properties */
	public Properties properties = new Properties();
	/** whether entry 0 of the metadata combo is "no metadata" */
	public boolean noMetadataEnabled;

	private final LookupTablePlugin plugin;
	private final String type;

	protected EditLookupTablePage(LookupTablePlugin plugin, String type, String title, ImageDescriptor image, ETLGraph graph) {
		super(type, title, image);
		this.plugin = plugin;
		this.type = type;
		this.graph = graph;
	}

	/**
	 * @return the type of the tables this page edits
	 */
	public LookupTablePlugin getPlugin() {
		return plugin;
	}

	/**
	 * @return the edited properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * @param properties the properties to edit, copied
	 */
	public void setProperties(Properties properties) {
		// A new object on each call, so edits on the page leave the caller's properties untouched;
		// putAll copies only the entries themselves, not any defaults behind the argument.
		this.properties = new Properties();
		if (properties != null) {
			this.properties.putAll(properties);
		}
		// Set after the copy, so the page's own type overrides any type already present in the
		// given properties.
		this.properties.setProperty(AbstractLookupTable.TYPE_PROPERTY, type);
	}

	/**
	 * The pages show this name for a table that has none, so it becomes the table's name.
	 * @return a name for a new table of the type, not yet used in the graph
	 */
	public String createLookupTableName(String type) {
		// Tries type0, type1 and so on, and stops at the first name that no table of the graph
		// carries; e.g. type db with tables named db0 and db2 gives db1.
		for (int i = 0;; i++) {
			String name = type + i;
			boolean used = false;
			for (LookupTable table : graph.getLookupTables()) {
				used |= name.equals(String.valueOf(table.getPropertyValue(AbstractLookupTable.NAME_PROPERTY)));
			}
			if (!used) {
				// Stored as the name only when the properties have none yet, so an existing name
				// is kept while the free name is still returned.
				properties.putIfAbsent(AbstractLookupTable.NAME_PROPERTY, name);
				return name;
			}
		}
	}

	/**
	 * Fills the metadata combo with the graph's metadata.
	 */
	public void fillMetadataCombo() {
		fillMetadataCombo(false);
	}

	/**
	 * Fills the metadata combo with the graph's metadata.
	 * @param noMetadata whether entry 0 is "no metadata"
	 */
	public void fillMetadataCombo(boolean noMetadata) {
		noMetadataEnabled = noMetadata;
		// Valid only while metadataWidget is a Combo; entries are appended after whatever the
		// combo already holds.
		Combo combo = (Combo) metadataWidget;
		// With the extra entry, combo index 0 means no metadata and graph metadata number i sits
		// at index i+1.
		if (noMetadata) {
			combo.add(NO_METADATA.toString());
		}
		for (Object metadata : graph.getMetadata()) {
			combo.add(metadata.toString());
		}
	}

	/**
	 * @return the metadata the properties name, or null
	 */
	public DataRecordMetadata getMetadata() {
		String id = properties.getProperty(AbstractLookupTable.METADATA_PROPERTY);
		GraphMetadata metadata = id == null ? null : graph.getMetadata(id);
		// A missing id, an id the graph doesn't know, or metadata that fails to load all give
		// null.
		try {
			return metadata == null ? null : metadata.getMetadata();
		} catch (MetadataException e) {
			return null;
		}
	}

	/**
	 * Completes the page when every required property is set, else shows the missing one.
	 */
	public void validate() {
		String missing = null;
		for (String property : REQUIRED_LOOKUP_TABLE_PROPERTIES) {
			// An absent key reads as the empty string, so a property set to empty also counts as
			// missing; only the first missing key in array order is reported.
			if (missing == null && properties.getProperty(property, "").length() == 0) { //$NON-NLS-1$
				missing = property;
			}
		}
		setErrorMessage(missing == null ? null : java.text.MessageFormat.format(MISSING_PROPERTY.toString(), missing));
		setPageComplete(missing == null);
	}

	/**
	 * @return text of the button choosing this type in the New lookup table wizard
	 */
	public abstract TextResource getSelectButtonText();

	/**
	 * @return place of the type in the New lookup table wizard, lowest first
	 */
	public abstract int getPriority();
}
