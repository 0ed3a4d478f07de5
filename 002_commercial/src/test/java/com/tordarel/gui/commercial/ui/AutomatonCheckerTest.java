/*
 * Checks that the automaton checker, given a model whose comment holds the path of an input file,
 * previews that file and marks where the selector rules' prefixes match. The test writes a
 * four-line temporary file and adds three rules to the fixture model. It then builds the checker's
 * control on the shell and reads the style ranges of the preview back as "start+length" text
 * through ranges.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AutomatonCheckerTest {

	/**
	 * JUnit creates a test instance for each test method, so every test gets a new shell, which is
	 * disposed after it.
	 */
	private final Shell shell = new Shell(Display.getCurrent());

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void inputPreviewMarksThePrefixMatchesOfTheInput() throws Exception {
		File input = File.createTempFile("input", ".txt");
		Files.write(input.toPath(), "HDR;a\nrow;1\nrow;2\nEND\n".getBytes("UTF-8"));
		StateMachineModel model = new StateMachineFixture().model("");
		// The checker finds the input file through the model's comment, so isInputAvailable can
		// only be true once the path is stored there.
		model.setComment(input.getPath());
		model.getMappings().addAll(Arrays.asList(new PropertyEntry("rule:::TEXT:HDR", "1"),
				new PropertyEntry("rule:1::REGULAR_EXPRESSION:r.w", "1"), new PropertyEntry("rule:::BINARY:454E44", "0")));
		AutomatonChecker checker = new AutomatonChecker(model);
		assertEquals(true, checker.isInputAvailable());
		checker.createControl(shell);

		StyleRange[] marks = ((SourceViewerComposite) shell.getChildren()[0]).textViewer.getTextWidget().getStyleRanges();
		// Each line of the file is a record. The first three lines are six characters long with
		// their newline, so the four marks start at offsets 0, 6, 12 and 18, each three characters
		// long.
		assertEquals("0+3 6+3 12+3 18+3", ranges(marks));
		input.delete();
	}

	private static String ranges(StyleRange[] marks) {
		StringBuilder result = new StringBuilder();
		for (StyleRange mark : marks) {
			// Joins the ranges with single spaces; no marks give an empty string.
			result.append(result.length() > 0 ? " " : "").append(mark.start).append('+').append(mark.length);
		}
		return result.toString();
	}
}
