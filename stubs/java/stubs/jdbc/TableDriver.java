/*
 * STAND-IN, not part of the program: a JDBC driver that answers the SELECT statements of the
 * resource bundle generator se.obteza.humlan.util.LanguageResources from tab-separated files, in
 * place of the Oracle database (LA_PACKAGE, LA_CLASS, LA_LANGUAGE, V_LA_KEY_TXT) that cannot be
 * had. See the README, "Language resources".
 */
package stubs.jdbc;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC driver for the URL {@code jdbc:tables:FOLDER}. Each table or view NAME is the file
 * {@code FOLDER/NAME.tsv}: text, UTF-8, blank lines and lines starting with '#' skipped, the first
 * line names the columns, each further line is a row; cells are separated by tabs and an empty
 * cell is NULL.
 * <p>
 * A statement takes {@code SELECT [UNIQUE] col, ... FROM NAME [WHERE col = 'value' AND ...]}:
 * the rows whose cells equal every value, in file order, without repeated rows for UNIQUE. Only
 * Connection.createStatement, Statement.executeQuery, ResultSet.next, ResultSet.getString(int)
 * and their close work; every other member of those throws SQLFeatureNotSupportedException.
 * DriverManager finds the driver through META-INF/services/java.sql.Driver.
 */
public class TableDriver implements Driver {

	/** The start of the URLs this driver takes; the rest is the data folder. */
	public static final String PREFIX = "jdbc:tables:";

	/** A statement: UNIQUE, the columns, the table and the conditions. */
	private static final Pattern SELECT = Pattern.compile(
			"\\s*SELECT\\s+(UNIQUE\\s+)?(.+?)\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+?))?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** One condition of the WHERE part: a column, a quoted value ('' is a quote), then AND. */
	private static final Pattern CONDITION = Pattern.compile(
			"(\\w+)\\s*=\\s*'((?:[^']|'')*)'(?:\\s+AND\\s+|$)", Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new TableDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		File folder = new File(url.substring(PREFIX.length()));
		if (!folder.isDirectory()) {
			throw new SQLException("No data folder " + folder);
		}
		// toString, equals and hashCode reach this handler too, so on these proxies they throw
		// UndeclaredThrowableException, unlike on a real driver's objects.
		return proxy(Connection.class, (p, method, args) -> {
			if (method.getName().equals("createStatement") && method.getParameterCount() == 0) {
				return statement(folder);
			} else if (method.getName().equals("close")) {
				return null;
			}
			throw new SQLFeatureNotSupportedException("Connection." + method.getName());
		});
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}

	/** A statement on the tables of a folder. */
	private static Statement statement(File folder) {
		return proxy(Statement.class, (p, method, args) -> {
			if (method.getName().equals("executeQuery")) {
				return resultSet(select(folder, (String) args[0]));
			} else if (method.getName().equals("close")) {
				return null;
			}
			throw new SQLFeatureNotSupportedException("Statement." + method.getName());
		});
	}

	/** A result set over rows, before the first row. */
	private static ResultSet resultSet(List<String[]> rows) {
		int[] at = { -1 };
		return proxy(ResultSet.class, (p, method, args) -> {
			if (method.getName().equals("next")) {
				at[0]++;
				return at[0] < rows.size();
			} else if (method.getName().equals("getString")
					&& method.getParameterTypes()[0] == int.class) {
				// A column outside 1..n, or a call before next or past the last row, throws an
				// index exception here, where JDBC throws SQLException.
				return rows.get(at[0])[(Integer) args[0] - 1];
			} else if (method.getName().equals("close")) {
				return null;
			}
			throw new SQLFeatureNotSupportedException("ResultSet." + method.getName());
		});
	}

	/**
	 * Runs a statement on the tables of a folder.
	 * 
	 * @return the rows, each with the selected cells
	 * @throws SQLException if the statement is not of the form above, or names a table or column
	 *             that is not there
	 */
	private static List<String[]> select(File folder, String sql) throws SQLException {
		Matcher m = SELECT.matcher(sql);
		if (!m.matches()) {
			throw new SQLException("Not understood: " + sql);
		}
		boolean unique = m.group(1) != null;
		List<String[]> table = read(new File(folder, m.group(3).toUpperCase() + ".tsv"));
		String[] header = table.remove(0);

		String[] columns = m.group(2).split(",");
		int[] selected = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			selected[i] = column(header, columns[i].trim());
		}

		List<Integer> whereColumns = new ArrayList<Integer>();
		List<String> whereValues = new ArrayList<String>();
		String where = m.group(4);
		if (where != null) {
			Matcher c = CONDITION.matcher(where);
			for (int at = 0; at < where.length(); at = c.end()) {
				c.region(at, where.length());
				if (!c.lookingAt()) {
					throw new SQLException("Not understood: " + where.substring(at));
				}
				whereColumns.add(column(header, c.group(1)));
				whereValues.add(c.group(2).replace("''", "'"));
			}
		}

		List<String[]> rows = new ArrayList<String[]>();
		Set<List<String>> seen = new HashSet<List<String>>();
		rowLoop:
		for (String[] cells : table) {
			for (int i = 0; i < whereColumns.size(); i++) {
				if (!whereValues.get(i).equals(cells[whereColumns.get(i)])) {
					continue rowLoop;
				}
			}
			String[] row = new String[selected.length];
			for (int i = 0; i < selected.length; i++) {
				row[i] = cells[selected[i]];
			}
			if (!unique || seen.add(Arrays.asList(row))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The index of a column in the header, whatever its case. */
	private static int column(String[] header, String name) throws SQLException {
		for (int i = 0; i < header.length; i++) {
			if (header[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		throw new SQLException("No column " + name);
	}

	/** The lines of a table file, the header first; empty cells are null. */
	private static List<String[]> read(File file) throws SQLException {
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new SQLException("No table " + file, ex);
		}
		List<String[]> table = new ArrayList<String[]>();
		int lineNo = 0;
		for (String line : lines) {
			lineNo++;
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (!table.isEmpty() && cells.length != table.get(0).length) {
				throw new SQLException(file + ":" + lineNo + ": " + cells.length + " cells, "
						+ table.get(0).length + " columns");
			}
			for (int i = 0; i < cells.length; i++) {
				if (cells[i].length() == 0) {
					cells[i] = null;
				}
			}
			table.add(cells);
		}
		return table;
	}

	/** An object of a JDBC interface whose calls go to handler. */
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(TableDriver.class.getClassLoader(),
				new Class<?>[] { type }, handler));
	}
}
