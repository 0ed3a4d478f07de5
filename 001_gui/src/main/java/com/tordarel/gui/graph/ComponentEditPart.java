/*
 * Links an ETLComponent model to a draw2d ComponentFigure in a GEF diagram. refreshVisuals copies
 * the component's name, type and location into the figure and the parent's layout, then lets every
 * registered decorator adjust the figure. Moves go through undoable commands that update the
 * model, refresh and notify the context. Edges come from the component's output and input
 * connectors, and the property source is built lazily.
 */
package com.tordarel.gui.graph;

import com.tordarel.gui.cache.impl.SimpleCacheAccessor;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.graph.figures.ComponentFigure;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.plugin.GraphElementDecorator;
import com.tordarel.gui.propertytoolkit.ElementPropertySource;

import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Edit part of a component: a {@link ComponentFigure} at the component's position, the source of
 * its output edges and the target of its input edges. Its properties are shown in the Properties
 * view.
 */
public class ComponentEditPart extends AbstractGraphicalEditPart implements NodeEditPart {

	/**
	 * Supplies the editor id and file to the decorators, and is told of every change through
	 * graphChanged.
	 */
	private final GraphElementContext context;
	/**
	 * Created on the first request and reused after that.
	 */
	private IPropertySource propertySource;

	ComponentEditPart(GraphElementContext context) {
		this.context = context;
	}

	/**
	 * @return the component shown
	 */
	public ETLComponent getComponent() {
		return (ETLComponent) getModel();
	}

	@Override
	protected IFigure createFigure() {
		return new ComponentFigure();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new NonResizableEditPolicy());
	}

	@Override
	protected void refreshVisuals() {
		ETLComponent component = getComponent();
		ComponentFigure figure = (ComponentFigure) getFigure();
		figure.setTexts(component.getName().toString(), component.getType().toString());
		// The size always comes from the figure's constants; only the location comes from the
		// model.
		Rectangle bounds = new Rectangle(component.getLocation(), new Dimension(ComponentFigure.WIDTH, ComponentFigure.HEIGHT));
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, bounds);
		// Decorators run after the texts and bounds are set, so their changes come last in this
		// refresh.
		for (GraphElementDecorator decorator : GraphEditor.getDecorators()) {
			decorator.decorateComponent(context.getEditorId(), context.getFile(), component, figure);
		}
	}

	/**
	 * @return the command that moves the component to the location, and back on undo
	 */
	Command createMoveCommand(final Point location) {
		// The old location is read when the command is created, not when it executes, so undo
		// returns the component to where it was at that moment.
		final Point old = getComponent().getLocation();
		return new Command() {
			@Override
			public void execute() {
				move(location);
			}

			@Override
			public void undo() {
				move(old);
			}
		};
	}

	/**
	 * Shared by execute and undo: the model changes first, then the figure is refreshed, then the
	 * graph-changed notice is sent.
	 */
	private void move(Point location) {
		getComponent().setLocation(location);
		refreshVisuals();
		context.graphChanged();
	}

	@Override
	public void setSelected(int value) {
		// The figure is marked selected for both primary and plain selection, and unmarked only
		// for SELECTED_NONE.
		super.setSelected(value);
		((ComponentFigure) getFigure()).setSelected(value != EditPart.SELECTED_NONE);
	}

	@Override
	protected List getModelSourceConnections() {
		// GEF builds this part's source connections from the output connectors, and its target
		// connections from the input connectors below.
		return getComponent().getOutputConnectors();
	}

	@Override
	protected List getModelTargetConnections() {
		return getComponent().getInputConnectors();
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// Every anchor is a new ChopboxAnchor on the figure, so edges meet its bounding box on the
		// line toward its centre. The connection or request passed in is never consulted.
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public Object getAdapter(Class key) {
		if (key == IPropertySource.class) {
			// what the editors of the last component's properties cached (e.g. its WSDL) is not this one's
			SimpleCacheAccessor.clearCache("edit_component_dialog_cache"); //$NON-NLS-1$
			if (propertySource == null) {
				// The runnable repeats what a move does after the model changes: refresh the
				// figure, then notify the context.
				propertySource = new ElementPropertySource(getComponent(), new Runnable() {
					@Override
					public void run() {
						refreshVisuals();
						context.graphChanged();
					}
				});
			}
			return propertySource;
		}
		return super.getAdapter(key);
	}
}
