/*
 * SAX error handler that keeps recoverable errors in reporting order for SchemaValidator2 to turn
 * into messages; warnings and fatal errors are dropped.
 */
package com.tordarel.gui.commercial.schema.mapping.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler implementation that just collects the errors
 *
 */
class ValidationErrorCollector implements ErrorHandler {
    /**
     * getErrors returns this list itself, not a copy.
     */
    private List errors = new ArrayList();
    
    public List getErrors() {
        return errors;
    }
    
    public void warning(SAXParseException exception) {
    	
    }

    public void error(SAXParseException exception) {
        errors.add(exception);
    }

    public void fatalError(SAXParseException exception) {
        // do nothing
    }
}
