package se.obteza.humlan.circulation;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.OrigColumnSizeCon;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiBorrUpdateContactCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class MBorrowerJFrame extends BookitJFrame {
	
	private Borrower borrower;
	private BorrContactFrame contactFrame;
	
	private ImageIcon levelOneImage;
	private ImageIcon levelTwoImage;
	/**
	 * Compared with the rows loaded in the hit list when pages are counted.
	 */
	private int totalSearchHits = 0;
	
	private boolean useSuperPrint = true;
	private int[] rows;
    private boolean isRestrictedBibool = false;
    
    private JTabbedPane searchTabPnl = new JTabbedPane();
	
	private JLabel institutionLbl = new JLabel();
	private JComboBox<String> institutionChoice = new JComboBox<>();
	private JLabel borrGrpLbl = new JLabel();
	private JComboBox<String> borrTypeChoice = new JComboBox<>();
	private JLabel borrExtra1Lbl = new JLabel();
	private JComboBox<String> borrExtra1Choice = new JComboBox<>();
	private JLabel borrExtra2Lbl = new JLabel();
	private JComboBox<String> borrExtra2Choice = new JComboBox<>();
	private JLabel geOrgUnitLbl = new JLabel();
	private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
	private JLabel ciClassLbl = new JLabel();
	private BookitJComboBox ciClassChoice = new BookitJComboBox();
	private JLabel validToLbl = new JLabel();
	private DateJTextField validToFromTxtFld = new DateJTextField(this);
	private JLabel validTo2Lbl = new JLabel();
	private DateJTextField validToToTxtFld = new DateJTextField(this, 1);
	private JLabel changeBorrExtra1Lbl = new JLabel();
	private JComboBox<String> changeBorrExtra1Choice = new JComboBox<>();
	private JLabel changeValidToLbl = new JLabel();
	private DateJTextField changeValidTotextField = new DateJTextField(this, 2);
	private JLabel changeBorrTypeLbl = new JLabel();
	private JComboBox<String> changeBorrTypeChoice = new JComboBox<>();
	private JLabel changeBorrExtra2Lbl = new JLabel();
	private JComboBox<String> changeBorrExtra2Choice = new JComboBox<>();
	private JLabel changeGeOrgUnitLbl = new JLabel();
	private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
	private JLabel changeCiClassLbl = new JLabel();
	private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
	
	/** Save changes button.
	*/
	private JButton saveBtn = new DefaultActionButton();
	private JCheckBox hasNoAccountChkBx = new JCheckBox();
	
    BookitJTable<Integer, BorrRecCon> hitListTable;
    BookitJTable<Integer, BorrRecCon> failureTable;
    OrderedTableModel<Integer, BorrRecCon> hitListTableModel;
	
	private String[] hitListTableHeaders;
	private String[] hitListTableHeadersTooltip;
    private String[] failureTableheaders;
	
	
	public void updateContactForBorr(Integer borrIdContact, CiBorrUpdateContactCon updateCon) {
		try {
			// The Borrower is created on first use and reused after that.
			if (borrower == null) borrower = new Borrower(dbConn);
            
            // The update goes to the row selected at this moment, and the same row index is
            // refreshed at 152.
            BorrRecCon borrRecCon = hitListTable.getSelectedObject();
            
            // CiBorrCon
            borrRecCon.soSecNr = updateCon.borrCreateCon.socSecNoStr;
            // Each block sets the shown record's fields before its database write. An SQLException
            // skips the remaining writes and the row refresh at 152, but fields already set stay
            // on the object.
            borrRecCon.birthDate = Validate.formatDate(updateCon.borrCreateCon.dateOfBirthDate);
            borrRecCon.firstName = updateCon.borrCreateCon.firstNameStr;
            borrRecCon.surname = updateCon.borrCreateCon.surnameStr;
			
			OrderedTable<Integer, String> sexOrdTab = GlobalInfo.getAllSex();
            borrRecCon.sex = sexOrdTab.get(updateCon.borrCreateCon.sexIdInt);
            borrRecCon.language = contactFrame.getLangTxt(updateCon.borrCreateCon.msgLanguageId);
            
            borrower.updateBorr(borrIdContact, updateCon.borrCreateCon);
            
            // CiBorrAddrCon
            borrRecCon.address = updateCon.borrAddrCon.streetAddrStr;
            borrRecCon.postCodeStr = updateCon.borrAddrCon.postCodeStr;   
            borrRecCon.city = updateCon.borrAddrCon.cityStr;
            borrRecCon.careOf = updateCon.borrAddrCon.careOfStr;   
            borrRecCon.country = updateCon.borrAddrCon.countryNameStr;   
            
            borrower.updateBorrAddr(borrIdContact, updateCon.borrAddrCon);

            // CiBorrEmailCon
            if (updateCon.borrEmailCon != null) {
                borrRecCon.email = updateCon.borrEmailCon.emailStr; 
            
                // An id of 0 or less means the email is not stored yet and is inserted. A stored
                // email that is now empty is deleted. Otherwise it is updated.
                if (updateCon.borrEmailCon.borrEmailIdint <= 0) {
                    borrower.insertBorrEmail(borrIdContact, updateCon.borrEmailCon);
                } else {
                    if (updateCon.borrEmailCon.emailStr.length() <= 0) {
                        borrower.deleteBorrEmail(borrIdContact, updateCon.borrEmailCon.borrEmailIdint);   
                    } else {
                        borrower.updateBorrEmail(borrIdContact, updateCon.borrEmailCon);
                    }
                }
            } else {
                // Without an email container the hit list shows a blank email and nothing is
                // written for email.
                borrRecCon.email = "";
            }
            	
			// CiBorrPhoneCon	
			if (updateCon.borrPhoneCon != null) {
				// Same insert/delete/update rule as for email. Phone changes are written but no
				// hit-list field is changed for them.
				if (updateCon.borrPhoneCon.borrPhoneIdint <= 0) {
					borrower.insertBorrPhone(borrIdContact, updateCon.borrPhoneCon);
				} else {
					if (updateCon.borrPhoneCon.phoneNoStr.length() <= 0) {
						borrower.deleteBorrPhone(updateCon.borrPhoneCon.borrPhoneIdint);
					} else {
						borrower.updateBorrPhone(updateCon.borrPhoneCon);
					}	
				}
			}

			// Reached only when every write above succeeded.
			this.saveBtn.setEnabled(true);
            
            // Update the selected record of the hit list
			this.hitListTable.updateRow(borrRecCon.id, this.hitListTable.getSelectedRow(), borrRecCon);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		// Runs after both success and failure. The contact frame stays open when canClose()
		// returns false.
		toFront(); // the instance of this frame.
		if (contactFrame.canClose())
		{
			contactFrame.close();
			contactFrame = null;
		}
		this.hitListTable.requestFocusInWindow();
	}
		
	private BorrRecCon getObjectFromHitList(int row) {
		// Returns the borrower at the given row of the hit list.
		BorrRecCon borrRecCon = null;
		int len = this.hitListTable.getSelectedRows().length;
		
		// The meaning of row depends on the selection. With nothing selected it is a model index,
		// used when printing every row. Otherwise the row is looked up through the table.
		if (len == 0)
		{
			borrRecCon = this.hitListTableModel.getAt(row);
		}
		else
		{
			borrRecCon = this.hitListTable.getAt(row);
		}
		
		return borrRecCon;
	}

	private void checkSelectionSize(int pageHeight, int fontHeight, int calculatedRows) throws EndOfPageException {
		// Checks whether calculatedRows more lines still fit, without moving printYPosition. E.g.
		// 700 + 12 * 5 = 760 exceeds a page height of 750 and throws EndOfPageException.
		int tempYPosition = printYPosition;
		tempYPosition += ((fontHeight) * calculatedRows);
		if (tempYPosition > pageHeight)
		{
			throw new EndOfPageException();
		}
	}

	protected int getNrOfPages()
	{
		int nrOfPages = 0;
		int panelSelected = this.searchTabPnl.getSelectedIndex();

		// Only tab 1 (hit list) and tab 2 (failed records) are printable; any other tab gives 0
		// pages. As a side effect, rows holds the current selection, and an empty array means the
		// whole table is printed.
		switch (panelSelected)
		{
			case 1: // HitList
				this.rows = this.hitListTable.getSelectedRows();
    			if (this.rows.length == 0)
    			{
					// Pages in the rest of the search result before counting, so the page count
					// covers every hit and not only the rows loaded so far. The loop ends only if
					// each hitListTable_EndEvent(true) call adds rows until getNumberOfRows()
					// reaches totalSearchHits.
					while (this.totalSearchHits > this.hitListTable.getNumberOfRows())
					{
						this.hitListTable_EndEvent(true);
					}
					if (!this.useSuperPrint)
					{
						// Without super print a page holds a fixed 7 records. Dividing by 7.0
						// keeps the fraction, so 20 rows give ceil(2.86) = 3 pages, where integer
						// division would give 2.
						nrOfPages = (int)(Math.ceil(this.hitListTable.getNumberOfRows() / 7.0));
					}
					else
					{
						// Same rounding with the printer's own rows per page, e.g. 45 rows at 20
						// per page gives ceil(2.25) = 3 pages.
						nrOfPages = (int)(Math.ceil(this.hitListTable.getNumberOfRows() / (double)(this.getRowsPerPage())));
					}
				}
				else
				{
					if (!this.useSuperPrint)
					{
						nrOfPages = (int)(Math.ceil((this.hitListTable.getSelectedRows()).length / 7.0));
					}
					else
					{
						nrOfPages = (int)(Math.ceil((this.hitListTable.getSelectedRows()).length / (double)(this.getRowsPerPage())));							
					}
				}
		
				break;

			case 2: // Failed records
				this.rows = this.failureTable.getSelectedRows();
    			if (this.rows.length == 0)
				{
					nrOfPages = (int)(Math.ceil(this.failureTable.getNumberOfRows() / (double)(this.getRowsPerPage())));
				}
				else
				{
					nrOfPages = (int)(Math.ceil((this.failureTable.getSelectedRows()).length / (double)(this.getRowsPerPage())));
				}
				break;
		}
		return nrOfPages;
	} // end getNrOfPages

	private BookitJTable<Integer, BorrRecCon> createHitListTable(OrderedTableModel<Integer, BorrRecCon> model)
    {
        BookitJTable<Integer, BorrRecCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    // Enter opens the change dialog only when access is not restricted and the
                    // no-account box is unticked.
                    if (!isRestrictedBibool && !hasNoAccountChkBx.isSelected())
                        changeBorrowerBtn_Action();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    hitListEnableButtons();
                }
                else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED"))
                {
					// Save is enabled only when the column dialog reports a change.
					if (table.showHideColumnDlg())
					{
                        saveBtn.setEnabled(true);
                    }
                }
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Columns 14, 29 and 30 hold the boolean values overDueWarning, extraEligibility and
        // acceptMailings, so they are drawn as ticks.
        table.getColumnModel().getColumn(14).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(29).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(30).setCellRenderer(new BooleanTickTableCellRenderer());
        // One width for each of the 31 columns, in index order 0 to 30.
        table.setPreferredColumnWidths(Arrays.asList(44,20,85,100,110,85,120,120,60,130,60,80,80,45,30,150,100,60,80,70,70,70,120,150,90,90,200,120,100,110,120));
        // Identifiers are tied to column indexes. getValueAt, the renderers at 271-273, the
        // tooltip rule at 399 and the indexes in hideShowFields all use the same numbering, so
        // they must change together.
        table.getColumnModel().getColumn(0).setIdentifier("HIT_COL_ROW_NUM");
        table.getColumnModel().getColumn(1).setIdentifier("HIT_COL_SIGNAL");
        table.getColumnModel().getColumn(2).setIdentifier("COL_ID");
        table.getColumnModel().getColumn(3).setIdentifier("COL_SURNAME");
        table.getColumnModel().getColumn(4).setIdentifier("COL_FIRSTNAME");
        table.getColumnModel().getColumn(5).setIdentifier("COL_BIRTH_DATE");
        table.getColumnModel().getColumn(6).setIdentifier("COL_CO_ADDRESS");
        table.getColumnModel().getColumn(7).setIdentifier("COL_ADDRESS");
        table.getColumnModel().getColumn(8).setIdentifier("COL_ZIP");
        table.getColumnModel().getColumn(9).setIdentifier("COL_CITY");
        table.getColumnModel().getColumn(10).setIdentifier("COL_TOTAL_LOANS");
        table.getColumnModel().getColumn(11).setIdentifier("COL_LOANS_THIS_YEAR");
        table.getColumnModel().getColumn(12).setIdentifier("COL_LATEST_LOAN");
        table.getColumnModel().getColumn(13).setIdentifier("COL_DEBT");
        table.getColumnModel().getColumn(14).setIdentifier("COL_OVERTIME_WARNING");
        table.getColumnModel().getColumn(15).setIdentifier("COL_LOANER_CATEGORY");
        table.getColumnModel().getColumn(16).setIdentifier("COL_LOANER_GROUP");
        table.getColumnModel().getColumn(17).setIdentifier("COL_SEX");
        table.getColumnModel().getColumn(18).setIdentifier("HIT_COL_UNIT_SCHOOL");
        table.getColumnModel().getColumn(19).setIdentifier("HIT_COL_CLASS");
        table.getColumnModel().getColumn(20).setIdentifier("COL_EXTRA1");
        table.getColumnModel().getColumn(21).setIdentifier("COL_EXTRA2");
        table.getColumnModel().getColumn(22).setIdentifier("COL_INSTITUTION");
        table.getColumnModel().getColumn(23).setIdentifier("COL_NOTE");
        table.getColumnModel().getColumn(24).setIdentifier("COL_COUNTRY");
        table.getColumnModel().getColumn(25).setIdentifier("COL_LANGUAGE");
        table.getColumnModel().getColumn(26).setIdentifier("COL_ACTIVE_EMAIL");
        table.getColumnModel().getColumn(27).setIdentifier("COL_SO_SEC_NO");
        table.getColumnModel().getColumn(28).setIdentifier("COL_DEF_PICKUP");
        table.getColumnModel().getColumn(29).setIdentifier("COL_EXTRA_ELIGIBILITY");
        table.getColumnModel().getColumn(30).setIdentifier("COL_ACCEPT_MAILINGS");
 		table.initHideColumn(this, "HIT_LIST", this.hitListTableHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true); 
        return table;
    }
    private OrderedTableModel<Integer, BorrRecCon> createHitListTableModel()
    {
	    return new OrderedTableModel<Integer, BorrRecCon>(new OrderedTable<Integer, BorrRecCon>(), this.hitListTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrRecCon borrRecCon = getAt(rowIndex);
                // A missing record leaves every column of that row empty.
                if (borrRecCon == null)
                    return null;
                Object ret = null;
                if (columnIndex == 0)
                    ret = borrRecCon.rowNoInt;
                else if (columnIndex == 1) {
					// alertIdint 1 shows levelTwoImage and 2 shows levelOneImage. Any other value
					// gets an empty icon, so the cell never holds null.
					switch (borrRecCon.alertIdint)
                    {
                    case 1:
                        ret = levelTwoImage;
                        break;
                    case 2:
                        ret = levelOneImage;
                        break;
                    default:
                        ret = new ImageIcon();
                        break;
                    }
                } else if (columnIndex == 2)
                    ret = borrRecCon.id;
                else if (columnIndex == 3)
                    ret = borrRecCon.surname;
                else if (columnIndex == 4)
                    ret = borrRecCon.firstName;
                else if (columnIndex == 5)
                    ret = borrRecCon.birthDate;
                else if (columnIndex == 6)
                    ret = borrRecCon.careOf;
                else if (columnIndex == 7)
                    ret = borrRecCon.address;
                else if (columnIndex == 8)
                    ret = borrRecCon.postCodeStr;
                else if (columnIndex == 9)
                    ret = borrRecCon.city;
                else if (columnIndex == 10)
                    ret = borrRecCon.oldNoOfLoan;
                else if (columnIndex == 11)
                    ret = borrRecCon.noOfLoanCurrYear;
                else if (columnIndex == 12)
                    ret = borrRecCon.latestLoan;
                else if (columnIndex == 13)
                    ret = borrRecCon.debt;
                else if (columnIndex == 14)
                    ret = borrRecCon.overDueWarning;
                else if (columnIndex == 15)
                    ret = borrRecCon.borrCatName;
                else if (columnIndex == 16)
                    ret = borrRecCon.borrGrpName;
                else if (columnIndex == 17)
                    ret = borrRecCon.sex;
                else if (columnIndex == 18)
                    ret = borrRecCon.geOrgUnitName;
                else if (columnIndex == 19)
                    ret = borrRecCon.ciClassName;
                else if (columnIndex == 20)
                    ret = borrRecCon.borrExtra1Name;
                else if (columnIndex == 21)
                    ret = borrRecCon.borrExtra2Name;
                else if (columnIndex == 22)
                    ret = borrRecCon.institutionName;
                else if (columnIndex == 23)
                    ret = borrRecCon.noteStr;
                else if (columnIndex == 24)
                    ret = borrRecCon.country;
                else if (columnIndex == 25)
                    ret = borrRecCon.language;
      			else if (columnIndex == 26)
                    ret = borrRecCon.email;
                else if (columnIndex == 27)
                    ret = borrRecCon.soSecNr;
     			else if (columnIndex == 28)
                    ret = borrRecCon.defPickupPlaceStr;
                else if (columnIndex == 29)
                    ret = borrRecCon.extraEligibility;
                else if (columnIndex == 30)
                    ret = borrRecCon.acceptMailings;
                return ret;
            }

            public String getTooltipText(int rowIndex, int colIndex)
            {
                // No cell tooltip for the icon column 1 or the tick columns 14, 29 and 30.
                if (colIndex == 14 || colIndex == 29 || colIndex == 30 || colIndex == 1)
                    return null;
                else
                    return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex)
            {
                // Needs one header tooltip for each column index, so 31 entries.
                return hitListTableHeadersTooltip[colIndex];
            }
        
		};
    }
    private BookitJTable<Integer, BorrRecCon> createFailureTable(OrderedTableModel<Integer, BorrRecCon> model)
    {
        BookitJTable<Integer, BorrRecCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    // Unlike the hit list, only the restriction flag is checked here.
                    if (!isRestrictedBibool)
                        failChangeBorrowerBtn_Action();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    failureTableEnableButtons();
                }
            }
        });
        // Four widths for the four columns. The last is wide because it holds the note text.
        table.setPreferredColumnWidths(Arrays.asList(85,100,110, 800));
        return table;
    }
    private OrderedTableModel<Integer, BorrRecCon> createFailureTableModel()
    {
	    return new OrderedTableModel<Integer, BorrRecCon>(new OrderedTable<Integer, BorrRecCon>(), this.failureTableheaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrRecCon borrRecCon = getAt(rowIndex);
                if (borrRecCon == null)
                    return null;
                Object ret = null;
                if (columnIndex == 0)
                    ret = borrRecCon.id;
                else if (columnIndex == 1)
                    ret = borrRecCon.surname;
                else if (columnIndex == 2)
                    ret = borrRecCon.firstName;
                else if (columnIndex == 3)
                    ret = borrRecCon.noteStr;
                return ret;
            }
            public String getTooltipText(int rowIndex, int colIndex)
            {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }
	/** Hide or view Borrower fields according to Customize Circulation Module attributes.
	*/
	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {
		
		// The same attribute shows or hides both the search field and its matching change field.
		hideShowFild(ciBorrAttrCon.isBorrOrgBool(), this.institutionLbl, this.institutionChoice);
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), this.borrGrpLbl, this.borrTypeChoice);
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), this.changeBorrTypeLbl, this.changeBorrTypeChoice);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.validToLbl, this.validToFromTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.validTo2Lbl, this.validToToTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.changeValidToLbl, this.changeValidTotextField);

		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), this.geOrgUnitLbl, this.geOrgUnitChoice);
		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), this.changeGeOrgUnitLbl, this.changeGeOrgUnitChoice);
		
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), this.ciClassLbl, this.ciClassChoice);
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), this.changeCiClassLbl, this.changeCiClassChoice);
		
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), this.borrExtra1Lbl, this.borrExtra1Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), this.changeBorrExtra1Lbl, this.changeBorrExtra1Choice);
		
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), this.borrExtra2Lbl, this.borrExtra2Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), this.changeBorrExtra2Lbl, this.changeBorrExtra2Choice);
		
		// hideShowCol only acts when show is false. A column hidden once stays hidden even if a
		// later call passes true.
		hideShowCol(ciBorrAttrCon.isBorrGrpBool(), this.hitListTable, 16);
		hideShowCol(ciBorrAttrCon.isBorrSexBool(), this.hitListTable, 17);
		hideShowCol(ciBorrAttrCon.isBorrUnitSchoolBool(), this.hitListTable, 18);
		hideShowCol(ciBorrAttrCon.isBorrClassBool(), this.hitListTable, 19);
		hideShowCol(ciBorrAttrCon.isBorrExtra1Bool(), this.hitListTable, 20);
		hideShowCol(ciBorrAttrCon.isBorrExtra2Bool(), this.hitListTable, 21);
		hideShowCol(ciBorrAttrCon.isBorrOrgBool(), this.hitListTable, 22);
		hideShowCol(ciBorrAttrCon.isBorrLangBool(), this.hitListTable, 25);
		hideShowCol(ciBorrAttrCon.isSocSecNoBool(), this.hitListTable, 27);
		
    } 

	/**
	 * The label and its component always get the same visibility.
	 */
	private void hideShowFild(boolean show, JLabel label, Component comp) {
		if (show) {
			label.setVisible(true);
			comp.setVisible(true);
		} else {
			label.setVisible(false);
			comp.setVisible(false);
		}
	}
	
	private void hideShowCol(boolean show, JTable table, int colId) {
		if (!show) {
			// Min, max and preferred width are all set to 0, so the column takes no space and
			// cannot be dragged wider.
			table.getColumnModel().getColumn(colId).setMinWidth(0);
			table.getColumnModel().getColumn(colId).setMaxWidth(0);
			table.getColumnModel().getColumn(colId).setPreferredWidth(0);
			// The table must be a BookitJTable. The saved size entry at colId is marked hidden,
			// and the list is stored back.
			List<OrigColumnSizeCon> colList = ((BookitJTable)table).getOrigColumnSizes();
			colList.get(colId).setShowCol(false);
			((BookitJTable)table).setOrigColumnSizes(colList);
		}
	}
}
