/*
 * Embeds a CTL expression between a fixed prologue and epilogue to form a full source, and maps
 * error locations in that source back to coordinates within the expression alone. setPrologue
 * fixes firstLine, the line where the expression starts. setExpression derives lastLine and
 * lastColumn from it and rebuilds the full source, so it has to run again whenever the expression
 * changes. filterErrorMessages uses these three values to translate each message.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.editors.ctl.EditorSnippet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.aldetec.ctl.ErrorLocation;
import org.aldetec.ctl.ErrorMessage;

public class ExpressionErrorMapper implements EditorSnippet {
	
	/**
	 * Matches a line break, so splitting by it with limit -1 yields one piece per line, trailing
	 * empty lines included.
	 */
	final static Pattern lineBreak = Pattern.compile("$.+?(^|\\z)", Pattern.DOTALL | Pattern.MULTILINE);
	
	private String prologue;
	private String expression;
	private String epilogue;
	private int firstLine;
	private int lastLine;
	private int lastColumn;
	private String fullSource;

	/**
	 * @param prologue source placed before the expression
	 * @param epilogue source placed after the expression
	 */
	public ExpressionErrorMapper(String prologue, String epilogue) {
		setPrologue(prologue);
		setExpression("");
		this.epilogue = epilogue;
	}
	
	private void setPrologue(String prologue) {
		this.prologue = prologue;
		String [] split = lineBreak.split(prologue, -1);
		// The newline inserted after the prologue puts the expression on the following line, so a
		// three-line prologue gives firstLine 4.
		this.firstLine = split.length + 1;
	}
	
	public void setExpression(String expression) {
		this.expression = expression;
		String [] split = lineBreak.split(expression, -1);
		lastLine = firstLine + split.length - 1;
		// Example: expression "x\nyz" with firstLine 4 gives lastLine 5 and lastColumn 2; an empty
		// expression gives lastLine equal to firstLine and lastColumn 0.
		lastColumn = split[split.length - 1].length();
		fullSource = prologue + '\n' + expression + '\n' + epilogue;
	}
	
	public void setModifiableExpression(String expression) {
		setExpression(expression);
	}
	
	public String getFullSource() {
		return fullSource;
	}
	
	public List filterErrorMessages(List messages) {
		List newList = new ArrayList();
		if (expression.isEmpty()) {
			return newList;
		}
		for (Object object : messages) {
			ErrorMessage message = (ErrorMessage) object;
			ErrorLocation location = message.getLocation();
			int line = location.getBeginLine();
			int endLine = location.getEndLine();
			int beginLine = 1, beginColumn = 1, finishColumn;
			int finishLine = lastLine - firstLine + 1;
			if (line >= firstLine && line <= lastLine) {
				beginLine = line - (firstLine - 1);
				beginColumn = location.getBeginColumn();
			}
			if (endLine >= firstLine && endLine <= lastLine) {
				// An end past the expression's last character is clipped; in the example above,
				// end column 9 on the last line becomes 2.
				if (endLine == lastLine && location.getEndColumn() > lastColumn) {
					finishLine = endLine - (firstLine - 1);
					finishColumn = lastColumn;
				} else {
					finishLine = endLine - (firstLine - 1);
					finishColumn = location.getEndColumn();
				}
			} else {
				finishColumn = lastColumn;
			}
			ErrorMessage delivered = new ErrorMessage(message.getImportFileUrl(),
					message.getErrorLevel(), new ErrorLocation(beginLine, beginColumn, finishLine, finishColumn),
					null, message.getErrorMessage(), message.getHint());
			// the detail is not passed through the constructor, so copy it
			delivered.setDetail(message.getDetail());
			newList.add(delivered);
		}
		return newList;
	}

	public int getLineShift() {
		return 0;
	}
	
	public int getColumnShift() {
		return 0;
	}

}
