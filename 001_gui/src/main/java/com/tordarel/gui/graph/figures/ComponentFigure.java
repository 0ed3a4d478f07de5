/*
 * Draws a fixed-size white box with a name line and a grey type line, laid out by XYLayout so that
 * decorators can place extra figures at exact positions. Selection swaps the border, and a shared
 * map holds whatever decorators attach.
 */
package com.tordarel.gui.graph.figures;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure of a graph component: a box with the component's name and type. Decorators add their
 * own figures to it with a {@link Rectangle} constraint and keep them under keys of
 * {@link #getUserData()}.
 */
public class ComponentFigure extends Figure {

	/** width and height of a component box */
	public static final int WIDTH = 140, HEIGHT = 44;

	private final Label nameLabel = new Label();
	private final Label typeLabel = new Label();
	/**
	 * Owned by the figure and handed out live, so decorators add and remove entries directly, for
	 * example to find and drop a figure they added earlier.
	 */
	private final Map<String, Object> userData = new HashMap<String, Object>();

	public ComponentFigure() {
		setLayoutManager(new XYLayout());
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
		setBorder(new LineBorder(ColorConstants.darkGray, 1));
		// The size is fixed at 140x44, and the labels below are placed inside it by absolute
		// offsets.
		setSize(WIDTH, HEIGHT);
		typeLabel.setForegroundColor(ColorConstants.gray);
		// A height of -1 lets XYLayout use the label's preferred height, and the full width keeps
		// the text centred in the box. The name sits at y=4 and the type at y=22, both within the
		// 44-pixel height.
		add(nameLabel, new Rectangle(0, 4, WIDTH, -1));
		add(typeLabel, new Rectangle(0, 22, WIDTH, -1));
	}

	/**
	 * Shows the component's name and type.
	 */
	public void setTexts(String name, String type) {
		nameLabel.setText(name);
		typeLabel.setText(type);
	}

	/**
	 * @return the name shown in the box
	 */
	public String getName() {
		return nameLabel.getText();
	}

	/**
	 * Marks the figure as selected or not.
	 */
	public void setSelected(boolean selected) {
		// Each call installs a new LineBorder: blue and 2 pixels when selected, dark grey and 1
		// pixel otherwise. This replaces any other border set on the figure.
		setBorder(new LineBorder(selected ? ColorConstants.blue : ColorConstants.darkGray, selected ? 2 : 1));
	}

	/**
	 * @return figures and values decorators keep on this figure, by key
	 */
	public Map<String, Object> getUserData() {
		return userData;
	}
}
