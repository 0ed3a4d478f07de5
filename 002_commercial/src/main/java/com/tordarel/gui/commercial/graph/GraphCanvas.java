/*
 * Renders mxGraph cell states as draw2d figures placed in one XY-layout root panel, so an mxGraph
 * view can paint through the mxICanvas calls. drawCell and drawLabel dispatch on whether the cell
 * is a vertex or an edge. They build a shape or label from the cell's style map, convert AWT
 * coordinates with the canvas translate plus a fixed offset, and add the figure under those
 * bounds. Colors parsed from styles are cached by RGB and reused.
 */
package com.tordarel.gui.commercial.graph;

import com.mxgraph.canvas.mxBasicCanvas;
import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxCellState;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.Triangle;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Canvas compatibile with mxGraph API
 *
 */
public class GraphCanvas extends mxBasicCanvas implements mxICanvas {

	/**
	 * All labels, shapes etc. are added to rootPanel
	 */
	protected Panel rootPanel;
	
	/**
	 * Added to both x and y of every converted point, so the whole drawing shifts by the same
	 * amount.
	 */
	private int offset=0;
	
	/**
	 * Cache of created SWT resources, colors are keyed by their RGB value
	 */
	protected Map colorCache = new HashMap();

	public GraphCanvas() {
		this(0);
	}
	
	public GraphCanvas(int offset) {
		super();
		this.offset=offset;
		this.rootPanel = new Panel();
		// XYLayout places each child at the rectangle constraint passed to add, which is how every
		// drawing method positions its figure.
		rootPanel.setLayoutManager(new XYLayout());
	}

	/**
	 * Disposes the cached resources when the canvas is collected.
	 */
	@Override
	protected void finalize() {
		try {
			disposeAsync();
			super.finalize();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns at once and the work runs later on the default display's UI thread, so it can be
	 * called from outside that thread, as finalize does.
	 */
	public void disposeAsync() {
		// dispose the cached resources on the UI thread
		Display.getDefault().asyncExec(new ColorCacheDisposer(this));
	}

	public void clear() {
		// Removes every drawn figure and repaints the panel area, ready for a new draw pass.
		this.getRootPanel().removeAll();
		this.getRootPanel().erase();
	}

	// ////////////////
	// Conversion methods
	// ////////////////
	protected Point convertPoint(java.awt.Point awtPoint) {
		// Example: AWT point (10, 20) with translate (5, 5) and offset 3 becomes (18, 28); scale
		// is not applied here.
		int x=awtPoint.x + translate.x +offset;
		int y=awtPoint.y + translate.y +offset;
		
		return new Point(x,y);
	}
	
	protected Rectangle convertRectangle(java.awt.Rectangle awtRect) {
		Point p=convertPoint(awtRect.getLocation());
		// Only the location is shifted; width and height are copied unchanged, truncated to int.
		return new Rectangle(p.x,p.y, (int) awtRect.getWidth(), (int) awtRect.getHeight());
	}

	// ////////////////
	// Drawing methods
	// ////////////////

	private Figure addVertexLabel(Figure parent, String label, mxCellState state) {
		// Null or empty labels add nothing and return null.
		if (label != null && !label.isEmpty()) {
			Rectangle rect = convertRectangle(state.getRectangle());
			Label result = new Label();
			parent.add(result,rect);

			// Text with newlines becomes one child Label per line, stacked vertically and
			// centered; two lines joined by a newline give two child labels inside the outer one.
			if(label.contains("\n")) {
				// multi line label
				ToolbarLayout layout = new ToolbarLayout(false);
			    layout.setSpacing(0);
			    layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
			    layout.setStretchMinorAxis(true);
				result.setLayoutManager(layout);
				for (String l : label.split("\n")) {
				    result.add(new Label(l));
				}
			} else {
				// single line label
				result.setText(label);
			}
			return result;
		} else {
			return null;
		}
	}

	private Figure addEdgeLabel(Figure parent, String label, mxCellState state) {

		Map style = state.getStyle();
		// Edge labels are placed at the label bounds mxGraph computed, not at the edge's own
		// rectangle.
		Rectangle rect = convertRectangle(state.getLabelBounds().getRectangle());

		if (label != null && !label.isEmpty()) {
			Figure result;
			Label tf= new Label(label);
			tf.setOpaque(false);
			
			Color col=getColor(style,mxConstants.STYLE_FONTCOLOR);
			// Without a font color in the style, the text falls back to black.
			if(col == null) col=ColorConstants.black;
			tf.setForegroundColor(col);
			
			Color bgColor=getColor(style, mxConstants.STYLE_LABEL_BACKGROUNDCOLOR);
			// With a background color, the text is wrapped in a borderless filled rectangle that
			// takes the label bounds, and the text is sized to match from origin 0,0.
			if(bgColor!=null) {
				RectangleFigure bgLabel=new NoOutlineRectangle(this);
				bgLabel.setBackgroundColor(bgColor);
				tf.setBounds(new Rectangle(0, 0, rect.width, rect.height));
				bgLabel.add(tf);
				result=bgLabel;
				parent.add(result,rect);
			}else {
				result=tf;
				parent.add(result,rect);
			}
			
			return result;
		} else {
			return null;
		}
	}
	
	protected Color getColor(Map style, String key) {
		// Expects a leading character followed by six hex digits, so #FF8000 gives r=255, g=128,
		// b=0, while shorter or non-hex values throw. A missing key returns null so that callers
		// keep their default.
		String col=(String)style.get(key);
		if (col==null) return null;
		int r=Integer.parseInt(col.substring(1,3),16);
		int g=Integer.parseInt(col.substring(3,5),16);
		int b=Integer.parseInt(col.substring(5,7),16);
		RGB rgb = new RGB(r,g,b);
		Color result= (Color) colorCache.get(rgb);
		// A cached color that was disposed is recreated and replaces the stale entry.
		if(result==null || result.isDisposed()){
			result=new Color(null, rgb);
			colorCache.put(rgb, result);
		}
		return result;
		
	}

	/**
	 * Applies the line width and dash pattern of the given style to the shape.
	 * 
	 * @param style
	 * @param shape
	 */
	private void applyStyle(Map style, Shape shape) {

		// Width is the style stroke width (default 1) times the canvas scale, truncated, so width
		// 1 at scale 0.5 gives 0.
		shape.setLineWidth((int) (mxUtils.getFloat(style,
				mxConstants.STYLE_STROKEWIDTH, 1) * scale));

		// dashed lines use the dash of the line style
		if (mxUtils.isTrue(style, mxConstants.STYLE_DASHED)) {
			shape.setLineStyle(Graphics.LINE_DASH);
		}
	}

	private Shape createShape(Map style) {
		
		// A missing or unknown shape name falls through to a plain rectangle; ellipse and double
		// ellipse both map to one Ellipse.
		String shapeName = (String) style.get(mxConstants.STYLE_SHAPE);
		Shape result=null;

		if (mxConstants.SHAPE_RECTANGLE.equals(shapeName)) {
			
			if (mxUtils.isTrue(style, mxConstants.STYLE_ROUNDED)) {
				RoundedRectangle rr = new RoundedRectangle();
				rr.setCornerDimensions(new Dimension(5,5));
				result =rr;
			} else {
				result=new RectangleFigure();
			}
		} else if (mxConstants.SHAPE_ELLIPSE.equals(shapeName) || mxConstants.SHAPE_DOUBLE_ELLIPSE.equals(shapeName)) {
			result=new Ellipse();
		} else if (mxConstants.SHAPE_TRIANGLE.equals(shapeName)) {
			Triangle t = new Triangle();
			t.setDirection(PositionConstants.EAST_WEST);
			result= t;
		} else {
			result=new RectangleFigure();
		}
		return result;
	}

	/**
	 * Creates the shape of a vertex and adds it to the parent.
	 * 
	 * @param state
	 * @return
	 */
	private Shape addVertexShape(Figure parent, mxCellState state) {
		Map style = state.getStyle();
		Rectangle rect = convertRectangle(state.getRectangle());
				
		Shape shape= createShape(style);
		// Fill and stroke colors are set only when the style names them; otherwise the figure
		// keeps draw2d defaults.
		Color fillColor=getColor(style,mxConstants.STYLE_FILLCOLOR);
		if(fillColor!=null) shape.setBackgroundColor(fillColor);
		
		Color lineColor=getColor(style,mxConstants.STYLE_STROKECOLOR);
		if(lineColor!=null) shape.setForegroundColor(lineColor);
		
		applyStyle(style, shape);

		parent.add(shape,rect);
		return shape;
	}
	
	private Shape addEdgeShape(Figure parent, mxCellState state) {
		 Map style = state.getStyle();
		 PointList pointList=new PointList();
		 // The view's absolute points become the polyline vertices after the same translate and
		 // offset used for vertices.
		 for(mxPoint p : state.getAbsolutePoints()) {
			 pointList.addPoint(convertPoint(p.getPoint()));
		 }
		 Shape shape= createPolyline(pointList);
		 
		 
		 Color lineColor=getColor(style,mxConstants.STYLE_STROKECOLOR);
		 if(lineColor!=null) shape.setForegroundColor(lineColor);		
		 
		 applyStyle(style, shape);
		 // Edges get no fill color; the state's rectangle is the layout constraint for the
		 // polyline.
		 parent.add(shape,convertRectangle(state.getRectangle()));
		 return shape;
	}
	
	private Shape createPolyline(PointList pl) {
		DecoratedPolyline result= new DecoratedPolyline();
		
		// Passes the canvas scale to the polyline and adds a draw2d PolygonDecoration, an
		// arrowhead by default.
		result.setScale(getScale());
		result.setAntialias(SWT.ON);
		result.setPoints(pl);
		
		PolygonDecoration dec=new PolygonDecoration();
		result.setDecoration(dec);
		
		return result;
	}

	/**
	 * 
	 * @see com.mxgraph.canvas.mxICanvas#drawCell(com.mxgraph.view.mxCellState)
	 */
	public Shape drawShape(mxCellState state) {
		mxCell cell= (mxCell) state.getCell();
		if(cell.isVertex()) {
			return addVertexShape(rootPanel, state);
		}else if(cell.isEdge()) {
			return addEdgeShape(rootPanel, state);
		}
		else {
			return null;
		}
		 
	}

	/**
	 * 
	 * @see com.mxgraph.canvas.mxICanvas#drawLabel(java.lang.String,
	 *      com.mxgraph.view.mxCellState, boolean)
	 */
	public Figure createLabel(String label, mxCellState state, boolean html) {
		mxCell cell= (mxCell) state.getCell();
		if(cell.isVertex()) {
			return addVertexLabel(rootPanel, label, state);
		}else if(cell.isEdge()) {
			return addEdgeLabel(rootPanel, label, state);
		}
		else {
			return null;
		}
	}

	/**
	 * @return the rootPanel
	 */
	public Panel getRootPanel() {
		return this.rootPanel;
	}

	@Override
	public Object drawLabel(String label, mxCellState state, boolean html) {
		return createLabel(label, state, html);
	}

	@Override
	public Object drawCell(mxCellState state) {
		return drawShape(state);
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so the cast does nothing at runtime
		// and the original throwable propagates. The RuntimeException return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
