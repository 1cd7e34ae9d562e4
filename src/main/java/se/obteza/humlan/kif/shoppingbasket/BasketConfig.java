package se.obteza.humlan.kif.shoppingbasket;

import se.obteza.humlan.services.Tools;

/**
 * Singleton class for configuration details of the basket feature
 */
public class BasketConfig {

	/**
	 * Created lazily without synchronization, so only calls from a single thread are guaranteed to
	 * share one instance.
	 */
	private static BasketConfig instance = null;

	public static BasketConfig getInstance() {
		if (instance == null) {
			instance = new BasketConfig();
		}

		return instance;
	}

	private BasketConfig() {

	}

	public final String getPath_to_xml() {
		return Tools.getDocumentDir();
	}
}
