/*
 * Shows an ETLGraph as a freeform layer whose child edit parts are the graph's components. The
 * layout policy makes every child non-resizable and turns a drag into that child's own move
 * command. Only the new location is passed on, and requests to create new elements are refused.
 */
package com.tordarel.gui.graph;

import com.tordarel.gui.model.ETLGraph;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Edit part of a whole graph: its children are the components, moved by dragging them.
 */
class GraphEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		// A freeform layer grows in every direction, so components placed at negative or far-off
		// coordinates stay reachable.
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		// The 10-pixel margin keeps boxes from touching the layer's edge.
		layer.setBorder(new MarginBorder(10));
		return layer;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
			@Override
			protected EditPolicy createChildEditPolicy(EditPart child) {
				return new NonResizableEditPolicy();
			}

			@Override
			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				// The constraint is the child's new bounds, and only its location is passed, so no
				// size change reaches the model. The cast holds because the model children are
				// components, which the factory gives ComponentEditPart.
				return ((ComponentEditPart) child).createMoveCommand(((Rectangle) constraint).getLocation());
			}

			@Override
			protected Command getCreateCommand(CreateRequest request) {
				// A null command makes creation requests unexecutable, so nothing can be created
				// by dropping onto the graph.
				return null;
			}
		});
	}

	@Override
	protected List getModelChildren() {
		return ((ETLGraph) getModel()).getComponents();
	}
}
