package com.tordarel.gui.hadoop.urldialog;

import com.tordarel.commons.utils.StringUtils;
import com.tordarel.gui.dialog.url.URLConstants;
import com.tordarel.gui.dialog.url.resource.model.ConnectionResource;
import com.tordarel.gui.dialog.url.resource.model.IResourceModel;
import com.tordarel.gui.dialog.url.resource.model.URLResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.aldetec.hadoop.connection.HadoopConnection;
import org.aldetec.hadoop.service.filesystem.HadoopFileStatus;

/**
 * Resource model for browsing an HDFS filesystem through a Hadoop connection.
 */
public class HdfsResourceModel implements IResourceModel {

	/**
	 * Current connection and path; replaced by setResource.
	 */
	private ConnectionResource resource;
	/**
	 * Cached status of the resource path; null until getFileStatus loads it, and reset whenever
	 * the resource changes.
	 */
	private HadoopFileStatus fileStatus;

	public HdfsResourceModel(HadoopConnection connection, String path) {
		super();
		String serverPath = "hdfs://" + connection.getId();
		resource = new ConnectionResource(connection, serverPath, path);
		fileStatus = null;
	}

    /**
     * Returns the status of the current path, loading it on first use.
     */
	private HadoopFileStatus getFileStatus() throws IOException {
		// Any failure, including a bad URI, is wrapped in an IOException and leaves the cache
		// null, so the next call tries again.
		if (fileStatus == null) {
			try {
				fileStatus = ((HadoopConnection) resource.getConnection()).getFileSystemService().getStatus(new URI(resource.getPathFile()));
			} catch(Exception exception) {
				throw new IOException(exception);
			}
		}
		return fileStatus;
	}
	
	public boolean exists() {
		try {
			return ((HadoopConnection) resource.getConnection()).getFileSystemService().exists(new URI(resource.getPathFile()));
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * For a file, or when the status can't be read, returns the parent path; for example
	 * "/data/a.csv" gives "/data".
	 */
	public String getCurrentDirectory() {
		if(!isDirectory()) {
			return getParentPath(resource.getPathFile());
		}
		
		return resource.getPathFile();
	}

	/**
	 * Gives 0 when the status can't be loaded.
	 */
	public long getLastModified() {
        try {
            return getFileStatus().getModificationTime();
        } catch (IOException e) {
            // do nothing
            return 0L;
        }
	}

	public long getLength() {
        try {
            return getFileStatus().getSize();
        } catch (IOException e) {
            // do nothing
            return 0L;
        }
	}

	public ConnectionResource getConnectionResource() {
		return resource;
	}

	/**
	 * Gives false when the status can't be loaded, so getCurrentDirectory then treats the path as
	 * a file.
	 */
	public boolean isDirectory() {
        try {
            return getFileStatus().isDir();
        } catch (IOException e) {
            // do nothing
            return false;
        }
	}

	public boolean isDirectoryUri(String uri) {
		try {
			return ((HadoopConnection) resource.getConnection()).getFileSystemService().getStatus(new URI(uri)).isDir();
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Only the exact path "/" counts as root.
	 */
	public boolean isRoot() {
		return resource.getPathFile().equals("/");
	}

	/**
	 * Lists the directory of the current path, or of its parent if the path is a file. A ".."
	 * entry comes first unless at root, and null is returned if listing fails.
	 */
	public URLResource[] listURLResources() {
		String dirPath = getDirectoryPath(resource.getPathFile());
		
		HadoopFileStatus[] fileStatusList;
		try {
			fileStatusList = ((HadoopConnection) resource.getConnection()).getFileSystemService().listStatus(new URI(dirPath));
		} catch( Exception e) {
			return null;
		}
		
		URLResource[] nodesList;
		int counter = 0;
        if (!isRoot()) {
    		nodesList = new URLResource[fileStatusList.length + 1];
    		nodesList[counter++] = createParentResource(dirPath);
        } else {
    		nodesList = new URLResource[fileStatusList.length];
        }

		for(HadoopFileStatus fStatus : fileStatusList) {
			// Takes the name from the last "/" on: ".../data/a.csv" gives "/a.csv", and the next
			// step removes the leading slash, while a lone "/" is kept.
			String resourceName = fStatus.getPath().substring(fStatus.getPath().lastIndexOf("/"));
			if (resourceName.length() > 1 && resourceName.startsWith("/")) {
				resourceName = resourceName.substring(1);
			}
			
			// skip the current and parent directory entries
			if (resourceName.equals(URLConstants.CURRENT_DIR) || resourceName.equals("..")) continue;
			// Avoids a doubled separator: dirPath "/" with "a.csv" gives "/a.csv", and "/data"
			// gives "/data/a.csv".
			String prefix = String.valueOf(dirPath.charAt(dirPath.length() - 1)).equals("/") ? "" : "/";
			String nodePath = dirPath + prefix + resourceName;
			ConnectionResource res = new ConnectionResource(resource.getConnection(), resource.getServerPath(), nodePath);
			URLResource node = new URLResource(res, resource.getServerPath() + nodePath, fStatus.isDir());
			node.setFileSize(fStatus.getSize());
			node.setLastModified(fStatus.getModificationTime());
			node.setName(resourceName);
			nodesList[counter++] = node;
		}
		
		return nodesList;
	}

	private String getDirectoryPath(String uri) {
		if (isDirectoryUri(uri)) {
			return uri;
		}
		return getParentPath(uri);
	}
	
	/**
	 * Cuts at the last "/": "/data/a.csv" gives "/data", "/a.csv" gives an empty prefix and so
	 * "/", and an empty input gives "/".
	 */
	private String getParentPath(String uri) {
		if(StringUtils.isEmpty(uri)) {
			return "/";
		} else {
		    String parentDir = uri.substring(0, uri.lastIndexOf("/"));
		    if (parentDir.length() == 0) {
		        return "/";
		    }
		    return parentDir;
		}
		
	}
	
	public void setResource(Object obj) {
		resource = (ConnectionResource) obj;
		fileStatus = null;
	}
	
	public void release() {
		((HadoopConnection) resource.getConnection()).free();
	}
	
    /* (non-Javadoc)
     * @see com.tordarel.gui.dialog.url.resource.model.IResourceModel#getResourceString()
     */
    public String getResourceString() {
		return resource.getServerPath() + resource.getPathFile();
	}
	
	public boolean mkDir(String name) {
        return true;
	}

	/**
	 * For file "/data/a.csv" the directory is "/data" and the returned ".." entry points at "/".
	 */
	public URLResource getParent() {
		if (isRoot() ) {
			return null;
		}
		return createParentResource(getDirectoryPath(resource.getPathFile()));
	}
	
	/**
	 * The ".." entry points at the parent of dirPath and is always flagged as a directory.
	 */
	private URLResource createParentResource(String dirPath) {
		URLResource res = new URLResource(
				new ConnectionResource(resource.getConnection(), resource.getServerPath(), getParentPath(dirPath)), 
				resource.getServerPath() + getParentPath(dirPath), true);
		res.setName("..");
		return res;
	}
	
	/**
	 * Initializes the connection only if needed, then probes the current path; any failure reaches
	 * the caller.
	 */
	public void validateConnection() throws Exception {
		HadoopConnection connection = (HadoopConnection) resource.getConnection();   //init() must be called.
		if (!connection.isInitialized()) {
			connection.init();
		}
		connection.getFileSystemService().getStatus(new URI(resource.getPathFile())); 
	}

    public boolean createFile() {
    	return false;
    }

    public boolean createFileSupported() {
    	return false;
    }

    public boolean canRead() {
    	return true;
    }

    /**
     * A non-null requestProperty is opened as the path instead of the resource's own path; URI
     * syntax errors become IOException.
     */
    public InputStream openInputStream(String requestProperty) throws IOException {
		try {
		    // Opens the path given in requestProperty, else the resource's own path.
		    return ((HadoopConnection) resource.getConnection()).getFileSystemService().open(new URI(requestProperty != null ? requestProperty : resource.getPathFile())).getDataInputStream(); 
		} catch(URISyntaxException e) {
			throw new IOException(e);
		}
    }

    /**
     * Opens a write stream on the resource path through the filesystem service's create call,
     * wrapping URI syntax errors as IOException.
     */
    public OutputStream openOutputStream() throws IOException {
		try {
		    return ((HadoopConnection) resource.getConnection()).getFileSystemService().create(new URI(resource.getPathFile()), true).getDataOutputStream(); 
		} catch(URISyntaxException e) {
			throw new IOException(e);
		}
    }

    public Object getResource() {
        return getConnectionResource();
    }
}
