/*
 * Builds the property set for a text-section lookup. Inherited PROPERTIES come first, then an
 * array that interleaves start/end field keys, internationalization, locale and include options
 * with the base entries. The constructor concatenates both arrays and installs the result.
 */
package com.tordarel.gui.commercial.lookupdescriptors;

import com.tordarel.gui.model.descriptors.LookupDescriptorBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends LookupDescriptorBase rather than LookupTableDescriptor, so it carries the fileUrl,
 * charset and data entries.
 */
public class TextSectionDescriptor extends LookupDescriptorBase{

	private static final long serialVersionUID = 7878370066330997438L;

	/**
	 * Start and end fields pass false as the last argument, unlike the other four entries added
	 * here.
	 */
	public static final PropertyDescriptor startFieldsProperty = new PropertyDescriptor("startFields", "Start fields", TypeDescriptors.STRING_TYPE, true, false);
	public static final PropertyDescriptor endFieldsProperty = new PropertyDescriptor("endFields", "End fields", TypeDescriptors.STRING_TYPE, true, false);
	public static final PropertyDescriptor useI18NProperty = new PropertyDescriptor("useI18N", "Internatinalization", TypeDescriptors.BOOL_TYPE, true, true);
	public static final PropertyDescriptor localeProperty = new PropertyDescriptor("locale", "Locale", TypeDescriptors.LOCALE_TYPE, true, true);
	/**
	 * Start and end include are typed as strings, not booleans.
	 */
	public static final PropertyDescriptor startIncludeProperty = new PropertyDescriptor("startInclude", "Start include", TypeDescriptors.STRING_TYPE, true, true);
	public static final PropertyDescriptor endIncludeProperty = new PropertyDescriptor("endInclude", "End include", TypeDescriptors.STRING_TYPE, true, true);
	
	/**
	 * Own properties are interleaved with the inherited fileUrlProperty, charsetProperty and
	 * dataProperty. Their positions here fix where the base entries fall in the final order.
	 */
	public static final PropertyDescriptor[] propertyList = new PropertyDescriptor[] {
		startFieldsProperty,
		endFieldsProperty,
		fileUrlProperty,
		charsetProperty,
		useI18NProperty,
		localeProperty,
		startIncludeProperty,
		endIncludeProperty,
		dataProperty
	};
	
	public TextSectionDescriptor() {
		List<PropertyDescriptor> allProperties = new ArrayList<PropertyDescriptor>();
		// If PROPERTIES already holds fileUrlProperty, charsetProperty or dataProperty, those
		// appear twice, since duplicates are not filtered.
		allProperties.addAll(Arrays.asList(PROPERTIES));
		allProperties.addAll(Arrays.asList(propertyList));
		setProperties(allProperties.toArray(new PropertyDescriptor[0]));
	}

}
