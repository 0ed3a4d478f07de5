/*
 * Loads the graph referenced by a filename relative to a given graph, then builds record metadata
 * that describes that graph's parameters, its dictionary entries, or a given set of script
 * parameters. The dictionary and job-parameter records are tagged with a record property, so
 * isDictionaryMetadata and isJobParametersMetadata can recognise them later from a GraphMetadata.
 * isTrackingMetadata checks a different property key. Every generated field gets the placeholder
 * name "_" and carries the real name in its label, and normalize is called only after all fields
 * are added.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.EclipseIResource;
import com.tordarel.gui.model.GraphDictEntry;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.GraphModelProvider;
import com.tordarel.gui.model.GraphParameter;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;
import org.aldetec.graph.dictionary.DictionaryTypeFactory;
import org.aldetec.graph.dictionary.IDictionaryType;
import org.aldetec.metadata.DataFieldContainerType;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.property.RefResFlag;

public class GraphInputMetadataProvider {
	private static final String PROPERTY_KEY = "com.tordarel.gui.commercial.editors.ctl.ExecuteGraphInputMappingMetadataProvider";
	private static final String DICTIONARY_VALUE = "dictionary";
	private static final String JOB_PARAMETERS_VALUE = "jobParameters";

	/**
	 * Any exception from loading is shown to the user as an error status. The method then returns
	 * null, so callers see null both for a null filename and for a failed load.
	 */
	public static ETLGraph loadTriggeredGraphSafely(ETLGraph graph, ExString filename) {
		try {
			return loadTriggeredGraph(graph, filename);
		} catch (Exception e) {
			Status status = new Status(IStatus.ERROR, GuiPlugin.getID(), e.getMessage());
			StatusManager.getManager().handle(status, StatusManager.SHOW);
			return null;
		}
	}
	
	/**
	 * Outcomes: a null filename returns null. A resource that resolves to nothing throws "cannot
	 * be found". A resource that is not an EclipseIResource throws "cannot be located". A failure
	 * while reading or parsing is wrapped as "cannot be loaded". The resource's project is passed
	 * to loadModel along with its stream.
	 */
	public static ETLGraph loadTriggeredGraph(ETLGraph graph, ExString filename) {
		if (filename.isNull()) {
			return null;
		}
		ICommonResource triggeredGraphFile = ResourceUtil.getResource(graph, filename.getValue(RefResFlag.SPEC_CHARACTERS_OFF));
		if (triggeredGraphFile != null) {
			if (triggeredGraphFile instanceof EclipseIResource) {
				ETLGraph triggeredGraph = null;
				try {
					triggeredGraph = GraphModelProvider.loadModel(triggeredGraphFile.getInputStream(), ((EclipseIResource)triggeredGraphFile).getIResource().getProject());
				} catch (Exception e) {
					throw new RuntimeException("Triggered graph cannot be loaded.", e);
				}
				return triggeredGraph;
			} else {
				throw new RuntimeException("Triggered graph cannot be located.");
			}
		} else {
			throw new RuntimeException("Triggered graph cannot be found.");
		}
	}

	/**
	 * With a null graph this still returns a tagged record, but with no fields. Otherwise it adds
	 * one STRING field with an empty default per graph parameter, labelled with the parameter
	 * name.
	 */
	public static DataRecordMetadata createJobParametersMetadata(ETLGraph triggeredGraph) {
		DataRecordMetadata metadata = new DataRecordMetadata("JobParameters");
		metadata.getRecordProperties().setProperty(PROPERTY_KEY, JOB_PARAMETERS_VALUE);
		if (triggeredGraph != null) {
			for (GraphParameter parameter : triggeredGraph.getGraphParameters()) {
				DataFieldMetadata field = new DataFieldMetadata("_", DataFieldType.STRING, "");
				field.setLabel(parameter.getName().getValue());
				metadata.addField(field);
			}
		}
		metadata.normalize();
		return metadata;
	}

	/**
	 * The input flag picks entries marked as input (true) or as output (false). For example, an
	 * entry with input set and output unset is kept when input is true and dropped when input is
	 * false. A kept entry is still skipped if its type is null, if the factory does not know the
	 * type, or if the field type or container type comes back null. The surviving fields are
	 * sorted with FieldLabelComparator before they are added.
	 */
	public static DataRecordMetadata createDictionaryMetadata(ETLGraph triggeredGraph, boolean input) {
		DataRecordMetadata metadata = new DataRecordMetadata("Dictionary");
		metadata.getRecordProperties().setProperty(PROPERTY_KEY, DICTIONARY_VALUE);
		if (triggeredGraph != null) {
			List<DataFieldMetadata> fields = new ArrayList<DataFieldMetadata>();
			for (GraphDictEntry entry : triggeredGraph.getDictionary()) {
				boolean addEntry = false;
				if (input && entry.getInput() || !input && entry.getOutput()) {
					addEntry = true;
				}
				if (addEntry) {
					String type = entry.getType();
					String varName = entry.getContent();
					if (type == null) {
						continue;
					}
					IDictionaryType dictType = DictionaryTypeFactory.getDictionaryType(type);
					if (dictType == null) {
						continue;
					}
					DataFieldType dataFieldType = dictType.getFieldType(varName);
					DataFieldContainerType dataFieldContainerType = dictType.getFieldContainerType();
					if (dataFieldType != null && dataFieldContainerType != null) {
						DataFieldMetadata field = new DataFieldMetadata("_", dataFieldType, null, dataFieldContainerType);
						field.setLabel(entry.getName());
						fields.add(field);
					}
				}
			}
			Collections.sort(fields, new FieldLabelComparator());
			for (DataFieldMetadata field : fields) {
				metadata.addField(field);
			}
		}
		metadata.normalize();
		return metadata;
	}
	
	public static boolean isDictionaryMetadata(GraphMetadata meta) {
		return DICTIONARY_VALUE.equals(meta.getPropertiesAsProperties().getProperty(PROPERTY_KEY));
	}
	
	public static boolean isJobParametersMetadata(GraphMetadata meta) {
		return JOB_PARAMETERS_VALUE.equals(meta.getPropertiesAsProperties().getProperty(PROPERTY_KEY));
	}

	final private static String MAPPING_METADATA_TOOLKIT_PROPERTY_KEY = "com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit";
	final private static String MAPPING_METADATA_TOOLKIT_PROPERTY_VALUE = "tracking";
	
	/**
	 * This is null-safe: a null metadata counts as not tracking, and it uses its own property key
	 * rather than PROPERTY_KEY.
	 */
	public static boolean isTrackingMetadata(GraphMetadata meta) {
		if (meta != null) {
			return MAPPING_METADATA_TOOLKIT_PROPERTY_VALUE.equals(meta.getPropertiesAsProperties().getProperty(MAPPING_METADATA_TOOLKIT_PROPERTY_KEY));
		} else {
			return false;
		}
	}
	
	/**
	 * One STRING field is added per property name, and propertyNames also includes keys from the
	 * Properties defaults. This record is not tagged with PROPERTY_KEY. When there are no names
	 * the method returns null instead of an empty record.
	 */
	public static DataRecordMetadata createScriptParametersMetadata(Properties parameters) {
		DataRecordMetadata metadata = new DataRecordMetadata("scriptParameters");
		Enumeration names = parameters.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			DataFieldMetadata field = new DataFieldMetadata("_", DataFieldType.STRING, "");
			field.setLabel(name);
			metadata.addField(field);
		}
		metadata.normalize();
		return metadata.getFields().length > 0 ? metadata : null;
	}
}
