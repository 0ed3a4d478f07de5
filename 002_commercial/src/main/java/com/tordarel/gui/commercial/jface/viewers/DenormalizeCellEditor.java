/*
 * Supplies the denormalizer's transform cell editor by filling in the hooks of the shared
 * AbstractTransformCellEditor with denormalizer-specific pieces. The constructor hands the base
 * class the attribute class name. The overrides supply the editor id, the starting template text
 * for each CTL dialect, the default tab and the target classes for CTL and Java code. Both
 * simplicity checks hand the record metadata and transform text to TLUtils. The Java-side check
 * also passes the Denormalizer's transform attribute name. Apart from the two template strings,
 * the class keeps no state of its own.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.jface.viewers.AbstractTransformCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.welvatec.tordarel.component.pivot.CTLPivotTransform;
import com.welvatec.tordarel.component.pivot.DataRecordPivotTransform;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.component.Denormalizer;
import org.aldetec.ctl.TLUtils;
import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;

public class DenormalizeCellEditor extends AbstractTransformCellEditor {
	
	/**
	 * Public constant returned by getId(); code outside can compare an editor's id against it.
	 */
	public static final int TYPE_ID = 4; 
	/**
	 * Handed to the base constructor as its class-name argument; nothing else here reads it.
	 */
	private final static java.lang.String CLASS_NAME = "denormalizeClass";
	
	/**
	 * Starting text for CTL1 transforms. It opens with the //#CTL1 marker and gives
	 * getOutputFieldIndex and getOutputFieldValue bodies that raise an error until the user
	 * implements them. append, transform and the lifecycle and error hooks are left commented out
	 * as optional stubs. The field is neither static nor final, so each editor instance holds its
	 * own reference.
	 */
	private java.lang.String CTL1_TEMPLATE = "//#CTL1\n" +
	"// This transformation defines the way in which multiple input records \n" +
	"// (belonging to the same group) are summarized into one output record. \n\n" +
	"" +
	"// This function is called for each input record from a group of records\n" +
	"// If you set nameField attribute, \n" +
	"// you don't need to implement this function.\n" +
	"// The idx argument specifies which input record is being processed.\n" +
	"function getOutputFieldIndex(idx) {\n" +
	"\traise_error(\"Function not implemented!\");\n" +
	"}\n\n" +
	"" +
	"// This function is called for each input record from a group of records\n" +
	"// If you set valueField attribute, \n" +
	"// you don't need to implement this function.\n" +
	"// The idx argument specifies which input record is being processed.\n" +
	"function getOutputFieldValue(idx) {\n" +
	"\traise_error(\"Function not implemented!\");\n" +
	"}\n\n" +
	"" +
	"// This function is called for each input record from a group of records\n" +
	"// By default this function fulfills output map. This map contains output field's\n" +
	"// indexes and corresponding values. Indexes and values are obtained by getOutputFieldIndex(int)\n" +
	"// and getOutputFieldValue(int) functions respectively.\n" +
	"// Do not implement this function if you don't need any additional functionality.\n" +
	"//function append() {\n" +
	"//}\n\n" +
	"" +
	"// This function is called once after the append() function was called for all records\n" +
	"// of a group of input records defined by the key or size.\n" +
	"// It creates a single output record for the whole group.\n" +
	"// By default this function fulfills output record with values from output map\n" +
	"// (see function append())\n" +
	"// Do not implement this function if you don't need any additional functionality.\n" +
	"//function transform() {\n" +
	"//}\n\n" +
	"" +
	"// Called during component initialization.\n" +
	"// function init() {}\n\n" +
	"" +
	"// Called during each graph run before the transform is executed. May be used to allocate and initialize resources\n" +
	"// required by the transform. All resources allocated within this method should be released\n" +
	"// by the postExecute() method.\n" +
	"// function preExecute() {}\n\n" +
	"" +
	"// Called only if append() throws an exception.\n" +
	"// function appendOnError(errorMessage, stackTrace) {\n" +
	"// }\n\n" +
	"" +
	"// Called only if transform() throws an exception.\n" +
	"// function transformOnError(errorMessage, stackTrace) {\n" +
	"//}\n\n" +
	"" +
	"// Called only if getOutputFieldIndex() throws an exception.\n" +
	"// function getOutputFieldIndexOnError(errorMessage, stackTrace, idx) {\n" +
	"//}\n\n" +
	"" +
	"// Called only if getOutputFieldValue() throws an exception.\n" +
	"// function getOutputFieldValueOnError(errorMessage, stackTrace, idx) {\n" +
	"//}\n\n" +
	"" +
	"// Called after transform() to return the resources that have been used to their initial state\n" +
	"// so that next group of records with different key may be parsed.\n" +
	"// function clean() {}\n\n" +
	"" +
	"// Called during each graph run after the entire transform was executed. Should be used to free any resources\n" +
	"// allocated within the preExecute() method.\n" +
	"// function postExecute() {}\n\n" +
	"" +
	"// Called to return a user-defined error message when an error occurs.\n" +
	"// function getMessage() {}\n";
	
	/**
	 * CTL2 counterpart with typed signatures and the //#CTL2 marker. Unlike the CTL1 text, only
	 * getOutputFieldIndex is active here. getOutputFieldValue and its error hook stay commented
	 * out, and the template text notes that compile mode ignores them.
	 */
	private java.lang.String CTL2_TEMPLATE = 
		"//#CTL2\n"+
		"// This transformation defines the way in which multiple input records \n" +
		"// (belonging to the same group) are summarized into one output record. \n\n" +
		"" +
		"// This function is called for each input record from a group of records\n" +
		"// If you set nameField attribute, \n" +
		"// you don't need to implement this function.\n" +
		"// The idx argument specifies which input record is being processed.\n" +
		"function integer getOutputFieldIndex(integer idx) {\n" +
		"\traiseError(\"Function not implemented!\");\n" +
		"}\n\n" +
		"" +
		"// This function is called for each input record from a group of records\n" +
		"// If you set valueField attribute, \n" +
		"// you don't need to implement this function.\n" +
		"// In COMPILE mode it is always used default implementation and\n" +
		"// this function is not taken into account!!!!\n" +
		"// The idx argument specifies which input record is being processed.\n" +
		"// Replace the \"object\" return type with some concrete type suiting your needs.\n" +
		"//function object getOutputFieldValue(integer idx) {\n" +
		"//}\n\n" +
		"" +
		"// This function is called for each input record from a group of records\n" +
		"// By default this function fulfills output map. This map contains output field's\n" +
		"// indexes and corresponding values. Indexes and values are obtained by getOutputFieldIndex(integer)\n" +
		"// and getOutputFieldValue(integer) functions respectively.\n" +
		"// Do not implement this function if you don't need any additional functionality.\n" +
		"//function integer append() {\n" +
		"//}\n\n" +
		"" +
		"// This function is called once after the append() function was called for all records\n" +
		"// of a group of input records defined by the key or size.\n" +
		"// It creates a single output record for the whole group.\n" +
		"// By default this function fulfills output record with values from output map\n" +
		" // (see function append())\n" +
		"// Do not implement this function if you don't need any additional functionality.\n" +
		"//function integer transform() {\n" +
		"//}\n\n" +
		"" +
		"// Called during component initialization.\n" +
		"// function boolean init() {}\n\n" +
		"" +
		"// Called during each graph run before the transform is executed. May be used to allocate and initialize resources\n" +
		"// required by the transform. All resources allocated within this method should be released\n" +
		"// by the postExecute() method.\n" +
		"// function void preExecute() {}\n\n" +
		"" +
		"// Called only if append() throws an exception.\n" +
		"// function integer appendOnError(string errorMessage, string stackTrace) {\n" +
		"// }\n\n" +
		"" +
		"// Called only if transform() throws an exception.\n" +
		"//function integer transformOnError(string errorMessage, string stackTrace) {\n" +
		"//}\n\n" +
		"" +
		"// Called only if getOutputFieldIndex(integer) throws an exception.\n" +
		"// function integer getOutputFieldIndexOnError(string errorMessage, string stackTrace, integer idx) {\n" +
		"//}\n\n" +
		"" +
		"// Called only if getOutputFieldValue(integer) throws an exception.\n" +
		"// In COMPILE mode it is always used default implementation and\n" +
		"// this function is not taken into account!!!!\n" +
		"// function getOutputFieldValueOnError(string errorMessage, string stackTrace, integer idx) {\n" +
		"//}\n\n" +
		"" +
		"// Called after transform() to return the resources that have been used to their initial state\n" +
		"// so that next group of records with different key may be parsed.\n" +
		"// function void clean() {}\n\n" +
		"" +
		"// Called during each graph run after the entire transform was executed. Should be used to free any resources\n" +
		"// allocated within the preExecute() method.\n" +
		"// function void postExecute() {}\n\n" +
		"" +
		"// Called to return a user-defined error message when an error occurs.\n" +
		"// function string getMessage() {}\n";
	
	
	/**
	 * Forwards every argument to the base editor, inserting a fixed false flag and CLASS_NAME; no
	 * further setup is done here.
	 */
	public DenormalizeCellEditor(Composite parent, ILabelProvider attributeDescriptionProvider, ETLComponent component, 
			java.lang.String title, java.lang.String[] propertyChangeActionList, IPropertySource propertySource) {
		super(parent, attributeDescriptionProvider, component, title, propertyChangeActionList, false, propertySource, CLASS_NAME);
	}
	
	/**
	 * Returns TYPE_ID regardless of component or current value.
	 */
	public int getId() {
		return TYPE_ID;
	}

	/**
	 * Decides whether the CTL transform text counts as a simple denormalizer for the given input
	 * and output metadata; the whole decision is delegated to TLUtils.isTLSimpleDenormalizer.
	 */
	@Override
	protected boolean isTLSimpleTransform(DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords, 
			java.lang.String transformValue) {
		return TLUtils.isTLSimpleDenormalizer(inRecords, outRecords, transformValue);		
	}

	/**
	 * Class-based check: TLUtils.isSimpleFunction receives the graph, the metadata, the class name
	 * and the transform text, plus the attribute name that Denormalizer reports for its transform.
	 */
	@Override
	protected boolean isSimpleTransform(TransformationGraph graph, DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords, 
			java.lang.String transformClassName, java.lang.String transformValue) {
		return TLUtils.isSimpleFunction(graph, inRecords, outRecords, transformClassName, Denormalizer.getTransformAttributeName(), transformValue);		
	}
	
	/**
	 * true selects CTL2_TEMPLATE and false selects CTL1_TEMPLATE; the strings are returned as they
	 * are, not copied.
	 */
	@Override
	protected java.lang.String getInitialValue(boolean useCtl2) {
		return useCtl2 ? CTL2_TEMPLATE : CTL1_TEMPLATE;
	}
	
	/**
	 * Returns true for every component, so this editor reports the source tab as its default.
	 */
	@Override
	protected boolean isSourceTabDefault() {
		return true;
	}
	
	/**
	 * CTL code is bound to CTLPivotTransform, from the same pivot package as the Java target
	 * below.
	 */
	@Override
	protected Class<?> getCTLTargetClass() {
		return CTLPivotTransform.class;
	}
	
	/**
	 * Java implementations are bound to DataRecordPivotTransform.
	 */
	@Override
	protected Class<?> getJavaTargetClass() {
		return DataRecordPivotTransform.class;
	}
	
}
