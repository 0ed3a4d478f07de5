/*
 * Paints a light-gray italic hint into a Text widget while its content is empty. As a paint
 * listener it draws the hint at offset (3, 1) when the text is empty. As a modify listener it asks
 * for a redraw once the text becomes empty again, so the hint comes back. The hint font is made on
 * the first paint, using the widget's font height.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.string.StringUtils;

class HintTextPainter implements ModifyListener, PaintListener {
	private String hintText;
	Font hintFont;
	
	public HintTextPainter(String hint) {
		hintText = hint;
	}

	@Override
	public void paintControl(PaintEvent e) {
                Text text = (Text)e.widget;
                if (StringUtils.isEmpty(text.getText())) {
                    if (hintFont == null) {
                    	// Made only once. On that first paint a dispose listener is also added,
                    	// given this painter.
                    	hintFont = new Font(null, "My Italic", text.getFont().getFontData()[0].getHeight(), SWT.ITALIC);
                    	text.addDisposeListener(new HadoopConnectionDisposeListener(this));
                    }
                	e.gc.setFont(hintFont);
                	e.gc.setForeground(ColorConstants.lightGray);
                    e.gc.drawString(hintText, 3, 1);
                }
	}

    @Override
    public void modifyText(ModifyEvent e) {
        Text text = (Text)e.widget;
        // A redraw is requested only when the text is empty, the only case in which the hint has
        // to reappear.
        if (StringUtils.isEmpty(text.getText())) {
            text.redraw();
        }
    }
}
