/*
 * Drives the preview tab of the state machine editor. createControl builds a SourceViewerComposite
 * and runs check at once. The tool bar's Check button runs check again through
 * OwnerSelectionListener, and detach drops the viewer when the tab goes away. check reloads the
 * file named by the model's comment, walks it line by line and turns each matched prefix into a
 * yellow style range on the text widget. The charset is looked up from the model at every use, so
 * a changed charset applies at the next check.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Input preview of the complex data reader: shows the component's input file and marks where the
 * prefix rules of the state machine's selector match it. Each line of the input is taken as a
 * record; starting in the initial state, the first rule (in the order of priority) that applies to
 * the current state and matches the start of the line is marked, and its target becomes the
 * current state.
 */
public class AutomatonChecker {

	private final StateMachineModel model;
	/**
	 * Null until createControl runs and again after detach; check does nothing while it is null or
	 * disposed.
	 */
	private SourceViewerComposite viewer;

	/**
	 * @param model the state machine; its comment is the path of the input file
	 */
	public AutomatonChecker(StateMachineModel model) {
		this.model = model;
	}

	/**
	 * @return whether the input file can be read
	 */
	public boolean isInputAvailable() {
		// The model's comment holds the file path; a null comment or a path naming a directory
		// counts as unavailable.
		return model.getComment() != null && new File(model.getComment()).isFile();
	}

	/**
	 * @return the text of the input file in the component's charset
	 */
	public String getSourceText() {
		try {
			return new String(Files.readAllBytes(new File(model.getComment()).toPath()), getCharset());
		} catch (IOException e) {
			// On a read failure the exception text becomes the preview's content.
			return e.toString();
		}
	}

	/**
	 * Creates the preview of the input and marks the matches of the rules.
	 */
	public Control createControl(Composite parent) {
		viewer = new SourceViewerComposite(this, parent);
		// Marks are computed right away, so the first view already shows them.
		check();
		return viewer;
	}

	/**
	 * Adds the actions of the preview to the tool bar.
	 */
	public void fillToolBar(ToolBar bar) {
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText("Check");
		item.setImage(IconRegistry.getImage("icons/validate.gif"));
		item.setToolTipText("Reload the input and mark where the prefix rules match it");
		item.addSelectionListener(new OwnerSelectionListener(this));
	}

	/**
	 * Forgets the preview, which its parent disposes as it leaves the tab.
	 */
	public void detach() {
		viewer = null;
	}

	/**
	 * Reloads the input and marks the prefixes that the rules match.
	 */
	public void check() {
		// A click after the tab has closed lands here; a disposed widget would throw on use.
		if (viewer == null || viewer.isDisposed()) {
			return;
		}
		// The text is reloaded first because the offsets below are counted in the viewer's
		// document.
		viewer.updateText();
		List<StyleRange> marks = new ArrayList<StyleRange>();
		if (model.hasNoSelector()) {
			List<PropertyEntry> rules = new ArrayList<PropertyEntry>();
			for (PropertyEntry rule : (List<PropertyEntry>) model.getMappings()) {
				// Entries whose key or value fail the selector's checks are left out of the walk.
				if (PrefixInputMetadataSelector.propertyKeyCheck(rule.key) && PrefixInputMetadataSelector.propertyValueCheck(rule.value)) {
					rules.add(rule);
				}
			}
			// The first rule that matches a line wins below, so the sort sets which rule takes
			// precedence.
			Collections.sort(rules, new PrefixRuleComparator(getCharset()));
			// States are handled as strings, both the initial state's position and each rule's
			// source and target state.
			String state = String.valueOf(model.getInitialState().position);
			int offset = 0;
			// The -1 limit keeps trailing empty lines. Each line is followed by one newline, hence
			// the +1. For "AB\nC" the offsets are 0 and 3. A CR before the newline stays part of
			// the line.
			for (String line : viewer.textViewer.getDocument().get().split("\n", -1)) { //$NON-NLS-1$
				for (PropertyEntry rule : rules) {
					String from = PrefixInputMetadataSelector.propertyKeyGetPrevState(rule.key);
					// A rule with an empty source state applies in any state; otherwise its source
					// must equal the current state, and -1 means the rule is skipped.
					int length = from.isEmpty() || from.equals(state) ? matchLength(rule, line) : -1;
					if (length >= 0) {
						// A match of length 0 still counts and changes the state, although its
						// range marks no characters.
						marks.add(new StyleRange(offset, length, null, Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW)));
						state = PrefixInputMetadataSelector.propertyValueGetNextState(rule.value);
						// Only the first matching rule acts on a line; a line that no rule matches
						// leaves the state unchanged.
						break;
					}
				}
				offset += line.length() + 1;
			}
		}
		// Setting the full array replaces the marks of the previous check; when hasNoSelector is
		// false the list is empty and every mark is cleared.
		viewer.textViewer.getTextWidget().setStyleRanges(marks.toArray(new StyleRange[marks.size()]));
	}

	/**
	 * @return the length of the rule's prefix at the start of the line, -1 when it does not match
	 */
	private int matchLength(PropertyEntry rule, String line) {
		String prefix = PrefixInputMetadataSelector.propertyKeyGetPrefix(rule.key);
		boolean caseSensitive = PrefixSelectorPanel.isCaseSensitive(model);
		switch (PrefixInputMetadataSelector.propertyKeyGetType(rule.key)) {
		case BINARY:
			// The prefix is turned into bytes by hexString2byteArray and compared with the start
			// of the line encoded in the charset, ignoring case sensitivity. The mark length is
			// those bytes decoded back to characters, so in a multi-byte charset two bytes may
			// mark a single character.
			byte[] bytes = PrefixInputMetadataSelector.hexString2byteArray(prefix);
			byte[] input = line.getBytes(getCharset());
			return input.length >= bytes.length && Arrays.equals(bytes, Arrays.copyOf(input, bytes.length))
					? new String(bytes, getCharset()).length() : -1;
		case REGULAR_EXPRESSION:
			// The pattern must match at the start of the line (lookingAt), not inside it. A max
			// length above zero caps the region. With max length 3, the line "ABCDE" and the
			// pattern A.*, the match ends at 3.
			Matcher matcher = Pattern.compile(prefix, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(line);
			int maxLength = PrefixSelectorPanel.getMaxLength(model);
			matcher.region(0, maxLength > 0 ? Math.min(maxLength, line.length()) : line.length());
			return matcher.lookingAt() ? matcher.end() : -1;
		default:
			// A plain prefix is compared character by character, ignoring case when the model is
			// not case-sensitive, and the mark covers the whole prefix.
			return line.regionMatches(!caseSensitive, 0, prefix, 0, prefix.length()) ? prefix.length() : -1;
		}
	}

	private Charset getCharset() {
		return Charset.forName(model.getCharset());
	}
}
