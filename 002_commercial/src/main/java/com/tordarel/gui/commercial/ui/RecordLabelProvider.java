/*
 * Labels NamedIndex entries of a TransitionEditor column. An entry with a null name is the default
 * one and is shown in gray as "default". A named entry gets an error icon when the owner's state
 * model rejects its condition.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

class RecordLabelProvider extends ColumnLabelProvider {
	final TransitionEditor owner;
	
	RecordLabelProvider(TransitionEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		NamedIndex ni = (NamedIndex) element;
		return (ni.name == null) ? "default" : ni.name;
	}

	@Override
	public Color getForeground(Object element) {
		NamedIndex ni = (NamedIndex) element;
		return (ni.name == null)  ? TransitionEditor.grayColor :  null;
	}
	
	@Override
	public Image getImage(Object element) {
		NamedIndex ni = (NamedIndex) element;
		// The default entry is never validated; a named entry is wrapped in a TransitionCondition
		// for the owner before it is checked.
		if (ni.name != null && !owner.stateModel.validateExpression(new TransitionCondition(owner, ni))) {
			return IconRegistry.getImage("icons/error.gif");
		}
		return super.getImage(element);
	}

}
