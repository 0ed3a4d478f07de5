/*
 * Builds a resizable modal dialog whose text field holds one address, or several joined by ';'.
 * The field can be filled by typing, from a workspace tree chooser, from a native file or
 * directory chooser, or from one tab per registered resource handler, and each tab's selections
 * overwrite the text. The configuration, input data and input path must be set before the dialog
 * opens, because createDialogArea and the choosers read them. okPressed copies the trimmed text
 * into result and can check that every address exists. getResult and getResultList read the result
 * after the dialog closes, and a cancel leaves it null.
 */
package com.tordarel.gui.dialog.url;

import com.tordarel.gui.dialog.url.resource.browser.SelectionModeEnum;
import com.tordarel.gui.dialog.url.resource.data.ResourceAdapter;
import com.tordarel.gui.dialog.url.resource.handler.ResourceHandler;
import com.tordarel.gui.dialog.url.resource.handler.ResourceHandlers;
import com.tordarel.gui.dialog.url.resource.panel.BaseResourcePanel;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ResourceLoader;
import com.tordarel.gui.utils.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Lets the user choose the URL of a file or directory, or several: typed, picked in the
 * workspace or picked on the local disk. Several URLs are separated by ';'.
 */
public class URLDialog extends Dialog {

	/**
	 * Both the joining in addURLs and the panel listener and the splitting in getResultList use
	 * this value, so the two sides stay in step; as a String.split pattern ';' has no special
	 * meaning.
	 */
	static final String SEPARATOR = ";"; //$NON-NLS-1$

	private final String title;
	/**
	 * Starts as a configuration with no graph, multiple addresses, both files and directories, no
	 * existence check and absolute paths, so the dialog works even when setConfiguration is never
	 * called.
	 */
	private URLDialogConfiguration configuration = new URLDialogConfiguration(null);
	/**
	 * Read only once, when the dialog area is built.
	 */
	private String inputData;
	/**
	 * Starting directory for both native choosers; null lets the platform choose.
	 */
	private String inputPath;
	/**
	 * Stays null until okPressed accepts the text; cancelPressed and a failed existence check set
	 * it back to null.
	 */
	private String result;
	/**
	 * Created in createDialogArea and written by the buttons and the tab listeners, so none of
	 * them may run before the area exists.
	 */
	private Text urlText;

	/**
	 * @param parentShell the parent shell
	 */
	public URLDialog(Shell parentShell) {
		this(parentShell, GraphEditor.getResources().createText("URLDialog.title", "URL Dialog").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param parentShell the parent shell
	 * @param title the title of the dialog
	 */
	public URLDialog(Shell parentShell, String title) {
		super(parentShell);
		this.title = title;
		// Adds SWT.RESIZE to the inherited style so the multi-line field and the tabs can grow
		// with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @param configuration what the dialog offers
	 */
	public void setConfiguration(URLDialogConfiguration configuration) {
		// Must be non-null and set before open, since building the area and both choosers call
		// methods on it.
		this.configuration = configuration;
	}

	/**
	 * @param inputData the URL(s) shown when the dialog opens
	 */
	public void setInputData(String inputData) {
		this.inputData = inputData;
	}

	/**
	 * @param inputPath the local directory file choosers start in
	 */
	public void setInputPath(String inputPath) {
		this.inputPath = inputPath;
	}

	/**
	 * @return the chosen URL(s), null when cancelled
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the chosen URLs, one an entry
	 */
	public List<String> getResultList() {
		// Splits on ';', trims each piece and drops blank ones: a result of "a.txt ; ;b.txt" gives
		// [a.txt, b.txt], and a null result gives an empty list.
		List<String> list = new ArrayList<String>();
		if (result != null) {
			for (String url : result.split(SEPARATOR)) {
				if (!url.trim().isEmpty()) {
					list.add(url.trim());
				}
			}
		}
		return list;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Three columns: the label, the text field and the tab folder each span all three, and the
		// two buttons take one column each.
		area.setLayout(new GridLayout(3, false));
		Label label = new Label(area, SWT.NONE);
		label.setText(GraphEditor.getResources().createText("URLDialog.url", "URL:").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		// Single mode gives a one-line field; otherwise the field wraps and scrolls vertically and
		// is sized to five lines below.
		urlText = new Text(area, SWT.BORDER | (configuration.isSingleURL() ? SWT.SINGLE : SWT.MULTI | SWT.WRAP | SWT.V_SCROLL));
		GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		// About 70 characters wide, converted through the dialog font.
		textData.widthHint = convertWidthInCharsToPixels(70);
		if (!configuration.isSingleURL()) {
			textData.heightHint = convertHeightInCharsToPixels(5);
		}
		urlText.setLayoutData(textData);
		if (inputData != null) {
			urlText.setText(inputData);
		}
		Button workspaceButton = new Button(area, SWT.PUSH);
		workspaceButton.setText(GraphEditor.getResources().createText("URLDialog.workspace", "Workspace...").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		workspaceButton.addListener(SWT.Selection, e -> chooseInWorkspace());
		Button localButton = new Button(area, SWT.PUSH);
		localButton.setText(GraphEditor.getResources().createText("URLDialog.local", "Local files...").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		localButton.addListener(SWT.Selection, e -> chooseLocal());
		// The tabs are added last so they sit below the two buttons in the grid.
		createResourcePanels(area);
		return area;
	}

	/**
	 * Adds a page for each registered kind of storage; the files selected there become the URLs.
	 */
	private void createResourcePanels(Composite area) {
		// With no registered handler no tab folder is created, leaving only the field and the
		// buttons.
		List<ResourceHandler> handlers = ResourceHandlers.createHandlers();
		if (handlers.isEmpty()) {
			return;
		}
		TabFolder folder = new TabFolder(area, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		for (ResourceHandler handler : handlers) {
			// Each handler receives the configured graph, possibly null, before it builds its
			// panel.
			handler.setGraph(configuration.getGraph());
			BaseResourcePanel panel = handler.createResourcePanel(folder);
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(panel.getResourceName());
			item.setImage(panel.getResourceImage());
			item.setControl(panel);
			// Panel events write the inferred form of every selected element into the field,
			// replacing its text; an empty selection leaves the field unchanged.
			panel.addResourceListener(new ResourceAdapter() {
				@Override
				public void selectionChanged(URLDialogDataElement[] elements) {
					if (elements.length == 0) {
						return;
					}
					List<String> urls = new ArrayList<String>();
					for (URLDialogDataElement element : elements) {
						urls.add(element.getURLDataInfered());
					}
					urlText.setText(String.join(SEPARATOR, urls));
				}

				@Override
				public void resourceSelected(URLDialogDataElement[] elements) {
					// A double-click choice fills the field and then goes through okPressed, so
					// the existence check still applies before the dialog closes.
					selectionChanged(elements);
					okPressed();
				}
			});
		}
	}

	private void chooseInWorkspace() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
		dialog.setTitle(title);
		// The tree is rooted at the workspace container given by ResourceLoader; multiple
		// selection is allowed unless single mode is set.
		dialog.setInput(ResourceLoader.getWorkspaceContainer());
		dialog.setAllowMultiple(!configuration.isSingleURL());
		dialog.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Containers always stay visible so the tree can be walked; files are hidden only
				// in DIRECTORY_ONLY mode.
				return element instanceof IContainer || (element instanceof IFile && configuration.getSelectionModeEnum() != SelectionModeEnum.DIRECTORY_ONLY);
			}
		});
		if (dialog.open() == Window.OK) {
			List<String> urls = new ArrayList<String>();
			for (Object selected : dialog.getResult()) {
				IResource resource = (IResource) selected;
				// Resources with no local location are skipped, and in FILE_ONLY mode the
				// containers are dropped here because the filter above cannot hide them.
				if (resource.getLocation() != null && (resource instanceof IFile || configuration.getSelectionModeEnum() != SelectionModeEnum.FILE_ONLY)) {
					urls.add(toRelative(resource.getLocation().toOSString()));
				}
			}
			addURLs(urls);
		}
	}

	private void chooseLocal() {
		List<String> urls = new ArrayList<String>();
		// DIRECTORY_ONLY opens a native directory chooser; the other two modes open a file
		// chooser.
		if (configuration.getSelectionModeEnum() == SelectionModeEnum.DIRECTORY_ONLY) {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setFilterPath(inputPath);
			String directory = dialog.open();
			if (directory != null) {
				urls.add(toRelative(directory));
			}
		} else {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | (configuration.isSingleURL() ? SWT.SINGLE : SWT.MULTI));
			dialog.setFilterPath(inputPath);
			if (dialog.open() != null) {
				for (String name : dialog.getFileNames()) {
					// getFileNames returns bare names, so each one is joined to the chooser's
					// final filter path to rebuild the absolute path before it is made relative.
					urls.add(toRelative(new File(dialog.getFilterPath(), name).getPath()));
				}
			}
		}
		addURLs(urls);
	}

	/**
	 * In single mode, or when the field is blank, the picked addresses replace the text; otherwise
	 * they are appended after a ';', so "a.csv" plus [b.csv, c.csv] gives "a.csv;b.csv;c.csv".
	 */
	private void addURLs(List<String> urls) {
		if (urls.isEmpty()) {
			return;
		}
		String joined = String.join(SEPARATOR, urls);
		if (configuration.isSingleURL() || urlText.getText().trim().isEmpty()) {
			urlText.setText(joined);
		} else {
			urlText.setText(urlText.getText().trim() + SEPARATOR + joined);
		}
	}

	/**
	 * @param path an absolute local path
	 * @return the path relative to the configured directory ("./dir/file") when it lies below it
	 */
	String toRelative(String path) {
		// With a relative path of "C:\proj", the path "C:\proj\data\in.csv" normalizes to
		// "C:/proj/data/in.csv", the base becomes "C:/proj/", and the result is "./data/in.csv"; a
		// path outside the base comes back absolute with '/' separators.
		String normalized = URLStringUtils.normalizeFilePath(path);
		String base = configuration.getRelativePath();
		if (base != null) {
			base = URLStringUtils.normalizeFilePath(base);
			// The trailing '/' keeps a sibling such as "C:/proj2/x" from matching the base
			// "C:/proj".
			if (!base.endsWith("/")) { //$NON-NLS-1$
				base = base + "/"; //$NON-NLS-1$
			}
			if (normalized.startsWith(base)) {
				return "./" + normalized.substring(base.length()); //$NON-NLS-1$
			}
		}
		return normalized;
	}

	@Override
	protected void okPressed() {
		// The text is trimmed and stored first so that getResultList can split it during the
		// check.
		result = urlText.getText().trim();
		// The first missing address shows an error, clears result and returns without calling
		// super, so the dialog stays open for correction.
		if (configuration.isMandatoryExistingFile()) {
			for (String url : getResultList()) {
				if (!ResourceUtil.getResource(configuration.getGraph(), url).exists()) {
					MessageDialog.openError(getShell(), title, GraphEditor.getResources().createText("URLDialog.fileMissing", "File does not exist: ").toString() + url); //$NON-NLS-1$ //$NON-NLS-2$
					result = null;
					return;
				}
			}
		}
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		result = null;
		super.cancelPressed();
	}
}
