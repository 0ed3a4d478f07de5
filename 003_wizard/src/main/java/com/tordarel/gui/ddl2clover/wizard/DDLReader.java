/*
 * Turns a DDL script into one GraphMetadata per CREATE TABLE statement. read strips comments,
 * splits the script at semicolons and passes each matching statement's table name, and the text
 * after its opening parenthesis, to table. table splits that text into column definitions at
 * top-level commas and turns each column into a child field through field and fieldType.
 * Statements of any other kind are skipped, and so are table constraints.
 */
package com.tordarel.gui.ddl2clover.wizard;

import com.tordarel.gui.model.FieldMetadata;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.primitive.ExString;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Reads the CREATE TABLE statements of a DDL script into metadata: a record a table, a field a
 * column, with the data type its SQL type maps to and the size (and scale) the type gives.
 */
class DDLReader {

	/**
	 * Field property keys for the length and the scale given in parentheses after a column type.
	 */
	static final String SIZE_PROPERTY = "size"; //$NON-NLS-1$
	static final String SCALE_PROPERTY = "scale"; //$NON-NLS-1$

	/**
	 * Line comments up to the newline, and block comments matched lazily across lines.
	 */
	private static final Pattern COMMENT = Pattern.compile("--[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL); //$NON-NLS-1$
	/**
	 * Group 1 is the table name, up to whitespace or an opening parenthesis. Group 2 is all text
	 * after that parenthesis, including the closing parenthesis and any table options.
	 */
	private static final Pattern CREATE_TABLE = Pattern.compile("CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?([^\\s(]+)\\s*\\((.*)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Definitions starting with one of these words are table constraints, not columns.
	 */
	private static final Pattern CONSTRAINT = Pattern.compile("(PRIMARY|FOREIGN|UNIQUE|CONSTRAINT|CHECK|KEY|INDEX)\\b.*", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 1 is the name, group 2 the type word, and groups 3 and 4 the optional size and scale;
	 * anything after, such as NOT NULL, is ignored. For example, price DECIMAL(10, 2) NOT NULL
	 * gives price, DECIMAL, 10 and 2.
	 */
	private static final Pattern COLUMN = Pattern.compile("(\\S+)\\s+(\\w+)(?:\\s*\\(\\s*(\\d+)\\s*(?:,\\s*(\\d+)\\s*)?\\))?.*", Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * @return the metadata of the script's tables, in their order, with no graph and no id
	 */
	static List<GraphMetadata> read(Reader reader) {
		// Each comment becomes a space so that tokens on either side do not merge, and semicolons
		// inside comments no longer split statements.
		String script = COMMENT.matcher(new BufferedReader(reader).lines().collect(Collectors.joining("\n"))).replaceAll(" "); //$NON-NLS-1$ //$NON-NLS-2$
		List<GraphMetadata> tables = new ArrayList<GraphMetadata>();
		for (String statement : script.split(";")) { //$NON-NLS-1$
			// matches requires the whole trimmed statement to fit, so only statements that start
			// with CREATE TABLE are read.
			Matcher matcher = CREATE_TABLE.matcher(statement.trim());
			if (matcher.matches()) {
				tables.add(table(matcher.group(1), matcher.group(2)));
			}
		}
		return tables;
	}

	private static GraphMetadata table(String name, String columns) {
		GraphMetadata metadata = new GraphMetadata(null);
		// The first field of a new metadata serves as the record, and each column is added as its
		// child.
		FieldMetadata record = metadata.getFields().get(0);
		// Only the part after the last dot is kept, and quotes are removed: "sales"."Order" gives
		// Order.
		record.setPropertyValue(FieldMetadata.NAME_PROPERTY, new ExString(unquote(name.substring(name.lastIndexOf('.') + 1))));
		// depth 0 means inside the column list. Nested parentheses, as in DECIMAL(10,2), raise it
		// so that their commas do not split, and the list's closing parenthesis takes it to -1.
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= columns.length(); i++) {
			// A virtual comma after the end flushes the last definition when no closing
			// parenthesis ends the list.
			char c = i < columns.length() ? columns.charAt(i) : ',';
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			}
			// && binds before ||, so a definition ends at a top-level comma or at the closing
			// parenthesis, which is left out of it.
			if (c == ',' && depth == 0 || depth < 0) {
				String definition = columns.substring(start, i).trim();
				Matcher matcher = COLUMN.matcher(definition);
				// Empty or one-word pieces, such as the inside of ( ), fail COLUMN and are
				// dropped.
				if (!CONSTRAINT.matcher(definition).matches() && matcher.matches()) {
					record.addChildField(field(matcher));
				}
				start = i + 1;
			}
			// The list is closed, and table options after it are ignored.
			if (depth < 0) {
				break;
			}
		}
		return metadata;
	}

	private static FieldMetadata field(Matcher column) {
		FieldMetadata field = new FieldMetadata(null);
		field.setPropertyValue(FieldMetadata.NAME_PROPERTY, new ExString(unquote(column.group(1))));
		field.setPropertyValue(FieldMetadata.TYPE_PROPERTY, new ExString(fieldType(column.group(2))));
		// Size and scale are set only when the type gives them: VARCHAR(40) sets size 40 and no
		// scale.
		if (column.group(3) != null) {
			field.setPropertyValue(SIZE_PROPERTY, new ExString(column.group(3)));
		}
		if (column.group(4) != null) {
			field.setPropertyValue(SCALE_PROPERTY, new ExString(column.group(4)));
		}
		return field;
	}

	/**
	 * @return the metadata data type of an SQL type; string for the types it does not know
	 */
	private static String fieldType(String sqlType) {
		// The type is compared in upper case, so int and INT map alike; VARCHAR, CHAR and TEXT
		// fall to the default.
		switch (sqlType.toUpperCase()) {
		case "INT": //$NON-NLS-1$
		case "INTEGER": //$NON-NLS-1$
		case "SMALLINT": //$NON-NLS-1$
		case "TINYINT": //$NON-NLS-1$
			return "integer"; //$NON-NLS-1$
		case "BIGINT": //$NON-NLS-1$
			return "long"; //$NON-NLS-1$
		case "DECIMAL": //$NON-NLS-1$
		case "NUMERIC": //$NON-NLS-1$
		case "NUMBER": //$NON-NLS-1$
			return "decimal"; //$NON-NLS-1$
		case "FLOAT": //$NON-NLS-1$
		case "REAL": //$NON-NLS-1$
		case "DOUBLE": //$NON-NLS-1$
			return "number"; //$NON-NLS-1$
		case "DATE": //$NON-NLS-1$
		case "TIME": //$NON-NLS-1$
		case "TIMESTAMP": //$NON-NLS-1$
		case "DATETIME": //$NON-NLS-1$
			return "date"; //$NON-NLS-1$
		case "BOOLEAN": //$NON-NLS-1$
		case "BIT": //$NON-NLS-1$
			return "boolean"; //$NON-NLS-1$
		case "BLOB": //$NON-NLS-1$
		case "BINARY": //$NON-NLS-1$
		case "VARBINARY": //$NON-NLS-1$
			return "byte"; //$NON-NLS-1$
		default:
			return "string"; //$NON-NLS-1$
		}
	}

	private static String unquote(String name) {
		// Removes double quotes, backticks and square brackets wherever they appear in the name.
		return name.replaceAll("[\"`\\[\\]]", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
