/*
 * A node of the file/table tree that is also its own workbench adapter. The fields set the kind of
 * node: the root holds a list of files as its source, a file node holds a File, and a table node
 * has no source but holds the metadata DDLReader made. contentFor must run before getChildren,
 * because the children are built lazily there and kept for the node's lifetime.
 */
package com.tordarel.gui.ddl2clover.wizard;

import com.tordarel.gui.model.GraphMetadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;
import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;

/**
 * An element of the file/table tree: the root holding the chosen DDL files, a DDL file whose
 * children are its tables, or a table with the metadata made of it.
 */
class FileTreeElement extends WorkbenchAdapter {

	/**
	 * Null for the root.
	 */
	private final FileTreeElement parent;
	/**
	 * The list of files for the root, a File for a file node, null for a table.
	 */
	private final Object source;
	private final GraphMetadata table;
	/**
	 * Null until contentFor first succeeds; after that, the cached child nodes, which are empty
	 * for a table.
	 */
	private Object[] children;

	/**
	 * The root of the tree.
	 * @param files the DDL files
	 */
	FileTreeElement(List<File> files) {
		this(null, files, null);
	}

	private FileTreeElement(FileTreeElement parent, Object source, GraphMetadata table) {
		this.parent = parent;
		this.source = source;
		this.table = table;
	}

	/**
	 * Reads the children of the element, the first time, through the provider: the files of the
	 * root, the tables of a file.
	 * @return the adapter giving the children
	 */
	IWorkbenchAdapter contentFor(IImportStructureProvider provider) {
		if (children == null) {
			List<FileTreeElement> result = new ArrayList<FileTreeElement>();
			if (source instanceof List) {
				for (Object file : (List<?>) source) {
					// Each file node keeps this root as its parent, so getParent can walk up the
					// tree.
					result.add(new FileTreeElement(this, file, null));
				}
			} else if (source instanceof File) {
				// The provider supplies the file's stream, which is closed after reading; the
				// bytes are decoded as UTF-8.
				try (InputStream in = provider.getContents(source)) {
					for (GraphMetadata metadata : DDLReader.read(new InputStreamReader(in, StandardCharsets.UTF_8))) {
						result.add(new FileTreeElement(this, null, metadata));
					}
				} catch (IOException e) {
					// A read failure leaves as an unchecked exception, since the adapter methods
					// declare none. children stays null, so a later call reads the file again.
					throw new UncheckedIOException(e);
				}
			}
			children = result.toArray();
		}
		// The node is its own adapter.
		return this;
	}

	/**
	 * @return the metadata of a table, null for a file
	 */
	GraphMetadata getTable() {
		return table;
	}

	@Override
	public Object[] getChildren(Object object) {
		// The argument is ignored: each node answers for itself.
		return children;
	}

	@Override
	public Object getParent(Object object) {
		return parent;
	}

	@Override
	public String getLabel(Object object) {
		// Tables are labelled by their metadata's order key, files by their name, and the root by
		// an empty string.
		return table != null ? table.getOrderKey() : source instanceof File ? ((File) source).getName() : ""; //$NON-NLS-1$
	}

	@Override
	public ImageDescriptor getImageDescriptor(Object object) {
		// Tables get the element icon; files and the root get the file icon.
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(table != null ? ISharedImages.IMG_OBJ_ELEMENT : ISharedImages.IMG_OBJ_FILE);
	}
}
