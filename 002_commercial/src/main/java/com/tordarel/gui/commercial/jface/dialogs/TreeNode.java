/*
 * Base node for EmailMappingDialog trees. By default a node is not draggable and has no children
 * and no parent. It shows its label through toString, and the label is null until setLabel is
 * called.
 */
package com.tordarel.gui.commercial.jface.dialogs;

abstract class TreeNode {

    final EmailMappingDialog dialog;

    String label;

    TreeNode(EmailMappingDialog emailmappingdialog) {
        super();
        dialog = emailmappingdialog;
        label = null;
    }

    @Override
    public String toString() {
        return label;
    }
    
    boolean isDraggable() {
        return false;
    }

    Object[] getChildren() {
        return null;
    }

    Object getParent() {
        return null;
    }

    void setLabel(String label) {
        this.label = label;
    }

}
