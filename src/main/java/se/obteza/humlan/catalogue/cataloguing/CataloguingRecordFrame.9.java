package se.obteza.humlan.catalogue.cataloguing;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JTable;
import javax.swing.JTextField;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame
  extends BookitJFrame 
  {


  private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
  private JTextField pFieldTextEditorTxtFld = new JTextField();

  private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();
  private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = 
          new OrderedTable<Integer, CaTemplateFieldCon>();

  private AuthControlJDlg authControlDlg = null;
  private ReadOrderDlg readOrderDlg = null;
  private LargeTextEditorDlg largeTextEditDlg = null;
  boolean dataHasChanged = false;

  // Nls-strings
  private String viewPFieldStr;
  private String editPFieldStr;
  private String replaceableText;
  private JTable cataloguingTable;


  private boolean anyMandatoryFieldCodeMissing(CatalogRecCon catalogRecCon) {
    boolean ret = true;
    boolean returnValue = false;
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.isTemplateFieldMandatory()) {
        ret = true;
        Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
        while (itF.hasNext()) {
          CatalogFieldCon catalogFieldCon = itF.next();
          if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) {
            // Mandatory field code present, now check its subfields for a value
            Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
            while (itPf.hasNext()) {
              CatalogPFieldCon catalogPFieldCon = itPf.next();
              if (catalogPFieldCon.getPFieldValue() != null) {
                ret = false;
              }
            }
          }
        }
        if (ret) {
          // Mandatory field not present
          displayInfoDlg(getString("txt_field_is_mandatory_in_template", caTemplateFieldCon.getFieldCode()));
          returnValue = true;
        }
      }
    }
    return returnValue;
  }

  private boolean fieldCodeExitsInUserTemplate(String fieldCode) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        return (true);
      }
    }
    return (false);
  }

  private boolean indicatorChangeable(String fieldCode, int indicator) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        if (indicator == 2) {
          return (caTemplateFieldCon.isTemplateIndOneEditable());
        } else {
          return (caTemplateFieldCon.isTemplateIndTwoEditable());
        }
      }
    }
    return (true);
  }

  private boolean fieldCodeExistsInCatalog(String fieldCode) {
    List<CatalogFieldCon> catalogFieldList = cataloguingTableModel.getCatalogFields();
    Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
    while (it.hasNext()) {
      CatalogFieldCon catalogFieldCon = it.next();
      if (catalogFieldCon.getFieldCode().compareTo(fieldCode) == 0) {
        return (true);
      }
    }
    return (false);
  }

  private Integer getFieldCodeStatusFromTemplate(String fieldCode) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        if (caTemplateFieldCon.isMarcFieldRepeatable()) {
          return (0);
        } else {
          return (1);
        }
      }
    }
    return (2);
  }

  private String[] fetchValidIndicatorsFromTemplate(String fieldCode) {
    String[] indicators = new String[2];
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        indicators[0] = caTemplateFieldCon.getMarcValidIndicatorOne();
        indicators[1] = caTemplateFieldCon.getMarcValidIndicatorTwo();
      }
    }
    return (indicators);
  }


  // Rebuilds the list of selectable field codes from the user template and
  // returns the subfield info of all template fields, keyed by template subfield id.

  private OrderedTable<Integer, PFieldCon> extractFieldInfoFromUserTemplate() {

    OrderedTable<Integer, PFieldCon> pFieldOrderedTable =
            new OrderedTable<Integer, PFieldCon>();

    fieldCodeNameList.clear();

    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      CaTemplateFieldCon caTemplateFieldCon = it.next();
      // We must also check if user able to repeat field.
      if (validFieldCode(caTemplateFieldCon)) {
        insertFieldCodeAndDescription(caTemplateFieldCon.getCaTemplateFieldId(),
                caTemplateFieldCon.getFieldCode(),
                caTemplateFieldCon.getCaMarcName(),
                caTemplateFieldCon.getMarcFieldConceptId());
      }
      // PField info is extracted for all field codes, valid or not
      Iterator<CaTemplatePFieldCon> pIt = caTemplateFieldCon.getTemplatePFieldList().iterator();
      while (pIt.hasNext()) {
        CaTemplatePFieldCon caTemplatePFieldCon = pIt.next();
        PFieldCon pFieldCon = new PFieldCon();
        pFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
        pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
        pFieldCon.setMarcIndOne(caTemplatePFieldCon.getMarcIndOne());
        pFieldCon.setMarcIndTwo(caTemplatePFieldCon.getMarcIndTwo());
        pFieldCon.setStartPos(caTemplatePFieldCon.getMarcStartPos());
        pFieldCon.setEndPos(caTemplatePFieldCon.getMarcEndPos());
        pFieldCon.setDefaultPField(!caTemplatePFieldCon.isTemplatePFieldDefault() ? caTemplatePFieldCon.isTemplatePFieldDefault() : caTemplatePFieldCon.isTemplatePFieldDefault());
        pFieldCon.setPFieldDescription(caTemplatePFieldCon.getCaMarcDetailName());
        pFieldCon.setRepeatable(caTemplatePFieldCon.isMarcPFieldRepeatable());
        pFieldCon.setEditable(caTemplatePFieldCon.isTemplatePFieldEditable());
        pFieldCon.setMandatory(caTemplatePFieldCon.isTemplatePFieldMandatory());
        pFieldOrderedTable.put(caTemplatePFieldCon.getCaTemplatePFieldId(), pFieldCon);
      }
    }
    return (pFieldOrderedTable);
  }

  private ArrayList<String> extractIndicators(String marcValidIndicators) {
    ArrayList<String> indicators = new ArrayList<String>();
    if (marcValidIndicators == null || marcValidIndicators.length() < 1) {
      return indicators;
    }
    String newStr = marcValidIndicators.substring(1, marcValidIndicators.length() - 1);
    // Check if Ind is blank
    if (newStr.compareToIgnoreCase(" ") == 0) {
      indicators.add("_");
      return (indicators);
    }
    // Indicators are separated by comma
    StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      // Check if Ind is blank
      if (token.compareToIgnoreCase(" ") == 0) {
        indicators.add("_");
      } else {
        indicators.add(token);
      }
    }
    return (indicators);
  }

  // We check marc_field_repeatable of TEMPLATE.
  // If True, the field code is always valid.
  // If False, then it is only valid if the field does not exist in the catalog.
  private boolean validFieldCode(CaTemplateFieldCon caTemplateFieldCon) {
    if (caTemplateFieldCon.isMarcFieldRepeatable()) {
      return (true);
    }
    int rowCount = cataloguingTableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      CatalogFieldCon catalogFieldCon = cataloguingTableModel.getCatalogRow(i);
      if (catalogFieldCon.getFieldCode() != null && caTemplateFieldCon.getFieldCode().compareTo(catalogFieldCon.getFieldCode()) == 0) {
        return (false);
      }
    }
    return (true);
  }

  private void insertFieldCodeAndDescription(Integer caTemplateFieldId, String fieldCode,
          String caMarcName,
          String marcFieldConceptId) {
    FieldCodeCon fieldCodeCon = new FieldCodeCon();
    fieldCodeCon.setCaTemplateFieldId(caTemplateFieldId);
    fieldCodeCon.setFieldCode(fieldCode);
    fieldCodeCon.setMarcDesc(caMarcName);
    fieldCodeCon.setMarcFieldConceptId(marcFieldConceptId);

    fieldCodeNameList.add(fieldCodeCon);
  }

  private void displayLargeTextEditor(boolean editable) {
    String replaceableLargeText = (String) cataloguingTable.getValueAt(cataloguingTable.getSelectedRow(), 4);
    if (largeTextEditDlg == null) {
      largeTextEditDlg = new LargeTextEditorDlg(this, false);

      largeTextEditDlg.setDlgInfo(replaceableLargeText, pFieldTextEditorTxtFld.getCaretPosition());
      largeTextEditDlg.setEditable(editable);
      if (editable) {
        largeTextEditDlg.setTitle(editPFieldStr);
      } else {
        largeTextEditDlg.setTitle(viewPFieldStr);
      }
    }
    largeTextEditDlg.show();
  }

  private void displayAuthCtrlDlg() {
    String pFieldText = pFieldTextEditorTxtFld.getText();
    int pos = pFieldTextEditorTxtFld.getCaretPosition();
    String partTxt = pFieldText.substring(0, pos);
    int pFieldCodePos = getClosestPFieldCodePos(partTxt, pos - 1);
    String pFieldCode = null;
    if (pFieldCodePos != -1) {
      pFieldCode = String.valueOf(partTxt.charAt(pFieldCodePos));
    }
    if (pFieldCode != null) {
      String selectedText = pFieldTextEditorTxtFld.getSelectedText();
      CatalogFieldCon catFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());
      String fieldCode = catFieldCon.getFieldCode();
      int ind = pFieldText.indexOf('$', pos);
      if (ind < pFieldCodePos) {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, pFieldText.length());
      } else {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, ind);
      }
      Integer searchCode = getSearchCodeForPFieldCode(
              fieldCode,
              pFieldCode,
              catFieldCon.getIndicatorOne(),
              catFieldCon.getIndicatorTwo());
      if (searchCode != null) {
        if (authControlDlg == null) {
          authControlDlg = new AuthControlJDlg(this, false);
        }
        authControlDlg.setDlgInfo(selectedText == null ? replaceableText : selectedText, 1,
                searchCode.intValue(), fieldCode, catFieldCon.getIndicatorOne(), catFieldCon.getIndicatorTwo(), pFieldCode);
        authControlDlg.show();
      }
    }
  }

  private void displayReadOrderDlg() {
    int dlgType = 0;
    // Create Form if it is not initiated
    if (readOrderDlg == null) {
      readOrderDlg = new ReadOrderDlg(this, false);
    }
    String[] readOrderData = new String[2];
    readOrderData[0] = get_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
            "c_local_reading_order",
            "c_d_linkfield_title_no");

    readOrderData[1] = get_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
            "c_local_reading_order",
            "c_d_reading_order");

    if (readOrderData[0] != null || readOrderData[1] != null) {
      dlgType = 1;
    }

    readOrderDlg.setDlgInfo(readOrderData, dlgType);
    readOrderDlg.show();
  }

  public ReadOrderDlg getreadOrderDlg() {
    return readOrderDlg;

  }

  private int getClosestPFieldCodePos(String text, int position) {
    for (int i = position; i >= 0; i--) {
      char ch = text.charAt(i);
      if (ch == '$') {
        int fieldCodePos = i + 1;
        if (fieldCodePos < text.length()) {
          return (fieldCodePos);
        } else {
          return (-1);
        }
      }
    }
    return (-1);
  }

  private Integer getSearchCodeForPFieldCode(String fieldCode, String pFieldCode, String indOne, String indTwo) {
    Iterator<CaTemplateFieldCon> it = null;
    Iterator<CaTemplatePFieldCon> pFieldsIter = null;
    Integer searchCode = null;
    CaTemplatePFieldCon caTemplatePFieldCon = null;
    CaTemplateFieldCon caTemplateFieldCon = null;

    if (fieldCode != null) {
      it = caTemplateFieldOrdTable.getValues();
      while (it.hasNext()) {
        caTemplateFieldCon = it.next();
        if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
          pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
          while (pFieldsIter.hasNext()) {
            caTemplatePFieldCon = pFieldsIter.next();

            if (caTemplatePFieldCon.getPFieldCode() != null
                    && caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) {

              if (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), indOne) &&
                      matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), indTwo)) {
                searchCode = caTemplatePFieldCon.getSearchCode();
                return (searchCode);
              }
            }
          }
        }
      }
    }
    return (searchCode);
  }

  private CaTemplatePFieldCon getPFieldInfoFromTemplate(String fieldCode, String pFieldCode) {
    Iterator<CaTemplateFieldCon> it = null;
    Iterator<CaTemplatePFieldCon> pFieldsIter = null;
    CaTemplatePFieldCon caTemplatePFieldCon = null;
    CaTemplateFieldCon caTemplateFieldCon = null;

    it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
        while (pFieldsIter.hasNext()) {
          caTemplatePFieldCon = pFieldsIter.next();

          if (pFieldCode == null && caTemplatePFieldCon.getPFieldCode() == null) {
            // Both are null, normal field
            return (caTemplatePFieldCon);
          } else if (pFieldCode == null) {
            // No subfield code asked for, but the template field has subfields
            return (null);

          } else if (caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) {
            return (caTemplatePFieldCon);
          }
        }
      }
    }
    return (null);
  }

  @Override
  public void dlgCallback(Object data, int type, Object caller) {
    // If editing, set it in model in order to not lose changes:
    editingStopped();

    if (caller instanceof AuthControlJDlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());

        CaIndexAuthCon caIndexAuthCon = (CaIndexAuthCon) data;
        if (caIndexAuthCon.getAuthorizeValueOne() != null) {
          if (caIndexAuthCon.getAuthorizeValueOne().indexOf("$") != -1) {
            updateManyPFields(catFieldCon, caIndexAuthCon.getAuthorizeValueOne());
          } else {
            updateSinglePField(catFieldCon, caIndexAuthCon);
          }
        } else {
          updateSinglePField(catFieldCon, caIndexAuthCon);
        }
      }
      cataloguingTableModel.fireTableCellUpdated(cataloguingTable.getSelectedRow(), 4);
      closeAuthDlg();
    } else if (caller instanceof LargeTextEditorDlg) {
      if (data != null) {
        String largeText = (String) data;
        CatalogFieldCon catalogFieldCon = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow());
        catalogFieldCon.setCatalogPFieldCon(extractPFieldConList(largeText, catalogFieldCon));
        cataloguingTableModel.fireTableCellUpdated(cataloguingTable.getSelectedRow(), 4);
        if (catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0 ||
                catalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc") == 0) {
          uppdateMardDependentOptions(catalogFieldCon.getFieldConceptId(), false);
        }
      }
      closeLargeTextEditorDlg();
    } else if (caller instanceof ReadOrderDlg) {
      if (data != null) {
        String[] readOrderData = (String[]) (String[]) data;
        uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
                "c_local_reading_order",
                "c_d_linkfield_title_no",
                readOrderData[0]);

        uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),
                "c_local_reading_order",
                "c_d_reading_order",
                readOrderData[1]);

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }

      closeReadOrderDlg();
    }

  }

  private void updateSinglePField(CatalogFieldCon catFieldCon, CaIndexAuthCon caIndexAuthCon) {
    Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
    while (it.hasNext()) {
      CatalogPFieldCon catalogPFieldCon = it.next();
      if (replaceableText != null && catalogPFieldCon.getPFieldValue() != null
              && replaceableText.compareTo(catalogPFieldCon.getPFieldValue()) != 0) {
        // Not the subfield whose text is being replaced
        continue;
      }
      if (caIndexAuthCon.getAuthorizeValueOne() != null) {
        catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueOne());
      } else {
        catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueTwo());
      }
      break;
    }
  }

  private void updateManyPFields(CatalogFieldCon catFieldCon, String caIndexAuthStr) {
    String pFieldCode;
    String pFieldValue;

    // Each token is a subfield code followed by its value
    StringTokenizer token = new StringTokenizer(caIndexAuthStr, "$");
    while (token.hasMoreTokens()) {
      String tmp = token.nextToken();
      pFieldCode = tmp.substring(0, 1);
      pFieldValue = tmp.substring(1, tmp.length());
      if (pFieldExistsInCatalogField(catFieldCon, pFieldCode)) {
        Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
        while (it.hasNext()) {
          CatalogPFieldCon catalogPFieldCon = it.next();
          if ((catalogPFieldCon.getPFieldCode()).equals(pFieldCode)) {
            catalogPFieldCon.setPFieldValue(pFieldValue);
          }
        }
      } else {
        if (pFieldExistsInTemplate(catFieldCon.getFieldCode(), pFieldCode)) {
          CatalogPFieldCon catPFieldCon = new CatalogPFieldCon();
          catPFieldCon.setPFieldCode(pFieldCode);
          catPFieldCon.setPFieldValue(pFieldValue);
          catPFieldCon.setDefaultPField(true);
          catFieldCon.getCatalogPFieldCon().add(catPFieldCon);
        }
      }
    }
    updatePFieldData(catFieldCon);
  }

  private void closeAuthDlg() {
    this.setDefaultCursor();
    if (authControlDlg != null) {
      authControlDlg.setVisible(false);
      authControlDlg.setDefaultCursor();
      authControlDlg.close();
      authControlDlg = null;
    }
    this.toFront();
  }

  private void closeLargeTextEditorDlg() {
    largeTextEditDlg.setVisible(false);

    if (largeTextEditDlg != null) {
      largeTextEditDlg.close();
      largeTextEditDlg = null;
    }
    this.toFront();
  }

  private void closeReadOrderDlg() {
    this.setDefaultCursor();
    if (readOrderDlg != null) {
      readOrderDlg.setVisible(false);
      readOrderDlg.setDefaultCursor();
      readOrderDlg.close();
      readOrderDlg = null;
    }
    this.toFront();
  }

}
