/*
 * Validates a CTL2 state machine transform and, when a builder is given, feeds its parts into that
 * builder: imports, variable declarations, initial and final state, per-state transitions with
 * their reset actions, default output bodies and per-port output field assignments.
 * parseStateMachine compiles the source to get the AST and compiler errors, while
 * parseStateMachineFromStart takes an AST already built; both hand it to parseStart, which walks
 * the top-level nodes in order and dispatches each function by its name. Checks append to one
 * shared ValidationResult rather than throwing, so a single pass collects the problems it finds.
 * Bodies, conditions and values are cut from the original source string using node positions
 * mapped through SourceLineIndex.
 */
package com.tordarel.gui.commercial.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldetec.component.TransformLanguageDetector;
import org.aldetec.component.TransformLanguageDetector.TransformLanguage;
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
import org.aldetec.ctl.ASTnode.CastNode;
import org.aldetec.ctl.ASTnode.Node;
import org.aldetec.ctl.ASTnode.SimpleNode;
import org.aldetec.ctl.ErrorMessage;
import org.aldetec.ctl.ITLCompiler;
import org.aldetec.ctl.TLCompilerFactory;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.util.string.StringUtils;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

public class StateMachineParser {

	/**
	 * Supplies the state count used for range checks and the charset for the compiler, and is
	 * handed to each SourceLineIndex created here.
	 */
	private StateMachineModel model;
	/**
	 * May be null; every add/set helper then does nothing, so the parser only validates.
	 */
	private StateMachineBuilder builder;

	/**
	 * Matches per-state output names such as nextOutput_2; parseStart accepts such functions but
	 * does not parse them.
	 */
	private final Pattern outputPattern = Pattern.compile("^nextOutput_(\\d+)$");
	/**
	 * Groups are state id and output port, e.g. nextOutput_2_1 gives state 2 and port 1.
	 */
	private final Pattern outputPortPattern = Pattern.compile("^nextOutput_(\\d+)_(\\d+)$");
	/**
	 * nextOutput_3_default yields state 3; the port pattern cannot match this name because
	 * "default" is not digits.
	 */
	private final Pattern defaultOutputPattern = Pattern.compile("^nextOutput_(\\d+)_default$");
	/**
	 * nextState_0 yields state 0; the plain name nextState does not match.
	 */
	private final Pattern nextStatePattern = Pattern.compile("^nextState_(\\d+)$");

	public StateMachineParser(StateMachineModel model) {
		this.model = model;
	}

	public StateMachineParser(StateMachineModel model, StateMachineBuilder builder) {
		this(model);
		this.builder = builder;
	}

	/**
	 * Returns null when the source is empty, is not detected as CTL2, or the line index has no
	 * graph; parseStateMachine then returns null too.
	 */
	private ITLCompiler createCompiler(SourceLineIndex lineIndex) {
		if (StringUtils.isEmpty(lineIndex.source)) {
			return null;
		}
		if (TransformLanguageDetector.guessLanguage(lineIndex.source) != TransformLanguage.CTL2) {
			return null;
		}
		if (lineIndex.graph == null) {
			return null;
		}

		ITLCompiler compiler = TLCompilerFactory.createCompiler(lineIndex.graph, lineIndex.getInputMetadata(), lineIndex.getOutputMetadata(), model.getCharset());
		// A tab counts as one column in the positions the compiler reports for nodes.
		compiler.setTabSize(1);

		return compiler;
	}

	private boolean isInitialStateFunction(CLVFFunctionDeclaration node) {
		return node.getName().equals("initialState");
	}

	private boolean isFinalStateFunction(CLVFFunctionDeclaration node) {
		return node.getName().equals("finalState");
	}

	private boolean isNextStateFunction(CLVFFunctionDeclaration node) {
		return node.getName().equals("nextState");
	}

	private boolean isOutputFunctionForState(CLVFFunctionDeclaration node) {
		return outputPattern.matcher(node.getName()).matches();
	}

	private boolean isNextOutputFunction(CLVFFunctionDeclaration node) {
		return node.getName().equals("nextOutput");
	}

	/**
	 * Returns {state, port} from a nextOutput_S_P name, or null when the name has another form.
	 */
	private int[] getOutputPortIds(CLVFFunctionDeclaration node) {
		Matcher m = outputPortPattern.matcher(node.getName());
		if (!m.matches()) {
			return null;
		} else {
			int[] r = new int[2];

			r[0] = Integer.valueOf(m.group(1));
			r[1] = Integer.valueOf(m.group(2));

			return r;
		}
	}

	/**
	 * -1 signals no match; a matched id comes from digits only, so it is never negative.
	 */
	private int getDefaultOutputStateId(CLVFFunctionDeclaration node) {
		Matcher m = defaultOutputPattern.matcher(node.getName());
		if (!m.matches()) {
			return -1;
		} else {
			return Integer.valueOf(m.group(1));
		}
	}

	private int getNextStateId(CLVFFunctionDeclaration node) {
		Matcher m = nextStatePattern.matcher(node.getName());
		if (!m.matches()) {
			return -1;
		} else {
			return Integer.valueOf(m.group(1));
		}
	}

	private void parseImport(SourceLineIndex lineIndex, CLVFImportSource source, ValidationResult result) {
		int left = lineIndex.positionOffset(source.getBegin());
		int right = lineIndex.positionOffset(source.getEnd());
		// The end position maps to the offset of the last character, so right + 1 keeps that
		// character in the copied import text.
		addImportSource(lineIndex.source.substring(left, right + 1));
	}

	/*
	 * Parse variable declarations into counter objects
	 */
	private void parseVariable(SourceLineIndex lineIndex, CLVFVariableDeclaration declaration, ValidationResult result) {
		if (!CounterDeclaration.isCounterName(declaration.getName())) {

			CounterDeclaration counter = new CounterDeclaration();
			counter.name = declaration.getName();

			// The type comes from the declaration itself when set, otherwise from the source text
			// of a CLVFType first child; if neither exists, the type stays unset.
			if (declaration.getType() != null) {
				counter.type = declaration.getType().toString();
			} else if (declaration.jjtHasChildren()) {

				// take the type text from the source when the declaration holds it as a child node
				if (declaration.jjtGetChild(0) instanceof CLVFType) {
					CLVFType t = (CLVFType) declaration.jjtGetChild(0);
					int left = lineIndex.positionOffset(t.getBegin());
					int right = lineIndex.positionOffset(t.getEnd());
					counter.type = lineIndex.source.substring(left, right + 1);
				}
			}

			// A second child is the initializer; a cast around it is unwrapped to reach the
			// literal underneath.
			if (declaration.jjtGetNumChildren() == 2) {
				Node initialValue = declaration.jjtGetChild(1);
				if (initialValue instanceof CastNode) {
					initialValue = initialValue.jjtGetChild(0);
				}
				if (initialValue instanceof CLVFLiteral) {
					CLVFLiteral literal = (CLVFLiteral) initialValue;
					Object v = literal.getValue();

					if (v instanceof String) {
						// String values are wrapped in quotes so the stored value reads like
						// source text, e.g. abc becomes "abc".
						counter.value = "\"" + v + "\"";
					} else if (v != null) {
						counter.value = v;
					} else {
						// no value available, use the literal's source text instead
						int left = lineIndex.positionOffset(literal.getBegin());
						int right = lineIndex.positionOffset(literal.getEnd());
						String value = lineIndex.source.substring(left, right + 1);
						// Quotes are put back only when the characters just outside the literal's
						// span are both '"'; the bounds checks keep a literal at the very start or
						// end of the source from indexing out of range.
						if (left - 1 >= 0 && right + 1 < lineIndex.source.length() && lineIndex.source.charAt(left - 1) == '"' && lineIndex.source.charAt(right + 1) == '"') {
							value = "\"" + value + "\"";
						}
						counter.value = value;
					}
				} else {
					result.addSync("Unexpected initial value, only literals allowed", initialValue);
				}
			}

			// Incomplete counters are reported instead of added, so the builder receives only
			// complete declarations from here.
			if (counter.isComplete()) {
				addVariable(counter);
			} else {
				result.addSync("Invalid variable declaration: " + counter, declaration);
			}
		}
	}

	/**
	 * Like the other add/set helpers here, forwards to the builder only when one was given.
	 */
	private void addImportSource(String importSource) {
		if (builder != null) {
			builder.addImportSource(importSource);
		}
	}

	private void addVariable(CounterDeclaration counter) {
		if (builder != null) {
			builder.addCounter(counter);
		}
	}

	private void parseInitialState(SourceLineIndex lineIndex, CLVFBlock block, ValidationResult result) {
		// store the text between the brackets as the function body

		int left = lineIndex.positionOffset(block.getBegin()) + 1;
		// left skips the opening brace and right stops before the closing one, so "{ return 0; }"
		// gives "return 0;" after the trim.
		int right = lineIndex.positionOffset(block.getEnd());
		setInitialStateBody(lineIndex.source.substring(left, right).trim());

		// The body text is stored before validation, so it is kept even when the checks below
		// fail.
		if (block.jjtGetNumChildren() <= 0) {
			result.addSync("Empty initial state function body", block);
		} else if (block.jjtGetNumChildren() > 1) {
			result.addSync("Only return statement expected", block.jjtGetChild(0));
		} else {
			if (!(block.jjtGetChild(0) instanceof CLVFReturnStatement)) {
				result.addSync("Return statement expected", block.jjtGetChild(0));
			} else {
				CLVFReturnStatement r = ((CLVFReturnStatement) block.jjtGetChild(0));
				if (!(r.jjtGetChild(0) instanceof CLVFLiteral)) {
					result.addSync("Literal value expected", r.jjtGetChild(0));
				} else {
					CLVFLiteral val = ((CLVFLiteral) r.jjtGetChild(0));
					// The literal's value is tried first; if it is null or not an Integer, the
					// value image text is parsed instead, and only a failure there ends the method
					// without setting a state.
					Integer value = null;
					if (val.getValue() != null) {
						try {
							value = (Integer) val.getValue();
						} catch (ClassCastException e) {
							result.addSync("Invalid value", val).setCause(e);
						}
					}
					if (value == null) {
						result.addDebug("Problem loading initial state", val);
						try {
							value = Integer.parseInt(val.getValueImage());
						} catch (NumberFormatException e) {
							result.addSync("Invalid value", val).setCause(e);
							return;
						}
					}
					// Accepted values are ALL_STATE_ID or a state index from 0 to size-1; with
					// three states, 2 passes and 3 is reported.
					if (value != StateMachineModel.ALL_STATE_ID && (value < 0 || value >= model.getStates().size())) {
						result.addSync("Invalid initial state: " + value, val);
					} else {
						setInitialState(value);
					}
				}
			}
		}
	}

	private void setInitialStateBody(String initBody) {
		if (builder != null) {
			builder.setInitialStateBody(initBody);
		}
	}

	private void setInitialState(Integer value) {
		if (builder != null) {
			builder.setInitialState(value);
		}
	}

	/**
	 * Follows the same steps as parseInitialState, but the special value accepted outside the
	 * index range is STOP_STATE_ID.
	 */
	private void parseFinalState(SourceLineIndex li, CLVFBlock block, ValidationResult result) {

		int left = li.positionOffset(block.getBegin()) + 1;
		int right = li.positionOffset(block.getEnd());
		setFinalStateBody(li.source.substring(left, right).trim());

		if (block.jjtGetNumChildren() <= 0) {
			result.addSync("Empty final state function body", block);
		} else if (block.jjtGetNumChildren() > 1) {
			result.addSync("Only return statement expected", block.jjtGetChild(0));
		} else {
			if (!(block.jjtGetChild(0) instanceof CLVFReturnStatement)) {
				result.addSync("Return statement expected", block.jjtGetChild(0));
			} else {
				CLVFReturnStatement r = ((CLVFReturnStatement) block.jjtGetChild(0));
				if (!(r.jjtGetChild(0) instanceof CLVFLiteral)) {
					result.addSync("Literal value expected", r.jjtGetChild(0));
				} else {
					CLVFLiteral val = ((CLVFLiteral) r.jjtGetChild(0));
					Integer value = null;
					if (val.getValue() != null) {
						try {
							value = (Integer) val.getValue();
						} catch (ClassCastException e) {
							result.addSync("Invalid value", val).setCause(e);
						}
					}
					if (value == null) {
						result.addDebug("Problem loading final state", val);
						try {
							value = Integer.parseInt(val.getValueImage());
						} catch (NumberFormatException e) {
							result.addSync("Invalid value", val).setCause(e);
							return;
						}
					}
					if (value != StateMachineModel.STOP_STATE_ID && (value < 0 || value >= model.getStates().size())) {
						result.addSync("Invalid final state: " + value, val);
					} else {
						setFinalState(value);
					}
				}
			}
		}
	}

	private void setFinalStateBody(String finalBody) {
		if (builder != null) {
			builder.setFinalStateBody(finalBody);
		}
	}

	private void setFinalState(Integer value) {
		if (builder != null) {
			builder.setFinalState(value);
		}
	}

	private void parseTransitions(SourceLineIndex lineIndex, int stateId, CLVFBlock transitions, ValidationResult result) {
		// An out-of-range state stops here before anything is collected, so no transitions or
		// reset actions are recorded for it.
		if (stateId < 0 || stateId >= model.getStates().size()) {
			result.addSync("Invalid state ID: " + stateId, transitions);
			return;
		}

		/*
		 * Syntax:
		 * - functionCall (resetRecord)
		 * - assignmentStatement (on counters only)
		 * - ifStatements (condition is not important)
		 * - RETURN statements only
		 */

		List<NamedIndex> transitions2 = new ArrayList<NamedIndex>();

		// collect the transitions and transition actions
		for (int i = 0; i < transitions.jjtGetNumChildren(); ++i) {
			// Each top-level statement is a counter reset assignment, a resetRecord call, an if
			// holding a return, or a plain return; a rejected statement is reported and skipped
			// with continue, so the rest of the block is still read.
			Object childNode = transitions.jjtGetChild(i);
			if (childNode instanceof CLVFAssignment) {
				CLVFAssignment assignment = ((CLVFAssignment) childNode);
				if (!(assignment.jjtGetChild(0) instanceof CLVFIdentifier)) {
					result.addSync("Identifier expected", assignment.jjtGetChild(0));
					continue;
				} else {
					// Counter reset (anything else but a counter identifier is unexpected in this statement)
					CLVFIdentifier identifier = ((CLVFIdentifier) assignment.jjtGetChild(0));
					if (!CounterDeclaration.isCounterName(identifier.getName())) {
						result.addSync("Unexpected code", assignment);
						continue;
					} else {
						int counterId;
						try {
							// The counter id is the name's suffix after "counter", e.g. counter12
							// gives 12.
							counterId = Integer.valueOf(identifier.getName().substring("counter".length()));
						} catch (NumberFormatException e) {
							result.addSync("Invalid counter ID: " + identifier.getName(), identifier).setCause(e);
							continue;
						}

						// value must be zero
						Node assignedValue = assignment.jjtGetChild(1);
						// A cast is unwrapped so a converted literal is still checked for zero.
						if (assignedValue instanceof CastNode) {
							assignedValue = assignedValue.jjtGetChild(0);
						}
						Integer value = null;
						if (assignedValue instanceof CLVFLiteral) {
							try {
								value = ((Integer) ((CLVFLiteral) assignedValue).getValue());
							} catch (ClassCastException e) {
								result.addSync("Unexpected value: " + ((CLVFLiteral) assignedValue).getValue(), assignedValue).setCause(e);
								continue;
							}
							// Only a literal 0 is accepted; a null value or any other number is
							// reported and no reset action is added.
							if (value == null || value != 0) {
								result.addSync("Expected '0'", assignedValue);
								continue;
							}
						} else {
							result.addSync("Literal value expected", assignedValue);
							continue;
						}

						// register the counter reset action
						addResetAction(stateId, "counter-reset", counterId, true);
					}
				}
			} else if (childNode instanceof CLVFFunctionCall) {
				// ResetRecord action (only "resetRecord" with a wildcard field reference as the function argument is accepted)
				CLVFFunctionCall functionCall = ((CLVFFunctionCall) childNode);
				if (!"resetRecord".equals(functionCall.getName())) {
					result.addSync("Expected 'resetRecord' function", functionCall);
					continue;
				}
				if (functionCall.jjtGetNumChildren() != 1) {
					result.addSync("Invalid function call", functionCall);
					continue;
				} else {
					if (!(functionCall.jjtGetChild(0) instanceof CLVFArguments)) {
						result.addSync("Invalid function call", functionCall);
					} else {
						CLVFArguments arguments = ((CLVFArguments) functionCall.jjtGetChild(0));

						if (arguments.jjtGetNumChildren() != 1) {
							result.addSync("Unexpected number of arguments: " + arguments.jjtGetNumChildren(), arguments);
						} else {
							if (!(arguments.jjtGetChild(0) instanceof CLVFFieldAccessExpression)) {
								result.addSync("Invalid argument for 'resetRecord'", arguments.jjtGetChild(0));
							} else {
								CLVFFieldAccessExpression fieldAccessExpression = (CLVFFieldAccessExpression) arguments.jjtGetChild(0);
								if (!(fieldAccessExpression.isWildcard())) {
									result.addSync("Invalid argument for 'resetRecord'", fieldAccessExpression);
								} else {
									// A wildcard access with no record id adds no action and
									// reports nothing.
									if (fieldAccessExpression.getRecordId() != null) {
										addResetAction(stateId, "record-reset", fieldAccessExpression.getRecordId(), true);
									}
								}
							}
						}
					}
				}
			} else {

				String condition = null;

				// for if statements, do not go into child branches but use
				// the return statement inside the if statement, with the if condition, e.g.
				// if(<condition>) return x;
				if (childNode instanceof CLVFIfStatement) {
					SimpleNode ifStatementSource = ((SimpleNode) childNode); // whole if statement
					// Child 1 of the if statement is its then-block; the condition text lies
					// between the start of the statement and the start of this block.
					CLVFBlock ifStatementContainer = ((CLVFBlock) ((Node) childNode).jjtGetChild(1));

					int left = lineIndex.positionOffset(ifStatementSource.getBegin()); // begin of the whole if statement
					int right = lineIndex.positionOffset(ifStatementContainer.getBegin()); // begin of the return statement's block, the condition is in between
					String ifCondition = lineIndex.source.substring(left, right);
					// Cutting from the first '(' to the last ')' keeps nested brackets, e.g. "if
					// (a > (b + 1)) " gives "a > (b + 1)".
					ifCondition = ifCondition.substring(ifCondition.indexOf('(') + 1, ifCondition.lastIndexOf(')')); // condition code in brackets

					boolean success = false;

					CLVFReturnStatement rs0 = null;

					if (ifStatementContainer.jjtGetNumChildren() <= 0) {
						result.addSync("Return statement expected", ifStatementContainer);
					} else {
						if (ifStatementContainer.jjtGetNumChildren() != 1) {
							result.addSync("Only return statement expected", ifStatementContainer);
						}
						// With more than one statement in the then-block an error is reported, but
						// the first return found is still used as the transition.
						for (int j = 0; j < ifStatementContainer.jjtGetNumChildren(); ++j) {
							if (ifStatementContainer.jjtGetChild(j) instanceof CLVFReturnStatement) {
								rs0 = (CLVFReturnStatement) ifStatementContainer.jjtGetChild(j);
								break;
							}
						}
						if (rs0 == null) {
							result.addSync("No return statement found", ifStatementContainer);
						} else {
							success = true;
						}
					}

					// On success the return is handled below as a conditional transition;
					// otherwise the whole if statement is skipped.
					if (success) {
						condition = ifCondition;
						childNode = rs0;
					} else {
						continue;
					}
				}

				// Transition
				if (childNode instanceof CLVFReturnStatement) {
					CLVFReturnStatement rs1 = ((CLVFReturnStatement) childNode);
					if (!(((Node) childNode).jjtGetChild(0) instanceof CLVFLiteral)) {
						result.addSync("Literal value expected", ((Node) childNode).jjtGetChild(0));
						continue;
					} else {
						CLVFLiteral val = ((CLVFLiteral) rs1.jjtGetChild(0));
						Integer value = null;
						if (val.getValue() != null) {
							try {
								value = (Integer) val.getValue();
							} catch (ClassCastException e) {
								result.addSync("Unexpected value: " + val.getValue(), val).setCause(e);
							}
						}
						if (value == null) {
							result.addDebug("Problem loading return value", val);
							try {
								value = Integer.parseInt(val.getValueImage());
							} catch (NumberFormatException e) {
								result.addSync("Unexpected value: " + val.getValueImage(), val).setCause(e);
							}
						}
						// condition stays null for a plain return, which marks that entry as the
						// default transition.
						if (value != null) {
							transitions2.add(new NamedIndex(condition, value));
						} else {
							result.addSync("Failed to load transition target state", (Node) childNode);
						}
					}
				} else {
					continue;
				}
			}
		}

		// check that we have a default transition
		if (!transitions2.isEmpty() && transitions2.get(transitions2.size() - 1).name == null) {
			setTransitions(stateId, transitions2);
		} else {
			result.addSync("Failed to load default transition", transitions);
		}
	}

	/**
	 * 
	 * @param stateId
	 * @param action is action type, "counter-reset" or "record-reset"
	 * @param counterId
	 * @param enabled
	 */
	private void addResetAction(int stateId, String action, int counterId, boolean enabled) {
		if (builder != null) {
			builder.addResetAction(stateId, action, counterId, enabled);
		}
	}

	private void setTransitions(int stateId, List<NamedIndex> transitions) {
		if (builder != null) {
			builder.setTransitions(stateId, transitions);
		}
	}

	private void parseDefaultOutput(SourceLineIndex li, int stateId, CLVFBlock block, ValidationResult result) {
		// Ids come from a digits-only pattern, so only the upper bound against li.stateCount is
		// checked.
		if (stateId >= li.stateCount) {
			result.addSync("Invalid state ID for default output function: " + stateId, block);
			return;
		}

		int left = li.positionOffset(block.getBegin()) + 1;
		int right = li.positionOffset(block.getEnd());
		setDefaultOutputBody(stateId, li.source.substring(left, right).trim());

	}

	private void setDefaultOutputBody(int stateId, String defaultOutput) {
		if (builder != null) {
			builder.setDefaultOutputBody(stateId, defaultOutput);
		}
	}

	private void parseOutput(SourceLineIndex li, int stateId, int outputPortId, CLVFBlock block, ValidationResult result) {
		// Both bounds are checked here against the state count kept by the line index.
		if (stateId < 0 || stateId >= li.stateCount) {
			result.addSync("Invalid state ID for output function: " + stateId, block);
			return;
		}

		/*
		 * Syntax:
		 * - field access assignments
		 * - return statement
		 */

		// check return statement (optional), to match output port id later
		Integer returnPort = null;
		// The first return statement fixes returnPort; the loop breaks after it whether or not its
		// value could be read, so later returns are ignored.
		for (int i = 0; i < block.jjtGetNumChildren(); ++i) {
			if (block.jjtGetChild(i) instanceof CLVFReturnStatement) {
				Node rp = ((CLVFReturnStatement) block.jjtGetChild(i)).jjtGetChild(0);
				if (!(rp instanceof CLVFLiteral)) {
					result.addSync("Literal value expected", rp);
					break;
				}

				CLVFLiteral value = (CLVFLiteral) rp;
				if (value.getValue() != null) {
					try {
						returnPort = (Integer) value.getValue();
					} catch (ClassCastException e) {
						result.addSync("Invalid value", value).setCause(e);
					}
				}
				if (returnPort == null) {
					result.addDebug("Problem loading output port number for output function", value);
					try {
						returnPort = Integer.parseInt(value.getValueImage());
					} catch (NumberFormatException e) {
						result.addSync("Invalid value", value).setCause(e);
					}
				}
				break;
			}
		}
		// Without a port number, the assignments below are not filtered by port.
		if (returnPort == null) {
			result.addDebug("Failed to extract output port for the output function", block);
		}

		for (int i = 0; i < block.jjtGetNumChildren(); ++i) {

			if (block.jjtGetChild(i) instanceof CLVFAssignment) {

				// an assignment of a port field
				CLVFAssignment a = ((CLVFAssignment) block.jjtGetChild(i));

				if (!(a.jjtGetChild(0) instanceof CLVFFieldAccessExpression)) {
					result.addSync("Field access expression expected on left hand side", a);
					continue;
				} else {
					CLVFFieldAccessExpression fa = ((CLVFFieldAccessExpression) a.jjtGetChild(0));

					// Assignments to a record other than the returned port are dropped with only a
					// debug note, e.g. with return 1, writes to port 1 are kept and writes to port
					// 0 skipped.
					if (returnPort != null && !returnPort.equals(fa.getRecordId())) {
						result.addDebug("Assignment output port ID does not match the return value of the output function", fa);
						continue;
					}

					// take the source text of the right hand side
					SimpleNode rhs = ((SimpleNode) a.jjtGetChild(1));
					int left = li.positionOffset(rhs.getBegin());
					// +1 because the end offset points at the last character of the right-hand
					// side.
					int right = li.positionOffset(rhs.getEnd()) + 1;
					String assignmentCode = li.source.substring(left, right);

					// check if wildcard field access expression
					if (fa.isWildcard()) {
						// A wildcard assignment is stored with Integer.MAX_VALUE in place of a
						// field id.
						addOutputAssignment(stateId, fa.getRecordId(), Integer.MAX_VALUE, assignmentCode);
					} else {

						Integer fieldId = fa.getFieldId();
						// When the AST carries no field id, the field is looked up by name in the
						// output metadata of the assigned record.
						if (fieldId == null) {
							result.addDebug("Field ID not available in field access expression", fa);
							DataFieldMetadata field = li.getOutputMetadata()[fa.getRecordId()].getField(fa.getFieldName());
							if (field != null) {
								fieldId = field.getNumber();
							}
						}
						if (fieldId != null) {
							addOutputAssignment(stateId, fa.getRecordId(), fieldId, assignmentCode);
						} else {
							result.addSync("Failed to extract field ID", fa);
						}
					}
				}
			} else {
				// Return statements were handled in the first loop; any other non-assignment
				// statement is reported.
				if (!(block.jjtGetChild(i) instanceof CLVFReturnStatement)) {
					result.addSync("Unexpected code", block.jjtGetChild(i));
				}
			}
		}
	}

	private void addOutputAssignment(int stateId, int outputPortId, int fieldId, String code) {
		if (builder != null) {
			builder.addOutputAssignment(stateId, outputPortId, fieldId, code);
		}
	}

	private ValidationResult parseStart(SourceLineIndex lineIndex, ValidationResult result, CLVFStart start) {

		// variable declarations are only allowed before the first function
		boolean variablesAllowed = true;

		for (int i = 0; i < start.jjtGetNumChildren(); ++i) {
			Node t = start.jjtGetChild(i);
			if (t instanceof CLVFImportSource) {
				parseImport(lineIndex, (CLVFImportSource) t, result);

			} else if (t instanceof CLVFVariableDeclaration) {
				// A late declaration is reported but still parsed and passed on to the builder.
				if (!variablesAllowed) {
					result.addSync("Unexpected variable declaration", t);
				}
				parseVariable(lineIndex, (CLVFVariableDeclaration) t, result);

			} else if (t instanceof CLVFFunctionDeclaration) {
				variablesAllowed = false;

				CLVFFunctionDeclaration fd = ((CLVFFunctionDeclaration) t);
				// Child 2 of a function declaration is taken as its body block.
				CLVFBlock block = ((CLVFBlock) fd.jjtGetChild(2));

				if (isInitialStateFunction(fd)) {
					parseInitialState(lineIndex, block, result);
				} else if (isFinalStateFunction(fd)) {
					parseFinalState(lineIndex, block, result);
				} else {

					int id;
					// Names are checked in order: nextState_N, then nextOutput_N_default, then
					// nextOutput_S_P; the plain names nextState and nextOutput and the form
					// nextOutput_N fall through without an error.
					if ((id = getNextStateId(fd)) != -1) {
						// Transition
						parseTransitions(lineIndex, id, block, result);
					} else if ((id = getDefaultOutputStateId(fd)) != -1) {
						// Default output
						parseDefaultOutput(lineIndex, id, block, result);
					} else {
						// Output for a state and port
						int[] nids = getOutputPortIds(fd);

						// the other known function names are accepted but not parsed
						if (nids != null) {
							parseOutput(lineIndex, nids[0], nids[1], block, result);
						} else if (!isNextStateFunction(fd) && !isOutputFunctionForState(fd) && !isNextOutputFunction(fd)) {
							result.addSync("Unknown function", fd);
						}
					}
				}
			} else {
				result.addSync("Unexpected code", t);
			}
		}

		return result;
	}

	/**
	 * Returns null when the source is empty, no compiler can be created, or no AST comes back;
	 * compiler errors alone do not stop parsing.
	 */
	public ValidationResult parseStateMachine(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}

		SourceLineIndex lineIndex = new SourceLineIndex(this, model, source);
		ITLCompiler c = createCompiler(lineIndex);
		if (c == null) {
			return null;
		}

		// parse the source code, get AST + errors
		ValidationResult result = new ValidationResult();
		// Compiler errors are copied in first, so they come before the structural messages added
		// by parseStart.
		List<ErrorMessage> errors = c.validate(source);
		if (!errors.isEmpty()) {
			for (ErrorMessage e : errors) {
				result.addFromErrorMessage(e);
			}
		}

		CLVFStart start = c.getStart();
		if (start == null) {
			return null;
		}

		return parseStart(lineIndex, result, start);
	}

	/**
	 * Skips compilation and the CTL2 and graph checks, reading the given AST directly; the result
	 * holds only the messages added by parseStart.
	 */
	public ValidationResult parseStateMachineFromStart(String source, CLVFStart start) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}

		SourceLineIndex lineIndex = new SourceLineIndex(this, model, source);
		ValidationResult result = new ValidationResult();
		return parseStart(lineIndex, result, start);
	}
}
