/*
 * Shows a Connector model as a ConnectorFigure whose endpoints can be dragged. refreshVisuals only
 * runs the registered decorators, and the selection state is mirrored into the figure.
 */
package com.tordarel.gui.graph;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.graph.figures.ConnectorFigure;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.plugin.GraphElementDecorator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Edit part of an edge between two components, drawn as a {@link ConnectorFigure}.
 */
public class ConnectorEditPart extends AbstractConnectionEditPart {

	private final GraphElementContext context;

	ConnectorEditPart(GraphElementContext context) {
		this.context = context;
	}

	@Override
	protected IFigure createFigure() {
		return new ConnectorFigure();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	@Override
	protected void refreshVisuals() {
		// Beyond its defaults, the figure's look comes only from the decorators, each given the
		// editor id and file from the context.
		for (GraphElementDecorator decorator : GraphEditor.getDecorators()) {
			decorator.decorateConnector(context.getEditorId(), context.getFile(), (Connector) getModel(), (ConnectorFigure) getFigure());
		}
	}

	@Override
	public void setSelected(int value) {
		// Any selection state other than SELECTED_NONE marks the figure as selected.
		super.setSelected(value);
		((ConnectorFigure) getFigure()).setSelected(value != EditPart.SELECTED_NONE);
	}
}
