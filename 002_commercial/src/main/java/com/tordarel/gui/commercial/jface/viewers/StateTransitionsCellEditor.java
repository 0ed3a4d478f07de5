/*
 * Edits a component's state-transition settings through a ComplexDataReaderDialog. The constructor
 * reads the transform code, selector class, URL, code and properties, plus the state metadata and
 * file URL, from the property source. It builds one StateMachineModel from them, and that model is
 * kept for the editor's lifetime. openDialogBox shows the dialog over that model. On OK,
 * applyToProperties writes the model back to all of those properties except the file URL. The
 * method then returns the current value of the edited property.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.utils.StringUtils;
import com.tordarel.gui.commercial.jface.dialogs.ComplexDataReaderDialog;
import com.tordarel.gui.jface.viewers.AbstractDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.complexdatareader.ComplexDataReader;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.util.file.FileUtils;
import org.aldetec.util.property.RefResFlag;

public class StateTransitionsCellEditor extends AbstractDialogCellEditor {

	private static final String NEWLINE = "\n";
	private static final String SPACE = " ";
	private static final String COLON = ":";

	public static final String TRANSFORM_CODE = "transformCode";
	private static final String TRANSFORM_CLASS = "transformClass";
	private static final String TRANSFORM_URL = "transformURL";
	
	private static final String SELECTOR_CLASS = "selectorClass";
	private static final String SELECTOR_URL = "selectorURL";
	private static final String SELECTOR_CODE = "selectorCode";
	public static final String SELECTOR_PROPERTIES = "selectorProperties"; 

	public static final String STATE_METADATA = "stateMetadata";
	
	private static final String FILE_URL = "fileURL";

	private static final String STATE_TITLE = "State transitions";
	
	private StateMachineModel transitionModel;
	private IPropertySource propertySource;
	private String propertyName;

	public StateTransitionsCellEditor(Composite parent, ETLComponent component, IPropertySource propertySource, String propName) {
		super(parent, 8);
		this.propertySource = propertySource;
		// A null or empty property name falls back to transformCode. It decides which property
		// value openDialogBox returns.
		this.propertyName = !StringUtils.isEmpty(propName) ? propName : TRANSFORM_CODE;
		
		// The values are cast to ExString. The four read here are dereferenced without null checks
		// when the model is built, so they must be present.
		ExString xcode = (ExString) propertySource.getPropertyValue(TRANSFORM_CODE);
		ExString classCode = (ExString) propertySource.getPropertyValue(SELECTOR_CLASS);
		ExString urlCode = (ExString) propertySource.getPropertyValue(SELECTOR_URL);
		ExString selCode = (ExString) propertySource.getPropertyValue(SELECTOR_CODE);
		ExString properties = (ExString) propertySource.getPropertyValue(SELECTOR_PROPERTIES);
		java.util.Properties props = new java.util.Properties();
		String propertiesString = "";
		// A missing properties value, or one whose text is null, loads as an empty string and
		// gives an empty Properties object.
		if (properties != null && (properties.getValue(RefResFlag.ALL_OFF) != null))
			propertiesString = properties.getValue(RefResFlag.ALL_OFF);
		try {
			props.load(new StringReader(propertiesString));
		} catch (IOException ioe) { props.clear(); };
		ExString stateData = (ExString) propertySource.getPropertyValue(STATE_METADATA);
		ArrayList states = new ArrayList();
		List stateNames = new ArrayList();
		// The parsed metadata list is treated as two parallel lists. pair[0] holds metadata ids
		// resolved through the graph; pair[1] holds the state names and is used as is.
		if (stateData != null && stateData.getValue() != null) {
			List[] pair = ComplexDataReader.parseMetadataList(stateData.getValue());
			for (int i = 0; i < pair[0].size(); i++)
				states.add(component.getGraph().getMetadata( (String)(pair[0].get(i))));
			stateNames = pair[1];
		}
		transitionModel = new StateMachineModel(component, xcode.toString(), classCode.getValue(), urlCode.getValue(),
				selCode.getValue(), props, states, stateNames);
		ExString fileURL = (ExString) propertySource.getPropertyValue(FILE_URL);
		// fileURL is dereferenced, so that property must be non-null. Only a non-null URL is
		// resolved against the project URL.
		if (!fileURL.isNull()) {
			try {
				String filePath = FileUtils.getFile(component.getGraph().getProjectURL(), fileURL.getValue(RefResFlag.SPEC_CHARACTERS_OFF));
				// The resolved file path is stored on the model as its comment.
				transitionModel.setComment(filePath);
			} catch (MalformedURLException e) {
				// malformed file URL, the model is left without it
			}
		}
	}
	
	private void applyToProperties() {
		// apply only non-empty values 
		// note that classCode could be an empty string
		propertySource.setPropertyValue(TRANSFORM_CODE, new ExString(transitionModel.buildScript().toString()));
		// A selector class is written only when the model has a selector and a non-empty class
		// name; otherwise an ExString of null is stored.
		propertySource.setPropertyValue(SELECTOR_CLASS, 
				new ExString(!transitionModel.hasNoSelector() && !StringUtils.isEmpty(transitionModel.getMetadataSelector())
						? transitionModel.getMetadataSelector() : null) );
		// Empty selector URL and code values are stored as null rather than as empty strings.
		propertySource.setPropertyValue(SELECTOR_URL, 
				new ExString(StringUtils.isEmpty(transitionModel.getPrefixSelector()) ? null
				: transitionModel.getPrefixSelector()));
		propertySource.setPropertyValue(SELECTOR_CODE, 
				new ExString(StringUtils.isEmpty(transitionModel.getOrderSelector()) ? null
				: transitionModel.getOrderSelector()));
		
		// store selected properties as plain text
		java.util.Properties props = new java.util.Properties();
		// i advances only for entries that pass both checks. For entries A (valid), B (invalid)
		// and C (valid), A and C get orders 0 and 1, and B keeps its raw key.
		int i = 0;
		for (PropertyEntry pair : (List<PropertyEntry>) transitionModel.getMappings() ) {
			String key = pair.key;
			if (PrefixInputMetadataSelector.propertyKeyCheck(pair.key) && 
					PrefixInputMetadataSelector.propertyValueCheck(pair.value))
				key = PrefixInputMetadataSelector.propertyKeySetOrder(key, i++);
			// If two entries end up with the same key, the later one overwrites the earlier.
			props.setProperty(key, pair.value);
		}
		StringWriter writer = new StringWriter();
		try {
			// Writing to a StringWriter reports an IOException only in unusual cases, and it is
			// ignored here.
			props.store(writer, null);
		} catch (IOException ioe) {}
		// With a null comment, store emits a single date line first. The split consumes that
		// line's end and the whitespace after it, and limit 2 keeps the rest whole. With no
		// entries, "#date\n" splits into "#date" and "", so an empty string is stored.
		String propsText = writer.toString().split("(?m)$\\s*",2)[1]; // remove first line with current date
		propertySource.setPropertyValue(SELECTOR_PROPERTIES, new ExString(propsText));
		propertySource.setPropertyValue(STATE_METADATA, new ExString(buildStateMetadataText(transitionModel.getStates())));		
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// The final flag is true only when this editor edits the selectorProperties property.
		ComplexDataReaderDialog dialog = new ComplexDataReaderDialog(getControl().getShell(), STATE_TITLE,
				transitionModel, propertyName.equals(SELECTOR_PROPERTIES));
		dialog.create();
		int result = dialog.open();
		
		// The warning appears after the dialog closes, whether it was confirmed or cancelled,
		// whenever transformURL is set or, failing that, transformClass is set.
		String transformUrlOrClass = ((ExString) propertySource.getPropertyValue(TRANSFORM_URL)).getValue();
		if (StringUtils.isEmpty(transformUrlOrClass))
			transformUrlOrClass = ((ExString) propertySource.getPropertyValue(TRANSFORM_CLASS)).getValue();
		if (!StringUtils.isEmpty(transformUrlOrClass)) {
			MessageDialog.openWarning(getControl().getShell(), "Conflicting attributes",
					"Transform code settings will not be used unless you clear attributes 'transform-class' and 'transform-url'");
		}
		
		if (result == Dialog.OK)
			applyToProperties();
		// Read after any apply, so OK returns the new value and cancel returns the old one.
		return (ExString)propertySource.getPropertyValue(propertyName);
	}

	private String buildStateMetadataText(List states) {
		// one line per state: metadata id, optionally followed by ':' and the state name
		StringBuilder buf = new StringBuilder();
		// Iterates the model's current states; the states parameter is not read.
		List<MetadataEntry> metadataPool = transitionModel.getStates() ;
		for (MetadataEntry entry : metadataPool) {
			// A newline goes only between entries, so there is no trailing newline.
			if (buf.length() != 0)
				buf.append(NEWLINE);
			// An entry without graph metadata contributes only the ":name" part.
			if (entry.getGraphMetadata() != null)
				buf.append(entry.getGraphMetadata().getId());
			if (entry.name != null) {
				// Newlines in names become spaces so each state stays on one line: id m1 with name
				// "Start\nA" gives "m1:Start A".
				buf.append(COLON).append(entry.name.replaceAll(NEWLINE,SPACE));
			}
		}

		return buf.toString();
	}
}
