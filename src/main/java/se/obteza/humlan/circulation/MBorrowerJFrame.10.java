package se.obteza.humlan.circulation;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

/**
 * Submenu MBorrowerJFrame.
 */
public class MBorrowerJFrame extends BookitJFrame {

  /**
   * Total hit count of the current search. It is compared against the rows already loaded to
   * decide whether more can be fetched.
   */
  private int totalSearchHits = 0;
  private boolean isRestrictedModbool = false;
  /**
   * Read once when the frame is built. The extra eligibility controls are toggled only if the
   * module is available.
   */
  private boolean extraEligibilityModuleExists = GlobalInfo.isAvailableModule("module_extra_eligibility");

  // search tab panel
  private JPanel searchPnl = new JPanel();

  private JComboBox<String> institutionChoice = new JComboBox<String>();
  private JComboBox<String> borrCatChoice = new JComboBox<String>();
  private JComboBox<String> borrTypeChoice = new JComboBox<String>();
  private JComboBox<String> borrExtra1Choice = new JComboBox<String>();
  private JComboBox<String> borrExtra2Choice = new JComboBox<String>();
  private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
  private BookitJComboBox ciClassChoice = new BookitJComboBox();
  private JComboBox<String> geMsgTypeChoice = new JComboBox<String>();

  private DateJTextField remDateFromTxtFld = new DateJTextField(this);
  private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);

  private DateJTextField ageFromTxtFld = new DateJTextField(this);
  private DateJTextField ageToTxtFld = new DateJTextField(this, 1);

  private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();
  private BookitJTextField debtAmountToTxtFld = new BookitJTextField();

  private DateJTextField createdFromTxtFld = new DateJTextField(this);
  private DateJTextField createdToTxtFld = new DateJTextField(this, 1);

  private DateJTextField validToFromTxtFld = new DateJTextField(this);
  private DateJTextField validToToTxtFld = new DateJTextField(this, 1);

  private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
  private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);

  private JComboBox<String> autoUpdateTypeChoice = new JComboBox<String>();

  private JCheckBox noDaysInactiveChkBx = new JCheckBox();
  private JCheckBox noDaysActiveChkBx = new JCheckBox();

  private JTextField noDaysInactiveTxtFld = new JTextField();

  private JComboBox<String> extraEligibilityChoice = new JComboBox<String>();
  private BookitJComboBox extraEligibilityOrgChoice = new BookitJComboBox();

  private BookitJComboBox defPickupPlaceChoice = new BookitJComboBox();
  private JTextField emailTxtFld = new JTextField();
  private JComboBox<String> emailTypeChoice = new JComboBox<String>();

  private JTextField postCodeTxtFld = new JTextField();
  private JTextField phoneTxtFld = new JTextField();
  private JTextField cityTxtFld = new JTextField();

  private JButton searchBtn = new DefaultActionButton();
  private JButton hitListBtn = new DefaultActionButton();
  private JButton clearBtn = new DefaultActionButton();

  private JComboBox<String> SMSChoice = new JComboBox<String>();

  // change tab panel
  private JComboBox<String> changeBorrCatChoice = new JComboBox<String>();
  private JComboBox<String> changeBorrExtra1Choice = new JComboBox<String>();
  private DateJTextField changeValidTotextField = new DateJTextField(this, 2);
  private JComboBox<String> changeBorrTypeChoice = new JComboBox<String>();
  private JComboBox<String> changeBorrExtra2Choice = new JComboBox<String>();
  private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
  private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
  private JComboBox<String> changeOvertimeChoice = new JComboBox<String>();

  private JComboBox<String> changeExtraEChoice = new JComboBox<String>();
  private BookitJComboBox changeExtraEOrgChoice = new BookitJComboBox();

  private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();
  private BookitJComboBox ageGrpChoice = new BookitJComboBox();
  private BookitJComboBox consentedChoice = new BookitJComboBox();

  private JCheckBox alertChkBx = new JCheckBox();
  private JCheckBox haveParentChkBx = new JCheckBox();
  private JCheckBox haveReservationChkBx = new JCheckBox();
  private JCheckBox haveCommentChkBx = new JCheckBox();
  private JCheckBox isContactChkBx = new JCheckBox();

  private JButton getAllHitsBtn = new DefaultActionButton();
  private JButton printAddrLabelsBtn = new DefaultActionButton();
  private JButton sendEmailBtn = new DefaultActionButton();
  private JButton sendSMSBtn = new DefaultActionButton();
  private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
  private JButton changeBorrowersBtn = new DefaultActionButton();
  private JButton changeClearBtn = new DefaultActionButton();

  private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  private JButton printBorrowBtn = new DefaultActionButton();
  private JCheckBox hasNoAccountChkBx = new JCheckBox();

  /**
   * Enables/disables the controls depending on whether the frame is busy.
   * 
   * @param busy true disables the controls, false enables them.
   */
  void setBusyState(boolean busy) {
    // Holds the enabled state, not the busy state: true when the frame is idle and the controls
    // should be usable.
    boolean isBusy = !busy;
    // Search and change controls are toggled only when neither "has no account" nor "is contact"
    // is ticked. When one of them is ticked, those controls keep the state set by
    // setEnableDepenentOf_hasNoAccountIsContactChkBx.
    if (!this.hasNoAccountChkBx.isSelected()) {
      if (!isContactChkBx.isSelected()) {
        this.hasNoAccountChkBx.setEnabled(isBusy);
        ageFromTxtFld.setEnabled(isBusy);
        ageToTxtFld.setEnabled(isBusy);
        phoneTxtFld.setEnabled(isBusy);
        autoUpdateTypeChoice.setEnabled(isBusy);
        borrCatChoice.setEnabled(isBusy);
        geOrgUnitChoice.setEnabled(isBusy);
        // The class choice is touched only when an org unit past the first entry is selected.
        // Otherwise it keeps whatever state it already has, even when going busy.
        if (geOrgUnitChoice.getSelectedIndex() > 0) {
          ciClassChoice.setEnabled(isBusy);
        }
        borrExtra1Choice.setEnabled(isBusy);
        borrExtra2Choice.setEnabled(isBusy);
        borrTypeChoice.setEnabled(isBusy);
        cityTxtFld.setEnabled(isBusy);
        validToFromTxtFld.setEnabled(isBusy);
        validToToTxtFld.setEnabled(isBusy);
        debtDateFromTxtFld.setEnabled(isBusy);
        debtDateToTxtFld.setEnabled(isBusy);
        debtAmountFromTxtFld.setEnabled(isBusy);
        debtAmountToTxtFld.setEnabled(isBusy);
        emailTypeChoice.setEnabled(isBusy);
        acceptMailingsChoice.setEnabled(isBusy);
        defPickupPlaceChoice.setEnabled(isBusy);
        ageGrpChoice.setEnabled(isBusy);
        consentedChoice.setEnabled(isBusy);
        alertChkBx.setEnabled(isBusy);
        haveParentChkBx.setEnabled(isBusy);
        haveCommentChkBx.setEnabled(isBusy);
        haveReservationChkBx.setEnabled(isBusy);
        isContactChkBx.setEnabled(isBusy);
        SMSChoice.setEnabled(isBusy);
        geMsgTypeChoice.setEnabled(isBusy);
        institutionChoice.setEnabled(isBusy);
        // The days field is usable only while one of the two day checkboxes is ticked. Otherwise
        // it stays disabled whatever the busy state.
        if (noDaysInactiveChkBx.isSelected() || noDaysActiveChkBx.isSelected()) {
          noDaysInactiveTxtFld.setEnabled(isBusy);
        } else {
          noDaysInactiveTxtFld.setEnabled(false);
        }
        noDaysInactiveChkBx.setEnabled(isBusy);
        noDaysActiveChkBx.setEnabled(isBusy);
        postCodeTxtFld.setEnabled(isBusy);
        remDateFromTxtFld.setEnabled(isBusy);
        remDateToTxtFld.setEnabled(isBusy);
        emailTxtFld.setEnabled(isBusy);
        if (extraEligibilityModuleExists) {
          extraEligibilityChoice.setEnabled(isBusy);
          if (isBusy) {
            // The org choice is enabled only when entry 2 of the extra eligibility choice is
            // selected.
            extraEligibilityOrgChoice.setEnabled(extraEligibilityChoice.getSelectedIndex() == 2);
          } else {
            extraEligibilityOrgChoice.setEnabled(false);
          }
          // In restricted mode the change tab controls are never touched here.
          if (!isRestrictedModbool) {
            changeExtraEChoice.setEnabled(isBusy);
            if (isBusy) {
              // Unlike the search tab, any entry past the first enables the change org choice.
              changeExtraEOrgChoice.setEnabled(changeExtraEChoice.getSelectedIndex() > 0);
            } else {
              changeExtraEOrgChoice.setEnabled(false);
            }
          }
        }
        if (!isRestrictedModbool) {
          changeOvertimeChoice.setEnabled(isBusy);
          changeBorrCatChoice.setEnabled(isBusy);
          changeBorrExtra1Choice.setEnabled(isBusy);
          changeBorrExtra2Choice.setEnabled(isBusy);
          changeGeOrgUnitChoice.setEnabled(isBusy);
          changeCiClassChoice.setEnabled(isBusy);
          changeDefPickupPlaceChoice.setEnabled(isBusy);
          changeBorrTypeChoice.setEnabled(isBusy);
          changeValidTotextField.setEnabled(isBusy);
        }
      }
    }

    // These controls are toggled even when one of the two checkboxes is ticked, so searching and
    // closing stay governed by the busy state alone.
    searchPnl.setEnabled(isBusy);
    createdFromTxtFld.setEnabled(isBusy);
    createdToTxtFld.setEnabled(isBusy);

    searchBtn.setEnabled(isBusy);
    hitListBtn.setEnabled(isBusy);
    clearBtn.setEnabled(isBusy);

    okBtn.setEnabled(isBusy);
    cancelBtn.setEnabled(isBusy);
  }

  /**
   * Enables/disables the controls that depend on the "has no account" and "is contact" checkboxes.
   * 
   * @param ativateDeactivateAll the enable/disable controls boolean
   * @param hasNoAccount true sets the "is contact" checkbox, false the "has no account" checkbox
   */
  private void setEnableDepenentOf_hasNoAccountIsContactChkBx(boolean ativateDeactivateAll, boolean hasNoAccount) {

    institutionChoice.setEnabled(ativateDeactivateAll);
    borrCatChoice.setEnabled(ativateDeactivateAll);
    borrTypeChoice.setEnabled(ativateDeactivateAll);
    geOrgUnitChoice.setEnabled(ativateDeactivateAll);
    borrExtra1Choice.setEnabled(ativateDeactivateAll);
    borrExtra2Choice.setEnabled(ativateDeactivateAll);
    emailTxtFld.setEnabled(ativateDeactivateAll);
    emailTypeChoice.setEnabled(ativateDeactivateAll);
    SMSChoice.setEnabled(ativateDeactivateAll);
    postCodeTxtFld.setEnabled(ativateDeactivateAll);
    phoneTxtFld.setEnabled(ativateDeactivateAll);
    cityTxtFld.setEnabled(ativateDeactivateAll);
    geMsgTypeChoice.setEnabled(ativateDeactivateAll);
    ageFromTxtFld.setEnabled(ativateDeactivateAll);
    ageToTxtFld.setEnabled(ativateDeactivateAll);
    debtAmountFromTxtFld.setEnabled(ativateDeactivateAll);
    debtAmountToTxtFld.setEnabled(ativateDeactivateAll);
    validToFromTxtFld.setEnabled(ativateDeactivateAll);
    validToToTxtFld.setEnabled(ativateDeactivateAll);
    debtDateFromTxtFld.setEnabled(ativateDeactivateAll);
    debtDateToTxtFld.setEnabled(ativateDeactivateAll);
    autoUpdateTypeChoice.setEnabled(ativateDeactivateAll);
    noDaysInactiveChkBx.setEnabled(ativateDeactivateAll);
    noDaysActiveChkBx.setEnabled(ativateDeactivateAll);
    if (extraEligibilityModuleExists) {
      extraEligibilityChoice.setEnabled(ativateDeactivateAll);
      if (ativateDeactivateAll) {
        // Same rule as in setBusyState: the org choice is usable only when entry 2 is selected.
        extraEligibilityOrgChoice.setEnabled(extraEligibilityChoice.getSelectedIndex() == 2);
      } else {
        extraEligibilityOrgChoice.setEnabled(false);
      }
    }
    acceptMailingsChoice.setEnabled(ativateDeactivateAll);
    defPickupPlaceChoice.setEnabled(ativateDeactivateAll);
    ageGrpChoice.setEnabled(ativateDeactivateAll);
    consentedChoice.setEnabled(ativateDeactivateAll);
    alertChkBx.setEnabled(ativateDeactivateAll);
    haveParentChkBx.setEnabled(ativateDeactivateAll);
    haveCommentChkBx.setEnabled(ativateDeactivateAll);
    haveReservationChkBx.setEnabled(ativateDeactivateAll);
    if (!isRestrictedModbool) {
      changeOvertimeChoice.setEnabled(ativateDeactivateAll);
      changeBorrCatChoice.setEnabled(ativateDeactivateAll);
      changeBorrExtra1Choice.setEnabled(ativateDeactivateAll);
      changeBorrExtra2Choice.setEnabled(ativateDeactivateAll);
      changeGeOrgUnitChoice.setEnabled(ativateDeactivateAll);
      changeCiClassChoice.setEnabled(ativateDeactivateAll);
      if (extraEligibilityModuleExists) {
        changeExtraEChoice.setEnabled(ativateDeactivateAll);
        if (ativateDeactivateAll) {
          changeExtraEOrgChoice.setEnabled(changeExtraEChoice.getSelectedIndex() > 0);
        } else {
          changeExtraEOrgChoice.setEnabled(false);
        }
      }
      changeDefPickupPlaceChoice.setEnabled(ativateDeactivateAll);
      changeBorrTypeChoice.setEnabled(ativateDeactivateAll);
      changeValidTotextField.setEnabled(ativateDeactivateAll);
    }
    changeClearBtn.setEnabled(ativateDeactivateAll);
    printBorrowBtn.setEnabled(ativateDeactivateAll);
    // Only the other checkbox is toggled. The one whose state triggered this call is left alone,
    // so it stays usable and can be unticked again.
    if (hasNoAccount) {
      isContactChkBx.setEnabled(ativateDeactivateAll);
    } else {
      hasNoAccountChkBx.setEnabled(ativateDeactivateAll);
    }
  } // END setEnableDepenentOf_hasNoAccountIsContactChkBx method

  /**
   * Listens to all ActionEvents in the MBorrowerJFrame.
   */
  private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object o = e.getSource();

      if (o == searchBtn) {
        searchBtn_Action(e);
      } else if (o == hitListBtn) {
        hitListBtn_Action();
      } else if (o == clearBtn) {
        clearBtn_Action(true);
      } else if (o == changeClearBtn) {
        changeClearBtn_Action();
      } else if (o == changeBorrowerBtn) {
        changeBorrowerBtn_Action();
      } else if (o == changeBorrowersBtn) {
        changeBorrowersBtn_Action();
      } else if (o == deleteDebtBtn) {
        deleteDebtBtn_Action();
      } else if (o == deleteCommentBtn) {
        deleteCommentBtn_Action();
      } else if (o == deleteBorrowersBtn) {
        deleteBorrowersBtn_Action();
      } else if (o == printAddrLabelsBtn) {
        printAddrLabelsBtn_Action();
      } else if (o == printBorrowBtn) {
        printBorrowBtn_Action();
      } else if (o == sendEmailBtn) {
        sendEmailBtn_Action();
      } else if (o == sendSMSBtn) {
        sendSMSBtn_Action();
      } else if (o == failChangeBorrowerBtn) {
        failChangeBorrowerBtn_Action();
      } else if (o == changeMessageBtn) {
        changeMessageBtn_Action();
      } else if (o == okBtn) {

        // Save runs first, then the same handling as the cancel button. Swapping the two would run
        // the cancel handling before anything is saved.
        saveBtn_Action();
        cancelBtn_Action();
      } else if (o == cancelBtn) {
        cancelBtn_Action();
      } else if (o == saveBtn) {
        saveBtn_Action();
      } else if (o == getAllHitsBtn) {

        getAllHitsBtn_ActionPerformed();
      } else if (o == showContactForBtn) {

        showContactForBtn_ActionPerformed();
      }
    }
  }

  private class MyKeyListener implements KeyListener {

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
      if (e.getSource() == changeValidTotextField) {
        // An empty valid-to field is accepted and leaves the buttons to the normal hit list rules.
        // Only a non-empty, invalid date blocks changing borrowers.
        if (changeValidTotextField.getText().length() == 0) {
          hitListEnableButtons();
        } else {
          if (changeValidTotextField.isValidDate()) {
            hitListEnableButtons();
          } else {
            changeBorrowersBtn.setEnabled(false);
            // The default button is also removed so that Enter cannot trigger a change with an
            // invalid date.
            removeDefaultBtn();
          }// END if-else
        } // END if-else
      } else {
        // Enable the buttons according value in some of the fields input...
        checkSearchButton();
      }
    }
  }

  /**
   * implementation of EndListener interface
   * 
   */
  private class EndListener implements EndEventListener {

    public void endReached(EndEvent e) {
      Object source = e.getSource();
      if (source == hitListTable) {
        if (hitListTable.getNumberOfRows() > 0) {
          // fetch more only if there are hits left
          if (totalSearchHits > hitListTable.getNumberOfRows()) {
            hitListTable_EndEvent(true);

          } // END if
        } // END if
      } // END if
    } // END endReached method

  } // END inner class EndListener

  /**
   * Fetches more rows into the hit list (if any)
   * 
   * @param inFront whether to restore the default cursor when done
   */
  void hitListTable_EndEvent(boolean inFront) {

    setWaitCursor();

    try {
      OrderedTable<Integer, BorrRecCon> catalogRecords = null;
      int noRowsDisplayed = hitListTable.getNumberOfRows();
      // The number of rows already shown is passed so the next batch can follow them.
      catalogRecords = ciBorr.getFirstRows(noRowsDisplayed);

      if (catalogRecords != null && catalogRecords.size() > 0) {
        hitListTableModel.addRows(catalogRecords);
      }
      // are we done yet?
      if (hitListTable.getNumberOfRows() == totalSearchHits) {
        hitListTable.toggleSorting(true);
        getAllHitsBtn.setEnabled(false);
      } else {
        getAllHitsBtn.setEnabled(true);
      }
      // With inFront false the wait cursor is left for the caller to reset. On an exception it is
      // always reset.
      if (inFront) {
        setDefaultCursor();
      }
    } catch (Exception e) {
      logger.warn(e);
      setDefaultCursor();
      displayErrorDlg(e.getMessage());
    }

  } // END hitListTable_EndEvent method

  /**
   * User action: [ctrl]P prints, [alt]L changes a borrower
   */
  public void btjFrame_KeyPress(KeyEvent e) {
    // Ctrl+P prints only without Shift or Alt, and only when the frame has a print button. Other
    // keys go to the base class first.
    if (e.getKeyCode() == KeyEvent.VK_P && e.isControlDown() && !e.isShiftDown() && !e.isAltDown()
        && hasPrintBtn()) {
      printBorrowBtn_Action();
    } else {
      super.btjFrame_KeyPress(e);
      if (!e.isControlDown()) {
        if (e.isAltDown()) {
          if (e.getKeyCode() == KeyEvent.VK_L) {
            // Alt+L acts on the tab shown: tab 1 changes a borrower, tab 2 acts on the failure
            // list. It fires only if the matching button is enabled.
            int selIndex = searchTabPnl.getSelectedIndex();
            if (selIndex == 1) {
              if (changeBorrowerBtn.isEnabled()) {
                changeBorrowerBtn_Action();
              }
            } else if (selIndex == 2) {
              if (failChangeBorrowerBtn.isEnabled()) {
                failChangeBorrowerBtn_Action();
              }
            }
          }
        }
      } // END if
    } // END if-else
  } // END btjFrame_KeyPress method

  /**
   * Implement the Printable interface and print selected borrower records.
   * <p>
   * 
   * @param graphics the Graphics
   * @param pageFormat the PageFormat
   * @param pageIndex the page number (0-based)
   * 
   * @return 0 if the page was rendered successfully or <code>Printable.NO_SUCH_PAGE</code> if <code>pageNumber</code>
   *         specifies a non-existent page.
   * 
   * @throws PrinterException if an error causes printing to be terminated.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // The printing system may call print more than once for the same page. This flag makes every
    // other call return at once without drawing, so each page is drawn once.
    if (test) {
      test = false;
      return Printable.PAGE_EXISTS;
    }
    test = true;
    try {
      // After a complete pass, a request for a further page ends the job. A new request for page 0
      // resets the counters and starts a fresh job.
      if (allPrinted) {
        if (pageIndex > 0) {
          return Printable.NO_SUCH_PAGE;
        }
        allPrinted = false;
        selectedCounter = 0;
        headerCounter = 0;
      } // END if
      // The row position and font metrics are reset on every drawn page. The selection and header
      // counters carry over between pages.
      printRow = 0;
      graphics.setFont(Print.CI_MBORR_FONT);
      fontMetrics = graphics.getFontMetrics();
      initYPosition();

      int panelSelected = searchTabPnl.getSelectedIndex();
      // Only tabs 1 and 2 print anything. On any other tab the page comes out blank and the job is
      // marked as fully printed.
      switch (panelSelected) {
        case 1:
          if (useSuperPrint) {
            graphics.setFont(Print.DEFAULT_FONT);
            printHeader(graphics, pageFormat, pageIndex, getTitle());
            printTable(graphics, pageFormat, hitListTable);
          } else {
            // The own header is drawn only while headerCounter is still 0.
            if (headerCounter == 0) {
              printHeader(graphics, pageFormat, pageIndex);
            }
            printSelection(graphics, pageFormat, pageIndex);
          } // END if-else

          break;
        case 2:
          printHeader(graphics, pageFormat, pageIndex, getTitle());
          printTable(graphics, pageFormat, failureTable);
          break;
      } // END switch

    } catch (EndOfPageException epe) {

      // The page filled before everything was printed. allPrinted stays false, so the next page
      // index continues from the saved counters.
      return Printable.PAGE_EXISTS;

    } catch (Exception e) {
      logger.debug(e, e);
      // Any other failure aborts the job. Only the message is carried over into the
      // PrinterException.
      throw new PrinterException(e.getMessage());
    } // END try-catch
    // Reached only when everything fitted. The next call then reports no further page.
    allPrinted = true;
    return Printable.PAGE_EXISTS;
  } // END print method

} // END class MBorrowerJFrame
