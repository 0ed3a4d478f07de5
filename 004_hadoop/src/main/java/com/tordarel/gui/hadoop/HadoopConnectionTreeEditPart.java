/*
 * Supplies the tree label, display name and icon for one Hadoop connection model, which setModel
 * must supply before any of them is requested. External connections are named by their DB config
 * and internal ones by their NAME property, and both names get an id suffix.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.ConnectionTreeLabels;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * This class creates labels and icons for connections shown in Hadoop connection Editor tree. There are two types: internal and external connection.
 */
public class HadoopConnectionTreeEditPart implements ConnectionTreeLabels {
	
	private static final TextResource INTERNAL_ICON_PATH = GraphEditor.getResources().createText("HadoopConnectionTreeEditPart.Icon", "icons/editor16.png");
	private static final TextResource EXTERNAL_ICON_PATH = GraphEditor.getResources().createText("HadoopConnectionTreeEditPart.Icon", "icons/editor16.png");

	/**
	 * The icons are loaded once, when the class initializes, and shared by every instance.
	 */
	private static final Image INTERNAL_ICON = IconRegistry.getImage(INTERNAL_ICON_PATH.toString());
	private static final Image EXTERNAL_ICON = IconRegistry.getImage(EXTERNAL_ICON_PATH.toString());

	private HadoopConnectionModel model;
	
	public void setModel(HadoopConnectionModel model) {
		this.model = model;
	}

	@Override
	public String getLabel() {
		String modelName;
		if (model.isExternal()) {
			modelName = model.getDBConfig().toString();
		} else {
			// The label formats the name with ExString.toString, while getDisplayName below uses
			// getValue.
			modelName = ((ExString) model.getPropertyValue(HadoopConnectionModel.NAME_PROPERTY)).toString(); 
		}
		return modelName + " (id:" + model.getId() + ")";
	}
	
	@Override
	public String getDisplayName() {
		String name;
		if (model.isExternal()) {
			name = model.getDBConfig().toString();
		} else {
			name = ((ExString) model.getPropertyValue(HadoopConnectionModel.NAME_PROPERTY)).getValue(); 
		}
		// For the name CLUSTER and the id HDP1, this returns CLUSTER (id:HDP1).
		return name + " (id:" + model.getId() + ")";
	}
	
	public Image getImage() {
		return model.isExternal() ? EXTERNAL_ICON : INTERNAL_ICON;
	}
	
}
