/*
 * Models one mapped field row under an output port node in the outputs tree, and reads and writes
 * that field's mapping expression for the owner's current state. Each accessor looks the mapping
 * up again through owner.stateModel using owner.stateIndex, the parent's portIndex and fieldIndex.
 * The row therefore follows whichever state the owner has selected, without being rebuilt.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PrioritizedItem;
import com.tordarel.gui.editors.ctl.EditorSnippet;

class FieldItemNode implements ExpressionSource
{
    public FieldItemNode(TransitionEditor ed, OutputPortNode parent, int indexArg)
    {
        this.owner = ed;
        this.parent = parent;
        this.fieldIndex = indexArg;
    }

    public String getValue()
    {
        PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, parent.portIndex, fieldIndex);
        if (item == null)
            return null;
        return item.description;
    }

    public void setValue(String value)
    {
        // When no mapping exists, the new value is dropped rather than stored.
        PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, parent.portIndex, fieldIndex);
        if (item != null)
        {
            item.description = value;
        }
    }

    public EditorSnippet getEditorSource()
    {
        PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, parent.portIndex, fieldIndex);
        String validExpression;
        // When there is no mapping, the left-hand side comes from
        // TransitionEditor.getDefaultAssignment for the parent port.
        if (item == null)
            validExpression = TransitionEditor.getDefaultAssignment(parent.portIndex);
        else
            validExpression = item.name;
        StringBuilder source = new StringBuilder();
        source.append(owner.stateModel.buildHeader());
        source.append(owner.stateModel.buildCounterDeclarations());
        // The header, the counter declarations and this opening form a prefix, and ');}' is the
        // suffix; together they wrap the edited text as the right-hand side of an assignment
        // inside a test function.
        source.append("function void _subexpression_test_() { " + validExpression + "=(");
        return new ExpressionErrorMapper(source.toString(), ");}");
    }

    public Object getSelectedItem()
    {
        return this;
    }

    public String getTitle()
    {
        return "rValue for selected output field";
    }

    public void refresh()
    {
        // The parent port row is also updated because PortLabelProvider.getImage derives the
        // port's icon from the validity of its field rows.
        owner.outputsViewer.update(this, null);
        owner.outputsViewer.update(parent, null);
    }

    public OutputPortNode parent;
    public int fieldIndex;
    
	final TransitionEditor owner;
}
