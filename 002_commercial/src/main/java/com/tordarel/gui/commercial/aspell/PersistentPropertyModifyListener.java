package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.model.GraphMetadata;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * A modification listener for various widgets. It assumes that the component represents a lookup table property
 * and the MODIFY event is used to determine the property value. The property is then stored into properties object.
 *
 */
class PersistentPropertyModifyListener implements ModifyListener {

    private String propName;
    final PersistentLookupTablePage page;
    
    public PersistentPropertyModifyListener(PersistentLookupTablePage page, String propName) {
    	this.page = page;
    	this.propName = propName;
    }
    
    @Override
    public void modifyText(ModifyEvent e) {
        if (e.widget instanceof Text) {
            page.getProperties().setProperty(propName, ((Text)e.widget).getText());
        } else if (e.widget instanceof Combo) {
            // The stored id is the graph metadata at the selected index, which relies on the combo
            // listing the graph's metadata in the same order.
            if (e.widget == page.metadataWidget) {
                String metadataId = null;
                int selIndex = ((Combo)page.metadataWidget).getSelectionIndex();
                if (selIndex != -1) {
                    GraphMetadata graphMetadata = page.graph.getMetadata().get(selIndex);
                    metadataId = graphMetadata.getId();
                } else {
                    // With no selection, the combo text itself is stored as the id.
                    metadataId = ((Combo)page.metadataWidget).getText();
                }
                page.getProperties().setProperty(propName, metadataId);
            } else {
                page.getProperties().setProperty(propName, ((Combo)e.widget).getText());
            }
        } else if (e.widget instanceof Spinner) {
            page.getProperties().setProperty(propName, String.valueOf(((Spinner)e.widget).getSelection()));
        }
        // Validation runs after every change, including changes from widget types whose value is
        // not stored here.
        page.validate();
    }
}
