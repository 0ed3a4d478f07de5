package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.string.StringUtils;

import com.tordarel.gui.commercial.lookup.AspellLookupTable2;

/**
 * Stores the data file URL and enables the charset combo only when a URL is set.
 */
class CredentialsModifyListener implements ModifyListener {
	CredentialsModifyListener(AspellLookupTablePage owner, Text text, Combo combo) {
		this.owner = owner;
		this.text = text;
		this.combo = combo;
	}

	final Text text;
	final Combo combo;

    /**
     * Where this listener is registered.
     */
    private final AspellLookupTablePage owner;

    @Override
    public void modifyText(ModifyEvent e) {
		owner.getProperties().setProperty(AspellLookupTable2.DATA_FILE_URL_PROPERTY, text.getText());
		// The charset is only kept with a URL. An empty URL disables the combo and removes the
		// charset property. This runs only on URL edits, not on combo changes.
		combo.setEnabled(!StringUtils.isEmpty(text.getText()));
		if (combo.isEnabled())
		    owner.getProperties().setProperty(AspellLookupTable2.DATA_FILE_CHARSET_PROPERTY, combo.getText());
		else
			owner.getProperties().remove(AspellLookupTable2.DATA_FILE_CHARSET_PROPERTY);
    }
}
