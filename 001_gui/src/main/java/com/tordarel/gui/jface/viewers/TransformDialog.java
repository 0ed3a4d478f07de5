/*
 * Shows the input and output ports of a mapping model as two trees above a free CTL text field,
 * keeping the text member in step with that field. The dialog passes itself as FieldsSelectable to
 * the tree label providers, and every text change refreshes both trees, so anything shown from
 * isFieldSelected follows the typing. Mapping inserts an assignment into the text. Adding a field
 * extends both the engine metadata and the model of an editable output port. After OK the caller
 * reads the final text with getText.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortLabelProvider;
import com.tordarel.gui.editors.transform.PortTreeLabelProviderProvider;
import com.tordarel.gui.editors.transform.model.FieldTE;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.editors.transform.model.TransformMappingModelTE;
import com.tordarel.gui.editors.transform.model.VisualNode;
import com.tordarel.gui.model.FieldMetadata;

import java.util.List;
import java.util.regex.Pattern;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The transform editor: input ports left, output ports right, the CTL text below. "Map" (or a
 * double click on an output field) writes an assignment of the selected input field to the output
 * field; "Add field" adds a field to a selected editable output port.
 */
class TransformDialog extends Dialog implements FieldsSelectable {

	private final String title;
	private final TransformMappingModelTE model;
	private final PortTreeLabelProviderProvider labelProviders;
	private String text;
	private Text textWidget;
	private TreeViewer inputViewer;
	private TreeViewer outputViewer;

	TransformDialog(Shell parentShell, String title, TransformMappingModelTE model, String text, PortTreeLabelProviderProvider labelProviders) {
		super(parentShell);
		// RESIZE and MAX are added to the inherited style, and configureShell then sets a starting
		// size of 900 by 650.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		this.title = title;
		this.model = model;
		this.text = text;
		this.labelProviders = labelProviders;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
		shell.setSize(900, 650);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		SashForm trees = new SashForm(area, SWT.HORIZONTAL);
		GridData treesData = new GridData(GridData.FILL_BOTH);
		// the trees scroll: however many fields they hold, they share the room with the text
		treesData.heightHint = 200;
		trees.setLayoutData(treesData);
		inputViewer = createTree(trees, model.getInputPorts(), true);
		outputViewer = createTree(trees, model.getOutputPorts(), false);

		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(2, false));
		Button map = new Button(buttons, SWT.PUSH);
		map.setText(GraphEditor.getResources().createText("TransformDialog.Map", "Map").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		map.addListener(SWT.Selection, (Event e) -> mapSelected());
		Button addField = new Button(buttons, SWT.PUSH);
		addField.setText(GraphEditor.getResources().createText("TransformDialog.AddField", "Add field").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		addField.addListener(SWT.Selection, (Event e) -> addField());
		// A double click on an output field does the same as the Map button, using the current
		// input selection.
		outputViewer.addDoubleClickListener(e -> mapSelected());

		textWidget = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData textData = new GridData(GridData.FILL_BOTH);
		textData.heightHint = 200;
		textWidget.setLayoutData(textData);
		// The text is set before the modify listener is attached, so the starting text causes no
		// refresh.
		textWidget.setText(text);
		textWidget.addModifyListener(e -> {
			// isFieldSelected, mapSelected, addAssignment and getText all read this member rather
			// than the widget, and the member outlives the widget after the dialog closes.
			text = textWidget.getText();
			inputViewer.refresh();
			outputViewer.refresh();
		});
		return area;
	}

	private TreeViewer createTree(Composite parent, PortTE[] ports, boolean input) {
		TreeViewer viewer = new TreeViewer(parent, SWT.BORDER | SWT.SINGLE);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object inputElement) {
				// The viewer's input is the PortTE array itself, so the ports are the roots.
				return (Object[]) inputElement;
			}

			public Object[] getChildren(Object parentElement) {
				// Only VisualNode elements have children; anything else is a leaf.
				return parentElement instanceof VisualNode ? ((VisualNode) parentElement).getVisualChildren().toArray() : new Object[0];
			}

			public Object getParent(Object element) {
				// Only fields report a parent, so ports are treated as roots whenever the viewer
				// walks up the tree.
				return element instanceof FieldTE ? ((FieldTE) element).getVisualParent() : null;
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		IBaseLabelProvider labelProvider = null;
		if (labelProviders != null) {
			labelProvider = input ? labelProviders.getInputPortViewerLabelProvider(viewer, this)
					: labelProviders.getOutputPortViewerLabelProvider(viewer, this);
		}
		// A provider from labelProviders is used only when it is non-null for this side; otherwise
		// the default PortLabelProvider is used.
		viewer.setLabelProvider(labelProvider != null ? labelProvider : new PortLabelProvider(viewer, this));
		ColumnViewerToolTipSupport.enableFor(viewer);
		viewer.setInput(ports);
		// Level 2 expands the ports so their direct fields are visible.
		viewer.expandToLevel(2);
		return viewer;
	}

	/**
	 * The reference is quoted so its dots match literally, and the lookahead rejects a match
	 * followed by a letter, digit or underscore. The whole text is searched, so a reference inside
	 * a comment also counts as mapped.
	 */
	public boolean isFieldSelected(FieldTE field) {
		// the whole reference: $out.0.result is not mapped where only $out.0.resultURL is
		return Pattern.compile(Pattern.quote(field.getReference()) + "(?!\\w)").matcher(text).find(); //$NON-NLS-1$
	}

	private void mapSelected() {
		// Both trees allow single selection only, so the first element is the whole selection.
		Object source = ((IStructuredSelection) inputViewer.getSelection()).getFirstElement();
		Object target = ((IStructuredSelection) outputViewer.getSelection()).getFirstElement();
		// Nothing happens unless a field, not a port, is selected on both sides.
		if (source instanceof FieldTE && target instanceof FieldTE) {
			// Setting the widget's text fires the modify listener, which updates the text member
			// and refreshes the trees.
			textWidget.setText(addAssignment(text, ((FieldTE) target).getReference(), ((FieldTE) source).getReference()));
		}
	}

	/**
	 * Adds <code>target = source;</code> before the closing <code>return ALL;</code> of the
	 * transform function, or at the end when there is none.
	 */
	static String addAssignment(String ctl, String target, String source) {
		// For example, with target $out.0.a and source $in.0.a, the line is a tab, then $out.0.a =
		// $in.0.a; and a newline. It is inserted right before the tab of the last return ALL line.
		String line = "\t" + target + " = " + source + ";\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// lastIndexOf finds the final occurrence, so return ALL lines in earlier functions are
		// skipped. The match needs a leading tab, so when the return is indented differently the
		// line is appended at the end instead.
		int ret = ctl.lastIndexOf("\treturn ALL;"); //$NON-NLS-1$
		return ret < 0 ? ctl + line : ctl.substring(0, ret) + line + ctl.substring(ret);
	}

	private void addField() {
		Object selected = ((IStructuredSelection) outputViewer.getSelection()).getFirstElement();
		// A selected field leads to its parent port, and a selected port is used directly.
		PortTE port = selected instanceof FieldTE ? ((FieldTE) selected).getParentPort() : selected instanceof PortTE ? (PortTE) selected : null;
		// When no port is selected, or the port is not editable, the method returns without any
		// message.
		if (port == null || !port.isEditable()) {
			return;
		}
		InputDialog name = new InputDialog(getShell(), title, GraphEditor.getResources().createText("TransformDialog.FieldName", "Field name:").toString(), "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Cancelling, or entering an empty name, adds nothing.
		if (name.open() == Window.OK && name.getValue().length() > 0) {
			// New fields are always of STRING type, and they go into the engine metadata first.
			port.getEngineMetadata().addField(new DataFieldMetadata(name.getValue(), DataFieldType.STRING, null));
			// The field handed to the factory is the last child of the first field in the port's
			// record metadata. For example, with 5 children subList(4, 5) passes only that last
			// one.
			List<FieldMetadata> fields = port.getRecordMetadata().getMetadata().getFields().get(0).getChildFields();
			for (FieldTE field : model.getFactory().createFields(fields.subList(fields.size() - 1, fields.size()), port, model)) {
				// The field is added to the port's field list and linked as a visual child in both
				// directions, so the content provider's getChildren and getParent both see it.
				port.getFields().add(field);
				port.addVisualChild(field);
				field.setVisualParent(port);
			}
			outputViewer.refresh();
		}
	}

	/**
	 * The CTL text when the dialog was closed.
	 */
	String getText() {
		// The listener keeps this current, so it is the text as last edited, or the starting text
		// if nothing was typed.
		return text;
	}
}
