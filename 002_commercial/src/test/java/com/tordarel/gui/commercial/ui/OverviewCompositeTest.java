/*
 * Builds the overview graph of the fixture model after adding transitions and a selector rule,
 * counts the drawn figures by kind, then exports the graph as a PNG and reads it back. States are
 * drawn as RoundedRectangle figures and edges as Polyline figures, so those are the two types the
 * loop counts.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.graph.GraphViewer;
import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OverviewCompositeTest {

	private final Shell shell = new Shell(Display.getCurrent());

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void overviewDrawsABoxPerStateAndAnEdgePerTransitionOrSelectorRuleAndExportsPng() throws Exception {
		StateMachineModel model = new StateMachineFixture().model("");
		model.getTransitionsOf(0).add(0, new NamedIndex("true", 1));
		model.getTransitionsOf(1).add(0, new NamedIndex("$1.amount > 0", 1));
		// Both inserts go to index 0, so state 1 ends with the "true" transition to state 0 ahead
		// of the condition that loops back to state 1.
		model.getTransitionsOf(1).add(0, new NamedIndex("true", 0));
		// A selector rule leaving state 0 for state 1, which is drawn as an edge just like a
		// transition.
		model.getMappings().add(new PropertyEntry("rule:0::TEXT:H", "1"));
		OverviewComposite overview = new OverviewComposite(shell, model);
		int boxes = 0;
		int edges = 0;
		// The graph viewer is the first child of the overview's first composite; only the
		// top-level figures of its contents are counted.
		for (Object figure : ((GraphViewer) ((Composite) overview.getChildren()[0]).getChildren()[0]).getContents().getChildren()) {
			boxes += figure instanceof RoundedRectangle ? 1 : 0;
			edges += figure instanceof Polyline ? 1 : 0;
		}
		assertEquals(2, boxes);
		// Four edges: the three transitions added here, including the self-loop on state 1, and
		// the one rule.
		assertEquals(4, edges);

		File png = File.createTempFile("overview", ".png");
		assertTrue(overview.exportPng(png.getPath()));
		// A width over 50 pixels shows that the PNG written holds an image of real size.
		assertTrue(ImageIO.read(png).getWidth() > 50);
		png.delete();
	}
}
