/*
 * Wizard page for creating or editing a Hadoop connection, and for testing it against the cluster.
 * createControl builds a HadoopConnectionComposite and binds it to the model: each field is
 * prefilled from the model and gets a listener for its property, while a ValidationListener checks
 * the whole form. The Validate button runs testConnection, which builds and initializes an engine
 * connection, checks it through a ConnectionValidationRunnable in a cancelable progress dialog,
 * frees the connection, and reports the result. Error messages decide whether the page is
 * complete, and in edit mode they are also shown in the owning dialog.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ExceptionDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.aldetec.exception.ComponentNotReadyException;
import org.aldetec.hadoop.connection.HadoopConnection;
import org.aldetec.hadoop.connection.HadoopNoClassDefFoundException;
import org.aldetec.hadoop.service.filesystem.HadoopFileSystemConnectionData;
import org.aldetec.util.compile.ClassLoaderUtils.SandboxURLException;

public class HadoopConnectionPropertiesPage extends WizardPage {
	
	/**
	 * Shared by the NoClassDefFoundError and HadoopNoClassDefFoundException branches in both
	 * phases of testConnection.
	 */
	private static final String CLASS_NOT_FOUND_MESSAGE = "Required java class not found. Library containing this class is missing in the list of libraries (most likely).";
	private static final String VALIDATION_ERROR_MESSAGE = "Error validating the connection";
    
	private static final TextResource title = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.Title", "Hadoop HDFS connection"); //$NON-NLS-1$,
    private static final TextResource newDescription = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.Description", "Set connection properties"); //$NON-NLS-1$,
    private static final TextResource editDescription = GraphEditor.getResources().createText("HadoopConnectionPropertiesPage.EditDescription", "Edit connection properties"); //$NON-NLS-1$,

	
	protected HadoopConnectionPropertiesPage(String pageName, ETLGraph graph, boolean isNew) {
		// New pages are editable by default.
		this(pageName, graph, isNew, true);
	}

	protected HadoopConnectionPropertiesPage(String pageName, ETLGraph graph, boolean isNew, boolean editable) {
		super(pageName);
        setTitle(title.toString());

        if (isNew) {
            setDescription(newDescription.toString());
        }
        else {
            setDescription(editDescription.toString());
        }

        // New pages start with an empty model tied to the graph. editPage replaces it, and that
        // must happen before createControl because bindModel reads the model then.
        model = new HadoopConnectionModelImpl();
        model.setGraph(graph);
        this.editable = editable;
	}

	@Override
	public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        // Must exist before createContents, because bindModel registers it on the form.
        formListener = new ValidationListener(this);
        setControl(createContents(parent));
        if (form != null) {
            // Runs validation once with a null event, so the initial messages and page
            // completeness match the prefilled values.
            formListener.modifyText(null);
        }
	}
	
    public static HadoopConnectionPropertiesPage newPage(String pageName, ETLGraph graph) {
        return new HadoopConnectionPropertiesPage(pageName, graph, true);
    }

    /**
     * Builds a non-new page over an existing model and passes its errors on to the given dialog.
     */
    public static HadoopConnectionPropertiesPage editPage(String pageName, ETLGraph graph, HadoopConnectionModel model, TitleAreaDialog dialog) {
        HadoopConnectionPropertiesPage page = new HadoopConnectionPropertiesPage(pageName, graph, false);
        page.setModel(model);
        page.setDialog(dialog);
        return page;
    }

    /**
     * @param dialog the dialog to set
     */
    private void setDialog(TitleAreaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @return the model
     */
    public HadoopConnectionModel getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(HadoopConnectionModel model) {
        this.model = model;
    }
    
    private ValidationListener formListener;
    /**
     * Package-private so that listeners given this page can reach the form.
     */
    HadoopConnectionComposite form;
    private HadoopConnectionModel model;
    
    // also receives the page's error messages
    private TitleAreaDialog dialog;
    Text messageText;
    private boolean editable;
    boolean dirty;

    private Control createContents(Composite parent) {
        Composite top = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        top.setLayout(gridLayout);
        // The layout data spans three columns of the parent's grid.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        top.setLayoutData(gd);
        
        bindModel(top, model);

        Button testConnection = new Button(top, SWT.NONE);
        testConnection.setText("Validate connection");
        // The listener is given this page, so the button's handling can reach the page's methods.
        testConnection.addSelectionListener(new HadoopConnectionButtonListener(this));

        return top;
    }
    
    private void showError(String message, Throwable e) {
    	// Logs the failure and then shows it with its details to the user.
    	GuiPlugin.logErrorMessage("Validation error", e);
        	ExceptionDialog.open(getShell(), "Validation error", message, e, true);
   }
	
	/**
	 * Works in two phases. First it obtains and initializes the engine connection, and any failure
	 * ends the method with a dialog. Then it validates the connection in a forked, cancelable
	 * progress dialog. The finally block frees the connection on success, on failure and on
	 * cancel.
	 */
	protected void testConnection() {
        
        HadoopConnection connection;
        
        try {
        	connection = (HadoopConnection) model.getEngineConnection();
            
        	try {
        		// If init fails, the half-initialized connection is freed here and the exception
        		// is rethrown, so the catch clauses below choose the message.
        		connection.init();
        	} catch (Exception e) {
        		connection.free();
        		throw e;
        	}
        		
        	
        } catch (ConnectionException e) {
            showError("Internal error", e);
            return;
        } catch (ComponentNotReadyException e) {
            showError("Internal error", e);
            return;
        } catch (SandboxURLException e) {
            MessageDialog.openInformation(getShell(), "Validation impossible",
            		"Sorry, it is impossible to validate the connection if its Hadoop libraries are located" +
                    "\nin a remote Clover Server sandbox. Graphs may run fine anyway.");
            return;
        } catch (HadoopNoClassDefFoundException e) {
            showError(CLASS_NOT_FOUND_MESSAGE, e);
            return;
		} catch (Exception e) {
            showError("Error", e);
            return;
        } catch (NoClassDefFoundError e) {
            showError(CLASS_NOT_FOUND_MESSAGE, e);
            return;
        }
        
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        ConnectionValidationRunnable runnable = new ConnectionValidationRunnable(connection);
        
        try {
            // The first true forks a worker thread for the runnable, and the second true lets the
            // user cancel.
            dialog.run(true, true, runnable);
        } catch (InvocationTargetException e) {
        	// The runnable wraps the real failure, so the cause is examined; both forms of a
        	// missing class get the same message.
        	Throwable cause = e.getCause();
			if (cause instanceof NoClassDefFoundError) {
				showError(CLASS_NOT_FOUND_MESSAGE, cause);
			} else if (cause instanceof HadoopNoClassDefFoundException) {
				showError(CLASS_NOT_FOUND_MESSAGE, cause);
        	} else {
				showError(VALIDATION_ERROR_MESSAGE, cause);
			}
            return;
        } catch (InterruptedException e) {
            showError(VALIDATION_ERROR_MESSAGE, e);
            return;
        } finally {
        	connection.free();
        }
        
        // Success is reported only when the monitor was not cancelled. With host nn and port 8020,
        // the message names nn:8020.
        if (!dialog.getProgressMonitor().isCanceled()) {
        	HadoopFileSystemConnectionData data = connection.getFileSystemConnectionData();
        	String hdfs = data.getHost() + ":" + data.getPort();
            MessageDialog.openInformation(getShell(), "Success", "Connection validation succeeded:" + 
            		"\n - Connection to HDFS Name Node " + hdfs + " has been established." +
            		"\n - " + (connection.isMapReduceSupported() ? 
            				"MapReduce job client established connection to a Hadoop cluster." : 
            					"Connection to MapReduce cluster is disabled (" + HadoopConnectionComposite.jobTrackerHostCaption + " not set)."));
        }
    }

	/**
	 * Copies the HDFS and MapReduce hosts and ports, the jar class path, the user and the Hadoop
	 * parameters from the Properties into the form. Any missing key clears its field to an empty
	 * string, and the connection name is left as it is.
	 */
	protected void loadProperties(Properties properties) {
		String hostValue = properties.getProperty(HadoopConnectionModel.HDFS_HOST_PROPERTY, "");
		form.getHostText().setText(hostValue);
		String portValue = properties.getProperty(HadoopConnectionModel.HDFS_PORT_PROPERTY, "");
		form.getHdfsPortText().setText(portValue);
		
		hostValue = properties.getProperty(HadoopConnectionModel.MAPRED_HOST_PROPERTY, "");
		form.getJobTrackerHostText().setText(hostValue);
		portValue = properties.getProperty(HadoopConnectionModel.MAPRED_PORT_PROPERTY, "");
		form.getJobTrackerPortText().setText(portValue);
		
		String hadoopJarValue = properties.getProperty(HadoopConnectionModel.HADOOPJAR_PROPERTY, "");
		form.setClassPath(hadoopJarValue);
		
		String userValue = properties.getProperty(HadoopConnectionModel.USER_PROPERTY, "");
		form.getUserText().setText(userValue);
		
		String hadoopParametersValue = properties.getProperty(HadoopConnectionModel.HADOOPPARAMS_PROPERTY, "");
		form.getHadoopParametersText().setText(hadoopParametersValue);
	}
	
    @Override
    public boolean canFlipToNextPage() {
        // an error or any displayed message other than an informational one blocks the next page
        if (!isPageComplete() || (getMessage() != null) && (getMessageType() != IMessageProvider.INFORMATION)) {
            return false;
        }

        // Beyond the message check, it also needs a wizard that has a page after this one.
        IWizard wizard = getWizard();
        if (wizard != null) {
            if (wizard.getNextPage(this) == null) {
                return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Same checks as canFlipToNextPage, except that a displayed message does not block the next
     * page here.
     */
    @Override
    public IWizardPage getNextPage() {
        if (!isPageComplete()) {
            return null;
        }

        IWizard wizard = getWizard();
        if (wizard != null) {
            if (wizard.getNextPage(this) == null) {
                return null;
            }
        }
        else {
            return null;
        }

        return super.getNextPage();
    }
	
    private void bindModel(Composite top, HadoopConnectionModel model) {
        String configFileURL = null;
        // Only an external connection has a config file URL to show; for any other model the form
        // receives null.
        if (model instanceof ExternalHadoopConnection) {
        	configFileURL = ((ExternalHadoopConnection) model).getFileURL();
        }
        form = new HadoopConnectionComposite(top, SWT.NONE, editable, configFileURL, model.getGraph());
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 500;
        form.setLayoutData(gd);

        form.addModifyListener(formListener);
        
        // connection name
        
        form.setConnectionName(model.isPropertySet(HadoopConnectionModel.NAME_PROPERTY) ? ((ExString) model.getPropertyValue((HadoopConnectionModel.NAME_PROPERTY))).toString() : null);
        final Text name = form.getNameText();
        // The form may have no name field.
        if (name != null) {
	        name.addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.NAME_PROPERTY));
        }

        // Each field is prefilled from the model only when its property is set, and its property
        // listener is attached after the prefill.
        if (model.isPropertySet(HadoopConnectionModel.HDFS_HOST_PROPERTY)) {
			form.setHost(((ExString) model.getPropertyValue(HadoopConnectionModel.HDFS_HOST_PROPERTY)).toString());
		}
		form.getHostText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.HDFS_HOST_PROPERTY));
		if (model.isPropertySet(HadoopConnectionModel.HDFS_PORT_PROPERTY)) {
			form.setHdfsPort(model.getPropertyValue(HadoopConnectionModel.HDFS_PORT_PROPERTY).toString());
		}
		form.getHdfsPortText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.HDFS_PORT_PROPERTY));
		
		if (model.isPropertySet(HadoopConnectionModel.MAPRED_HOST_PROPERTY)) {
			form.setJobTrackerHost(((ExString) model.getPropertyValue(HadoopConnectionModel.MAPRED_HOST_PROPERTY))
					.toString());
		}
		form.getJobTrackerHostText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.MAPRED_HOST_PROPERTY));
		if (model.isPropertySet(HadoopConnectionModel.MAPRED_PORT_PROPERTY)) {
			form.setJobTrackerPort(model.getPropertyValue(HadoopConnectionModel.MAPRED_PORT_PROPERTY).toString());
		}
		form.getJobTrackerPortText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.MAPRED_PORT_PROPERTY));
		
		if (model.isPropertySet(HadoopConnectionModel.USER_PROPERTY)) {
			form.setUser(((ExString) model.getPropertyValue((HadoopConnectionModel.USER_PROPERTY))).toString());
		}
		form.getUserText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.USER_PROPERTY));
		
		if (model.isPropertySet(HadoopConnectionModel.HADOOPJAR_PROPERTY)) {
			form.setClassPath(((ExString) model.getPropertyValue(HadoopConnectionModel.HADOOPJAR_PROPERTY)).toString());
		}
		// The class path is watched through a property change listener that receives the page and
		// the model, not a text modify listener.
		form.addPropertyChangeListener(new HadoopConnectionPropertyChangeListener(this, model));
		
		if (model.isPropertySet(HadoopConnectionModel.HADOOPPARAMS_PROPERTY)) {
			form.setHadoopParameters(((ExString) model.getPropertyValue((HadoopConnectionModel.HADOOPPARAMS_PROPERTY))).toString());
		}
		form.getHadoopParametersText().addModifyListener(new HadoopConnectionPropertyListener(model, HadoopConnectionModel.HADOOPPARAMS_PROPERTY));
    }
    
    @Override
    public void setErrorMessage(String newMessage) {
    	// In edit mode the message is also shown in the owning dialog.
    	super.setErrorMessage(newMessage);
    	if (dialog!=null) dialog.setErrorMessage(newMessage);
        // Page completeness follows the error: a null message completes the page, and any message
        // blocks it.
        if (newMessage == null) {
            setPageComplete(true);
        }
        else {
            setPageComplete(false);
        }
    }
}
