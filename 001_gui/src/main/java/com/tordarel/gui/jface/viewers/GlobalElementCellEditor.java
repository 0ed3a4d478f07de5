/*
 * Edits a schema location as plain text and returns it as an ExString tied to the element's graph.
 * On apply, the subclass's getGlobalElements resolves the schema. If a context and a binding
 * property are set, the distinct namespace URIs of the schema's global elements are written to
 * that property before the normal apply notification. A schema error is shown in a message box and
 * a cancellation leaves the bindings alone; in both cases the value itself is still applied.
 */
package com.tordarel.gui.jface.viewers;

import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Edits the address of a schema as text. When a new value is applied, the namespaces of the schema's global
 * elements are written as bindings <code>ns0=uri;ns1=uri</code> to the property the settings name.
 */
public abstract class GlobalElementCellEditor extends TextCellEditor {

	private final ElementBase element;
	private final EditorSettings settings;
	private IPropertySource context;

	/**
	 * @param parent the parent
	 * @param element the edited element
	 * @param settings where the namespace bindings go
	 */
	public GlobalElementCellEditor(Composite parent, ElementBase element, EditorSettings settings) {
		super(parent);
		this.element = element;
		this.settings = settings;
	}

	/**
	 * @return the global elements of the schema the value names, null when there are none to offer
	 */
	protected abstract SchemaGlobalElement[] getGlobalElements(Object value) throws InvocationTargetException, InterruptedException;

	@Override
	protected void fireApplyEditorValue() {
		try {
			SchemaGlobalElement[] elements = getGlobalElements(getValue());
			// All four conditions must hold. Otherwise the schema is still resolved, but nothing
			// is written.
			if (elements != null && context != null && settings.isEnabled() && settings.getBindingProperty() != null) {
				// LinkedHashSet drops repeated namespaces and keeps the order of first appearance,
				// so prefixes are numbered in that order.
				Set<String> namespaces = new LinkedHashSet<String>();
				for (SchemaGlobalElement globalElement : elements) {
					namespaces.add(globalElement.getName().getNamespaceURI());
				}
				StringBuilder bindings = new StringBuilder();
				int i = 0;
				for (String namespace : namespaces) {
					// For example, elements in namespaces A, B, A give ns0=A;ns1=B. The separator
					// is placed before every binding except the first.
					bindings.append(i > 0 ? ";" : "").append("ns").append(i++).append('=').append(namespace); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				context.setPropertyValue(settings.getBindingProperty(), new ExString(bindings.toString()));
			}
		} catch (InvocationTargetException e) {
			// The cause's message is shown rather than the wrapper's.
			MessageDialog.openError(getControl().getShell(), "Schema error", e.getTargetException().getMessage()); //$NON-NLS-1$
		} catch (InterruptedException e) {
			// cancelled by the user: the bindings stay as they were
		}
		// Runs after the bindings are written, so listeners of the applied value already see the
		// updated binding property.
		super.fireApplyEditorValue();
	}

	@Override
	protected Object doGetValue() {
		// The text widget holds a String, which is wrapped with the element's graph on every read.
		return new ExString((String) super.doGetValue(), element.getGraph());
	}

	@Override
	protected void doSetValue(Object value) {
		// Any value, such as an ExString, is shown through toString, and null shows as empty.
		super.doSetValue(value != null ? value.toString() : ""); //$NON-NLS-1$
	}

	/** @param context the properties of the edited element */
	public void setContext(IPropertySource context) {
		this.context = context;
	}

	/** @return the properties of the edited element */
	public IPropertySource getContext() {
		return context;
	}

	/** @return the edited element */
	public Object getElement() {
		return element;
	}

	/** @return the value in the editor */
	public Object getCurrentValue() {
		return getValue();
	}
}
