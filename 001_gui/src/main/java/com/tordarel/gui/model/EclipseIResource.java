/*
 * Adapts a workspace file or folder to the resource operations a graph uses, delegating each call
 * to the wrapped IResource and rethrowing its CoreException as IOException. Reads come from the
 * file's contents. Writes go through storeData, which sets the contents of an existing file or
 * creates a missing one. The output stream buffers everything in memory until close hands it to
 * storeData.
 */
package com.tordarel.gui.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A file or folder of the workspace.
 */
public class EclipseIResource extends AbstractResource {

	private final IResource resource;

	/**
	 * @param resource the workspace file or folder
	 */
	public EclipseIResource(IResource resource) {
		this.resource = resource;
	}

	/**
	 * @return the workspace file or folder
	 */
	public IResource getIResource() {
		return resource;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		try {
			// The resource must be a file; a folder cannot be cast to IFile here.
			return ((IFile) resource).getContents();
		} catch (CoreException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @return a stream whose data replace the file's when it is closed
	 */
	@Override
	public OutputStream getOutputStream() {
		// Nothing reaches the workspace until close, so bytes written to a stream that is never
		// closed are lost.
		return new ByteArrayOutputStream() {
			@Override
			public void close() throws IOException {
				storeData(new ByteArrayInputStream(toByteArray()));
			}
		};
	}

	@Override
	public void storeData(InputStream dataStream) throws IOException {
		IFile file = (IFile) resource;
		try {
			if (file.exists()) {
				// The two true flags force the write even when the workspace is out of sync with
				// the disk, and keep the old contents in local history.
				file.setContents(dataStream, true, true, null);
			} else {
				file.create(dataStream, true, null);
			}
		} catch (CoreException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @return "./" followed by the path in the project
	 */
	@Override
	public String toProjectPath() {
		return "./" + resource.getProjectRelativePath().toPortableString(); //$NON-NLS-1$
	}

	@Override
	public String toAbsolutePath() {
		// A resource without a local file system location falls back to its workspace path, for
		// example "/project/dir/file".
		return resource.getLocation() != null ? resource.getLocation().toOSString() : resource.getFullPath().toString();
	}

	@Override
	public String getName() {
		return resource.getName();
	}

	@Override
	public boolean exists() {
		return resource.exists();
	}

	@Override
	public boolean isDirectory() {
		// Projects, folders and the workspace root are containers; only files are not.
		return resource instanceof IContainer;
	}

	@Override
	public boolean canRead() {
		return resource.isAccessible();
	}

	@Override
	public void create() throws IOException {
		try {
			// Anything that is not a folder is created as an empty file.
			if (resource instanceof IFolder) {
				((IFolder) resource).create(true, true, null);
			} else {
				((IFile) resource).create(new ByteArrayInputStream(new byte[0]), true, null);
			}
		} catch (CoreException e) {
			throw new IOException(e);
		}
	}

	@Override
	public URL toURL() throws MalformedURLException {
		return resource.getLocationURI().toURL();
	}
}
