/*
 * Fills the input metadata container of the Hadoop job sender output mapping: index 1 gets the
 * fixed result metadata and index 2 gets counters metadata. To build the counters,
 * populateMetadata finds the graph connection named by the component's connection property. It
 * loads that connection from its file if it is external, takes its class path and resolves graph
 * parameter references in it. It then asks HadoopConnection for a MapReduce info service. The
 * method is static so the error-output toolkit can share it.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.hadoop.ExternalHadoopConnection;
import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.OutputMappingPropertyToolkit;
import com.tordarel.gui.utils.ErrorDialogs;
import com.welvatec.tordarel.component.ExecuteMapReduce;
import com.welvatec.tordarel.component.ExecuteMapReduce.Attributes;

import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.hadoop.connection.HadoopConnection;
import org.aldetec.hadoop.service.mapreduce.HadoopMapReduceInfoService;
import org.aldetec.util.property.PropertyRefResolver;
import org.aldetec.util.property.RefResFlag;

public class UIHadoopJobSenderOutputMappingPropertyToolkit extends OutputMappingPropertyToolkit {

	@Override
	protected MetadataContainer constructInputMetadata(MetadataContainer mc) {
		return populateMetadata(mc, getPropertySource(), (ElementBase) getEditableValue());
	}

	/**
	 * Populates given {@link MetadataContainer} with result and counters {@link org.aldetec.metadata.DataRecordMetadata} of {@link ExecuteMapReduce} component.
	 */
	protected static MetadataContainer populateMetadata(MetadataContainer mc, IPropertySource componentSource, ElementBase component) {
		mc.putMetadata(1, ExecuteMapReduce.staticCreateResultMetadata());

		// get counters allowed by chosen hadoop distribution
		ETLGraph graph = component.getGraph();
		ExString connectionId = (ExString) componentSource.getPropertyValue(Attributes.CONNECTION_NAME.getAttName());
		// When the graph has no connection for this ID, the result is null and the service lookup
		// below is skipped.
		HadoopConnectionModel connection = (HadoopConnectionModel) graph.getConnection(connectionId.getValue());
		HadoopMapReduceInfoService infoService = null;
		if (connection != null) {
			String classPath = resolveGraphParameters(resolveClassPath(connection, graph), graph);
			try {
				// If creation throws, infoService stays null and counters metadata is still built
				// below, so the editor opens either way.
				infoService = HadoopConnection.getMapReduceInfoService("hadoop-0.20.2", graph.getProjectURL(), classPath); //$NON-NLS-1$
			} catch (Exception e) {}
		}
		// This receives either the looked-up service or null, so index 2 is filled on every call.
		mc.putMetadata(2, ExecuteMapReduce.staticCreateCountersMetadata(infoService));
		return mc;
	}

	private static String resolveClassPath(HadoopConnectionModel connection, ETLGraph graph) {
		// external connection needs loading from file before resolving
		if (connection instanceof ExternalHadoopConnection) {
			try {
				((ExternalHadoopConnection)connection).loadFromFile();
			} catch (ConnectionException e) {
				String message = "Error occurred while loading configuration file of external connection with ID: " + connection.getId() + "\nStandard job counters will not be among input fields"; //$NON-NLS-1$ //$NON-NLS-2$
				ErrorDialogs.showError(ShellUtils.getActiveShell(), "Failed to load external connection", message, e); //$NON-NLS-1$
			}
		}
		String classPath = connection.getModifiedClassPath(graph);
		return classPath;
	}

	/**
	 * Returns a null class path unchanged. Otherwise it trims the class path and replaces
	 * references to graph parameters with their values, with the SPEC_CHARACTERS_OFF flag passed
	 * to the resolver.
	 */
	private static String resolveGraphParameters(String classPath, ETLGraph graph) {
		String result = classPath;
		if (classPath != null) {
			classPath = classPath.trim();
			PropertyRefResolver refResolver = new PropertyRefResolver(graph.getGraphParametersAsProperties());
			result = refResolver.resolveRef(classPath, RefResFlag.SPEC_CHARACTERS_OFF);
		}
		return result;
	}
}
