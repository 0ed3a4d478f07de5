/*
 * Wizard page that edits a database lookup table: its name, metadata, DB connection, SQL query,
 * cache size and whether keys with no database record are stored. Each control copies its value
 * into the page's properties through a modify or selection listener as soon as it changes. Whether
 * the table is shared decides the layout: a non-shared table picks metadata and connection from
 * read-only combos filled from the graph, while a shared one takes typed paths with browse
 * buttons. currentConnection() turns whichever form is shown into a DBConnection for the SQL
 * dialog, and createControl ends by calling validate().
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.ConnectionLabelProvider;
import com.tordarel.gui.commercial.lookup.DBLookupTable;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.HelpSupport;
import com.tordarel.gui.jface.dialogs.SqlQueryDialog;
import com.tordarel.gui.model.AbstractLookupTable;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.DBConnection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.utils.IconRegistry;
import com.tordarel.gui.wizard.lookupTable.EditLookupTablePage;
import com.tordarel.gui.wizard.lookupTable.LookupTableTexts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class DBLookupTablePage extends EditLookupTablePage {
    
    /**
     * Passed to the superclass as the table type and also used to build the default table name.
     */
    public static final String  LOOKUP_TYPE = "dbLookup";
    
    private static final TextResource TITLE_TEXT = GraphEditor.getResources().createText("LookupTablePage.Title", "DB lookup table");
    private static final TextResource ICON_PATH_TEXT = GraphEditor.getResources().createText("LookupTablePage.Icon", "icons/editor64.png");
    private static final TextResource DESCRIPTION_TEXT = GraphEditor.getResources().createText("LookupTablePage.Description", "Edit database lookup table properties");
    
    private static final TextResource METADATA_LABEL = GraphEditor.getResources().createText("LookupTablePage.MetadataLabel", "Metadata");
    private static final TextResource EDIT_BUTTON_LABEL = GraphEditor.getResources().createText("LookupTablePage.EditButton", "Edit");
    
    private static final TextResource MAX_CACHED_LABEL = GraphEditor.getResources().createText("LookupTablePage.InitialSizeLabel", "Max cached records");
    private static final TextResource STORE_NULLS_LABEL = GraphEditor.getResources().createText("LookupTablePage.StoreNullsLabel", "Store negative response key");
    
	private static final TextResource CONNECTION_LABEL = GraphEditor.getResources().createText("LookupTablePage.DBConnectionLabel", "DB connection");
	private static final TextResource DEFINITION_LABEL = GraphEditor.getResources().createText("DBLookupTablePage.KeyLabel", "Lookup table definition");
	private static final TextResource PROPERTIES_LABEL = GraphEditor.getResources().createText("LookupTablePage.PropertiesLabel", "Advanced properties");
	
	private static final TextResource SQL_LABEL = GraphEditor.getResources().createText("LookupTablePage.SQLQuery", "SQL query");
    
	private static final TextResource NAME_LABEL = GraphEditor.getResources().createText("LookupTablePage.NameLabel", "Name");
	
    /**
     * Width hint for the Edit button that opens the SQL dialog.
     */
    private static final int BUTTON_WIDTH = 70;
    /**
     * Share of the sash given to the connection group; the properties group gets the rest, 100 -
     * 55 = 45.
     */
    private static final int LEFT_WEIGHT = 55;
    private static final int MAX_SPINNER_VALUE = 10000;

	/** Amount by which the spinner value changes when PageUp or PageDown key is pressed. */
	private static final int PAGE_INCREMENT = 128;
    
	private static final String NAME_KEY = AbstractLookupTable.NAME_PROPERTY;
    private static final String METADATA_KEY = AbstractLookupTable.METADATA_PROPERTY;
    private static final String CACHE_SIZE_KEY = DBLookupTable.CACHE_SIZE_PROPERTY;
    /**
     * Package-visible because StoreNullsListener writes this key when the checkbox is toggled.
     */
    static final String STORE_NULLS_KEY = DBLookupTable.STORE_NULLS_PROPERTY;
    private static final String CONNECTION_KEY = DBLookupTable.CONNECTION_PROPERTY;
    private static final String SQL_KEY = DBLookupTable.SQL_PROPERTY;

	private Spinner cacheSizeSpinner;
    /**
     * A Combo when the table is not shared and a Text when it is. Other classes in this package
     * cast it to whichever type they expect.
     */
    Scrollable connectionWidget;
    private Text sqlText;
    private Button editSqlButton;
    /**
     * Holds the DBConnections in the same order as the connection combo's items, so a combo index
     * is also an index into this list.
     */
    private List connections = new ArrayList();
    private Button storeNullsButton;

    public DBLookupTablePage(LookupTablePlugin plugin, ETLGraph graph) {
		super(plugin, LOOKUP_TYPE, TITLE_TEXT.toString(), IconRegistry.getDescriptor(ICON_PATH_TEXT.toString()), graph);
        
        setDescription(DESCRIPTION_TEXT.toString());

        // Replaces the inherited list of required keys with name, connection and SQL query.
        REQUIRED_LOOKUP_TABLE_PROPERTIES = new String[] { NAME_KEY, CONNECTION_KEY, SQL_KEY };
    }
    
    /*
     * Setting the properties we want to see as default for a freshly created lookup table 
     * before we call the super implementation
     */
    @Override
    public void setProperties(Properties newProperties) {
        // A properties object counts as fresh when it is empty or holds only the type entry. In
        // that case store-nulls defaults to "true" before the superclass takes over. A table that
        // already has other entries keeps its own store-nulls value, or none. A null argument is
        // passed straight through.
        if (newProperties != null && (newProperties.isEmpty() ||
                (newProperties.size() == 1 && newProperties.containsKey(DBLookupTable.TYPE_PROPERTY)))) {
            newProperties.setProperty(DBLookupTable.STORE_NULLS_PROPERTY, "true");
        }
        
        super.setProperties(newProperties);
    }

    @Override
    public void createControl(Composite parent) { 
        final Composite composite = new Composite(parent, SWT.NONE); 
    	GridData gd = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(gd);
        
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.verticalSpacing = 10;
		composite.setLayout(gl);
        
		// Name
		Label l = new Label(composite, SWT.NONE);
        l.setText(NAME_LABEL.toString());
        nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	// Without a stored name, a generated name based on the lookup type is shown. The listener
    	// is attached afterwards, so this initial text does not pass through it.
    	nameText.setText(getProperties().getProperty(NAME_KEY, createLookupTableName(LOOKUP_TYPE)));
    	nameText.addModifyListener(new PropertyModifyListener3(this, NAME_KEY));
		
    	// metadata
    	l = new Label(composite, SWT.NONE);
        l.setText(METADATA_LABEL.toString());

        // In the non-shared layout, combo item 0 is selected when no metadata is set, and graph
        // metadata number i is selected at index i + 1. An exception while resolving the stored
        // metadata leaves the selection unchanged.
        if (!shared) {
            metadataWidget = new Combo(composite, SWT.READ_ONLY);
			fillMetadataCombo(true);
			
			((Combo) metadataWidget).addModifyListener(new PropertyModifyListener3(this, METADATA_KEY));
    		if (getProperties().getProperty(METADATA_KEY) != null) {
    			try {
    				((Combo) metadataWidget).select(1 + graph.getMetadata().indexOf(
    						graph.getMetadata(getProperties().getProperty(AbstractLookupTable.METADATA_PROPERTY))));
    			} catch (Exception e) {
    			}
    		} else {
    		    ((Combo) metadataWidget).select(0);
    		}
        } else {
            // shared lookup table: the metadata path is entered as text with a browse button
            Composite metadataComposite = new Composite(composite, SWT.NONE);
            metadataComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            GridLayout metadataLayout = new GridLayout();
            metadataLayout.numColumns = 2;
            metadataComposite.setLayout(metadataLayout);

            metadataWidget = new Text(metadataComposite, SWT.BORDER | SWT.SINGLE);
            ((Text) metadataWidget).addModifyListener(new PropertyModifyListener3(this, METADATA_KEY));
			// The modify listener is already attached, so this setText also writes the stored
			// value back through it.
			if (getProperties().getProperty(METADATA_KEY) != null) {
				((Text) metadataWidget).setText(getProperties().getProperty(AbstractLookupTable.METADATA_PROPERTY));
			}
			Button browseMetadataPathButton = new Button(metadataComposite, SWT.PUSH);
			browseMetadataPathButton.setText(LookupTableTexts.BROWSE_BUTTON_TEXT.toString());
			browseMetadataPathButton.addSelectionListener(new MetadataUrlBrowseListener(this));
		}
		// Applied after both branches. In the shared layout the Text sits inside its own
		// two-column composite beside the browse button.
		gd = new GridData(GridData.FILL_HORIZONTAL);
		metadataWidget.setLayoutData(gd);

        // properties group
        SashForm horizontalSash = new SashForm(composite, SWT.NONE);
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 2;
        horizontalSash.setLayoutData(gd);
        gl = new GridLayout();
        gl.numColumns = 2;
        horizontalSash.setLayout(gl);
        
        Group connectionGroup = new Group(horizontalSash, SWT.NONE);
        gl.marginBottom = 10; gl.marginLeft = 10;
        gl.marginRight = 10; gl.marginTop = 10;
        connectionGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        createConnectionGroup(connectionGroup);

        Group propertiesGroup = new Group(horizontalSash, SWT.NONE);
        propertiesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		createCacheGroup(propertiesGroup);
		
		// With a weight of 55 this gives 55 to the connection group and 45 to the properties
		// group.
		horizontalSash.setWeights(new int[] {LEFT_WEIGHT, 100 - LEFT_WEIGHT});

        setControl(composite);
        
        HelpSupport.setHelp(composite, "DBLookupTablePage");
        
        // Runs once all controls exist and hold their initial values.
        validate();
    }

	/**
	 * Builds the right-hand group: a cache size spinner and the store-nulls checkbox, both two
	 * columns wide with matching indents.
	 */
	private void createCacheGroup(Group groupCache) {
        GridLayout gl = new GridLayout();
        gl.numColumns =2;
        gl.marginBottom = 10; gl.marginLeft = 10;
        gl.marginRight = 10; gl.marginTop = 10;
        groupCache.setLayout(gl);
        groupCache.setText(PROPERTIES_LABEL.toString());
	    
        Label cacheSizeLabel = new Label(groupCache, SWT.NONE);
        cacheSizeLabel.setText(MAX_CACHED_LABEL.toString());
        cacheSizeLabel.setLayoutData(new GridData(SWT.BEGINNING));

        cacheSizeSpinner = new Spinner(groupCache, SWT.BORDER | SWT.SINGLE);

        GridData spinnerGD = new GridData(SWT.FILL, SWT.FILL, true, false);
        spinnerGD.horizontalIndent = 15;
        cacheSizeSpinner.setLayoutData(spinnerGD);
        cacheSizeSpinner.addModifyListener(new PropertyModifyListener3(this, CACHE_SIZE_KEY));
        // The maximum is raised before the stored value is applied. Otherwise SWT's default
        // maximum of 100 would cut a stored cache size such as 500 down to 100. A stored value
        // above 10000 is still shown as 10000, and a non-numeric one makes parseInt throw
        // NumberFormatException.
        cacheSizeSpinner.setMaximum(MAX_SPINNER_VALUE);
        cacheSizeSpinner.setSelection(Integer.parseInt(getProperties().getProperty(CACHE_SIZE_KEY, "0")));
		cacheSizeSpinner.setPageIncrement(PAGE_INCREMENT);
		
		final Label storeNullsLabel = new Label(groupCache, SWT.NONE);
		storeNullsLabel.setText(STORE_NULLS_LABEL.toString());
		storeNullsLabel.setLayoutData(new GridData(SWT.BEGINNING));
        storeNullsLabel.setToolTipText("In case that no record has been found in database under some key value, this can be saved if you check the 'Store negative key response' checkbox.\nThen, lookup table will not search through the database table when the same key value is met again.");
		
		storeNullsButton = new Button(groupCache, SWT.CHECK);
		GridData chkdGD = new GridData(SWT.BEGINNING);
		// Uses the spinner's 15-pixel indent so the checkbox lines up with the spinner.
		chkdGD.horizontalIndent = spinnerGD.horizontalIndent;
		storeNullsButton.setLayoutData(chkdGD);
		storeNullsButton.addSelectionListener(new StoreNullsListener(this));
		// A missing key reads as false here, while setProperties sets "true" for fresh tables.
		storeNullsButton.setSelection(Boolean.parseBoolean(getProperties().getProperty(STORE_NULLS_KEY, "false")));
		storeNullsButton.setToolTipText(storeNullsLabel.getToolTipText());
		
	}
	
	/**
	 * Builds the left-hand group: the connection editor, a multi-line SQL text and an Edit button
	 * that opens the SQL dialog.
	 */
	private void createConnectionGroup(Group groupDefinition) {
        GridLayout gl = new GridLayout();
        gl.numColumns =2;
        gl.marginBottom = 10; gl.marginLeft = 10;
        gl.marginRight = 10; gl.marginTop = 10; gl.marginHeight = 0;
        groupDefinition.setLayout(gl);
        
        groupDefinition.setText(DEFINITION_LABEL.toString());
        
        Label dbConnectionLabel = new Label(groupDefinition, SWT.NONE);
        dbConnectionLabel.setText(CONNECTION_LABEL.toString());
       
        if (!shared) {
        	connectionWidget = new Combo(groupDefinition, SWT.READ_ONLY);
            fillConnectionCombo();
            ((Combo) connectionWidget).addModifyListener(new PropertyModifyListener3(this, CONNECTION_KEY));
    		// The stored connection is looked up in the graph and then located in connections.
    		// That index matches the combo item because both were filled together in
    		// fillConnectionCombo.
    		if (getProperties().getProperty(DBLookupTable.CONNECTION_PROPERTY) != null)
    			((Combo) connectionWidget).select(connections.indexOf(graph.getConnection(
    					getProperties().getProperty(DBLookupTable.CONNECTION_PROPERTY))));
        } else {
        	Composite composite = new Composite(groupDefinition, SWT.NONE);
        	composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        	GridLayout layout = new GridLayout();
        	layout.numColumns = 2;
        	layout.marginHeight = 0;
        	composite.setLayout(layout);
        	
        	connectionWidget = new Text(composite, SWT.BORDER | SWT.SINGLE);
        	((Text) connectionWidget).addModifyListener(new PropertyModifyListener3(this, CONNECTION_KEY));
			// In the shared layout the stored value is the connection path typed as text. The
			// listener is attached first, so this setText also passes through it.
			if (getProperties().getProperty(CONNECTION_KEY) != null)
				((Text) connectionWidget).setText(getProperties().getProperty(CONNECTION_KEY));
			Button browseConnectionPathButton = new Button(composite, SWT.PUSH);
			browseConnectionPathButton.setText(LookupTableTexts.BROWSE_BUTTON_TEXT.toString());
			browseConnectionPathButton.addSelectionListener(new ConnectionUrlBrowseListener(this));
        }
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		connectionWidget.setLayoutData(gd);
		
        Label sqlQueryLabel = new Label(groupDefinition, SWT.NONE);
        sqlQueryLabel.setText(SQL_LABEL.toString());
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		sqlQueryLabel.setLayoutData(gd);
		
        sqlText = new Text(groupDefinition, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        GridData sqlGridData = new GridData(GridData.FILL_BOTH);
        sqlGridData.horizontalSpan = 2;
		sqlGridData.heightHint = 50;
		sqlText.setLayoutData(sqlGridData);
        sqlText.addModifyListener(new PropertyModifyListener3(this, SQL_KEY));
		// A missing SQL property shows an empty text.
		sqlText.setText(getProperties().getProperty(DBLookupTable.SQL_PROPERTY, ""));
        
        // An empty label fills the first column, so the Edit button lands in the second column,
        // aligned to the right.
        Label filler = new Label(groupDefinition, SWT.NONE);
        filler.setLayoutData(new GridData());
		
        editSqlButton = new Button(groupDefinition, SWT.NONE);
		editSqlButton.setText(EDIT_BUTTON_LABEL.toString());
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.widthHint = BUTTON_WIDTH;
        editSqlButton.setLayoutData(gd);
		// Sets the initial enabled state before the click listener is attached.
		updateEditSqlButton();
        editSqlButton.addSelectionListener(new SqlEditListener(this));
		
	}
	
	/**
	 * Enables {@link #editSqlButton} only when a connection is set.
	 */
	final void updateEditSqlButton() {
		// editSqlButton is null until createConnectionGroup has created it, so callers may invoke
		// this earlier without effect.
		if (editSqlButton != null) {
			// Only the presence of the key is checked, so an empty connection value still enables
			// the button.
			editSqlButton.setEnabled(getProperties().containsKey(CONNECTION_KEY));
		}
	}
	
	/**
	 * Opens the SQL query dialog for the current connection.
     * @param event the event of pressing the button
	 */
	void openSqlEditor(SelectionEvent event) {
		// The current SQL text, bound to the graph as an ExString, and the connection from
		// currentConnection() seed the dialog.
		SqlQueryDialog d = new SqlQueryDialog(getShell(), null,
				new ExString(sqlText.getText(),graph), null,
				currentConnection(), 0);
		// The dialog's shell must exist before its display bounds can be read for centring, so
		// create() comes before open().
		d.create();
		final Rectangle bounds = d.getShell().getDisplay().getBounds();
		ShellUtils.center(d.getShell(), (int) (bounds.width / 2.0), bounds.height);
		
		// Only OK replaces the SQL text. setText then fires the modify listener, which stores the
		// new query in the properties.
		if (d.open() == Window.OK)
			sqlText.setText(d.getQuery().toString());
	}
	
	 /**
	 * @return current {@link DBConnection} to use
	 */
	final DBConnection currentConnection() {
	    // A combo selection index maps directly into connections. A typed path becomes a new
	    // DBConnection named "Connection0" whose value is bound to the graph. In both cases the
	    // result is then attached to the graph.
	    DBConnection res = connectionWidget instanceof Combo ?
	            (DBConnection)connections.get(((Combo)connectionWidget).getSelectionIndex()) :
	            new DBConnection("Connection0", new ExString(((Text)connectionWidget).getText(),
	                    graph));
        res.setGraph(graph);
	    return res;
	}
	
	/**
	 * Adds only the graph's DBConnection entries, keeping connections and the combo items in the
	 * same order. Other connection types are skipped.
	 */
	private void fillConnectionCombo() {
    	Connection connection;
    	ConnectionLabelProvider connectionLabel = new ConnectionLabelProvider();
    	for (Iterator iter = graph.getConnections().iterator() ; iter.hasNext() ; ) {
    		connection = (Connection) iter.next();
    		if (connection instanceof DBConnection) {
    			connections.add((DBConnection)connection);
    			connectionLabel.setConnection((DBConnection) connection);
	            ((Combo)connectionWidget).add(connectionLabel.getLabel());
    		}
    	}
    }
    
	@Override
    public TextResource getSelectButtonText() {
        return GraphEditor.getResources().createText("LookupTablePage.dbLookupButton", "Database lookup");
    }

	@Override
    public int getPriority() {
        return 20;
    }
}
