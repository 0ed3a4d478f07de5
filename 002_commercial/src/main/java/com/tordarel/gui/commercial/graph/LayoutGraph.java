/*
 * Builds a JGraphX graph from a CellSelection and arranges it on request. The constructor
 * registers named cell styles, inserts one vertex per state and one edge per link, all inside a
 * single model update. applyLayout runs one of the LAYOUT_NAMES layouts, inspects the resulting
 * vertices, and falls back to the circle layout when it finds an isolated vertex, a vertex with
 * only self-loops, or overlapping vertices. It then spreads parallel edges and places edge labels
 * in a second update. Tooltips come from cell values that implement Describable.
 */
package com.tordarel.gui.commercial.graph;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.layout.mxEdgeLabelLayout;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.layout.mxOrganicLayout;
import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingConstants;

public class LayoutGraph extends mxGraph {
	/**
	 * The index of an entry here is the id that applyLayout accepts, so valid ids are 0 to 2. Each
	 * name has a matching branch in createLayout.
	 */
	public static final String[] LAYOUT_NAMES = { "verticalHierarchical", "horizontalHierarchical", "circleLayout" };
	
	public LayoutGraph(CellSelection data) {
		Object parent = this.getDefaultParent();
		List<Object> vertices = new ArrayList<Object>();
		List<Object> edges = new ArrayList<Object>();
		this.getModel().beginUpdate();
		try {
			mxStylesheet stylesheet = this.getStylesheet();
	
			// Each style is stored under a name, and insertVertex and insertEdge later pass that
			// name as the cell's style string.
			Hashtable<String, Object> style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_OPACITY, 50);
			style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
			style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_ELLIPSE);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			stylesheet.putCellStyle("ELLIPSE", style);
			
			style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_OPACITY, 100);
			style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
			style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_RECTANGLE);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			style.put(mxConstants.STYLE_ROUNDED, true);
			style.put(mxConstants.STYLE_OVERFLOW, "hidden");
			stylesheet.putCellStyle("DEFAULT", style);
	
			style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_OPACITY, 50);
			style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
			style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_RECTANGLE);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			style.put(mxConstants.STYLE_ROUNDED, true);
			style.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#FF0000");
			stylesheet.putCellStyle("INITIAL", style);
	
			style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_OPACITY, 50);
			style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
			style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_RECTANGLE);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			style.put(mxConstants.STYLE_ROUNDED, true);
			style.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#00FF00");
			stylesheet.putCellStyle("FINAL", style);
	
			style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_TEXT_OPACITY, 75);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			style.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#FFFFFF");
			style.put(mxConstants.STYLE_STROKECOLOR, "#424242");
			style.put(mxConstants.STYLE_ROUNDED, true);
			// These are static library fields rather than style entries, so the assignments change
			// label inset, line arc size and rounding for every graph in the process.
			mxConstants.LABEL_INSET = 1;
			mxConstants.LINE_ARCSIZE = 7;
			mxConstants.RECTANGLE_ROUNDING_FACTOR = 0.1;
			stylesheet.putCellStyle("EDGE", style);
	
			style = new Hashtable<String, Object>();
			style.put(mxConstants.STYLE_TEXT_OPACITY, 75);
			style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
			style.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#FFFFFF");
			style.put(mxConstants.STYLE_STROKECOLOR, "#A4A4A4");
			style.put(mxConstants.STYLE_ROUNDED, true);
			style.put(mxConstants.STYLE_DASHED, true);
			style.put(mxConstants.STYLE_DASH_PATTERN, "6 2");
			stylesheet.putCellStyle("SELECTOR_EDGE", style);
			
			Map<Object, Object> stateToCell = new HashMap<Object, Object>();
			// Vertices are appended in the set's iteration order, and that list position is the
			// index that Link.source and Link.target refer to below.
			for(GraphState state : (Set<GraphState>) data.vertices) {
				Object v = this.insertVertex(parent, null, state, 0, 0,
						state.getWidth(),
						state.getHeight(),
						"DEFAULT");
				Object[] objs = new Object[] {v};
				// Both initial and final states get a black stroke of width 2. Initial-only states
				// are dashed with pattern 3 3, states that are both initial and final use 9 3 with
				// a gradient, and final-only states stay solid, each with its own fill.
				if(state.isInitial() || state.isFinal()) {
					this.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "2", objs);
					this.setCellStyles(mxConstants.STYLE_STROKECOLOR, "#000000", objs);
					if(state.isInitial()) {
						this.setCellStyles(mxConstants.STYLE_DASHED, "true", objs);
						if(state.isFinal()) {
							this.setCellStyles(mxConstants.STYLE_DASH_PATTERN, "9 3", objs);
							this.setCellStyles(mxConstants.STYLE_GRADIENT_DIRECTION, "east", objs);
							this.setCellStyles(mxConstants.STYLE_FILLCOLOR, "#FFFD9B", objs);
						}
						else {
							this.setCellStyles(mxConstants.STYLE_FILLCOLOR, "#BEF781", objs);
							this.setCellStyles(mxConstants.STYLE_DASH_PATTERN, "3 3", objs);
						}
					}
					else {
						this.setCellStyles(mxConstants.STYLE_FILLCOLOR, "#FFC090", objs);
					}
				}
				stateToCell.put(state.number, v);
				vertices.add(v);
			}
	
			for (Link link : (Set<Link>) data.edges) {
				// Links whose endpoints fall outside the vertex list are dropped. For example,
				// with 3 vertices a link 1→3 is skipped because 3 is not below 3.
				if(link.source >= vertices.size() || link.source < 0 || link.target < 0 || link.target >= vertices.size()) continue;
				Object v1 = vertices.get(link.source);
				Object v2 = vertices.get(link.target);
				if(link.isSelector()) {
					edges.add(this.insertEdge(parent, null, link, v1, v2, "SELECTOR_EDGE"));
				}
				else {
					edges.add(this.insertEdge(parent, null, link, v1, v2, "EDGE"));
				}
			}
		} finally {
			// The update is closed even if an insertion throws, so the model is never left inside
			// an open update.
			this.getModel().endUpdate();
		}
	}
	
	/**
	 * Removes stored control points from every edge under the default parent so the next layout
	 * routes edges from scratch.
	 */
	private void clearEdgePoints() {
		for (Object obj : this.getChildCells(getDefaultParent())) {
			if (obj instanceof mxCell) {
				mxCell cell = (mxCell) obj;
				if (cell.isEdge())
					getCellGeometry(obj).setPoints(null);
			}
		}
	}

	/**
	 * Maps a layout name to a configured layout, and returns null for a null or unrecognised name.
	 * The vertical hierarchical variant adds 30 units of intra-cell spacing and fine tuning.
	 */
	private mxIGraphLayout createLayout(String ident) {
		mxIGraphLayout layout = null;
		if (ident != null) {
			if (ident.equals("verticalHierarchical")) {
				if (ident.equals("verticalHierarchical")) {
					mxHierarchicalLayout l = new mxHierarchicalLayout(this);
					l.setIntraCellSpacing(30);
					l.setFineTuning(true);
					layout = l;
				}
			} else if (ident.equals("horizontalHierarchical")) {
				layout = new mxHierarchicalLayout(this, SwingConstants.WEST);
			}  else if (ident.equals("verticalTree")) {
				layout = new mxCompactTreeLayout(this, false);
			} else if (ident.equals("horizontalTree")) {
				layout = new mxCompactTreeLayout(this, true);
			}  else if (ident.equals("parallelEdges")) {
				layout = new mxParallelEdgeLayout(this);
			} else if (ident.equals("placeEdgeLabels")) {
				layout = new mxEdgeLabelLayout(this);
			} else if (ident.equals("organicLayout")) {
				layout = new mxOrganicLayout(this);
			} else if (ident.equals("circleLayout")) {
				mxCircleLayout l = new mxCircleLayout(this);
				// Resetting edges clears their control points during the circle layout.
				l.setResetEdges(true);
				layout = l;
			}  
		}
		return layout;
	}
	
	/**
	 * An id outside 0 to 2 makes LAYOUT_NAMES[id] throw ArrayIndexOutOfBoundsException, which the
	 * catch turns into a circle layout. Id 3, for example, ends up as a circle layout.
	 */
	public void applyLayout(int id) {
		Object parent = getDefaultParent();
		this.getModel().beginUpdate();
		try {
			clearEdgePoints();
			mxIGraphLayout layout = createLayout(LAYOUT_NAMES[id]);
			layout.execute(parent);
			
			// Once any check clears this flag, the loop condition stops the scan and the chosen
			// layout is replaced.
			boolean useHierarchical = true;
			List<mxGeometry> geoms = new ArrayList<mxGeometry>();
			Object[] cells = this.getChildCells(this.getDefaultParent());
			for (int index = 0; index < cells.length && useHierarchical; index++) {
				Object obj = cells[index];
				if (!(obj instanceof mxCell) || !((mxCell) obj).isVertex())
					continue;
				Object[] edges = getEdges(obj);
				if (edges == null || edges.length == 0) {
					// a vertex without edges, fall back to the circle layout
					useHierarchical = false;
					break;
				}
				// The flag stays true only if every edge of this vertex has the same source and
				// target.
				boolean isCyclic = true;			
				for (Object e : edges)
					if (((mxCell) e).getSource() != ((mxCell) e).getTarget()) {
						isCyclic = false;
						break;
					}
				// a vertex having only self-loops also forces the circle layout
				if (isCyclic)
					useHierarchical = false;
				mxGeometry geom = getCellGeometry(obj);
				// Relative geometries are skipped in the overlap test and are not kept for later
				// comparisons.
				if(geom.isRelative()) continue;
				// overlapping vertices force the circle layout
				for(int i=0;i< geoms.size() && useHierarchical; i++) {
					mxGeometry g2 = geoms.get(i);
					// Only top-left corners are tested, in both directions. A vertex at (0,0)
					// sized 80×40 contains a later vertex's corner at (50,20), which forces the
					// fallback.
					if(g2.contains(geom.getX(), geom.getY()) || geom.contains(g2.getX(), g2.getY())) {
						useHierarchical = false;
						break;
					}
				}
				geoms.add(geom);
			}
			
			// Edge points are cleared again so the circle layout does not inherit routes from the
			// rejected layout.
			if (!useHierarchical) {
				clearEdgePoints();
				layout = createLayout("circleLayout");
				layout.execute(parent);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// The fallback runs inside the same update, and the finally block still closes that
			// update.
			mxIGraphLayout layout = createLayout("circleLayout");
			layout.execute(parent);
		} finally {
			this.getModel().endUpdate();
		}
		
		// This runs after whichever layout was kept, so parallel edges are spread and labels are
		// placed on the final vertex positions.
		this.getModel().beginUpdate();
		try {
			mxIGraphLayout layout = createLayout("parallelEdges");
			layout.execute(parent);
			layout = createLayout("placeEdgeLabels");
			layout.execute(parent);
		} finally {
			getModel().endUpdate();
		}
	}

	/**
	 * Shows the display name of cell values that implement Describable, which for a Link is its
	 * tooltip text. Any other cell gets no tooltip.
	 */
	public String getToolTipForCell(Object cell) {
		if (cell instanceof mxCell) {
			Object value = ((mxCell) cell).getValue();
			if(value instanceof Describable) {
				return ((Describable) value).getDisplayName();
			}
		}

		return null;
	}
}
