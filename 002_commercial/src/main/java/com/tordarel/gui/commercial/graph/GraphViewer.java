/*
 * An SWT canvas that shows a state graph. setGraph wraps a cell selection in a LayoutGraph, lays
 * it out at the given zoom, and refresh renders its cells through a ViewCanvasFactory bound to
 * this viewer, then shows the root panel of contents. setZoom lays the graph out again only when
 * the level really changes. The same graph can be written to an SVG or PNG file, and the displayed
 * figure can be printed.
 */
package com.tordarel.gui.commercial.graph;

import com.mxgraph.canvas.mxSvgCanvas;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.draw2d.PrintOperation;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;

public class GraphViewer extends FigureCanvas {

	private LayoutGraph graph;
	/**
	 * Drawing target shared by every refresh; its root panel becomes the canvas contents, and it
	 * is disposed asynchronously together with the viewer.
	 */
	GraphCanvas contents = new DetailedGraphCanvas(10);
	private int zoom = 0;

	public GraphViewer(Composite parent) {
		this(parent, SWT.NONE);
	}

	public GraphViewer(Composite parent, int style) {
		super(parent, style
				| SWT.DOUBLE_BUFFERED
				);
		getViewport().setContentsTracksHeight(true);
		getViewport().setContentsTracksWidth(true);
		// Replaces the default event dispatcher so that tooltips are handled by ToolTipDispatcher.
		getLightweightSystem().setEventDispatcher(new ToolTipDispatcher());
	}

	public void setGraph(CellSelection selection, int zoom) {
		this.graph = new LayoutGraph(selection);
		this.graph.applyLayout(zoom);
		this.zoom = zoom;
		refresh();
	}
	
	public void refresh() {
		if (graph != null) {
			// Nothing happens before setGraph has been called.
			mxCellRenderer.drawCells(graph,
					null, 1, null, new ViewCanvasFactory(this));
			setContents(contents.getRootPanel());
		}
	}

	public void setZoom(int zoom) {
		if (this.zoom != zoom) {
			this.zoom = zoom;
			// Without a graph only the level is stored; a later setGraph passes its own zoom
			// anyway.
			if (graph != null)
				graph.applyLayout(zoom);
			this.refresh();
		}
	}

	/**
	 * SneakyThrows lets checked I/O exceptions escape without being declared. The method returns
	 * false only when no graph is set.
	 */
	@SneakyThrows
	public boolean exportSvg(String fileName) {
		if (graph != null) {
			mxSvgCanvas canvas = (mxSvgCanvas) mxCellRenderer.drawCells(
				    graph, null, 1, null, new SvgCanvasFactory(this));
			mxUtils.writeFile(mxUtils.getXml(canvas.getDocument()), fileName);
			return true;
		}
		return false;
	}
	
	@SneakyThrows
	public boolean exportPng(String fileName) {
		if (graph != null) {
			
			Object parent = graph.getDefaultParent();
			Object[] cells = graph.getChildCells(parent);
			// Overflow is made visible for the export so that labels reaching past their cell
			// bounds are not clipped in the image.
			graph.setCellStyles(mxConstants.STYLE_OVERFLOW,
				    "visible", cells);

			BufferedImage image = mxCellRenderer.createBufferedImage(
					graph, null, 1, null, true, null);
			// When createBufferedImage returns null, no file is written, yet the method still
			// returns true.
			if (image!=null)
				ImageIO.write(image, "png", new File(fileName));

			// Sets the cells back to hidden overflow for the on-screen view.
			graph.setCellStyles(mxConstants.STYLE_OVERFLOW,
				    "hidden", cells);

			return true;
		}
		return false;
	}
	
	
	
	public void print(PrinterData data, String jobName) {
		IFigure fig = this.getContents();

		Printer printer = new Printer(data);
		PrintOperation op = new PrintFigureOperation(printer, fig);
		// Prints the figure with zero margins; the printer is disposed once the job has run.
		op.setPrintMargin(new Insets(0, 0, 0, 0));
		op.run(jobName);
		printer.dispose();
	}

	@Override
	public void dispose() {
		// Releases the drawing target before the SWT widget itself is disposed.
		if (contents != null) {
			contents.disposeAsync();
		}
		super.dispose();
	}

}
