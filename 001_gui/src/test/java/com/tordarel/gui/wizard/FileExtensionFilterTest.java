/*
 * Checks FileExtensionFilter.filterByExtensions on five files in a workspace project, reusing the
 * project and files when they already exist.
 */
package com.tordarel.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

/**
 * The extension filter keeps the files of the given extensions only.
 */
class FileExtensionFilterTest {

	@Test
	void keepsMatchingFilesOnly() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("filter");
		// The project and files are created only when absent, so the test can run again on the
		// same workspace.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		List<IFile> files = new ArrayList<IFile>();
		for (String name : new String[] { "a.ddl", "b.sql", "c.txt", "d", "e.DDL" }) {
			IFile file = project.getFile(name);
			if (!file.exists()) {
				file.create(new ByteArrayInputStream(new byte[0]), true, null);
			}
			files.add(file);
		}
		// Only a.ddl and b.sql remain, in input order: c.txt has another extension, d has none,
		// and e.DDL shows that matching is case-sensitive.
		assertEquals(List.of(files.get(0), files.get(1)), FileExtensionFilter.filterByExtensions(files, new String[] { "ddl", "sql" }));
	}
}
