/*
 * Validates mapping text by streaming it through a StAX reader. A parse error becomes an error
 * message, and each xpath attribute is checked for forbidden characters after valid escape
 * sequences are removed. escapeChar builds the escape suggested for the offending character. A
 * null return means the value is accepted, as ICellEditorValidator expects.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.primitive.ExString;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validator that checks the mapping is well-formed XML and that its "xpath"
 * attributes contain none of the characters '&amp;', '_' and space unless
 * they are written as "_xHHHH" escape sequences.
 */
class XPathMappingValidator implements ICellEditorValidator {
    private static final String XPATH_ATTRIBUTE = "xpath";
	private static final String FORBIDDEN_CHARS = "&_ ";
	/**
	 * Lower-case hex padded to four digits: '&' (0x26) becomes "_x0026" and a space (0x20) becomes
	 * "_x0020".
	 */
	private static final String ESCAPE_FORMAT = "_x%04x";
	
	private static String escapeChar(char ch) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(out);
		
		// The char is boxed as an Integer because the %x conversion rejects a Character argument.
		pw.format(ESCAPE_FORMAT, Integer.valueOf(ch));
		pw.flush();
		
		return out.toString();
	}

	public String isValid(Object value) {
		String string = null;
		
		// Values that are neither String nor ExString, including null, skip validation and are
		// accepted.
		if (value instanceof String) {
			string = (String)value;
		} else if (value instanceof ExString) {
			string = ((ExString)value).getValue();
		}
		
		if (string != null) {
			StringReader reader = new StringReader(string);
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// External entities are turned off so the parser does not resolve references outside
			// the mapping text.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

			try {
				XMLStreamReader streamReader = factory.createXMLStreamReader(reader);
				
				while (streamReader.hasNext()) {
					streamReader.next();
					
					switch (streamReader.getEventType()) {
					case XMLStreamConstants.START_ELEMENT:
						for (int i = 0; i < streamReader.getAttributeCount(); i++) {
							String attributeName = streamReader.getAttributeName(i).getLocalPart();
							// Valid escapes are stripped first, so "a_x0020b" is checked as "ab"
							// and passes, while "a_b" keeps its underscore and fails. Every
							// attribute is stripped, but only xpath is then tested.
							String attributeValue = streamReader.getAttributeValue(i).replaceAll("_x[0-9a-fA-F]{4}", "");
							
							if (XPATH_ATTRIBUTE.equals(attributeName)) {

								// Characters are tested in the order '&', '_', space, and only the
								// first one found is reported.
								for (int j = 0; j < FORBIDDEN_CHARS.length(); j++) {
									char forbiddenChar = FORBIDDEN_CHARS.charAt(j);
									
									if (attributeValue.contains(Character.toString((forbiddenChar)))) {
										// The row and column are wherever the reader stands after
										// the start element event.
										return "Syntax error in attribute \"" + attributeName + "\" of tag \"" + streamReader.getName().toString() + "\" at [row,col]:[" + streamReader.getLocation().getLineNumber() + "," + streamReader.getLocation().getColumnNumber() + "]:\n" + "Character \"" + forbiddenChar + "\" is not allowed in XPath, use an escape sequence \"" + escapeChar(forbiddenChar)+ "\" instead.";
									}
								}
							}
						}
						break;
					}
				}
				
				return null;
			} catch (XMLStreamException e) {
				// Malformed XML is reported with the parser's own message instead of letting the
				// exception escape the validator.
				return "Mapping does not match XML format: " + e.getLocalizedMessage();
			}
		}
		
		return null;
	}
}
