// Part of the stand-in for the engine's CTL compiler (see TLCompiler): a recursive-descent parser of CTL2.
package org.aldetec.ctl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldetec.ctl.ASTnode.CLVFArguments;
import org.aldetec.ctl.ASTnode.CLVFAssignment;
import org.aldetec.ctl.ASTnode.CLVFBlock;
import org.aldetec.ctl.ASTnode.CLVFFieldAccessExpression;
import org.aldetec.ctl.ASTnode.CLVFFunctionCall;
import org.aldetec.ctl.ASTnode.CLVFFunctionDeclaration;
import org.aldetec.ctl.ASTnode.CLVFIdentifier;
import org.aldetec.ctl.ASTnode.CLVFIfStatement;
import org.aldetec.ctl.ASTnode.CLVFImportSource;
import org.aldetec.ctl.ASTnode.CLVFLiteral;
import org.aldetec.ctl.ASTnode.CLVFReturnStatement;
import org.aldetec.ctl.ASTnode.CLVFStart;
import org.aldetec.ctl.ASTnode.CLVFType;
import org.aldetec.ctl.ASTnode.CLVFVariableDeclaration;
import org.aldetec.ctl.ASTnode.SimpleNode;

/**
 * Turns CTL source text into a tree of syntax nodes by recursive descent. The constructor
 * tokenizes the whole source up front with one regular expression, drops whitespace and comments,
 * records each token's 1-based begin and inclusive end position (a tab moves the column by
 * tabSize), and appends an eof token; a character that no token pattern matches throws SyntaxError
 * at once. parseStart then walks the token list through the shared cursor next, while peek and
 * take never move past the eof token, so looking ahead beyond the end returns eof instead of
 * failing. Each parse method gives its node a range from its first token to the last token taken,
 * so range must run after the node's tokens are consumed. Binary operators pass through six
 * left-associative precedence levels, from || down to *, / and %, under a ?: whose branches are
 * full expressions and over prefix and postfix forms. The at test skips string tokens, so a quoted
 * "if" or ";" is never read as a keyword or operator.
 */
class CtlParser {

	/** A syntax error with its range. */
	static class SyntaxError extends Exception {
		private static final long serialVersionUID = 1L;
		final ErrorLocation location;

		SyntaxError(String message, ErrorLocation location) {
			super(message);
			this.location = location;
		}
	}

	private static final Pattern TOKEN = Pattern.compile(
			"(?<space>\\s+|//[^\\n]*|/\\*.*?\\*/)" //$NON-NLS-1$
			+ "|(?<field>\\$(?:(?:in|out)\\.)?\\w+(?:\\.(?:\\w+|\\*))?)" //$NON-NLS-1$
			+ "|(?<number>\\d+(?:\\.\\d+)?[LlDd]?)" //$NON-NLS-1$
			+ "|(?<string>\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*')" //$NON-NLS-1$
			+ "|(?<ident>[A-Za-z_]\\w*)" //$NON-NLS-1$
			+ "|(?<op>\\+\\+|--|==|!=|<=|>=|&&|\\|\\||\\+=|-=|\\*=|/=|%=|[-+*/%=<>!(){}\\[\\],;:?.~])", Pattern.DOTALL); //$NON-NLS-1$

	private static final Pattern FIELD = Pattern.compile("\\$(?:(?:in|out)\\.)?(\\w+)(?:\\.(\\w+|\\*))?"); //$NON-NLS-1$

	private static class Token {
		String kind;
		String text;
		SyntacticPosition begin;
		SyntacticPosition end;
	}

	private final List<Token> tokens = new ArrayList<Token>();
	private int next;

	CtlParser(String source, int tabSize) throws SyntaxError {
		Matcher m = TOKEN.matcher(source);
		int line = 1;
		int column = 1;
		int offset = 0;
		while (offset < source.length()) {
			if (!m.region(offset, source.length()).lookingAt()) {
				SyntacticPosition p = new SyntacticPosition(line, column);
				throw error("Syntax error: unexpected character '" + source.charAt(offset) + "'", p, p); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Token token = new Token();
			token.kind = m.group("space") != null ? null : m.group("field") != null ? "field" : m.group("number") != null ? "number" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					: m.group("string") != null ? "string" : m.group("ident") != null ? "ident" : "op"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			token.text = m.group();
			token.begin = new SyntacticPosition(line, column);
			for (int i = 0; i < token.text.length(); i++) {
				token.end = new SyntacticPosition(line, column);
				char c = token.text.charAt(i);
				if (c == '\n') {
					line++;
					column = 1;
				} else {
					column += c == '\t' ? tabSize : 1;
				}
			}
			if (token.kind != null) {
				tokens.add(token);
			}
			offset = m.end();
		}
		Token eof = new Token();
		eof.kind = "eof"; //$NON-NLS-1$
		eof.text = "end of input"; //$NON-NLS-1$
		eof.begin = eof.end = new SyntacticPosition(line, column);
		tokens.add(eof);
	}

	private static SyntaxError error(String message, SyntacticPosition begin, SyntacticPosition end) {
		return new SyntaxError(message, new ErrorLocation(begin.getLine(), begin.getColumn(), end.getLine(), end.getColumn()));
	}

	private Token peek(int ahead) {
		return tokens.get(Math.min(next + ahead, tokens.size() - 1));
	}

	private boolean at(String text) {
		return !peek(0).kind.equals("string") && peek(0).text.equals(text); //$NON-NLS-1$
	}

	private Token take() {
		return tokens.get(next < tokens.size() - 1 ? next++ : next);
	}

	private Token expect(String text) throws SyntaxError {
		if (!at(text)) {
			throw unexpected("'" + text + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return take();
	}

	private Token expectIdent() throws SyntaxError {
		if (!peek(0).kind.equals("ident")) { //$NON-NLS-1$
			throw unexpected("identifier"); //$NON-NLS-1$
		}
		return take();
	}

	private SyntaxError unexpected(String expected) {
		Token t = peek(0);
		return error("Syntax error: expected " + expected + " but found '" + t.text + "'", t.begin, t.end); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private <N extends SimpleNode> N range(N node, Token first) {
		node.setRange(first.begin, tokens.get(Math.max(next - 1, 0)).end);
		return node;
	}

	CLVFStart parseStart() throws SyntaxError {
		CLVFStart start = new CLVFStart();
		Token first = peek(0);
		while (!peek(0).kind.equals("eof")) { //$NON-NLS-1$
			Token t = peek(0);
			if (at("import")) { //$NON-NLS-1$
				take();
				if (!peek(0).kind.equals("string")) { //$NON-NLS-1$
					throw unexpected("file name"); //$NON-NLS-1$
				}
				take();
				CLVFImportSource node = range(new CLVFImportSource(), t);
				expect(";"); //$NON-NLS-1$
				start.jjtAddChild(node);
			} else if (at("function")) { //$NON-NLS-1$
				start.jjtAddChild(parseFunction());
			} else {
				start.jjtAddChild(parseDeclaration());
			}
		}
		return range(start, first);
	}

	private CLVFFunctionDeclaration parseFunction() throws SyntaxError {
		Token first = expect("function"); //$NON-NLS-1$
		CLVFType type = parseType();
		CLVFFunctionDeclaration function = new CLVFFunctionDeclaration(expectIdent().text);
		Token open = expect("("); //$NON-NLS-1$
		SimpleNode parameters = new SimpleNode("parameters"); //$NON-NLS-1$
		while (!at(")")) { //$NON-NLS-1$
			if (parameters.jjtHasChildren()) {
				expect(","); //$NON-NLS-1$
			}
			Token p = peek(0);
			parseType();
			parameters.jjtAddChild(range(new CLVFIdentifier(expectIdent().text), p));
		}
		expect(")"); //$NON-NLS-1$
		function.jjtAddChild(type);
		function.jjtAddChild(range(parameters, open));
		function.jjtAddChild(parseBlock());
		return range(function, first);
	}

	private CLVFType parseType() throws SyntaxError {
		Token first = expectIdent();
		if (at("[")) { //$NON-NLS-1$
			take();
			if (!at("]")) { //$NON-NLS-1$
				parseType();
				if (at(",")) { //$NON-NLS-1$
					take();
					parseType();
				}
			}
			expect("]"); //$NON-NLS-1$
		}
		return range(new CLVFType(), first);
	}

	private CLVFVariableDeclaration parseDeclaration() throws SyntaxError {
		Token first = peek(0);
		CLVFType type = parseType();
		CLVFVariableDeclaration declaration = new CLVFVariableDeclaration(expectIdent().text);
		declaration.jjtAddChild(type);
		if (at("=")) { //$NON-NLS-1$
			take();
			declaration.jjtAddChild(parseExpression());
		}
		range(declaration, first);
		expect(";"); //$NON-NLS-1$
		return declaration;
	}

	private CLVFBlock parseBlock() throws SyntaxError {
		Token first = expect("{"); //$NON-NLS-1$
		CLVFBlock block = new CLVFBlock();
		while (!at("}")) { //$NON-NLS-1$
			if (peek(0).kind.equals("eof")) { //$NON-NLS-1$
				throw unexpected("'}'"); //$NON-NLS-1$
			}
			SimpleNode statement = parseStatement();
			if (statement != null) {
				block.jjtAddChild(statement);
			}
		}
		take();
		return range(block, first);
	}

	/** A statement that is no block is wrapped in one, so an if always has a block to read. */
	private CLVFBlock parseBranch() throws SyntaxError {
		if (at("{")) { //$NON-NLS-1$
			return parseBlock();
		}
		Token first = peek(0);
		CLVFBlock block = new CLVFBlock();
		SimpleNode statement = parseStatement();
		if (statement != null) {
			block.jjtAddChild(statement);
		}
		return range(block, first);
	}

	private SimpleNode parseStatement() throws SyntaxError {
		Token first = peek(0);
		if (at(";")) { //$NON-NLS-1$
			take();
			return null;
		} else if (at("{")) { //$NON-NLS-1$
			return parseBlock();
		} else if (at("if")) { //$NON-NLS-1$
			take();
			expect("("); //$NON-NLS-1$
			CLVFIfStatement statement = new CLVFIfStatement();
			statement.jjtAddChild(parseExpression());
			expect(")"); //$NON-NLS-1$
			statement.jjtAddChild(parseBranch());
			if (at("else")) { //$NON-NLS-1$
				take();
				statement.jjtAddChild(parseBranch());
			}
			return range(statement, first);
		} else if (at("return")) { //$NON-NLS-1$
			take();
			CLVFReturnStatement statement = new CLVFReturnStatement();
			if (!at(";")) { //$NON-NLS-1$
				statement.jjtAddChild(parseExpression());
			}
			expect(";"); //$NON-NLS-1$
			return range(statement, first);
		} else if (at("switch")) { //$NON-NLS-1$
			return parseSwitch();
		} else if (peek(0).kind.equals("ident") && (peek(1).kind.equals("ident") || peek(1).text.equals("[") && peek(2).text.equals("]"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return parseDeclaration();
		}
		SimpleNode expression = parseExpression();
		if (at("=") || at("+=") || at("-=") || at("*=") || at("/=") || at("%=")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			String operator = take().text;
			SimpleNode assignment = operator.equals("=") ? new CLVFAssignment() : new SimpleNode(operator); //$NON-NLS-1$
			assignment.jjtAddChild(expression);
			assignment.jjtAddChild(parseExpression());
			expression = range(assignment, first);
		}
		expect(";"); //$NON-NLS-1$
		return expression;
	}

	private SimpleNode parseSwitch() throws SyntaxError {
		Token first = expect("switch"); //$NON-NLS-1$
		SimpleNode statement = new SimpleNode("switch"); //$NON-NLS-1$
		expect("("); //$NON-NLS-1$
		statement.jjtAddChild(parseExpression());
		expect(")"); //$NON-NLS-1$
		expect("{"); //$NON-NLS-1$
		while (!at("}")) { //$NON-NLS-1$
			Token label = peek(0);
			SimpleNode branch = new SimpleNode(label.text);
			if (at("case")) { //$NON-NLS-1$
				take();
				branch.jjtAddChild(parseExpression());
			} else {
				expect("default"); //$NON-NLS-1$
			}
			expect(":"); //$NON-NLS-1$
			while (!at("case") && !at("default") && !at("}")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (peek(0).kind.equals("eof")) { //$NON-NLS-1$
					throw unexpected("'}'"); //$NON-NLS-1$
				}
				SimpleNode inner = parseStatement();
				if (inner != null) {
					branch.jjtAddChild(inner);
				}
			}
			statement.jjtAddChild(range(branch, label));
		}
		take();
		return range(statement, first);
	}

	private static final String[][] BINARY = {
			{ "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$

	private SimpleNode parseExpression() throws SyntaxError {
		Token first = peek(0);
		SimpleNode condition = parseBinary(0);
		if (!at("?")) { //$NON-NLS-1$
			return condition;
		}
		take();
		SimpleNode node = new SimpleNode("?"); //$NON-NLS-1$
		node.jjtAddChild(condition);
		node.jjtAddChild(parseExpression());
		expect(":"); //$NON-NLS-1$
		node.jjtAddChild(parseExpression());
		return range(node, first);
	}

	private SimpleNode parseBinary(int level) throws SyntaxError {
		if (level == BINARY.length) {
			return parseUnary();
		}
		Token first = peek(0);
		SimpleNode left = parseBinary(level + 1);
		while (!peek(0).kind.equals("string") && List.of(BINARY[level]).contains(peek(0).text)) { //$NON-NLS-1$
			SimpleNode node = new SimpleNode(take().text);
			node.jjtAddChild(left);
			node.jjtAddChild(parseBinary(level + 1));
			left = range(node, first);
		}
		return left;
	}

	private SimpleNode parseUnary() throws SyntaxError {
		Token first = peek(0);
		if (at("-") && peek(1).kind.equals("number")) { //$NON-NLS-1$ //$NON-NLS-2$
			// a negative number is one literal
			take();
			String image = "-" + take().text; //$NON-NLS-1$
			return range(new CLVFLiteral(numberValue(image), image), first);
		}
		if (at("!") || at("-") || at("+") || at("++") || at("--")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			SimpleNode node = new SimpleNode(take().text);
			node.jjtAddChild(parseUnary());
			return range(node, first);
		}
		SimpleNode operand = parsePrimary();
		while (at("++") || at("--") || at("[") || at(".")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			SimpleNode node = new SimpleNode(peek(0).text);
			node.jjtAddChild(operand);
			if (take().text.equals("[")) { //$NON-NLS-1$
				node.jjtAddChild(parseExpression());
				expect("]"); //$NON-NLS-1$
			} else if (tokens.get(next - 1).text.equals(".")) { //$NON-NLS-1$
				Token member = expectIdent();
				if (at("(")) { //$NON-NLS-1$
					node.jjtAddChild(parseCall(member));
				}
			}
			operand = range(node, first);
		}
		return operand;
	}

	private SimpleNode parsePrimary() throws SyntaxError {
		Token t = peek(0);
		switch (t.kind) {
		case "number": //$NON-NLS-1$
			take();
			return range(new CLVFLiteral(numberValue(t.text), t.text), t);
		case "string": //$NON-NLS-1$
			take();
			return range(new CLVFLiteral(unquote(t.text), t.text), t);
		case "field": //$NON-NLS-1$
			take();
			Matcher m = FIELD.matcher(t.text);
			m.matches();
			Integer fieldId = m.group(2) != null && m.group(2).matches("\\d+") ? Integer.valueOf(m.group(2)) : null; //$NON-NLS-1$
			Integer recordId = m.group(1).matches("\\d+") ? Integer.valueOf(m.group(1)) : null; //$NON-NLS-1$
			return range(new CLVFFieldAccessExpression(t.text, recordId, m.group(2), fieldId), t);
		case "ident": //$NON-NLS-1$
			take();
			if (at("(")) { //$NON-NLS-1$
				return parseCall(t);
			}
			switch (t.text) {
			case "true": return range(new CLVFLiteral(Boolean.TRUE, t.text), t); //$NON-NLS-1$
			case "false": return range(new CLVFLiteral(Boolean.FALSE, t.text), t); //$NON-NLS-1$
			case "null": return range(new CLVFLiteral(null, t.text), t); //$NON-NLS-1$
			// the state constants of the complex data reader's state machine
			case "ALL": return range(new CLVFLiteral(Integer.MAX_VALUE, t.text), t); //$NON-NLS-1$
			case "STOP": return range(new CLVFLiteral(-2, t.text), t); //$NON-NLS-1$
			default: return range(new CLVFIdentifier(t.text), t);
			}
		default:
			if (at("(")) { //$NON-NLS-1$
				take();
				SimpleNode inner = parseExpression();
				expect(")"); //$NON-NLS-1$
				return range(inner, t);
			} else if (at("[")) { //$NON-NLS-1$
				take();
				SimpleNode list = new SimpleNode("list"); //$NON-NLS-1$
				while (!at("]")) { //$NON-NLS-1$
					if (list.jjtHasChildren()) {
						expect(","); //$NON-NLS-1$
					}
					list.jjtAddChild(parseExpression());
				}
				take();
				return range(list, t);
			}
			throw unexpected("expression"); //$NON-NLS-1$
		}
	}

	private CLVFFunctionCall parseCall(Token name) throws SyntaxError {
		CLVFFunctionCall call = new CLVFFunctionCall(name.text);
		Token open = expect("("); //$NON-NLS-1$
		CLVFArguments arguments = new CLVFArguments();
		while (!at(")")) { //$NON-NLS-1$
			if (arguments.jjtHasChildren()) {
				expect(","); //$NON-NLS-1$
			}
			arguments.jjtAddChild(parseExpression());
		}
		take();
		call.jjtAddChild(range(arguments, open));
		return range(call, name);
	}

	private static Object numberValue(String text) {
		char suffix = Character.toUpperCase(text.charAt(text.length() - 1));
		String digits = Character.isDigit(suffix) ? text : text.substring(0, text.length() - 1);
		if (suffix == 'D') {
			return new BigDecimal(digits);
		} else if (digits.contains(".")) { //$NON-NLS-1$
			return Double.valueOf(digits);
		}
		long value = Long.parseLong(digits);
		return suffix == 'L' || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE ? (Object) value : (Object) (int) value;
	}

	private static String unquote(String text) {
		String body = text.substring(1, text.length() - 1);
		return body.replace("\\n", "\n").replace("\\t", "\t").replaceAll("\\\\(.)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
