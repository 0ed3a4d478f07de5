/*
 * Models one row of the outputs tree. The row is either an output port's whole-record mapping or,
 * when it is identical to the owner's helper, the current state's default output function body.
 * Its FieldItemNode children are built once, from the specification list passed to the
 * constructor. Values and editor source are recomputed from owner.stateModel at owner.stateIndex
 * on every call. The helper case works on the state's defaultOutputBody, while a port uses its
 * mapping stored under field index Integer.MAX_VALUE.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.PrioritizedItem;
import com.tordarel.gui.editors.ctl.EditorSnippet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an output port, or the default output function node.
 * Contains a subelement for each mapped field.
 */
class OutputPortNode implements ExpressionSource
{
    public OutputPortNode(TransitionEditor ed, List spec, int indexArg)
    {
        this.owner = ed;
        this.portIndex = indexArg;
        // A null spec leaves items null, which PortLabelProvider.getImage checks for; an empty
        // list gives an empty array instead.
        if (spec == null)
        {
            items = null;
        }
        else
        {
            List<FieldItemNode> collector = new ArrayList<FieldItemNode>();
            for (Iterator itr = spec.iterator(); itr.hasNext();)
            {
                PrioritizedItem item = (PrioritizedItem) itr.next();
                // An entry with priority Integer.MAX_VALUE is the port-level mapping, the same key
                // getValue uses, so it gets no child. Any other priority becomes a child's field
                // index; for example, priorities 0, MAX_VALUE and 3 yield children for fields 0
                // and 3.
                if (item.priority != Integer.MAX_VALUE)
                {
                    collector.add(new FieldItemNode(ed, this, item.priority));
                }
            }
            items = collector.toArray(new FieldItemNode[collector.size()]);
        }
    }

    public String getValue()
    {
        // Identity with owner.helper, not any field of this node, marks the default-output row.
        if (this == owner.helper)
        {
            return owner.stateModel.getStates().get(owner.stateIndex).defaultOutputBody;
        }
        else
        {
            // Using Integer.MAX_VALUE as the field index selects the mapping for the whole port; a
            // missing mapping reads as null.
            PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, portIndex,
                    Integer.MAX_VALUE);
            if (item == null)
                return null;
            return item.description;
        }
    }

    public void setValue(String value)
    {
        if (this == owner.helper)
        {
            owner.stateModel.getStates().get(owner.stateIndex).defaultOutputBody = value;
        }
        else
        {
            PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, portIndex,
                    Integer.MAX_VALUE);
            // Without an existing mapping, the value is dropped rather than stored.
            if (item != null)
            {
                item.description = value;
            }
        }
    }

    public EditorSnippet getEditorSource()
    {
        StringBuilder source = new StringBuilder();
        source.append(owner.stateModel.buildHeader());
        source.append(owner.stateModel.buildCounterDeclarations());
        if (this == owner.helper)
        {
            // The default body is wrapped as the body of an integer function taking seq, closed by
            // the '}' suffix.
            source.append("function integer _subexpression_test_(integer seq) {");
            return new ExpressionErrorMapper(source.toString(), "}");
        }
        else
        {
            PrioritizedItem item = owner.stateModel.getPortMapping(owner.stateIndex, portIndex,
                    Integer.MAX_VALUE);
            String validExpression;
            // A port without a mapping uses the default assignment target for that port as the
            // left-hand side.
            if (item == null)
                validExpression = TransitionEditor.getDefaultAssignment(portIndex);
            else
                validExpression = item.name;
            source.append("function void _subexpression_test_() { " + validExpression + "=(");
            return new ExpressionErrorMapper(source.toString(), ");}");
        }
    }

    public Object getSelectedItem()
    {
        return this;
    }

    public String getTitle()
    {
        return this == owner.helper ? "body of default output function"
                : "rValue for selected output port";
    }

    public void refresh()
    {
        // Only this row is updated; field rows update themselves together with their parent.
        owner.outputsViewer.update(this, null);
    }

    public int portIndex;

    /**
     * null if no field specification was given
     */
    public FieldItemNode[] items;
    
    final TransitionEditor owner;
}
