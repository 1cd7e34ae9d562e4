package se.obteza.humlan.administration;

import com.itextpdf.awt.DefaultFontMapper;
import com.itextpdf.awt.FontMapper;
import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * Used for creating and viewing statistic charts.
 */
public class StatisticsChartFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;

    private static final int PIE_CHART = 1;
    private static final int PIE_CHART_3D = 2;
    private static final int RING_CHART = 3;
    private static final int BAR_CHART = 4;
    private static final int BAR_CHART_3D = 5;

    private static final String EMPTY_KEY = "<empty>";

    private static final int PDF = 1;
    private static final int PNG = 2;
    private static final int JPEG = 3;

    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JLabel chartTypeLbl = new JLabel();
    private JLabel chartLbl = new JLabel();
    private BookitJComboBox chartTypeChoice = new BookitJComboBox();
    private BookitJComboBox chartChoice = new BookitJComboBox();
    private JPanel chartJPanel = new JPanel();
    private ChartPanel chartCPanel = new ChartPanel(null);
    private JRadioButton horizontalRBtn = new JRadioButton();
    private JRadioButton verticalRBtn = new JRadioButton();
    private ButtonGroup Group1 = new ButtonGroup();
    private JCheckBox legendChBox = new JCheckBox();
    private boolean firstChart = true;

    private ArrayList<OrderedTable<String, Object>> columns = new ArrayList<OrderedTable<String, Object>>();
    private OrderedTable<Integer, String> chartTitles;

    private JFreeChart chart = null;
    private String chartTitle;

    private BookitJComboBox saveAsChoice = new BookitJComboBox();

    /**
     * Creates the frame with buttons and intializes some variables.
     * 
     * @exception SQLException
     *                Will be thrown if it is not possible to create the object.
     * @exception ConnectionException
     *                Will be thrown if it is not possible to create the object.
     * @exception BTJCreateFrameException
     *                Will be thrown if it is not possible to create the object.
     */

    public StatisticsChartFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // initBTJ must run before the fields are used further, since it fills saveAsChoice and
        // registers the close and cancel buttons.
        initBTJ();
        setLayout(new MigLayout("fill"));

        // Top panel
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        topPanel.add(chartTypeLbl);
        topPanel.add(chartTypeChoice);
        topPanel.add(legendChBox);
        // The legend starts switched on, and portrait is the starting orientation. The orientation
        // buttons stay hidden until a bar chart type is chosen.
        legendChBox.setSelected(true);
        topPanel.add(verticalRBtn);
        topPanel.add(horizontalRBtn);
        Group1.add(verticalRBtn);
        Group1.add(horizontalRBtn);
        verticalRBtn.setSelected(true);
        verticalRBtn.setVisible(false);
        horizontalRBtn.setVisible(false);
        add(topPanel);

        // Top Right panel
        JPanel topRightPanel = new JPanel();
        topRightPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        topRightPanel.add(chartLbl);
        topRightPanel.add(chartChoice);
        add(topRightPanel, "align right, wrap");

        // Chart panel
        chartJPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        chartJPanel.add(chartCPanel, "grow, push");
        add(chartJPanel, "span 2, grow, push, wrap");

        // bottom panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[][][]0", "0[]0"));
        buttonPanel.add(saveBtn);
        buttonPanel.add(saveAsChoice);
        add(buttonPanel);
        add(cancelBtn, "align right");

        // The chart type keys added here are the constants that createChart compares with
        // getSelectedKey.
        fillChartChoise();

        // Symantecs listeners
        SymAction lSymAction = new SymAction();
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        chartTypeChoice.addItemListener(lSymItem);
        verticalRBtn.addItemListener(lSymItem);
        horizontalRBtn.addItemListener(lSymItem);
        chartChoice.addItemListener(lSymItem);
        legendChBox.addItemListener(lSymItem);

    }

    /**
     * Set the diagram data for created charts.
     * 
     * @param titles
     *            List with the column names of the OrderedTable that contains
     *            the diagram data
     * @param columnAlignments
     *            Alignment per column; "left" marks a text column, anything
     *            else a numeric data column.
     * @param statisticsOrderedTable
     *            OrderedTable containing the diagram data
     * @throws SQLException
     * @throws ConnectionException
     * @throws BTJCreateFrameException
     */
    public void setData(List<String> titles, String[] columnAlignments,
            OrderedTable<Integer, Vector<String>> statisticsOrderedTable) throws SQLException, ConnectionException,
            BTJCreateFrameException {

        // Charts are numbered in this order: each text column with each data column, then
        // text-column pairs when there are more than two text columns, then all text columns
        // joined, each group crossed with every data column. With text columns A and B and data
        // columns X and Y, the charts are 0 A/X, 1 A/Y, 2 B/X, 3 B/Y, 4 A-B/X and 5 A-B/Y.
        chartTitles = new OrderedTable<Integer, String>();
        int noOfTxtCol = 0;
        int noOfDataCol = 0;
        // Find out number of text columns and number of data columns
        for (int col = 0; col < columnAlignments.length; col++) {
            if (columnAlignments[col].equalsIgnoreCase("left")) {
                noOfTxtCol++;
            } else {
                noOfDataCol++;
            }
        }

        // Loop through the rows in the OrderedTable containing the data
        for (int tableRow = 0; tableRow < statisticsOrderedTable.size(); tableRow++) {
            Vector<String> row = statisticsOrderedTable.getAt(tableRow);
            int chartNr = 0;
            // Loop the text columns
            for (int txtCol = 0; txtCol < noOfTxtCol; txtCol++) {
                // Loop the data columns
                for (int dataCol = noOfTxtCol; dataCol < (noOfDataCol + noOfTxtCol); dataCol++) {
                    if (tableRow == 0) {
                        // Create a table per data column and combination of text
                        // columns
                        columns.add(new OrderedTable<String, Object>());
                        chartTitles.put(chartNr, titles.get(txtCol) + "/" + titles.get(dataCol));
                    }
                    // Rows sharing the same text value fall under the same key, and addData adds
                    // their numbers together.
                    addData(chartNr++, row.elementAt(txtCol), row.get(dataCol));
                }
            }
            // Pairwise combinations of text columns if more than 2
            if (noOfTxtCol > 2) {
                for (int txtColMain = 0; txtColMain < noOfTxtCol - 1; txtColMain++) {
                    for (int txtCol2 = (txtColMain + 1); txtCol2 < noOfTxtCol; txtCol2++) {
                        StringBuilder sbTitle = new StringBuilder();
                        StringBuilder sbData = new StringBuilder();
                        boolean first = true;
                        // This runs twice: the first pass appends column txtColMain and the second
                        // appends txtCol2, so the label reads "main-second".
                        for (int txtCol = txtColMain; txtCol < txtColMain + 2; txtCol++) {
                            if (first) {
                                sbTitle.append(titles.get(txtCol));
                                sbData.append(row.elementAt(txtCol));
                            } else {
                                sbTitle.append("-");
                                sbData.append("-");
                                sbTitle.append(titles.get(txtCol2));
                                sbData.append(row.elementAt(txtCol2));
                            }
                            first = false;
                        }
                        for (int dataCol = noOfTxtCol; dataCol < (noOfDataCol + noOfTxtCol); dataCol++) {
                            if (tableRow == 0) {
                                columns.add(new OrderedTable<String, Object>());
                                chartTitles.put(chartNr, sbTitle.toString() + "/" + titles.get(dataCol));
                            }
                            addData(chartNr++, sbData.toString(), row.get(dataCol));
                        }
                    }
                }
            }
            // Labels and keys are joined with "-". For text values "Books" and "Adults", the key
            // is "Books-Adults".
            boolean first = true;
            // Combination for all text columns if more than 1
            if (noOfTxtCol > 1) {
                StringBuilder sbTitle = new StringBuilder();
                StringBuilder sbData = new StringBuilder();
                for (int txtCol = 0; txtCol < noOfTxtCol; txtCol++) {
                    if (!first) {
                        sbTitle.append("-");
                        sbData.append("-");
                    }
                    first = false;
                    sbTitle.append(titles.get(txtCol));
                    sbData.append(row.elementAt(txtCol));
                }
                for (int dataCol = noOfTxtCol; dataCol < (noOfDataCol + noOfTxtCol); dataCol++) {
                    if (tableRow == 0) {
                        columns.add(new OrderedTable<String, Object>());
                        chartTitles.put(chartNr, sbTitle.toString() + "/" + titles.get(dataCol));
                    }
                    addData(chartNr++, sbData.toString(), row.get(dataCol));
                }

            }

        }
        // Each item's index in chartChoice equals the chart number used to index columns and
        // chartTitles in createChart.
        chartChoice.addData(chartTitles);
    }

    /**
     * Creates the new chart depending on what combination of text and data
     * columns a user has selected
     * 
     * @param index
     *            The number of the column used in the chart
     */
    public void createChart(int index) {
        ChartPanel chartPanel = null;
        chartJPanel.removeAll();
        // The index must come from chartChoice, whose order matches the chart numbers built in
        // setData.
        OrderedTable<String, Object> data = columns.get(index);
        int chartType = chartTypeChoice.getSelectedKey();
        chartTitle = chartTitles.get(index);
        if (chartType == PIE_CHART) {
            DefaultPieDataset result = new DefaultPieDataset();
            for (int i = 0; i < data.size(); i++) {
                String key = data.getKeyAt(i);
                // Rows with no text value are grouped and shown under the EMPTY_KEY label instead
                // of a null key.
                if (key == null) {
                    key = EMPTY_KEY;
                }
                // Stored values are always Integer or Double from addData, so the cast to Number
                // holds.
                result.setValue(key, (Number) data.getAt(i));
            }
            chart = ChartFactory.createPieChart(chartTitle, result, legendChBox.isSelected(), true, true);
            PiePlot plot = (PiePlot) chart.getPlot();
            // The start angle is in degrees. The half alpha lets overlapping sections and labels
            // show through.
            plot.setStartAngle(290);
            plot.setDirection(Rotation.CLOCKWISE);
            plot.setForegroundAlpha(0.5f);

            // Orientation only affects bar charts, so the radio buttons are shown only for the bar
            // types.
            verticalRBtn.setVisible(false);
            horizontalRBtn.setVisible(false);
        } else if (chartType == PIE_CHART_3D) {
            DefaultPieDataset result = new DefaultPieDataset();
            for (int i = 0; i < data.size(); i++) {
                String key = data.getKeyAt(i);
                if (key == null) {
                    key = EMPTY_KEY;
                }
                result.setValue(key, (Number) data.getAt(i));
            }
            chart = ChartFactory.createPieChart3D(chartTitle, result, legendChBox.isSelected(), true, true);
            PiePlot plot = (PiePlot) chart.getPlot();
            plot.setStartAngle(290);
            plot.setDirection(Rotation.CLOCKWISE);
            plot.setForegroundAlpha(0.5f);

            verticalRBtn.setVisible(false);
            horizontalRBtn.setVisible(false);
        } else if (chartType == RING_CHART) {
            DefaultPieDataset result = new DefaultPieDataset();
            for (int i = 0; i < data.size(); i++) {
                String key = data.getKeyAt(i);
                if (key == null) {
                    key = EMPTY_KEY;
                }
                result.setValue(key, (Number) data.getAt(i));
            }
            chart = ChartFactory.createRingChart(chartTitle, result, legendChBox.isSelected(), true, true);
            PiePlot plot = (PiePlot) chart.getPlot();
            plot.setStartAngle(290);
            plot.setDirection(Rotation.CLOCKWISE);
            plot.setForegroundAlpha(0.5f);

            verticalRBtn.setVisible(false);
            horizontalRBtn.setVisible(false);
        } else if (chartType == BAR_CHART) {
            DefaultCategoryDataset result = new DefaultCategoryDataset();
            for (int i = 0; i < data.size(); i++) {
                String key = data.getKeyAt(i);
                if (key == null) {
                    key = EMPTY_KEY;
                }
                // The same key is used as row and column, so each category becomes its own series.
                // The legend then lists one entry per category, and the bars are not stacked on
                // one another.
                result.setValue((Number) data.getAt(i), key, key);
            }
            chart = ChartFactory.createStackedBarChart(chartTitle, null, null, result, getPlotOrientation(),
                    legendChBox.isSelected(), true, true);
            verticalRBtn.setVisible(true);
            horizontalRBtn.setVisible(true);

        } else if (chartType == BAR_CHART_3D) {
            DefaultCategoryDataset result = new DefaultCategoryDataset();
            for (int i = 0; i < data.size(); i++) {
                String key = data.getKeyAt(i);
                if (key == null) {
                    key = EMPTY_KEY;
                }
                result.setValue((Number) data.getAt(i), key, key);
            }
            chart = ChartFactory.createStackedBarChart3D(chartTitle, null, null, result, getPlotOrientation(),
                    legendChBox.isSelected(), true, true);
            verticalRBtn.setVisible(true);
            horizontalRBtn.setVisible(true);
        }
        // The old panel was removed at the start of this method, so each call shows exactly one
        // chart panel.
        chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new java.awt.Dimension(965, 480));
        chartJPanel.add(chartPanel, "grow, push");
        chartJPanel.revalidate();

        // The frame is packed only for the first chart, so later chart changes keep any size the
        // user has set.
        if (firstChart) {
            pack();
            firstChart = false;
        }
    }

    /**
     * Returns the plot orientation depending on what is selected for vertical /
     * horizontal orientation.
     * 
     * @return the selected PlotOrientation
     */
    private PlotOrientation getPlotOrientation() {
        // Vertical is selected in the constructor, so horizontal is returned only after the user
        // picks it.
        if (verticalRBtn.isSelected()) {
            return PlotOrientation.VERTICAL;
        } else {
            return PlotOrientation.HORIZONTAL;
        }
    }

    /**
     * Adds data to the OrderedTable used to store the data for the diagram
     * charts. Values with the same key are summed.
     * 
     * @param column
     *            The column in the OrderedTable where the data is stored.
     * @param key
     *            The row key in the column in the OrderedTable.
     * @param value
     *            The numeric value as text.
     */
    private void addData(int column, String key, String value) {

        OrderedTable<String, Object> columnData = columns.get(column);
        if (columnData == null) {
            columnData = new OrderedTable<String, Object>();
            columns.add(columnData);
        }
        // Values are kept as Integer until any value for that key fails to parse as int, then as
        // Double from that point on. For example, "3" then "2.5" stores 3 and then 5.5 as a
        // Double.
        try {
            Object accValueO = columnData.get(key);
            // Once a key holds a Double, keep summing as Double
            if (accValueO instanceof Double) {
                throw new NumberFormatException();
            }
            Integer iValue = Integer.parseInt(value);
            Integer accValue = (Integer) columnData.get(key);
            if (accValue == null) {
                columnData.put(key, iValue);
            } else {
                columnData.put(key, iValue + accValue);
            }

        } catch (NumberFormatException e) {
            try {
                Double dValue = Double.parseDouble(value);
                Double accValue;
                Object accValueO = columnData.get(key);
                // A running Integer total is widened to Double before the new value is added, so
                // the key's type changes only in that direction.
                if (accValueO instanceof Integer) {
                    accValue = Double.valueOf((Integer) columnData.get(key));
                } else {
                    accValue = (Double) columnData.get(key);
                }
                if (accValue == null) {
                    columnData.put(key, dValue);
                } else {
                    columnData.put(key, dValue + accValue);
                }
            } catch (NumberFormatException nfe) {
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Fill the ChartChoice with the diagram types holding constant names.
     */
    private void fillChartChoise() {
        chartTypeChoice.removeAllItems();
        chartTypeChoice.addItem(PIE_CHART, getString("txt_pie_chart"));
        chartTypeChoice.addItem(PIE_CHART_3D, getString("txt_pie_chart_3D"));
        chartTypeChoice.addItem(RING_CHART, getString("txt_ring_chart"));
        chartTypeChoice.addItem(BAR_CHART, getString("txt_bar_chart"));
        chartTypeChoice.addItem(BAR_CHART_3D, getString("txt_bar_chart_3D"));
    }

    /** Initiates the labels and button texts with text from LangResource. */
    @Override
    public void initTexts() {

        // *** Labels ***
        chartTypeLbl.setText(getString("lbl_chart_type"));
        chartLbl.setText(getString("lbl_chart"));

        // *** Buttons ***
        cancelBtn.setText(getString("btn_close"));
        saveBtn.setText(getString("btn_save_as"));

        // *** RadioButtons ***
        horizontalRBtn.setText(getString("lbl_landscape_mode"));
        verticalRBtn.setText(getString("lbl_portrait_mode"));
        legendChBox.setText(getString("txt_show_legend"));

    } // end initTexts

    /**
     * Initiates the frame, fills the save-as format choice and sets the close
     * and cancel button.
     * 
     * @exception SQLException
     *                Will be thrown if it is not possible to create the object.
     * @exception ConnectionException
     *                Will be thrown if it is not possible to create the object
     *                or the DB is unvailable
     * @exception BTJCreateFrameException
     *                Will be thrown if it is not possible to create the object.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // These keys must match the cases in saveBtn_ActionPerformed, and the text is used as the
        // file extension.
        saveAsChoice.addItem(PDF, "pdf");
        saveAsChoice.addItem(PNG, "png");
        saveAsChoice.addItem(JPEG, "jpeg");

        setCloseBtn(cancelBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Handles the button press events
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == saveBtn) {
                saveBtn_ActionPerformed();
            } else if (event.getSource() == cancelBtn) { // end saveBtn.actionPerformed
                // CANCEL BUTTON
                close();
            } // end cancelBtn.actionPerformed
        }
    }

    /**
     * Handles the choice's press events
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // A selection change fires both a DESELECTED and a SELECTED event. Reacting only to
            // SELECTED rebuilds the chart once. The legend checkbox rebuilds it in both states,
            // because unticking it is a DESELECTED event.
            if (event.getStateChange() == ItemEvent.SELECTED || event.getSource() == legendChBox) {
                createChart(chartChoice.getSelectedIndex());
            }
        }
    }

    /**
     * Closes the frame.
     */
    @Override
    public void close() {
        if (canClose()) {
            super.close();
        }
    }

    @Override
    public boolean canClose() {
        // always possible to close
        return true;
    }

    // **************** Button methods *******************

    /**
     * Performs actions when the Save button is activated. Opens a
     * JFileChooser for saving the chart in the selected format.
     */
    private void saveBtn_ActionPerformed() {
        String fileName = getString("head_chart");
        String fileNameExtension = saveAsChoice.getSelectedValue();
        fileName = fileName + "." + fileNameExtension;
        JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());
        fileChooser.setFileFilter(new FileNameExtensionFilter(fileNameExtension, fileNameExtension));

        fileChooser.setSelectedFile(new File(fileName));
        int result = fileChooser.showSaveDialog(this);
        File file = fileChooser.getSelectedFile();
        fileName = file.toString();

        // Append the extension if the chosen name lacks it
        if (!(fileName.endsWith(saveAsChoice.getSelectedValue()) && (fileName.charAt(fileName.length()
                - (saveAsChoice.getSelectedValue().length() + 1)) == '.'))) {
            String newFileName = fileName + "." + saveAsChoice.getSelectedValue();
            fileChooser.setSelectedFile(new File(newFileName));
            file = fileChooser.getSelectedFile();
        }

        // The overwrite question is asked about the file after the extension has been added,
        // because that is the file that will be written.
        if (result == JFileChooser.APPROVE_OPTION && file.exists()) {
            int response = JOptionPane.showConfirmDialog(null,
                    getString("txt_file_exist_replace", file.getName()), getTitle(), JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            // Answering No turns the save into a cancel, so nothing is written.
            if (response != JOptionPane.YES_OPTION) {
                result = JFileChooser.CANCEL_OPTION;
            }
        }

        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                switch (saveAsChoice.getSelectedKey()) {
                case PDF:
                    // All three formats are rendered at 800 by 600.
                    saveChartAsPDF(file, 800, 600, new DefaultFontMapper());
                    break;
                case PNG:
                    writeAsPNG(800, 600, file);
                    break;
                case JPEG:
                    writeAsJPEG(800, 600, file);
                    break;
                default:
                    break;

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } // end if (result == JFileChooser.APPROVE_OPTION)

    } // end saveBtn_ActionPerformed

    /**
     * Saves a chart to a file in PDF format.
     *
     * @param file
     *            the file.
     * @param width
     *            the width.
     * @param height
     *            the height.
     * @param mapper
     *            the font mapper.
     *
     * @throws IOException
     *             if there is a problem writing the file.
     */
    public void saveChartAsPDF(File file, int width, int height, FontMapper mapper) throws IOException {
        // The stream is closed only after writeChartAsPDF returns normally.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        writeChartAsPDF(out, width, height, mapper);
        out.close();
    }

    /**
     * Writes a chart to an output stream in PDF format.
     *
     * @param out
     *            the output stream (<code>null</code> not permitted).
     * @param width
     *            the width.
     * @param height
     *            the height.
     * @param mapper
     *            the font mapper.
     *
     * @throws IOException
     *             if there is an I/O problem.
     */
    public void writeChartAsPDF(OutputStream out, int width, int height, FontMapper mapper) throws IOException {
        Rectangle pagesize = new Rectangle(width, height);
        // The margins of 50 apply to flowing content. The chart is drawn directly on the page
        // content at full width and height.
        Document document = new Document(pagesize, 50, 50, 50, 50);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.addAuthor(GlobalInfo.getUserId());
            document.addSubject(chartTitle);
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            PdfTemplate tp = cb.createTemplate(width, height);
            PdfContentByte canvas = writer.getDirectContent();
            PdfGraphics2D g2 = new PdfGraphics2D(canvas, width, height, mapper);
            Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
            // The chart is drawn onto the page's direct content through the PdfGraphics2D, and
            // dispose() must come before the document is closed.
            chart.draw(g2, r2D, null);
            g2.dispose();
            cb.addTemplate(tp, 0, 0);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        }
        // The document is closed even after a DocumentException, which is only printed.
        document.close();
    }

    /**
     * Write the content of the JFreeChart to a PNG file.
     * 
     * @param w
     *            the chart width
     * @param h
     *            the chart height
     * @param file
     *            File for saving the PNG file
     * @throws IOException
     *             if there is a problem saving the file.
     */
    public void writeAsPNG(int w, int h, File file) throws FileNotFoundException, IOException {
        // TYPE_INT_ARGB specifies the image format: 8-bit RGBA packed into
        // integer pixels
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = image.createGraphics();
        chart.draw(g2, new Rectangle2D.Double(0, 0, w, h));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            ImageIO.write(image, "png", out);
        } finally {
            // The finally block closes the file even when ImageIO.write fails.
            out.close();
        }
    }

    /**
     * Write the content of the JFreeChart to a JPEG file.
     * 
     * @param w
     *            the chart width
     * @param h
     *            the chart height
     * @param file
     *            File for saving the JPEG file
     * @throws IOException
     *             if there is a problem saving the file.
     */
    public void writeAsJPEG(int w, int h, File file) throws FileNotFoundException, IOException {
        // JPEG has no alpha channel, so the image is RGB here, while the PNG uses ARGB to keep
        // transparency.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        chart.draw(g2, new Rectangle2D.Double(0, 0, w, h));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            ImageIO.write(image, "jpg", out);
        } finally {
            out.close();
        }
    }

} // end class
