package com.tordarel.gui.commercial.graph;

import org.eclipse.draw2d.AnchorListener;
import org.eclipse.draw2d.ArrowLocator;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.RoutingListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/*
 * Connection drawn as a rounded polyline.
 */
public class GraphConnection
	extends RoundedPolyline 
	implements AnchorListener, Connection
{

private ConnectionAnchor sourceAnchor, targetAnchor;

private ConnectionRouter router = ConnectionRouter.NULL;

private RotatableDecoration sourceDecoration, targetDecoration;

/**
 * Constructs a new Connection with a {@link DelegatingLayout}.
 */
public GraphConnection() {
	super();

	setLayoutManager(new DelegatingLayout());

	// Two placeholder points keep at least two points before the first route; RoundedPolyline
	// needs two to build its path.
	addPoint(new Point(0, 0));
	addPoint(new Point(100, 100));
}

/**
 * @see org.eclipse.draw2d.Figure#addNotify()
 */
public void addNotify() {
	// Anchor listeners are attached only once the figure is in a hierarchy. The anchor setters
	// skip attaching while there is no parent, and removeNotify detaches them again.
	super.addNotify();
	attachSourceAnchor();
	attachTargetAnchor();
}

/**
 * Adds the listener as a delegated {@link RoutingListener}.  This is done by wrapping
 * the connectionRouter in a {@link ListenerConnectionRouter}.
 */
public void addRoutingListener(RoutingListener listener) {
	// Routing listeners live in a wrapper around the real router, and getConnectionRouter unwraps
	// it. A second listener joins the existing wrapper instead of nesting a new one.
	if (router instanceof ListenerConnectionRouter) {
		((ListenerConnectionRouter) router).listeners.add(listener);
	} else {
		router = new ListenerConnectionRouter(this, router, listener);
	}
}


/**
 * @see AnchorListener#anchorMoved(ConnectionAnchor)
 */
public void anchorMoved(ConnectionAnchor anchor) {
	revalidate();
}


/**
 * Includes all children within the total bounds.  This is to include decorations and labels.
 */
public Rectangle getBounds() {
	// A null bounds means stale. Super fills it from the points, then children such as decorations
	// and labels are unioned in.
	if (bounds == null) {
		super.getBounds();
		for (int i = 0; i < getChildren().size(); i++) {		
			IFigure child = (IFigure)getChildren().get(i);
			bounds.union(child.getBounds());
		}
	}
	return bounds;
}

/**
 * Returns the router being used for this Connection
 */
public ConnectionRouter getConnectionRouter() {
	if (router instanceof ListenerConnectionRouter) {
		return ((ListenerConnectionRouter)router).delegate;
	}
	return router;
}

/** 
 * Returns the routing constraint maintained by this Connection's 
 * {@link ConnectionRouter}.
 */
public Object getRoutingConstraint() {
	if (getConnectionRouter() != null)
		return getConnectionRouter().getConstraint(this);
	else
		return null;
}

/**
 * Returns this Connection's source anchor.
 */
public ConnectionAnchor getSourceAnchor() {
	return sourceAnchor;
}

/**
 * Returns the arrow at this Connection's source endpoint.
 * @return The source decoration
 */
protected RotatableDecoration getSourceDecoration() {
	return sourceDecoration;
}

/**
 * Returns this Connection's target anchor.
 */
public ConnectionAnchor getTargetAnchor() {
	return targetAnchor;
}

/**
 * Returns the arrow at this Connection's target endpoint.
 * @return The target decoration
 */
protected RotatableDecoration getTargetDecoration() {
	return targetDecoration;
}

/**
 * Attaches this Connection's sourceAnchor as a AnchorListener. When the 
 * Anchor sends notification of a change, an update is issued.
 * @see AnchorListener
 */
private void attachSourceAnchor() {
	if (getSourceAnchor() != null)
		getSourceAnchor().addAnchorListener(this);
}

/**
 * Attaches this Connection's targetAnchor as a AnchorListener. When the 
 * Anchor sends notification of a change, an update is issued.
 * @see AnchorListener
 */
private void attachTargetAnchor() {
	if (getTargetAnchor() != null)
		getTargetAnchor().addAnchorListener(this);
}

/**
 * Routes the connection, recomputes its bounds and marks the previously
 * occupied area as dirty if the new bounds no longer contain it.
 */
public void layout() {
	// Routing is skipped until both anchors are set.
	if (getSourceAnchor() != null && getTargetAnchor() != null)
		router.route(this);
	// The old bounds are kept and the cache is cleared, so getBounds rebuilds it with the children
	// included.
	Rectangle r = bounds;
	super.layout();
	bounds = null;
	// If the new bounds do not cover the old area, that area is marked dirty in parent coordinates
	// so the old drawing gets cleared.
	if (!getBounds().contains(r)) {
		getParent().translateToParent(r);
		getUpdateManager().addDirtyRegion(getParent(), r);
	}
	repaint();
	fireFigureMoved();
}

/**
 * @see org.eclipse.draw2d.Figure#removeNotify()
 */
public void removeNotify() {
	detachSourceAnchor();
	detachTargetAnchor();
	// The router drops its state for this connection before the figure leaves the hierarchy.
	router.remove(this);
	super.removeNotify();
}

/**
 * Removes a {@link RoutingListener} from this IFigure.  If the 
 * {@link ListenerConnectionRouter} is holding zero delegates then it is cleared
 * and the delegate router is restored as the router.
 */
public void removeRoutingListener(RoutingListener listener) {
	if (router instanceof ListenerConnectionRouter) {
		ListenerConnectionRouter listenerRouter = (ListenerConnectionRouter) router;
		listenerRouter.listeners.remove(listener);
		// When the last listener goes, the wrapper is discarded and the plain delegate becomes the
		// router again.
		if (listenerRouter.listeners.isEmpty()) {
			router = listenerRouter.delegate;
		}
	}
}

/**
 * @see IFigure#revalidate()
 */
public void revalidate() {
	super.revalidate();
	// The router recomputes this connection on the next layout.
	router.invalidate(this);
}

/**
 * Sets the router used for this Connection.
 * @param cr The router to set
 */
public void setConnectionRouter(ConnectionRouter cr) {
	// Null is mapped to ConnectionRouter.NULL, so router is never null.
	if (cr == null)
		cr = ConnectionRouter.NULL;
	ConnectionRouter old = getConnectionRouter();
	// The comparison is against the unwrapped router. Setting the same router fires no event and
	// does not revalidate.
	if (old == cr)
		return;
	router.remove(this);
	// When there is a wrapper, only its delegate is swapped, so registered routing listeners
	// survive the change.
	if (router instanceof ListenerConnectionRouter) {
		((ListenerConnectionRouter) router).delegate = cr;
	} else {
		router = cr;
	}
	firePropertyChange("connectionRouter", old, cr); //$NON-NLS-1$
	revalidate();
}

/** 
 * Sets the routing constraint for this Connection's {@link ConnectionRouter}.  
 * @param constraint The constraint
 */
public void setRoutingConstraint(Object constraint) {
	if (router != null)
		router.setConstraint(this, constraint);
	revalidate();
}

/**
 * Assigns a new source anchor for the Connection.
 * @param anchor The new source anchor of this Connection
 */
public void setSourceAnchor(ConnectionAnchor anchor) {
	// Setting the same anchor is a no-op. Otherwise the old anchor is detached before it is
	// replaced, and the new one is attached only if a parent exists; addNotify attaches it later
	// otherwise.
	if (anchor == sourceAnchor)
		return;
	detachSourceAnchor();
	sourceAnchor = anchor;
	if (getParent() != null)
		attachSourceAnchor();
	revalidate();
}

/**
 * Sets the source end decoration.  Removes any previously set source decoration.
 * @param decoration The source decoration
 */
public void setSourceDecoration(RotatableDecoration decoration) {
	// A decoration is a child figure placed at the endpoint by ArrowLocator. The previous one is
	// removed so each end carries at most one.
	if (sourceDecoration == decoration)
		return;
	if (sourceDecoration != null)
		remove(sourceDecoration);
	sourceDecoration = decoration;
	if (sourceDecoration != null)
		add(sourceDecoration, new ArrowLocator(this, ArrowLocator.SOURCE));
}

/**
 * Assigns a new target anchor for the Connection.
 * @param anchor The new target anchor of this Connection
 */
public void setTargetAnchor(ConnectionAnchor anchor) {
	if (anchor == targetAnchor)
		return;
	detachTargetAnchor();
	targetAnchor = anchor;
	if (getParent() != null)
		attachTargetAnchor();
	revalidate();
}

/**
 * Sets the target end decoration.  Removes any previously set target decoration.
 * @param decoration The decoration at target endpoint of connection
 */
public void setTargetDecoration(RotatableDecoration decoration) {
	if (targetDecoration == decoration)
		return;
	if (targetDecoration != null)
		remove(targetDecoration);
	targetDecoration = decoration;
	if (targetDecoration != null)
		add(targetDecoration, new ArrowLocator(this, ArrowLocator.TARGET));
}

/**
 * Cancels Connection's attachment as a listener to its sourceAnchor.
 */
private void detachSourceAnchor() {
	if (getSourceAnchor() != null)
		getSourceAnchor().removeAnchorListener(this);
}

/**
 * Cancels Connection's attachment as a listener to its targetAnchor.
 */
private void detachTargetAnchor() {
	if (getTargetAnchor() != null)
		getTargetAnchor().removeAnchorListener(this);
}


}
