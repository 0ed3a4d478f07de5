/*
 * Maps a model object to its GEF edit part: components and connectors get parts sharing one editor
 * context, and anything else gets the graph's part.
 */
package com.tordarel.gui.graph;

import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the edit parts of a graph, its components and its edges.
 */
public class GraphEditPartFactory implements EditPartFactory {

	/**
	 * Handed unchanged to every component and edge part this factory makes.
	 */
	private final GraphElementContext context;

	public GraphEditPartFactory(GraphElementContext context) {
		this.context = context;
	}

	@Override
	public EditPart createEditPart(EditPart parent, Object model) {
		EditPart part;
		if (model instanceof ETLComponent) {
			part = new ComponentEditPart(context);
		} else if (model instanceof Connector) {
			part = new ConnectorEditPart(context);
		} else {
			// No model is rejected: anything that is neither a component nor a connector, the
			// graph itself included, gets a GraphEditPart.
			part = new GraphEditPart();
		}
		part.setModel(model);
		return part;
	}
}
