package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.MappingEditor;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Listener for removal of field mappings.
 */
class RemoveMappingSelectionListener implements SelectionListener {
	private MappingEditor editor;
	private MappingCategoryRoot mappingModel;
	final EmailMappingDialog owner;
	
	public RemoveMappingSelectionListener(EmailMappingDialog owner, MappingEditor editor, MappingCategoryRoot mappingModel) {
		this.owner = owner;
		this.editor = editor;
		this.mappingModel = mappingModel;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only the first selected source element is removed, and only if it is a
		// DraggableTreeNode. The editor is then refreshed so the removal shows.
		Object sourceObject = ((IStructuredSelection) editor.getSourceSelection()).getFirstElement();
		if (sourceObject instanceof DraggableTreeNode) {
			mappingModel.removeUserField((DraggableTreeNode) sourceObject);
			editor.refresh();
		}
	}

}
