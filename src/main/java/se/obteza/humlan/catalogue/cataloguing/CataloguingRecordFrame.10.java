package se.obteza.humlan.catalogue.cataloguing;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame {
    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();

    private JTextField pFieldTextEditorTxtFld = new JTextField();
    private UndoManager undoManager = new UndoManager();
    private CatalogRecCon catalogRecCon = null;
    private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;
    private BookitJComboBox marcDescComboBox = new BookitJComboBox();
    private Integer catRecId = null;
    private int marcStdId;
    boolean dataHasChanged = false;
    private int currentlyEditingRow = -1;
    private int lastMarc21Tab = -1;

    private CatalogFieldCon currentCatalogFieldCon;

    ToolTipManager toolTipManager = ToolTipManager.sharedInstance();

    private JTabbedPane tabbedPane;
    private JTable cataloguingTable;
    private JPanel buttonBar;
    private JButton authCtrlBtn;
    private JButton cancelBtn;

    private JButton doIndexBtn;

    private JTextField marc21Field000TxtFld;
    private JList<String> marc21Field006List;
    private JList<String> marc21Field007List;
    private JTextField marc21Field008TxtFld;

    private class FieldCodeKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (e.isControlDown() && keyCode == KeyEvent.VK_Z && undoManager.canUndoOrRedo()) {
                try {
                    undoManager.undo();
                } catch (CannotUndoException ex) {
                }

                e.consume();
            }
            if (e.isControlDown() && keyCode == KeyEvent.VK_R && undoManager.canUndoOrRedo()) {
                try {
                    undoManager.redo();
                } catch (CannotRedoException ex) {
                }
                e.consume();
            }

            // F11 tangenten ?
            if (keyCode == KeyEvent.VK_F11 && cataloguingTable.getSelectedRow() >= 0) {
                displayAuthCtrlDlg();
                e.consume();
            }

            // Alt+F8-tangenten ?
            if (e.isAltDown() && keyCode == KeyEvent.VK_F8) {
                displayLargeTextEditor(true);
                e.consume();
            }

            // Kontrollera fältkoden
            int caretPos = pFieldTextEditorTxtFld.getCaretPosition();
            String txt = pFieldTextEditorTxtFld.getText();

            if (caretPos >= 0 && txt.length() > 0) {
                int dollarPos;

                if (caretPos != 0) {
                    for (dollarPos = caretPos; dollarPos >= 1; dollarPos--) {
                        String key = txt.substring(dollarPos - 1, dollarPos);
                        if (key.compareToIgnoreCase("$") == 0) {
                            break;
                        }
                    }
                } else {
                    String key = txt.substring(0, 1);
                    if (key.compareToIgnoreCase("$") == 0) {
                        dollarPos = 1;
                    } else {
                        dollarPos = 0;
                    }
                }

                if (dollarPos > 0) {
                    if (txt.length() > dollarPos) {
                        String pFieldCode = txt.substring(dollarPos, dollarPos + 1);

                        if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
                            String displayStr = fetchPFieldCodeDescription(pFieldCode, caretPos);

                            displayFieldCodeInformation(displayStr);
                        } else if (pFieldTextEditorTxtFld.getText().length() > 1) {
                            try {
                                validatePFieldEntered(caretPos, keyCode, txt);
                                String displayStr = fetchPFieldCodeDescription(pFieldCode, caretPos);

                                displayFieldCodeInformation(displayStr);
                            }

                            catch (UpdateCatalogException ex) {
                                pFieldTextEditorTxtFld.select(pFieldTextEditorTxtFld.getCaretPosition() - 2, pFieldTextEditorTxtFld.getCaretPosition());
                                pFieldTextEditorTxtFld.replaceSelection("");
                                displayExceptionDlg(ex);
                            }
                        }
                    }
                }

                else { // Ingen pfältkod, sök på position
                    String displayStr = fetchPFieldCodeDescription(caretPos);

                    displayFieldCodeInformation(displayStr);
                }

            } else {
                e.consume();
                displayFieldCodeInformation(null);
            }
        }
    }

    void setFrameTitle(Integer catalogId) {
        String title = getTitle();
        int index = title.indexOf('[');

        if (index != -1) {
            title = title.substring(0, index);
        }
        if (catalogId != null) {
            title = title.trim() + " [" + catalogId + "]";
        }
        setTitle(title.trim());
    }

    public Integer validatePFieldEntered(String existingStr, CatalogFieldCon catalogFieldCon, String pFieldCode) {
        int status = -1;

        boolean alreadyEntered = pFieldAlreadyEntered(existingStr, pFieldCode);

        // 0 = PField does not exist in the template
        if (!pFieldExistsInTemplate(catalogFieldCon.getFieldCode(), pFieldCode)) {
            return 0;
        }

        // 1 = Already entered & not repeatable
        if (alreadyEntered && !pFieldIsRepeatable(catalogFieldCon.getFieldCode(), pFieldCode)) {
            return 1;
        }

        // 2 = Indicators does not match

        if (!pFieldsIndicatorsMatchIndicators(catalogFieldCon, pFieldCode)) {
            return 2;
        }

        return status;
    }

    /** Computes whether a PField occurs at least twice in the given text */
    private boolean pFieldAlreadyEntered(String existingStr, String pFieldCode) {
        int count = 0;
        StringTokenizer token = new StringTokenizer(existingStr, "$");

        while (token.hasMoreTokens()) {
            String str = (String) token.nextToken();

            if (str.substring(0, 1).compareToIgnoreCase(pFieldCode) == 0) {
                count++;
            }
        }

        if (count >= 2) {
            return true;
        }

        return false;

    }

    private void setAuthCtrlEnabled(CatalogFieldCon catalogFieldCon) {
        if (catalogFieldCon != null) {
            String partTxt = pFieldTextEditorTxtFld.getText();
            int closestPfieldPos = getClosestPFieldCodePos(partTxt, pFieldTextEditorTxtFld.getCaretPosition() - 1);

            if (closestPfieldPos != -1) {
                if (getSearchCodeForPFieldCode(
                        catalogFieldCon.getFieldCode(), String.valueOf(partTxt.charAt(closestPfieldPos)),
                        catalogFieldCon.getIndicatorOne(), catalogFieldCon.getIndicatorTwo()
                ) == null) {
                    authCtrlBtn.setEnabled(false);
                } else {
                    authCtrlBtn.setEnabled(true);
                }
            } else {
                authCtrlBtn.setEnabled(false);
            }
        }

    }

    private void displayFieldCodeInformation(String text) {
        toolTipManager.setInitialDelay(0);
        toolTipManager.setDismissDelay(4000);
        pFieldTextEditorTxtFld.setToolTipText(text);
        // Creating the mouse event so that a fake moved
        // can be generated.
        MouseEvent e = new MouseEvent(
                pFieldTextEditorTxtFld, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false
        );
        // Forwarding the mouse event.
        toolTipManager.mouseMoved(e);

    }

    public void validatePFieldEntered(int caretPos, int keyCode, String txt) throws UpdateCatalogException {
        if (caretPos >= 2) {
            String prevKey = txt.substring(caretPos - 2, caretPos - 1);

            if (prevKey.compareToIgnoreCase("$") == 0) {
                // Pfältkod inskriven
                String pFieldCode = txt.substring(caretPos - 1, caretPos);

                if (keyCode != KeyEvent.VK_SPACE) {

                    String existingStr = txt.substring(0, caretPos);

                    int retCode = validatePFieldEntered(existingStr, currentCatalogFieldCon, pFieldCode);

                    if (retCode != -1) {
                        String errorField = prevKey + pFieldCode;

                        if (retCode == 0) {
                            throw new UpdateCatalogException(getString("txt_pfield_not_exists_in_template", errorField));
                        } else if (retCode == 1) {
                            throw new UpdateCatalogException(getString("txt_pfield_not_repeatable", errorField));
                        } else if (retCode == 2) {
                            throw new UpdateCatalogException(getString("txt_indicators_do_not_match", errorField));
                        }

                    }

                }
            }
        }
    }

    private void displayFormatHelp(String code) {
        try {
            StringBuilder urlStrBuf = new StringBuilder();

            String url = GlobalParams.HELP_CENTRAL_URL;
            String trimmedUrl = url.trim();
            int length = trimmedUrl.length();

            if (trimmedUrl.lastIndexOf("/") != length - 1) {
                trimmedUrl += "/";
            }
            urlStrBuf.append(trimmedUrl);
            urlStrBuf.append("marcformat_");
            if (marcStdId == 1) {
                urlStrBuf.append("BTJ_MARC");
            } else if (marcStdId == 2) {
                urlStrBuf.append("DAN_MARC_2");
            } else if (marcStdId == 3) {
                urlStrBuf.append("MARC_21");
            }
            urlStrBuf.append("#");
            urlStrBuf.append(code);
            GlobalInfo.launchBrowser(urlStrBuf.toString(), true);
        } catch (BTJBrowserException e) {
            displayErrorDlg(e.getMessage());
        }

    }

    private boolean pFieldExistsInTemplate(String fieldCode, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = (PFieldCon) it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return true;
            }
        }

        return false;
    }

    private boolean pFieldExistsInCatalogField(CatalogFieldCon catFieldCon, String pFieldCode) {
        Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();

        while (it.hasNext()) {
            CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();

            if (catalogPFieldCon.getPFieldCode().equals(pFieldCode)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Computes whether a newly entered pFieldCode is repeatable or not
     *
     * @param fieldCode the fieldcode of the newly entered pfield
     * @param pFieldCode the pfieldcode of the newly entered pFieldCode
     * @return boolean
     */
    private boolean pFieldIsRepeatable(String fieldCode, String pFieldCode) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = (PFieldCon) it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return pFieldCon.isRepeatable();
            }
        }

        return false;
    }

    /**
     * Computes whether a pFieldCode is editable for a certain field
     *
     * @param fieldCode the field that should be checked
     * @param pFieldCode the pFieldCode that should be checked
     * @return boolean
     */
    private boolean pFieldIsEditable(String fieldCode, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = (PFieldCon) it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
                return pFieldCon.isEditable();
            }
        }

        return false;
    }

    /**
     * Computes if a pField is editable or not
     * 
     * @param fieldCode a string containing the fieldcode of the field
     * @param pFieldCode a string containing the pfieldcode of the field
     * @param StartPos an integer containing the startposition for the field
     * @param EndPos an integer containing the endposition for the field
     * @return boolean if the field is editable or not
     */
    private boolean pFieldIsEditable(String fieldCode, String pFieldCode, Integer StartPos, Integer EndPos) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {

            PFieldCon pFieldCon = (PFieldCon) it.next();

            // same as above - but for controlsfields
            if (pFieldCode == null) {
                if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos) && pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
                    return pFieldCon.isEditable();
                }
            } // END SECTION ABOUT CONTROL FIELDS.

            // this section is for datafields
            else {
                if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos) && pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
                    return pFieldCon.isEditable();
                }
            }

        }

        return false;
    }

    private boolean pFieldsIndicatorsMatchIndicators(CatalogFieldCon catalogFieldCon, String pFieldCode) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();

        while (it.hasNext()) {
            PFieldCon pFieldCon = (PFieldCon) it.next();

            if (pFieldCon.getFieldCode().compareToIgnoreCase(catalogFieldCon.getFieldCode()) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0 && matchingIndicators(catalogFieldCon.getIndicatorOne(), pFieldCon.getMarcIndOne()) && matchingIndicators(catalogFieldCon.getIndicatorTwo(), pFieldCon.getMarcIndTwo())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if a pField has a description.
     * 
     * It first checks if the current field has a position based pField
     * without indicators covering the given position. If it does that
     * description is returned.
     * 
     * Otherwise the description of the pField with the given code in the
     * same field, with matching indicators, is returned.
     * 
     * If neither of those, then null is returned.
     * 
     * @param pFieldCode The code that the program should check.
     * @param curr_pos The caret position in the edited text.
     * @return The pFields description if found. Null if no description is found.
     */
    public String fetchPFieldCodeDescription(String pFieldCode, int curr_pos) {

        // Special check for ControlFields
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && pFieldCon.getMarcIndOne() == null && pFieldCon.getMarcIndTwo() == null && pFieldCon.getStartPos() != null && pFieldCon.getEndPos() != null && pFieldCon.getStartPos() <= curr_pos - 2 && pFieldCon.getEndPos() >= curr_pos - 2) {
                return pFieldCon.getPFieldDescription();
            }
        }
        // Datafield section
        Iterator< PFieldCon> altIt = pFieldOrdTable.getValues();
        while (altIt.hasNext()) {
            PFieldCon pFieldCon = altIt.next();
            String marcIndOne = pFieldCon.getMarcIndOne();
            String marcIndTwo = pFieldCon.getMarcIndTwo();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && (matchingIndicators(marcIndOne, currentCatalogFieldCon.getIndicatorOne())) && (matchingIndicators(marcIndTwo, currentCatalogFieldCon.getIndicatorTwo())) && (pFieldCon.getPFieldCode().compareTo(pFieldCode) == 0)) {
                return pFieldCon.getPFieldDescription();
            }
        }

        return null;
    }

    /**
     * Determines if a pField has a description.
     * 
     * It checks the start and end position given, to be found with in the
     * currentCatalogField, if there is a match the description of the pfield
     * for the match is returned.
     * 
     * If no match was found then null is returned.
     * 
     * @param curr_pos The caret position in the edited text.
     * @return A sting containing the pFields description if found, or null if no description is found.
     */

    public String fetchPFieldCodeDescription(int curr_pos) {

        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = (PFieldCon) it.next();

            if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 && pFieldCon.getStartPos() != null && pFieldCon.getEndPos() != null && pFieldCon.getStartPos() <= curr_pos && pFieldCon.getEndPos() >= curr_pos) {
                return pFieldCon.getPFieldDescription();
            }
        }

        return null;
    }

    // ################ Generella ryteselyssnare för redigering ####################
    private KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (!cataloguingTable.isEditing()) {
                if (keyCode == KeyEvent.VK_ESCAPE) {
                    cancelBtn.doClick();
                }

                // Delete?
                else if (keyCode == KeyEvent.VK_DELETE) {
                    removeRow();
                    e.consume();
                }

                // Insert?
                else if (keyCode == KeyEvent.VK_INSERT) {
                    insertNewRow();
                    e.consume();
                }

                // F12-tangenten ?
                else if (keyCode == KeyEvent.VK_F12) {
                    if (cataloguingTable.getSelectedRow() >= 0) {
                        String fieldCode = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()).getFieldCode();
                        displayFormatHelp(fieldCode);
                        e.consume();
                    }
                }

                // Alt+F8-tangenten ?
                else if (e.isAltDown() && keyCode == KeyEvent.VK_F8) {
                    if (cataloguingTableModel.isCellEditable(cataloguingTable.getSelectedRow(), 4)) {
                        cataloguingTable.editCellAt(cataloguingTable.getSelectedRow(), 4);
                        displayLargeTextEditor(true);
                    } else {
                        displayLargeTextEditor(false);
                    }
                }
            }
        }
    };

    /**
     * A method used to insert a new row into the table.
     * 
     * If a row is selected the new row is added at that position,
     * else it is added at the end of the table.
     *
     */
    private void insertNewRow() {
        initializeValidFields();
        if (marcDescComboBox.getItemCount() > 0) {
            int row = cataloguingTable.getSelectedRow();

            if (row < 0) {
                row = cataloguingTableModel.getRowCount();
            }

            cataloguingTableModel.addNewRow(row);
            cataloguingTable.changeSelection(row, 0, false, false);
            cataloguingTable.editCellAt(row, 0);

        } else {
            displayErrorDlg(getString("no_more_fields_to_add_from_template"));
        }
    }

    /**
     * A method updating the private datastructure pFieldOrdTable with the
     * field information of the user template.
     *
     * After that it refills the field codes and the marc descriptions.
     *
     */
    private void initializeValidFields() {
        pFieldOrdTable = extractFieldInfoFromUserTemplate();

        fillFieldCodes();
        fillMarcDesc();
    }

    /**
     * A method used to remove a row from the table.
     *
     * If the we could not find a seleted row we take no action.
     *
     */
    private void removeRow() {
        // Avsluta eventuell cellredigering
        if (cataloguingTable.isEditing()) {
            cataloguingTable.getCellEditor().cancelCellEditing();
        }
        int row = cataloguingTable.getSelectedRow();
        if (row != -1) {
            if (!cataloguingTableModel.getCatalogRow(row).isInTemplate()) {
                if (fieldCodeInMarc(cataloguingTableModel.getCatalogRow(row).getFieldCode())) {
                    displayErrorDlg(getString("txt_cant_remove_field_that_is_not_in_template"));
                    return;
                }
            }

            currentlyEditingRow = -1;
            cataloguingTableModel.removeRow(row);

            dataHasChanged = true;

            enebleSaveUpdateBtn(dataHasChanged);
            doIndexBtn.setEnabled(false);

            initializeValidFields();
        }
    }

    /**
     * Reacts to a tab change: the values of the MARC 21 tab that is left are
     * written back to the table, and the options of the selected tab are filled.
     *
     */
    private void tabbedPaneStateChanged() {
        if (tabbedPane.getSelectedIndex() > 2) {
            buttonBar.setVisible(false);
        } else {
            buttonBar.setVisible(true);
        }

        // marcStdId 3 is MARC 21
        if (lastMarc21Tab != -1 && marcStdId == 3) {
            if (lastMarc21Tab == 3) {
                uppdate_Fild_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", marc21Field000TxtFld.getText());

            } else if (lastMarc21Tab == 4) {
                uppdate_Filds_by_concept(cataloguingTableModel.getCatalogFields(), "c_add_mat_code", marc21Field006List);

            } else if (lastMarc21Tab == 5) {
                uppdate_Filds_by_concept(cataloguingTableModel.getCatalogFields(), "c_carrier_code", marc21Field007List);

            } else if (lastMarc21Tab == 6) {
                uppdate_Fild_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", marc21Field008TxtFld.getText());

            }

            if (cataloguingTable.isEditing()) {
                cataloguingTable.getCellEditor().stopCellEditing();
            }
            updateRow(-1);
            authCtrlBtn.setEnabled(false);
            cataloguingTable.requestFocusInWindow();
            lastMarc21Tab = -1;
        }
        if (tabbedPane.getSelectedIndex() == 1) {
            if (catRecId == null) {
                catalogRecCon = new CatalogRecCon();
                catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
            }
            displayFormatedRecord();
        } else if (tabbedPane.getSelectedIndex() == 3) {
            setMardDependentOptions("c_foreign_marc");

        } else if (tabbedPane.getSelectedIndex() == 4) {
            setMardDependentOptions("c_add_mat_code");
            make006FildsViselbel();

        } else if (tabbedPane.getSelectedIndex() == 5) {
            setMardDependentOptions("c_carrier_code");

        } else if (tabbedPane.getSelectedIndex() == 6) {
            setMardDependentOptions("c_foreign_marc");
            setMardDependentOptions("c_bibl_info_codes");
            make008FildsViselbel();

        }
    }

}
