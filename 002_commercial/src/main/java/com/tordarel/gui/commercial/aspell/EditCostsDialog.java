/*
 * Dialog that shows one labelled spinner for each Aspell edit operation. The costs map is parsed
 * from the caller's cost text in the constructor, before any control exists. Each spinner starts
 * at the parsed cost or at the operation's default and reports changes to an
 * EditCostSpinnerListener, which is given this dialog and the spinner's operation. After the
 * dialog closes, formatCosts() turns the map back into text.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.welvatec.tordarel.lookup.AspellLookupTable;
import com.welvatec.tordarel.lookup.aspell.EditOperation;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Dialog for editing the costs of Aspell edit operations.
 */
public class EditCostsDialog extends Dialog {
    
    public EditCostsDialog(Shell parentShell, String costsText) {
        super(parentShell);
        costs = AspellLookupTable.parseEditCosts(costsText);
    }

    private static final TextResource TITLE_TEXT = GraphEditor.getResources().createText("ActionCostsDialog.Title", "Edit Costs");
    private static final TextResource COST_LABEL_TEXT = GraphEditor.getResources().createText("ActionCostsDialog.EditCostLabel", "{0} cost:");
    private static final TextResource DEFAULT_COST_TEXT = GraphEditor.getResources().createText("ActionCostsDialog.DefaultCostTooltip", "Default is {0}");
    /**
     * Spinner range is 0 to Integer.MAX_VALUE, and the arrows step by 10.
     */
    private static final int MIN_COST = 0, MAX_COST = Integer.MAX_VALUE, COST_STEP = 10;
    
    /**
     * Keyed by EditOperation with Integer values, as the cast in addCostSpinner reads them.
     * Package-visible, unlike the other fields.
     */
    final Map costs;

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(TITLE_TEXT.toString());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite res = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 12;
        layout.marginWidth = 16;
        layout.horizontalSpacing = 12;
        layout.verticalSpacing = 10;
        res.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_BOTH);
        res.setLayoutData(gd);
        // Adds one label-and-spinner row per enum constant, in declaration order.
        for (EditOperation op : EditOperation.values()) {
            addCostSpinner(res, op);
        }
        return res;
    }

    private void addCostSpinner(Composite res, EditOperation op) {
        // The operation name is capitalised only at its first letter, so a constant named ABC
        // fills "{0} cost:" as "Abc cost:".
        new Label(res, SWT.NONE).setText(COST_LABEL_TEXT.toString(new String[] {op.name().substring(0, 1) + op.name().substring(1).toLowerCase()}));
        final Spinner costSpinner = new Spinner(res, SWT.BORDER);
        costSpinner.setMinimum(MIN_COST);
        // The maximum is set before the selection so that costs above SWT's default maximum of 100
        // are not cut down when the spinner is filled.
        costSpinner.setMaximum(MAX_COST);
        costSpinner.setIncrement(COST_STEP);
        final Integer costValue = (Integer)costs.get(op);
        // An operation without a parsed entry shows its default cost, and the tooltip always names
        // that default.
        costSpinner.setSelection(costValue != null ? costValue.intValue() : op.getDefaultCost());
        costSpinner.setToolTipText(DEFAULT_COST_TEXT.toString(new Integer[] {Integer.valueOf(op.getDefaultCost())}));
        costSpinner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        costSpinner.addModifyListener(new EditCostSpinnerListener(this, op));
    }

    /**
     * @return {@link #costs} formatted as text, or an empty string if there are none
     */
    public String formatCosts() {
        // An empty map gives an empty string rather than whatever formatEditCosts would produce
        // for no entries.
        return !costs.isEmpty() ? AspellLookupTable.formatEditCosts(costs) : "";
    }
}
