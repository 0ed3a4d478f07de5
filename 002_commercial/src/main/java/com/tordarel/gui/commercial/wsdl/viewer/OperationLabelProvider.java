/*
 * Labels the operation tree: services, ports and operations in column 0 and WSDL documentation
 * text in column 1. Unsupported operations get an error icon, a gray foreground, a "[not
 * supported]" prefix and a fixed tooltip. Support is decided once per operation by
 * computeSupported and kept in acceptanceCache. It accepts only operations whose input, output and
 * fault messages each have a single part bound to a schema element. update pulls text, image and
 * color from the other methods for each cell the viewer refreshes.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Fault;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;

public class OperationLabelProvider extends CellLabelProvider {

	final private WSOperationNameViewer owner;
	
	// cache of flags which indicate which operations are supported
	private Map<OperationItem, Boolean> acceptanceCache = new HashMap<OperationItem, Boolean>();
	
	/**
	 * Returns the cached verdict when present; because OperationItem equality goes by operation
	 * name, the fresh items the content provider builds on each expansion reuse earlier entries.
	 * The cache is filled lazily and not cleared here.
	 */
	protected boolean isSupported(OperationItem item) {
		if (acceptanceCache.containsKey(item)) {
			return acceptanceCache.get(item);
		}
		
		boolean supported = computeSupported(item);
		
		acceptanceCache.put(item, supported);
		return supported;
	}
	
	/**
	 * Checks for the document style shape: exactly one part, declared by element name, in the
	 * input, the output and every fault message. For example, an input message with two parts, or
	 * a single part without an element name, yields false. A null fault map also yields false,
	 * while an empty one passes.
	 */
	protected boolean computeSupported(OperationItem item) {
		
		try {
		
		// a missing input or output message ends up in the catch below, i.e. unsupported
		if (item.getOperation().getInput() != null) {
			if (item.getOperation().getInput().getMessage().getParts().size() != 1) {
				return false;
			}
		}
		// Takes the sole part; when the input is present, the size check above guarantees that
		// exactly one exists.
		Part inputPart = (Part) item.getOperation().getInput().getMessage().getParts().values().iterator().next();
		if (inputPart.getElementName() == null) {
			return false;
		}
		
		if (item.getOperation().getOutput() != null) {
			if (item.getOperation().getOutput().getMessage().getParts().size() != 1) {
				return false;
			}
		}
		Part outputPart = (Part) item.getOperation().getOutput().getMessage().getParts().values().iterator().next();
		if (outputPart.getElementName() == null) {
			return false;
		}
		
		if (item.getOperation().getFaults() == null) {
			return false;
		}
		
		// Each fault is checked the same way, and the first failing fault returns false.
		for (Object faultObj : item.getOperation().getFaults().values()) {
			Fault fault = (Fault) faultObj;
			Map<String, Part> parts = fault.getMessage().getParts();
			if (parts.size() != 1) {
				return false;
			}
			Part part = parts.values().iterator().next();
			if (part.getElementName() == null) {
				return false;
			}
		}
		} catch (Exception e) {
			//If there is any error, we return the safest option
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Column 0 shows the workbench error icon for unsupported operations; every other cell gets no
	 * image.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		
		if (columnIndex == 0 && element instanceof OperationItem) {
			if (!isSupported((OperationItem) element)) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			}
		}
		
		return null;
	}
	
	/**
	 * Column 0 gives services and ports a type prefix and operations their bare name; other
	 * element types and columns yield null, which update turns into empty text.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0) {
			String text = "";
			
			if (element instanceof Service) {
				text = "Service: " + ((Service) element).getQName();
				return text;
			}
			
			if (element instanceof Port) {
				text = "Port: " + ((Port) element).getName();
				return text;
			}

			if (element instanceof OperationItem) {
				text = ((OperationItem) element).getOperation().getName();
      			return text;
			}
			
			return null;
		}
		
		// Column 1 shows the element's documentation text, prefixed for unsupported operations, or
		// only the marker when an unsupported operation has no documentation.
		if (columnIndex == 1) {
			
			Element domElement = null;
			boolean notSupported = false;
			
			if (element instanceof Service) {
				domElement = ((Service) element).getDocumentationElement();
			} else if (element instanceof Port) {
				domElement = ((Port) element).getDocumentationElement();
			} else if (element instanceof OperationItem) {
				domElement = ((OperationItem) element).getOperation().getDocumentationElement();
				if (!isSupported((OperationItem) element)) {
					notSupported = true;
				}
			} 
			
			if (domElement != null) {
				String documentation = domElement.getTextContent();
				if (notSupported) {
					documentation = "[not supported] " + documentation;
				}
				return documentation;
			}
			
			if (notSupported) {
				return "[not supported]";
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * Shifts the custom tooltip 5 pixels right and 5 down from the mouse pointer.
	 */
	@Override
	public Point getToolTipShift(Object object) {
		return new Point(5, 5);
	}
	
	@Override
	public String getToolTipText(Object element) {
		
		// Unsupported operations get a fixed explanation; all other rows reuse the description
		// column, so rows without documentation return null.
		if (element instanceof OperationItem) {
			if (!isSupported((OperationItem) element)) {
				return "Operation does not support document style.";
			}
		}
		
		return getColumnText(element, 1);
	}

	@Override
	public boolean useNativeToolTip(Object object) {
		return false;
	}
	
	/**
	 * Gray for unsupported operations; null means no color is set.
	 */
	public Color getForeground(Object element) {
		
		Color result = null;
		
		if (element instanceof OperationItem) {
			if (!isSupported((OperationItem) element)) {
				result = ColorConstants.gray;
			}
		}
		
		return result; 
	}
	
	@Override
	public void update(ViewerCell cell) {
		// Null text becomes an empty string, and the foreground is set only when getForeground
		// returns a color.
		String columnText = getColumnText(cell.getElement(), cell.getColumnIndex());
		cell.setText(columnText != null ? columnText : "");
		cell.setImage(getColumnImage(cell.getElement(), cell.getColumnIndex()));
		
		Color color = getForeground(cell.getElement());
		if (color != null) {
			cell.setForeground(color);
		}
	}
	
	public OperationLabelProvider(WSOperationNameViewer owner) {
		super();
		this.owner = owner;
	}

}
