/*
 * Maps tracking data onto a three-level tree for the JFace viewer. The input's graph tracking
 * gives the root phases, each phase gives its nodes, and each node gives its ports, input ports
 * before output ports. getParent follows the same links upward, which lets the viewer collapse or
 * expand an element by reference, as RunningPhaseUpdater does.
 */
package com.tordarel.gui.jmx.view;

import com.tordarel.gui.jmx.model.TrackingData;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;

/**
 * This class reflects tree structure of tracking data.
 */
public class TreeContentProvider implements ITreeContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof PhaseTracking) {
            return ((PhaseTracking) parentElement).getNodeTracking();
        } else if (parentElement instanceof NodeTracking) {
        	NodeTracking node = (NodeTracking)parentElement;
        	// concat arrays of ports - first input, then output
        	return concatChildren(node.getInputPortTracking(), node.getOutputPortTracking());
        }
		// Ports and other elements return null, which matches hasChildren being false for them.
		return null;
	}

	/**
	 * Both arrays are copied into one new array: with 2 inputs and 1 output, the inputs fill
	 * indexes 0 and 1 and the output fills index 2.
	 */
	private Object[] concatChildren(Object[] inputPortTracking, Object[] outputPortTracking) {
		Object[] retVal = new Object[inputPortTracking.length + outputPortTracking.length];
		System.arraycopy(inputPortTracking, 0, retVal, 0, inputPortTracking.length);
		System.arraycopy(outputPortTracking, 0, retVal, inputPortTracking.length, outputPortTracking.length);
		return retVal;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
        if (element instanceof NodeTracking) {
            return ((NodeTracking) element).getParentPhaseTracking();
        } else if (element instanceof PortTracking) {
            return ((PortTracking) element).getParentNodeTracking();
        } 
		// Phases are the root elements, so they have no parent and return null.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element) {
		// A phase always counts as expandable, even with no nodes; a node counts only when
		// hasPorts is true.
		return element instanceof PhaseTracking || (element instanceof NodeTracking && ((NodeTracking)element).hasPorts());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		// The input must be a TrackingData, as JmxView.buildTree sets it; until graph tracking
		// exists, the tree shows no rows.
		GraphTracking graphTracking = ((TrackingData) inputElement).getGraphTracking();
		if (graphTracking != null) {
			return graphTracking.getPhaseTracking();
		} else {
			return new Object[0];
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() {
		// do nothing
	}


	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// do nothing
	}

}
