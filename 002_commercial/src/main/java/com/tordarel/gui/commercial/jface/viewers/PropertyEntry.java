/*
 * Holds a mutable key/value string pair that is rendered as "key=value". It can be built in four
 * ways: from defaults supplied by PrefixInputMetadataSelector, as an empty pair, from a raw map
 * entry, or from two explicit strings.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.util.Map;

public class PropertyEntry {
		/**
		 * When create is true, the key and value come from the selector's factory methods.
		 * Otherwise both start as empty strings.
		 */
		public PropertyEntry(boolean create) {
			if (create) {
				key = PrefixInputMetadataSelector.propertyKeyCreate();
				value = PrefixInputMetadataSelector.propertyValueCreate();
			} else {
				key = value = "";
			}	
		}

		/**
		 * A key or value that is not a String becomes an empty string instead of throwing. A null
		 * key or value passes the cast and stays null.
		 */
		public PropertyEntry(Map.Entry e) {
			try {
				key = (String) e.getKey();
			} catch (ClassCastException ex) {
				key = "";
			}

			try {
				value = (String) e.getValue();
			} catch (ClassCastException ex) {
				value = "";
			}
		}

		public PropertyEntry(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String key;
		public String value;

		@Override
		public String toString() {
			// Null parts are printed as "null", for example "null=x".
			return key + "=" + value;
		}
	}
