/*
 * Returns, in input order, the IFile elements whose extension equals one of the given strings
 * (case-sensitive); files without an extension are skipped.
 */
package com.tordarel.gui.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class FileExtensionFilter {

	static List filterByExtensions(List fileList, String[] extensions) {

		ArrayList result = new ArrayList();
		Iterator iter = fileList.iterator();
		while (iter.hasNext()) {
			IFile f = (IFile) iter.next();
			String ext = f.getFileExtension();
			if (ext == null) {
				continue;
			}
			// A file is added once for each matching entry, so an extension listed twice adds that
			// file twice.
			for (int i = 0; i < extensions.length; i++) {
				if (ext.equals(extensions[i])) {
					result.add(f);
				}
			}
		}
		return result;
	}
}
