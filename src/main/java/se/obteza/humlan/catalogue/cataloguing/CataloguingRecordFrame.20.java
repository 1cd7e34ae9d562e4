package se.obteza.humlan.catalogue.cataloguing;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for editing catalogue records in MARC 21 format, including the
 * structured editing of the 006, 007 and 008 fields.
 */

public class CataloguingRecordFrame extends BookitJFrame {


    private OrderedTable<String, String> objCodeOrdTab = null;

    private IdCodeNameTable<Integer, String, String> countryTable = null;
    private IdCodeNameTable<String, String, String> langTable = null;
    private IdCodeNameTable<Integer, String, String> publTypeTable = null;

    private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;
    protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

    boolean newCatalogPost = true;
    private int lastMarc21Tab = -1;
    private boolean clear_007_txt = true;
    private boolean clear_006_txt = true;

    private WorkingJPanel workInProgressPanel;
    private JButton newBtn;
    private JButton localizeBtn;
    private JButton fictiousBtn;
    private JButton sendToBtn;
    private JButton searchBtn;
    private JButton readOrderBtn;
    private DeleteJButton removeBtn = new DeleteJButton();
    private JButton copyBtn;
    private JButton resourcesBtn;
    private JButton authCtrlBtn;
    private JButton validateBtn;
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton saveBtn;
    private JButton doIndexBtn;

    private JMenuItem addRowMenuItem;
    private JMenuItem removeRowMenuItem;
    private JMenuItem changePFieldMenuItem;
    private JMenuItem helpMenuItem;

    private JList<String> marc21Field006List;
    private JButton field006AddBtn;
    private JButton field006DelBtn;
    private JList<String> marc21Field007List;
    private JButton field007AddBtn;
    private JButton field007DelBtn;
    private JTextField marc21Field008TxtFld;

    private JTextField runningTime006TxtFld;

    private JTextField imageBitDepthTxtFld;
    private JTextField reductionRatioTxtFld;
    private JTextField filmInspectionDateTxtFld;
    private JTextField date1TxtFld;
    private JTextField date2TxtFld;
    private JTextField runningTimeTxtFld;


    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == field007AddBtn) {
                addOne007field();
                return;
            }
            if (source == field007DelBtn) {
                removeOne007field();
                return;
            }
            if (source == field006AddBtn) {
                addOne006field();
                return;
            }
            if (source == field006DelBtn) {
                removeOne006field();
                return;
            }
            if (source == reLoadTemplateBtn) {
                templateTree_valueChanged();
                return;
            }
            if (source == expandMarcDescTreeBtn) {
                expandMarcDescTreeBtnActionPerformed();
                return;
            }
            if (source == collapseMarcDescTreeBtn) {
                collapseMarcDescTreeBtnActionPerformed();
                return;
            }

            if (source == addRowMenuItem) {
                addRowMenuItemActionPerformed();
                return;
            }
            if (source == removeRowMenuItem) {
                removeMenuItemActionPerformed();
                return;
            }
            if (source == changePFieldMenuItem) {
                changePFieldMenuItemActionPerformed();
                return;
            }
            if (source == helpMenuItem) {
                helpMenuItemActionPerformed();
            }
        }
    }

    private class SymActionDoInBackground implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                protected Object doInBackground() throws Exception {
                    setWaitCursor();

                    workInProgressPanel.setText(getString("txt_working"));
                    workInProgressPanel.start();

                    editingStopped();

                    if (source == newBtn) {
                        createNewCatalogRecord();

                    } else if (source == localizeBtn) {
                        localizeRecord();

                    } else if (source == fictiousBtn) {
                        displayFictiousFrame();

                    } else if (source == sendToBtn) {
                        sendCatalogRecord();

                    } else if (source == searchBtn) {
                        searchAuthRegistry();

                    } else if (source == readOrderBtn) {
                        displayReadOrderDlg();

                    } else if (source == removeBtn) {
                        removeCatalogRecord();

                    } else if (source == doIndexBtn) {
                        doIndex();

                    } else if (source == copyBtn) {
                        copyCatalogRecord();

                    } else if (source == resourcesBtn) {
                        displayResourceFrame();

                    } else if (source == authCtrlBtn) {
                        displayAuthCtrlDlg();

                    } else if (source == validateBtn) {
                        validateRecord();

                    } else if (source == okBtn) {
                        if (saveBtn.isEnabled()) {
                            if (saveRecord(true, true)) {
                                close();
                            }

                        } else {
                            close();
                        }

                    } else if (source == cancelBtn) {
                        if (canClose()) {
                            close();
                        }

                    } else if (source == saveBtn) {
                        saveRecord(true, !newCatalogPost);
                    }

                    return null;
                }

                protected void done() {
                    super.done();

                    setDefaultCursor();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                }
            };

            synchronized (worker) {
            }
            worker.execute();
        }
    }


    private class SymText implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == objCodeTxtFld) {
                objCodeTxtFld_TextValueChanged();
                return;
            }
            if (object == publTypeTxtFld) {
                publTypeTxtFld_TextValueChanged();
                return;
            }
            if (object == countryOriginTxtFld) {
                countryOriginTxtFld_TextValueChanged();
                return;
            }
            if (object == mainLangTxtFld) {
                mainLangTxtFld_TextValueChanged();
                return;
            }
            if (object == fictRefTxtFld) {
                fictRefTxtFld_TextValueChanged();
                return;
            }
            if (object == ageGroupTxtFld) {
                ageGroupTxtFld_TextValueChanged();
            }
        }
    }

    private class M21SymText implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == runningTime006TxtFld) {

                uppdateMarc21Txtfield00x(4, source, marc21Field006List, 1, 3);
                lastMarc21Tab = 4;

            } else if (source == imageBitDepthTxtFld) {

                uppdateMarc21Txtfield00x(5, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == reductionRatioTxtFld) {

                uppdateMarc21Txtfield00x(3, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == filmInspectionDateTxtFld) {

                uppdateMarc21Txtfield00x(2, source, marc21Field007List, 17, 22);
                lastMarc21Tab = 5;

            } else {
                if (source == date1TxtFld) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 7, 10);
                    lastMarc21Tab = 6;

                } else if (source == date2TxtFld) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 11, 14);
                    lastMarc21Tab = 6;

                } else if (source == runningTimeTxtFld) {

                    uppdateMarc21Txtfield00x(4, source, marc21Field008TxtFld, 18, 20);
                    lastMarc21Tab = 6;
                }
            }
        }
    }


    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {
            Object source = event.getSource();
            if (source == runningTime006TxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(4, source, marc21Field006List, 1, 3);
                lastMarc21Tab = 4;

            } else if (source == imageBitDepthTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(5, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == reductionRatioTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(3, source, marc21Field007List, 6, 8);
                lastMarc21Tab = 5;

            } else if (source == filmInspectionDateTxtFld && !event.isTemporary()) {

                uppdateMarc21Txtfield00x(2, source, marc21Field007List, 17, 22);
                lastMarc21Tab = 5;

            } else {

                if (source == date1TxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 7, 10);
                    lastMarc21Tab = 6;

                } else if (source == date2TxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(1, source, marc21Field008TxtFld, 11, 14);
                    lastMarc21Tab = 6;

                } else if (source == runningTimeTxtFld && !event.isTemporary()) {

                    uppdateMarc21Txtfield00x(4, source, marc21Field008TxtFld, 18, 20);
                    lastMarc21Tab = 6;
                }
            }
        }

        public void focusGained(FocusEvent event) {
            Object source = event.getSource();
            ((JTextField) source).selectAll();
        }
    }

    /**
     * List selection changes
     */
    private ListSelectionListener listListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {

            Object source = e.getSource();
            if (!e.getValueIsAdjusting()) {
                return;
            }

            if (source == marc21Field006List) {
                int[] selectedRows = marc21Field006List.getSelectedIndices();
                if (selectedRows.length == 0) {
                    makeAll006FildsInviselbel();
                    field006DelBtn.setEnabled(false);

                } else {
                    field006DelBtn.setEnabled(true);
                    clear_006_txt = false;
                    setFiled006Options();
                    clear_006_txt = true;
                    make006FildsViselbel();
                }

            } else if (source == marc21Field007List) {
                int[] selectedRows = marc21Field007List.getSelectedIndices();
                if (selectedRows.length == 0) {
                    makeAll007FildsInviselbel();
                    field007DelBtn.setEnabled(false);

                } else {
                    field007DelBtn.setEnabled(true);
                    clear_007_txt = false;
                    setFiled007Options();
                    clear_007_txt = true;
                    make007FildsViselbel();
                }
            }
        }
    };

    private JTabbedPane tabbedPane;
    private JPanel mainPanel;
    private JPanel Choicepanel;
    private JLabel objCodeLbl;
    private JTextField objCodeTxtFld;
    private BookitCodeJComboBox objCodeChoice;
    private JLabel fictRefLbl;
    private JTextField fictRefTxtFld;
    private JComboBox<String> fictRefChoice;
    private JLabel mainLangLbl;
    private JTextField mainLangTxtFld;
    private JComboBox<String> mainLangChoice;
    private JLabel publTypeLbl;
    private JTextField publTypeTxtFld;
    private JComboBox<String> publTypeChoice;
    private JLabel ageGroupLbl;
    private JTextField ageGroupTxtFld;
    private JComboBox<String> ageGroupChoice;
    private JLabel countryOriginLbl;
    private JTextField countryOriginTxtFld;
    private JComboBox<String> countryOriginChoice;
    private JSplitPane mainSplitPane;
    private JPanel templatePanel;
    private JToolBar marcTreeToolBar;
    private RefreshJButton reLoadTemplateBtn;
    private JButton expandMarcDescTreeBtn;
    private JButton collapseMarcDescTreeBtn;
    private JScrollPane templateTreeScrollPane;
    private JTree templateTree;
    private JScrollPane cataloguingScrollPane;
    private JTable cataloguingTable;
    private JPanel formatedFormatPanel;
    private JPanel topPanel;
    private JLabel formatLbl;
    private JComboBox<String> formatComboBox;
    private JScrollPane formatedRecordScrollPane;


    void objCodeTxtFld_TextValueChanged() {

        // object code
        String tempCodeStr = objCodeTxtFld.getText().trim();

        int index = objCodeOrdTab.indexOf(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = objCodeOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            objCodeChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        objCodeTxtFld.setText(objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex()));
    }


    void publTypeTxtFld_TextValueChanged() {

        // publication type
        String tempCodeStr = publTypeTxtFld.getText().trim();
        int index = publTypeTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = publTypeTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            publTypeChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        publTypeTxtFld.setText(publTypeTable.getCodeByName((String) publTypeChoice.getSelectedItem()));
    }


    void countryOriginTxtFld_TextValueChanged() {

        // country
        String tempCodeStr = countryOriginTxtFld.getText().trim();

        int index = countryTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = countryTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            countryOriginChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        countryOriginTxtFld.setText(countryTable.getCodeByName((String) countryOriginChoice.getSelectedItem()).toUpperCase());
    }


    void mainLangTxtFld_TextValueChanged() {

        // main language
        String tempCodeStr = mainLangTxtFld.getText().trim();

        int index = langTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = langTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            mainLangChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        mainLangTxtFld.setText(langTable.getCodeByName((String) mainLangChoice.getSelectedItem()).toUpperCase());
    }


    void fictRefTxtFld_TextValueChanged() {

        // fiction / non-fiction
        String tempCodeStr = fictRefTxtFld.getText().trim();
        Integer tmpInt;
        if (tempCodeStr.length() == 0 || tempCodeStr.compareTo(" ") == 0) {
            tmpInt = 2;

        } else {
            tmpInt = 1;
        }

        int index = caLitCatOrdTab.indexOf(tmpInt);
        if (index >= 0) {
            fictRefChoice.setSelectedIndex(index);

        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        String tmpStr;
        if (caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2) {
            tmpStr = " ";
        } else {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
    }


    void ageGroupTxtFld_TextValueChanged() {

        // age group
        String tempCodeStr = ageGroupTxtFld.getText().trim();
        if (tempCodeStr.length() == 0) {
            tempCodeStr = " ";
        }

        int index = ageGroupOrdTab.indexOf(tempCodeStr.toLowerCase());
        if (index == -1) {
            index = ageGroupOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            ageGroupChoice.setSelectedIndex(index);
        } else {
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        ageGroupTxtFld.setText(ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex()));
    }
}
