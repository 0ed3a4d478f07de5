package com.tordarel.gui.commercial.schema.mapping.xml;

import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import lombok.SneakyThrows;

import org.apache.ws.commons.schema.XmlSchema;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML XSD schema validator. Use validateXml method to validate correctness of an XML from a string.
 *
 */
public class SchemaValidator2 {
	
	/**
	 * Validates the given XML using the given schema.
	 * @param xml XML text to validate
	 * @param schemaObject schema used for an XML validation 
	 * @return list of error messages or an empty list if there were no errors
	 */
	@SuppressWarnings("unchecked")
	public List validateXml(String xml, SchemaObject schemaObject) throws IOException, SAXException {
		// The XSD is generated and compiled again on every call.
		Validator validator = buildSchema(schemaObject).newValidator();
		ValidationErrorCollector errorHandler = new ValidationErrorCollector();

		validator.setErrorHandler(errorHandler);
		// The text is handed to the parser as UTF-8 bytes.
		validator.validate(new StreamSource(new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")))));
		
		List errorList = new ArrayList(errorHandler.getErrors().size());
		
		// Only what the collector recorded as an error ends up here, and each entry is reduced to
		// its message text.
		for (SAXParseException e : (List<SAXParseException>)errorHandler.getErrors()) {
			errorList.add(e.getMessage());
		}

		return errorList;
	}

	/**
	 * Lombok lets checked exceptions from writing and compiling the schema propagate without being
	 * declared.
	 */
	@SneakyThrows
	private Schema buildSchema(SchemaObject schemaObject) {
		XmlSchema xmlSchema = SchemaGenerator.generateSchema(schemaObject);
	
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The JAXP factory reads a Source, so the generated schema is written to bytes and read
		// back.
		xmlSchema.write(out);
		
		// The XML Schema namespace selects a W3C XSD schema factory.
		SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		return factory.newSchema(new StreamSource(new ByteArrayInputStream(out.toByteArray())));
	}
}
