/*
 * Adds no members to AbstractClassLoaderProvider, so all of its behaviour is inherited.
 */
package com.tordarel.gui.commercial.plugin;

import com.tordarel.gui.plugin.engine.AbstractClassLoaderProvider;

public class CLProvider extends AbstractClassLoaderProvider {

}
