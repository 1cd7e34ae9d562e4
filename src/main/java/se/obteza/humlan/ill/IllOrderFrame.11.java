package se.obteza.humlan.ill;

import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.il.IlLoan3950Con;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver{

	private Borrower borr;

	private CaCatRec caCatRec;

	private boolean[] ignore = new boolean[18];

	private int marcStdId;

	private SearchBorrowerFrame searchBorrFrame;

	private OptionDlg optionDlg;

	private OrderedTable<Integer, String> ilOrdTab;

	private IdCodeNameTable<String, String, String> langICNTab;

	private Integer borrIdInt;

	private Integer borrSearchIdInt;

	private Integer catalogueIdInt;

	private Integer illIdInt;

	private int typeOfPrintint;

	private String zHost;

	private int[] currentSelectionint;

	private int currentRecint = 0;

	BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;

	private JTabbedPane orderTabPnl = new JTabbedPane();

	private BookitJTextField borrCardNoTxtFld = new BookitJTextField();

	private BookitJTextField borrNameTxtFld = new BookitJTextField();

	private JCheckBox articleChkBx = new JCheckBox();

	private JButton searchBtn = new DefaultActionButton();

	private BookitJTextField borrCardTxtFld = new BookitJTextField();

	private JButton borrBtn = new JButton();

	private BorrowerJButton borrInfBtn = new BorrowerJButton();

	private BookitJTextField borrTxtFld = new BookitJTextField();

	private JButton printBorrAddrLabelBtn = new DefaultActionButton();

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

	private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);

	private BookitJTextArea locNoteTxtArea = new BookitJTextArea("", 0, 0);

	private JButton newTitleBtn = new DefaultActionButton();

	private DeleteJButton delTitleBtn = new DeleteJButton();

	private JComboBox<String> delToChoice = new JComboBox<>();

	private JComboBox<String> delOnChoice = new JComboBox<>();

	private DateJTextField toDateTxtFld = new DateJTextField(this);

	private JComboBox<String> orderFromChoice = new JComboBox<>();

	private JComboBox<String> referralChoice = new JComboBox<>();

	private AddJButton addBtn = new AddJButton();

	private DeleteJButton delBtn = new DeleteJButton();

	private JList<String> referralList = new JList<>(referralListModel);

	private JComboBox<String> retToChoice = new JComboBox<>();

	private JCheckBox arrRegChkBx = new JCheckBox();

	private JCheckBox onlineChkBx = new JCheckBox();

	private BookitJTextField titleInfoTxtFld = new BookitJTextField();

	private BookitJTextField borrowerTxtFld = new BookitJTextField();

	private BookitJTextField orderedFromTxtFld = new BookitJTextField();

	private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);

	/**
	 * Builds the print labels for one loan and returns the same object filled in, or null after
	 * showing the error if a lookup fails.
	 */
	private IlLoanCon getLabelsFromDB(IlLoanCon ilLoanCon) {
		ExternalLangForms exForms = new ExternalLangForms(dbConn);
		OrderedTable<Integer, String> txtOT = new OrderedTable<Integer, String>();

		// -1 is used when neither the passed object nor this frame has a loan id; the passed
		// object's id wins, and the frame's id is copied into it when it has none.
		int idint = (-1);
		if (ilLoanCon.getIllIdInt() != null)
			idint = ilLoanCon.getIllIdInt().intValue();
		else if (illIdInt != null) {
			ilLoanCon.setIllIdInt(illIdInt);
			idint = illIdInt.intValue();
		}

		// Order matters: every print type except 4 first gets the full order label set, and types
		// 2 and 3 then replace the heading and add their own labels on top of it.
		try {
			// Type 4 takes its labels from the reminder form, which has no Txt01 to Txt15 labels.
			if (typeOfPrintint == 4) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_REMINDER, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_HEADING));
				ilLoanCon.setFromLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_FROM));
				ilLoanCon.setToLblStr(txtOT.get(ExLangParams.ILL_REMINDER_TO));
				ilLoanCon.setBorrowerLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_BORR));
				ilLoanCon.setAuthorLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_AUTHOR));
				ilLoanCon.setTitleLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_TITLE));
				ilLoanCon.setSignLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_SIGNUM));
				ilLoanCon.setPubYearLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PUBL_YEAR));
				ilLoanCon.setLastDateLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_LAST_DATE));
				ilLoanCon.setMagLblStr(txtOT.get(ExLangParams.ILL_REMINDER_MAG));
				ilLoanCon.setVolLblStr(txtOT.get(ExLangParams.ILL_REMINDER_VOL));
				ilLoanCon.setPagesLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PAGES));
				ilLoanCon.setPhoneLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_TEL));
				ilLoanCon.setFaxLblStr(txtOT.get(ExLangParams.ILL_REMINDER_FAX));
				ilLoanCon.setRefLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_REFERRAL));
				ilLoanCon.setLangLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_LANGUAGE));
				ilLoanCon.setObjLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_OBJ_CODE));
				ilLoanCon.setPlaceLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PLACE));
				ilLoanCon.setEditionLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_EDITION));
				ilLoanCon.setUserLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_REFERENCE));

			} else {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_ORDER, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_HEADING));
				ilLoanCon.setFromLblStr(txtOT.get(ExLangParams.ILL_ORDER_FROM));
				ilLoanCon.setToLblStr(txtOT.get(ExLangParams.ILL_ORDER_TO));
				ilLoanCon
						.setUserLblStr(txtOT.get(ExLangParams.ILL_ORDER_CONTACT));
				ilLoanCon.setBorrowerLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_LENDER));
				ilLoanCon
						.setAuthorLblStr(txtOT.get(ExLangParams.ILL_ORDER_AUTHOR));
				ilLoanCon.setTitleLblStr(txtOT.get(ExLangParams.ILL_ORDER_TITLE));
				ilLoanCon.setSignLblStr(txtOT.get(ExLangParams.ILL_ORDER_SIGNUM));
				ilLoanCon.setPubYearLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_REL_YEAR));
				ilLoanCon.setLastDateLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_LAST_DATE));
				ilLoanCon.setMagLblStr(txtOT.get(ExLangParams.ILL_ORDER_MAG));
				ilLoanCon.setVolLblStr(txtOT.get(ExLangParams.ILL_ORDER_VOL));
				ilLoanCon
						.setPagesLblStr(txtOT.get(ExLangParams.ILL_ORDER_PAGES));
				ilLoanCon.setPhoneLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_PHONE));
				ilLoanCon.setFaxLblStr(txtOT.get(ExLangParams.ILL_ORDER_FAX));
				ilLoanCon.setRefLblStr(txtOT.get(ExLangParams.ILL_ORDER_REF));
				ilLoanCon.setLangLblStr(txtOT.get(ExLangParams.ILL_ORDER_LANG));
				ilLoanCon.setObjLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_OBJ_CODE));
				ilLoanCon
						.setPlaceLblStr(txtOT.get(ExLangParams.ILL_ORDER_PLACE));
				ilLoanCon.setEditionLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_EDITION));
				ilLoanCon.setTxt01LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT01));
				ilLoanCon.setTxt02LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT02));
				ilLoanCon.setTxt03LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT03));
				ilLoanCon.setTxt04LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT04));
				ilLoanCon.setTxt05LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT05));
				ilLoanCon.setTxt06LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT06));
				ilLoanCon.setTxt07LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT07));
				ilLoanCon.setTxt08LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT08));
				ilLoanCon.setTxt09LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT09));
				ilLoanCon.setTxt10LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT10));
				ilLoanCon.setTxt11LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT11));
				ilLoanCon.setTxt12LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT12));
				ilLoanCon.setTxt13LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT13));
				ilLoanCon.setTxt14LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT14));
				ilLoanCon.setTxt15LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT15));
			}

			// Runs after the order labels, so a renewal or cancel print keeps the order labels and
			// only its heading and extra fields differ.
			if (typeOfPrintint == 2) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_RENEWAL, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_HEADING));
				ilLoanCon.setLabelNoLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_LABEL_NO));
				ilLoanCon.setReturnLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_RET_DATE));
				ilLoanCon.setNewReturnLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_NEW_RET_DATE));
			} else if (typeOfPrintint == 3) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_CANCEL, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_CANCEL_HEADING));
			}

		} catch (SQLException e) {
			// display a sql exception dialog
			displayExceptionDlg(e);
			// The error code is passed to the option dialog so it can react to the failure;
			// callers must handle the null return.
			optionDlg.setErrorCode(e.getErrorCode());
			return null;
		}
		return ilLoanCon;
	}

	/**
	 * Enables or locks every editable order field together.
	 */
	private void setAllEnabled(boolean bool) {

		delOnChoice.setEnabled(bool);
		toDateTxtFld.setEditable(bool);
		orderFromChoice.setEnabled(bool);
		referralChoice.setEnabled(bool);
		delToChoice.setEnabled(bool);
		arrRegChkBx.setEnabled(bool);

		onlineChkBx.setEnabled(bool);
		borrCardTxtFld.setEditable(bool);
		addBtn.setEnabled(bool);
		delBtn.setEnabled(bool);
		newTitleBtn.setEnabled(bool);
		// The delete-title button is enabled only when enabling and a loan is loaded; with no loan
		// id there is nothing to delete.
		if (bool) {
			if (illIdInt != null) {
				delTitleBtn.setEnabled(bool);
			}else{
				delTitleBtn.setEnabled(false);				
			}		
		} else {
			delTitleBtn.setEnabled(false);

		}
		enableCopy(bool);
		borrBtn.setEnabled(bool);

		isbnTxtFld.setEditable(bool);
		authorTxtFld.setEditable(bool);
		titleTxtFld.setEditable(bool);
		editionTxtFld.setEditable(bool);
		placeTxtFld.setEditable(bool);
		locMarcTxtFld.setEditable(bool);
		publYearTxtFld.setEditable(bool);
		volTxtFld.setEditable(bool);
		langChoice.setEnabled(bool);
		objCodeChoice.setEnabled(bool);
		descTxtArea.setEditable(bool);
		locNoteTxtArea.setEditable(bool);
		noteTxtArea.setEditable(bool);

		// The grey background is only set when locking; enabling does not restore the colour here.
		if (!bool) {
			referralList.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			descTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			locNoteTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			noteTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
		}

		// This prevent the user typing something, when not suppose to!
		retToChoice.setEnabled(false);
		deliveredFromChoice.setEnabled(false);
	}

	/**
	 * @see se.obteza.humlan.util.BorrReceiver#setBorr(Integer, String, boolean)
	 */
	@Override
	public void setBorr(final Integer id, String name, boolean hasAccount) {

		// The search window is closed and dropped before the fields are filled, so a later
		// borrower search opens a new window.
		searchBorrFrame.canClose();
		searchBorrFrame.close();
		searchBorrFrame = null;

		// Make sure we get focus back after closing the SearchBorr window.
		toFront();

		// Tab 0 is the search tab: the borrower becomes a search criterion, and "#" in the card
		// field marks that it was chosen by id rather than by card number. Any other tab sets the
		// borrower on the order itself.
		if (orderTabPnl.getSelectedIndex() == 0) {
			borrCardNoTxtFld.setText("#");
			borrNameTxtFld.setText(name);
			borrSearchIdInt = id;
			requestFocusInWindow(searchBtn);
		} else {
			borrCardTxtFld.setText("");
			borrTxtFld.setText(name + " / " + id);
			requestFocusInWindow(borrCardTxtFld);
			borrIdInt = id;

			// Selecting a borrower on the order unlocks borrower info and address-label printing
			// and re-checks whether ordering is possible.
			setSignal(borrIdInt);
			borrInfBtn.setEnabled(true);
			setBorrEmail(true);

			printBorrAddrLabelBtn.setEnabled(true);
			checkEnableOrderBtn();
		}

		// The account check runs after the borrower is already set, so an invalid account only
		// warns and does not undo the choice. Only error 51112 shows a message; other database
		// errors from this check are not shown.
		try {
			borr.isValidAccount(id);
		} catch (SQLException sE) {
			// 51112: account is invalid
			if (sE.getErrorCode() == 51112) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						displayInfoDlg(getString("txt_account_invalid"));
					}
				};

				// Displays an information dialog.
				SwingUtilities.invokeLater(runnable);
			}
		}
	}

	/**
	 * Shows the hit at position currentRecint of the current selection. An empty selection clears
	 * the form instead.
	 */
	private void setIll() {
		if (currentSelectionint.length == 0) {
			clearAll();
			return;
		}
		// All 18 ignore flags are reset to true before a loaded loan is shown.
		for (int i = 0; i < 18; i++) {
			ignore[i] = true;
		}

		// currentRecint indexes the selection, not the table; the result is the table row.
		int row = currentSelectionint[currentRecint];

		setWaitCursor();
		IlLoanSearchCurCon illCon = hitsTable.getAt(row);
		illIdInt = illCon.ilLoanIDInt;
		catalogueIdInt = illCon.caCatalogIDInt;
		borrIdInt = illCon.ciBorrIDInt;
		titleInfoTxtFld.setText(illCon.locationMarcStr + " "
				+ illCon.authorStr + ", " + illCon.titleStr);
		borrowerTxtFld.setText(illCon.ciBorrNameStr);
		// The wait cursor is reset on every path, including both error paths.
		try {

			setInfo(illIdInt, catalogueIdInt);
			setDefaultCursor();
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
			setDefaultCursor();
		} catch (Exception e) {
			// displays an information dialog
			displayInfoDlg(e.getMessage());
			setDefaultCursor();
		}

		setBorrEmail(true);
	}

	/**
	 * Starts a new order from a catalogue record: no remote host and tab 2 is opened with the card
	 * field focused.
	 */
	public void setIll(Integer catalogueId) {
		setWaitCursor();
		try {
			removeDefaultBtn();
			clearAll();
			zHost = null;
			setInfo(catalogueId);
			orderTabPnl.setSelectedIndex(2);
			requestFocusInWindow(borrCardTxtFld);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
			setDefaultCursor();
		} catch (Exception e) {
			// displays an information dialog
			displayInfoDlg(e.getMessage());
			setDefaultCursor();
		}
		// Runs even after an error, so arrival registration is always preselected.
		arrRegChkBx.setSelected(true);
	}

	/**
	 * Starts a new order from a fetched catalogue record, optionally with a lending library,
	 * messages and article details.
	 */
	public void setIll(CatalogRecCon catRecCon, String host,
			Integer illLibraryId, String message, String responderNote,
			boolean article, String articleTitle, String articleAuthor,
			String pages, Integer transactionId, Integer transactionGroupId) {

		setWaitCursor();

		try {
			// Emptying the selection detaches the form from any search hit shown earlier.
			currentSelectionint = new int[0];
			currentRecint = 0;
			removeDefaultBtn();
			clearAll();
			zHost = host;

			IlLoan3950Con con = caCatRec.formatRecord(catRecCon);

			isbnTxtFld.setText(con.issn);
			authorTxtFld.setText(con.author);
			titleTxtFld.setText(con.title);
			editionTxtFld.setText(con.edition);
			publYearTxtFld.setText(con.publicationYear);
			placeTxtFld.setText(con.publicationPlace);
			volTxtFld.setText(con.volumeNumber);

			String language = langICNTab.getNameByCode(con.mainLanguage.trim());

			if (language == null)
				langChoice.setSelectedIndex(0);
			else
				langChoice.setSelectedItem(language);
			// For standard 3 the object code is first set to "undef"; the record's own code is
			// applied right after and replaces it if the combo accepts it.
			if (marcStdId == 3) {
				// default value = undef, object code
				objCodeChoice.setSelectedCode("undef");
			}

			objCodeChoice.setSelectedCode(con.objectCode);

			magTxtFld.setText(con.hostObject);
			pagesTxtFld.setText(con.pages);
			numberingTxtFld.setText(con.numbering);
			descTxtArea.setText(con.description);
			articleChkBx.setSelected(con.article);
			// An empty description, or an empty local note below, clears the matching ignore flag;
			// a filled one leaves it as it was.
			if (con.description != null && con.description.length() != 0) {

			} else {
				ignore[11] = false;
			}

			locNoteTxtArea.setText(con.localNote);

			if (con.localNote != null && con.localNote.length() != 0) {

			} else {
				ignore[12] = false;
			}

			arrRegChkBx.setSelected(true);
			orderTabPnl.setSelectedIndex(2);

			if (illLibraryId != null) {
				// first entry of the combo box is empty
				orderFromChoice.setSelectedIndex(ilOrdTab.indexOf(illLibraryId) + 1);
				orderedFromTxtFld.setText((String) orderFromChoice.getSelectedItem());
			}

			// With a transaction id the local note gets an ordered-via text appended. For example,
			// note "Shelf 4" and message "Urgent" give "Shelf 4", a blank line, the ordered-via
			// text, then the message label and "Urgent" on the next line.
			if (transactionId != null) {
				StringBuilder builder = new StringBuilder();
				String locNote = locNoteTxtArea.getText();
				builder.append(locNote);
				if (locNote != null && locNote.length() > 0) {
					builder.append("\n\n");
				}
				builder.append(getString("txt_ill_ordered_via_zearch_it"));
				if (message != null && message.length() > 0) {
					builder.append("\n");
					builder.append(getString("lbl_msg"));
					builder.append(' ');
					builder.append(message);
					builder.append("\n");
				}
				if (responderNote != null && responderNote.length() > 0) {
					builder.append("\n");
					builder.append(responderNote);
					builder.append("\n");
				}
				locNoteTxtArea.setText(builder.toString());
				// The note was changed here, so its ignore flag is set back to true even if it was
				// cleared above.
				ignore[12] = true;
			}

			// handle if article
			if (article) {
				articleChkBx.setSelected(true);
				magTxtFld.setEditable(true);
				pagesTxtFld.setEditable(true);
				if (articleTitle != null && articleTitle.length() > 0) {
					magTxtFld.setText(titleTxtFld.getText());
					titleTxtFld.setText(articleTitle);
					authorTxtFld.setText(articleAuthor);
				} else {
					magTxtFld.setText(titleTxtFld.getText());
				}
				pagesTxtFld.setText(pages);
			}

			// Save is re-checked only after every field is filled, so it reflects the final
			// contents.
			checkEnableSave();

		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (Exception e) {
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
		}
	}
}
