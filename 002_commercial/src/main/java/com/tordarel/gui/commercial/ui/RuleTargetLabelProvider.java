package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class RuleTargetLabelProvider extends ColumnLabelProvider {

	final TransitionEditor owner;

	RuleTargetLabelProvider(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		NamedIndex ss = (NamedIndex) element;
		if (ss.index == Integer.MAX_VALUE)
			return "Let selector decide";
		if (ss.index == -2)
			return "Flush and finish";
		if (ss.index == -1)
			return "Fail";
		return owner.stateModel.describeStateAt(ss.index);
	}

	@Override
	public Image getImage(Object element) {
		NamedIndex ss = (NamedIndex) element;
		if (ss.index >= 0 && ss.index < owner.stateModel.getStates().size())
			return null;
		else if (ss.index == Integer.MAX_VALUE || ss.index == -2 || ss.index == -1)
			return null;
		else
			return IconRegistry.getImage("icons/error.gif");
	}

}
