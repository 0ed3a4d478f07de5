/*
 * Supplies labels and a fixed title for a tree of bean properties, where tree nodes and tree items
 * each report their own label.
 */
package com.tordarel.gui.commercial.editors.tree.reader.bean;

import com.tordarel.gui.BeanTreeItem;
import com.tordarel.gui.BeanTreeNode;
import com.tordarel.gui.editors.tree.reader.TreeLabelProvider;

public class BeanTreeLabelProvider implements TreeLabelProvider {

	@Override
	public String getLabel(Object element) {
		if (element instanceof BeanTreeNode) {
			return ((BeanTreeNode) element).getLabel();
		}
		else if (element instanceof BeanTreeItem) {
			return ((BeanTreeItem) element).getLabel();
		}
		// Elements of any other type get no label.
		return null;
	}

	@Override
	public String getTitle() {
		return "Bean properties"; //$NON-NLS-1$
	}

}
