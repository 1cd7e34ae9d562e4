/*
 * STAND-IN, not part of the program: the printing of a job on the printer, a device that cannot be
 * had on a machine without one (CI under Xvfb). Instead of paper, each page becomes a PNG file in
 * <java.io.tmpdir>/standin-printer. See the README, "Stand-ins".
 */
package stubs.printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

/**
 * A job on the stand-in printer. PrinterJob.print hands it the job's Pageable (a Book, or the
 * one Printable of setPrintable) with the Copies asked for. Each page is drawn at 150 dots per
 * inch on white paper the size of its PageFormat, until the document ends or its Printable
 * answers NO_SUCH_PAGE. Each page is drawn once, as a printer takes the page data once for all
 * copies, and written to a new file {@code <time>-<job>-page<n>[-copy<c>].png} for each copy.
 */
class StandInPrintJob implements DocPrintJob {

	private static final int DOTS_PER_INCH = 150;

	private static int jobCount;

	private final PrintService service;

	StandInPrintJob(PrintService service) {
		this.service = service;
	}

	@Override
	public PrintService getPrintService() {
		return service;
	}

	@Override
	public PrintJobAttributeSet getAttributes() {
		// Always an empty set, even while the job prints.
		return AttributeSetUtilities.unmodifiableView(new HashPrintJobAttributeSet());
	}

	/** The job is done when print returns, so there is nothing to tell a listener. */
	@Override
	public void addPrintJobListener(PrintJobListener listener) {
	}

	@Override
	public void removePrintJobListener(PrintJobListener listener) {
	}

	/**
	 * Attribute listeners are dropped, so no event ever reaches them.
	 */
	@Override
	public void addPrintJobAttributeListener(PrintJobAttributeListener listener,
			PrintJobAttributeSet attributes) {
	}

	@Override
	public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
	}

	@Override
	public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
		// Every call prints the document again, while the DocPrintJob contract allows one print
		// per job.
		if (!service.isDocFlavorSupported(doc.getDocFlavor())) {
			throw new PrintException("Stand-in printer: flavour not supported: " + doc.getDocFlavor());
		}
		Object data;
		try {
			data = doc.getPrintData();
		} catch (IOException e) {
			throw new PrintException(e);
		}
		// Only Copies is read from the request; PageRanges, Media, orientation and all other
		// attributes are ignored.
		Copies copies = attributes == null ? null : (Copies) attributes.get(Copies.class);
		int copyCount = copies == null ? 1 : copies.getValue();
		String jobStr = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + nextJob();
		StandInPrintService.FOLDER.mkdirs();
		try {
			for (int pageIndex = 0; ; pageIndex++) {
				PageFormat pageFormat;
				Printable printable;
				if (data instanceof Pageable) {
					Pageable pageable = (Pageable) data;
					if (pageable.getNumberOfPages() != Pageable.UNKNOWN_NUMBER_OF_PAGES
							&& pageIndex >= pageable.getNumberOfPages()) {
						break;
					}
					pageFormat = pageable.getPageFormat(pageIndex);
					printable = pageable.getPrintable(pageIndex);
				} else {
					pageFormat = a4Page();
					printable = (Printable) data;
				}
				BufferedImage page = printPage(printable, pageFormat, pageIndex);
				if (page == null) {
					break;
				}
				for (int copy = 1; copy <= copyCount; copy++) {
					File file = new File(StandInPrintService.FOLDER, jobStr + "-page" + (pageIndex + 1)
							+ (copyCount > 1 ? "-copy" + copy : "") + ".png");
					ImageIO.write(page, "png", file);
					System.out.println("Stand-in printer: " + file);
				}
			}
		} catch (PrinterException | IOException e) {
			throw new PrintException(e);
		}
	}

	/**
	 * Draws one page; null when the Printable has no such page. As the platform's PrinterJob does,
	 * the Printable is asked twice: first on a graphics whose drawing is then wiped, to learn
	 * whether the page exists, and again to draw it (BookitJFrame.print counts on the pair).
	 */
	private static BufferedImage printPage(Printable printable, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		double scale = DOTS_PER_INCH / 72.0;
		BufferedImage page = new BufferedImage((int) Math.ceil(pageFormat.getWidth() * scale),
				(int) Math.ceil(pageFormat.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
		for (int pass = 0; pass < 2; pass++) {
			Graphics2D g = blankPage(page, pageFormat, scale);
			int result = printable.print(g, pageFormat, pageIndex);
			g.dispose();
			if (pass == 0 && result != Printable.PAGE_EXISTS) {
				return null;
			}
		}
		return page;
	}

	/**
	 * Wipes the page white and returns a graphics on it in points, black, clipped to the imageable
	 * area as a printer would.
	 */
	private static Graphics2D blankPage(BufferedImage page, PageFormat pageFormat, double scale) {
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		g.setColor(Color.BLACK);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.scale(scale, scale);
		g.clip(new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(),
				pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));
		return g;
	}

	/** The page of a lone Printable: the stand-in's A4 paper with inch margins. */
	private static PageFormat a4Page() {
		float[] size = MediaSize.ISO.A4.getSize(MediaSize.INCH);
		Paper paper = new Paper();
		paper.setSize(size[0] * 72, size[1] * 72);
		paper.setImageableArea(72, 72, size[0] * 72 - 144, size[1] * 72 - 144);
		PageFormat pageFormat = new PageFormat();
		pageFormat.setPaper(paper);
		return pageFormat;
	}

	private static synchronized int nextJob() {
		return ++jobCount;
	}
}
