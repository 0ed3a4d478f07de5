package com.tordarel.gui.hadoop;

import org.eclipse.jface.action.Action;

/*package private*/class HadoopConnectionUrlAction extends Action {

	final HadoopConnectionComposite outer;

	HadoopConnectionUrlAction(HadoopConnectionComposite outer) {
		super();
		this.outer = outer;
	}

	/**
	 * Removes the libraries selected in the owning composite.
	 */
	public void run() {
		outer.removeLibrary();
	}
}
