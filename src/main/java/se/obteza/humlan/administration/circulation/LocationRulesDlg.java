/*
 * Dialog for adding or modifying a location rule, a GeLocationRuleCon linking a location type, a
 * premises and a location chosen from three combo boxes. initChoises fills the type and premises
 * lists that setData selects keys from. The location list is rebuilt from the database each time a
 * premises is selected, through the Location helper created in initBTJ. One item listener on all
 * three combos enables OK only while each has a real choice, and OK or Cancel report the record or
 * null to the parent frame's dlgCallback.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.database.ge.GeLocationRuleCon;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class LocationRulesDlg extends BookitJDialog
{
   private static final long serialVersionUID = 1L;
   String  modifyTitleStr;
   String addTitleStr;

   /**
    * Database helper used by orgChioce_ItemStateChanged to load the locations of a premises; it is
    * created in initBTJ from the parent frame's connection.
    */
   private	Location						newLocation;
   /**
    * Id/name pairs from the last successful location query, copied into placementChoice.
    */
   private	IdCodeNameTable<Integer,String,String> placements;

   private JLabel placementTypeLbl = new JLabel();
   private	BookitJComboBox placementTypeChoice = new BookitJComboBox();

   private JLabel orgLbl = new JLabel();
   private	BookitJComboBox orgChioce = new BookitJComboBox();

   private JLabel placementLbl = new JLabel();
   private	BookitJComboBox placementChoice = new BookitJComboBox();

   private JLabel createdLbl = new JLabel();
   private JLabel modifiedLbl = new JLabel();

   private BookitJTextField createdTxtFld = new BookitJTextField();
   private BookitJTextField modifiedTxtFld= new BookitJTextField();

   private JButton okBtn = new DefaultActionButton();
   private JButton cancelBtn = new DefaultActionButton();

   public LocationRulesDlg(JFrame parent, boolean selfClosing)
   {
      super(parent,selfClosing);

      // The label column is fixed at its preferred width, and the field column is at least 275
      // pixels and grows; each wrap closes a label/field row.
      setLayout(new MigLayout("fill","[pref!][275:pref:max]","[pref!]"));

      placementTypeLbl.setFont(boldFontS);
      add(placementTypeLbl);
      add(placementTypeChoice,"growx, pushx, wrap");

      orgLbl.setFont(boldFontS);
      add(orgLbl);
      add(orgChioce,"growx, pushx, wrap");

      placementLbl.setFont(boldFontS);
      add(placementLbl);
      add(placementChoice,"growx, pushx, wrap");

      add(createdLbl);
      createdTxtFld.setEditable(false);
      add(createdTxtFld,"growx, pushx, wrap");
      
      add(modifiedLbl);
      modifiedTxtFld.setEditable(false);
      add(modifiedTxtFld,"growx, pushx, wrap");

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      add(buttonPanel, "span 2, align right");

      SymAction lSymAction = new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);

      // A single listener serves all three combos: it reloads locations only for premises
      // selections, but it rechecks the OK state on any change.
      SymItem lSymItem = new SymItem();
      placementTypeChoice.addItemListener(lSymItem);
      orgChioce.addItemListener(lSymItem);
      placementChoice.addItemListener(lSymItem);

      initBTJ();
      pack();
   }

   public LocationRulesDlg(JFrame parent, String title, boolean selfClosing)
   {
      this(parent, selfClosing);

      setTitle(title);
   }

   @Override
   public void initTexts()
   {
      modifyTitleStr = getString("title_placement_rule_mod");
      addTitleStr     = getString("title_placement_rule_add");

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      placementTypeLbl.setText(getString("lbl_placement_type"));
      orgLbl.setText(getString("lbl_premise"));
      placementLbl.setText(getString("lbl_loc"));
      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));
   }

   @Override
   public void initBTJ()
   {
      super.initBTJ();
      newLocation = new Location(parentFrame.dbConn);
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);

      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            placementTypeChoice.requestFocusInWindow();
         }
      });
   }

   @Override
   public void reInitiate()
   {
      super.reInitiate();

      if(getDialogType() == ADD)
      {
         setTitle(addTitleStr);
      }
      else if(getDialogType() == MODIFY)
      {
         setTitle(modifyTitleStr);
      }
   }

   @Override
   public void setHandler(JPanel handler)
   {
      // Dummy method never to be used!
   }

   @Override
   public void setDlgInfo(Object data, int type)
   {
      super.setDlgInfo(data,type);

      if (type == ADD)
         setTitle(addTitleStr);
      else if (type == MODIFY)
         setTitle(modifyTitleStr);

      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            placementTypeChoice.requestFocusInWindow();
         }
      });
   }

   @Override
   public void setData(Object data)
   {
      super.setData(data);
      GeLocationRuleCon geLocationRuleCon = (GeLocationRuleCon)data;

      placementTypeChoice.setSelectedKey(geLocationRuleCon.getCaLocTypeId());
      orgChioce.setSelectedKey(geLocationRuleCon.getGePremisesId());
      placementChoice.setSelectedKey(geLocationRuleCon.getCaLocId());
      modifiedTxtFld.setText(Validate.formatCreateModInfo(geLocationRuleCon.getModifyDateTime(),
                                                          geLocationRuleCon.getSyUserIdModify()));
      createdTxtFld.setText(Validate.formatCreateModInfo(geLocationRuleCon.getCreateDateTime(),
                                                         geLocationRuleCon.getSyUserIdCreate()));

      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
   }

   @Override
   public Object getData()
   {
      GeLocationRuleCon geLocationRuleCon = (GeLocationRuleCon)data;

      geLocationRuleCon.setCaLocTypeId(placementTypeChoice.getSelectedKey());
      geLocationRuleCon.setLocTypeName(placementTypeChoice.getSelectedValue());
      
      geLocationRuleCon.setGePremisesId(orgChioce.getSelectedKey());
      geLocationRuleCon.setGePremisesName(orgChioce.getSelectedValue());
      
      geLocationRuleCon.setCaLocId(placementChoice.getSelectedKey());
      geLocationRuleCon.setCaLocName(placementChoice.getSelectedValue());      
      
      return geLocationRuleCon;
   }

   /**
    * Each combo gets the no-choice entry with a null key at index 0, which the OK check treats as
    * unset. The type list also offers "*" with key -1 at index 1, so picking it counts as a real
    * choice. The location list is reduced to the no-choice entry and disabled until a premises is
    * picked.
    */
   public void initChoises(OrderedTable<Integer,CaLocationTypeCon> locTypeOrdTab,OrderedTable<Integer,GePremCon> gePrems)
   {
      placementTypeChoice.removeAllItems();
      placementTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
      placementTypeChoice.addItem(-1,"*");
      for (int i = 0; i < locTypeOrdTab.size(); i++)
      {
         CaLocationTypeCon conObject = locTypeOrdTab.getAt(i);
         placementTypeChoice.addItem(conObject.getCaLocTypeId(), conObject.getLocTypeName());
      }
      
      orgChioce.removeAllItems();
      orgChioce.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
      for (int i = 0; i < gePrems.size(); i++)
      {
         GePremCon gePremCon = gePrems.getAt(i);
         orgChioce.addItem(gePremCon.idint, gePremCon.shortNameStr);
      }
      
      placementChoice.removeAllItems();
      placementChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
      placementChoice.setEnabled(false);
   }

   private class SymAction implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         Object object = event.getSource();
         if (object == okBtn)
            okBtn_Action();
         else if (object == cancelBtn)
            cancelBtn_Action();
      }
   }

   private class SymItem implements ItemListener
   {
      public void itemStateChanged(ItemEvent event)
      {
         // A combo change fires DESELECTED for the old item and SELECTED for the new one, so this
         // guard makes the location query run once per premises change.
         if (event.getStateChange() == ItemEvent.SELECTED)
         {
            Object object = event.getSource();
            if (object == orgChioce)
               orgChioce_ItemStateChanged();
         }

         // Index 0 is the no-choice entry in every combo: type "*" at index 1 and premises at
         // index 2, with location still at index 0, leave OK disabled.
         if (( placementTypeChoice.getSelectedIndex() > 0 ) && ( orgChioce.getSelectedIndex()> 0 ) && (placementChoice.getSelectedIndex() > 0 ))
         {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
         }
         else
         {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
         }
      }
   }

   private void orgChioce_ItemStateChanged()
   {
      // A real premises (index above 0) enables the location combo and refills it; going back to
      // the no-choice entry clears and disables it, which also drops any location picked before.
      if (orgChioce.getSelectedIndex()>0)
      {
         placementChoice.setEnabled(true);
         placementChoice.removeAllItems();
         placementChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

         // If the query fails, the exception dialog is shown and the placement list keeps only
         // the no-choice entry.
         try {placements = newLocation.getLocForPrem(orgChioce.getSelectedKey());}
         catch (SQLException e) {displayExceptionDlg(e); return;}

         // Locations keep the query's order after the no-choice entry, so the first one lands at
         // index 1.
         for(int i = 0; i < placements.size(); i++)
            placementChoice.addItem(placements.getIdAt(i), placements.getNameAt(i));
      }
      else
      {
         placementChoice.removeAllItems();
         placementChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
         placementChoice.setEnabled(false);
      }
   }

   /**
    * OK returns the updated record and the dialog type to the parent frame; Cancel sends null with
    * the same type.
    */
   void okBtn_Action()
   {
      parentFrame.dlgCallback(getData(), getDialogType(), this);
   }

   void cancelBtn_Action()
   {
      parentFrame.dlgCallback(null, getDialogType(), this);
   }

}
