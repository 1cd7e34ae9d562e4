package se.obteza.humlan.ill;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

    //----- Private variables ------------------------------------------

    //--------------------------------
    // Private database table variables
    private OrderedTable<Integer, String> allBranchOrdTab;
    private OrderedTable<Integer, String> ilOrdTab;
    private IdCodeNameTable<String, String, String> langICNTab;

    private Integer borrIdInt;
    private Integer catalogueIdInt;
    private Integer illIdInt;
    private String zHost;

    //----- Private components ----------------------------------------------
    private JCheckBox articleChkBx = new JCheckBox();
    private BookitJTextField borrTxtFld = new BookitJTextField();
    private JLabel isbnLbl = new JLabel();
    private BookitJTextField titleNoTxtFld = new BookitJTextField();
    private BookitJTextField isbnTxtFld = new BookitJTextField();
    private BookitJTextField authorTxtFld = new BookitJTextField();
    private BookitJTextField locMarcTxtFld = new BookitJTextField();
    private BookitJTextField titleTxtFld = new BookitJTextField();
    private BookitJTextField editionTxtFld = new BookitJTextField();
    private BookitJTextField placeTxtFld = new BookitJTextField();
    private BookitJTextField publYearTxtFld = new BookitJTextField();
    private BookitJTextField volTxtFld = new BookitJTextField();
    private JComboBox<String> langChoice = new JComboBox<>();
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    private JComboBox<String> deliveredFromChoice = new JComboBox<>();
    private BookitJTextField magTxtFld = new BookitJTextField();
    private BookitJTextField pagesTxtFld = new BookitJTextField();
    private BookitJTextField numberingTxtFld = new BookitJTextField();
    private BookitJTextArea descTxtArea = new BookitJTextArea("",0,0);
    private BookitJTextArea locNoteTxtArea = new BookitJTextArea("",0,0);
    private JComboBox<String> delToChoice = new JComboBox<>();
    private JComboBox<String> delOnChoice = new JComboBox<>();
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JComboBox<String> orderFromChoice = new JComboBox<>();
    private JList<String> referralList = new JList<>(referralListModel);
    private JComboBox<String> retToChoice = new JComboBox<>();
    private BookitJTextField statusTxtFld = new BookitJTextField();
    private JCheckBox arrRegChkBx = new JCheckBox();
    private JCheckBox onlineChkBx = new JCheckBox();
    private BookitJTextField circLblTxtFld = new BookitJTextField();
    private BookitJTextField loanLblTxtFld = new BookitJTextField();
    private DateJTextField dueDateTxtFld = new DateJTextField(this);
    private DateJTextField returnTxtFld = new DateJTextField(this);
    private BookitJTextArea noteTxtArea = new BookitJTextArea("",0,0);

   /**
    * Gets the IL Loan from the view in an IlLoanCon object.
    */

    private IlLoanCon getIll() {
        // Copies every field of the view into a new IlLoanCon, including the held ids illIdInt,
        // catalogueIdInt and borrIdInt, which may be null.
        IlLoanCon iLC = new IlLoanCon();
        iLC.setIllIdInt(illIdInt);
        iLC.setCatalogueIdInt(catalogueIdInt);
        iLC.setBorrIdInt(borrIdInt);
        iLC.setBorrStr(borrTxtFld.getText());
        iLC.setTitleNoStr(titleNoTxtFld.getText());
        iLC.setSignStr(locMarcTxtFld.getText());
        iLC.setAuthorStr(authorTxtFld.getText());
        iLC.setEditionStr(editionTxtFld.getText());
        iLC.setPlaceStr(placeTxtFld.getText());
        iLC.setPubYearStr(publYearTxtFld.getText());
        iLC.setTitleStr(titleTxtFld.getText());
        iLC.setVolStr(volTxtFld.getText());
        iLC.setISBNStr(isbnTxtFld.getText());
        iLC.setLocNoteStr(locNoteTxtArea.getText());
        iLC.setNoteStr(noteTxtArea.getText());
        iLC.setDescrStr(descTxtArea.getText());
        iLC.setValueObjectStr(magTxtFld.getText());
        iLC.setPagesStr(pagesTxtFld.getText());
        iLC.setNumberingStr(numberingTxtFld.getText());
        iLC.setObjectCodeStr(objCodeChoice.getSelectedCode());
        // langICNTab is indexed by the same position as langChoice, so the two must hold their
        // rows in the same order. With no selection the language is stored as null.
        if (langChoice.getSelectedIndex() >= 0) {
        iLC.setLanguageStr(langICNTab.getCodeAt(langChoice.getSelectedIndex()));
        } else {
            iLC.setLanguageStr(null);
        }
        // The Z host flag is true only when zHost is non-null and non-empty.
        if (zHost != null && zHost.length() > 0) {
            iLC.setZHostbool(true);
        } else {
            iLC.setZHostbool(false);
        }
        // The delivery branches and the delivered-at branch are looked up by display name in
        // allBranchOrdTab. The return branch is looked up in ilOrdTab, so each combo must show
        // names from the matching table.
        iLC.setDelAtInt(allBranchOrdTab.getKey((String)delOnChoice.getSelectedItem()));
        iLC.setValidToDate(toDateTxtFld.getDate());
        iLC.setOrderedFromStr((String)orderFromChoice.getSelectedItem());
        try {
            // Index 0 of orderFromChoice is not backed by ilOrdTab, so the selected index is
            // shifted down by one. When that entry is selected, or nothing is (index -1), getKeyAt
            // gets -1 or -2. If that throws IndexOutOfBoundsException, the ordered-from id is left
            // null.
            iLC.setOrderedFromInt(ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()-1));
        } catch (IndexOutOfBoundsException e) {
            iLC.setOrderedFromInt(null);
        }
        // deliveredFromChoice uses the same offset as orderFromChoice: entry 0 means no library
        // and is stored as null. Entry n maps to row n-1 of ilOrdTab. This step has no catch, so
        // with no selection (-1) the call is getKeyAt(-2).
        int index = deliveredFromChoice.getSelectedIndex();
            if (index == 0) {
                iLC.setIlLibraryDeliveredFromIdInt(null);
            } else {
                iLC.setIlLibraryDeliveredFromIdInt(ilOrdTab.getKeyAt(deliveredFromChoice.getSelectedIndex()-1));
            }
        // Each referral name must be a key of ilOrdTab, because toString is called on the result
        // of getKey. The ids become a comma-joined string such as "4,9" and the names become
        // "A\nB\n". An empty list gives an empty id string and an empty name string.
        String[] tStr = getItemsFromReferralList();
            StringBuilder sB = new StringBuilder();
            StringBuilder nameSB = new StringBuilder();
        for (int i = 0; i < tStr.length; i++) {
            if (i != 0) {
                sB.append(",");
            }
            sB.append(ilOrdTab.getKey(tStr[i]).toString());
            nameSB.append(tStr[i]);
            nameSB.append("\n");
        }
        iLC.setReferralStr(sB.toString());
        iLC.setReferralNameStr(nameSB.toString());
        iLC.setDelToInt(allBranchOrdTab.getKey((String)delToChoice.getSelectedItem()));
        iLC.setRetToInt(ilOrdTab.getKey((String)retToChoice.getSelectedItem()));
        iLC.setArrReg(arrRegChkBx.isSelected());
        iLC.setOnline(onlineChkBx.isSelected());
        iLC.setBorrLblStr(loanLblTxtFld.getText());
        iLC.setCircLblStr(circLblTxtFld.getText());
        iLC.setReturnDateStr(returnTxtFld.getText());
        iLC.setIlDueDateStr(dueDateTxtFld.getText());
        // Edition and place were already set above. Setting them again here leaves the result
        // unchanged.
        iLC.setEditionStr(editionTxtFld.getText());
        iLC.setPlaceStr(placeTxtFld.getText());
        iLC.setIlArticlebool(articleChkBx.isSelected());
        iLC.setStatusStr(statusTxtFld.getText());
        return iLC;
    }

    /**
     * Gets the items from a JList as a String array.
     *
     * @return the items in the JList
     */
    private String[] getItemsFromReferralList() {
        // Reads the names straight from the list model, in display order. The order decides the
        // order of the referral ids.
        int size = referralList.getModel().getSize();
        String[] referral = new String[size];
        for (int i = 0; i < size; i++) {
            referral[i] = (String)referralList.getModel().getElementAt(i);
        }
        return referral;
    }
    
    /**
     * Builds the title information text from the order tab, using the labels
     * of the given il loan, and sets edition and place in the il loan.
     * @param ilLoanCon the IL Loan supplying the labels.
     * @return the title information.
     */
     private String getTitleInfoFromOrderTab(IlLoanCon ilLoanCon) {
        // Each present field is written as "label value" and followed by two spaces. A field pair
        // shares one line, and the newline is added only if either field of the pair is set. For
        // example, sign "X1" and year "1999" give "<sign> X1  <year> 1999  \n".
        StringBuilder tempStrBuf = new StringBuilder();
        if (authorTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getAuthorLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(authorTxtFld.getText());
            tempStrBuf.append("  ");
            // An author with no title ends its own line. Otherwise the title continues on the
            // author's line.
            if (titleTxtFld.getText().length() ==0) {
                tempStrBuf.append('\n');
            }
        }
        if (titleTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getTitleLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(titleTxtFld.getText());
            tempStrBuf.append('\n');
        }
        if (locMarcTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getSignLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(locMarcTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (publYearTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPubYearLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(publYearTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (locMarcTxtFld.getText().length() > 0 || publYearTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (isbnTxtFld.getText().length() > 0) {
            // The ISBN label is taken from the label on screen, trimmed, rather than from
            // ilLoanCon.
            tempStrBuf.append(isbnLbl.getText().trim());
            tempStrBuf.append(" ");
            tempStrBuf.append(isbnTxtFld.getText());
            tempStrBuf.append('\n');
        }
        if (editionTxtFld.getText().length() > 0) {
            // This method also writes edition and place back into ilLoanCon, but only when the
            // fields are non-empty. Empty fields leave the loan's earlier values untouched.
            ilLoanCon.setEditionStr(editionTxtFld.getText());
            tempStrBuf.append(ilLoanCon.getEditionLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(editionTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (placeTxtFld.getText().length() > 0) {
            ilLoanCon.setPlaceStr(placeTxtFld.getText());
            tempStrBuf.append(ilLoanCon.getPlaceLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(placeTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (editionTxtFld.getText().length() > 0 || placeTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (volTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getVolLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(volTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (pagesTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPagesLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(pagesTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (volTxtFld.getText().length() > 0 || pagesTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (magTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getMagLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(magTxtFld.getText());
            tempStrBuf.append('\n');
        }
        // This assumes langChoice has a selected item. A null selection would fail on the cast and
        // length call. The printed value is the code from langICNTab at the same index, not the
        // shown name.
        if (((String)langChoice.getSelectedItem()).length() > 0) {
            tempStrBuf.append(ilLoanCon.getLangLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(langICNTab.getCodeAt(langChoice.getSelectedIndex()));
            tempStrBuf.append("  ");
        }
        String objStr = objCodeChoice.getSelectedCode();
        // This assumes getSelectedCode returns non-null here. getIll, by contrast, passes the same
        // value on without any check.
        if (objStr.length() > 0) {
            tempStrBuf.append(ilLoanCon.getObjLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(objStr);
            tempStrBuf.append(" ");
        }
        // The language/object line is followed by a blank line. The description, when present,
        // starts after one more newline and so is set off from the title block.
        if (objStr.length() > 0 || ((String)langChoice.getSelectedItem()).length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append('\n');
        }
        if (descTxtArea.getText().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append(descTxtArea.getText());
            tempStrBuf.append('\n');
        }
        return tempStrBuf.toString();
    }
     
    /**
     * This mirrors getTitleInfoFromOrderTab with the same layout, but reads values from the given
     * loan instead of the view. Every value is checked for null as well as emptiness, and the loan
     * is never modified. The ISBN is not included here. Language is printed as the stored code.
     */
    private String getTitleInfoFromILLoan(IlLoanCon ilLoanCon) {

        StringBuilder tempStrBuf = new StringBuilder();
// From iLL
        if (ilLoanCon.getAuthorStr() != null && ilLoanCon.getAuthorStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getAuthorLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getAuthorStr());
            tempStrBuf.append("  ");
            if (ilLoanCon.getTitleStr() == null || ilLoanCon.getTitleStr().length() ==0) {
                tempStrBuf.append('\n');
            }
        }
        if (ilLoanCon.getTitleStr() != null &&ilLoanCon. getTitleStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getTitleLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getTitleStr());
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getSignStr() != null && ilLoanCon.getSignStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getSignLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getSignStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPubYearStr() != null && ilLoanCon.getPubYearStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPubYearLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPubYearStr());
            tempStrBuf.append("  ");
        }
        // The && checks bind tighter than ||, so a newline is added when either sign or
        // publication year is non-empty.
        if (ilLoanCon.getSignStr() != null && ilLoanCon.getSignStr().length() > 0 ||
            ilLoanCon.getPubYearStr() != null && ilLoanCon.getPubYearStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getEditionStr() != null && ilLoanCon.getEditionStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getEditionLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getEditionStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPlaceStr() != null && ilLoanCon.getPlaceStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPlaceLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPlaceStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getEditionStr() != null && ilLoanCon.getEditionStr().length() > 0 ||
            ilLoanCon.getPlaceStr() != null && ilLoanCon.getPlaceStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getVolStr() != null && ilLoanCon.getVolStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getVolLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getVolStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPagesStr() != null && ilLoanCon.getPagesStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPagesLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPagesStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getVolStr() != null && ilLoanCon.getVolStr().length() > 0 ||
            ilLoanCon.getPagesStr() != null && ilLoanCon.getPagesStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getValueObjectStr() != null && ilLoanCon.getValueObjectStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getMagLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getValueObjectStr());
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getLanguageStr() != null && ilLoanCon.getLanguageStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getLangLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getLanguageStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getObjectCodeStr() != null && ilLoanCon.getObjectCodeStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getObjLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getObjectCodeStr());
            tempStrBuf.append(" ");
        }
        // As in the order-tab version, two newlines close the language/object line whenever either
        // value is present.
        if (ilLoanCon.getLanguageStr() != null && ilLoanCon.getLanguageStr().length() > 0 ||
            ilLoanCon.getObjectCodeStr() != null && ilLoanCon.getObjectCodeStr().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getDescrStr() != null && ilLoanCon.getDescrStr().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append(ilLoanCon.getDescrStr());
            tempStrBuf.append('\n');
        }
        return tempStrBuf.toString();

    }
    

}
