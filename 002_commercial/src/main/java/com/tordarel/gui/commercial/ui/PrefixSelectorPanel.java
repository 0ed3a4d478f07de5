package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.RuleTransferTypes;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.editors.metadata.type.attribute.type.RecordDelimiterAttributeType;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.dialogs.TextEditorDialog;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.IconRegistry;
import com.tordarel.gui.wizard.transform.SelectorClassWizard;
import com.welvatec.tordarel.component.complexdatareader.AbstractInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.RuleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.internal.ui.JavaUIMessages;
import org.eclipse.jdt.internal.ui.dialogs.OpenTypeSelectionDialog;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.aldetec.util.file.FileUtils;
import org.aldetec.util.string.StringUtils;

/**
 * Panel containing controls that allow the user to configure PrefixSelector.<br> 
 */
public class PrefixSelectorPanel extends Composite {
	
	// Class-level fields.
    static final Color disabledColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
    private static final String CHARSET_KEY = "charset";
    private static final int DEFAULT_MAX_LENGTH = 40;
    private static final String ANY_VALUE = "any";
    
    // Instance fields.
    StateMachineModel model;
    /* Fields of the selector panel. */
	private StyledText selectorClassText;
	private StyledText selectorUrlText;
	private StyledText selectorCodeText;
	/* Fields of the properties panel. */
	TableViewer prefixViewer;
	TableViewer propertyViewer;
	private Composite stackContainer;
	private Control ruleSash;
	private Control propertyPage;
	private Action addAction;
	private Action removeAction;
	private Action moveToTopAction;
	private Action moveUpAction;
	private Action moveDownAction;
	private Action moveToBottomAction;
	Button caseSensitiveButton;
	Button consumePrefixButton;
	Spinner maxLengthSpinner;
	CCombo recordDelimiterCombo;
	/* Actual rule configuration. */
	PrefixEditor ruleDetails;
	private PrefixRuleComparator charsetComparator = null;
	private PrevStateLabelProvider fromStateLabelProvider = null;
	private TypeNameLabelProvider typeLabelProvider = null;
	private PrefixLabelProvider prefixLabelProvider = null;
	private StateLabelProvider goToStateLabelProvider = null;

	/**
	 * Constructor.
	 * 
	 * Creates a new panel.
	 * 
	 * @param parent The parent composite.
	 */
	public PrefixSelectorPanel(Composite parent, StateMachineModel model) {
		// The static disabledColor comes from Display.getCurrent(), which is null off the SWT UI
		// thread. This class must therefore first be used on that thread.
		super(parent, SWT.NONE);
		
		this.model = model;
		// buildControls reads the model right away, so the model must be assigned first.
		buildControls();
	}

	/**
	 * Build items of the panel.
	 */
	private Composite buildControls() {
		// Layout manager. 
		GridLayout gridLayout = new GridLayout(1, false);    // Not equal column widths. 
		gridLayout.marginTop = 10;
		gridLayout.marginRight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.marginBottom = 10;
		setLayout(gridLayout);

	    // Build selector section.
		Composite selectorSection = createSelectorSection(this);
		GridData selectorRoleGrid = new GridData(SWT.FILL, SWT.BEGINNING, true, false);  // Width fill = true ... height fill = false
		selectorSection.setLayoutData(selectorRoleGrid);
		
		// Build properties section.
		Composite propertiesSection = createPropertiesSection(this);
		GridData propertiesPanelGrid = new GridData(SWT.FILL, SWT.FILL, true, true);  // Width fill = true ... height fill = true
		propertiesSection.setLayoutData(propertiesPanelGrid);
		
		// This runs after both sections exist, because it touches both viewers, the stack pages
		// and the rule details.
		refreshFields();
		
		return this;
	}

	private Composite createSelectorSection(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(3, false);    // Not equal column widths.
		result.setLayout(gridLayout);
		
		// Selector class line.
		Label classLabel = new Label(result, SWT.NONE);
		GridData classLabelGrid = new GridData(SWT.NONE, SWT.CENTER, false, false);   // Width and height not fill.
		classLabel.setLayoutData(classLabelGrid);
		classLabel.setText("Selector class");
		
		selectorClassText = new StyledText(result, SWT.BORDER | SWT.SINGLE);
		GridData classGrid = new GridData(SWT.FILL, SWT.CENTER, true, false);         // Width fill.
		selectorClassText.setLayoutData(classGrid);
		selectorClassText.addFocusListener(new FocusHandler(this));
		
		Composite buttonPanel1 = new Composite(result, SWT.NONE);
		GridData bpGrid1 = new GridData(SWT.NONE, SWT.CENTER, false, false);   // Width and height not fill.
		buttonPanel1.setLayoutData(bpGrid1);
		
		RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
		rowLayout.spacing = 5;
		rowLayout.marginRight = 0;
		rowLayout.marginLeft = 0;
		buttonPanel1.setLayout(rowLayout);

		// Open dialog button Browse...
		Button browse1 = new Button(buttonPanel1, SWT.NONE);
		browse1.setText("...");
		browse1.addSelectionListener(new ClickListener(this));
		
		// Open dialog button Open...
		Button open1 = new Button(buttonPanel1, SWT.NONE);
		open1.setText("New...");
		open1.addSelectionListener(new OpenDialogListener(this));
		
		// Selector URL line.
		Label urlLabel = new Label(result, SWT.NONE);
		urlLabel.setText("Selector URL");
		GridData urlLabelGrid = new GridData(SWT.NONE, SWT.CENTER, false, false);   // Width and height not fill.
		urlLabel.setLayoutData(urlLabelGrid);
        
		// Edit URL.
		selectorUrlText = new StyledText(result, SWT.BORDER | SWT.SINGLE);
		GridData urlGrid = new GridData(SWT.FILL, SWT.CENTER, true, false);         // Width fill.
		selectorUrlText.setLayoutData(urlGrid);
		selectorUrlText.addFocusListener(new EditorFocusListener(this));
		
		// Open dialog.
		Button browse2 = new Button(result, SWT.NONE);
		browse2.setText("...");
		// Width and height not fill.
		GridData bpGrid2 = new GridData(SWT.NONE, SWT.CENTER, false, false);
		browse2.setLayoutData(bpGrid2);
		browse2.addSelectionListener(new ActionSelectionListener2(this));
		
		// Code line.
		Label codeLabel = new Label(result, SWT.NONE);
		codeLabel.setText("Selector code");
		GridData codeLabelGrid = new GridData(SWT.NONE, SWT.CENTER, false, false);   // Width and height not fill.
		codeLabel.setLayoutData(codeLabelGrid);

		// The field only shows a summary; the code itself is edited through the dialog opened by
		// the button next to it.
		selectorCodeText = new StyledText(result, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		selectorCodeText.setForeground(disabledColor);
		selectorCodeText.setEnabled(false);
		GridData selectorCodeTextGrid = new GridData(SWT.FILL, SWT.CENTER, true, false);         // Width fill.
		selectorCodeText.setLayoutData(selectorCodeTextGrid);

		// Edit code dialog.
		Button edit = new Button(result, SWT.NONE);
		edit.setText("...");
		// Width and height not fill.
		GridData bpGridEdit = new GridData(SWT.NONE, SWT.CENTER, false, false);
		edit.setLayoutData(bpGridEdit);
		edit.addSelectionListener(new ToolSelectionListener(this));
		
		new Label(result, SWT.NONE);

		return result;
	}
	
	// The panel containing the Rule table and a Properties table 
	// which can be shown instead based on the selected record format.
	private Composite createPropertiesSection(Composite parent) {
		Group result = new Group(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);    // Not equal column widths.
		result.setLayout(gridLayout);
		
		result.setText("Selector properties");

		// The StackLayout shows only its topControl: ruleSash when no selector is set, otherwise
		// propertyPage. It is switched only through showPage.
		stackContainer = new Composite(result, SWT.NONE);
		StackLayout gl = new StackLayout();
		stackContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackContainer.setLayout(gl);
		
		// --- Rule page container
		SashForm ruleSashForm = new SashForm(stackContainer, SWT.VERTICAL);
		ruleSashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ruleSash = ruleSashForm;
		
		// - Rule table with its toolbar, and rule properties below
		Composite rulePage = new Composite(ruleSashForm, SWT.NONE);
		rulePage.setLayout(new GridLayout(1, false));
		
		// - Rule table and associated toolbar
		Composite tableRow = new Composite(rulePage, SWT.NONE);
		tableRow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl1 = new GridLayout(2, false);
		tableRow.setLayout(gl1);
		
        Composite tableHolder = new Composite(tableRow, SWT.NONE);
        GridData tableHolderData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableHolder.setLayoutData(tableHolderData);
        TableColumnLayout gl3 = new TableColumnLayout();
        tableHolder.setLayout(gl3);
        
		// Rule table
        prefixViewer = new TableViewer(tableHolder, SWT.MULTI | SWT.FULL_SELECTION);
        prefixViewer.getTable().setHeaderVisible(true);
        prefixViewer.getTable().setLinesVisible(true);

        // Allow DnD.
        Transfer[] types = new Transfer[] {RuleTransferTypes.getInstance()};
        prefixViewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, types, new DragSourceHandler(this));
        prefixViewer.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, types, new ColumnDropAdapter(this, prefixViewer));
        
        // Enable tooltips.
        ColumnViewerToolTipSupport.enableFor(prefixViewer, ToolTip.NO_RECREATE);

        // First column: participating states.
        TableViewerColumn statesCol1 = new TableViewerColumn(prefixViewer, SWT.NONE);
        statesCol1.getColumn().setText("From state");
        gl3.setColumnData(statesCol1.getColumn(), new ColumnWeightData(30, 80, true));
        fromStateLabelProvider = new PrevStateLabelProvider(this);
        statesCol1.setLabelProvider(fromStateLabelProvider);
        statesCol1.setEditingSupport(new StateEditingSupport3(this, prefixViewer));

        // Second column: matched expression.
        TableViewerColumn prefixCol = new TableViewerColumn(prefixViewer, SWT.NONE);
        prefixCol.getColumn().setText("Prefix");
        gl3.setColumnData(prefixCol.getColumn(), new ColumnWeightData(40, 80, true));
        prefixLabelProvider = new PrefixLabelProvider(this);
        prefixCol.setLabelProvider(prefixLabelProvider);
        prefixCol.setEditingSupport(new SelectorEditingSupport(this, prefixViewer));

        // Third column: type of the rule.
        TableViewerColumn typeCol = new TableViewerColumn(prefixViewer, SWT.NONE);
        typeCol.getColumn().setText("Type");
        // Weight 0 with a minimum of 80 pixels and no resizing keeps the Type column at a fixed
        // width. The other three columns share the rest in the ratio 30:40:30.
        gl3.setColumnData(typeCol.getColumn(), new ColumnWeightData(0, 80, false));
        typeLabelProvider = new TypeNameLabelProvider(this);
        typeCol.setLabelProvider(typeLabelProvider);
        typeCol.setEditingSupport(new RuleTypeEditingSupport(this, prefixViewer));
        
        // Fourth column: target state.
        TableViewerColumn goToCol = new TableViewerColumn(prefixViewer, SWT.NONE);
        goToCol.getColumn().setText("Go to state");
        gl3.setColumnData(goToCol.getColumn(), new ColumnWeightData(30, 80, true));
        goToStateLabelProvider = new StateLabelProvider(this);
        goToCol.setLabelProvider(goToStateLabelProvider);
        goToCol.setEditingSupport(new StateEditingSupport(this, prefixViewer));

        // Allow removing a rule.
        prefixViewer.getControl().addKeyListener(new DeleteKeyListener(this));
        
		// Allow changing the rule details when the selection changes.
        prefixViewer.addSelectionChangedListener(new SelectionUpdateListener(this));
        
        prefixViewer.setContentProvider(new ElementContentProvider2());  
        // Both viewers take the same model as input. Only the rule table also passes its rows
        // through PropertyFilter.
        prefixViewer.addFilter(new PropertyFilter(this));
		prefixViewer.setInput(model);
		
		// Rule properties.
		Composite mainPanel = new Composite(rulePage, SWT.NONE);
		mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout gl2 = new GridLayout(2, true);
		gl2.marginHeight = 0;
		mainPanel.setLayout(gl2);
		
		Group details = new Group(mainPanel, SWT.NONE);
		details.setText("General properties");
		GridData detailsGrid = new GridData(SWT.FILL, SWT.FILL, true, true);
		details.setLayoutData(detailsGrid);
		details.setLayout(new GridLayout(1, false));
		
		caseSensitiveButton = new Button(details, SWT.CHECK);
		caseSensitiveButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		caseSensitiveButton.setText("Case sensitive");
		caseSensitiveButton.setSelection(isCaseSensitive(model));
		caseSensitiveButton.addSelectionListener(new SearchSelectionListener(this));
		
		consumePrefixButton = new Button(details, SWT.CHECK);
		consumePrefixButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		consumePrefixButton.setText("Consume prefix");
		consumePrefixButton.setSelection(isConsumePrefix());
		consumePrefixButton.addSelectionListener(new PrimarySelectionAdapter(this));

		Group regexDetails = new Group(mainPanel, SWT.NONE);
		regexDetails.setText("Properties for regex rules");
		regexDetails.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		regexDetails.setLayout(new GridLayout(2, false));
		
		Label label4 = new Label(regexDetails, SWT.NONE);
		label4.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label4.setText("Maximum prefix length:");
		
		maxLengthSpinner = new Spinner(regexDetails, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.widthHint = 100;
		maxLengthSpinner.setLayoutData(gridData);
		
		maxLengthSpinner.setMinimum(0);
		// The tooltip defines 0 as unlimited; there is no upper bound in practice.
		maxLengthSpinner.setMaximum(Integer.MAX_VALUE);
		maxLengthSpinner.setSelection(getMaxLength(model));
		maxLengthSpinner.setToolTipText("Maximum number of characters the prefix can contain.\n" +
				"Only applies to regular expressions.\n" +
				"\"0\" means unlimited.");
		maxLengthSpinner.addSelectionListener(new SecondarySelectionAdapter(this));
		
		Label label2 = new Label(regexDetails, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label2.setText("Record delimiter:");
		
		recordDelimiterCombo = new CCombo(regexDetails, SWT.BORDER);
		recordDelimiterCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		String[] suggested = RecordDelimiterAttributeType.getDefaultDelimiters();
		// An empty first item lets the user choose no delimiter. For example, three suggested
		// delimiters become four combo items, with "" at index 0.
		String[] withEmpty = new String[suggested.length + 1];
		withEmpty[0] = "";
		System.arraycopy(suggested, 0, withEmpty, 1, suggested.length);
		recordDelimiterCombo.setItems(withEmpty);
		recordDelimiterCombo.setText(getRecordDelimiter());
		recordDelimiterCombo.setToolTipText("Character sequence which terminates a record.\n" +
				"May be empty.\n" +
				"Only affects regular expressions.\n" +
				"Multiple sequences separated with \"\\\\|\" may be entered.");
		recordDelimiterCombo.addModifyListener(new FilterTextListener(this));
		
		// ruleDetails must be the second child of the sash, below the rule page, to match the
		// weights set below.
		ruleDetails = new PrefixEditor(ruleSashForm, prefixViewer);
		ruleDetails.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		refreshRuleDetails();
		
		// The array must have one weight per sash child: rulePage and ruleDetails, in that order.
		// Adding another child to the sash without extending this array makes setWeights throw.
		ruleSashForm.setWeights(new int[] {61, 39});

		// --- Property page container
		Composite propertiesPanel = new Composite(stackContainer, SWT.NONE);
		propertiesPanel.setLayout(new GridLayout(2, false));
		
		// - Property table and associated toolbar
        Composite propTableHolder = new Composite(propertiesPanel, SWT.NONE);
        GridData propTableHolderData = new GridData(SWT.FILL, SWT.FILL, true, true);
        propTableHolder.setLayoutData(propTableHolderData);
        TableColumnLayout gl5 = new TableColumnLayout();
        propTableHolder.setLayout(gl5);

		propertyPage = propertiesPanel;
        
        // Property table.
        propertyViewer = new TableViewer(propTableHolder, SWT.MULTI | SWT.FULL_SELECTION);
        propertyViewer.getTable().setHeaderVisible(true);
        propertyViewer.getTable().setLinesVisible(true);

        // First column: Property name.
        TableViewerColumn keyCol = new TableViewerColumn(propertyViewer, SWT.NONE);
        keyCol.getColumn().setText("Key");
        gl5.setColumnData(keyCol.getColumn(), new ColumnWeightData(48, 12, true));
        keyCol.setLabelProvider(new NameLabelProvider2());
        keyCol.setEditingSupport(new KeyEditingSupport(this, propertyViewer));

        // Second column: Property value.
        TableViewerColumn valueCol = new TableViewerColumn(propertyViewer, SWT.NONE);
        valueCol.getColumn().setText("Value");
        gl5.setColumnData(valueCol.getColumn(), new ColumnWeightData(48, 12, true));
        valueCol.setLabelProvider(new ValueLabelProvider(this));
        valueCol.setEditingSupport(new ValueEditingSupport(this, propertyViewer));
        
        // Allow removing a property.
        propertyViewer.getControl().addKeyListener(new DeleteKeyListener(this));
        
		// Allow changing the property details when the selection changes.
        propertyViewer.addSelectionChangedListener(new SelectionRefreshListener2(this));
        
        propertyViewer.setContentProvider(new ElementContentProvider2()); 
		propertyViewer.setInput(model);
        
        // Both toolbars are built only after both viewers exist, because updateActionStates reads
        // their selections. The second call reuses the six actions made by the first, so the two
        // toolbars share one enabled state.
        createToolBar(tableRow).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		createToolBar(propertiesPanel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		
		return result;
	}
	
	/**
	 * Returns the comparator for Prefix rules.<br>
	 * Creates it if not already created.
	 */
	private PrefixRuleComparator getCharsetComparator() {
		if (charsetComparator == null) {
			// Fetch charset from component.
			String charset = null;
			Object pval = model.getComponent().getPropertyValue(CHARSET_KEY);
			if (pval instanceof ExString) {
				charset = ((ExString)pval).getValue();
			}
			charsetComparator = new PrefixRuleComparator(charset);
		}
		return charsetComparator;
	}

	/**
	 * Initialize fields of the panel.
	 */
	private void refreshFields() {
		// The code field shows only a summary of the inlined code, such as "(inlined: 1 line, 12
		// characters)". The plural "s" is added only for counts above 1. Empty or null code leaves
		// the field empty.
		selectorClassText.setText(model.getMetadataSelector());
		selectorUrlText.setText(model.getPrefixSelector());
		String orderSelector = model.getOrderSelector();
		StringBuilder cchars = new StringBuilder();
		if (!StringUtils.isEmpty(orderSelector)) {
			cchars.append("(inlined: ");
			int cnt = StringUtils.countLines(orderSelector);
			cchars.append(cnt).append(" line");
			if (cnt > 1) {
				cchars.append('s');
			}
			cchars.append(", ");
			cnt = orderSelector.length();
			cchars.append(cnt).append(" character");
			if (cnt > 1) {
				cchars.append('s');
			}
			cchars.append(')');
		}
		selectorCodeText.setText(cchars.toString());
		// Page to show based on model contents.
		if (model.hasNoSelector()) {
			selectorClassText.setForeground(disabledColor);
			// Sort mappings with the charset comparator.
			Collections.sort(model.getMappings(), getCharsetComparator());
			showPage(ruleSash);
		}
		else {
			selectorClassText.setForeground(null);
			showPage(propertyPage);
		}
		selectorClassText.update();
		selectorUrlText.update();
		refreshRuleDetails();
	}
	
	/**
	 * Refresh the rule details part.
	 */
	final void refreshRuleDetails() {
		// Rule details follow the rule table selection only while the rule page is visible.
		if (ruleSash.isVisible()) {
			ruleDetails.updateSelection((IStructuredSelection)prefixViewer.getSelection());
		}
	}
	
	private void showPage(Control pageToShow) {
        StackLayout gl = (StackLayout)stackContainer.getLayout();
		// Showing the page that is already on top is a no-op, which avoids needless refreshes and
		// relayout.
		if (gl.topControl == pageToShow) {
			return;
		}
		gl.topControl = pageToShow;
		prefixViewer.refresh();
		propertyViewer.refresh();
		stackContainer.layout();
		stackContainer.update();
		// The page that is on top decides which viewer's selection drives the action states, so
		// they are recomputed after every switch.
		updateActionStates();
	}
	
	/**
	 * Creates the toolbar containing actions for rule management.
	 */
	private ToolBar createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
        {
			// Each action is created only on the first call. The fill index of 0 to 5 fixes its
			// position on this toolbar.
			if (addAction == null) {
				addAction = new ToggleInlineModeAction(this, toolBar);
	            addAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/addField.gif")));
	            addAction.setToolTipText("Add property");
			}
            ActionContributionItem aci = new ActionContributionItem(addAction);
            aci.fill(toolBar, 0); 
        }
        {
			if (removeAction == null) {
				removeAction = new RemoveSelectedRulesAction(this, toolBar);
	            removeAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/removeField.gif")));
	            removeAction.setToolTipText("Remove property");
			}
            ActionContributionItem aci = new ActionContributionItem(removeAction);
            aci.fill(toolBar, 1); 
        }
        {
			if (moveToTopAction == null) {
				moveToTopAction = new MoveToTopAction(this, toolBar);
				moveToTopAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/navTop.png")));
				moveToTopAction.setToolTipText("Move selected properties to the top");
			}
            ActionContributionItem aci = new ActionContributionItem(moveToTopAction);
            aci.fill(toolBar, 2); 
        }
        {
			if (moveUpAction == null) {
			    moveUpAction = new MoveUpAction(this, toolBar);
			    moveUpAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/navUp.png")));
			    moveUpAction.setToolTipText("Move selected properties up");
			}
            ActionContributionItem aci = new ActionContributionItem(moveUpAction);
            aci.fill(toolBar, 3); 
        }
        {
			if (moveDownAction == null) {
			    moveDownAction = new MoveDownAction(this, toolBar);
			    moveDownAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/navDown.png")));
			    moveDownAction.setToolTipText("Move selected properties down");
			}
            ActionContributionItem aci = new ActionContributionItem(moveDownAction);
            aci.fill(toolBar, 4); 
        }
        {
			if (moveToBottomAction == null) {
				moveToBottomAction = new MoveToBottomAction(this, toolBar);
				moveToBottomAction.setImageDescriptor(ImageDescriptor.createFromImage(IconRegistry.getImage("icons/navFloor.png")));
				moveToBottomAction.setToolTipText("Move selected properties to the bottom");
			}
            ActionContributionItem aci = new ActionContributionItem(moveToBottomAction);
            aci.fill(toolBar, 5); 
        }
        updateActionStates();
        return toolBar;
	}
	
	/**
	 * Regulates behaviour of actions.
	 */
	final void updateActionStates() {
		addAction.setEnabled(true);
		// A true value means the rule page is the one shown. The move actions work only there.
		// Remove follows the selection of whichever viewer is on top.
		boolean noSelector = model.hasNoSelector();
		
		// This is used for sensitivity of Remove action.
		IStructuredSelection selection;
		if (noSelector) {
			selection = (IStructuredSelection)prefixViewer.getSelection();
		}
		else {
			selection = (IStructuredSelection)propertyViewer.getSelection();
		}

		removeAction.setEnabled(!selection.isEmpty());
		moveToTopAction.setEnabled(noSelector);
		moveUpAction.setEnabled(noSelector);
		moveDownAction.setEnabled(noSelector);
		moveToBottomAction.setEnabled(noSelector);
	}
	
	/**
	 * Adds a new entry to the model for the currently shown page.
	 */
	final void addEntry() {
		// The flag tells the model whether the rule page is the one currently shown.
		boolean noSelector = model.hasNoSelector();
		model.addMapping(noSelector);
		updateActionStates();
		prefixViewer.refresh();
		propertyViewer.refresh();
	}

	/**
	 * Removes selected rules from the model.
	 */
	final void removeSelectedRules() {
		IStructuredSelection selection;
		if (model.hasNoSelector()) {
			selection = (IStructuredSelection)prefixViewer.getSelection();
		}
		else {
			selection = (IStructuredSelection)propertyViewer.getSelection();
		}
		removeRules(selection);
	}

	/**
	 * Returns all selected rules.
	 */
	private List getSelectedRules() {
		IStructuredSelection selection;
		if (model.hasNoSelector()) {
			selection = (IStructuredSelection)prefixViewer.getSelection();
		}
		else {
			selection = (IStructuredSelection)propertyViewer.getSelection();
		}
		// Create a list of selected rules.
		List result = new ArrayList();
		Object[] objArr = selection.toArray();
		for (Object obj : objArr) {
			// Every selected element must be a PropertyEntry. Unlike getSelectedPrefixes, nothing
			// is skipped here.
			result.add((PropertyEntry)obj);
		}
		return result;
	}
	
	final void moveToTop() {
		List result = getSelectedRules();
		if (result.isEmpty()) {
			return;
		}
		/* Do modelside operation first. */
		model.moveMappingsToFront(result);
		// Refresh the view.
		prefixViewer.refresh();
		// Select the previously selected, now moved items.
		prefixViewer.reveal(result.get(0));
		updateActionStates();
	}
	
	final void moveUp() {
		List result = getSelectedRules();
		if (result.isEmpty()) {
			return;
		}

		/* Do modelside operation first. Find the rule preceding the first
		 * selected one. If not found, move to the very beginning. */
		PropertyEntry first = (PropertyEntry)result.get(0);
		Object candidate = null;
		PropertyEntry before = null;
		// This walks the order shown in the viewer, not the model list. getElementAt returns null
		// past the last row. For rows A, B, C with C first selected, before is B. If the first
		// selected row is the top row, before stays null and the rows go to the front.
		for (int i = 0; (candidate = prefixViewer.getElementAt(i)) != null; i++) {
			if (candidate.equals(first)) {
				break;
			}
			before = (PropertyEntry)candidate;
		}
		// Do the operation.
		if (before != null) {
			model.insertMappings(result, before);
		}
		else {
			model.moveMappingsToFront(result);
		}
		// Refresh the view.
		prefixViewer.refresh();
		// Select the previously selected, now moved items.
		prefixViewer.reveal(result.get(0));
		updateActionStates();
	}
	
	/**
	 * Moves selected rules down. Relying on current view order.
	 */
	final void moveDown() {
		List result = getSelectedRules();
		if (result.isEmpty()) {
			return;
		}

		/* Do modelside operation first. Find the one that follows after the last 
		 * selected or just move to end if none follows. */
		PropertyEntry last = (PropertyEntry)result.get(result.size() - 1);
		Object candidate = null;
		PropertyEntry after = null;
		// For rows A, B, C with A last selected, after is B. If the last selected row is the
		// bottom row, getElementAt(i + 1) is null and the rows go to the end.
		for (int i = 0; (candidate = prefixViewer.getElementAt(i)) != null; i++) {
			if (candidate.equals(last)) {
				after = (PropertyEntry)prefixViewer.getElementAt(i + 1);
				break;
			}
		}
		// Do the operation.
		if (after != null) {
			model.moveMappingsAfter(result, after);
		}
		else {
			model.moveMappingsToEnd(result);
		}
		// Refresh the view.
		prefixViewer.refresh();
		// Select the previously selected, now moved items.
		prefixViewer.reveal(result.get(result.size() - 1));
		updateActionStates();
	}
	
	final void moveToBottom() {
		List result = getSelectedRules();
		if (result.isEmpty()) {
			return;
		}
		/* Do modelside operation first. */
		model.moveMappingsToEnd(result);
		// Refresh the view.
		prefixViewer.refresh();
		// Select the previously selected, now moved items.
		prefixViewer.reveal(result.get(result.size() - 1));
		updateActionStates();
	}
	
	/**
	 * Returns the property entries selected in the rule table.
	 * Other selected objects are skipped.
	 */
	final List getSelectedPrefixes() {
		IStructuredSelection selection = (IStructuredSelection)prefixViewer.getSelection();
		List result = new ArrayList();
		List selList = selection.toList();
		for (Object obj : selList) {
			if (obj instanceof PropertyEntry) {
				result.add((PropertyEntry)obj);
			}
		}
		return result;
	}
	
	/**
	 * Removes the given rules from the model.
	 */
	private void removeRules(IStructuredSelection selection) {
		Object[] objArr = selection.toArray();
		for (Object obj : objArr) {
			model.removeMapping((PropertyEntry)obj);
		}
        // After removal, the first remaining row of each viewer is selected, so the detail editor
        // and Remove action have a current selection. An emptied viewer is left without a
        // selection.
        prefixViewer.refresh();
        propertyViewer.refresh();
        Object first;
        if ((first = prefixViewer.getElementAt(0)) != null) {
        	prefixViewer.setSelection(new StructuredSelection(first));
        }
        if ((first = propertyViewer.getElementAt(0)) != null) {
        	propertyViewer.setSelection(new StructuredSelection(first));
        }
		updateActionStates();
	}
	
    /**
     * Refreshes the view assuming the model already contains updated data.
     */
    public void refreshViews() {
        propertyViewer.refresh();
        prefixViewer.refresh();
        refreshRuleDetails();
    }
    
	// ---------------------------- Toolbar button listeners ---------------------------------------

	/**
	 * Pick Metadata class according to a dialog.
	 */
	final void chooseSelectorClass() {
		// This is a single-selection dialog over types. The chosen result is treated as an IType.
		OpenTypeSelectionDialog dlg2 = new OpenTypeSelectionDialog(getShell(), false, PlatformUI.getWorkbench().getProgressService(),
				null, IJavaSearchConstants.TYPE);
		dlg2.setTitle(JavaUIMessages.OpenTypeAction_dialogTitle);
		dlg2.setMessage(JavaUIMessages.OpenTypeAction_dialogMessage);
		if (dlg2.open() != IDialogConstants.OK_ID) {
			return;
		}
		Object result = dlg2.getFirstResult();
		// Update model
		model.setMetadataSelector(((IType)result).getFullyQualifiedName());
		// Refresh view
		refreshFields();
	}
	
	final void chooseSelectorUrl() {
		ETLGraph graph = model.getComponent().getGraph();
		URLDialogConfiguration urlConfiguration = new URLDialogConfiguration(graph);
		// A relative base path is set only when the graph's project container is not the workspace
		// root.
		if (graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
			urlConfiguration.setRelativePath(FileUtils.convertUrlToString(graph.getProjectURL()));
		}
		urlConfiguration.setSingleURL(true);
		urlConfiguration.setMandatoryExistingFile(true);
		URLDialog addUrl = new URLDialog(getShell());
		addUrl.setConfiguration(urlConfiguration);
		addUrl.setInputData(model.getPrefixSelector());
		if (addUrl.open() != IDialogConstants.OK_ID) {
			return;
		}
		// Update model
		model.setPrefixSelector(addUrl.getResult());
		// Refresh view
		refreshFields();
	}
	
	/**
	 * Invoke a custom class configuration wizard.
	 */
	final void createSelectorClass() {
		Shell shell = getShell();
		
		SelectorClassWizard selectorClassWizard = new SelectorClassWizard();
		selectorClassWizard.init(PlatformUI.getWorkbench(), null);
		// The source folder is the last path segment of the project URL string.
		selectorClassWizard.setSourceFolder(new File(model.getComponent().getGraph().getProjectURL().toString()).getName());
		selectorClassWizard.setSuperClass(AbstractInputMetadataSelector.class.getName());
		
		WizardDialog wizardDialog = new WizardDialog(shell, selectorClassWizard);
		wizardDialog.open();
		
		// open blocks until the wizard closes. The model changes only when the wizard finished
		// with OK.
		if(wizardDialog.getReturnCode() == Window.OK) {
			IJavaElement createdElement = selectorClassWizard.getCreatedElement();
			
			String typeQualifiedName = null;
			
			if(createdElement instanceof IType) {
				IType type = (IType) createdElement;
				typeQualifiedName = type.getFullyQualifiedName();
			}
			else {
				// When the created element is not a type, its plain element name is stored instead
				// of a qualified name.
				typeQualifiedName = createdElement.getElementName();
			}
			
			// Update model.
			model.setMetadataSelector(typeQualifiedName);
			// Refresh view.
			refreshFields();
		}
	}
	
	final void editSelectorCode() {
		TextEditorDialog orderDlg = new TextEditorDialog(getShell(), "Selector Code", model.getOrderSelector(), null, true);
		// create builds the shell so it can be centered before open shows it.
		orderDlg.create();
		ShellUtils.centerSmall(orderDlg.getShell());
		if (orderDlg.open() != IDialogConstants.OK_ID) {
			return;
		}
		// Update model.
		model.setOrderSelector(orderDlg.getResultText());
		// Refresh view.
		refreshFields();
	}
	
	// ---------------------- Selector action listeners --------------------------------------------

	final void clearSelectorClass() {
		// With no selector set, the grey text is cleared and the normal color restored, so typing
		// starts from an empty field.
		if (model.hasNoSelector()) {
			selectorClassText.setText("");
			selectorClassText.setForeground(null);
		}
	}
	
	/**
	 * Updates the model and refreshes view based on the user-provided text.
	 */
	final void applySelectorClass() {
		model.setMetadataSelector(selectorClassText.getText());
		// Refresh view.
		refreshFields();
	}
	
	/**
	 * Updates the model and refreshes view based on the user-provided URL.
	 */
	final void applySelectorUrl() {
		model.setPrefixSelector(selectorUrlText.getText());
		// Refresh view.
		refreshFields();
	}
	
	// ---------------------- Misc special fields --------------------------------------------------
	
	/**
	 * Returns currently configured case sensitive pattern matching setting.
	 * If there is no mapping in the current model for the configuration property, returns the default.
	 */
	static boolean isCaseSensitive(StateMachineModel model) {
		// Defaults to true. Any entry whose value is not "true" (in any case), e.g. "FALSE" or
		// "abc", gives false. Null values are ignored, and one false entry wins over any number of
		// true ones.
		for (PropertyEntry entry : (List<PropertyEntry>)model.getMappings()) {
			if ("caseSensitive".equals(entry.key)) {
				if ((entry.value != null) && (Boolean.valueOf(entry.value) == false)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns currently configured consume prefix rule behaviour.
	 * If there is no mapping in the current model for the configuration property, returns the default.
	 */
	private boolean isConsumePrefix() {
		// Defaults to false. Any entry with the value "true", ignoring case, makes this true. Null
		// or other values are ignored.
		for (PropertyEntry entry : (List<PropertyEntry>)model.getMappings()) {
			if ("consumePrefix".equals(entry.key)) {
				if ((entry.value != null) && (Boolean.valueOf(entry.value) == true)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Returns currently configured record delimiter.
	 * If there is no mapping in the current model for the configuration property, returns the default.
	 */
	private String getRecordDelimiter() {
		// The first matching entry wins, and its value is returned as is. The default is the
		// escaped text for "\n" and "\r\n", joined by the "\\|" separator the combo tooltip
		// describes.
		for (PropertyEntry entry : (List<PropertyEntry>)model.getMappings()) {
			if ("recordDelimiter".equals(entry.key)) {
				return entry.value;
			}
		}
		return "\\n\\\\|\\r\\n";
	}

	/**
	 * Returns currently configured maximum prefix length.
	 * If there is no mapping in the current model for the configuration property, returns the default.
	 */
	static int getMaxLength(StateMachineModel model) {
		// The first entry with a parsable value decides. Zero or negative values give 0, which
		// means unlimited: "-5" gives 0 and "12" gives 12. An unparsable value such as "x" is
		// skipped and the search goes on. With nothing usable, the result is 40.
		for (PropertyEntry entry : (List<PropertyEntry>)model.getMappings()) {
			if ("maxLength".equals(entry.key)) {
				if (!StringUtils.isEmpty(entry.value)) {
					try {
						int result = Integer.parseInt(entry.value);
						if (result > 0) {
							return result;
						}
						return 0;
					} catch (NumberFormatException e) {}
				}
			}
		}
		return DEFAULT_MAX_LENGTH;
	}
	
	/**
	 * Updates the model to apply the given maxLength setting.
	 * If there is no appropriate config property in the model , inserts one.
	 */
	final void setMaxLength(int maxLength) {
		List mappings = model.getMappings();
		// Only the first matching entry is updated. The spinner minimum is 0, so a value from it
		// always passes the check below.
		for (PropertyEntry entry : (List<PropertyEntry>)mappings) {
			if ("maxLength".equals(entry.key)) {
				entry.value = String.valueOf(maxLength);
				return;
			}
		}
		// Still unhandled. Create a new entry.
		if (maxLength >= 0) {
			mappings.add(new PropertyEntry("maxLength", String.valueOf(maxLength)));
		}
	}
	
	/**
	 * Updates the model to apply the given recordDelimiter setting.
	 */
	final void setRecordDelimiter(String text) {
		List mappings = model.getMappings();
		// A new entry is added even for empty text, so an explicit empty delimiter replaces the
		// default one.
		for (PropertyEntry entry : (List<PropertyEntry>)mappings) {
			if ("recordDelimiter".equals(entry.key)) {
				entry.value = text;
				return;
			}
		}
		// Still unhandled. Create a new entry.
		mappings.add(new PropertyEntry("recordDelimiter", text));
	}
	
	/**
	 * Updates the model to apply the given caseSensitive setting.
	 */
	final void setCaseSensitive(boolean caseSensitive) {
		List mappings = model.getMappings();
		// An existing entry is overwritten even with true. A missing entry is only created for
		// false, because the getter already treats a missing entry as true.
		for (PropertyEntry entry : (List<PropertyEntry>)mappings) {
			if ("caseSensitive".equals(entry.key)) {
				entry.value = Boolean.toString(caseSensitive);
				return;
			}
		}
		// Still unhandled. Create a new entry. Since default is true, only do so when false.
		if (!caseSensitive) {
			mappings.add(new PropertyEntry("caseSensitive", Boolean.toString(caseSensitive)));
		}
	}
	
	/**
	 * Updates the model to apply the given consumePrefix setting.
	 */
	final void setConsumePrefix(boolean consume) {
		List mappings = model.getMappings();
		// An existing entry is overwritten even with false. A missing entry is only created for
		// true, because the getter already treats a missing entry as false.
		for (PropertyEntry entry : (List<PropertyEntry>)mappings) {
			if ("consumePrefix".equals(entry.key)) {
				entry.value = Boolean.toString(consume);
				return;
			}
		}
		// Still unhandled. Create a new entry. Since default is false, only do so when true.
		if (consume) {
			mappings.add(new PropertyEntry("consumePrefix", Boolean.toString(consume)));
		}
	}
	
	/**
	 * Returns a natural language description of the rule represented by the given key and value.
	 */
	final String describeRule(Object tuple) {
		PropertyEntry rule = (PropertyEntry)tuple;
		String prefix = prefixLabelProvider.getPrefix(rule);
		String type = typeLabelProvider.getTypeName(rule);
		RuleType ruleType = PrefixInputMetadataSelector.propertyKeyGetType(rule.key);
		String toState = goToStateLabelProvider.getCellText(rule);
		String prevState = PrefixInputMetadataSelector.propertyKeyGetPrevState(rule.key);
		String fromState = fromStateLabelProvider.getStateText(rule);
		boolean insensitive = !isCaseSensitive(model);
		String description;
		String charType = insensitive ? " (case insensitive)" : "";
		// Only text and regex rules mention case sensitivity; binary prefixes are compared as
		// bytes. A rule whose key has an empty previous state gets no current-state clause. For
		// example, a text rule with prefix "HDR" and target "S1", case insensitive, reads "If the
		// following input characters are "HDR" (case insensitive), go to "S1"". Any other rule
		// type yields null.
		switch (ruleType) {
		case BINARY:
			if (prevState.isEmpty()) {
				description = String.format("If the following input bytes are \"%s\" (hexa), go to \"%s\"", prefix, toState);
			}
			else {
				description = String.format("If the current state is \"%s\" and the the following input bytes are \"%s\" (hexa), go to \"%s\"", fromState, prefix, toState);
			}
			break;
		case REGULAR_EXPRESSION:
			if (prevState.isEmpty()) {
				description = String.format("If the following input matches \"%s\"%s, go to \"%s\"", prefix, charType, toState);
			}
			else {
				description = String.format("If the current state is \"%s\" and the the following input matches \"%s\"%s, go to \"%s\"", fromState, prefix, charType, toState);
			}
			break;
		case TEXT:
			if (prevState.isEmpty()) {
				description = String.format("If the following input characters are \"%s\"%s, go to \"%s\"", prefix, charType, toState);
			}
			else {
				description = String.format("If the current state is \"%s\" and the the following input characters are \"%s\"%s, go to \"%s\"", fromState, prefix, charType, toState);
			}
			break;
		default:
			description = null;
		}
		return description;
	}
	
	/**
	 * Converts a hex string to binary.
	 * Returns null if the hex string is invalid.
	 */
	static byte[] decodeHexString(String hexString) {
		try {
			// Hex.decodeHex throws on odd length or a non-hex character, which is turned into
			// null. For example, "0A1b" gives the two bytes 0x0A and 0x1B.
			byte[] bytes = Hex.decodeHex(hexString.toLowerCase().toCharArray());
			return bytes;
		} catch (DecoderException e1) {
			return null;
		}
	}
}
