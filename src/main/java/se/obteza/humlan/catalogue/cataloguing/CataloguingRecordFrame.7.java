package se.obteza.humlan.catalogue.cataloguing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.TreeHandler;

public class CataloguingRecordFrame extends BookitJFrame {

  private static final Integer UPDATE_RECORD_ONLY = 3;

  private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();

  private CaCatRec caCatRec = null;

  private CaUserTemplate caUserTemplate = null;
  private CaTemplateGroup templateGroup = null;
  private CaTemplateField caTemplateField = null;

  private CatalogType catalogType = null;

  private CaCataloguingM21Choice caCataloguingM21Choice = null;

  private CaSupplier caSupplier = null;

  private CatalogRecCon catalogRecCon = null;

  private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;

  private OrderedTable<Integer, CaFormCon> formatOrdTab = null;

  private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;

  /**
     * All user templates loaded into the template tree
     */
  private OrderedTable<Integer, CaUserTemplateCon> allUserTemplatesOrdTab = new OrderedTable<>();

  private OrderedTable<String, String> objCodeOrdTab = null; //Object code in CaObjCode.java

  private OrderedTable<Integer, String> caSupplierOTab = null;

  private IdCodeNameTable<Integer, String, String> countryTable = null;

  private IdCodeNameTable<String, String, String> langTable = null;

  private IdCodeNameTable<Integer, String, String> publTypeTable = null;

  private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null; //fict reference

  protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

  /**
     *  Rules for the fields of the current template
     */
  private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<>();

  /**
 * The template tree model
 */
  private DefaultTreeModel treeTemplateModel;

  /**
 * Let the indicator comboboxes be global which will make then easy to reuse
 */
  private JComboBox<String> indOneComboBox = new JComboBox<>();
  private JComboBox<String> indTwoComboBox = new JComboBox<>();

  /**
     * the child frames opened from this frame
     */
  private OrderFrame orderFrame = null;
  private PeOrderFrame peOrderFrame = null;
  private LocateFrame locateFrame = null;
  private AuthPostFrame authPostFrame = null;
  private ResourceFrame resourceFrame = null;
  private CaFictCopyFrame fictCopyFrame = null;

  private Integer catRecId = null;
  private int marcStdId;
  boolean dataHasChanged = false;

  boolean newCatalogPost = true;

  // variables that says if one field code is included in the template
  private boolean fild006InTemplate = false;
  private boolean fild007InTemplate = false;

  private String kifChoiceStr;
  private String illChoiceStr;
  private String peChoiceStr;
  private String workInProgressText;

  private JTabbedPane tabbedPane;

  private BookitCodeJComboBox objCodeChoice;
  private JComboBox<String> fictRefChoice;
  private JComboBox<String> mainLangChoice;
  private JComboBox<String> publTypeChoice;
  private JComboBox<String> ageGroupChoice;
  private JComboBox<String> countryOriginChoice;

  /**
 * The template tree
 */
  private JTree templateTree;
  private JTable cataloguingTable;

  private JComboBox<String> formatComboBox;

  private WorkingJPanel workInProgressPanel;

  private JComboBox<String> sendToComboBx;

  private JComboBox<String> catFormatComboBx;

  private BookitCodeJComboBox languageChoice;

  private void fillMarcFormatOptions() {
    try {
      formatOrdTab = GlobalInfo.getFormats();

      Integer defaultValueInt = GlobalInfo.getDefaultFormat();

      Iterator<CaFormCon> it = formatOrdTab.getValues();
      while (it.hasNext()) {
        CaFormCon caFormCon = it.next();
        formatComboBox.addItem(caFormCon.descrStr);

        //Set preferred value as default
        if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
          formatComboBox.setSelectedItem(caFormCon.descrStr);
        }
      }

    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for the catalogue formats
     */
  private void fillCatFormatOptions() {
    try {
      int index = 0;
      catalogTypeOrdTab = catalogType.getAllInfo();
      Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
      while (it.hasNext()) {
        CatalogTypeCon catalogTypeCon = it.next();
        if (catalogTypeCon.chooseBool) {
          catFormatComboBx.addItem(catalogTypeCon.nameStr);
        }
        if (catalogTypeCon.catalogTypeIdint == 1) {
          index = catFormatComboBx.getItemCount() - 1;
        }
      }
      catFormatComboBx.setSelectedIndex(index);

    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for the object code 
     */
  private void fillObjCodeOptions() {
    try {
      CaObjCode caObjCode = new CaObjCode(dbConn);
      objCodeOrdTab = caObjCode.getAllCaObjCodes(2);
      CodeValue codeValue;
      for (int i = 0; i < objCodeOrdTab.size(); i++) {
        codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
        objCodeChoice.addItem(codeValue);
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for publication type
     */
  private void fillpublTypeOptions() {
    try {
      publTypeTable = GlobalInfo.getAllCaPublTypes(3);
      Enumeration<String> enu = publTypeTable.names();
      while (enu.hasMoreElements())
        publTypeChoice.addItem(enu.nextElement());
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Fill the combo box for country of origin/publication
   * with all possible types
   */
  private void fillCountryOriginOptions() {
    try {
      countryTable = GlobalInfo.getAllCaCountries(3);
      Enumeration<String> enu = countryTable.names();
      while (enu.hasMoreElements())
        countryOriginChoice.addItem(enu.nextElement());
    } catch (SQLException e) {  //The only exception can occur is a general SQLExceptions
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for main language
     */
  private void fillMainLangOptions() {
    try {
      langTable = GlobalInfo.getAllCaLanguagesLang();
      Enumeration<String> enu = langTable.names();
      while (enu.hasMoreElements())
        mainLangChoice.addItem(enu.nextElement());
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for age group
     */
  private void fillAgeGroupOptions() {
    try {
      ageGroupOrdTab = GlobalInfo.getAllAgeClassesCon();

      Iterator<CatRecAgeCon> it = ageGroupOrdTab.getValues();
      while (it.hasNext()) {
        CatRecAgeCon catRecAgeCon = it.next();
        ageGroupChoice.addItem(catRecAgeCon.nameStr);
      }
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Fill the combo box for fiction ref
     */
  private void fillfictRefOptions() {
    CaLitCat caLitCat = null;
    try {
      caLitCat = new CaLitCat(dbConn);
      caLitCatOrdTab = caLitCat.getAllLitCategories();
      Iterator<CaLitCatCon> it = caLitCatOrdTab.getValues();
      while (it.hasNext()) {
        CaLitCatCon caLitCatCon = it.next();
        fictRefChoice.addItem(caLitCatCon.nameStr);
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Initialize the catalogue format choice;
     */
  private void initCatalogTypeChoice(int catTypeId) {
    catFormatComboBx.removeAllItems();
    //Fill the choice with the name field of the types that can be chosen,
    //plus the given type; the given type is selected, otherwise the first item
    int index = 0;
    int type = 0;
    Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
    while (it.hasNext()) {
      CatalogTypeCon catalogTypeCon = it.next();
      type = catalogTypeCon.catalogTypeIdint;
      if (!catalogTypeCon.chooseBool) {
        if (type == catTypeId) {
          catFormatComboBx.addItem(catalogTypeCon.nameStr);
          index = catFormatComboBx.getItemCount() - 1;
        }
      } else if (catalogTypeCon.chooseBool) {
        catFormatComboBx.addItem(catalogTypeCon.nameStr);
        if (type == catTypeId) {
          index = catFormatComboBx.getItemCount() - 1;
        }
      }
    }

    catFormatComboBx.setSelectedIndex(index);
  }

  /**
   * Fills the choice with the given id and mode
   * @param choice   the choice where the items should be added     
   * @param choiceId the id of the choice data
   * @param fillMode 1: adds a blank "no choice made" item on top
   *                 2: adds a "|" "no attempt to code" item on top
   *                 3: adds a "||" "no attempt to code" item on top
   */
  private void fillChoice(BookitCodeJComboBox choice, int choiceId, int fillMode) {
    OrderedTable<String, String> data =
        caCataloguingM21Choice.getChoiceDataForId(choiceId);
    if (fillMode == 1) {
      data.putAt(" ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
    } else if (fillMode == 2) { //  "no attempt to..." rather than "not applic"
      data.putAt("|", "| - " + getString("txt_no_attempt_to_code"), 0);
    } else if (fillMode == 3) { //  "no attempt to..." rather than "not applic"
      data.putAt("||", "|| - " + getString("txt_no_attempt_to_code"), 0);
    }

    choice.addData(data);
  }

  /**
     * Fill the combo box for the language of a catalogue record
     */
  private void fillLanguageChoice() {

    OrderedTable<String, String> data = new OrderedTable<>();

    try {
      langTable = GlobalInfo.getAllCaLanguagesLang();
      Enumeration<String> enu = langTable.codes();
      while (enu.hasMoreElements()) {
        String code = enu.nextElement();
        data.put(code, code + " - " + langTable.getNameByCode(code));
      }
    }  //The only exception can occur is a general SQLExceptions
    catch (SQLException e) {
      displayExceptionDlg(e);
    }
    languageChoice.addData(data);
  }

  /**
     * Fill the combo box with send to information
     */
  private void fillSendToOptions() {

    sendToComboBx.addItem(kifChoiceStr);
    sendToComboBx.addItem(illChoiceStr);
    sendToComboBx.addItem(peChoiceStr);
  }

  private void fillValidIndicatorOneValues(ArrayList<String> list) {
    indOneComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext())
      indOneComboBox.addItem(it.next());
  }

  private void fillValidIndicatorTwoValues(ArrayList<String> list) {
    indTwoComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext())
      indTwoComboBox.addItem(it.next());
  }

  /**
     * returns true if it is ok to close the frame,
     * that is all changes to the DB are saved or undone
     */
  @Override
  public boolean canClose() {
    return canClose(dataHasChanged);
  }

  /**
     * may be used if we don't want the dataHasChanged attributes
     */
  public boolean canClose(boolean changesExist) {
    if (changesExist) {
      switch (displayWarningDlg(getString("txt_unsaved_items"))) {
        case 0: //Yes
          try {
            dbConn.commit();
          } catch (SQLException e) {
            displayExceptionDlg(e);
            return false; //Do not close, since the changes are not done
          }
          break;
        case 1: //No
          try {
            dbConn.rollback();
            dataHasChanged = false;
          } catch (SQLException e) {
            displayExceptionDlg(e);
            return false; //Do not close, since the changes are not undone
          }
          break;
        default:
          return false; //Cancel
      }
    }
    return true;
  }

  /**
     * Is called by a child when the child closes. The child is killed.
     */
  @Override
  public void killChild(Object child) {
    super.killChild(child);
    if (child == this) {
      return;
    }
    if (child == locateFrame) {
      locateFrame = null;
    }
    if (child == authPostFrame) {
      authPostFrame = null;
    }
    if (child == locateFrame) {
      locateFrame = null;
    }
    if (child == orderFrame) {
      orderFrame = null;
    }
    if (child == peOrderFrame) {
      peOrderFrame = null;
    }
    if (child == resourceFrame) {
      resourceFrame = null;
    }
    if (child == fictCopyFrame) {
      fictCopyFrame = null;
    }

    setDefaultCursor();
    toFront();

  }

  /**
   * Fetch all template groups
   */
  private void fetchTemplateGroups() {
    try {
      templateGroups =
          templateGroup.getAll();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Fetch the names of all suppliers
   */
  private void fetchCaSupplier() {
    try {
      caSupplierOTab = caSupplier.getAllNames();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
     * Adds the field to the cataloguing table or replaces the selected row,
     * checked against the rules of the current template.
     *
     * @throws UpdateCatalogException if the field is not allowed or no row is selected
     */
  public void setPart(CatalogFieldCon data, int type) throws UpdateCatalogException {
    //type 2 = UPDATE, otherwise ADD
    //find out if the inparameter field code is included in the template
    int retType = getFieldCodeStatusFromTemplate(data.getFieldCode());
    if (retType == 2) {
      throw new UpdateCatalogException(getString("txt_field_not_exist_in_template"));
    } else {
      if (type == 2) {
        int selectedRow = cataloguingTable.getSelectedRow();
        if (selectedRow >= 0) {
          data.setInTemplate(true);
          cataloguingTableModel.replaceRow(data, selectedRow);
        } else
          throw new UpdateCatalogException(getString("txt_no_row_selected"));
      } else {
        if (retType == 0) { //default
          cataloguingTableModel.addNewRow(data, cataloguingTableModel.getRowCount());
        } else if (retType == 1) { //non repeatable
          if (fieldCodeExistsInCatalog(data.getFieldCode())) {
            throw new UpdateCatalogException(getString("txt_field_not_repeatable"));
          } else
            cataloguingTableModel.addNewRow(data, cataloguingTableModel.getRowCount());
        }
      }
    }
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    if (visible) {
      try {
        insertUserTemplates();
        setTemplateToUse(null);  //null: use the default template
      }
      catch (SQLException e) {
        displayExceptionDlg(e);
      }
      displayTemplateRecord();

    }
  }

  /**
     * Insert all the defined user templates into the tree
     *
     * @throws SQLException Some serious sql error
     */
  private void insertUserTemplates() throws SQLException {
    TemplateGroupTreeNode top = new TemplateGroupTreeNode(new CaTemplateGroupCon());
    treeTemplateModel = new DefaultTreeModel(top);
    templateTree.setModel(treeTemplateModel);
    CaTemplateGroupCon groupTemplate;
    templateTree.setCellRenderer(new TreeIconCellRenderer());

    Iterator<CaTemplateGroupCon> it = templateGroups.getValues();
    while (it.hasNext()) {
      groupTemplate = it.next();
      TemplateGroupTreeNode templateGroupTreeNode = new TemplateGroupTreeNode(groupTemplate);
      top.add(templateGroupTreeNode);

      OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(
          GlobalInfo.getUserId(), null, groupTemplate.getCaTemplateGroupId());
      CaUserTemplateCon userTemplateCon;
      TemplateDetailTreeNode templateDetailTreeNode;
      Iterator<CaUserTemplateCon> userIt = templatesForUser.getValues();
      while (userIt.hasNext()) {
        userTemplateCon = userIt.next();
        allUserTemplatesOrdTab.put(userTemplateCon.getCaUserTemplateId(), userTemplateCon);
        if (catRecId != null || userTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
          if (catRecId != null) {
            templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
            templateGroupTreeNode.add(templateDetailTreeNode);
          } else
            //Show only the templates for the new record
            //That is: don't show SYTEMPTYPE == 3 "UPDATE_RECORD_ONLY"
            //unless we work with a displayed record
            //that is catRecId != null (see above)
          {
            templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
            templateGroupTreeNode.add(templateDetailTreeNode);
          }
        }
      }
    }

    //Expand the whole template tree
    TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), templateTree);
  }

  /**
     * A new template is set to be used
     */
  private void setTemplateToUse(final CaUserTemplateCon caUserTemplateCon) throws SQLException {
    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

      @Override
      protected Object doInBackground() {
        setWaitCursor();
        workInProgressPanel.setText(workInProgressText);
        workInProgressPanel.start();

        Integer tmpTemplateId = caUserTemplateCon == null ? null : caUserTemplateCon
            .getCaTemplateId();

        try {
          if (tmpTemplateId == null) { // get the default template
            tmpTemplateId = caUserTemplate.getDefaultTemplate(GlobalInfo.getUserId());
          }

          if (tmpTemplateId == null) {
            return null;
          }

          if (allUserTemplatesOrdTab.get(tmpTemplateId) != null) {
            //A template only for catalog records (UPDATE_RECORD_ONLY)
            //is not used for a new record
            if (catRecId == null) {
              if (allUserTemplatesOrdTab.get(tmpTemplateId).getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
                return null;
              }
            }
            caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);

            enableTabs();
            enableReadOrderBtn();

          } else {
            caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);

            enableTabs();
            enableReadOrderBtn();

          }

          if (newCatalogPost == false) {
            if (catRecId != null) {
              // get catalog record
              catalogRecCon = caCatRec.getCatalogRecord(catRecId);
            }
          }

        } catch (SQLException e) {
          displayExceptionDlg(e);
        }
        return tmpTemplateId;
      }

      @Override
      protected void done() {
        try {

          setDefaultCursor();

          workInProgressPanel.setText("");
          workInProgressPanel.stop();

          if (get() != null) {

            markUserTemplateInTree((Integer) get());

            if (catalogRecCon != null) {
              //Will view the record
              displayCatalogRecord();
            } else {
              displayTemplateRecord();
            }
            //Change the list of valid indicator values for the new record and template
            initializeValidFields();
          } else {
            Integer userTemplateID = selectFirstTemplateInUsersList();
            markUserTemplateInTree(userTemplateID);
          }

        } 
        catch (InterruptedException | ExecutionException e) {
        } 
        catch (SQLException e) {
          displayExceptionDlg(e);
        }

      }

    };

    worker.execute();
  }

  /**
     * Enables the 006 and 007 tabs when the template contains those fields
     */
  private void enableTabs() {
    if (marcStdId == 3) {

      Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
      CaTemplateFieldCon caTemplateFieldCon;
      while (it.hasNext()) {
        caTemplateFieldCon = it.next();

        if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) {
          fild006InTemplate = true;
        }
        if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0) {
          fild007InTemplate = true;
        }
      }
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {
          tabbedPane.setEnabledAt(4, fild006InTemplate);
          tabbedPane.setEnabledAt(5, fild007InTemplate);
        }
      });

    }
  }
}
