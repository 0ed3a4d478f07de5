/*
 * Extends the base canvas so drawn mxGraph cells carry tooltips. Edge shapes get the edge value's
 * tooltip text. Each vertex gets a textless label over its bounds whose tooltip stacks title, name
 * and description. The monospace font for descriptions is made once and kept in the inherited
 * cache.
 */
package com.tordarel.gui.commercial.graph;

import com.tordarel.gui.utils.FontUtils;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxCellState;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

/**
 * The Canvas adds node/connection descriptions in form of tooltips.
 * 
 * Node descriptions are shown in a fixed-width font.
 * 
 * @see com.tordarel.gui.commercial.graph.GraphCanvas
 * 
 *
 */
public class DetailedGraphCanvas extends GraphCanvas {
	
	/**
	 * Key for the font in colorCache; a String, so it cannot collide with the RGB keys used for
	 * colors.
	 */
	private static final String MONOSPACE_FONT_KEY = "KEY_MONOSPACE_FONT";

	public DetailedGraphCanvas() {
		super();
	}

	public DetailedGraphCanvas(int offset) {
		super(offset);
	}

	/**
	 * Creates the font on the first call and returns the cached one afterwards.
	 */
	protected org.eclipse.swt.graphics.Font getMonospaceFont() {
		Font mf=(Font) colorCache.get(MONOSPACE_FONT_KEY); 
		if(mf == null) {
			mf= FontUtils.createMonospaceFont();
			colorCache.put(MONOSPACE_FONT_KEY, mf);
		}
		return mf;
	}

	
	/**
	 * Adds the description of an edge as its tooltip
	 * 
	 * @see com.tordarel.gui.commercial.graph.GraphCanvas#drawShape(com.mxgraph.view.mxCellState)
	 */
	@Override
	public Shape drawShape(mxCellState state) {
		Shape result=super.drawShape(state);
	   
		
		mxCell cell= (mxCell) state.getCell();
		// Edge values must be Link instances; null or empty tooltip text leaves the shape without
		// a tooltip.
		if(result != null && cell.isEdge() ) {
			Link conn=(Link) cell.getValue();
			String descr=conn.getTooltipText();
			if(descr != null && !descr.isEmpty()) {
				result.setToolTip(new Label(descr));
			}
		}
		return result;
	}

	
	/**
	 * Adds a tooltip with the title, name and description of a vertex, the description uses a monospace font
	 * 
	 * @see com.tordarel.gui.commercial.graph.GraphCanvas#createLabel(java.lang.String, com.mxgraph.view.mxCellState, boolean)
	 */
	@Override
	public Figure createLabel(String label, mxCellState state, boolean html) {
		// The base label is still added to the root panel; for vertices it stays drawn but is not
		// returned.
		Figure result= super.createLabel(label, state, html);
		mxCell cell= (mxCell) state.getCell();
		if(cell.isVertex()) {
			Rectangle rect = convertRectangle(state.getRectangle());
			// Vertex values must be GraphState instances; a null name or description shows as the
			// text null.
			GraphState gs=(GraphState) cell.getValue();
			Label newLab=new Label();
			Panel tab=new Panel();
			// A vertical flow with zero spacing stacks the lines tightly; the empty label below
			// adds a blank line before the description.
			FlowLayout layout=new FlowLayout(false);
			layout.setMajorSpacing(0);
			layout.setMinorSpacing(0);
			tab.setLayoutManager(layout);
			
			tab.add(new Label((gs.getTitle()+":")));
			tab.add(new Label(String.valueOf(gs.getName())));
			tab.add(new Label(""));
			Label l=new Label(String.valueOf(gs.getDescription()));
			l.setFont(getMonospaceFont());
			
			tab.add(l);
			newLab.setToolTip(tab);
			getRootPanel().add(newLab, rect);
			
			return newLab;
		}else return result;
	}

	@Override
	public Object drawLabel(String label, mxCellState state, boolean html) {
		return createLabel(label, state, html);
	}

	@Override
	public Object drawCell(mxCellState state) {
		return drawShape(state);
	}
}
