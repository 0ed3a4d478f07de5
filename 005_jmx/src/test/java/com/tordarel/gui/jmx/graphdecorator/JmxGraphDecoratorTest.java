/*
 * Checks that getComponentStateIcon gives a non-null icon for every result and that no two results
 * share an icon, since the set's size equals the number of results. A null result gives null.
 */
package com.tordarel.gui.jmx.graphdecorator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.aldetec.graph.Result;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;

class JmxGraphDecoratorTest {

	@Test
	void eachResultHasAnIconOfItsOwn() {
		Set<Image> icons = new HashSet<Image>();
		for (Result result : Result.values()) {
			icons.add(JmxGraphDecorator.getComponentStateIcon(result));
		}
		assertFalse(icons.contains(null));
		assertEquals(Result.values().length, icons.size());
		assertNull(JmxGraphDecorator.getComponentStateIcon(null));
	}
}
