/*
 * Builds a two-pane editor for a tree writer's mapping. The left tree lists the input ports and
 * their fields as a drag source. The right side holds a toolbar, the mapping tree and a property
 * sheet, all supplied by the writer's contribution. A refresher handed to the contribution
 * validates again and redraws after every edit. On OK the mapping is written back to XML, and only
 * then does the result text change.
 */
package com.tordarel.gui.jface.dialogs;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.InputMetadataModel;
import com.tordarel.gui.InputMetadataModel.InputPort;
import com.tordarel.gui.MappingEditPartFactory;
import com.tordarel.gui.MappingEditorContribution;
import com.tordarel.gui.model.ETLComponent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.aldetec.metadata.DataFieldMetadata;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Edits the mapping of a tree writer (JSON, map, bean writers): the component's input ports and
 * their fields, dragged onto the tree of the written elements; the tree's actions, labels and
 * property sheet come from the writer's contribution. The result is the mapping as XML.
 */
public class JsonWriterDialog extends Dialog {

	private final String title;
	private final ETLComponent component;
	private final MappingEditorContribution contribution;
	private final List<InputPort> inputPorts;
	/**
	 * The working model edited in place by the contribution's actions, drops and property sources.
	 * It is never null, because an unreadable mapping is replaced by an empty one.
	 */
	private TreeWriterMapping mapping;
	/**
	 * Starts as the text passed in, so a cancelled dialog returns the original mapping unchanged.
	 */
	private String resultText;
	private TreeViewer tree;
	private PropertySheetPage properties;
	/**
	 * Shared by the label provider, the property sources and the refresher, so every view shows
	 * the same validation results.
	 */
	private AbstractMappingValidator validator;

	/**
	 * @param parentShell the parent
	 * @param title title of the dialog
	 * @param text the mapping as XML
	 * @param component the writer
	 * @param context unused
	 * @param sortKeys the sort keys of sorted input, or null
	 * @param recordCount whether the number of records written is limited
	 * @param singleRecordPerFile whether a file holds one record
	 * @param singleRecord whether one record is written
	 * @param contribution the writer's part of the editor
	 */
	public JsonWriterDialog(Shell parentShell, String title, String text, ETLComponent component, Object context, String sortKeys,
			boolean recordCount, boolean singleRecordPerFile, boolean singleRecord, MappingEditorContribution contribution) {
		super(parentShell);
		// Adds resizing and maximising to the dialog's default shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		this.title = title;
		this.component = component;
		this.contribution = contribution;
		this.inputPorts = InputMetadataModel.getInputPorts(component);
		this.resultText = text;
		try {
			// An unparsable mapping is logged and replaced by an empty one, so the dialog still
			// opens. On OK that empty mapping would then replace the text that could not be read.
			mapping = TreeWriterMapping.fromXml(text);
		} catch (Exception e) {
			GuiPlugin.logErrorMessage("Mapping can't be read", e); //$NON-NLS-1$
			mapping = new TreeWriterMapping();
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		SashForm sash = new SashForm(area, SWT.HORIZONTAL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 800;
		data.heightHint = 500;
		sash.setLayoutData(data);
		createInputTree(sash);

		Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout());
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		toolBar.createControl(right);
		SashForm mappingSash = new SashForm(right, SWT.VERTICAL);
		mappingSash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Whether several mapping nodes can be selected at once is decided by the contribution.
		tree = new TreeViewer(mappingSash, SWT.BORDER | (contribution.isMultiSelectAllowed() ? SWT.MULTI : SWT.SINGLE));
		MappingTagger tagger = new MappingTagger(mapping);
		// The validator is given each port's metadata keyed by the port index, for example port 0
		// maps to its record metadata.
		Map<Integer, Object> ports = new HashMap<Integer, Object>();
		for (InputPort port : inputPorts) {
			ports.put(Integer.valueOf(port.getIndex()), port.getMetadata());
		}
		validator = contribution.createMappingValidator(ports, false);
		// Validation runs before the label provider is set, so the first drawing already shows the
		// results.
		validator.validate(mapping);
		tree.setContentProvider(contribution.createContentProvider());
		tree.setLabelProvider(contribution.createLabelProvider(validator, tagger));
		tree.setInput(mapping);
		tree.expandAll();
		// The contribution is initialised only after the tree has its input, so it can work on
		// populated items.
		contribution.initialize(tagger, tree);
		contribution.buildToolBar(toolBar);
		toolBar.update(true);
		MenuManager menu = new MenuManager();
		// The menu is emptied before each showing and rebuilt by the contribution from the current
		// selection.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> contribution.buildContextMenu(manager, tree.getSelection()));
		tree.getControl().setMenu(menu.createContextMenu(tree.getControl()));
		Transfer[] transfers = {LocalSelectionTransfer.getTransfer()};
		ViewerDropAdapter drops = contribution.createDropAdapter(tree, tagger, inputPorts);
		// A null drop adapter means the writer takes no drops, and the tree then has no drop
		// support at all.
		if (drops != null) {
			tree.addDropSupport(DND.DROP_MOVE | DND.DROP_COPY, transfers, drops);
		}
		if (contribution.supportsReorder()) {
			// Reordering works by dragging within the mapping tree itself, using the same local
			// selection transfer as drops from the input tree.
			addDragSupport(tree);
		}
		tree.getControl().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				contribution.handleKeyPressed(e, tree.getSelection());
			}
		});

		// The edit part factory serves as the property source provider, so the sheet shows
		// properties of the selected mapping node.
		MappingEditPartFactory sources = contribution.createEditPartFactory(validator, tagger, inputPorts, mapping);
		properties = new PropertySheetPage();
		properties.setPropertySourceProvider(sources);
		properties.createControl(mappingSash);
		// Action states and the property sheet follow every selection change, and they are set
		// once below for the initial selection.
		tree.addSelectionChangedListener(event -> {
			contribution.updateActionStates(event.getSelection(), toolBar);
			properties.selectionChanged(null, event.getSelection());
		});
		contribution.updateActionStates(tree.getSelection(), toolBar);
		// The contribution calls this after changing the mapping. It validates again, redraws,
		// expands all nodes and refreshes actions and properties, in that order, so labels and
		// states reflect the new validation.
		contribution.setRefresher(() -> {
			validator.validate(mapping);
			tree.refresh();
			tree.expandAll();
			contribution.updateActionStates(tree.getSelection(), toolBar);
			properties.selectionChanged(null, tree.getSelection());
		});
		// The input tree takes a third of the width, and the mapping side takes the rest.
		sash.setWeights(new int[] {1, 2});
		// On the mapping side, the tree takes three quarters of the height above the property
		// sheet.
		mappingSash.setWeights(new int[] {3, 1});
		return area;
	}

	/**
	 * The input is the list of ports. Ports are the roots and their record fields are the
	 * children, so the tree is two levels deep.
	 */
	private void createInputTree(Composite parent) {
		TreeViewer inputs = new TreeViewer(parent, SWT.BORDER | SWT.MULTI);
		inputs.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				return element instanceof InputPort ? ((InputPort) element).getMetadata().getFields() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				// No parent is reported. The tree is only set and expanded as a whole, so no
				// lookup by child is needed.
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return element instanceof InputPort;
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		inputs.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Fields show their name, and ports show their toString text.
				return element instanceof DataFieldMetadata ? ((DataFieldMetadata) element).getName() : element.toString();
			}
		});
		inputs.setInput(inputPorts);
		inputs.expandAll();
		addDragSupport(inputs);
	}

	/**
	 * Both trees share this drag source. At drag start it puts the viewer's selection into
	 * LocalSelectionTransfer, where the drop adapter reads it, so the dragged items never leave
	 * the application.
	 */
	private static void addDragSupport(final TreeViewer viewer) {
		viewer.addDragSupport(DND.DROP_MOVE | DND.DROP_COPY, new Transfer[] {LocalSelectionTransfer.getTransfer()}, new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
			}
		});
	}

	@Override
	protected void okPressed() {
		// Serialising happens before the dialog closes. On any failure an error dialog is shown,
		// the dialog stays open, and resultText keeps its previous value.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			mapping.toXml(out);
			// The bytes written by toXml are decoded as UTF-8.
			resultText = out.toString(StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			MessageDialog.openError(getShell(), title, e.toString());
			return;
		}
		super.okPressed();
	}

	/**
	 * @return the mapping as XML, as edited when OK was pressed
	 */
	public String getResultText() {
		return resultText;
	}
}
