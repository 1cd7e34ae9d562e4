/*
 * Builds a three-tab Swing frame for editing the current user's label printer settings. The tabs
 * are for back labels, bibl labels and address labels, stored as printer types 1, 2 and 3. The
 * constructor lays out every control, wires one shared action listener plus key and change
 * listeners, then calls initBTJ. initBTJ fills the printer, font and format lists and loads each
 * stored row through PrinterParam. Any edit enables saveBtn, and that enabled state is the only
 * unsaved-changes flag; canClose and the OK, Cancel and Save handlers read it to decide whether to
 * run saveData and commit or roll back dbConn. saveData writes all three rows in turn, inserting a
 * row only when its load failed and updating it otherwise.
 */
package se.obteza.humlan.mainframe;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used to setup the label printer parameters for back, bibl and address labels.
 */
public class LabelPrinterSetupFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Tab indices follow the order addTab is called in the constructor (back, bibl, address).
	 * initTexts uses them with setTitleAt, and callers of setTabType pass the same values.
	 */
	private static final int BACK_LBL_TAB = 0;
	private static final int BIBL_LBL_TAB = 1;
	private static final int ADDR_LBL_TAB = 2;

	/**
	 * The available printer names at this workstation.
	 */
	private Vector<String> availablePrinters = new Vector<>();

	/**
	 * The format ordered table.
	 */
	private OrderedTable<Integer,CaFormCon> formatOrdTab = null;
	


	/**
	 * In initBTJ, the back format combo preselects the entry whose caGenericFormIdInt equals 20; a
	 * stored back row overrides this in initializeBackLabel.
	 */
	private static final Integer defaultBackGenericFormId = 20;
	/**
	 * The same preselection for the bibl format combo, matching id 6; a stored bibl row overrides
	 * it in initializeBiblLabel.
	 */
	private static final Integer defaultBiblGenericFormId = 6;
	/**
	 * The address tab has no format combo, so saveData always writes this id for the type 3 row.
	 */
	private static final Integer defaultAddrGenericFormId = 1;


	/**
	 * The <code>printerParamDb</code> data base connection object.
	 */
	PrinterParam printerParamDb = null;
	/**
	 * These are set true when reading that label's row throws SQLException in initBTJ. saveData
	 * then inserts instead of updating and clears the flag only after the insert succeeds, so
	 * later saves in the same frame update. If the insert fails, the flag stays true and the next
	 * save tries the insert again.
	 */
	private boolean newEntryBacklLblBool = false;
	private boolean newEntryBiblLblBool = false;
	private boolean newEntryAddrLblBool = false;
	/**
	 * Each tab has its own normal, bold and italic buttons in a separate ButtonGroup, so the three
	 * font styles are chosen independently.
	 */
	private JRadioButton addrBoldStyleRadioBtn = new JRadioButton ();
	private JComboBox<String> addrFontCmbBox = new JComboBox<> ();
	private JLabel addrFontLbl = new JLabel ();
	private JSpinner addrFontSizeSpinner = new JSpinner ();
	private ButtonGroup addrFontStyleBtnGroup = new ButtonGroup ();
	private JRadioButton addrItalicStyleRadioBtn = new JRadioButton ();
	private JPanel addrLabelPanel = new JPanel ();
	private JRadioButton addrNormalStyleRadioBtn = new JRadioButton ();
	private JComboBox<String> addrStandardPrinterCmbBox = new JComboBox<> ();
	private JLabel addrStandardPrinterLbl = new JLabel ();
	private JPanel addrTextFormatPnl = new JPanel ();
	private JLabel addrXPosLbl = new JLabel ();
	private JLabel addrXPosMetricLbl = new JLabel ();
	private JTextField addrXPosTxtFld = new JTextField ();
	private JLabel addrYPosLbl = new JLabel ();
	private JLabel addrYPosMetricLbl = new JLabel ();
	private JTextField addrYPosTxtFld = new JTextField ();
	private JRadioButton backBoldStyleRadioBtn = new JRadioButton ();
	private JCheckBox backDefEnabledChkBox = new JCheckBox ();

	private JComboBox<String> backFontCmbBox = new JComboBox<> ();
	private JLabel backFontLbl = new JLabel ();
	private JSpinner backFontSizeSpinner = new JSpinner ();
	private ButtonGroup backFontStyleBtnGroup = new ButtonGroup ();
	private JRadioButton backItalicStyleRadioBtn = new JRadioButton ();
	private JPanel backLabelPanel = new JPanel ();
	private JRadioButton backNormalStyleRadioBtn = new JRadioButton ();
	private JComboBox<String> backStandardPrinterCmbBox = new JComboBox<> ();
	private JLabel backStandardPrinterLbl = new JLabel ();
	private JPanel backTextFormatPnl = new JPanel ();
	private JLabel backXPosLbl = new JLabel ();
	private JLabel backXPosMetricLbl = new JLabel ();
	private JTextField backXPosTxtFld = new JTextField ();
	private JLabel backYPosLbl = new JLabel ();
	private JLabel backYPosMetricLbl = new JLabel ();
	private JTextField backYPosTxtFld = new JTextField ();
	private JPanel backOrientationPnl = new JPanel ();
	private ButtonGroup backOrientationBtnGroup = new ButtonGroup ();
	private JRadioButton backLandscapeRadioBtn = new JRadioButton ();
	private JRadioButton backPortraitRadioBtn = new JRadioButton ();
	private JPanel backSizePnl = new JPanel ();
	private JLabel backXSizeLbl = new JLabel ();
	private JLabel backXSizeMetricLbl = new JLabel ();
	private JTextField backXSizeTxtFld = new JTextField ();
	private JLabel backYSizeLbl = new JLabel ();
	private JLabel backYSizeMetricLbl = new JLabel ();
	private JTextField backYSizeTxtFld = new JTextField ();
	/**
	 * Items are added in formatOrdTab iteration order. saveData turns the selected index back into
	 * a format key with getKeyAt, so this combo must hold exactly one item per table entry, in
	 * that order.
	 */
	private JComboBox<String> backGenericFormIdCmbBox = new JComboBox<> ();
	private JLabel backGenericFormIdLbl = new JLabel ();
	private JRadioButton biblBoldStyleRadioBtn = new JRadioButton ();
	private JLabel biblCommandLbl = new JLabel ();
	/**
	 * Package-private, unlike most fields. Any non-empty text here disables the bibl font, size,
	 * style and position controls through enableBiblPrintLayout.
	 */
	JTextField biblCommandoTxtFld = new JTextField ();
	private JCheckBox biblDefEnabledChkBox = new JCheckBox ();
	private JComboBox<String> biblFontCmbBox = new JComboBox<> ();
	private JLabel biblFontLbl = new JLabel ();
	private JSpinner biblFontSizeSpinner = new JSpinner ();
	private ButtonGroup biblFontStyleBtnGroup = new ButtonGroup ();
	private JPanel biblFormatPnl = new JPanel ();
	private JRadioButton biblItalicStyleRadioBtn = new JRadioButton ();
	private JRadioButton biblNormalStyleRadioBtn = new JRadioButton ();
	private JPanel biblPanel = new JPanel ();
	private JComboBox<String> biblStandardPrinterCmbBox = new JComboBox<> ();
	private JLabel biblStandardPrinterLbl = new JLabel ();
	private JPanel biblTextFormatPnl = new JPanel ();
	private JLabel biblXPosLbl = new JLabel ();
	private JLabel biblXPosMetricLbl = new JLabel ();
	private JTextField biblXPosTxtFld = new JTextField ();
	private JLabel biblYPosLbl = new JLabel ();
	private JLabel biblYPosMetricLbl = new JLabel ();
	private JTextField biblYPosTxtFld = new JTextField ();
	/**
	 * The bibl format combo is filled and indexed the same way as the back one, in a second pass
	 * over formatOrdTab.
	 */
	private JComboBox<String> biblGenericFormIdCmbBox = new JComboBox<> ();

	private JLabel biblGenericFormIdLbl = new JLabel ();
	JButton cancelBtn = new JButton ();
	JButton okBtn = new JButton ();
	private JTabbedPane printerLabelTabbedPane = new JTabbedPane ();
	/**
	 * While this button is enabled, the frame holds unsaved edits. Listeners enable it, and a
	 * successful save or the end of initBTJ disables it again.
	 */
	JButton saveBtn = new JButton ();

	/**
	 * Constructs an <code>LabelPrinterSetupFrame</code> object.
	 */
	public LabelPrinterSetupFrame()
		throws SQLException, ConnectionException, BTJCreateFrameException {
		// The content pane holds the tabbed pane in row 0 and the OK, Cancel and Save buttons in
		// row 1. Each tab panel is built with its own GridBagLayout before being added as a tab.
		getContentPane().setLayout(new GridBagLayout());
		backLabelPanel.setLayout(new GridBagLayout());
		backStandardPrinterLbl.setLabelFor(backStandardPrinterLbl);
		GridBagConstraints constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 4, 4, 4);
		backLabelPanel.add(
			backStandardPrinterLbl,
			constraints);
		// The printer combo takes the horizontal slack in row 0 of the back tab (weightx 0.8, fill
		// HORIZONTAL) so long printer names stay readable.
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(4, 0, 4, 4);
		backLabelPanel.add(
			backStandardPrinterCmbBox,
			constraints);
		// The text format box groups font, size, X/Y position and style. The etched titled border
		// gets its title later in initTexts.
		backTextFormatPnl.setLayout(new GridBagLayout());
		backTextFormatPnl.setBorder(new TitledBorder(new EtchedBorder()));
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backTextFormatPnl.add(
			backFontLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backFontCmbBox,
			constraints);
		// A fixed 37x22 size keeps the font size spinner from being squeezed or stretched by the
		// grid.
		backFontSizeSpinner.setMinimumSize(new Dimension(37, 22));
		backFontSizeSpinner.setPreferredSize(new Dimension(37, 22));
		// With gridx and gridy left at RELATIVE, the spinner is placed from the previously added
		// component, after the font combo in row 0. Changing the add order moves it.
		constraints = new GridBagConstraints ();
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backFontSizeSpinner,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backTextFormatPnl.add(
			backXPosLbl,
			constraints);
		// The position fields are pinned to 30x20 because an empty JTextField would otherwise get
		// almost no width from GridBagLayout.
		backXPosTxtFld.setMinimumSize(new Dimension(30, 20));
		backXPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backXPosTxtFld,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backTextFormatPnl.add(
			backYPosLbl,
			constraints);
		backYPosTxtFld.setMinimumSize(new Dimension(30, 20));
		backYPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backYPosTxtFld,
			constraints);
		// The "mm" unit labels sit in column 2 with weightx 1.0, so they absorb the row's extra
		// width and the fields stay left-aligned.
		backXPosMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		backTextFormatPnl.add(
			backXPosMetricLbl,
			constraints);
		backYPosMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		backTextFormatPnl.add(
			backYPosMetricLbl,
			constraints);
		// The normal-style button uses relative placement like the spinner, while bold and italic
		// go explicitly into column 4 of rows 1 and 2.
		backFontStyleBtnGroup.add(backNormalStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 0, 4, 4);
		backTextFormatPnl.add(
			backNormalStyleRadioBtn,
			constraints);
		backFontStyleBtnGroup.add(backBoldStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backBoldStyleRadioBtn,
			constraints);
		backFontStyleBtnGroup.add(backItalicStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backTextFormatPnl.add(
			backItalicStyleRadioBtn,
			constraints);
		// gridy is left RELATIVE, so the text format box lands in the row below the printer combo
		// purely because of the add order.
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		backLabelPanel.add(
			backTextFormatPnl,
			constraints);
		// The pre-selected checkbox takes weighty 1.0, so spare vertical space in the back tab
		// goes to its row rather than to the panels.
		constraints = new GridBagConstraints ();
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 4, 4, 4);
		backLabelPanel.add(
			backDefEnabledChkBox,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backLabelPanel.add(
			backGenericFormIdLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(0, 0, 4, 4);
		backLabelPanel.add(
			backGenericFormIdCmbBox,
			constraints);
		// The orientation box holds landscape and portrait buttons in one ButtonGroup. Choosing
		// between them also enables or disables the size panel.
		backOrientationPnl.setLayout(new GridBagLayout());
		backOrientationPnl.setBorder(new TitledBorder(new EtchedBorder()));
		backOrientationBtnGroup.add(backLandscapeRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backOrientationPnl.add(
			backLandscapeRadioBtn,
			constraints);
		backOrientationBtnGroup.add(backPortraitRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 3;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backOrientationPnl.add(
			backPortraitRadioBtn,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		backLabelPanel.add(
			backOrientationPnl,
			constraints);
		// The label size box holds X and Y sizes in mm. It is editable only while landscape is
		// selected, through backSizePnl_setEnabled.
		backSizePnl.setLayout(new GridBagLayout());
		backSizePnl.setBorder(new TitledBorder(new EtchedBorder()));
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backSizePnl.add(
			backXSizeLbl,
			constraints);
		backXSizeTxtFld.setMinimumSize(new Dimension(30, 20));
		backXSizeTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backSizePnl.add(
			backXSizeTxtFld,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		backSizePnl.add(
			backYSizeLbl,
			constraints);
		backYSizeTxtFld.setMinimumSize(new Dimension(30, 20));
		backYSizeTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		backSizePnl.add(
			backYSizeTxtFld,
			constraints);
		backXSizeMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		backSizePnl.add(
			backXSizeMetricLbl,
			constraints);
		backYSizeMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		backSizePnl.add(
			backYSizeMetricLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		backLabelPanel.add(
			backSizePnl,
			constraints);
		// Tab titles start empty; initTexts sets them by index, so tabs must be added in the order
		// of the TAB constants.
		printerLabelTabbedPane.addTab(
			"",
			backLabelPanel);
		// The bibl tab mirrors the back tab, without orientation and size. It adds a printer
		// command box whose content disables the layout controls.
		biblPanel.setLayout(new GridBagLayout());
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 4, 4, 4);
		biblPanel.add(
			biblStandardPrinterLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(4, 0, 4, 4);
		biblPanel.add(
			biblStandardPrinterCmbBox,
			constraints);
		biblTextFormatPnl.setLayout(new GridBagLayout());
		biblTextFormatPnl.setBorder(new TitledBorder(new EtchedBorder()));
		constraints = new GridBagConstraints ();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblTextFormatPnl.add(
			biblFontLbl,
			constraints);
		// Bibl style buttons are added italic, bold, normal, but each has explicit grid cells
		// (column 4, rows 2, 1 and 0), so the add order does not affect their position.
		biblFontLbl.getAccessibleContext().setAccessibleName("");
		constraints = new GridBagConstraints ();
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblFontCmbBox,
			constraints);
		biblFontSizeSpinner.setMinimumSize(new Dimension(37, 22));
		biblFontSizeSpinner.setPreferredSize(new Dimension(37, 22));
		constraints = new GridBagConstraints ();
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblFontSizeSpinner,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblTextFormatPnl.add(
			biblXPosLbl,
			constraints);
		biblXPosTxtFld.setMinimumSize(new Dimension(30, 20));
		biblXPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblXPosTxtFld,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblTextFormatPnl.add(
			biblYPosLbl,
			constraints);
		biblYPosTxtFld.setMinimumSize(new Dimension(30, 20));
		biblYPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblYPosTxtFld,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		biblTextFormatPnl.add(
			biblXPosMetricLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		biblTextFormatPnl.add(
			biblYPosMetricLbl,
			constraints);
		biblFontStyleBtnGroup.add(biblItalicStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblItalicStyleRadioBtn,
			constraints);
		biblFontStyleBtnGroup.add(biblBoldStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblTextFormatPnl.add(
			biblBoldStyleRadioBtn,
			constraints);
		biblFontStyleBtnGroup.add(biblNormalStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 0, 4, 4);
		biblTextFormatPnl.add(
			biblNormalStyleRadioBtn,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		biblPanel.add(
			biblTextFormatPnl,
			constraints);
		biblFormatPnl.setLayout(new GridBagLayout());
		biblFormatPnl.setBorder(new TitledBorder(new EtchedBorder()));
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblFormatPnl.add(
			biblCommandLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(4, 0, 4, 4);
		biblFormatPnl.add(
			biblCommandoTxtFld,
			constraints);
		// The command box sits at row 4 with weighty 1.0 and NORTH anchor, so it stays at the top
		// of its cell and takes the leftover height of the bibl tab.
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 1.0;
		biblPanel.add(
			biblFormatPnl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblPanel.add(
			biblDefEnabledChkBox,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		biblPanel.add(
			biblGenericFormIdLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(0, 0, 4, 4);
		biblPanel.add(
			biblGenericFormIdCmbBox,
			constraints);
		printerLabelTabbedPane.addTab(
			"",
			biblPanel);
		// The address tab has only printer, font, size, position and style; there is no
		// pre-selected checkbox, format combo, orientation or size box.
		addrLabelPanel.setLayout(new GridBagLayout());
		addrStandardPrinterLbl.setLabelFor(addrStandardPrinterLbl);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 4, 4, 4);
		addrLabelPanel.add(
			addrStandardPrinterLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(4, 0, 4, 4);
		addrLabelPanel.add(
			addrStandardPrinterCmbBox,
			constraints);
		addrTextFormatPnl.setLayout(new GridBagLayout());
		addrTextFormatPnl.setBorder(new TitledBorder(new EtchedBorder()));
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		addrTextFormatPnl.add(
			addrFontLbl,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.8;
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrFontCmbBox,
			constraints);
		addrFontSizeSpinner.setMinimumSize(new Dimension(37, 22));
		addrFontSizeSpinner.setPreferredSize(new Dimension(37, 22));
		constraints = new GridBagConstraints ();
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrFontSizeSpinner,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		addrTextFormatPnl.add(
			addrXPosLbl,
			constraints);
		addrXPosTxtFld.setMinimumSize(new Dimension(30, 20));
		addrXPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrXPosTxtFld,
			constraints);
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 4, 4);
		addrTextFormatPnl.add(
			addrYPosLbl,
			constraints);
		addrYPosTxtFld.setMinimumSize(new Dimension(30, 20));
		addrYPosTxtFld.setPreferredSize(new Dimension(30, 20));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrYPosTxtFld,
			constraints);
		addrXPosMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		addrTextFormatPnl.add(
			addrXPosMetricLbl,
			constraints);
		addrYPosMetricLbl.setFocusable(false);
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 4);
		addrTextFormatPnl.add(
			addrYPosMetricLbl,
			constraints);
		addrFontStyleBtnGroup.add(addrNormalStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(4, 0, 4, 4);
		addrTextFormatPnl.add(
			addrNormalStyleRadioBtn,
			constraints);
		addrFontStyleBtnGroup.add(addrBoldStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrBoldStyleRadioBtn,
			constraints);
		addrFontStyleBtnGroup.add(addrItalicStyleRadioBtn);
		constraints = new GridBagConstraints ();
		constraints.gridx = 4;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 4, 4);
		addrTextFormatPnl.add(
			addrItalicStyleRadioBtn,
			constraints);
		// Here the text format box carries weighty 1.0 itself, since it is the last row of the
		// address tab.
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 1.0;
		addrLabelPanel.add(
			addrTextFormatPnl,
			constraints);
		printerLabelTabbedPane.addTab(
			"",
			addrLabelPanel);
		// The tabbed pane spans all three button columns and fills in both directions, so resizing
		// the frame resizes the tabs.
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(4, 4, 0, 4);
		getContentPane().add(
			printerLabelTabbedPane,
			constraints);
		// The three buttons are fixed at 80x23. OK's weightx of 1.0 with EAST anchor takes the
		// row's slack, pushing all three buttons to the right edge.
		okBtn.setMaximumSize(new Dimension(80, 23));
		okBtn.setMinimumSize(new Dimension(80, 23));
		okBtn.setPreferredSize(new Dimension(80, 23));
		constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(4, 4, 4, 0);
		getContentPane().add(
			okBtn,
			constraints);
		cancelBtn.setMaximumSize(new Dimension(80, 23));
		cancelBtn.setMinimumSize(new Dimension(80, 23));
		cancelBtn.setPreferredSize(new Dimension(80, 23));
		constraints = new GridBagConstraints ();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(4, 4, 4, 0);
		getContentPane().add(
			cancelBtn,
			constraints);
		saveBtn.setMaximumSize(new Dimension(80, 23));
		saveBtn.setMinimumSize(new Dimension(80, 23));
		saveBtn.setPreferredSize(new Dimension(80, 23));
		constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(
			saveBtn,
			constraints);
		// Add actionListener to components
		NewActionListener actionListener = new NewActionListener ();

		// One listener instance serves all buttons, combos, radio buttons and checkboxes;
		// NewActionListener tells them apart by comparing the event source.
		okBtn.addActionListener(actionListener);
		cancelBtn.addActionListener(actionListener);
		saveBtn.addActionListener(actionListener);
		// Listeners are registered before initBTJ fills and selects items, so those programmatic
		// changes also fire actions and enable saveBtn. initBTJ disables it again at the end for
		// that reason.
		biblStandardPrinterCmbBox.addActionListener(actionListener);
		biblFontCmbBox.addActionListener(actionListener);
		biblBoldStyleRadioBtn.addActionListener(actionListener);
		biblNormalStyleRadioBtn.addActionListener(actionListener);
		biblDefEnabledChkBox.addActionListener(actionListener);
		biblFontCmbBox.addActionListener(actionListener);
		biblItalicStyleRadioBtn.addActionListener(actionListener);
		biblGenericFormIdCmbBox.addActionListener(actionListener);

		backBoldStyleRadioBtn.addActionListener(actionListener);
		backNormalStyleRadioBtn.addActionListener(actionListener);
		backItalicStyleRadioBtn.addActionListener(actionListener);
		backDefEnabledChkBox.addActionListener(actionListener);
		backStandardPrinterCmbBox.addActionListener(actionListener);
		backFontCmbBox.addActionListener(actionListener);
		backLandscapeRadioBtn.addActionListener(actionListener);
		backPortraitRadioBtn.addActionListener(actionListener);
		backGenericFormIdCmbBox.addActionListener(actionListener);

		addrBoldStyleRadioBtn.addActionListener(actionListener);
		addrNormalStyleRadioBtn.addActionListener(actionListener);
		addrItalicStyleRadioBtn.addActionListener(actionListener);		
		addrStandardPrinterCmbBox.addActionListener(actionListener);
		addrFontCmbBox.addActionListener(actionListener);

		// The position, size and command fields mark the frame dirty on key release. Only the
		// command field also toggles the bibl layout controls.
		biblCommandoTxtFld.addKeyListener(new TextListener());
		biblXPosTxtFld.addKeyListener(new TextListener());
		biblYPosTxtFld.addKeyListener(new TextListener());

		backXPosTxtFld.addKeyListener(new TextListener());
		backYPosTxtFld.addKeyListener(new TextListener());
		backXSizeTxtFld.addKeyListener(new TextListener());
		backYSizeTxtFld.addKeyListener(new TextListener());

		addrXPosTxtFld.addKeyListener(new TextListener());
		addrYPosTxtFld.addKeyListener(new TextListener());
		
		// Spinner changes, including setValue calls made while loading stored rows, enable saveBtn
		// before initBTJ resets it.
		biblFontSizeSpinner.addChangeListener(new NewChangeListener ());
		backFontSizeSpinner.addChangeListener(new NewChangeListener ());
		addrFontSizeSpinner.addChangeListener(new NewChangeListener ());
				
		// pack runs after initBTJ so the preferred size accounts for the filled printer, font and
		// format combos.
		initBTJ();
		pack();
	}
	/**
	 * Completes the <code>LabelPrinterSetupFrame</code> initialization.
	 */
	public void initBTJ () 
		throws SQLException, ConnectionException, BTJCreateFrameException {
		// The base frame's initialisation runs before any lists are filled or the database is
		// used.
		super.initBTJ();
		// Used as the fallback selection when no stored printer, or no matching one, is found. The
		// initialize methods select its name when a default printer is configured.
		PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService ();
		// Each print service name is added, in the same order, to all three printer combos and to
		// availablePrinters, which printerExists searches when validating stored names.
		PrintService[] pservs = PrinterJob.lookupPrintServices();
		for (int i = 0; i < pservs.length; i++) {
			String name = pservs[i].getName ();
			backStandardPrinterCmbBox.addItem(name);
			biblStandardPrinterCmbBox.addItem(name);
			addrStandardPrinterCmbBox.addItem(name);
			availablePrinters.add(name);
		}
		// Font family names fill all three font combos. A stored font missing from this list
		// leaves the selection unchanged, because setSelectedItem on a non-editable JComboBox
		// ignores items not in its list.
		String []fntAvlAry= GraphicsEnvironment. getLocalGraphicsEnvironment(). getAvailableFontFamilyNames();
		for (int i = 0; i < fntAvlAry.length; i++) {
			backFontCmbBox.addItem(fntAvlAry[i]);
			biblFontCmbBox.addItem(fntAvlAry[i]);			
			addrFontCmbBox.addItem(fntAvlAry[i]);
		}
		// dbConn must be assigned before PrinterParam is built and before any commit or rollback
		// in the save, OK and Cancel paths.
		dbConn = new DBConn (this);
		printerParamDb = new PrinterParam (dbConn);
		// Each spinner gets its own model so the font sizes stay independent
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel (8, 0, 72, 2);
		backFontSizeSpinner.setModel(spinnerModel);
		biblFontSizeSpinner.setModel(new SpinnerNumberModel (8, 0, 72, 2));
		addrFontSizeSpinner.setModel(new SpinnerNumberModel (8, 0, 72, 2));
		// Back combo entries are format descriptions. A format whose caGenericFormIdInt is 20
		// becomes the initial selection; if none matches, the first added item stays selected.
		formatOrdTab = GlobalInfo.getAllFormats ();
		Iterator<CaFormCon> it = formatOrdTab.getValues();
		while (it.hasNext()) {
			CaFormCon caFormCon = it.next();
			backGenericFormIdCmbBox.addItem(caFormCon.descrStr);
			if (defaultBackGenericFormId.equals(caFormCon.caGenericFormIdInt)) {
				backGenericFormIdCmbBox.setSelectedItem(caFormCon.descrStr);
			}
		}
		// A second pass over the same table fills the bibl combo so both combos share the
		// index-to-key mapping, with id 6 as the initial choice.
		Iterator<CaFormCon> it1 = formatOrdTab.getValues();
		while (it1.hasNext()) {
			CaFormCon caFormCon = it1.next();
			biblGenericFormIdCmbBox.addItem(caFormCon.descrStr);
			if (defaultBiblGenericFormId.equals(caFormCon.caGenericFormIdInt)) {
				biblGenericFormIdCmbBox.setSelectedItem(caFormCon.descrStr);
			}
		}
		try {
			// Type 1 is the back label row for the logged-in user. A thrown SQLException is taken
			// to mean there is no stored row, so the tab gets defaults and saveData will insert.
			PrinterParamCon paramCon = printerParamDb.getPrinterParam(1, GlobalInfo.getUserId());
			initializeBackLabel(paramCon, defaultPrintService);
		} catch (SQLException e) {
			newEntryBacklLblBool = true;
			initializeBackLabel(null, defaultPrintService);
		}
		try {
			// Type 2 is the bibl label row, handled the same way as the back label.
			PrinterParamCon paramCon = printerParamDb.getPrinterParam(2, GlobalInfo.getUserId());
			initializeBiblLabel(paramCon, defaultPrintService);
		} catch (SQLException e) {
			newEntryBiblLblBool = true;
			initializeBiblLabel(null, defaultPrintService);
		}
		try {
			// Type 3 is the address label row, handled the same way.
			PrinterParamCon paramCon = printerParamDb.getPrinterParam(
				3, GlobalInfo.getUserId());
			initializeAddrLabel(paramCon, defaultPrintService);
		} catch (SQLException e) {
			newEntryAddrLblBool = true;
			initializeAddrLabel(null, defaultPrintService);
		}
		// All programmatic selections above have fired listeners that enabled saveBtn. Disabling
		// it here makes a freshly opened frame count as unchanged.
		saveBtn.setEnabled(false);
		setCloseBtn (okBtn);
		setCancelBtn (cancelBtn);
		setSaveBtn (saveBtn);
	}
	/**
	 * Sets every visible text from resource keys through getString. setTitleAt needs the three
	 * tabs to exist already, or it throws IndexOutOfBoundsException.
	 */
	public void initTexts() {
		// Back label
		((TitledBorder)backTextFormatPnl.getBorder()).setTitle(getString("lbl_text_format"));
		printerLabelTabbedPane.setTitleAt(BACK_LBL_TAB, getString("lbl_back_printer"));
		backStandardPrinterLbl.setText(getString("lbl_standard_printer"));
		backFontLbl.setText(getString("lbl_font"));
		backXPosLbl.setText(getString("lbl_x_position"));
		backYPosLbl.setText(getString("lbl_y_position"));
		// The position and size fields are in millimetres; the same unit key is reused for all
		// metric labels.
		backXPosMetricLbl.setText(getString("lbl_metric_mm"));
		backYPosMetricLbl.setText(getString("lbl_metric_mm"));
		backNormalStyleRadioBtn.setText(getString("lbl_font_normal"));
		backBoldStyleRadioBtn.setText(getString("lbl_font_bold"));
		backItalicStyleRadioBtn.setText(getString("lbl_font_italic"));
		backDefEnabledChkBox.setText(getString("lbl_pre_selected"));
		((TitledBorder)backOrientationPnl.getBorder()).setTitle(getString("lbl_orientation"));
		backLandscapeRadioBtn.setText(getString("lbl_landscape_mode"));
		backPortraitRadioBtn.setText(getString("lbl_portrait_mode"));
		((TitledBorder)backSizePnl.getBorder()).setTitle(getString("lbl_label_size"));
		backXSizeLbl.setText(getString("lbl_x_size"));
		backXSizeMetricLbl.setText(getString("lbl_metric_mm"));
		backYSizeLbl.setText(getString("lbl_y_size"));
		backYSizeMetricLbl.setText(getString("lbl_metric_mm"));
		backGenericFormIdLbl.setText(getString("lbl_print_format"));
		// Bibl label
		((TitledBorder)biblTextFormatPnl.getBorder()).setTitle(getString("lbl_text_format"));
		// The bibl tab reuses the shared keys and adds its own title and command box texts.
		printerLabelTabbedPane.setTitleAt(BIBL_LBL_TAB, getString("lbl_bibl_printer"));
		biblStandardPrinterLbl.setText(getString("lbl_standard_printer"));
		biblFontLbl.setText(getString("lbl_font"));
		biblXPosLbl.setText(getString("lbl_x_position"));
		biblYPosLbl.setText(getString("lbl_y_position"));
		biblXPosMetricLbl.setText(getString("lbl_metric_mm"));
		biblYPosMetricLbl.setText(getString("lbl_metric_mm"));
		biblItalicStyleRadioBtn.setText(getString("lbl_font_italic"));
		biblNormalStyleRadioBtn.setText(getString("lbl_font_normal"));
		biblBoldStyleRadioBtn.setText(getString("lbl_font_bold"));
		((TitledBorder)biblFormatPnl.getBorder()).setTitle(getString("lbl_printer_commando_title"));
		biblCommandLbl.setText(getString("lbl_printer_command"));
		biblDefEnabledChkBox.setText(getString("lbl_pre_selected"));
		biblGenericFormIdLbl.setText(getString("lbl_print_format"));
		// Address label
		((TitledBorder)addrTextFormatPnl.getBorder()).setTitle(getString("lbl_text_format"));
		// The address tab has no checkbox, format, orientation or size texts to set.
		printerLabelTabbedPane.setTitleAt(ADDR_LBL_TAB, getString("lbl_addr_printer"));
		addrStandardPrinterLbl.setText(getString("lbl_standard_printer"));
		addrFontLbl.setText(getString("lbl_font"));
		addrXPosLbl.setText(getString("lbl_x_position"));
		addrYPosLbl.setText(getString("lbl_y_position"));
		addrXPosMetricLbl.setText(getString("lbl_metric_mm"));
		addrYPosMetricLbl.setText(getString("lbl_metric_mm"));
		addrNormalStyleRadioBtn.setText(getString("lbl_font_normal"));
		addrBoldStyleRadioBtn.setText(getString("lbl_font_bold"));
		addrItalicStyleRadioBtn.setText(getString("lbl_font_italic"));
		// okBtn
		okBtn.setText(getString("btn_ok"));				
		// cancelBtn
		cancelBtn.setText(getString("btn_cancel"));
		// saveBtn
		saveBtn.setText(getString("btn_save"));
	}
	/**
	 * Initialize back label.
	 * 
	 * @param backPrinterParamCon The back label.
	 * @param defaultPrinter The default printer to be used if 
	 *    the back label printer is not in the print server.
	 */
	private void initializeBackLabel (
		PrinterParamCon backPrinterParamCon, 
		PrintService defaultPrinter) {

		// A null row means nothing was stored, so the else branch applies defaults instead of
		// stored values.
		if (backPrinterParamCon != null) {
			// Check if the specified printer is available in the local print server
			if (printerExists (backPrinterParamCon.getPrinterName())) {
				// The stored name is kept only if a local print service with the same name,
				// ignoring case, exists.
				backStandardPrinterCmbBox.setSelectedItem(
					backPrinterParamCon.getPrinterName ());
			} else {
				// The stored printer is not installed here, so the workstation's default printer
				// is selected instead.
				selectPrinter(backStandardPrinterCmbBox, defaultPrinter);
			}
			// A null or empty stored font leaves the combo on its current selection, which is the
			// first font family added in initBTJ.
			if (backPrinterParamCon.getFont() != null && backPrinterParamCon.getFont().compareTo("") != 0) {
				backFontCmbBox.setSelectedItem(backPrinterParamCon.getFont());
			}
			// A null size leaves the spinner at its initial value of 8.
			if (backPrinterParamCon.getFontSize() != null) {
				backFontSizeSpinner.setValue(backPrinterParamCon.getFontSize());
			}
			// Null positions are shown as "0" so that saveData can always parse the field as an
			// integer.
			backXPosTxtFld.setText(backPrinterParamCon.getXpos () == null ? "0" : 
				backPrinterParamCon.getXpos().toString());
			backYPosTxtFld.setText(backPrinterParamCon.getYpos () == null ? "0" : 
				backPrinterParamCon.getYpos().toString());

			backDefEnabledChkBox.setSelected(backPrinterParamCon.isEnableDefault());

			// Style codes are 0 normal, 1 bold and 2 italic, the same codes saveData writes. Any
			// other code selects no button, and saveData's final else then writes 2.
			switch (backPrinterParamCon.getFontStyle ()) {
				case 0:
					backNormalStyleRadioBtn.setSelected(true);
					break;
				case 1:
					backBoldStyleRadioBtn.setSelected(true);
					break;
				case 2:
					backItalicStyleRadioBtn.setSelected(true);
					break;
				default:
					break;
			}
			// Initialize generic form id
			Iterator<CaFormCon> it = formatOrdTab.getValues();
			while (it.hasNext()) {
				CaFormCon caFormCon = it.next ();
				if (backPrinterParamCon.getGenericFormId().equals(caFormCon.caGenericFormIdInt)) {
					backGenericFormIdCmbBox.setSelectedItem(caFormCon.descrStr);
				}
			}
			// Initialize orientation: 0 is landscape, 1 is portrait
			switch (backPrinterParamCon.getOrientation ()) {
				case 0:
					backLandscapeRadioBtn.setSelected (true);
					// Landscape (0) enables the size fields and portrait (1) disables them,
					// matching what the orientation buttons do in NewActionListener.
					backSizePnl_setEnabled(true);
					break;
				case 1:
					backPortraitRadioBtn.setSelected (true);
					backSizePnl_setEnabled(false);
					break;
				default:
					break;				
			}
			// Sizes are filled even in portrait, when the fields are disabled, because saveData
			// always parses them.
			backXSizeTxtFld.setText(backPrinterParamCon.getXSize() == null ? "0" : backPrinterParamCon.getXSize ().toString());
			backYSizeTxtFld.setText(backPrinterParamCon.getYSize() == null ? "0" : backPrinterParamCon.getYSize ().toString());
		} else {
			// Defaults are: default printer, zero position, normal style, portrait with size
			// disabled, zero size. Font, size 8 and format 20 stay as set in initBTJ.
			selectPrinter(backStandardPrinterCmbBox, defaultPrinter);
			backXPosTxtFld.setText("0");
			backYPosTxtFld.setText("0");
			backNormalStyleRadioBtn.setSelected(true);
			backPortraitRadioBtn.setSelected(true);
			backSizePnl_setEnabled(false);
			backXSizeTxtFld.setText("0");
			backYSizeTxtFld.setText("0");
		}
	}
	/**
	 * Initialize bibl label.
	 * 
	 * @param biblPrinterParamCon The bibl label.
	 * @param defaultPrinter The default printer to be used if 
	 *    the bibl label printer is not in the print server.
	 */
	private void initializeBiblLabel (
		PrinterParamCon biblPrinterParamCon, 
		PrintService defaultPrinter) {
		// The same loading steps as the back label, plus the printer command; orientation and size
		// do not apply here.
		if (biblPrinterParamCon != null) {
			// Check if the specified printer is available in the local print server
			if (printerExists (biblPrinterParamCon.getPrinterName())) {
				biblStandardPrinterCmbBox.setSelectedItem(
					biblPrinterParamCon.getPrinterName ());
			} else {
				selectPrinter(biblStandardPrinterCmbBox, defaultPrinter);
			}
			if (biblPrinterParamCon.getFont() != null && biblPrinterParamCon.getFont().compareTo("") != 0) {
				biblFontCmbBox.setSelectedItem(biblPrinterParamCon.getFont());
			}
			if (biblPrinterParamCon.getFontSize() != null) {
				biblFontSizeSpinner.setValue(biblPrinterParamCon.getFontSize());
			}
			biblXPosTxtFld.setText(biblPrinterParamCon.getXpos () == null ? "0" : 
				biblPrinterParamCon.getXpos().toString());
			biblYPosTxtFld.setText(biblPrinterParamCon.getYpos () == null ? "0" : 
				biblPrinterParamCon.getYpos().toString());
			// A non-empty command disables the font, size, style and position controls, matching
			// what TextListener does when the user types one.
			biblCommandoTxtFld.setText(biblPrinterParamCon.getEscSeq());
			if (biblPrinterParamCon.getEscSeq().length() > 0) {
				enableBiblPrintLayout(false);
			}
			biblDefEnabledChkBox.setSelected(biblPrinterParamCon.isEnableDefault());
			switch (biblPrinterParamCon.getFontStyle ()) {
				case 0:
					biblNormalStyleRadioBtn.setSelected(true);
					break;
				case 1:
					biblBoldStyleRadioBtn.setSelected(true);
					break;
				case 2:
					biblItalicStyleRadioBtn.setSelected(true);
					break;
				default:
					break;
			}
			// Initialize generic form id
			Iterator<CaFormCon> it = formatOrdTab.getValues();
			while (it.hasNext()) {
				CaFormCon caFormCon = it.next ();
				if (biblPrinterParamCon.getGenericFormId().equals(caFormCon.caGenericFormIdInt)) {
					biblGenericFormIdCmbBox.setSelectedItem(caFormCon.descrStr);
				}
			}
		} else {
			// Without a stored row, the command stays empty, so the layout controls remain
			// enabled.
			selectPrinter(biblStandardPrinterCmbBox, defaultPrinter);
			biblXPosTxtFld.setText("0");
			biblYPosTxtFld.setText("0");
			biblNormalStyleRadioBtn.setSelected(true);
		}
	}
	/**
	 * Initialize address label.
	 * 
	 * @param addrPrinterParamCon The address label.
	 * @param defaultPrinter The default printer to be used if 
	 *    the address label printer is not in the print server.
	 */
	private void initializeAddrLabel (
		PrinterParamCon addrPrinterParamCon, 
		PrintService defaultPrinter) {
		// Only printer, font, size, position and style are loaded; the address row's format id is
		// fixed at save time.
		if (addrPrinterParamCon != null) {
			// Check if the specified printer is available in the local print server
			if (printerExists (addrPrinterParamCon.getPrinterName())) {
				addrStandardPrinterCmbBox.setSelectedItem(
					addrPrinterParamCon.getPrinterName ());
			} else {
				selectPrinter(addrStandardPrinterCmbBox, defaultPrinter);
			}
			if (addrPrinterParamCon.getFont() != null && addrPrinterParamCon.getFont().compareTo("") != 0) {
				addrFontCmbBox.setSelectedItem(addrPrinterParamCon.getFont());
			}
			if (addrPrinterParamCon.getFontSize() != null) {
				addrFontSizeSpinner.setValue(addrPrinterParamCon.getFontSize());
			}
			addrXPosTxtFld.setText(addrPrinterParamCon.getXpos () == null ? "0" : 
				addrPrinterParamCon.getXpos().toString());
			addrYPosTxtFld.setText(addrPrinterParamCon.getYpos () == null ? "0" : 
				addrPrinterParamCon.getYpos().toString());
			switch (addrPrinterParamCon.getFontStyle ()) {
				case 0:
					addrNormalStyleRadioBtn.setSelected(true);
					break;
				case 1:
					addrBoldStyleRadioBtn.setSelected(true);
					break;
				case 2:
					addrItalicStyleRadioBtn.setSelected(true);
					break;
				default:
					break;
			}
		} else {
			selectPrinter(addrStandardPrinterCmbBox, defaultPrinter);
			addrXPosTxtFld.setText("0");
			addrYPosTxtFld.setText("0");
			addrNormalStyleRadioBtn.setSelected(true);
		}
	}
	/**
	 * Toggles the bibl font, size, style and position controls together. Disabled fields still
	 * hold their text, and saveData still parses the positions, so they must stay numeric.
	 */
	void enableBiblPrintLayout (boolean enableBool) {
		biblFontCmbBox.setEnabled(enableBool);
		biblFontSizeSpinner.setEnabled(enableBool);
		biblNormalStyleRadioBtn.setEnabled(enableBool);
		biblBoldStyleRadioBtn.setEnabled(enableBool);
		biblItalicStyleRadioBtn.setEnabled(enableBool);
		biblXPosTxtFld.setEnabled(enableBool);
		biblYPosTxtFld.setEnabled(enableBool);
	}
	/**
	 * Tells whether a printer name exists in the provided local print server 
	 * @return <code>boolean</code><br> 
	 *	 <code>true</code> if printer name exist <br>
	 *	 <code>false</code> if printer name do not exist
	 * @param name The name of the printer.
	 */
	private boolean printerExists (String name) {			
		// Linear, case-insensitive search of the names collected in initBTJ; for example, a stored
		// "label1" matches an installed "LABEL1".
		for (int i = 0; i < availablePrinters.size();i++) {
			String printerName = availablePrinters.elementAt(i);
			if (printerName.compareToIgnoreCase(name) == 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Selects the printer's name, or keeps the current selection when there is no printer.
	 */
	private void selectPrinter (JComboBox<String> cmbBox, PrintService printer) {
		// The lookup returns null when no default printer is configured. The combo then keeps its
		// current item, which is the first service added, or nothing if none exist.
		if (printer != null) {
			cmbBox.setSelectedItem(printer.getName());
		}
	}
	/**
	 * Saves the label printer parameters and tells whether the number fields could be read.
	 */
	private boolean saveDataChecked () {
		// saveData parses the number fields with new Integer, which throws NumberFormatException
		// for text such as "" or "1.5". The dialog shows the error and false tells the caller to
		// skip the commit.
		try {
			// The three rows are written in order, so a bad bibl or address number is found only
			// after the back row's statement has run in the open transaction. The skipped commit
			// leaves that change pending.
			saveData();
			return true;
		} catch (NumberFormatException e) {
			displayExceptionDlg(e);
			return false;
		}
	}
	/**
	 * Saves the label printer parameters.
	 */
	private void saveData () {
		// Each label is built into a PrinterParamCon and written before the next one is read, in
		// the order back, bibl, address.
		PrinterParamCon printerParam = new PrinterParamCon ();
		/**
		 * back label
		 */
		printerParam.setPrinterTypeID(1);
		// The user id ties the row to the logged-in user, the same key used when loading in
		// initBTJ.
		printerParam.setUserID(GlobalInfo.getUserId());
		printerParam.setPrinterName((String)backStandardPrinterCmbBox.getSelectedItem());
		printerParam.setFont((String)backFontCmbBox.getSelectedItem()); 
		// The spinner model was built from ints, so its value is an Integer.
		printerParam.setFontSize((Integer)backFontSizeSpinner.getValue());
		// Accepts optional signs such as "-3", but throws on blanks or decimals, which aborts the
		// rest of saveData.
		printerParam.setXpos(new Integer(backXPosTxtFld.getText()));
		printerParam.setYpos(new Integer(backYPosTxtFld.getText()));
		printerParam.setEnableDefault(backDefEnabledChkBox.isSelected());
		// Maps the selected button to style codes 0, 1 and 2; when neither normal nor bold is
		// selected, italic's code 2 is written.
		if (backNormalStyleRadioBtn.isSelected()) {
			printerParam.setFontStyle(0);
		} else if (backBoldStyleRadioBtn.isSelected()) {
			printerParam.setFontStyle(1);
		} else {
			printerParam.setFontStyle(2);
		}
		// The selected index maps to the format key because both combos were filled in
		// formatOrdTab order.
		printerParam.setGenericFormId(formatOrdTab.getKeyAt(backGenericFormIdCmbBox.getSelectedIndex()));
		
		// Portrait is written as 1 and anything else as 0, the codes initializeBackLabel reads
		// back.
		if (backPortraitRadioBtn.isSelected()) {
			printerParam.setOrientation(1);
		} else {
			printerParam.setOrientation(0);
		}
		// Sizes are parsed and saved even in portrait, when the fields are disabled.
		printerParam.setXSize(new Integer(backXSizeTxtFld.getText()));
		printerParam.setYSize(new Integer(backYSizeTxtFld.getText()));		
		try {
			// Update when the row was loaded, insert when loading failed. An SQL error is shown
			// and saving continues with the next label.
			if (newEntryBacklLblBool == false) {
				printerParamDb.updatePrinterParam(printerParam);
			} else {
				printerParamDb.insertPrinterParam(printerParam);
				newEntryBacklLblBool = false;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		/**
		 * bibl label
		 */	
		PrinterParamCon biblPrinterParam = new PrinterParamCon ();
		biblPrinterParam.setPrinterTypeID(2);
		biblPrinterParam.setUserID(GlobalInfo.getUserId());
		biblPrinterParam.setPrinterName((String)biblStandardPrinterCmbBox.getSelectedItem());
		biblPrinterParam.setFont((String)biblFontCmbBox.getSelectedItem()); 
		biblPrinterParam.setFontSize((Integer)biblFontSizeSpinner.getValue());
		biblPrinterParam.setXpos(new Integer(biblXPosTxtFld.getText()));
		biblPrinterParam.setYpos(new Integer(biblYPosTxtFld.getText()));
		// The command is saved along with the layout values, which are still parsed even when
		// disabled by a non-empty command.
		biblPrinterParam.setEscSeq(biblCommandoTxtFld.getText());
		biblPrinterParam.setEnableDefault(biblDefEnabledChkBox.isSelected());
		if (biblNormalStyleRadioBtn.isSelected()) {
			biblPrinterParam.setFontStyle(0);
		} else if (biblBoldStyleRadioBtn.isSelected()) {
			biblPrinterParam.setFontStyle(1);
		} else {
			biblPrinterParam.setFontStyle(2);
		}
		biblPrinterParam.setGenericFormId(formatOrdTab.getKeyAt(biblGenericFormIdCmbBox.getSelectedIndex()));
		try {
			if (newEntryBiblLblBool == false) {
				printerParamDb.updatePrinterParam(biblPrinterParam);
			} else {
				printerParamDb.insertPrinterParam(biblPrinterParam);
				newEntryBiblLblBool = false;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		/**
		 * address label
		 */
		printerParam = new PrinterParamCon ();
		printerParam.setPrinterTypeID(3);
		printerParam.setUserID(GlobalInfo.getUserId());
		printerParam.setPrinterName((String)addrStandardPrinterCmbBox.getSelectedItem());
		printerParam.setFont((String)addrFontCmbBox.getSelectedItem()); 
		printerParam.setFontSize((Integer)addrFontSizeSpinner.getValue());
		printerParam.setXpos(new Integer(addrXPosTxtFld.getText()));
		printerParam.setYpos(new Integer(addrYPosTxtFld.getText()));
		if (addrNormalStyleRadioBtn.isSelected()) {
			printerParam.setFontStyle(0);
		} else if (addrBoldStyleRadioBtn.isSelected()) {
			printerParam.setFontStyle(1);
		} else {
			printerParam.setFontStyle(2);
		}
		// The address label always gets generic form id 1, since its tab offers no format choice.
		printerParam.setGenericFormId(defaultAddrGenericFormId);
		try {
			// Same update-or-insert rule, using the address label's own flag.
			if (newEntryAddrLblBool == false) {
				printerParamDb.updatePrinterParam(printerParam);
			} else {
				printerParamDb.insertPrinterParam(printerParam);
				newEntryAddrLblBool = false;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	/**
     * Checks if this frame can be closed.
     * Saves any unsaved data if necessary.
     *
     * @return if the frame should be closed
     */
	public boolean canClose() {
		// Unsaved edits exist only while saveBtn is enabled. Answer 0 saves and commits, answer 2
		// keeps the frame open, and any other answer closes without saving.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == 0) {
				// A bad number field or a failed commit returns false, so the frame stays open and
				// the edits remain.
				if (!saveDataChecked()) {
					return false;
				}
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				firePropertyChange(null,
					new Boolean (true),
					new Boolean (true));
				return true;
			} else if (answer == 2) {
			    return false;
			} else {
			    return true;
			}
		}
		firePropertyChange(null,
			new Boolean (true),
			new Boolean (true));
		return true;
	}
	/**
	 * Set the tab type label panel to display.
	 * @param tabID The tab type.
	 */
	public void setTabType (int tabID) {
		// Expects one of BACK_LBL_TAB, BIBL_LBL_TAB or ADDR_LBL_TAB; other values make
		// setSelectedIndex throw IndexOutOfBoundsException.
		printerLabelTabbedPane.setSelectedIndex(tabID);
	}
	/**
	 * The SAVE & CLOSE button actions.
	 */
	void okBtn_ActionPerformed () {
		// Saves only when there are pending changes. Either way, the change event fires and the
		// frame closes, unless a number field cannot be read or the commit fails.
		if (saveBtn.isEnabled()) {
			if (!saveDataChecked()) {
				return;
			}
			try {
				dbConn.commit();
			} catch (SQLException e) {
				displayExceptionDlg(e);
				return;
			}
		}
		firePropertyChange(null,
			new Boolean (false),
			new Boolean (true));
		// super.close is reached only after a successful save and commit, or when nothing was
		// pending.
		super.close();	
	}
	/**
	 * The CANCEL button actions.
	 */
	void cancelBtn_ActionPerformed () {
		// canClose may itself save and commit when the user chooses to. Otherwise the rollback
		// discards statements from an earlier save whose commit did not happen.
		if (canClose()) {
			try {
				dbConn.rollback();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			// The change event is sent even if the rollback failed, and the frame then closes.
			firePropertyChange(null,
				new Boolean (true),
				new Boolean (false));
			close();
		}
	}
	/**
	 * The SAVE button actions.
	 */
	void saveBtn_ActionPerformed () {
		// A parse failure returns before commit, leaving saveBtn enabled so the edits still count
		// as unsaved.
		if (!saveDataChecked()) {
			return;
		}
		try {
			dbConn.commit();
			// saveBtn is disabled only after the commit succeeds; on an SQL error it stays enabled
			// so closing still prompts.
			saveBtn.setEnabled(false);
			firePropertyChange(null,
				new Boolean (false),
				new Boolean (true));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}	
	}
	
	/**
	 * Enable/disable back size panel.
	 * @param bool true to enable, false to disable
	 */
	void backSizePnl_setEnabled (boolean bool) {
		// Both enabled and editable are switched on the size fields, so in portrait they can
		// neither receive focus nor change text.
		backSizePnl.setEnabled(bool);
		backXSizeLbl.setEnabled(bool);
		backXSizeMetricLbl.setEnabled(bool);
		backXSizeTxtFld.setEnabled(bool);
		backYSizeLbl.setEnabled(bool);
		backYSizeMetricLbl.setEnabled(bool);
		backYSizeTxtFld.setEnabled(bool);
		backXSizeTxtFld.setEditable(bool);
		backYSizeTxtFld.setEditable(bool);
	}
	
	/**
	 * This class listens to button clicks and other component actions.
	 */
	public class NewActionListener implements ActionListener {

		/**
		 * Called when an action occurs
		 * 
		 * @param e  The ActionEvent object
		 */
		public void actionPerformed (ActionEvent e) {
			// The source is compared by identity with the frame's fields, so only the three
			// buttons and the two orientation buttons get special handling.
			Object source = e.getSource();
			if (source == okBtn) {
				okBtn_ActionPerformed ();
			} else if (source == cancelBtn) {
				cancelBtn_ActionPerformed ();
			} else if (source == saveBtn) {
				saveBtn_ActionPerformed ();
			
			} else if (source == backLandscapeRadioBtn) {
				// Orientation buttons toggle the size panel as well as marking the frame dirty,
				// keeping the size fields editable only in landscape.
				backSizePnl_setEnabled(true);
				saveBtn.setEnabled(true);
			} else if (source == backPortraitRadioBtn) {
				backSizePnl_setEnabled(false);
				saveBtn.setEnabled(true);
			} else {
				// Every other registered control (printer, font and format combos, style buttons,
				// checkboxes) only marks the frame as changed.
				saveBtn.setEnabled(true);
			}
		}
	}
	/**
	 * This class listens to spinner state changes.
	 */
	public class NewChangeListener implements ChangeListener {
		/**
		 * Called when a spinner state changes.
		 * @param e <code>ChangeEvent</code>
		 */
		public void stateChanged (ChangeEvent e) {
			// Any spinner change marks the frame dirty; the spinners in all three tabs share this
			// behaviour.
			saveBtn.setEnabled(true);
		}
	}
	/**
	 * This class listens to Keyboard text events. 
	 */
	public class TextListener extends KeyAdapter {
		/**
		 * Runs for every released key, including navigation keys, so even a key that changes no
		 * text enables saveBtn.
		 */
		public void keyReleased (KeyEvent e) {
			if (e.getSource() == biblCommandoTxtFld) {
				int length = biblCommandoTxtFld.getText().length();
				// An empty command re-enables the bibl layout controls; one character, such as
				// "A", disables them again.
				if (length <= 0) {
					enableBiblPrintLayout (true);
				} else {
					enableBiblPrintLayout (false);
				}
			}
			saveBtn.setEnabled(true);
		}
	}
}
