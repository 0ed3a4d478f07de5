/*
 * Extends TransformCellEditor with abstract hooks that each concrete transformation editor fills
 * in. They describe its kind number, its CTL and Java target classes, its starting text, whether
 * the source tab opens first, and when a transformation counts as simple. The class also keeps the
 * name of the class attribute and a charset that callers set and read back.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.model.ETLComponent;

import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Cell editor of a component's transformation (CTL code, or a Java class in the class attribute);
 * the subclass gives the starting template and the classes the transformation compiles to.
 */
public abstract class AbstractTransformCellEditor extends TransformCellEditor {

	private final String classAttribute;
	/**
	 * Null until setCharset is called.
	 */
	private String charset;

	public AbstractTransformCellEditor(Composite parent, ILabelProvider labelProvider, ETLComponent component, String key, String[] portNames,
			boolean outputMetadataEditable, IPropertySource propertySource, String classAttribute) {
		// Null is passed as the property map, so the default getMetadataProvider receives null
		// properties.
		super(parent, labelProvider, component, key, portNames, outputMetadataEditable, null, propertySource);
		this.classAttribute = classAttribute;
	}

	/**
	 * Number of the transformation kind.
	 */
	public abstract int getId();

	protected abstract boolean isTLSimpleTransform(DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords, String transformValue);

	protected abstract boolean isSimpleTransform(TransformationGraph graph, DataRecordMetadata[] inRecords, DataRecordMetadata[] outRecords,
			String transformClassName, String transformValue);

	protected abstract boolean isSourceTabDefault();

	protected abstract Class<?> getCTLTargetClass();

	protected abstract Class<?> getJavaTargetClass();

	/**
	 * Redeclared abstract so that every subclass must give its own starting text instead of
	 * inheriting the default CTL template.
	 */
	@Override
	protected abstract String getInitialValue(boolean useCtl2);

	/**
	 * The attribute naming a Java class instead of the CTL code.
	 */
	public String getClassAttribute() {
		return classAttribute;
	}

	/**
	 * Charset of the transformation source.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}
}
