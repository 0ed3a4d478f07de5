/*
 * Hadoop connection model that stores its settings as descriptor properties and can be written to
 * a properties file or to an XML element. The constructors fill it from java.util.Properties or
 * from separate strings; optional values are stored only when they are non-empty. saveToFile
 * writes the properties into a workspace file and returns an ExternalHadoopConnection that keeps
 * the same id and points to that file by its project path. The model converts only toward an
 * external instance; asking for an internal instance throws.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.aldetec.util.string.StringUtils;
import org.w3c.dom.Element;

/**
 * Core implementation of the Hadoop HDFS connection model (properties only).
 * 
 */
public class HadoopConnectionModelImpl extends HadoopConnectionModel {

	private static final long serialVersionUID = 8791290150254920992L;

	public HadoopConnectionModelImpl() {
		// No id here; used by createCopy, which then copies all values in with copyTo.
		super(null, HadoopConnectionDescriptor.getInstance());
	}
	
	@Override
	public boolean isExternalizable() {
		return true;
	}

	public HadoopConnectionModelImpl(String id, Properties props) {
		super(id, HadoopConnectionDescriptor.getInstance());
		setPropertiesFromProperties(props);
	}

	public HadoopConnectionModelImpl(String id, String name, String hadoopJar, String host,
			String port, String hostMapred, String portMapred, String username, String hadoopParams) {
		super(id, HadoopConnectionDescriptor.getInstance());
		
		// Type is always forced to HADOOP, whatever the caller passes.
		setPropertyValue(HadoopConnectionModel.TYPE_PROPERTY, new ExString("HADOOP"));
		setPropertyValue(HadoopConnectionModel.NAME_PROPERTY, new ExString(name));
		setPropertyValue(HadoopConnectionModel.HDFS_HOST_PROPERTY, new ExString(host));
		setPropertyValue(HadoopConnectionModel.HADOOPJAR_PROPERTY, new ExString(hadoopJar));
		// The optional values below are stored only when non-empty. The ports are handed to
		// ExInteger as strings, so "8020" is stored as an integer value and an empty port is left
		// unset.
		if (!StringUtils.isEmpty(port)) setPropertyValue(HadoopConnectionModel.HDFS_PORT_PROPERTY, new ExInteger(port));
		if (!StringUtils.isEmpty(hostMapred)) setPropertyValue(HadoopConnectionModel.MAPRED_HOST_PROPERTY, new ExString(hostMapred));
		if (!StringUtils.isEmpty(portMapred)) setPropertyValue(HadoopConnectionModel.MAPRED_PORT_PROPERTY, new ExInteger(portMapred));
		if (!StringUtils.isEmpty(username)) setPropertyValue(HadoopConnectionModel.USER_PROPERTY, new ExString(username));
		if (!StringUtils.isEmpty(hadoopParams)) setPropertyValue(HadoopConnectionModel.HADOOPPARAMS_PROPERTY, new ExString(hadoopParams));
	}

	
	/**
	 * Serializes the properties in java.util.Properties text format and replaces the file contents
	 * with force true and keepHistory false. It then resolves the file to a project-relative path
	 * for the reference it returns.
	 */
	public ExternalHadoopConnection saveToFile(IFile file) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Properties props = getPropertiesAsProperties();
            props.store(out, null);
            file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
            
            ICommonResource resource = ResourceUtil.getResource(getGraph(), 
            		file.getFullPath().toPortableString());
            ExString path = ResourceUtil.toProjectPath(getGraph(), resource);

            final ExternalHadoopConnection eConnection = new ExternalHadoopConnection(getId());
            eConnection.setFileURL(path);
            
            return eConnection;
        } catch (Throwable t) {
            // Any checked exception, such as one from setContents, leaves this method unwrapped
            // even though the method declares none.
            throw sneakyThrow(t);
        }
	}

	@Override
	public boolean isInternalizable() {
		return false;
	}

	@Override
	public Connection getInternalInstance() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(Element xmlElement) {
		// The type attribute is written first from the typed value; after that, each property with
		// an empty value is left out of the element.
		xmlElement.setAttribute(TYPE_PROPERTY, 
				((ExString) getPropertyValue(TYPE_PROPERTY)).toString());
        Properties props = getPropertiesAsProperties();
        Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = props.getProperty(key);
            if (!StringUtils.isEmpty(value)) xmlElement.setAttribute(key, value);
        }
	}

	@Override
	public Connection createCopy() {
        // The copy keeps every property value and the same graph.
        HadoopConnectionModelImpl p = new HadoopConnectionModelImpl();
        copyTo(p);
        p.setGraph(getGraph());
        return p;
	}
	
	@Override
	public String toString() {
		// With name "prod" and id "c1" this gives "prod (id:c1)".
		String myName = ((ExString) getPropertyValue(NAME_PROPERTY)).toString();
		return myName + " (id:" + getId() + ")";
	}

	@Override
	public Connection getExternalInstance(IFile file) {
		return saveToFile(file);
	}

	// rethrows the original throwable unwrapped, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and the unchecked cast is erased, so
		// the original throwable propagates as is.
		throw (T) thrown;
	}
}
