/*
 * Adapts a BeanIntrospectorDialog's structure editor to the SchemaGenerator callback. Generation
 * runs the editor's analysis with the given progress monitor and with the dialog's
 * resolutionStrategy as it stands at call time.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.commons.utils.Pair;
import com.tordarel.gui.editors.tree.reader.SchemaGeneratorDialog.SchemaGenerator;

import org.eclipse.core.runtime.IProgressMonitor;

class ProgressPairLoader implements SchemaGenerator {

    final BeanIntrospectorDialog dialog;

    ProgressPairLoader(BeanIntrospectorDialog beanintrospectordialog) {
        super();
        dialog = beanintrospectordialog;
    }

    @Override
    public Pair generate(IProgressMonitor monitor) {
        return dialog.structureEditor.analyze(monitor, dialog.resolutionStrategy);
    }

}
