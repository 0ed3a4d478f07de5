/*
 * Builds one browsing page of the URL dialog and sends every way of reaching a place through
 * openAddress: typing or picking in the address field, the back and forward buttons, and the
 * bookmark items. openAddress asks the listing whether it takes the address, has the resource
 * handler build and validate a model, and hands that model to the virtual browser. It then
 * refreshes the listing, records the address in History and tells the listeners. Moves made inside
 * the listing come back through its directoryChanged event, which updates the field and the
 * history the same way. setResourceHandler and setVirtualBrowser must be called before an address
 * is opened; the model is released when the panel is disposed.
 */
package com.tordarel.gui.dialog.url.resource.panel;

import com.tordarel.gui.dialog.url.URLDialogDataElement;
import com.tordarel.gui.dialog.url.resource.browser.CBrowserPanel;
import com.tordarel.gui.dialog.url.resource.data.BookMark;
import com.tordarel.gui.dialog.url.resource.data.ResourceAdapter;
import com.tordarel.gui.dialog.url.resource.data.URLDispatchHandler;
import com.tordarel.gui.dialog.url.resource.handler.ResourceHandler;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.model.URLResource;
import com.tordarel.gui.dialog.url.resource.model.VirtualBrowser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A page of the URL dialog browsing one kind of storage: a toolbar (back, forward, up, new
 * directory, refresh, bookmarks), the address field and the listing of a {@link CBrowserPanel}.
 */
public abstract class BaseResourcePanel extends Composite {

	/** The label of the storage. */
	protected String resourceName;
	/** The address field. */
	public AddressCombo addressCombo;
	/** The addresses shown so far. */
	public History history = new History();
	/** The bookmarks offered by the bookmarks button. */
	protected List<BookMark> bookMarkList = new ArrayList<BookMark>();
	/** The icon of bookmarks. */
	protected Image bookMarkImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	/** The listing. */
	protected CBrowserPanel browserPanel;

	/**
	 * Notified in the order they were added.
	 */
	private final List<ResourceAdapter> resourceListeners = new ArrayList<ResourceAdapter>();
	/**
	 * Set by setVirtualBrowser. While it is null no address is supported, the up and new directory
	 * buttons do nothing, and back and forward open nothing.
	 */
	private VirtualBrowser virtualBrowser;
	private ResourceHandler resourceHandler;
	/**
	 * Created in createToolBar and rebuilt by refreshBookMarks; it is null only before the toolbar
	 * exists.
	 */
	private Menu bookMarkMenu;

	/**
	 * Creates the controls; the listing is made by {@link #initBrowser(Composite)}.
	 */
	public BaseResourcePanel(Composite parent, int style) {
		super(parent, style);
		// Two columns: the toolbar and the address field share the first row, and the listing
		// below spans both because its layout data has a span of 2.
		setLayout(new GridLayout(2, false));
		// createToolBar uses bookMarkImage and history. Field initializers have already run once
		// super returns, so both are set by this point.
		createToolBar(this);
		addressCombo = new AddressCombo(this);
		addressCombo.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addressCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openAddress(new URLDialogDataElement(addressCombo.getText()));
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Pressing Enter in the field opens the typed address just as picking an entry
				// from the list does.
				widgetSelected(e);
			}
		});
		Composite browserComposite = new Composite(this, SWT.NONE);
		browserComposite.setLayout(new org.eclipse.swt.layout.FillLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// Gives the listing a preferred height of 250 pixels so it does not open collapsed.
		gd.heightHint = 250;
		browserComposite.setLayoutData(gd);
		initBrowser(browserComposite);
		// Runs when the dialog closes, so the model shown last is released too.
		addDisposeListener(e -> {
			if (virtualBrowser != null) {
				virtualBrowser.release();
			}
		});
	}

	/**
	 * @return the label of the storage
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * @return the icon of the storage
	 */
	public abstract Image getResourceImage();

	/**
	 * @param resourceHandler makes the models of the addresses opened
	 */
	public void setResourceHandler(ResourceHandler resourceHandler) {
		this.resourceHandler = resourceHandler;
	}

	/**
	 * @param virtualBrowser the browser listed by the panel
	 */
	public void setVirtualBrowser(VirtualBrowser virtualBrowser) {
		this.virtualBrowser = virtualBrowser;
		browserPanel.setVirtualBrowser(virtualBrowser);
	}

	/**
	 * @return true when the address belongs to the storage of the panel
	 */
	public boolean isAddressSupported(URLDialogDataElement urlDialogDataElement) {
		// False while no virtual browser is set.
		return virtualBrowser != null && virtualBrowser.isAddressSupported(urlDialogDataElement);
	}

	/**
	 * @return true when the panel shows the address itself
	 */
	public boolean canHandleAddress(URLDialogDataElement dialogElement) {
		// Subclasses may widen this check. The listing reaches it through the dispatch listener
		// set in initBrowser.
		return isAddressSupported(dialogElement);
	}

	/**
	 * Shows the address when the listing takes it; tells the user why it cannot be shown.
	 * 
	 * @return true when it is shown
	 */
	public boolean openAddress(URLDialogDataElement element) {
		// The listing decides first. An address it refuses is reported as false with no message,
		// and nothing changes.
		if (!browserPanel.canHandleAddress(element)) {
			return false;
		}
		try {
			// The model is built and its connection checked before it replaces the current one, so
			// a failing address leaves the former place shown. Any exception becomes an error
			// dialog showing its message.
			IResourceModel model = resourceHandler.createResourceModel(element);
			model.validateConnection();
			virtualBrowser.setResourceModel(model);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), resourceName, "Cannot open " + element.getURLDataInfered() + ":\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		// Reached only on success: the listing is redrawn from the new model, then the field,
		// history and listeners follow, so an address that failed is never recorded here.
		browserPanel.refresh();
		addressCombo.setText(element.getURLDataInfered());
		// After Back or Forward, this address equals History's current entry, so nothing is added
		// and the entries ahead survive.
		history.addHistoryElement(element);
		fireDirectoryChanged(element);
		return true;
	}

	/**
	 * @param listener told of the files the user selects or chooses and of directory changes
	 */
	public void addResourceListener(ResourceAdapter listener) {
		resourceListeners.add(listener);
	}

	/**
	 * Tells the listeners of the files selected.
	 */
	public void fireSelectionChanged(URLDialogDataElement[] elements) {
		for (ResourceAdapter listener : resourceListeners) {
			listener.selectionChanged(elements);
		}
	}

	/**
	 * Tells the listeners of the files chosen.
	 */
	public void fireResourceSelected(URLDialogDataElement[] elements) {
		for (ResourceAdapter listener : resourceListeners) {
			listener.resourceSelected(elements);
		}
	}

	/**
	 * Tells the listeners of the directory shown.
	 */
	public void fireDirectoryChanged(URLDialogDataElement element) {
		for (ResourceAdapter listener : resourceListeners) {
			listener.directoryChanged(element);
		}
	}

	/**
	 * @param bookMarks the bookmarks offered
	 */
	public void setBookMarks(BookMark[] bookMarks) {
		// List.of throws NullPointerException for a null array or a null entry. The result is
		// copied into a modifiable list.
		bookMarkList = new ArrayList<BookMark>(List.of(bookMarks));
		refreshBookMarks();
	}

	/**
	 * @return the addresses offered in the address field
	 */
	protected String[] getHdfsAddresses() {
		return history.getAddresses();
	}

	/**
	 * Offers the known addresses in the address field and the bookmarks (each once) in the
	 * bookmarks menu.
	 */
	protected void refreshBookMarks() {
		// Addresses are only ever added, never removed, so those offered by earlier calls stay.
		// AddressCombo skips repeats.
		for (String address : getHdfsAddresses()) {
			addressCombo.add(address, getResourceImage());
		}
		// Drops repeated bookmarks, as judged by BookMark's equals and hashCode, keeping the first
		// occurrence of each and the original order.
		bookMarkList = new ArrayList<BookMark>(new LinkedHashSet<BookMark>(bookMarkList));
		if (bookMarkMenu != null) {
			// The items are disposed and rebuilt so the menu always matches the list. Each new
			// item opens its bookmark's URL through openAddress.
			for (MenuItem item : bookMarkMenu.getItems()) {
				item.dispose();
			}
			for (final BookMark bookMark : bookMarkList) {
				MenuItem item = new MenuItem(bookMarkMenu, SWT.PUSH);
				item.setText(bookMark.getName());
				item.setImage(bookMark.getImage());
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						openAddress(new URLDialogDataElement(bookMark.getUrl()));
					}
				});
			}
		}
	}

	/**
	 * Makes the toolbar: back, forward, up, new directory, refresh and bookmarks, in this order.
	 */
	protected ToolBar createToolBar(Composite parent) {
		final ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		addToolItem(toolBar, SWT.PUSH, images.getImage(ISharedImages.IMG_TOOL_BACK), "Back", new Runnable() { //$NON-NLS-1$
			@Override
			public void run() {
				// history.back returns null at the start of the history, and show ignores that
				// null.
				show(history.back());
			}
		});
		addToolItem(toolBar, SWT.PUSH, images.getImage(ISharedImages.IMG_TOOL_FORWARD), "Forward", new Runnable() { //$NON-NLS-1$
			@Override
			public void run() {
				show(history.forward());
			}
		});
		addToolItem(toolBar, SWT.PUSH, images.getImage(ISharedImages.IMG_TOOL_UP), "Up", new Runnable() { //$NON-NLS-1$
			@Override
			public void run() {
				// Enters the parent of the place shown, through the listing. Nothing happens when
				// no model is shown or the model has no parent.
				URLResource parentResource = getModel() == null ? null : getModel().getParent();
				if (parentResource != null) {
					browserPanel.enter(parentResource);
				}
			}
		});
		addToolItem(toolBar, SWT.PUSH, images.getImage(ISharedImages.IMG_OBJ_FOLDER), "New directory", new Runnable() { //$NON-NLS-1$
			@Override
			public void run() {
				InputDialog dialog = new InputDialog(getShell(), "New directory", "Name", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// The order of the conditions matters: the dialog opens only while a model is
				// shown, and mkDir runs only on OK. The listing is refreshed only when mkDir
				// reports success.
				if (getModel() != null && dialog.open() == Window.OK && getModel().mkDir(dialog.getValue())) {
					browserPanel.refresh();
				}
			}
		});
		addToolItem(toolBar, SWT.PUSH, images.getImage(ISharedImages.IMG_ELCL_SYNCED), "Refresh", new Runnable() { //$NON-NLS-1$
			@Override
			public void run() {
				browserPanel.refresh();
			}
		});
		// A pop-up menu belongs to the shell. Its items are filled in by refreshBookMarks.
		bookMarkMenu = new Menu(parent.getShell(), SWT.POP_UP);
		// No action is passed, so addToolItem attaches no listener; the listener below shows the
		// menu instead.
		final ToolItem bookMarks = addToolItem(toolBar, SWT.DROP_DOWN, bookMarkImage, "Bookmarks", null); //$NON-NLS-1$
		bookMarks.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Rectangle bounds = bookMarks.getBounds();
				// The menu is placed in display coordinates, so the item's lower-left corner is
				// converted from toolbar coordinates. For example, bounds (40, 0, 24, 22) place
				// the menu at toolbar point (40, 22).
				Point location = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
				bookMarkMenu.setLocation(location);
				bookMarkMenu.setVisible(true);
			}
		});
		return toolBar;
	}

	private static ToolItem addToolItem(ToolBar toolBar, int style, Image image, String toolTip, final Runnable action) {
		ToolItem item = new ToolItem(toolBar, style);
		item.setImage(image);
		item.setToolTipText(toolTip);
		// A null action leaves the item with no listener, for items that handle selection
		// themselves.
		if (action != null) {
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					action.run();
				}
			});
		}
		return item;
	}

	private IResourceModel getModel() {
		return virtualBrowser == null ? null : virtualBrowser.getResourceModel();
	}

	private void show(URLDialogDataElement element) {
		// Ignores the null returned when there is nowhere to go, and does nothing while no model
		// is shown.
		if (element != null && getModel() != null) {
			openAddress(element);
		}
	}

	/**
	 * Makes the listing in the composite and forwards its events to the panel's listeners.
	 */
	protected void initBrowser(Composite composite) {
		browserPanel = new CBrowserPanel(composite, SWT.NONE, false);
		browserPanel.addFileListener(new ResourceAdapter() {
			@Override
			public void selectionChanged(URLDialogDataElement[] elements) {
				fireSelectionChanged(elements);
			}

			@Override
			public void resourceSelected(URLDialogDataElement[] elements) {
				fireResourceSelected(elements);
			}

			@Override
			public void directoryChanged(URLDialogDataElement element) {
				// Moves made inside the listing update the field, the listeners and the history.
				// History skips the address when it equals its current entry.
				addressCombo.setText(element.getURLDataInfered());
				fireDirectoryChanged(element);
				history.addHistoryElement(element);
			}
		});
		// Lets the listing ask the panel, including any subclass override of canHandleAddress,
		// whether an address is handled here.
		browserPanel.addDispatchListener(new URLDispatchHandler() {
			@Override
			public boolean canHandleAddress(URLDialogDataElement element) {
				return BaseResourcePanel.this.canHandleAddress(element);
			}
		});
	}
}
