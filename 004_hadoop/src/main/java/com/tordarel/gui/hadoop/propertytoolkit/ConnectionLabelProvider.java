package com.tordarel.gui.hadoop.propertytoolkit;

import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.primitive.ExString;

/**
 * Finds an additional information for a connection ID (the Value of the Property).
 */
class ConnectionLabelProvider extends HadoopLabelProvider {
    final UIHadoopConnectionPropertyToolkit toolkit;
    
    /**
     * The toolkit is kept so getText can reach the element being edited and, through it, the graph
     * that owns the connections.
     */
    ConnectionLabelProvider(UIHadoopConnectionPropertyToolkit toolkit, ElementBase element, PropertyDescriptor descriptor) {
        super(element, descriptor);
        this.toolkit = toolkit;
    }

    @Override
    public String getText(Object element) {
        // The cell value is an ExString holding the connection ID; a null element gives a null ID,
        // and the parent then returns an empty label.
        String id = element != null ? ((ExString) element).getValue() : null;
        HadoopConnectionModel connection = null;

        if (id != null) {
            ETLGraph graph = ((ElementBase) toolkit.getEditableValue()).getGraph();
            //we need to catch the exception (no connection found) and return the element.toString
            try {
                // Any lookup failure leaves connection null, so the raw ID is shown instead of
                // breaking the label.
                connection = (HadoopConnectionModel) graph.getConnection(id);
            } catch (Exception e) {
            }
            
            //if connection was not found, the combo box item not set yet
            if (connection == null) {
                return element.toString();
            }
        }
        return super.getText(connection);
    }
}
