/*
 * Supplies metadata for a script-running component and writes environment variable definitions
 * back to it. createMetadata parses the "environmentVariables" property from the shared property
 * source into a map. saveMetadata rebuilds that same property from the field names of port 1's
 * metadata, so the property text is the state both directions share.
 */
package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.ExecuteScript;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.exec.EnvironmentVariablesUtils;
import org.aldetec.util.exec.EnvironmentVariablesUtils.AssignmentType;
import org.aldetec.util.exec.EnvironmentVariablesUtils.EnvironmentVariableUpdate;
import org.aldetec.util.exec.EnvironmentVariablesUtils.InvalidEnvironmentVariableDefinition;

/**
 * 
 * Provides metadata for the MetadataStrings of the {@link ExecuteScript} component  
 *  
 * 
 */
public class EnvironmentScriptMetadataProvider extends ComponentMetadataProvider {

	/**
	 * Holds the "environmentVariables" property, which is read when metadata is built and
	 * overwritten when metadata is saved.
	 */
	private IPropertySource propertySource;
	
	public EnvironmentScriptMetadataProvider(ETLComponent etlComponent, Map referencedFieldNames, IPropertySource propertySource) {
		// Null is passed as the metadata strings because this class builds its containers itself
		// in createMetadata.
		super(etlComponent, null, referencedFieldNames);
		this.propertySource = propertySource;
	}

	/**
	 * Stores one environment variable per field of the metadata on port 1.
	 * Values of the variables are left empty.
	 */
	@Override
	public boolean saveMetadata(PortTE[] ptes) {
		// Nothing is stored, yet true is returned, when port 1 is missing, null or has no engine
		// metadata; a two-element array whose second entry is null leaves the property unchanged.
		if(ptes.length < 2 || ptes[1] == null || ptes[1].getEngineMetadata() == null)
			return true;
		// Insertion order is kept, so the written definitions follow the record's field order.
		Map envVariables = new LinkedHashMap();
		DataRecordMetadata incomingMetadata = ptes[1].getEngineMetadata();
		for(DataFieldMetadata field : incomingMetadata.getFields()) {
			// Fields sharing a label or name give a single variable.
			envVariables.put(field.getLabelOrName(), new EnvironmentVariableUpdate("", AssignmentType.NORMAL));
		}
		// The property is replaced as a whole, so earlier variables that match no field of port 1
		// are dropped.
		storeEnvironmentVariables(envVariables);
		return true;
	}
	
	/**
	 * Builds a new container; the given one is not used.
	 */
	@Override
	protected MetadataContainer createMetadata(MetadataContainer metadataContainer) {
		MetadataContainer result = new MetadataContainer();

		result.addMetadata(ExecuteScript.createScriptExecutionMetadata());
		// Environment variable metadata is built from whatever definitions the property currently
		// holds.
		result.addMetadata(ExecuteScript.createEnvironmentVariablesMetadata(loadEnvironmentVariables()));

		return result;
	}

	@SuppressWarnings("rawtypes")
	private Map loadEnvironmentVariables() {
		// The cast expects an ExString, and a null value leaves the map empty.
		ExString text =  (ExString)propertySource.getPropertyValue("environmentVariables");
		@SuppressWarnings("deprecation")
		Map result = new LinkedHashMap();
		if(text != null) {
			try {
				// When a definition fails to parse, the exception is swallowed and the map is
				// returned with whatever it holds at that point.
				EnvironmentVariablesUtils.setEnvironmentVariables(result, text.toString());
			} catch (InvalidEnvironmentVariableDefinition e) {
				//nothing to do
			}
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	private void storeEnvironmentVariables(Map envVariables) {
		// Builds the text that loadEnvironmentVariables parses back: name, assignment type text
		// and quoted value, with entries joined by semicolons. For fields a and b it gives
		// a<T>"";b<T>"", where <T> is the type's text.
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for(Object key : envVariables.keySet()) {
			String name = (String)key;
			String value = ((EnvironmentVariablesUtils.EnvironmentVariableUpdate)envVariables.get(name)).value;
			AssignmentType type = ((EnvironmentVariablesUtils.EnvironmentVariableUpdate)envVariables.get(name)).assignmentType;
			// The separator goes only between entries, so an empty map yields an empty string.
			if(!first) {
				sb.append(";");
			}
			sb.append(name).append(type.toString()).append('"').append(value).append('"');
			first = false;
		}
		// Wrapped in ExString, the type that loadEnvironmentVariables casts the property back to.
		propertySource.setPropertyValue("environmentVariables", new ExString(sb.toString()));
	}
}
