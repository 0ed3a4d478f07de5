/*
 * Supplies text, icons, colours and tooltips for the output-structure tree. The text is the node's
 * display name, except that wildcards are labelled "Wildcard". Icons and foreground colours are
 * chosen from the node's type code. Background, tooltip and the default and disabled colours come
 * from BaseMappingLabelProvider, which also receives the validator and tagger passed to the
 * constructor.
 */
package com.tordarel.gui.commercial.mapping.viewer;

import com.tordarel.gui.BaseMappingLabelProvider;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.WildcardNode;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

/**
 * Provides labels and images for the tree of the output structure.
 * 
 *
 */
public class MappingLabelProvider extends BaseMappingLabelProvider {
	
	public MappingLabelProvider(AbstractMappingValidator mappingValidator, MappingTagger mappingTagger) {
        super(mappingValidator, mappingTagger);
    }
		
	/**
	 * {@inheritDoc}
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof AbstractNode) {
			// Checked before the generic display name, so every wildcard gets the same fixed
			// label.
			if (element instanceof WildcardNode) {
				return "Wildcard";
			}
			return ((AbstractNode) element).getDisplayName();
		}
		return null;
	}
		
	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		if (element instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) element;
			// Type codes without a case get no image, and non-node elements get null.
			switch (node.getType()) {
				case 0:
				case 3: {
					return IconRegistry.getImage("icons/xml_element.gif");
				}
				case 6: {
					return IconRegistry.getImage("icons/xml_template_ref.png");
				}
				case 7: {
					return IconRegistry.getImage("icons/xml_text.gif");
				}
				case 4: {
					return IconRegistry.getImage("icons/xml_template.png");
				}
				case 10: {
					return IconRegistry.getImage("icons/group.gif");
				}
				case 8: {
					// Type 8 uses the workbench's shared "synced" icon, not an image from
					// IconRegistry.
					return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_SYNCED);
				}
			}
		}
		return null;
	}

	/**
	 * Types 3 and 10 use the disabled colour when hidden and system gray when top-level. Otherwise
	 * they use the default foreground. Type 7 always uses the disabled
	 * colour.
	 */
	@Override
	public Color getForeground(Object element) {
		if(element instanceof AbstractNode){
			AbstractNode abstractNode = (AbstractNode) element;
			switch(abstractNode.getType()){
				case 3:
				case 10:
					// parseBoolean treats a missing HIDE property, or any value other than "true",
					// as false, so such a node counts as visible.
					boolean hide = Boolean.parseBoolean(abstractNode.getProperty(MappingProperty.HIDE));
					if(hide){
						return disabledColor;
					} else if (isTopLevelNode(abstractNode)) {
						// A system colour belongs to the display and must not be disposed here.
						return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
					}
					return getDefaultForeground(element);
				case 7:
					return disabledColor;
				default:
					return getDefaultForeground(element);
			}
		}
		return null;
	}
	
	private boolean isTopLevelNode(AbstractNode node) {
		// A node is top-level when its parent is a CollectionNode or when its parent is the root.
		// The node must have a parent; for example, a node directly under the root element is
		// drawn gray.
		return node.getParent() instanceof CollectionNode || node.getParent().getParent() == null;
	}

	@Override
	public Color getBackground(Object element) {
		// Background is always the base class default, whatever the type.
		return getDefaultBackground(element);
	}

	@Override
	public String getToolTipText(Object element) {
		// Tooltip text comes entirely from the base class.
		return getToolTip(element);
	}

}
