/*
 * Feeds a tree viewer from TreeNode objects by handing questions about children, parent and
 * draggability to the nodes themselves. The input element is also a TreeNode, and its children
 * become the roots.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.SourceContentProvider;

class NodeContentProvider implements SourceContentProvider {

    final EmailMappingDialog dialog;

    NodeContentProvider(EmailMappingDialog emailmappingdialog) {
        super();
        dialog = emailmappingdialog;
    }

    @Override
    public Object[] getChildren(Object element) {
        TreeNode node = ((TreeNode) element);
        return node.getChildren();
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof TreeNode) {
            TreeNode node = ((TreeNode) element);
            return node.getParent();
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Any non-null array counts as having children, even an empty one; the base TreeNode
        // returns null and so is a leaf.
        TreeNode node = ((TreeNode) element);
        return node.getChildren() != null;
    }
    
    @Override
    public boolean canDrag(Object element) {
        TreeNode node = ((TreeNode) element);
        return node.isDraggable();
    }

    @Override
    public Object[] getElements(Object inputElement) {
        TreeNode node = ((TreeNode) inputElement);
        return node.getChildren();
    }
}
