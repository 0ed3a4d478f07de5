/*
 * Edits a bean schema as a one-column tree whose node types can be changed, and turns the result
 * into XML and an XmlSchema. The root lives in a SchemaRef used as viewer input, so the root can
 * be swapped without resetting the input. After each edit refreshView revalidates before
 * redrawing, so label colors and tooltips read current errors, and then notifies ModifyListeners.
 * buildControl must run before any edit, because it creates the viewer that refreshView and the
 * type dialog use.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.tordarel.commons.utils.Pair;
import com.tordarel.commons.utils.StringUtils;
import com.welvatec.tordarel.component.tree.bean.schema.generator.BeanParser;
import com.welvatec.tordarel.component.tree.bean.schema.generator.PropertyResolutionStrategy;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaValidator;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;
import com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectWriter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ws.commons.schema.XmlSchema;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.aldetec.util.compile.ClassLoaderUtils;

public class SchemaEditor {

	/**
	 * SELECT_TYPE labels a node with no chosen type; the labels equal the literals
	 * TypeEditingSupport offers in its combo and tests for.
	 */
	private static final String SELECT_TYPE = "Select";
	private static final String JAVA_OBJECT_TYPE = "Java object...";
	private static final String DATA_STRUCTURE_TYPE = "Data structure";

	/**
	 * Background for nodes with validation errors, created once with no device and shared by every
	 * label provider.
	 */
	static final Color ERROR_COLOR = new Color(null, 229, 115, 115);
	
	private List listeners = new ArrayList();
	
	private URL classUrl;
	
	SchemaRef schemaRef = new SchemaRef();
	
	SchemaValidator validator;
	
	TreeViewer viewer;
	
	private String classpath;
	private String schemaXml;
	private XmlSchema generatedSchema;
	
	private static final String COLLECTION_TYPE = "Collection";
	private static final String MAP_TYPE = "Map";
	
	/**
	 * A null bean yields a root TypedObjectRef with no parent and a fresh TypedObject. Validating
	 * at once lets isValid and getErrorMessage answer before the first edit.
	 */
	public SchemaEditor(SchemaObject bean, String classpath, URL classUrl) {
		if (bean == null) {
			schemaRef.setSchema(new TypedObjectRef(null, new TypedObject()));
		} else {
			schemaRef.setSchema(bean);
		}
		this.classpath = classpath;
		this.classUrl = classUrl;
		validator = new SchemaValidator();
		validator.validate(schemaRef.getSchema()); 
	}
	
	/**
	 * Builds one editable type column that fills the layout and enables per-cell tooltips for
	 * error messages, then sets the SchemaRef as input and expands every node.
	 */
	public void buildControl(final Composite parent) {
		Composite editorComposite = new Composite(parent, SWT.NULL);
		editorComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		viewer = new TreeViewer(editorComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

		viewer.setContentProvider(new SchemaContentProvider());
		viewer.getTree().setHeaderVisible(true);
		
		TreeViewerColumn typeColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		typeColumn.setEditingSupport(new TypeEditingSupport(this, viewer));
		typeColumn.setLabelProvider(new SchemaLabelProvider(this));
		typeColumn.getColumn().setText(DATA_STRUCTURE_TYPE);
		
		TreeColumnLayout columnLayout = new TreeColumnLayout();
		columnLayout.setColumnData(typeColumn.getColumn(), new ColumnWeightData(50, 150, true));
		editorComposite.setLayout(columnLayout);
		
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
		
		viewer.setInput(schemaRef);
		viewer.expandAll();
	}
	
	public SchemaObject getSchema() {
		return schemaRef.getSchema();
	}

	/**
	 * Validation must come first because the refresh redraws backgrounds and tooltips from the
	 * validator; expandAll keeps nodes created by an edit visible.
	 */
	final void refreshView() {
		validator.validate(schemaRef.getSchema());
		viewer.refresh();
		viewer.expandAll();
		notifyModifyListeners();
	}
	
	/**
	 * Returns null when valid; otherwise returns only one message, the first value met when
	 * iterating the validator's error map.
	 */
	public String getErrorMessage() {
		if (isValid()) {
			return null;
		}
		return (String) validator.getErrors().values().iterator().next();
	}

	public boolean isValid() {
		return !validator.containsErrors();
	}
	
	public boolean isReadOnly() {
		return false;
	}
	
	/**
	 * Both steps share one class loader built from classUrl and classpath, and the parsed schema
	 * feeds both the XML writer and the generator. Results are stored in fields as well as
	 * returned, and the monitor may be null.
	 */
	public Pair<String, XmlSchema> analyze(IProgressMonitor monitor, PropertyResolutionStrategy propertyStrategy) {
		if (monitor != null) {
			monitor.subTask("Analyzing java object");
		}

		ClassLoader classLoader = ClassLoaderUtils.createURLClassLoader(classUrl, classpath);
		SchemaObject parsedSchema = BeanParser.addReferencedTypes(schemaRef.getSchema(), classLoader, propertyStrategy);

		schemaXml = SchemaObjectWriter.writeAsString(parsedSchema);

		if (monitor != null) {
			monitor.subTask("Creating tree structure model");
		}

		generatedSchema = SchemaGenerator.generateSchema(parsedSchema, classLoader);
		
		return new Pair<String, XmlSchema>(schemaXml, generatedSchema);
	}
	
	public void addModifyListener(ModifyListener listener) {
		listeners.add(listener);
	}
	
	public void removeModifyListener(ModifyListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Passes a null event, so listeners must not read it and should query isValid or
	 * getErrorMessage instead.
	 */
	private void notifyModifyListeners() {
		for (Iterator it = listeners.iterator(); it.hasNext(); ) {
			ModifyListener listener = (ModifyListener) it.next();
			listener.modifyText(null);
		}
	}
	
	/**
	 * For example, a SchemaMap gives Map, and a TypedObjectRef whose type is java.util.Date gives
	 * java.util.Date. A ref with no typed object or an empty type, or any other node, gives
	 * Select.
	 */
	String typeLabel(Object element) {
		if (element instanceof SchemaMap) {
			return MAP_TYPE;
		} else if (element instanceof SchemaCollection) {
			return COLLECTION_TYPE;
		} else if (element instanceof TypedObjectRef) {
			TypedObject typedObject = ((TypedObjectRef) element).getTypedObject();
			if (typedObject != null && !StringUtils.isEmpty(typedObject.getType())) {
				return typedObject.getType();
			}
		}
		return SELECT_TYPE;
	}
	
}
