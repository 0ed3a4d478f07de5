/*
 * Opens the JSON writer dialog on a mapping for a Java bean structure, after checking that the
 * structure stored in the component still matches the classes on the configured class path.
 * openDialogBox builds a class loader from the graph's project URL and the class path, parses the
 * stored schema, and compares it with a copy re-resolved through that loader. Any failure or
 * difference shows a message and keeps the current cell value. An empty mapping is replaced by one
 * that createInitialMapping generates from the schema tree, and the dialog's text becomes the new
 * ExString value only when the user confirms with OK.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.commercial.schema.mapping.tree.SchemaMappingProvider;
import com.tordarel.gui.commercial.schema.mapping.xml.SchemaTreeBuilder;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.JsonWriterDialog;
import com.tordarel.gui.jface.viewers.AbstractDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.tree.bean.schema.generator.BeanParser;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObjectComparator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObjectReplicator;
import com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectReader;
import com.welvatec.tordarel.component.tree.bean.schema.util.TypedObjectClearingVisitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLStreamException;

import org.apache.xmlbeans.XmlException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.exception.ComponentNotReadyException;
import org.aldetec.util.compile.ClassLoaderUtils;
import org.aldetec.util.string.StringUtils;

/**
 * A CellEditor that opens the bean writer mapping dialog.
 * 
 */
public class BeanWriterCellEditor extends AbstractDialogCellEditor {
	
	private static final String DIALOG_TITLE = "Bean Writer";

	private ETLComponent component;

	/**
	 * Serialized bean structure, parsed by SchemaObjectReader; an empty value stops openDialogBox
	 * with a warning before any dialog opens.
	 */
	private String schema;

	/**
	 * Passed unchanged to JsonWriterDialog.
	 */
	private String sortKeys;

	/**
	 * Resolved against the graph's project URL to build the design-time class loader.
	 */
	private String classPath;

	private boolean singleRecord;

	public BeanWriterCellEditor(Composite parent, ETLComponent component, String schema, String sortKeys, boolean singleRecord, String classPath) {
		super(parent);
		this.component = component;
		this.schema = schema;
		this.sortKeys = sortKeys;
		this.singleRecord = singleRecord;
		this.classPath = classPath;
	}

	@Override
	protected Object openDialogBox(Control control) {
		// A null value counts as an empty mapping. Every early exit below returns the current value.
		String mapping = getValue() == null ? "" : ((ExString)getValue()).toString();
		
		ClassLoader classLoader = null;
		try {
			// The loader is created before the schema check, so a loader failure is reported even
			// when no schema is set.
			classLoader = createClassLoader();
		} catch (ComponentNotReadyException e) {
			GuiPlugin.logErrorMessage("Could not create design time classloader.", e);
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not create design time classloader.\n\n" + e.getMessage());
			return getValue();
		}

		if (StringUtils.isEmpty(schema)) {
			MessageDialog.openWarning(getControl().getShell(), "Bean Schema Not Present", "Specify the Java bean structure first.");
			return getValue();
		}
		
		SchemaObject schemaObject;
		try {
			schemaObject = SchemaObjectReader.readFromString(schema);
		} catch (Exception e) {
			GuiPlugin.logErrorMessage("Could not load bean structure.", e);
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not load bean stucture.");
			return getValue();
		}
		
		try {
			// validate the stored structure
			SchemaObject liveObject = new SchemaObjectReplicator().copy(schemaObject);
			liveObject.acceptVisitor(new TypedObjectClearingVisitor());
			liveObject = BeanParser.addReferencedTypes(liveObject, classLoader);
			if (new SchemaObjectComparator().compare(schemaObject, liveObject).size() > 0) {
				MessageDialog.openWarning(getControl().getShell(), "Invalid Bean Schema", "Bean structure is not up to date. Recreate it and create new mapping.");
				return getValue();
			}
		} catch (Throwable e) {
			// ThreadDeath is rethrown so that stopping the thread does not turn into an error
			// dialog; every other Throwable, including errors raised while loading classes, is
			// reported and the value kept.
			if (e instanceof ThreadDeath) throw (ThreadDeath)e;
			GuiPlugin.logErrorMessage("Could not validate bean structure.", e);
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not validate bean stucture: " + e.getMessage());
			return getValue();
		}

		// Only an empty mapping is generated; an existing one is opened as stored.
		if (StringUtils.isEmpty(mapping)) {
			mapping = createInitialMapping(schemaObject);
		}

		JsonWriterDialog dialog = new JsonWriterDialog(getControl().getShell(), DIALOG_TITLE, mapping, component, null,
				sortKeys, false, false, singleRecord, new SchemaMappingProvider(schemaObject, classLoader));
		// create() builds the dialog shell, which must exist before it is passed to
		// ShellUtils.center.
		dialog.create();
		ShellUtils.center(dialog.getShell(), 0.60, 0.70);
		// Any return code other than OK, such as cancel, keeps the current value.
		if (dialog.open() != Window.OK) {
			return getValue();
		}
		return new ExString(dialog.getResultText());
	}

	/**
	 * Builds the XML of a new mapping: the container tree derived from the schema and the
	 * component's input metadata is placed as the only child under a parentless ObjectNode root
	 * and written to a byte stream. Each caught exception shows an error and returns null.
	 */
	private String createInitialMapping(SchemaObject schemaObject) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			TreeWriterMapping mapping = new TreeWriterMapping();
			// Creates a second class loader from the same project URL and class path that
			// openDialogBox used.
			ContainerNode schemaRoot = SchemaTreeBuilder.buildContainerTree(schemaObject, createClassLoader(), new ComponentMetadataProvider(component, null).getInMetadata().toEngineMetadataList(), true);
			// Declares the mapping namespace under the prefix clover at position 0 of the
			// container node.
			schemaRoot.addNamespace(0, "clover", "http://www.tordarel.com/ns/xmlmapping");
			ObjectNode rootNode = new ObjectNode(null);
			// Parent and child links are set in both directions, so the tree can be walked up and
			// down.
			schemaRoot.setParent(rootNode);
			rootNode.addChild(0, schemaRoot);
			mapping.setRootElement(rootNode);
			mapping.toXml(outputStream);
		} catch (XMLStreamException e) {
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not create initial mapping: " + e.getMessage());
			return null;
		} catch (XmlException e) {
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not create initial mapping: " + e.getMessage());
			return null;
		} catch (IOException e) {
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not create initial mapping: " + e.getMessage());
			return null;
		} catch (ComponentNotReadyException e) {
			MessageDialog.openError(getControl().getShell(), "Operation Failed", "Could not create initial mapping: " + e.getMessage());
			return null;
		}
		try {
			// Decodes the written bytes as UTF-8; if that charset is reported unsupported, the
			// user is warned and the platform default charset is used.
			return outputStream.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			MessageDialog.openWarning(getControl().getShell(), "Invalid encoding", "Error occured during writing of mapping. " +
					"Charater encoding UTF-8 is not supported. Platform default will be used.\n\n" + e.getMessage());
			return outputStream.toString();
		}
	}

	/**
	 * A new loader is built on every call from the graph's project URL and the classPath field.
	 */
	private ClassLoader createClassLoader() throws ComponentNotReadyException {
		return ClassLoaderUtils.createURLClassLoader(component.getGraph().getProjectURL(), classPath);
	}
	
}
