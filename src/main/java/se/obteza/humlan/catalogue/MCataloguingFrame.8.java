package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.ca.CaCatalogChangeRec;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * MCataloguingFrame makes it possible to catalogue several catalogue records at the same time,
 * using a number of different filters for selecting which records.
 *
 */
public class MCataloguingFrame extends BookitJFrame {
    /**
     * Maps each change-type key to its entry. Row i of this table backs item i+1 of the
     * first/second/third value combo boxes, because item 0 of each combo is a placeholder.
     */
    private OrderedTable<Integer, MultipleChangeAdminCon> changeTypesOrdTab;
    private JComboBox<String> paramChoice = new JComboBox<>();
    private JComboBox<String> valueChoice = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private BookitJTextField queryTxtFld = new BookitJTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
    private JCheckBox withoutChkBox = new JCheckBox();
    private JCheckBox completedChkBox = new JCheckBox();
    private JCheckBox withOAIAvailChkBox = new JCheckBox();
    private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();
    private DateJTextField dateTxtFld = new DateJTextField(this);
    private DateJTextField fromDateTxtFld = new DateJTextField(this);
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JRadioButton addFieldRBtn = new JRadioButton();
    private JRadioButton updateFieldPartRBtn = new JRadioButton();
    private JRadioButton delInFieldRBtn = new JRadioButton();
    private JRadioButton delFieldRBtn = new JRadioButton();
    private JRadioButton delCatRBtn = new JRadioButton();
    private JRadioButton addOAIRBtn = new JRadioButton();
    private JRadioButton removeOAIRBtn = new JRadioButton();
    private JRadioButton addFictitiosRBtn = new JRadioButton();
    private JRadioButton catalogRBtn = new JRadioButton();
    private JRadioButton doIndexRBtn = new JRadioButton();
    private JRadioButton doExportRBtn = new JRadioButton();
    private JRadioButton doUpdateUnmatchedKeywordRBtn = new JRadioButton();
    private JRadioButton doCopyBtn = new JRadioButton();
    private JComboBox<String> catalogTypeChoice = new JComboBox<>();
    private JComboBox<String> firstValueChoice = new JComboBox<>();
    private JComboBox<String> secondValueChoice = new JComboBox<>();
    private JComboBox<String> thirdValueChoice = new JComboBox<>();
    private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
    private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();
    private JCheckBox firstTypeChkBox = new JCheckBox();
    private JCheckBox secondTypeChkBox = new JCheckBox();
    private JCheckBox thirdTypeChkBox = new JCheckBox();
    private JComboBox<String> premChoice = new JComboBox<>();
    private JComboBox<String> orgChoice = new JComboBox<>();
    private JButton performBtn = new DefaultActionButton();
    private JButton performAllBtn = new DefaultActionButton();
    private JComboBox<String> formatChoice = new JComboBox<>();
    private JButton catBtn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton qcatBtn = new DefaultActionButton();
    private JButton qcat2Btn = new DefaultActionButton();
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton resetChangeBtn = new DefaultActionButton();
    private JButton resetChange2Btn = new DefaultActionButton();
    private JComboBox<String> caExchangeFormatChoice = new JComboBox<>();

    /**
     * This method returns the changes specified by the user.
     *
     * @returns Vector, containing all the changes, that must be done 'in' the records.
     *          The changes are stored in CaCatalogChangeRec objects (one obj. per change).
     */
    private Vector<CaCatalogChangeRec> getChanges() {
        CaCatalogChangeRec rec;
        Vector<CaCatalogChangeRec> retVec = new Vector<>();
        // An index of 0 means no change type is chosen for this row, so no record is added. The
        // returned Vector can therefore hold 0 to 3 records, in first, second, third order.
        if (firstValueChoice.getSelectedIndex() > 0) {
            // The combo's item 0 is not a change type, so the selected index is shifted down by
            // one to reach the table row. For example, selected index 3 maps to getKeyAt(2).
            Integer key = changeTypesOrdTab.getKeyAt(firstValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            // The checkbox state is sent as a search type code: 1 when ticked, 2 when not. Both
            // values are passed on as strings.
            if (firstTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            // An empty field gives "" rather than null, so the record always gets non-null strings
            // for both values.
            String realStr = "";
            if (firstValueLeftTxtFld.getText().length() > 0) {
                realStr = firstValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (firstValueRightTxtFld.getText().length() > 0) {
                compensateStr = firstValueRightTxtFld.getText();
            }
            // Each record holds the key, the search type, the left field text and the right field
            // text, in that order.
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        // This repeats the first row's steps for the second row, using the same index offset and
        // the same search type codes.
        if (secondValueChoice.getSelectedIndex() > 0) {
            Integer key = changeTypesOrdTab.getKeyAt(secondValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            if (secondTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            String realStr = "";
            if (secondValueLeftTxtFld.getText().length() > 0) {
                realStr = secondValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (secondValueRightTxtFld.getText().length() > 0) {
                compensateStr = secondValueRightTxtFld.getText();
            }
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        // This repeats the first row's steps for the third row, using the same index offset and
        // the same search type codes.
        if (thirdValueChoice.getSelectedIndex() > 0) {
            Integer key = changeTypesOrdTab.getKeyAt(thirdValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            if (thirdTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            String realStr = "";
            if (thirdValueLeftTxtFld.getText().length() > 0) {
                realStr = thirdValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (thirdValueRightTxtFld.getText().length() > 0) {
                compensateStr = thirdValueRightTxtFld.getText();
            }
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        return retVec;
    }


    /**
     * This method sets or unsets the dateTxtFld, that can build up a dateperiod selection
     *
     * @param    selected (boolean)
     */
    private void setCheckBoxValues(boolean selected) {
        // This first branch makes dateTxtFld editable when it is not already. Whether selected or
        // not, enableQueryField clears the query text.
        if (selected && !dateTxtFld.isEditable()) {
            dateTxtFld.setEditable(true);
            requestFocusInWindow(dateTxtFld);
            // The query field stays editable only when withoutChkBox is ticked. Either way its
            // text is cleared.
            enableQueryField(withoutChkBox.isSelected());
        } else if (selected) {
            requestFocusInWindow(dateTxtFld);
            enableQueryField(withoutChkBox.isSelected());
        } else {
            dateTxtFld.setEditable(false);
            dateTxtFld.setText("");
            enableQueryField(true);
            requestFocusInWindow(queryTxtFld);
        }
    }

    /**
     * This method sets the dateTxtFld editable or non editable.
     *
     * @param    value (boolean)
     */
    private void enableDateField(boolean value) {
        dateTxtFld.setEditable(value);
        // This clears the text on both enable and disable, so a stale date never survives a
        // toggle.
        dateTxtFld.setText("");
    }

    /**
     * This method sets the queryTxtFld editable or non editable.
     *
     * @param    value (boolean)
     */
    private void enableQueryField(boolean value) {
        queryTxtFld.setEditable(value);
        // This clears the text on both enable and disable. Callers that enable the field therefore
        // always start from an empty query.
        queryTxtFld.setText("");
    }

    /**
     * Unlocks the from/to date fields when searching within a period, otherwise clears and locks them.
     */
    private void enableSearchWithinDates(boolean selected) {
        // The single date field and the query are both reset before the period fields change,
        // because a single date and a period are not used together.
        enableDateField(false);
        enableQueryField(false);
        if (selected) {
            fromDateTxtFld.setEditable(true);
            requestFocusInWindow(fromDateTxtFld);
            toDateTxtFld.setEditable(true);
            // The query field ends up editable and empty in both branches. The earlier call only
            // serves to clear it.
            enableQueryField(true);
        } else {
            // The period fields are cleared as well as locked, so no hidden from/to date stays in
            // effect after unticking.
            fromDateTxtFld.setEditable(false);
            fromDateTxtFld.setText("");
            toDateTxtFld.setText("");
            enableQueryField(true);
            requestFocusInWindow(queryTxtFld);
            toDateTxtFld.setEditable(false);
        }
    }

    /**
     * This sends every button action in the frame to its handler by comparing the event source by
     * identity. A button not listed here is ignored.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn)
                closeBtn_Action();
            else if (object == addBtn)
                addButtonAction();
            else if (object == delBtn)
                removeButtonAction();
            else if (object == hitListBtn)
                hitListBtn_Action();
            else if (object == searchBtn) {
                // After a search, resetChange2Btn_ActionPerformed also runs, so the change inputs
                // are reset for each new result set. The search runs first and the reset second.
                searchBtn_Action();
                resetChange2Btn_ActionPerformed();
            } else if (object == catBtn)
                catBtn_Action();
            else if (object == cat2Btn)
                cat2Btn_actionPerformed();
            else if (object == qcatBtn)
                qcatBtn_Action();
            else if (object == qcat2Btn)
                qcat2Btn_actionPerformed();
            else if (object == performBtn)
                performBtn_actionPerformed();
            else if (object == performAllBtn)
                performAllBtn_actionPerformed();
            else if (object == prevBtn)
                prevBtn_actionPerformed();
            else if (object == nextBtn)
                nextBtn_actionPerformed();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == defaultFilterBtn)
                defaultFilterBtn_Action();
            else if (object == getFilterBtn)
                getFilterBtn_ActionPerformed();
            else if (object == saveAsBtn)
                saveAsBtn_ActionPerformed();
            else if (object == getAllHitsBtn)
                getAllHitsBtn_ActionPerformed();
            else if (object == resetChangeBtn)
                resetChangeBtn_ActionPerformed();
            else if (object == resetChange2Btn)
                resetChange2Btn_ActionPerformed();
        }
    }

    /**
     * This forwards tab changes on the search tab panel to searchTabPnl_currentTab.
     */
    private class SymCurrentTab implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            searchTabPnl_currentTab(event);
        }
    }

    /**
     * This sends item events from combos, checkboxes and radio buttons to their handlers. Radio
     * buttons and checkboxes fire for both select and deselect, so handlers that take no event run
     * for both.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == paramChoice)
                paramChoice_ItemStateChanged(event);
            else if (object == formatChoice)
                formatChoice_ItemStateChanged();
            else if (object == valueChoice)
                valueChoice_ItemStateChanged(event);
            else if (object == withoutChkBox)
                withoutChkBox_ItemStateChanged(event);
            else if (object == completedChkBox)
                completedChkBox_ItemStateChanged(event);
            else if (object == withOAIAvailChkBox)
                withOAIChkBox_ItemStateChanged(event);
            else if (object == searchWithinPeriodChkBox)
                searchWithinPeriodChkBox_ItemStateChanged(event);
            else if (object == withUnmatchedKeywordChkBox)
                withUnmatchedKeywordChkBox_ItemStateChanged(event);
            else if (object == addFieldRBtn)
                addFieldRBtn_ItemStateChanged();
            else if (object == updateFieldPartRBtn)
                updateFieldPartRBtn_ItemStateChanged();
            else if (object == delInFieldRBtn)
                delInFieldRBtn_ItemStateChanged();
            else if (object == delFieldRBtn)
                delFieldRBtn_ItemStateChanged();
            else if (object == delCatRBtn)
                delCatRBtn_ItemStateChanged();
            else if (object == addOAIRBtn)
                addOAIRBtn_ItemStateChanged();
            else if (object == removeOAIRBtn)
                removeOAIRBtn_ItemStateChanged();
            else if (object == addFictitiosRBtn)
                addFictitiosRBtn_ItemStateChanged();
            else if (object == catalogRBtn)
                catalogtypeRBtn_ItemStateChanged();
            else if (object == doIndexRBtn)
                doIndexRBtn_ItemStateChanged();
            else if (object == doExportRBtn)
                doExportRBtn_ItemStateChanged();
            else if (object == doUpdateUnmatchedKeywordRBtn)
                doUpdateUnmatchedKeywordRBtn_ItemStateChanged();
            else if (object == doCopyBtn)
                doCopyBtn_ItemStateChanged();
            else if (object == firstValueChoice)
                firstValueChoice_ItemStateChanged();
            else if (object == secondValueChoice)
                secondValueChoice_ItemStateChanged();
            else if (object == thirdValueChoice)
                thirdValueChoice_ItemStateChanged();
            else if (object == firstTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == secondTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == thirdTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == orgChoice)
                orgChoice_ItemStateChanged();
            else if (object == catalogTypeChoice)
                catalogTypeChoice_ItemStateChanged();
            else if (object == caExchangeFormatChoice)
                caExchangeFormatChoice_ItemStateChanged();
        }

        /**
         * Choosing an organisation refills the premises list. Going back to item 0 leaves only the
         * placeholder and disables the premises list.
         */
        private void orgChoice_ItemStateChanged() {
            int index = orgChoice.getSelectedIndex();
            // Any index above 0 is a real organisation. The premises combo is then reset to its
            // first item and enabled.
            if (index > 0) {
                fillPremChoice();
                premChoice.setSelectedIndex(0);
                premChoice.setEnabled(true);
            } else if (index == 0) {
                premChoice.removeAllItems();
                premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                premChoice.setSelectedIndex(0);
                premChoice.setEnabled(false);
            }
            // This runs on every change so that the enabled state of the edit buttons follows the
            // new selection.
            setEditButtons();
        }
    }

    private void catalogTypeChoice_ItemStateChanged() {
        setEditButtons();
    }

    private void caExchangeFormatChoice_ItemStateChanged() {
        setEditButtons();
    }

    /**
     * This document listener is bound to one text field. The field is stored so that one class can
     * serve every field, dispatching on identity.
     */
    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Insert and remove edits both end up here. A field not listed is ignored.
         */
        public void textValueChanged() {
            if (parentComponent == queryTxtFld)
                queryTxtFld_TextValueChanged();
            else if (parentComponent == dateTxtFld)
                dateTxtFld_TextValueChanged();
            else if (parentComponent == firstValueLeftTxtFld)
                firstValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == secondValueLeftTxtFld)
                secondValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == thirdValueLeftTxtFld)
                thirdValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == firstValueRightTxtFld)
                firstValueRightTxtFld_TextValueChanged();
            else if (parentComponent == secondValueRightTxtFld)
                secondValueRightTxtFld_TextValueChanged();
            else if (parentComponent == thirdValueRightTxtFld)
                thirdValueRightTxtFld_TextValueChanged();
            else if (parentComponent == fromDateTxtFld)
                fromDateTxtFld_TextValueChanged();
            else if (parentComponent == toDateTxtFld)
                toDateTxtFld_TextValueChanged();
        }


        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) { }
    }

    /**
     * This runs the lost-focus handlers for the query and date fields only.
     */
    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                // Temporary focus loss, such as a popup or a switch to another window, is skipped.
                // The handler runs only when focus truly moves away.
                if (!event.isTemporary())
                    queryTxtFld_LostFocus();
            } else if (object == dateTxtFld) {
                if (!event.isTemporary())
                    dateTxtFld_LostFocus();
            }
        }

        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                queryTxtFld_GotFocus();
            } else if (object == dateTxtFld) {
                dateTxtFld_GotFocus();
            }
        }
    }
}
