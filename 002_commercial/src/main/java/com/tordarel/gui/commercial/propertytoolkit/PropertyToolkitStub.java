/*
 * Package-private empty class with no fields or methods.
 */
package com.tordarel.gui.commercial.propertytoolkit;

class PropertyToolkitStub {

}
