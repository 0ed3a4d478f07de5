/*
 * Action that, when run, asks the HadoopConnectionComposite given at construction to add a
 * library; it keeps no other state.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.jface.action.Action;

/**
 * Local action class at <code>HadoopConnectionComposite</code>
 * @see HadoopConnectionComposite
 */
class HadoopConnectionRunAction extends Action {
	
	final HadoopConnectionComposite outer;

	HadoopConnectionRunAction(HadoopConnectionComposite outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.addLibrary();
	}

}
