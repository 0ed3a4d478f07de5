package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.string.StringUtils;

import com.tordarel.gui.commercial.model.AspellLookupTable2;

/**
 * Stores the user name and enables the authentication combo only when a user name is set.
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
		owner.getProperties().setProperty(AspellLookupTable2.USER_NAME_KEY, text.getText());
		// Authentication is only kept with a user name. An empty name disables the combo and
		// removes the authentication property. This runs only on user name edits, not on combo
		// changes.
		combo.setEnabled(!StringUtils.isEmpty(text.getText()));
		if (combo.isEnabled())
		    owner.getProperties().setProperty(AspellLookupTable2.AUTHENTICATION_KEY, combo.getText());
		else
			owner.getProperties().remove(AspellLookupTable2.AUTHENTICATION_KEY);
    }
}
