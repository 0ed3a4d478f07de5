package com.tordarel.gui.jmx.graphdecorator;

import org.eclipse.core.runtime.IExecutableExtensionFactory;

/**
 * Class creates the shared instance of {@link JmxGraphDecorator}.
 */
public class JmxGraphDecoratorFactory implements IExecutableExtensionFactory {

	/**
	 * Returns the shared decorator so the extension registry never creates a second listener.
	 */
	@Override
	public Object create() {
		return JmxGraphDecorator.getDefault();
	}
}
