/*
 * STAND-IN, not part of the program and not the real back end: a small HTTP server on 127.0.0.1
 * that answers in place of the Oracle PL/SQL back end, which cannot be had. It speaks the
 * protocol of com.sollalio.bookit.connect.client.HttpDbConn (ConnectionMethod=HTTP) with the
 * project's own JAXB classes and serves the data files in stubs/data. It never grants a licence
 * and never reports a superuser. See the README, "Database stand-in".
 */
package stubs.dbserver;

import com.sollalio.bookit.connect.common.generated.Array;
import com.sollalio.bookit.connect.common.generated.BookItConnectError;
import com.sollalio.bookit.connect.common.generated.BookItConnectMessage;
import com.sollalio.bookit.connect.common.generated.Cursor;
import com.sollalio.bookit.connect.common.generated.CursorData;
import com.sollalio.bookit.connect.common.generated.CursorMetaData;
import com.sollalio.bookit.connect.common.generated.ParameterType;
import com.sollalio.bookit.connect.common.generated.RequestType;
import com.sollalio.bookit.connect.common.generated.ResponseType;
import com.sollalio.bookit.connect.common.generated.Struct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * The database stand-in. Each POST to {@code <HttpDbConnUrl>/<user_name>/<verb>} carries a
 * BookItConnectMessage; the verbs {@code z} (and {@code y}) call a procedure, {@code commit},
 * {@code close} and {@code closeApp} answer an empty response. A procedure is answered thus:
 * <ul>
 * <li>{@code pkg_sy_user.login}: user and password are checked against {@code users.txt}
 * (unknown user: error 50315, wrong password: 50217); the outs come from the user's row,
 * {@code out_sysdate} is now and {@code out_superuser} is always 0.</li>
 * <li>{@code pkg_sy_licence.*}: always error 50716, no licence available.</li>
 * <li>{@code pkg_ca_marc.get_info_for_field}: its struct out is the field of the ins MARC standard
 * id and field code, built from the tables {@code fields} and {@code pfields} of its data file
 * (see {@link #fieldInfo}).</li>
 * <li>a procedure with a data file {@code <procedure name>.<first in value>.txt} (e.g.
 * {@code pkg_ca_catalog.get_catalog_record.2.txt}) or else {@code <procedure name>.txt} (e.g.
 * {@code pkg_sy_user.get_default.txt}, {@code pkg_sy_menu.get_user_menu.txt}): its outs from the
 * file's [out] section, each cursor from the file's table of the cursor's name, and an array out
 * or in-out parameter from the file's table of the parameter's name, one object a row (see
 * {@link #array}).</li>
 * <li>every requested out and in-out parameter not given so is null, every requested cursor not
 * given so is empty.</li>
 * </ul>
 * A cell of a CURSOR column of a table is the nested cursor of the table the cell names (e.g. the
 * subfields of a field of a cataloguing template), a cell of an ARRAY column the array of the
 * objects of the table it names.
 * An error is status 500 with a BookItConnectError.
 */
public class DbStandIn {

	/** Error code of an unknown user. */
	public static final int WRONG_USER = 50315;

	/** Error code of a wrong password. */
	public static final int WRONG_PASSWORD = 50217;

	/** Error code of "no licence available". */
	public static final int NO_LICENCE_AVAILABLE = 50716;

	private static final String USERS_FILE = "users.txt";

	private final HttpServer server;
	private final File dataDir;
	private final JAXBContext context;

	/**
	 * Creates the stand-in; {@link #start()} starts it.
	 * 
	 * @param port the port on 127.0.0.1, 0 for any free one
	 * @param path the path of HttpDbConnUrl, e.g. "/bookit"
	 * @param dataDir the folder of the data files
	 */
	public DbStandIn(int port, String path, File dataDir) throws IOException, JAXBException {
		this.dataDir = dataDir;
		context = JAXBContext.newInstance(BookItConnectMessage.class, BookItConnectError.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(path.length() == 0 ? "/" : path, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the port the stand-in listens on
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String verb = path.substring(path.lastIndexOf('/') + 1);
		String procedureName = null;
		try {
			BookItConnectMessage request = (BookItConnectMessage) context.createUnmarshaller()
					.unmarshal(exchange.getRequestBody());
			RequestType procedureRequest = request.getProcedureRequest();
			BookItConnectMessage answer = new BookItConnectMessage();
			if (verb.equals("z") || verb.equals("y")) {
				procedureName = procedureRequest.getProcedureName();
				answer.setProcedureResponse(call(procedureRequest));
			} else if (verb.equals("commit") || verb.equals("close") || verb.equals("closeApp")) {
				answer.setProcedureResponse(new ResponseType());
			} else {
				throw new StandInException(0, "Unknown service: " + verb);
			}
			log(verb, procedureName, "ok");
			send(exchange, 200, answer);
		} catch (StandInException e) {
			log(verb, procedureName, "error " + e.code + " " + e.getMessage());
			send(exchange, 500, error(e.code, e.getMessage()));
		} catch (Exception e) {
			log(verb, procedureName, "failed: " + e);
			e.printStackTrace();
			send(exchange, 500, error(0, "Stand-in failed: " + e));
		}
	}

	private static void log(String verb, String procedureName, String result) {
		System.out.println("stand-in: " + verb + (procedureName == null ? "" : " " + procedureName)
				+ " -> " + result);
	}

	private BookItConnectError error(int code, String message) {
		BookItConnectError error = new BookItConnectError();
		error.setErrorMessage(message);
		error.setSqlErrorCode(code);
		return error;
	}

	private void send(HttpExchange exchange, int status, Object message) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			context.createMarshaller().marshal(message, body);
		} catch (JAXBException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, body.size());
		try (OutputStream out = exchange.getResponseBody()) {
			body.writeTo(out);
		}
	}

	/**
	 * Answers one procedure call.
	 */
	private ResponseType call(RequestType request) throws StandInException, IOException {
		String name = request.getProcedureName() == null ? "" : request.getProcedureName().toLowerCase();
		if (name.startsWith("pkg_sy_licence.")) {
			throw new StandInException(NO_LICENCE_AVAILABLE, "No licence available");
		}

		Map<String, String> outs = null;
		DataFile dataFile = null;
		Struct struct = null;
		if (name.equals("pkg_sy_user.login")) {
			outs = login(request);
		} else {
			// A file for the value asked, <procedure>.<first in value>.txt, comes before the
			// procedure's own file.
			File file = new File(dataDir, name + "." + firstIn(request) + ".txt");
			if (!file.isFile()) {
				file = new File(dataDir, name + ".txt");
			}
			if (file.isFile()) {
				dataFile = DataFile.read(file);
				outs = dataFile.getOuts();
				if (name.equals("pkg_ca_marc.get_info_for_field")) {
					struct = fieldInfo(request, dataFile);
				}
			}
		}

		ResponseType response = new ResponseType();
		response.setProcedureName(request.getProcedureName());
		List<ParameterType> requested = new ArrayList<ParameterType>(request.getOutParameter());
		requested.addAll(request.getInOutParameter());
		for (ParameterType param : requested) {
			ParameterType answer = new ParameterType();
			answer.setName(param.getName());
			answer.setIndex(param.getIndex());
			answer.setType(param.getType());
			answer.setTypeName(param.getTypeName());
			if (struct != null && param.getType() != null && param.getType() == Types.STRUCT) {
				struct.setSQLTypeName(param.getTypeName());
				answer.setIsNull(false);
				answer.setStruct(struct);
			} else if (param.getType() != null && param.getType() == Types.ARRAY && dataFile != null
					&& dataFile.getTable(param.getName()) != null) {
				Array array = array(param.getName(), dataFile);
				array.setSqlTypeName(param.getTypeName());
				answer.setIsNull(false);
				answer.setArray(array);
			} else {
				setValue(answer, param.getType() == null ? Types.NULL : param.getType(),
						outs == null ? null : outs.get(param.getName()), true);
			}
			response.getParameter().add(answer);
		}
		for (ParameterType param : request.getCursor()) {
			response.getCursor().add(cursor(param.getName(), dataFile));
		}
		// A delayed cursor is read back under this fixed name (HttpSPObj.getDelayedCur).
		if (request.isDelayedCursor()) {
			response.getCursor().add(cursor("delayedCursor", dataFile));
		}
		return response;
	}

	/**
	 * @return the value of the first in parameter as text, or null
	 */
	private static String firstIn(RequestType request) {
		if (request.getInParameter().isEmpty()) {
			return null;
		}
		ParameterType in = request.getInParameter().get(0);
		Object value = in.getInt() != null ? in.getInt() : in.getLong() != null ? in.getLong()
				: in.getString() != null ? in.getString() : in.getDouble();
		return value == null ? null : value.toString();
	}

	/**
	 * Checks the named ins in_sy_user_id and in_password against the users file.
	 * 
	 * @return the outs of the user
	 */
	private Map<String, String> login(RequestType request) throws StandInException, IOException {
		String userId = null;
		String password = null;
		for (ParameterType param : request.getInParameter()) {
			if ("in_sy_user_id".equals(param.getName())) {
				userId = param.getString();
			} else if ("in_password".equals(param.getName())) {
				password = param.getString();
			}
		}

		DataFile.Table users = DataFile.read(new File(dataDir, USERS_FILE)).getTable("users");
		Map<String, String> user = users.find("sy_user_id", userId);
		if (user == null) {
			throw new StandInException(WRONG_USER, "Unknown user: " + userId);
		}
		if (!user.get("password").equals(password)) {
			throw new StandInException(WRONG_PASSWORD, "Wrong password");
		}
		user.put("out_sysdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// No user of the stand-in is a superuser, whatever the users file says.
		user.put("out_superuser", "0");
		return user;
	}

	/**
	 * The field of the ins (MARC standard id, field code, indicator 1, indicator 2) as an object:
	 * concept id and name from the row of the table {@code fields} with that ca_marc_std_id and
	 * field_code, the field code and indicators asked for, and an array of one object for each row
	 * of the table {@code pfields} with that row's ca_marc_id, in file order (type, concept_id,
	 * name, code, value, search_code, start_pos, end_pos). Numbers are sent as BIGINT, as the
	 * connection sends the numbers of an object. A field code the table does not have gives no
	 * concept id and name and no subfields.
	 */
	private static Struct fieldInfo(RequestType request, DataFile dataFile) {
		List<ParameterType> ins = request.getInParameter();
		String marcStdId = String.valueOf(ins.get(0).getInt());
		String fieldCode = ins.get(1).getString();
		DataFile.Table fields = dataFile.getTable("fields");
		DataFile.Table pfields = dataFile.getTable("pfields");

		String[] field = null;
		for (String[] row : fields.rows) {
			if (row[fields.names.indexOf("ca_marc_std_id")].equals(marcStdId)
					&& row[fields.names.indexOf("field_code")].equals(fieldCode)) {
				field = row;
				break;
			}
		}

		Array pfieldArray = new Array();
		if (field != null) {
			String marcId = field[fields.names.indexOf("ca_marc_id")];
			for (String[] row : pfields.rows) {
				if (row[pfields.names.indexOf("ca_marc_id")].equals(marcId)) {
					Struct pfield = new Struct();
					for (String column : new String[] { "type", "concept_id", "name", "code", "value",
							"search_code", "start_pos", "end_pos" }) {
						pfield.getData().add(attribute(pfields, row, column));
					}
					pfieldArray.getData().add(element(pfield));
				}
			}
		}
		ParameterType pfieldAttribute = new ParameterType();
		pfieldAttribute.setType(Types.ARRAY);
		pfieldAttribute.setArray(pfieldArray);

		Struct struct = new Struct();
		struct.getData().add(attribute(fields, field, "concept_id"));
		struct.getData().add(attribute(fields, field, "name"));
		struct.getData().add(attribute(Types.VARCHAR, fieldCode));
		struct.getData().add(attribute(Types.VARCHAR, ins.get(2).getString()));
		struct.getData().add(attribute(Types.VARCHAR, ins.get(3).getString()));
		struct.getData().add(pfieldAttribute);
		return struct;
	}

	/**
	 * An attribute of an object: the row's cell of the column, of the column's type; NULL without
	 * a row.
	 */
	private static ParameterType attribute(DataFile.Table table, String[] row, String column) {
		int index = table.names.indexOf(column);
		return attribute(table.types.get(index), row == null ? null : row[index]);
	}

	private static ParameterType attribute(int type, String value) {
		ParameterType attribute = new ParameterType();
		attribute.setType(type);
		setValue(attribute, type, value, false);
		return attribute;
	}

	/**
	 * A cursor with the columns and rows of the data file's table of its name; without one, an
	 * empty cursor with empty metadata.
	 */
	private Cursor cursor(String name, DataFile dataFile) {
		Cursor cursor = new Cursor();
		cursor.setName(name);
		CursorMetaData metaData = new CursorMetaData();
		cursor.setMetaData(metaData);
		DataFile.Table table = dataFile == null ? null : dataFile.getTable(name);
		if (table != null) {
			metaData.getType().addAll(table.types);
			metaData.getName().addAll(table.names);
			for (String[] row : table.rows) {
				CursorData data = new CursorData();
				for (int i = 0; i < row.length; i++) {
					data.getData().add(cell(table.types.get(i), row[i], dataFile));
				}
				cursor.getData().add(data);
			}
		}
		return cursor;
	}

	/**
	 * An array with one object for each row of the data file's table of the name, in file order,
	 * the row's cells its attributes; an empty array without such a table. The table writes the
	 * numbers of an object BIGINT, as the connection sends them.
	 */
	private Array array(String name, DataFile dataFile) {
		Array array = new Array();
		DataFile.Table table = dataFile.getTable(name);
		if (table != null) {
			for (String[] row : table.rows) {
				Struct struct = new Struct();
				for (int i = 0; i < row.length; i++) {
					struct.getData().add(cell(table.types.get(i), row[i], dataFile));
				}
				array.getData().add(element(struct));
			}
		}
		return array;
	}

	/**
	 * A cell of a table, of the column's type; a non-empty cell of a CURSOR column is the nested
	 * cursor of the table it names, of an ARRAY column the array of that table's objects.
	 */
	private ParameterType cell(int type, String value, DataFile dataFile) {
		ParameterType cell = attribute(type, value);
		if (value.length() > 0 && type == DataFile.CURSOR) {
			cell.setCursor(cursor(value, dataFile));
		} else if (value.length() > 0 && type == Types.ARRAY) {
			cell.setArray(array(value, dataFile));
		}
		return cell;
	}

	/**
	 * An element of an array: the object.
	 */
	private static CursorData element(Struct struct) {
		ParameterType element = new ParameterType();
		element.setType(Types.STRUCT);
		element.setStruct(struct);
		CursorData elementData = new CursorData();
		elementData.getData().add(element);
		return elementData;
	}

	/**
	 * Puts a value of the given java.sql.Types type into the parameter; null or "" is SQL NULL.
	 * An int or boolean is sent as both int and boolean. A null string out parameter is sent as an
	 * empty string, a null array out parameter as an empty array.
	 */
	private static void setValue(ParameterType param, int type, String value, boolean outParam) {
		boolean isNull = value == null || value.length() == 0;
		param.setIsNull(isNull);
		switch (type) {
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.BOOLEAN:
		case Types.BIT:
			if (!isNull) {
				int intValue = Integer.parseInt(value.trim());
				param.setInt(intValue);
				param.setBoolean(intValue != 0);
			}
			break;
		case Types.BIGINT:
			if (!isNull) {
				param.setLong(Long.parseLong(value.trim()));
			}
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DECIMAL:
			if (!isNull) {
				param.setDouble(Double.parseDouble(value.trim()));
			}
			break;
		case Types.DATE:
		case Types.TIMESTAMP:
			if (!isNull) {
				param.setDateTime(parseDate(value.trim()));
			}
			break;
		case Types.VARCHAR:
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.NVARCHAR:
		case Types.NCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			if (!isNull) {
				param.setString(value);
			} else if (outParam) {
				param.setString("");
			}
			break;
		case Types.BLOB:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			if (!isNull) {
				param.setBlob(Base64.getDecoder().decode(value.trim()));
			}
			break;
		case Types.ARRAY:
			if (outParam) {
				Array array = new Array();
				array.setSqlTypeName(param.getTypeName());
				param.setArray(array);
			}
			break;
		default:
			break;
		}
	}

	private static Date parseDate(String value) {
		try {
			if (value.length() > 10) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
			}
			return new SimpleDateFormat("yyyy-MM-dd").parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a date (yyyy-MM-dd[ HH:mm:ss]): " + value);
		}
	}

	/**
	 * An error the back end would raise, with its SQL error code.
	 */
	private static class StandInException extends Exception {
		private static final long serialVersionUID = 1L;
		private final int code;

		StandInException(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/**
	 * Starts the stand-in on the port and path of HttpDbConnUrl in the properties file.
	 * 
	 * @param args [properties file, default config/client/bookit.properties] [data folder,
	 *            default stubs/data]
	 */
	public static void main(String[] args) throws Exception {
		String propertiesFile = args.length > 0 ? args[0] : "config/client/bookit.properties";
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(propertiesFile)) {
			props.load(in);
		}
		String url = props.getProperty("HttpDbConnUrl");
		if (url == null) {
			throw new IllegalArgumentException("No HttpDbConnUrl in " + propertiesFile);
		}
		URI uri = URI.create(url);
		DbStandIn standIn = new DbStandIn(uri.getPort(), uri.getPath(), dataDir);
		standIn.start();
		System.out.println("Database stand-in listening on http://127.0.0.1:" + standIn.getPort()
				+ uri.getPath() + " (data: " + dataDir + ")");
	}
}
