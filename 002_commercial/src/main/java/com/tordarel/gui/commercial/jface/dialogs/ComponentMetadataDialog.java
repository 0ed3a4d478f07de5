/*
 * Provides a modal, resizable text editor dialog. When it is built with a component, a tree of
 * that component's input metadata sits beside the editor. Selecting in that tree is handled by
 * InsertExpressionListener, and plain text dropped onto the editor is handled by FieldDropAdapter.
 * insertText replaces the current selection with given text and then selects what it inserted. A
 * Generate drop-down offers a custom item, and close deletes any temp file recorded in
 * tempFileUri.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.MetadataTree;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.IExtendedMetadataProvider;
import com.tordarel.gui.jface.dialogs.TextEditorDialog;
import com.tordarel.gui.jface.dialogs.TextEditorDialog.DialogStyle;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * 
 * A text editor dialog with a tree of the component's input metadata whose fields
 * can be inserted into the edited text. 
 *
 */
public class ComponentMetadataDialog extends TextEditorDialog {
	
	/**
	 * Each prefix and suffix pair is placed around a name to build a sequence, variable or lookup
	 * expression.
	 */
	public static final String SEQUENCE_PREFIX = "sequence("; //$NON-NLS-1$
	public static final String SEQUENCE_SUFFIX = ").next"; //$NON-NLS-1$
	public static final String VARIABLE_PREFIX = "${"; //$NON-NLS-1$
	public static final String VARIABLE_SUFFIX = "}"; //$NON-NLS-1$
	public static final String LOOKUP_PREFIX = "lookup("; //$NON-NLS-1$
	public static final String LOOKUP_SUFFIX = ",?).?"; //$NON-NLS-1$

	/**
	 * Never null after construction, because a null argument is replaced by an empty list.
	 * targetFields, in contrast, may stay null.
	 */
	List sourceFields;
	List targetFields;

	/**
	 * Holds a URI string rather than a path. When it is set, close deletes the file it points to.
	 */
	private String tempFileUri;
	private IExtendedMetadataProvider metadataProvider;
	private ETLGraph graph;
	ETLComponent component;
	IPropertySource sourceProperties;
	
	public ComponentMetadataDialog(Shell parentShell, String title, String message, List sourceFields, QName targetFields)
	{
		// A single QName becomes a one-element list. A null stays null, which keeps the Generate
		// item disabled.
		this(
				parentShell, 
				title, 
				message, 
				sourceFields, 
				targetFields == null ? null : Collections.singletonList(targetFields));
	}

	public ComponentMetadataDialog(Shell parentShell, String title, String message, List sourceFields, List targetFields) {
		super(parentShell, title, message, null);
		this.sourceFields = sourceFields == null ? new ArrayList() : sourceFields;
		this.targetFields = targetFields;
		
		graph = null; 

		setDialogStyle(DialogStyle.DEFAULT);
	}
	
	public ComponentMetadataDialog(Shell parentShell, 
									ETLComponent component, 
									String title, 
									String message, 
									List sourceFields, 
									QName targetFields, 
									IPropertySource sourceProperties)
	{
		this(
				parentShell, 
				component, 
				title, 
				message, 
				sourceFields, 
				targetFields == null ? null : Collections.singletonList(targetFields), 
				sourceProperties);
	}

	/**
	 * The component must not be null, since its graph and metadata provider are read right after
	 * the base constructor runs.
	 */
	public ComponentMetadataDialog(Shell parentShell, 
									ETLComponent component, 
									String title, 
									String message, 
									List sourceFields, 
									List targetFields, 
									IPropertySource sourceProperties)
	{
		this(parentShell, title, message, sourceFields, targetFields);
		graph = component.getGraph();
		metadataProvider = new ComponentMetadataProvider(component, null);
		this.component = component;
		this.sourceProperties = sourceProperties;
	}

	@Override
	protected void createExtendedArea(Composite parent) {
		super.createExtendedArea(parent);
		
		Composite toolbarComposite = new Composite(parent, SWT.NONE);
		toolbarComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		toolbarComposite.setLayout(new GridLayout(1, false));

		ToolBar toolBar = new ToolBar(toolbarComposite, SWT.FLAT );
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false ));

		final ToolItem tltmGenerate = new ToolItem(toolBar, SWT.DROP_DOWN);
		tltmGenerate.setText(JFaceDialogsMessages.WSRequestStructureEditorDialog_generate);
		// For example, with no source fields, or with a null or empty target list, the item is
		// greyed out, so neither its drop-down nor its listener can be used.
		tltmGenerate.setEnabled(!sourceFields.isEmpty() && targetFields != null && targetFields.size() != 0);
		
		final Menu menu = new Menu(toolBar);
		
		MenuItem miCustom = new MenuItem(menu, SWT.PUSH);
		miCustom.setText(JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_custom);
		miCustom.addSelectionListener(new ValueSelectionListener(this, parent));
		
		// The listener receives the menu holding the custom item, so a click on the drop-down
		// arrow can show it.
		tltmGenerate.addSelectionListener(new GenerateRequestListener(this, menu, parent));		
		
	}

	protected boolean isEditorResizable() {
		return true;
	}
	
	protected void createEditorArea(Composite parent) {
		// Reads the input metadata through metadataProvider, which only the component-taking
		// constructors set. Without it, no metadata tree is shown.
		if (metadataProvider != null) {
			MetadataTree metadataTree = new MetadataTree(
					parent, 
					graph, 
					metadataProvider.getInMetadata().toEngineMetadataList(), 
					2);		
			metadataTree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			linkTreeSelection(textViewer, metadataTree.getTreeViewer());
		}

		// The editor accepts copy and move drops of plain text only.
		int operations = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = new Transfer[] {TextTransfer.getInstance()};
		
		DropTarget target = new DropTarget(textViewer.getControl(), operations);
		target.setTransfer(transferTypes);
		target.addDropListener(new FieldDropAdapter(this));
	}

	protected boolean isModal() {
		return true;
	}
	
	@Override
	public boolean close() {
		// remove any temp file created for input for parsing
		if (tempFileUri != null) {
			try {
				// The result of delete is ignored, and a malformed URI is swallowed, so closing
				// always goes ahead.
				new File(new URI(tempFileUri)).delete();
			} catch (URISyntaxException e) {
				// ignore
			}
		}
		
		return super.close();
	}

	/**
	 * Replaces the current selection of the viewer with the given text.
	 * @param viewer
	 * @param text
	 */
	
	public void insertText(TextViewer viewer, String text) {
		String oldText = viewer.getDocument().get();
		Point selectedRange = viewer.getSelectedRange();
		// The pattern matches "$", optional digits, a dot, then anything. For example, "$0.name"
		// is inserted as "$name".
		if (text.matches("\\$[0-9]*?\\..*")) {//$NON-NLS-1$
			// drop the port number, keep "$" and the field name
			viewer.getDocument().set(oldText.substring(0, selectedRange.x) + "$" + text.substring(text.indexOf('.') + 1) +  oldText.substring(selectedRange.x + selectedRange.y)); //$NON-NLS-1$
			// text is reassigned so that the selection set below covers the shortened text, not
			// the original.
			text = "$" + text.substring(text.indexOf('.') + 1); //$NON-NLS-1$
		} else {
			viewer.getDocument().set(oldText.substring(0, selectedRange.x) + text +  oldText.substring(selectedRange.x + selectedRange.y));
		}
		
		// For example, with the document "abXYcd", selection x=2, y=2 and text "$1.id", the
		// document becomes "ab$idcd" and the selection is offset 2, length 3.
		viewer.setSelectedRange(selectedRange.x, text.length());
	}
	
	private void linkTreeSelection(TextViewer txt, TreeViewer tree) {
		// The listener is attached to the underlying Tree widget, so each selection event in the
		// tree reaches the text viewer.
		tree.getTree().addSelectionListener(new InsertExpressionListener(this, txt, tree));
	}
		
}
