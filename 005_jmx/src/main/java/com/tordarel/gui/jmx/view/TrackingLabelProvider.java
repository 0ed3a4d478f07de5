/*
 * Supplies cell text and images for the tracking tree by element type. A phase shows a summary in
 * its first column only, while node and port cells are formatted by the shared TrackingColumns
 * model.
 */
package com.tordarel.gui.jmx.view;

import com.tordarel.gui.jmx.model.ByteSizeFormatter;
import com.tordarel.gui.jmx.model.TrackingColumns;

import java.util.concurrent.TimeUnit;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;
import org.aldetec.graph.runtime.jmx.TrackingUtils;

/**
 * Label provider for tracking tree viewer.
 */
public class TrackingLabelProvider extends LabelProvider implements ITableLabelProvider {

	private TrackingColumns model;
	
	public TrackingLabelProvider(TrackingColumns model) {
		super();
		this.model = model;
	}
	/**
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
    public Image getColumnImage(Object element, int columnIndex) {
        // Phases get no image and node images come from the column model; ports and any other
        // elements get none.
        if (element instanceof PhaseTracking) {
            return null;
        } else if (element instanceof NodeTracking) {
        	return model.getNodeImage((NodeTracking) element, columnIndex);
        } 
        return null;
    }

    /**
     * @see ITableLabelProvider#getColumnText(Object, int) 
     */
    public String getColumnText(Object element, int columnIndex) {
        if (element instanceof PhaseTracking) {
        	// we want to show mem utilization in the phase
        	if (columnIndex ==0) {
	            PhaseTracking tracking = (PhaseTracking) element;
	            // Builds text such as Phase # 2 followed, in parentheses, by the execution time
	            // converted to seconds by TrackingUtils and the memory use formatted by
	            // ByteSizeFormatter.
	            return "Phase # " + Integer.toString(tracking.getPhaseNum()) + " (" + 
	            	TrackingUtils.convertTime(tracking.getExecutionTime(), TimeUnit.SECONDS) + " s, " +
	            	ByteSizeFormatter.format(tracking.getMemoryUtilization(), "%V %B", 2) + ")";
        	} else {
        		return null;
        	}
        } else if (element instanceof NodeTracking) {
            return model.getNodeText((NodeTracking) element, columnIndex);
        } else if (element instanceof PortTracking) {
        	return model.getPortText((PortTracking) element, columnIndex);
        }
        return null;
    }
    
}
