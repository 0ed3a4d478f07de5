/*
 * Tree content provider that gets the children of file tree elements from the file system
 * structure provider.
 */
package com.tordarel.gui.ddl2clover.wizard;

import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.wizards.datatransfer.FileSystemStructureProvider;

class FileTreeContentProvider extends WorkbenchContentProvider {
    final TableSelectionPage page;
    FileTreeContentProvider(TableSelectionPage page) {
        super();
        this.page = page;
    }
    
    public java.lang.Object[] getChildren(java.lang.Object element) {
        if (element instanceof FileTreeElement) {
            // children are resolved by the element itself through the file system provider
            FileTreeElement f = (FileTreeElement) element;
            // The object returned by contentFor is asked for the children of the same element f,
            // so both calls must refer to it.
            return f.contentFor(FileSystemStructureProvider.INSTANCE).getChildren(f);
        }
        else {
            // Any other element type is shown as a leaf with no children.
            return new java.lang.Object[0];
        }
    }
}
