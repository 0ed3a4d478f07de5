/*
 * Provides a wizard page whose control is a panel with a title label, a help icon whose tooltip
 * shows the Java properties format with an example, and a multi-line text field for Hadoop
 * configuration parameters. create builds a page with no model for a new connection. createForEdit
 * also attaches the given model, which getModel then returns. createControl must run before the
 * page is shown, since it builds the panel and registers it as the page control.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class HadoopConnectionPropertiesPage2 extends WizardPage {

	private HadoopConnectionModel model;
	
	private Label titleLabel;
	
	private Text propertiesText;
	
	private static final TextResource CONNECTION_TEXT = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.Connection", "Connection");
	private static final TextResource INTERNAL_CONNECTION_TEXT = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.InternalConnection", "Internal connection");
	private static final TextResource EXTERNAL_CONNECTION_TEXT = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.ExternalConnection", "External connection");

	
	protected HadoopConnectionPropertiesPage2(String pageName, ETLGraph graph, boolean childPage) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		// Computes the font metrics the page uses for dialog-unit conversions before the panel is
		// built.
		initializeDialogUnits(parent);
		setControl(createPanel(parent));
	}

	
	/**
	 * Creates panel for creation of new Hadoop connection.
	 * @param graph
	 * 
	 * @return the created panel
	 */
	public static HadoopConnectionPropertiesPage2 create(String pageName, ETLGraph graph) {
		// The new page keeps a null model until setModel is called.
		return new HadoopConnectionPropertiesPage2(pageName, graph, true);
	}

	
	/**
	 * Creates panel for editing of existing Hadoop connection.
	 * 
	 * @param graph
	 * @param conn
	 * 
	 * @return the created panel
	 */
	public static HadoopConnectionPropertiesPage2 createForEdit(String pageName, ETLGraph graph, HadoopConnectionModel conn, TitleAreaDialog owner) {
		HadoopConnectionPropertiesPage2 propertiesPage = new HadoopConnectionPropertiesPage2(pageName, graph, false);
		// Attaches the edited connection so that getModel returns it to the caller.
		propertiesPage.setModel(conn);
		return propertiesPage;
	}

	public HadoopConnectionModel getModel() {
		return model;
	}

	public void setModel(HadoopConnectionModel model) {
		this.model = model;
	}
	
	private Control createPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		// One column stacks the label row above the text field; FILL_BOTH lets the panel take all
		// the space its parent offers.
		panel.setLayout(new GridLayout(1, false));
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite labelComp = new Composite(panel, SWT.NONE);
		// Two columns place the help icon beside the title label.
		labelComp.setLayout(new GridLayout(2, false));
		
		titleLabel = new Label(labelComp, SWT.NONE);
		titleLabel.setText("Hadoop parameters");
		titleLabel.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
		
		Label helpLabel = new Label(labelComp, SWT.NONE);
		helpLabel.setImage(IconRegistry.getImage("icons/help_contents.gif"));
		helpLabel.setToolTipText("Enter Hadoop configuration parameters in Java properties file format.\n\n"
				+ "Example:\n\n"
				+ "dfs.replication=2\n"
				+ "# This is a comment\n"
				+ "dfs.block.size=134217728");
		
		// Scroll bars in both directions and MULTI let the field hold a long properties text with
		// many lines.
		propertiesText = new Text(panel, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.MULTI);
		GridData data = new GridData(SWT.BEGINNING);
		// The hints ask for about 500 by 200 pixels at first; FILL alignment and the vertical grab
		// let the field grow with the dialog.
		data.widthHint = 500;
		data.heightHint = 200;
		data.horizontalSpan = 2;
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		data.grabExcessVerticalSpace = true;
		propertiesText.setLayoutData(data);
		
		return panel;
	}

}
