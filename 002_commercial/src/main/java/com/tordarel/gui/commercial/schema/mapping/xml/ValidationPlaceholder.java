/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tordarel.gui.commercial.schema.mapping.xml;

class ValidationPlaceholder {
}
