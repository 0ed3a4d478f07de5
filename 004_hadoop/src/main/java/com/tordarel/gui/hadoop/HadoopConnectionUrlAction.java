package com.tordarel.gui.hadoop;

import java.net.MalformedURLException;

import org.eclipse.jface.action.Action;

/*package private*/class HadoopConnectionUrlAction extends Action {

	final HadoopConnectionComposite outer;

	HadoopConnectionUrlAction(HadoopConnectionComposite outer) {
		super();
		this.outer = outer;
	}

	/**
	 * A MalformedURLException from removal is dropped, so the action never reports it.
	 */
	public void run() {
		try {
			outer.removeLibrary();
		} catch (MalformedURLException e2) {
			// ignore
		}
	}
}
