package se.obteza.humlan.circulation;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/** 
 *   This class generates the Dialog frame and the GUI components for Maintaining&nbsp;Borrower<br>
 */

public class MBorrowerJFrame extends BookitJFrame
{
    private BorrCatBorrGrp borrCatBorrGrp;
    private CiClassOrg ciClassOrg = null; 
    /**
     * Index 1 holds categories and index 2 holds types. Index 0 is not read in this listener.
     */
    private OrderedTable<Integer,Object>[] choicesOrdTab; // 1=Cat, 2=Type
    private OrderedTable<Integer,BorrClassCon> unitClassTab = null;

    private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    private String hasNoClassStr;

    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JComboBox<String> institutionChoice = new JComboBox<String>();
    private JComboBox<String> borrCatChoice = new JComboBox<String>();
    private JComboBox<String> borrTypeChoice = new JComboBox<String>();
    private JComboBox<String> borrExtra1Choice = new JComboBox<String>();
    private JComboBox<String> borrExtra2Choice = new JComboBox<String>();
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();
    private JComboBox<String> geMsgTypeChoice = new JComboBox<String>();
    private DateJTextField remDateFromTxtFld = new DateJTextField(this);
    private DateJTextField remDateToTxtFld = new DateJTextField(this,1);
    private JComboBox<String> autoUpdateTypeChoice = new JComboBox<String>();
    private JCheckBox noDaysInactiveChkBx = new JCheckBox();  
    private JCheckBox noDaysActiveChkBx = new JCheckBox();  
    private JTextField noDaysInactiveTxtFld = new JTextField();  
    private JComboBox<String> extraEligibilityChoice = new JComboBox<String>();
    private BookitJComboBox extraEligibilityOrgChoice = new BookitJComboBox();
    private BookitJComboBox defPickupPlaceChoice = new BookitJComboBox();
    private JComboBox<String> emailTypeChoice = new JComboBox<String>();
    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();

    private JComboBox<String> SMSChoice = new JComboBox<String>();

    private JComboBox<String> changeBorrCatChoice = new JComboBox<String>();
    private JComboBox<String> changeBorrExtra1Choice = new JComboBox<String>();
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

    /**
     * Guard flag for the listener below. It is raised while one days checkbox is cleared from
     * code, so that the resulting event is ignored and not handled as a user change.
     */
    private boolean disableItemListener = false;
    private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();
    private JCheckBox hasNoAccountChkBx = new JCheckBox();
    private OrderedTable<Integer,String> borrGrpOrdTab;

    /**
     * A single space, used as a blank selectable entry that stays distinct from noChoiceMadeStr.
     */
    private String hasNoValueStr = " ";
         /**
          * Single listener shared by the search and change combos and checkboxes. It dispatches on
          * the event source and rebuilds dependent lists and enabled states.
          */
         private class MyItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (disableItemListener) {
                return;
            }

            Object object = event.getSource();

            /* code for CHANGE ChoiceObject */

            if (object == changeBorrCatChoice) {
                // The change-side type list always starts with two fixed entries: index 0 is
                // noChoiceMadeStr and index 1 is the blank hasNoValueStr entry. Real types start
                // at index 2.
                changeBorrTypeChoice.removeAllItems();
                changeBorrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.addItem(hasNoValueStr);
                if (changeBorrCatChoice.getSelectedIndex() != 0) {
                    // Index 0 of the combo is noChoiceMadeStr, so combo items are one ahead of the
                    // table keys. For example, selected index 3 reads the key at position 2 of
                    // choicesOrdTab[1].
                    int catidint = choicesOrdTab[1].getKeyAt(changeBorrCatChoice.getSelectedIndex()-1);
                    try {
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    int size = borrGrpOrdTab.size();
                    String ans;
                    // A category with no groups falls back to offering every type from
                    // choicesOrdTab[2].
                    if (size != 0) {
                        for (int i=0; i<size; i++){
                           ans = borrGrpOrdTab.getAt(i);
                           changeBorrTypeChoice.addItem(ans);
                        }
                    } else {
                       Iterator<Object> it = choicesOrdTab[2].getValues();
                         while (it.hasNext()) {
                            // Values of choicesOrdTab[2] must be Strings, or this cast throws
                            // ClassCastException.
                            ans = (String)it.next();
                            changeBorrTypeChoice.addItem(ans);
                        }
                    }        
                } else if(borrCatChoice.getSelectedIndex() != 0){
                    int catidint = choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex()-1);
                    try {
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    int size = borrGrpOrdTab.size();
                    String ans;
                    if (size != 0) {
                       for (int i=0; i<size; i++){
                           ans = borrGrpOrdTab.getAt(i);
                           changeBorrTypeChoice.addItem(ans);
                       }
                    } else {
                        Iterator<Object> it = choicesOrdTab[2].getValues();
                        while (it.hasNext()) {
                            ans = (String)it.next();
                            changeBorrTypeChoice.addItem(ans);
                        }

                    }
                } else {
                    Iterator<Object> it = choicesOrdTab[2].getValues();
                    String ans;
                    while (it.hasNext()) {
                        ans = (String)it.next();
                        changeBorrTypeChoice.addItem(ans);
                    }
                }

            }

            // Changing the search category rebuilds both type lists. Only the change list gets the
            // blank entry, so the same type sits at different indexes in the two lists.
            if (object == borrCatChoice) {
                borrTypeChoice.removeAllItems();
                borrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.removeAllItems();
                changeBorrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.addItem(hasNoValueStr);
                if (borrCatChoice.getSelectedIndex() != 0) {
                    int catidint = choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex()-1);
                    try {
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    String ans;
                    int size = borrGrpOrdTab.size();
                    if ( size != 0) {
                        for (int i=0 ; i<size; i++){
                            ans = borrGrpOrdTab.getAt(i);
                            changeBorrTypeChoice.addItem(ans);
                            borrTypeChoice.addItem(ans);
                        }       
                    } else {
                        Iterator<Object> it = choicesOrdTab[2].getValues();
                        while (it.hasNext()) {
                            ans = (String)it.next();
                            borrTypeChoice.addItem(ans);
                            changeBorrTypeChoice.addItem(ans);
                        }
                    }
                } else {                                                
                    Iterator<Object> it = choicesOrdTab[2].getValues();
                    String ans;
                    while (it.hasNext()) {
                        ans = (String)it.next();
                        borrTypeChoice.addItem(ans);
                        changeBorrTypeChoice.addItem(ans);
                    }
                }

            }

            if (object == changeGeOrgUnitChoice) {
                Integer geOrgIdUnit = changeGeOrgUnitChoice.getSelectedKey();
                changeCiClassChoice.removeAllItems();
                // The change-side class list uses key -1 for "no choice" and null for the blank
                // entry. The search side below uses 0 and null instead. The blank entry and the
                // classes are only added when an org unit is selected.
                changeCiClassChoice.addItem(-1, noChoiceMadeStr);
                if (geOrgIdUnit != null) {
                    try {
                        unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                    changeCiClassChoice.addItem(null, hasNoValueStr);
                    Iterator<BorrClassCon> it = unitClassTab.getValues();
                    while (it.hasNext()) {
                        BorrClassCon borrClassCon = it.next();
                        changeCiClassChoice.addItem(borrClassCon.getId(), 
                                borrClassCon.nameStr);  
                    }
                }
            }

            if (object == extraEligibilityChoice) {
                // On the search side the org combo is enabled only for item index 2. On the change
                // side, index 1 or above enables it.
                extraEligibilityOrgChoice.setEnabled(
                        extraEligibilityChoice.getSelectedIndex()==2);
            }

            if (object == changeExtraEChoice) {
                changeExtraEOrgChoice.setEnabled(
                        changeExtraEChoice.getSelectedIndex()>0);
            }

            /* end CHANGE ChoiceObject */

            if (object == geOrgUnitChoice) {
                Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
                ciClassChoice.removeAllItems();
                ciClassChoice.addItem(0, noChoiceMadeStr);
                ciClassChoice.addItem(null, hasNoClassStr);
                // A null org unit key leaves only the two fixed entries and disables the class
                // combo.
                if(geOrgIdUnit == null) {
                    ciClassChoice.setEnabled(false);
                } else {
                    try {
                        unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                    Iterator<BorrClassCon> it = unitClassTab.getValues();
                    while(it.hasNext()) {
                        BorrClassCon borrClassCon = it.next();
                        ciClassChoice.addItem(borrClassCon.getId(), 
                                borrClassCon.nameStr);
                    }
                    ciClassChoice.setEnabled(true);
                }
            }

            if(object == geMsgTypeChoice) {
                // Reminder date fields are usable only once a message type other than index 0 is
                // chosen.
                if(geMsgTypeChoice.getSelectedIndex() !=0) {
                    remDateFromTxtFld.setEnabled(true);
                    remDateToTxtFld.setEnabled(true);
                } else {
                    remDateFromTxtFld.setEnabled(false);
                    remDateToTxtFld.setEnabled(false);
                }
            } else if (object == changeBorrCatChoice ||
                    object == changeBorrExtra1Choice ||
                    object == changeBorrExtra2Choice ||
                    object == changeDefPickupPlaceChoice ||
                    object == changeBorrTypeChoice ||
                    object == changeOvertimeChoice ||
                    object == changeExtraEChoice ||
                    object == changeGeOrgUnitChoice ||
                    object == changeCiClassChoice) {
                // Any change-side selection re-evaluates the hit list buttons.
                hitListEnableButtons();
            } 

            if( object == noDaysInactiveChkBx) {
                boolean enable = noDaysInactiveChkBx.isSelected();
                if(enable && noDaysActiveChkBx.isSelected()) {
                    // The two days checkboxes exclude each other. Ticking one while the other is
                    // ticked silently clears the other. The text field is not touched here: it was
                    // already enabled by the other box and keeps its text.
                    disableItemListener=true;
                    noDaysActiveChkBx.setSelected(false);
                    disableItemListener=false;
                } else {
                    enableNoDaysInactiveTxtFld(enable);
                }
            } else if (object == noDaysActiveChkBx) {
                boolean enable = noDaysActiveChkBx.isSelected();
                if(enable && noDaysInactiveChkBx.isSelected()) {
                    disableItemListener=true;
                    noDaysInactiveChkBx.setSelected(false);
                    disableItemListener=false;
                } else {
                    enableNoDaysInactiveTxtFld(enable);
                }

            } else if(object == hasNoAccountChkBx) {
                // Ticking this box first clears the form through clearBtn_Action(false) and then
                // disables the dependent fields. The second argument tells the helper which of the
                // two boxes triggered it.
                if(hasNoAccountChkBx.isSelected()) {
                    clearBtn_Action(false);
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(false, true);
                } else {
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(true, true);
                }
            } else if(object == isContactChkBx) {
                if(isContactChkBx.isSelected()) {
                    clearBtn_Action(false);
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(false, false);
                } else {
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(true, false);
                }
            }

            // Any change to a search criterion disables tabs 1 and 2 and the hit list button, and
            // makes Search the default button again. This keeps results built from old criteria
            // from being used.
            if (object == institutionChoice ||
                    object == borrCatChoice ||
                    object == borrTypeChoice ||
                    object == borrExtra1Choice ||
                    object == borrExtra2Choice ||
                    object == geMsgTypeChoice ||
                    object == geOrgUnitChoice ||
                    object == ciClassChoice ||
                    object == consentedChoice ||
                    object == autoUpdateTypeChoice ||
                    object == emailTypeChoice ||
                    object == SMSChoice ||
                    object == extraEligibilityChoice ||
                    object == extraEligibilityOrgChoice ||
                    object == noDaysInactiveChkBx ||
                    object == noDaysActiveChkBx ||
                    object == acceptMailingsChoice ||
                    object == defPickupPlaceChoice ||
                    object == hasNoAccountChkBx ||
                    object == ageGrpChoice ||
                    object == alertChkBx ||
                    object == haveParentChkBx ||
                    object == haveCommentChkBx ||
                    object == haveReservationChkBx 
               ) 
            {
                searchTabPnl.setEnabledAt(1, false);
                searchTabPnl.setEnabledAt(2, false);
                hitListBtn.setEnabled(false);
                setDefaultBtn(searchBtn);
            }
        }
    }           
    
    /**
     * Enables or disables the days text field and always clears its text. The Search button is
     * disabled whenever the field is enabled, so enabling the field blocks searching until
     * something else re-enables the button.
     */
    private void enableNoDaysInactiveTxtFld(boolean enable) {
        noDaysInactiveTxtFld.setEnabled(enable);
        noDaysInactiveTxtFld.setText("");
        if(enable) {
            searchBtn.setEnabled(false);
        } else {
            searchBtn.setEnabled(true);
        }
    }
    
    }
