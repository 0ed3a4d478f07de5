/*
 * Eclipse NLS message holder: when the class loads, the static block sets each public static
 * String to the value of the same-named key in the bundle named by BUNDLE_NAME. Callers then read
 * the fields directly as constants, and the private constructor keeps the class from being
 * instantiated.
 */
package com.tordarel.gui.commercial.jface.viewers;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings for the web service operation name cell editor.
 */
public class CommercialJFaceViewersMessages extends NLS {

    private static final String BUNDLE_NAME = "com.tordarel.gui.commercial.jface.viewers.CommercialJFaceViewersMessages";

    public static String WSOperationNameCellEditor_analysing;

    public static String WSOperationNameCellEditor_analysis_canceled;

    public static String WSOperationNameCellEditor_error_invalid_operation_name;

    public static String WSOperationNameCellEditor_error_no_operation;

    public static String WSOperationNameCellEditor_error_no_ports;

    public static String WSOperationNameCellEditor_error_no_service_definition;

    public static String WSOperationNameCellEditor_error_no_wsdl_definition;

    public static String WSOperationNameCellEditor_error_title;

    public static String WSOperationNameCellEditor_invalid_URL;

    public static String WSOperationNameCellEditor_no_url_specified;

    static {
        NLS.initializeMessages(BUNDLE_NAME, CommercialJFaceViewersMessages.class);
    }

    private CommercialJFaceViewersMessages() {
        // Do not instantiate
    }

}
