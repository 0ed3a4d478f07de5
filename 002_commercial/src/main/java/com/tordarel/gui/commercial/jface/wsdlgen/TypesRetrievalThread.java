/*
 * Worker for SchemaTypesOperation that fills owner.schemaTypes from the list cached under
 * TypesXMLSchemas, or else asks owner.analyzer and caches the answer. A failure goes to
 * owner.exception, and the monitor is always marked done.
 */
package com.tordarel.gui.commercial.jface.wsdlgen;

import com.tordarel.gui.cache.impl.SimpleCacheAccessor;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

class TypesRetrievalThread extends Thread {
    final IProgressMonitor monitor;
    final SchemaTypesOperation owner;

    TypesRetrievalThread(SchemaTypesOperation owner, IProgressMonitor monitor) {
        super();
        this.owner = owner;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        try {
            // WSDLAnalysisOperation removes this entry whenever it creates a new analyzer, so a
            // cached list always belongs to the cached analyzer.
            List typesXMLSchemas = (List) SimpleCacheAccessor.getFromCache("edit_component_dialog_cache", "TypesXMLSchemas");
            if (typesXMLSchemas != null) {
                owner.schemaTypes = typesXMLSchemas;
            } else {
                owner.schemaTypes = owner.analyzer.getTypesXMLSchemas();
                SimpleCacheAccessor.addToCache("edit_component_dialog_cache", "TypesXMLSchemas", owner.schemaTypes);
            }
        } catch (Exception e) {
            owner.exception = e;
            return;
        } finally {
            monitor.done();
        }
    }
}
