package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.util.ImageHelper;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.TreeHandler;

public class CataloguingRecordFrame extends BookitJFrame
{

   private static final ImageIcon EDIT_FIELD_ICON  = ImageHelper.createImageIcon(CataloguingRecordFrame.class, "/images/element_edit.png");
   private static final ImageIcon VIEW_FIELD_ICON  = ImageHelper.createImageIcon(CataloguingRecordFrame.class, "/images/element_view.png");

   private CataloguingTableModel    cataloguingTableModel = new CataloguingTableModel();

   private OrderedTable<String, String> objCodeOrdTab = null;
   private IdCodeNameTable<Integer, String, String> countryTable = null;
   private IdCodeNameTable<String, String, String> langTable = null;
   private IdCodeNameTable<Integer, String, String> publTypeTable = null;
   private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;
   protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

   private DefaultTreeModel         treeTemplateModel;

   private String                   viewPFieldStr;
   private String                   editPFieldStr;

   /* Menus */
   private  JMenuItem               removeRowMenuItem;
   private  JMenuItem               changePFieldMenuItem;

   /* Help */
   private JMenuItem                helpMenuItem;

   private void enableDisableMenuItems(int clickedRow)
   {
      if(cataloguingTableModel.getRowCount() > 0 && clickedRow != -1)
      {
         boolean inTemplate = cataloguingTableModel.getCatalogRow(clickedRow).isInTemplate();

         boolean InMarc = fieldCodeInMarc(cataloguingTableModel.getCatalogRow(clickedRow).getFieldCode());

         if(!inTemplate && InMarc)
         {
            removeRowMenuItem.setEnabled(false);
            changePFieldMenuItem.setIcon(VIEW_FIELD_ICON);
            changePFieldMenuItem.setText(viewPFieldStr);
         }
         else
         {
            removeRowMenuItem.setEnabled(true);
            changePFieldMenuItem.setIcon(EDIT_FIELD_ICON);
            changePFieldMenuItem.setText(editPFieldStr);
         }

         helpMenuItem.setEnabled(true);
      }
      else
      {
         removeRowMenuItem.setEnabled(false);
         changePFieldMenuItem.setEnabled(false);
         changePFieldMenuItem.setIcon(EDIT_FIELD_ICON);
         changePFieldMenuItem.setText(editPFieldStr);
         helpMenuItem.setEnabled(false);
      }
   }

   /* Choice components */
   private JTextField objCodeTxtFld;
   private BookitCodeJComboBox objCodeChoice;

   private JTextField fictRefTxtFld;
   private JComboBox<String> fictRefChoice;

   private JTextField mainLangTxtFld;
   private JComboBox<String> mainLangChoice;

   private JTextField publTypeTxtFld;
   private JComboBox<String> publTypeChoice;

   private JTextField ageGroupTxtFld;
   private JComboBox<String> ageGroupChoice;

   private JTextField countryOriginTxtFld;
   private JComboBox<String> countryOriginChoice;

   private JTree templateTree;

   void objTypeChoice_ItemStateChanged()
   {
      String tmpStr = objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex());

      if(tmpStr.length() == 1)
      {
         tmpStr = tmpStr + " ";
      }

      objCodeTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_general_mat_designation", tmpStr.toUpperCase());
   }

   void publTypeChoice_ItemStateChanged(){
      String tmpStr = publTypeTable.getCodeByName((String)publTypeChoice.getSelectedItem());

      if(tmpStr.length() > 1)
      {
         tmpStr = " ";
      }

      publTypeTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_record_type", tmpStr.toUpperCase());

   }

   void ageGroupChoice_ItemStateChanged(){
      String tmpStr = ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex());

      ageGroupTxtFld.setText(tmpStr.toLowerCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_children_school", tmpStr.toLowerCase());
   }

   private void uppdateMarc21Txtfield00x(Object object, Object m00xTxtFld, int startPos, int endPos)
   {
      BookitCodeJComboBox choice = (BookitCodeJComboBox)object;

      String code = null;
      String field00xTxt = null;

      if(m00xTxtFld instanceof JTextField){
         field00xTxt = ((JTextField)m00xTxtFld).getText();
      }else if (m00xTxtFld instanceof JList){
         int pos = ((JList)m00xTxtFld).getSelectedIndex();
         field00xTxt = (String)((JList)m00xTxtFld).getModel().getElementAt(pos);
      }

      code = choice.getSelectedCode();

      // Pad the code with spaces to fill the whole position range
      while(code.length() < endPos + 1 - startPos)
      {
         code = code + " ";
      }

      char [] field00xchar = field00xTxt.toCharArray();
      char [] codechar = code.toCharArray();

      for(int i = 0; i < codechar.length; i++)
      {
         field00xchar[startPos + i] = codechar[i];
      }

      field00xTxt = String.valueOf(field00xchar);

      if(m00xTxtFld instanceof JTextField){
         ((JTextField)m00xTxtFld).setText(field00xTxt);
      }else if (m00xTxtFld instanceof JList){
         int pos = ((JList)m00xTxtFld).getSelectedIndex();
         ((DefaultListModel)((JList)m00xTxtFld).getModel()).setElementAt(field00xTxt, pos);
      }
   }

   private void uppdateMarc21Txtfield00x(int checkMode, Object object, Object m00xTxtFld, int startPos, int endPos)
   {
      JTextField inTextField = (JTextField)object;

      String code = inTextField.getText();

      while(code.length() < endPos + 1 - startPos)
      {
         code = code + " ";
      }

      if(!inputOk(checkMode, code))
      {
         displayInfoDlg(getString("txt_wrong_inp"));
         requestFocusInWindow(inTextField);
      }
      else {

         String field00xTxt = null;

         if(m00xTxtFld instanceof JTextField){
            field00xTxt = ((JTextField)m00xTxtFld).getText();
         }else if (m00xTxtFld instanceof JList){
            int pos = ((JList)m00xTxtFld).getSelectedIndex();
            field00xTxt = (String)((JList)m00xTxtFld).getModel().getElementAt(pos);
         }

         char [] field00xchar = field00xTxt.toCharArray();
         char [] codechar = code.toCharArray();
         for(int i = 0; i < (endPos + 1 - startPos); i++)
         {
            field00xchar[startPos + i] = codechar[i];
         }

         field00xTxt = String.valueOf(field00xchar);

         if(m00xTxtFld instanceof JTextField){
            ((JTextField)m00xTxtFld).setText(field00xTxt);
         }else if (m00xTxtFld instanceof JList){
            int pos = ((JList)m00xTxtFld).getSelectedIndex();
            ((DefaultListModel)((JList)m00xTxtFld).getModel()).setElementAt(field00xTxt, pos);
         }
      }
   }

   void mainLangChoice_ItemStateChanged()
   {
      String tmpStr = langTable.getCodeAt(mainLangChoice.getSelectedIndex());

      mainLangTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_bibl_info_main_language", tmpStr.toUpperCase());
      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_main_language", tmpStr.toLowerCase());

   }

   void countryOriginChoice_ItemStateChanged()
   {
      String tmpStr = countryTable.getCodeAt(countryOriginChoice.getSelectedIndex());

      countryOriginTxtFld.setText(tmpStr.toUpperCase());

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_foreign_marc", "c_d_bibl_info_country", tmpStr.toUpperCase());
      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_country", tmpStr.toLowerCase());

   }

   void fictRefChoice_ItemStateChanged()
   {
      String tmpStr;

      if(caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2)
      {
         tmpStr = " ";
      }
      else
      {
         tmpStr =  "1";
      }

      fictRefTxtFld.setText(tmpStr);

      uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_bibl_info_lit_cat", tmpStr);

   }


   private boolean inputOk(int checkMode, String code)
   {
      boolean allDigit = true;
      boolean allPipe = true;
      boolean allHyphenMinus = true;
      boolean allSpace = true;
      boolean allM = true;
      boolean allN = true;

      char [] codechar = code.toCharArray();

      for(int i = 0; i < codechar.length; i++)
      {
         if(!Character.isDigit(codechar[i]) && !(checkMode == 1 && codechar[i] == 'u'))
         {
            allDigit = false;
         }

         if(codechar[i] != '|')
         {
            allPipe = false;
         }

         if(codechar[i] != '-')
         {
            allHyphenMinus = false;
         }
         if(codechar[i] != ' ')
         {
            allSpace = false;
         }
         if(codechar[i] != 'm')
         {
            allM = false;
         }
         if(codechar[i] != 'n')
         {
            allN = false;
         }

      }

      if(allDigit || allSpace)
      {
         return true;
      }
      else if(checkMode >= 2 && (allPipe || allHyphenMinus))
      {
         return true;
      }
      else if(checkMode >= 4 && allN)
      {
         return true;
      }
      else if(checkMode == 5 && allM)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Expand entire tree.
    */
   private void expandMarcDescTreeBtnActionPerformed()
   {
      TreeHandler.expandEntireTree((DefaultMutableTreeNode)treeTemplateModel.getRoot(), templateTree);
   }

   /**
    * Collapse entire tree.
    */
   private void collapseMarcDescTreeBtnActionPerformed()
   {
      TreeHandler.collapseEntireTree(templateTree);
   }
}
