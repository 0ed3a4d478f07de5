/*
 * Shows a four-column table of the entries that a VirtualBrowser's resource model lists, and turns
 * table events into ResourceAdapter calls. A single click reports the selected files through
 * selectionChanged. A double-click on one directory moves the model there, relists the table and
 * reports directoryChanged; any other double-click sends the selected files to resourceSelected.
 * setVirtualBrowser must be called before refresh can list anything or a directory can be entered.
 * Dispatch listeners answer canHandleAddress, and getArchiveType reads a file's content to label
 * archives.
 */
package com.tordarel.gui.dialog.url.resource.browser;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.data.ProtocolEnum;
import com.tordarel.gui.dialog.url.resource.data.ResourceAdapter;
import com.tordarel.gui.dialog.url.resource.data.URLDispatchHandler;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.model.ResourceUtil;
import com.tordarel.gui.dialog.url.resource.model.URLResource;
import com.tordarel.gui.dialog.url.resource.model.VirtualBrowser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The listing of the place a virtual browser shows: name, size, modification time and type of
 * each entry. Double-click enters a directory or chooses a file.
 */
public class CBrowserPanel extends Composite {

	/**
	 * Each row's data is the URLResource it shows, and the event handlers cast it back.
	 */
	private final Table table;
	/**
	 * Listeners are called in the order they were added.
	 */
	private final List<ResourceAdapter> fileListeners = new ArrayList<ResourceAdapter>();
	private final List<URLDispatchHandler> dispatchListeners = new ArrayList<URLDispatchHandler>();
	private VirtualBrowser virtualBrowser;

	/**
	 * @param isJar true when the panel lists the inside of an archive
	 */
	public CBrowserPanel(Composite parent, int style, boolean isJar) {
		super(parent, style);
		setLayout(new FillLayout());
		// MULTI allows several rows to be picked at once, and FULL_SELECTION lets a click anywhere
		// in a row select it.
		table = new Table(this, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		for (String caption : new String[] { "Name", "Size", "Modified", "Type" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(caption);
			// The Name column is 220 pixels wide and the other three are 110.
			column.setWidth(caption.equals("Name") ? 220 : 110); //$NON-NLS-1$
		}
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				URLDialogDataElement[] elements = getSelectedFiles();
				for (ResourceAdapter listener : fileListeners) {
					listener.selectionChanged(elements);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// A double-click on exactly one directory navigates instead of choosing; when
				// several rows are selected, getSelectedFiles leaves out the directories among
				// them.
				if (table.getSelectionCount() == 1 && ((URLResource) table.getSelection()[0].getData()).isDirectory()) {
					enter((URLResource) table.getSelection()[0].getData());
				} else {
					URLDialogDataElement[] elements = getSelectedFiles();
					for (ResourceAdapter listener : fileListeners) {
						listener.resourceSelected(elements);
					}
				}
			}
		});
	}

	/**
	 * @param virtualBrowser the browser whose model is listed
	 */
	public void setVirtualBrowser(VirtualBrowser virtualBrowser) {
		this.virtualBrowser = virtualBrowser;
	}

	/**
	 * @param listener told of selections and directory changes
	 */
	public void addFileListener(ResourceAdapter listener) {
		fileListeners.add(listener);
	}

	/**
	 * @param listener asked whether an address belongs to this panel
	 */
	public void addDispatchListener(URLDispatchHandler listener) {
		dispatchListeners.add(listener);
	}

	/**
	 * @return true when a dispatch listener takes the address
	 */
	public boolean canHandleAddress(URLDialogDataElement element) {
		// The first listener that returns true decides; with no listeners the answer is false.
		for (URLDispatchHandler listener : dispatchListeners) {
			if (listener.canHandleAddress(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the archive format of a listed local file.
	 * 
	 * @return the format, or null when the file is no archive or cannot be read
	 */
	public ProtocolEnum getArchiveType(URLResource file) {
		// try-with-resources closes the stream even if detection throws an IOException, and any
		// such failure, for example a missing file, yields null.
		try (InputStream is = new FileInputStream(file.getPathFile())) {
			return ResourceUtil.getArchiveType(is);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Lists the place the model shows now.
	 */
	public void refresh() {
		// The old rows are cleared first, so a missing browser, a missing model or a null listing
		// leaves an empty table.
		table.removeAll();
		IResourceModel model = virtualBrowser == null ? null : virtualBrowser.getResourceModel();
		URLResource[] resources = model == null ? null : model.listURLResources();
		if (resources == null) {
			return;
		}
		// One formatter per refresh, giving a short date and time in the default locale.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		for (URLResource resource : resources) {
			if (resource == null) {
				continue;
			}
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(resource);
			// Directories and the ".." entry are not opened; every other entry is opened and read
			// to test for an archive, so a refresh costs one file open per listed file.
			ProtocolEnum archiveType = resource.isDirectory() || resource.getName().equals("..") ? null : getArchiveType(resource); //$NON-NLS-1$
			// The size is blank for directories, the time is blank when it is not positive, and
			// the type reads for example "zip archive", "File" or "Directory".
			item.setText(new String[] { resource.getName(),
					resource.isDirectory() ? "" : String.valueOf(resource.getFileSize()), //$NON-NLS-1$
					resource.getLastModified() > 0 ? dateFormat.format(new Date(resource.getLastModified())) : "", //$NON-NLS-1$
					resource.isDirectory() ? "Directory" : archiveType != null ? archiveType.getProtocol() + " archive" : "File" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Shows the directory of a listed entry.
	 */
	public void enter(URLResource directory) {
		// The model moves first and the table is relisted from it, and only then are listeners
		// told, so they see the new listing.
		virtualBrowser.getResourceModel().setResource(directory.getResource());
		refresh();
		URLDialogDataElement element = new URLDialogDataElement(directory.getUrl());
		for (ResourceAdapter listener : fileListeners) {
			listener.directoryChanged(element);
		}
	}

	/**
	 * Only non-directory rows become elements, each with its URL as all three forms; a selection
	 * of directories alone gives an empty array.
	 */
	private URLDialogDataElement[] getSelectedFiles() {
		List<URLDialogDataElement> elements = new ArrayList<URLDialogDataElement>();
		for (TableItem item : table.getSelection()) {
			URLResource resource = (URLResource) item.getData();
			if (!resource.isDirectory()) {
				elements.add(new URLDialogDataElement(resource.getUrl()));
			}
		}
		return elements.toArray(new URLDialogDataElement[elements.size()]);
	}
}
