/*
 * STAND-IN, not part of the program: the printer, a device that cannot be had on a machine without
 * one (CI under Xvfb). A print service for the 2D printing of java.awt.print.PrinterJob, which
 * hands it each job as a Pageable document; StandInPrintJob writes every page as a PNG file into
 * <java.io.tmpdir>/standin-printer. See the README, "Stand-ins".
 */
package stubs.printer;

import java.io.File;
import java.util.Arrays;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintServiceAttributeListener;

/**
 * The stand-in printer. It takes the service-formatted Pageable and Printable flavours that
 * PrinterJob.setPrintService asks for, prints copies, and has A4 as its only and default paper
 * (PrinterJob.defaultPage reads it); each page is drawn at the size of its own PageFormat.
 */
public class StandInPrintService implements PrintService {

	/** Where the pages go. */
	static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "standin-printer");

	/** The one stand-in printer. */
	static final StandInPrintService SERVICE = new StandInPrintService();

	private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE,
			DocFlavor.SERVICE_FORMATTED.PRINTABLE };

	private static final Class<?>[] CATEGORIES = { Copies.class, Media.class };

	private final PrintServiceAttributeSet attributes;

	private StandInPrintService() {
		HashPrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
		set.add(new PrinterName("Stand-in printer", null));
		set.add(new PrinterInfo("Writes each page as a PNG file into " + FOLDER, null));
		set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
		attributes = AttributeSetUtilities.unmodifiableView(set);
	}

	@Override
	public String getName() {
		return "Stand-in printer";
	}

	@Override
	public DocPrintJob createPrintJob() {
		return new StandInPrintJob(this);
	}

	/** The stand-in's attributes never change, so there is nothing to tell a listener. */
	@Override
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	@Override
	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	@Override
	public PrintServiceAttributeSet getAttributes() {
		return attributes;
	}

	@Override
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return category.cast(attributes.get(category));
	}

	@Override
	public DocFlavor[] getSupportedDocFlavors() {
		return FLAVORS.clone();
	}

	@Override
	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return Arrays.asList(FLAVORS).contains(flavor);
	}

	@Override
	public Class<?>[] getSupportedAttributeCategories() {
		// Only these two categories, so orientation, page ranges and every other category count as
		// unsupported.
		return CATEGORIES.clone();
	}

	@Override
	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return Arrays.asList(CATEGORIES).contains(category);
	}

	@Override
	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		if (category == Copies.class) {
			return new Copies(1);
		} else if (category == Media.class) {
			return MediaSizeName.ISO_A4;
		}
		return null;
	}

	@Override
	public Object getSupportedAttributeValues(Class<? extends Attribute> category,
			DocFlavor flavor, AttributeSet attributes) {
		if (category == Copies.class) {
			return new CopiesSupported(1, 999);
		} else if (category == Media.class) {
			return new Media[] { MediaSizeName.ISO_A4 };
		}
		return null;
	}

	@Override
	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor,
			AttributeSet attributes) {
		// The flavour is not checked, here or in getSupportedAttributeValues, where PrintService
		// throws IllegalArgumentException for a flavour the service does not take.
		Object values = getSupportedAttributeValues(attrval.getCategory(), flavor, attributes);
		if (values instanceof CopiesSupported) {
			return ((CopiesSupported) values).contains(((Copies) attrval).getValue());
		}
		return values != null && Arrays.asList((Object[]) values).contains(attrval);
	}

	@Override
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		HashAttributeSet unsupported = new HashAttributeSet();
		for (Attribute attribute : attributes.toArray()) {
			if (!isAttributeValueSupported(attribute, flavor, attributes)) {
				unsupported.add(attribute);
			}
		}
		return unsupported.isEmpty() ? null : unsupported;
	}

	@Override
	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}

	@Override
	public String toString() {
		return getName();
	}
}
