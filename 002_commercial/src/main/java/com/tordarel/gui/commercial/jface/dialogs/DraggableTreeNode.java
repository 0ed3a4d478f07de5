/*
 * Leaf node for EmailMappingDialog trees that can be dragged and carries a label and an explicitly
 * set parent.
 */
package com.tordarel.gui.commercial.jface.dialogs;

class DraggableTreeNode extends TreeNode {

    final EmailMappingDialog dialog;

    /**
     * Null until setParent is called; the content provider returns it as this node's parent.
     */
    private TreeNode parent;

    public DraggableTreeNode(EmailMappingDialog emailmappingdialog, String name) {
        super(emailmappingdialog);
        dialog = emailmappingdialog;
        setLabel(name);
    }
    
    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

}
