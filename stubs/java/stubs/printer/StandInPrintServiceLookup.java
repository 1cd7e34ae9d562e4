/*
 * STAND-IN, not part of the program: the printer, a device that cannot be had on a machine without
 * one (CI under Xvfb). Registered through stubs/resources/META-INF/services/
 * javax.print.PrintServiceLookup, so that PrintServiceLookup and PrinterJob find one print
 * service, "Stand-in printer", which writes each printed page as a PNG file. See the README,
 * "Stand-ins".
 */
package stubs.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;

/**
 * Offers the one {@link StandInPrintService}. ServiceLoader lists the platform's own lookup (a
 * provider of the java.desktop module) before this one from the class path, so a real default
 * printer wins; the stand-in is the default only where no other lookup offers any printer.
 */
public class StandInPrintServiceLookup extends PrintServiceLookup {

	private static final PrintService[] NONE = new PrintService[0];

	/**
	 * The stand-in when it takes the flavour (any, if null) and matches every attribute: its own
	 * value for a printer attribute such as PrinterName, a supported value for any other.
	 */
	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		StandInPrintService service = StandInPrintService.SERVICE;
		if (flavor != null && !service.isDocFlavorSupported(flavor)) {
			return NONE;
		}
		if (attributes != null) {
			for (Attribute attribute : attributes.toArray()) {
				Attribute own = service.getAttributes().get(attribute.getCategory());
				if (own == null ? !service.isAttributeValueSupported(attribute, flavor, null)
						: !own.equals(attribute)) {
					return NONE;
				}
			}
		}
		return new PrintService[] { service };
	}

	@Override
	public PrintService[] getPrintServices() {
		return new PrintService[] { StandInPrintService.SERVICE };
	}

	/** The stand-in takes no multi-document jobs. */
	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors,
			AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	/**
	 * The stand-in, unless another lookup offers a printer: the platform's lookup can know
	 * printers but no default, and then none is the default, as without the stand-in.
	 */
	@Override
	public PrintService getDefaultPrintService() {
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (service != StandInPrintService.SERVICE) {
				return null;
			}
		}
		return StandInPrintService.SERVICE;
	}
}
