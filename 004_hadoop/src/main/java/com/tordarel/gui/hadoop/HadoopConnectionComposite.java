/*
 * Builds an SWT form for editing a Hadoop connection. The form holds an optional read-only
 * configuration file row, an optional name, HDFS and JobTracker hosts and ports, a user, a list of
 * JAR libraries with add and remove toolbar actions, and a free-text parameters box. Most rows sit
 * in a three-column grid as label, input and an empty filler cell. Callers fill the form through
 * the setters or loadSettings, read it through the getters or saveSettings, and call validate to
 * get the first error message. Text edits reach callers through addModifyListener, while library
 * list changes reach them only through addPropertyChangeListener.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.dialog.url.resource.browser.SelectionModeEnum;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.metadata.FormDialog;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.utils.IconRegistry;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.aldetec.util.file.FileUtils;
import org.aldetec.util.string.StringUtils;

class HadoopConnectionComposite extends Composite {

	private static final TextResource configFileCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesPage.ConfigurationFile", "Configuration File");

	private static final TextResource connectionNameCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.ConnectionName", "Connection Name");

	private static final TextResource hdfsHostCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HostHDFS", "HDFS NameNode Host");

	private static final TextResource librariesCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HadoopJar", "Libraries");

	private static final TextResource hdfsPortCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HDFSPort", "HDFS NameNode Port");

	static final TextResource jobTrackerHostCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HostJOBTRACKER", "MapReduce JobTracker Host");

	private static final TextResource jobTrackerPortCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.JobTrackerPort", "MapReduce JobTracker Port");

	private static final TextResource userCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.User", "Username");

	private static final TextResource emptyNameErrorMessage = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.EmptyNameError", "Connection name is empty.");

	private static final TextResource hostEmptyErrorMessage = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HostEmptyError", "HDFS NameNode Host is empty.");

	private static final TextResource hadoopParametersCaption = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.HadoopParameters", "Hadoop Parameters");

	private static final TextResource portValueErrorMessage = GraphEditor.getResources()
			.createText("HadoopConnectionPropertiesEditor.PortValueError", "Port value is invalid (must be 0..65535).");

	private static final String addJarTooltip = "Add JAR file(s) to classpath";

	/**
	 * Keys under which saveSettings and loadSettings store each field in IDialogSettings; renaming
	 * one leaves values saved under the old key unread.
	 */
	private static final String nameKey = "name";
	private static final String hostKey = "host";
	private static final String portKey = "port";

	private static final String hostMapredKey = "hostMapred";
	private static final String portMapredKey = "portMapred";

	private static final String userKey = "user";
	private static final String hadoopParametersKey = "hadoopParameters";

	private Label nameLabel, librariesLabel, hostLabel, jobTrackerHostLabel, hdfsPortLabel, jobTrackerPortLabel, hadoopParametersLabel, userLabel;
	private Text nameText, hostText, jobTrackerHostText, hdfsPortText, jobTrackerPortText, userText, hadoopParametersText;

	/**
	 * Created in createControls before the toolbar, because createToolBar reads this field rather
	 * than its viewer parameter when it hooks up the remove action.
	 */
	ListViewer librariesViewer;
	/**
	 * Each entry receives a propertyChange call whenever the library set changes through
	 * addLibrary or removeLibrary.
	 */
	private Collection propertyChangeListeners = new ArrayList();
	private Button browseButton;
	
	/**
	 * Library paths in the order they were added, with duplicates dropped; getClassPath builds its
	 * string from this set and setClassPath replaces it with a new set.
	 */
	private LinkedHashSet classPaths = new LinkedHashSet();
	private ToolBar toolBar;
	private ETLGraph graph;
	/**
	 * When false, the name label and text are never created and stay null, so every use of them is
	 * guarded by this flag.
	 */
	private boolean showName;
	private String configFilePath;
	private List modifyListeners = new ArrayList();

	/**
	 * showName and configFilePath must be stored before createControls runs, since it reads both
	 * to decide which rows to build; graph may be null.
	 */
	public HadoopConnectionComposite(final Composite parent, final int style, final boolean showName, final String configFilePath, final ETLGraph graph) {
		super(parent, style);
		this.showName = showName;
		this.configFilePath = configFilePath;
		this.graph = graph;
		createControls();
	}
		
	private void createControls() {
		// Three columns: label, input, and a filler cell kept for alignment.
		final GridLayout mainLayout = new GridLayout(3, false);
		this.setLayout(mainLayout);
		
		// A null path omits the configuration file row; otherwise that row spans all three
		// columns.
		if (configFilePath != null) {
			Composite composite = FormDialog.createFieldRenderer(this, configFileCaption.toString(), configFilePath);

			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd.horizontalSpan = 3;
			composite.setLayoutData(gd);
		}
		
		if (showName) {
			// name
			this.nameLabel = new Label(this, SWT.NULL);
			this.nameLabel.setText(connectionNameCaption.toString());
			GridData gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			this.nameLabel.setLayoutData(gd);
			
			this.nameText = new Text(this, SWT.LEFT | SWT.BORDER);
			gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
			this.nameText.setLayoutData(gd);
			this.nameText.setFocus();
			
			// The empty label fills the third column so the next label starts a new row; without
			// it, every later widget shifts by one cell.
			new Label(this, SWT.NULL);
		}
		
		createSeparator();
		
		// host
		this.hostLabel = new Label(this, SWT.NULL);
		this.hostLabel.setText(hdfsHostCaption.toString());
		GridData gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		this.hostLabel.setLayoutData(gd);
		
		this.hostText = new Text(this, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		this.hostText.setLayoutData(gd);
		
		new Label(this, SWT.NULL);
		
		// hdfs port
		this.hdfsPortLabel = new Label(this, SWT.NULL);
		this.hdfsPortLabel.setText(hdfsPortCaption.toString());
		gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		this.hdfsPortLabel.setLayoutData(gd);
		
		this.hdfsPortText = new Text(this, SWT.LEFT | SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		this.hdfsPortText.setLayoutData(gd);
		
		new Label(this, SWT.NULL);

		// Each hint painter is registered for both paint and modify events on its own field, with
		// a separate instance per field.
		HintTextPainter hintTextPainter = new HintTextPainter(String.valueOf(8020));
		hdfsPortText.addPaintListener(hintTextPainter);
		hdfsPortText.addModifyListener(hintTextPainter);

		this.jobTrackerHostLabel = new Label(this, SWT.NULL);
		this.jobTrackerHostLabel.setText(jobTrackerHostCaption.toString());
		gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		jobTrackerHostLabel.setLayoutData(gd);
		
		this.jobTrackerHostText = new Text(this, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		this.jobTrackerHostText.setLayoutData(gd);
		
		new Label(this, SWT.NULL);
		
		// job tracker port
		this.jobTrackerPortLabel = new Label(this, SWT.NULL);
		this.jobTrackerPortLabel.setText(jobTrackerPortCaption.toString());
		gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		this.jobTrackerPortLabel.setLayoutData(gd);
		
		this.jobTrackerPortText = new Text(this, SWT.LEFT | SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		this.jobTrackerPortText.setLayoutData(gd);
		
		new Label(this, SWT.NULL);

		hintTextPainter = new HintTextPainter(String.valueOf(8021));
		jobTrackerPortText.addPaintListener(hintTextPainter);
		jobTrackerPortText.addModifyListener(hintTextPainter);
		
		// user
		this.userLabel = new Label(this, SWT.NULL);
		this.userLabel.setText(userCaption.toString());
		gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		this.userLabel.setLayoutData(gd);
		
		this.userText = new Text(this, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		this.userText.setLayoutData(gd);
		
		new Label(this, SWT.NULL);
		
		// This instance is registered below as an SWT.Verify listener on both port fields; SWT
		// sends Verify before the text changes, so the listener can cancel an edit.
		NumericInputFilter keyListener = new NumericInputFilter(this);
		
		hintTextPainter = new HintTextPainter("Current user");
		userText.addPaintListener(hintTextPainter);
		userText.addModifyListener(hintTextPainter);
		
		createSeparator();
		
		hdfsPortText.addListener(SWT.Verify, keyListener);
		jobTrackerPortText.addListener(SWT.Verify, keyListener);
		
		// ------------------------------------------------------
		
		// classpath libraries

		this.librariesLabel = new Label(this, SWT.NONE);
		this.librariesLabel.setText(librariesCaption.toString());
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		this.librariesLabel.setLayoutData(gd);
		
		// The viewer is built before the toolbar, so the list lands in the middle grid column and
		// the toolbar in the third.
		librariesViewer = new ListViewer(this);
		librariesViewer.setContentProvider(new ArrayContentProvider());
		librariesViewer.setLabelProvider(new LabelProvider());
		
		this.toolBar = createToolBar(this, librariesViewer);
		gd = new GridData(3);
		toolBar.setLayoutData(gd);
		// The list fills and grows in both directions; widthHint 25 and heightHint 75 only set its
		// preferred size, so the grid can still stretch it.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 25;
		gd.heightHint = 75;
		librariesViewer.getControl().setLayoutData(gd);
		
		final boolean VISIBLE = true;
		librariesLabel.setVisible(VISIBLE);
		librariesViewer.getControl().setVisible(VISIBLE);
		toolBar.setVisible(VISIBLE);
		
		// ------------------------------------------------

		Composite composite = new Composite(this, SWT.NONE);
		
		// The parameters label and its help icon share the first grid cell through this nested
		// two-column composite with no side margin.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));

		// hadoop parameters
		this.hadoopParametersLabel = new Label(composite, SWT.NULL);
		this.hadoopParametersLabel.setText(hadoopParametersCaption.toString() + " ");
		gd = new GridData(SWT.FILL, GridData.CENTER, false, false);
		this.hadoopParametersLabel.setLayoutData(gd);
		
		Label helpLabel = new Label(composite, SWT.NULL);
		helpLabel.setImage(IconRegistry.getImage("icons/help_contents.gif"));
		helpLabel.setToolTipText("Enter Hadoop configuration parameters in Java properties file format.\n\nExample:\n\n"
				+ "dfs.replication=2\n"
				+ "# This is a comment\n"
				+ "dfs.block.size=134217728\n"
				+ "dfs.umask = 000");
		
		// The text is parented to the main composite, not the nested one, so it takes the middle
		// grid column beside the label group and grows with the form.
		this.hadoopParametersText = new Text(this, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 75;
		this.hadoopParametersText.setLayoutData(gd);
	}
	
	/**
	 * Fills two columns with a horizontal line and the third with a zero-size composite, so the
	 * separator takes exactly one grid row.
	 */
	private void createSeparator() {
		Label sep = new Label(this, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gd.horizontalSpan = 2;
		sep.setLayoutData(gd);
		
		Composite sepComposite = new Composite(this, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.heightHint = 0;
		gd.widthHint = 0;
		sepComposite.setLayoutData(gd);
	}
	
	/**
	 * Builds a vertical toolbar with an add action and a remove action. The remove action starts
	 * disabled and is handed to a ConnectionSelectionEnabler listening to the library viewer's
	 * selection.
	 */
	private ToolBar createToolBar(Composite parent, final ListViewer viewer) {
		ToolBar toolbar = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
		ToolBarManager manager = new ToolBarManager(toolbar);

		Action addLibraryAction = new HadoopConnectionRunAction(this);
		addLibraryAction.setImageDescriptor(IconRegistry.getDescriptor("icons/addField.gif"));
		addLibraryAction.setAccelerator('a');
		addLibraryAction.setToolTipText(addJarTooltip);
		manager.add(addLibraryAction);

		final Action removeLibraryAction = new HadoopConnectionUrlAction(this);
		removeLibraryAction.setEnabled(false);
		librariesViewer.addSelectionChangedListener(new ConnectionSelectionEnabler(this, removeLibraryAction));
		removeLibraryAction.setImageDescriptor(IconRegistry.getDescriptor("icons/removeField.gif"));
		removeLibraryAction.setAccelerator('r');
		removeLibraryAction.setToolTipText("Remove JAR files from classpath");

		manager.add(removeLibraryAction);

		// Without this update, the manager's actions never become items on the toolbar.
		manager.update(true);
		return toolbar;
	}

	/**
	 * Opens a file-only URL dialog, seeded with the graph's project URL when a graph exists, and
	 * merges the chosen paths into the library set; cancel leaves everything unchanged.
	 */
	protected void addLibrary() {
		URLDialogConfiguration config = new URLDialogConfiguration(graph);
		config.setSelectionModeEnum(SelectionModeEnum.FILE_ONLY);
		URLDialog dialog = new URLDialog(getParent().getShell(), "Add Hadoop library");
		dialog.setConfiguration(config);
		dialog.setInputData(graph == null ? null : FileUtils.convertUrlToString(graph.getProjectURL()));
		
		if (dialog.open() == Dialog.CANCEL) {
			return;
		}

		java.util.List resultList = dialog.getResultList();
		
		// Drops paths already present, editing the dialog's list in place. Example: with the set
		// {a.jar} and a result of [a.jar, b.jar], the list becomes [b.jar], so only b.jar is
		// added, shown and revealed. If every chosen path is a duplicate, nothing changes and no
		// event is fired.
		resultList.removeAll(classPaths);
		if (!resultList.isEmpty()) {
			classPaths.addAll(resultList);
			// The set and the viewer are updated separately, so both must receive the same items.
			librariesViewer.add(resultList.toArray());
			librariesViewer.reveal(resultList.get(resultList.size() - 1));
			firePropertyChange();
		}
	}

	/**
	 * Removes every selected path from both the set and the viewer, then notifies listeners; an
	 * empty selection does nothing.
	 */
	protected void removeLibrary() {
		IStructuredSelection selection = (IStructuredSelection) librariesViewer.getSelection();
		if (!selection.isEmpty()) {
			classPaths.removeAll(selection.toList());
			librariesViewer.remove(selection.toArray());
			firePropertyChange();
		}
	}
	
	/**
	 * The two empty results differ: null means the shown name field is empty, while "" means the
	 * name row is hidden.
	 */
	public String getConnectionName() {
		if (showName) {
			return !StringUtils.isEmpty(nameText.getText())? nameText.getText() : null;
		} else {
			return "";
		}
	}
	
	/**
	 * The string is built by HadoopConnectionModel from the set in insertion order.
	 */
	public String getClassPath() {
		return HadoopConnectionModel.getClassPath(classPaths);
	}

	/**
	 * Each getter maps an empty field to null, so saveSettings and validate see null rather than
	 * "".
	 */
	public String getHost() {
		return !StringUtils.isEmpty(hostText.getText())? hostText.getText() : null;
	}
	
	public String getJobTrackerHost() {
		return !StringUtils.isEmpty(jobTrackerHostText.getText())? jobTrackerHostText.getText() : null;
	}
	
	public String getHdfsPort() {
		return !StringUtils.isEmpty(hdfsPortText.getText())? hdfsPortText.getText() : null;
	}
	
	public String getJobTrackerPort() {
		return !StringUtils.isEmpty(jobTrackerPortText.getText())? jobTrackerPortText.getText() : null;
	}
	
	public String getUser() {
		return !StringUtils.isEmpty(userText.getText())? userText.getText() : null;
	}
	
	public java.lang.String getHadoopParameters() {
		return !StringUtils.isEmpty(hadoopParametersText.getText())? hadoopParametersText.getText() : null;
	}	
	
	/**
	 * Package-visible accessors expose the raw widgets; getNameText returns null when showName is
	 * false.
	 */
	Text getNameText() {
		return nameText;
	}
	
	Text getHostText() {
		return hostText;
	}
	
	Text getHdfsPortText() {
		return hdfsPortText;
	}
	
	Text getJobTrackerHostText() {
		return jobTrackerHostText;
	}
	
	Text getJobTrackerPortText() {
		return jobTrackerPortText;
	}
	
	Text getUserText() {
		return userText;
	}
	
	Button getBrowseButton() {
		return browseButton;
	}

	Text getHadoopParametersText() {
		return hadoopParametersText;
	}
	
	/**
	 * Null becomes "", and the call does nothing when the name row was not created.
	 */
	public void setConnectionName(String str) {
		if (nameText != null) {
			nameText.setText(str != null ? str : "");
		}
	}

	/**
	 * The value goes straight to the SWT Text, which rejects null, so callers must pass a non-null
	 * string; loadSettings checks for null before calling.
	 */
	public void setHost(String str) {
		hostText.setText(str);
	}
	
	public void setHdfsPort(String str) {
		hdfsPortText.setText(str);
	}
	
	public void setJobTrackerHost(String str) {
		jobTrackerHostText.setText(str);
	}
	
	public void setJobTrackerPort(String str) {
		jobTrackerPortText.setText(str);
	}
	
	public void setUser(String str) {
		userText.setText(str);
	}
	
	/**
	 * Null yields an empty library list. The parsed list becomes a fresh LinkedHashSet, so
	 * repeated entries collapse while first-seen order is kept, and that set becomes the viewer
	 * input; no property change is fired.
	 */
	public void setClassPath(String str) {
		List list = str == null ? new ArrayList() : HadoopConnectionModel.parseClassPath(str);
		classPaths = new LinkedHashSet(list);
		librariesViewer.setInput(classPaths);
	}
	
	public void setHadoopParameters(java.lang.String str) {
		hadoopParametersText.setText(str);
	}
	
	/**
	 * Attaches the listener to each text field that exists, including the name field only when it
	 * is shown. Library changes are not reported here; they go through addPropertyChangeListener.
	 */
	public void addModifyListener(ModifyListener modifyListener) {
		modifyListeners.add(modifyListener);
		if (showName) {
			nameText.addModifyListener(modifyListener);
		}
		hostText.addModifyListener(modifyListener);
		hdfsPortText.addModifyListener(modifyListener);
		jobTrackerHostText.addModifyListener(modifyListener);
		jobTrackerPortText.addModifyListener(modifyListener);
		userText.addModifyListener(modifyListener);
		hadoopParametersText.addModifyListener(modifyListener);
	}

	/**
	 * Name widgets are included only when shown, since otherwise they are null.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (showName) {
			nameText.setEnabled(enabled);
			nameLabel.setEnabled(enabled);
		}
		hostText.setEnabled(enabled);
		hdfsPortText.setEnabled(enabled);
		jobTrackerHostText.setEnabled(enabled);
		jobTrackerPortText.setEnabled(enabled);
		userText.setEnabled(enabled);
		librariesViewer.getControl().setEnabled(enabled);
		hadoopParametersText.setEnabled(enabled);
		hostLabel.setEnabled(enabled);
		hdfsPortLabel.setEnabled(enabled);
		userLabel.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/**
	 * Each field is read through its getter, so empty fields are stored as null and a hidden name
	 * is stored as "". Libraries are not part of the saved settings.
	 */
	public void saveSettings(IDialogSettings dialogSettings){
		dialogSettings.put(nameKey, getConnectionName());
		dialogSettings.put(hostKey, getHost());
		dialogSettings.put(portKey, getHdfsPort());
		dialogSettings.put(hostMapredKey, getJobTrackerHost());
		dialogSettings.put(portMapredKey, getJobTrackerPort());
		dialogSettings.put(userKey, getUser());
		dialogSettings.put(hadoopParametersKey, getHadoopParameters());
	}
	
	/**
	 * Only keys with a stored value overwrite a field, so a missing key keeps the field's current
	 * text and the setters that reject null are never handed null.
	 */
	public void loadSettings(IDialogSettings dialogSettings){
		String name = dialogSettings.get(nameKey);
		if (name != null) {
			setConnectionName(name);
		}
		
		String host = dialogSettings.get(hostKey);
		if (host != null) {
			setHost(host);
		}
		
		String port = dialogSettings.get(portKey);
		if (port != null) {
			setHdfsPort(port);
		}
		
		String hostMapred = dialogSettings.get(hostMapredKey);
		if (hostMapred != null) {
			setJobTrackerHost(hostMapred);
		}

		String portMapred = dialogSettings.get(portMapredKey);
		if (portMapred != null) {
			setJobTrackerPort(portMapred);
		}
		
		String user = dialogSettings.get(userKey);
		if (user != null) {
			setUser(user);
		}
		
		String hadoopParameters = dialogSettings.get(hadoopParametersKey);
		if (hadoopParameters != null) {
			setHadoopParameters(hadoopParameters);
		}
	}
	
	/**
	 * Returns the first problem found, checking name, then host, then ports, or null when the form
	 * is valid. Example: a blank host together with port "70000" returns only the host message.
	 */
	public String validate() {
		if (showName && (StringUtils.isBlank(nameText.getText()))) {
			return emptyNameErrorMessage.toString();
		}

		// isBlank covers the null that getHost returns for an empty field.
		if (StringUtils.isBlank(getHost())) {
			return hostEmptyErrorMessage.toString();
		}
		
		// Both ports are optional; each is checked only when it has text.
		if (isInvalidPort(getHdfsPort()) || isInvalidPort(getJobTrackerPort())) {
			return portValueErrorMessage.toString();
		}
		
		return null;
	}
	
	/**
	 * Blank input is valid; otherwise the text must parse as an int in 0..65535. Example: "8020"
	 * passes, "70000" and "-1" fail the range check, and "80a", " 80" or a number beyond int range
	 * throw NumberFormatException and count as invalid.
	 */
	private boolean isInvalidPort(String portString) {
		if (!StringUtils.isBlank(portString)) {
			try {
				int port = Integer.parseInt(portString);
				return port < 0 || port > 65535;
			} catch (NumberFormatException e) {
				return true;
			}
		}
		
		return false;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.add(listener);
	}

	/**
	 * Each listener gets a null event, so listeners must not read the event argument.
	 */
	private void firePropertyChange() {
		for (Iterator iter = propertyChangeListeners.iterator(); iter.hasNext();) {
			((PropertyChangeListener) iter.next()).propertyChange(null);
		}
	}
}
