package com.tordarel.gui.commercial.graph;

/**
 * A link drawn as a selector edge.
 */
public class SelectorLink extends Link {

	/**
	 * Label is always empty, so only the tooltip carries text. isSelector makes LayoutGraph draw
	 * it with the dashed SELECTOR_EDGE style.
	 */
	public SelectorLink(int from, int to, String tooltipText) {
		super(from, to, "", tooltipText);
	}
	
	@Override
	public boolean isSelector() {
		return true;
	}
}
