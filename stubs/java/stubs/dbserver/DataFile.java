/*
 * STAND-IN, not part of the program: reads the data files of the database stand-in (DbStandIn),
 * which answers in place of the Oracle PL/SQL back end that cannot be had. See the README,
 * "Database stand-in".
 */
package stubs.dbserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data file of the stand-in. Text, UTF-8, one entry a line, cells separated by tabs; blank
 * lines and lines starting with '#' are skipped; an empty cell is SQL NULL.
 * <ul>
 * <li>{@code [out]} starts the out values: {@code name<TAB>value}.</li>
 * <li>{@code [table NAME]} starts a table: its first line names the columns as
 * {@code name:TYPE} (TYPE a {@link java.sql.Types} field name or {@code CURSOR}, VARCHAR when left
 * out), each further line is a row.</li>
 * </ul>
 * A cell of a CURSOR or ARRAY column names another table of the same file: the nested cursor, or
 * the array of one object per row of that table (see DbStandIn).
 */
public class DataFile {

	/** The type code of a cursor column, as the connection sends it (OracleTypes.CURSOR). */
	public static final int CURSOR = -10;

	/** Out values by parameter name. */
	private Map<String, String> outMap = new HashMap<String, String>();

	/** Tables by lower-case name. */
	private Map<String, Table> tableMap = new HashMap<String, Table>();

	/**
	 * Reads a data file.
	 * 
	 * @param file the file
	 * @return its outs and tables
	 * @throws IOException if the file can't be read or a line is not understood
	 */
	public static DataFile read(File file) throws IOException {
		DataFile dataFile = new DataFile();
		Map<String, String> outs = null;
		Table table = null;
		int lineNo = 0;

		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			lineNo++;
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (line.equals("[out]")) {
				outs = dataFile.outMap;
				table = null;
			} else if (line.startsWith("[table ") && line.endsWith("]")) {
				outs = null;
				table = new Table();
				dataFile.tableMap.put(line.substring(7, line.length() - 1).trim().toLowerCase(), table);
			} else if (outs != null) {
				outs.put(cells[0], cells.length > 1 ? cells[1] : "");
			} else if (table != null && table.names.isEmpty()) {
				for (String cell : cells) {
					int index = cell.indexOf(':');
					table.names.add((index < 0 ? cell : cell.substring(0, index)).toLowerCase());
					table.types.add(index < 0 ? Types.VARCHAR : typeOf(cell.substring(index + 1), file, lineNo));
				}
			} else if (table != null) {
				if (cells.length != table.names.size()) {
					throw new IOException(file + ":" + lineNo + ": " + cells.length + " cells, "
							+ table.names.size() + " columns");
				}
				table.rows.add(cells);
			} else {
				throw new IOException(file + ":" + lineNo + ": line outside [out] or [table NAME]");
			}
		}
		return dataFile;
	}

	private static int typeOf(String typeName, File file, int lineNo) throws IOException {
		if (typeName.trim().equals("CURSOR")) {
			return CURSOR;
		}
		try {
			return Types.class.getField(typeName.trim()).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IOException(file + ":" + lineNo + ": unknown type " + typeName);
		}
	}

	/**
	 * @return the out values by parameter name
	 */
	public Map<String, String> getOuts() {
		return outMap;
	}

	/**
	 * @param name a table name, in any case
	 * @return the table, or null if the file has none of that name
	 */
	public Table getTable(String name) {
		return name == null ? null : tableMap.get(name.toLowerCase());
	}

	/**
	 * A table of a data file: column names (lower case), their java.sql.Types codes and the rows.
	 */
	public static class Table {
		public final List<String> names = new ArrayList<String>();
		public final List<Integer> types = new ArrayList<Integer>();
		public final List<String[]> rows = new ArrayList<String[]>();

		/**
		 * @return the first row whose cell in the column equals the value, as a map by column
		 *         name; null if no row does
		 */
		public Map<String, String> find(String column, String value) {
			int index = names.indexOf(column);
			for (String[] row : rows) {
				if (index >= 0 && row[index].equals(value)) {
					Map<String, String> rowMap = new HashMap<String, String>();
					for (int i = 0; i < names.size(); i++) {
						rowMap.put(names.get(i), row[i]);
					}
					return rowMap;
				}
			}
			return null;
		}
	}
}
