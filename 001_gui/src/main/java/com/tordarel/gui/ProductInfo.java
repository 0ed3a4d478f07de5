/*
 * Supplies the product name shown to users, taken from the running Eclipse product when there is
 * one.
 */
package com.tordarel.gui;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * Facts about the running product.
 */
public final class ProductInfo {

	private ProductInfo() {
	}

	/**
	 * The name of the running product, or a generic name when none is defined.
	 */
	public static String getProductName() {
		IProduct product = Platform.getProduct();
		// A product that exists but has no name also gets the generic one.
		return product != null && product.getName() != null ? product.getName() : "Graph designer"; //$NON-NLS-1$
	}
}
