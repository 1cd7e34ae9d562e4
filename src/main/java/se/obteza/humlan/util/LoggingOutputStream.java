package se.obteza.humlan.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * An OutputStream that writes to a log4j logger. Bytes are collected until a line break and
 * each line is then logged at the given level, so a PrintStream over it (for example
 * System.err) ends up in the log one line per entry.
 */
public class LoggingOutputStream extends OutputStream {

	/** The logger that receives the lines. */
	private Logger logger;

	/** The level every line is logged at. */
	private Level level;

	/** The bytes of the line being written. */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * Creates a stream that logs to the given logger at the given level.
	 * 
	 * @param logger the logger to write to
	 * @param level the level to log at
	 */
	public LoggingOutputStream(Logger logger, Level level) {
		this.logger = logger;
		this.level = level;
	}

	/**
	 * Adds the byte to the current line; a line feed ends the line and logs it.
	 */
	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			flushLine();
		} else {
			buffer.write(b);
		}
	}

	/**
	 * Logs the collected line. A carriage return left from a "\r\n" separator is dropped, and an
	 * empty line is not logged. Flushing does not log a partial line, so a line written in
	 * several print calls stays one log entry.
	 */
	private void flushLine() {
		// Decodes with the platform default charset.
		String line = buffer.toString();
		// Reset before the checks, so a dropped empty line also leaves a fresh buffer.
		buffer.reset();
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		if (line.length() == 0) {
			return;
		}
		logger.log(level, line);
	}
}
