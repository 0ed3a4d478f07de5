/*
 * Supplies the JGraphX renderer with an SVG canvas sized to the drawing, so that
 * GraphViewer.exportSvg can serialize the canvas document to a file.
 */
package com.tordarel.gui.commercial.graph;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.canvas.mxSvgCanvas;
import com.mxgraph.util.mxCellRenderer.CanvasFactory;
import com.mxgraph.util.mxUtils;

class SvgCanvasFactory extends CanvasFactory {
  final GraphViewer viewer;

  SvgCanvasFactory(GraphViewer viewer) {
    super();
    this.viewer = viewer;
  }

  public mxICanvas createCanvas(int width, int height) {
    mxSvgCanvas canvas = new mxSvgCanvas(mxUtils.createSvgDocument(width, height));
    // Embedded mode stores images inside the SVG document instead of referring to them.
    canvas.setEmbedded(true);
    return canvas;
  }
}
