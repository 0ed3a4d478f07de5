/*
 * Declares a package-private class with no fields or methods.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

class EmptyHelper {

}
