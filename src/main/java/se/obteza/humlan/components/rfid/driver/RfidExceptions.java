/*
 * Groups the driver's checked exceptions as nested subclasses of RfidException, so callers can
 * catch them together or one kind at a time. All constructors are package-private, so only the
 * driver package creates these exceptions. InvalidConnectionException is itself visible only
 * inside that package.
 */
package se.obteza.humlan.components.rfid.driver;

public class RfidExceptions {

	public static class NotEmptyException extends RfidException {
		NotEmptyException(String msg) {
			super(msg);
		}
	}
	public static class NoAnswerException extends RfidException {
		NoAnswerException(String msg) {
			super(msg);
		}
	}
	public static class NoConnectionException extends RfidException {
		NoConnectionException(String msg) {
			super(msg);
		}
	}
	static class InvalidConnectionException extends RfidException {
		InvalidConnectionException(String msg) {
			super(msg);
		}
	}
	public static class ConnectionLostException extends RfidException {
		ConnectionLostException(String msg) {
			super(msg);
		}
		ConnectionLostException(String msg, Throwable e) {
			super(msg, e);
		}
	}
	public static class RfidException extends Exception {
		RfidException(String msg) {
			super(msg);
		}
		RfidException(String msg, Throwable e) {
			super(e);
		}
	}
}
