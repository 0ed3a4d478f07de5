package com.tordarel.gui.editors.mapping.modular;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the source tree of a mapping editor.
 */
public interface SourceContentProvider extends ITreeContentProvider {

	/**
	 * Whether the element can be mapped to a target.
	 */
	public boolean canDrag(Object element);
}
