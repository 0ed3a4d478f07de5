/*
 * Edits a tree reader mapping against a data structure definition. The definition text is read
 * into a schema object, and a schema is generated from it. Any failure shows an error dialog and
 * yields null instead of a schema.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.editors.tree.reader.TreeReaderMapping;
import com.tordarel.gui.jface.viewers.StructureMappingCellEditor;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectReader;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Bean mapping dialog - edit mapping based on data structure definition.
 */
public class PojoMappingDialog extends StructureMappingCellEditor {

   private static final String DESCRIPTION = "Pojo reader: edit mapping based on data structure definition";

   /**
    * @param shell
    * @param title
    * @param mapping
    */
   public PojoMappingDialog(Composite shell, String title, TreeReaderMapping mapping) {
      super(shell, title, mapping);
   }

   @Override
   protected void showDescription() {
      descriptionPanel.setDescription(DESCRIPTION);
   }

   @Override
   protected Object parseStructure(String structureTemplateString) {
      // The catch covers every exception from reading and generation, so callers get either a
      // schema or null, never an exception.
      try {
         return SchemaGenerator.generateSchema(SchemaObjectReader.readFromString(structureTemplateString));
      } catch (Exception e) {
         MessageDialog.openError(Display.getCurrent().getActiveShell(), "Structure definition malformed",
               "Could not read data structure definition.\n\n" + e.getMessage());
      }
      return null;
   }

}
