/*
 * Edits the prefix stored inside a PropertyEntry key. A stack layout switches between a hex panel
 * for binary prefixes and a text panel for string prefixes. showItem first writes the prefix of
 * the previously shown entry back through applyPrefix, then loads the new entry's prefix into the
 * panel that matches its rule type. In the binary panel, the selected ValueCodec decodes the bytes
 * at the caret into the value field and highlights them. Each listener object created for the
 * widgets is handed this editor and can reach its package-visible fields and methods.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.RuleType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.aldetec.util.string.StringUtils;

class PrefixEditor extends Composite
{
    /**
     * These colours are obtained from Display.getCurrent() during class initialization, so the
     * class must first be loaded on the UI thread, where getCurrent() is not null.
     */
    private static final Color highlightColor =
        Display.getCurrent().getSystemColor(SWT.COLOR_RED);
    private static final Color selectionColor =
        Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
    /**
     * The zero offsets are never used: decodeAt passes the real start and length in the separate
     * ranges array of setStyleRanges.
     */
    private static final StyleRange highlightStyle =
        new StyleRange(0, 0, highlightColor, selectionColor);

    /**
     * Element 0 is the codec createBinaryPanel selects initially. Each numeric codec is registered
     * twice, first with its flag false and then true, before the charset codecs are appended.
     */
    static final List encodings = new ArrayList();
    static
    {
        encodings.add(new NullTextCodec());
        encodings.add(new ByteConverter());
        encodings.add(new ShortValueCodec(false));
        encodings.add(new ShortValueCodec(true));
        encodings.add(new IntegerConverter(false));
        encodings.add(new IntegerConverter(true));
        encodings.add(new LongValueCodec(false));
        encodings.add(new LongValueCodec(true));
        encodings.add(new FloatCodec(false));
        encodings.add(new FloatCodec(true));
        encodings.add(new DoubleConverter(false));
        encodings.add(new DoubleConverter(true));
        encodings.addAll(CharsetTextCodec.availableCodecs());
    }

    /**
     * This may be null, in which case applyPrefix skips the row update.
     */
    private StructuredViewer viewer;

    private Control binaryPanel;
    private Control stringPanel;

    StyledText binaryText;
    Text valueText;
    private ComboViewer encodingCombo;
    private CLabel positionLabel;
    private ToolItem clearItem;
    private ToolItem insertItem;
    private ToolItem replaceItem;
    /**
     * decodeAt sets selectionStart and selectionEnd to even character offsets into binaryText, so
     * halving them gives byte positions.
     */
    int selectionStart;
    int selectionEnd;
    PropertyEntry currentItem;
    private boolean binaryMode;
    /**
     * This is captured from the checkbox in showItem, so getPrefixText converts the text back with
     * the same escaping setting it was loaded with.
     */
    boolean escapeSpecial;
    private Button escapeButton;
    private Text stringText;

    /**
     * Creates composite editor of a prefix byte sequence
     * 
     * @param parent parent composite widget
     * @param viewer parent viewer
     */
    public PrefixEditor(Composite parent, StructuredViewer viewer)
    {
        super(parent, SWT.NONE);
        this.viewer = viewer;

        currentItem = null;
        selectionEnd = 0;
        selectionStart = 0;

        // Both panels are children of this composite; the stack layout shows only topControl,
        // which starts as the string panel.
        setLayout(new StackLayout());
        binaryPanel = createBinaryPanel(this);
        stringPanel = createStringPanel(this);
        ((StackLayout)getLayout()).topControl = stringPanel;
    }

    /**
     * Returns the name of the selected codec.
     * 
     * @return name of the selected codec, or null
     */
    public String getSelectedName()
    {
        // An empty selection yields a null first element, which falls through to the null return.
        Object selection = ((IStructuredSelection)encodingCombo.getSelection()).getFirstElement();
        if (selection instanceof ValueCodec)
        {
            return ((ValueCodec)selection).getName();
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets codec with the given name as a selected item in the list of codecs.
     * 
     * @param name of the codec to select
     */
    public void selectByName(String name)
    {
        // A name that matches no codec leaves the current selection unchanged; if several codecs
        // shared a name, the last match would stay selected.
        if (name != null) {
            for (Object encoding : encodings)
            {
                ValueCodec codec = (ValueCodec)encoding;
                if (codec.getName().equals(name)) {
                    encodingCombo.setSelection(new StructuredSelection(codec));
                }
            }
        }
    }

    /**
     * Creates the inner composite editing the binary fields.
     * 
     * @param parent parent composite widget
     * @return binary panel composite widget
     */
    private Composite createBinaryPanel(Composite parent)
    {
        Group groupPanel = new Group(parent, SWT.NONE);
        groupPanel.setLayout(new GridLayout(1, true));
        groupPanel.setText("Binary prefix editor");
        final SashForm sashForm = new SashForm(groupPanel, SWT.HORIZONTAL);
        sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Composite hexPanel = new Composite(sashForm, SWT.NONE);
        hexPanel.setLayout(new GridLayout(1, false));
        binaryText = new StyledText(hexPanel, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        binaryText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Listeners of the same type are notified in the order they were added, so
        // TextModifyListener2 runs before TextModifyListener3.
        binaryText.addCaretListener(new CaretUpdateListener(this));
        binaryText.addVerifyListener(new HexDigitsVerifyListener(this));
        binaryText.addModifyListener(new TextModifyListener2(this));
        binaryText.addFocusListener(new CaretFocusListener(this));
        binaryText.addModifyListener(new TextModifyListener3(this));
        Composite editValuePanel = new Composite(sashForm, SWT.NONE);
        editValuePanel.setLayout(new GridLayout(3, false));
        createToolBar(editValuePanel).setLayoutData(
                new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 2));
        // The combo is read-only, so a codec can only be picked from the list.
        encodingCombo = new ComboViewer(editValuePanel, SWT.BORDER | SWT.READ_ONLY);
        encodingCombo.getControl().setLayoutData(
                new GridData(SWT.CENTER, SWT.CENTER, false, false));
        encodingCombo.setContentProvider(new ListContentProvider(this));
        encodingCombo.setLabelProvider(new ItemLabelProvider(this));
        encodingCombo.addSelectionChangedListener(new ViewerSelectionListener(this));
        positionLabel = new CLabel(editValuePanel, SWT.NONE);
        // JFace requires the content provider to be set before setInput; this editor itself is the
        // input handed to the providers.
        encodingCombo.setInput(this);
        valueText = new Text(editValuePanel, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        valueText.setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // This programmatic selection also notifies the selection listener, and it happens only
        // after valueText and positionLabel exist.
        encodingCombo.setSelection(new StructuredSelection(encodings.get(0)));
        // Relative weights: the hex text gets 44% of the width and the value panel 56%.
        sashForm.setWeights(new int[] { 44, 56 });
        CLabel onlineHelpLabel = new CLabel(groupPanel, SWT.LEFT);
        onlineHelpLabel.setText("Place the cursor here to get help");
        onlineHelpLabel.setToolTipText("Select encoding from the drop-down list, "
                + "then enter the prefix as text into the right panel and edit "
                + "the value of the left panel using the buttons.");
        onlineHelpLabel.setImage(IconRegistry.getImage("icons/help_contents.gif"));
        return groupPanel;
     }

    /**
     * Creates the inner composite for editing a string.
     * 
     * @param parent parent composite widget
     * @return string editor composite widget
     */
    private Composite createStringPanel(Composite parent)
    {
        Group groupPanel = new Group(parent, SWT.NONE);
        groupPanel.setLayout(new GridLayout(1, false));
        groupPanel.setText("String prefix editor");
        escapeButton = new Button(groupPanel, SWT.CHECK);
        escapeButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        escapeButton.setText("Escape special characters");
        escapeButton.addSelectionListener(new RefreshSelectionListener(this));
        stringText = new Text(groupPanel, SWT.MULTI | SWT.WRAP);
        stringText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        stringText.addModifyListener(new TextChangeListener(this));
        return groupPanel;
    }

    /*
     * Creates toolbar.
     */
    private ToolBar createToolBar(Composite parent)
    {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
        clearItem = new ToolItem(toolBar, SWT.PUSH);
        clearItem.setImage(IconRegistry.getImage("icons/delete_edit.gif"));
        clearItem.setToolTipText("Clear value");
        clearItem.addSelectionListener(new ClearTextListener(this, toolBar));
        insertItem = new ToolItem(toolBar, SWT.PUSH);
        insertItem.setImage(IconRegistry.getImage("icons/addField.gif"));
        insertItem.setToolTipText("Insert value");
        insertItem.addSelectionListener(new HexInsertListener(this, toolBar));
        replaceItem = new ToolItem(toolBar, SWT.PUSH);
        replaceItem.setImage(IconRegistry.getImage("icons/navLeft.png"));
        replaceItem.setToolTipText("Replace value");
        replaceItem.addSelectionListener(new HexPasteListener(this, toolBar));
        return toolBar;
    }

    /*
     * Returns final text.
     */
    final String getPrefixText()
    {
        String s;
        if (binaryMode)
        {
            // normalize( number of accepted chars ) on byte boundaries
            s = binaryText.getText();
            // For example, 'A1B2C' has 5 characters, 5/2*2 = 4, so 'A1B2' is returned and the
            // trailing half byte is dropped.
            s = s.substring(0, s.length() / 2 * 2);
        }
        else
        {
            s = stringText.getText();
            // This is the inverse of the specCharToString conversion that showItem applied when it
            // loaded the text.
            if (escapeSpecial)
            {
                s = StringUtils.stringToSpecChar(s);
            }
        }
        return s;
    }

    /*
     * Applies prefix.
     */
    final void applyPrefix()
    {
        // With no entry shown, there is nothing to write back.
        if (currentItem == null)
        {
            return;
        }

        // propertyKeyModifyPrefix returns a key that carries the new prefix, and it replaces the
        // entry's key.
        currentItem.key = PrefixInputMetadataSelector.propertyKeyModifyPrefix(currentItem.key, getPrefixText());

        if (viewer != null)
        {
            // The entry's row is updated so the viewer shows the new key.
            viewer.update(currentItem, null);
        }
    }

    /**
     * Updates and shows input metadata selection.
     * 
     * @param selection
     */
    public void updateSelection(IStructuredSelection selection)
    {
        // Anything other than exactly one selected element clears the editors, after the current
        // prefix has been written back.
        if (selection != null && selection.size() == 1)
        {
            PropertyEntry item = (PropertyEntry) selection.getFirstElement();
            showItem(item);
        }
        else
        {
            clearEditors();
        }
    }

    public void showItem(PropertyEntry item)
    {
        if (item == null)
        {
            clearEditors();
            return;
        }

        // These calls re-enable the widgets that clearEditors disabled.
        binaryText.setEditable(true);
        stringText.setEnabled(true);

        // save current binary prefix if it has been edited
        applyPrefix();

        // The previous entry was saved above while currentItem still pointed to it; only after
        // that is the new entry inspected.
        boolean isNewBinary = 
                PrefixInputMetadataSelector.propertyKeyGetType(item.key) == RuleType.BINARY;

        // The mode comparison means that an entry whose rule type has changed since it was loaded
        // is reloaded into the other panel.
        if (currentItem == item && binaryMode == isNewBinary)
        {
            // avoid swapping prefix value of the same item
            return;
        }

        currentItem = item;
        binaryMode = isNewBinary;

        String s = PrefixInputMetadataSelector.propertyKeyGetPrefix(currentItem.key);

        if (binaryMode)
        {
            binaryText.setText(s);
        }
        else // string mode
        {
            // The checkbox state is sampled here, so loading and saving use the same escaping.
            escapeSpecial = escapeButton.getSelection();
            if (escapeSpecial) s = StringUtils.specCharToString(s);
            stringText.setText(s);
        }

        ((StackLayout) getLayout()).topControl = binaryMode ? binaryPanel : stringPanel;
        // layout() is what makes the stack layout display the new topControl.
        layout();
        update();
    }

    /*
     * Clears editing fields.
     */
    private void clearEditors()
    {
        // save current binary prefix if it has been edited
        applyPrefix();

        // currentItem is cleared only after the write-back, so the next applyPrefix does nothing.
        currentItem = null;

        binaryText.setEditable(false);
        stringText.setEnabled(false);
        // Only the string text is emptied; binaryText keeps its content but becomes read-only.
        stringText.setText("");

        ((StackLayout) getLayout()).topControl = stringPanel;
        layout();
        update();
    }

    /*
     * Returns selected rule.
     */
    private ValueCodec getSelectedCodec()
    {
        // A null result makes getEncodedBytes return null and makes decodeSelection do nothing.
        if (encodingCombo.getSelection().isEmpty())
        {
            return null;
        }
        return (ValueCodec) ((IStructuredSelection) encodingCombo.getSelection()).getFirstElement();
    }

    /*
     * Returns encoded bytes.
     */
    final byte[] getEncodedBytes()
    {
        ValueCodec rule = getSelectedCodec();
        if (rule == null) return null;
        return encodeValue(rule);
    }

    /*
     * Returns encoded value.
     */
    private byte[] encodeValue(ValueCodec rule)
    {
        String text = valueText.getText();
        // Empty text encodes to a zero-length array without calling the codec.
        return StringUtils.isEmpty(text) ? new byte[0] : rule.encode(text);
    }

    /*
     * Decode selection.
     */
    final void decodeSelection()
    {
        ValueCodec rule = getSelectedCodec();
        if (rule == null)
        {
            return;
        }
        decodeAt(rule);
    }

    /*
     * Decodes text at the cursor.
     */
    private void decodeAt(ValueCodec rule)
    {
        // The offsets are reset first, so a failed decode leaves an empty selection.
        selectionEnd = 0;
        selectionStart = 0;

        // align caret position
        int caretOffset = binaryText.getCaretOffset();
        // For example, caret 5 becomes 4, the start of the third byte.
        caretOffset -= caretOffset % 2;

        // round length to whole bytes
        int charCount = binaryText.getCharCount();
        // For example, with 9 characters and the caret at 4, (9-4)%2 = 1 leaves 8, so the
        // substring covers two whole bytes.
        charCount -= (charCount - caretOffset) % 2;

        // get byte array representation of the given characters
        String text = binaryText.getText().substring(caretOffset, charCount);
        byte[] bytes = PrefixSelectorPanel.decodeHexString(text);
        // A null result clears all highlighting and leaves the value text and the label unchanged.
        if (bytes == null) {
            binaryText.setStyleRanges(new int[] {}, new StyleRange[] {});
            return;
        }
        // decode byte array
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        String str = rule.decode(buffer);

        // highlight parsed prefix
        binaryText.setStyleRanges(
                new int[] { caretOffset, 2 * buffer.position() },
                new StyleRange[] { highlightStyle });

        // display parsed information
        valueText.setText(str != null ? str : "");
        selectionStart = caretOffset;
        selectionEnd = caretOffset + 2 * buffer.position();

        // update position label
        updateLabel();
    }

    /*
     * Updates label of the decoded value.
     */
    private void updateLabel()
    {
        // Offsets count hex characters, so halving gives bytes: start 4 and end 8 print 'position:
        // 2; length: 2'.
        positionLabel.setText("position: " + selectionStart / 2 + "; length: "
                + (selectionEnd - selectionStart) / 2);
        positionLabel.getParent().layout();
        // This marks the label's size as changed so that ancestor layouts recompute it.
        changed(new Composite[] { positionLabel });

    }
}
