/*
 * Checks, in the running OSGi framework, that every bundle whose symbolic name starts with
 * com.tordarel. is past the INSTALLED state and that there are at least seven of them. It then
 * checks that starting the plugin's own bundle makes it ACTIVE and sets the shared instance.
 */
package com.tordarel.gui.commercial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.junit.jupiter.api.Test;

class CommercialGUIPluginTest {

	@Test
	void everyProjectBundleResolvesAndThePluginIsShared() throws Exception {
		Bundle own = FrameworkUtil.getBundle(CommercialGUIPlugin.class);
		int parts = 0;
		for (Bundle bundle : own.getBundleContext().getBundles()) {
			if (bundle.getSymbolicName().startsWith("com.tordarel.")) {
				assertTrue(bundle.getState() != Bundle.INSTALLED, bundle.getSymbolicName() + " is not resolved");
				parts++;
			}
		}
		assertTrue(parts >= 7, parts + " project bundles");
		own.start();
		assertEquals(Bundle.ACTIVE, own.getState());
		assertNotNull(CommercialGUIPlugin.getSharedInstance());
	}
}
