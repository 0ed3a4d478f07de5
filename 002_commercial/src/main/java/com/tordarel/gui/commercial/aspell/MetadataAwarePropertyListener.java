package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.commercial.lookup.AspellLookupTable2;
import com.tordarel.gui.model.GraphMetadata;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * A modification listener for various widgets. It assumes that the component represents a dictionary table property
 * and the MODIFY event is used to determine the property value. The property is then stored into properties object.
 * This listener is aware of metadata - whenever metadata is changed, key field and edit distance combos are both recomputed.
 *
 */
final class MetadataAwarePropertyListener implements ModifyListener {

    private final String propName;
    final AspellLookupTablePage page;
    
    public MetadataAwarePropertyListener(AspellLookupTablePage page, String propName) {
    	this.page = page;
    	this.propName = propName;
    }
    
    @Override
    public void modifyText(ModifyEvent e) {
        if (e.widget instanceof Text) {
            page.getProperties().setProperty(propName, ((Text)e.widget).getText());
        } else if (e.widget instanceof Combo) {
            if (e.widget == page.metadataWidget) {
                String metaId = null;
        
                // The combo order must match graph.getMetadata() for the index to map to the right
                // id. With no selection, the typed text is stored instead.
                int selIndex = ((Combo)page.metadataWidget).getSelectionIndex();
                if (selIndex != -1) {
                    GraphMetadata graphMetadata = page.graph.getMetadata().get(selIndex);
                    metaId = graphMetadata.getId();
                } else {
                    metaId = ((Combo)page.metadataWidget).getText();
                }
                
                page.getProperties().setProperty(propName, metaId);
                
            } else {
                page.getProperties().setProperty(propName, ((Combo)e.widget).getText());
            }
        } else if (e.widget instanceof Spinner) {
            page.getProperties().setProperty(propName, String.valueOf(((Spinner)e.widget).getSelection()));
        } 
        
        // The check uses the property name, not the widget, so any widget bound to the metadata
        // property refills both combos. The refill happens before validate() so validation sees
        // the new choices.
        if (propName.equals(AspellLookupTable2.METADATA_PROPERTY)) {
        	page.fillKeyFieldCombo();
        	page.fillEditDistanceCombo();
        }
        page.validate();
    }
}
