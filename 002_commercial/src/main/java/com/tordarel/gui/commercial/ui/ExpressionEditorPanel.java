/*
 * Edits one ExpressionSource at a time in an expression editor and writes changes back to it. Text
 * is loaded into a fresh Document whose modification stamp is remembered. pushEdits compares that
 * stamp with the document's current one, and only when they differ copies the text into the source
 * and refreshes it. setExpression pushes pending edits to the old source before loading the new
 * one. With no source the editor is emptied and made read-only, and an error label shows the
 * editor's first error.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MappingMetadataProvider;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.editors.ctl.ExpressionEditor;
import com.tordarel.gui.utils.IconRegistry;

import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.aldetec.ctl.ErrorMessage;

/**
 * Panel with an expression editor for the currently assigned expression.
 */
public class ExpressionEditorPanel extends Composite 
{
	private CLabel titleLabel;
	private CLabel errorLabel;
	private ExpressionEditor expressionEditor;
	private ExpressionSource expression;
	/**
	 * Stamp of the document as last loaded or pushed; a different current stamp means the text has
	 * been edited since.
	 */
	private long modificationStamp;
	
	public ExpressionEditorPanel(Composite parent, StateMachineModel model) 
	{
		super(parent, SWT.NONE);

		setLayout(new GridLayout(1, false));
		
		Group group = new Group(this, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		group.setText("Expression editor");
		group.setLayout(new GridLayout(2, false));
		
		titleLabel = new CLabel(group, SWT.NONE);
		// The title and the editor span both grid columns; the error label takes one cell below
		// them.
		titleLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 2, 1));
		
		expressionEditor = new ExpressionEditor(group, "", null, true, new MappingMetadataProvider(model), model.getComponent().getGraph(), true, SWT.NONE, model.getCharset());
		expressionEditor.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		expressionEditor.addChangeListener(new ExpressionChangeListener(this));
		expressionEditor.getTextWidget().addFocusListener(new ExpressionFocusListener(this));
		
		errorLabel = new CLabel(group, SWT.NONE);
		errorLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
		errorLabel.setImage(IconRegistry.getImage("icons/error.gif"));
		errorLabel.setVisible(false);
		
		// No expression is set yet, so pushEdits does nothing and refreshEditor clears the editor;
		// the panel starts read-only, titled "none".
		setExpression(null);
	}

	/**
	 * Assigns changes from the current editor content into the edited expression.
	 * Must be called before switching to another expression / clearing the editor.
	 */
	final void pushEdits()
	{
		// expression never assigned -> nothing to assign
		if(expression == null)
			return;
		
		long oldStamp = modificationStamp;
		// This runs only once an expression is set, and by then this class has installed a jface
		// Document, so the cast holds.
		long newStamp = ((Document)expressionEditor.getDocument()).getModificationStamp();

		// editor contents changed -> propagate changes
		if(newStamp != oldStamp) {
			expression.setValue(expressionEditor.getDocument().get());
			// Recording the new stamp stops a second call without further typing from writing the
			// same text again.
			modificationStamp = newStamp;
			expression.refresh();
		}
	}
	
	public void setExpression(ExpressionSource expression)
	{
		// An equal expression is not pushed: its stored value is reloaded, which replaces any
		// editor text not yet pushed, and the title and snippet stay as they are.
		if(this.expression != null && this.expression.equals(expression)) {
			Document document = new Document(this.expression.getValue());
			modificationStamp = document.getModificationStamp();
			expressionEditor.setDocument(document, new AnnotationModel());
			return;
		}
		
		// This must run before the field changes, so that pending edits go to the previous
		// expression.
		pushEdits();

		this.expression = expression;
		refreshEditor();
	}
	
	public ExpressionSource getExpression()
	{
		return expression;
	}

	/**
	 * Refresh the ExpressionEditor using the current expression.
	 */
	public void refreshEditor() 
	{
		if(expression == null) {
			clearEditor();
		}
		else {
			expressionEditor.setEditorSnippet(expression.getEditorSource());
			Document document = new Document(expression.getValue());
			// Storing the new document's stamp means pushEdits sees no change until the text is
			// edited.
			modificationStamp = document.getModificationStamp();
			expressionEditor.setDocument(document, new AnnotationModel());
			expressionEditor.setEditable(true);
			
			titleLabel.setText("Expression: " + expression.getTitle());
			titleLabel.getParent().layout();
			// Tells the layout that the title label's size may have changed.
			changed(new Composite[]{titleLabel});
		}
	}
	
	/**
	 * Called when no expression is selected.
	 * Empties the editor, resets the title and updates the layout. 
	 */
	private void clearEditor()
	{
		expressionEditor.setEditorSnippet(null);
		expressionEditor.setDocument(new Document(""), new AnnotationModel());
		expressionEditor.setEditable(false);
		
		titleLabel.setText("Expression: none");
		titleLabel.getParent().layout();
		
		changed(new Composite[]{titleLabel});
	}
	
	final void updateErrorLabel()
	{
		List errorMessages = expressionEditor.getErrorMessages();
		
		// A null or empty list hides the label; with three messages only the first is shown, right
		// after "Error:".
		if(errorMessages != null && !errorMessages.isEmpty()) {
			ErrorMessage firstError = (ErrorMessage)errorMessages.get(0);
			String errorSummary = "Error:" + firstError.getErrorMessage();
			errorLabel.setText(errorSummary);
			errorLabel.setVisible(true);
		}
		else {
			errorLabel.setVisible(false);
		}

		errorLabel.getParent().layout();
		changed(new Composite[]{errorLabel});
	}
	
	public Object getValue() 
	{
		// Null when no expression is assigned; otherwise whatever the expression reports as its
		// selected item.
		return expression == null ? null : expression.getSelectedItem();
	}
	
	public StyledText getTextWidget() 
	{
		return expressionEditor.getTextWidget();
	}
}
