package se.obteza.humlan.catalogue.cataloguing;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JTable;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame
{
    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
    private Marc marc = null;
    private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();
    private OrderedTable<Integer, MarcCon> marcOrdTab;
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();
    private int marcStdId;
    private JTable cataloguingTable;

    /**
     * Extracts all the physical fields for an oroginal PfieldString
     *
     * @param pFieldInfo     New PfieldString
     * @param oldcatalogFieldCon Original catalogFieldCon
     * @return new ArrayList with CatalogPFieldCon for the new field
     */
    private List<CatalogPFieldCon> extractPFieldConList(String pFieldInfo, CatalogFieldCon oldcatalogFieldCon)
    {
        List<CatalogPFieldCon> newPFieldConList = new ArrayList<CatalogPFieldCon>();
        List<CatalogPFieldCon> oldPFieldConList = oldcatalogFieldCon.getCatalogPFieldCon();
        CatalogPFieldCon tmpcatalogPFieldCon = null;
        String fieldCode = oldcatalogFieldCon.getFieldCode();

        // if pFieldInfo contains any $, use these
        if (pFieldInfo.indexOf("$") != -1)
        {
            pFieldInfo = pFieldInfo.replaceAll("^\\s+", "");
            StringTokenizer token = new StringTokenizer(pFieldInfo, "$");

            while (token.hasMoreElements())
            {
                String str = (String) token.nextElement();
                if (str.indexOf("ERROR") == -1)
                {
                    String newPFieldInfo = null;
                    boolean found = false;
                    String pFieldCode = str.substring(0, 1);

                    // search for pFieldCode in the list of pFieldCons
                    Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();

                    while (it.hasNext())
                    {
                        CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();

                        if (catalogPFieldCon.getPFieldCode().compareTo(pFieldCode) == 0)
                        {
                            // normal field type, add directly
                            if ((catalogPFieldCon.getPFieldType().intValue() == 3 || catalogPFieldCon.getPFieldType().intValue() == 0) &&
                                catalogPFieldCon.getPFieldValue() != null)
                            {
                                found = true;
                                CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();

                                if (str.length() >= 1)
                                {
                                    if (pFieldIsEditable(fieldCode, pFieldCode))
                                    {
                                        newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                                    }
                                    else if (catalogPFieldCon.getPFieldValue().compareTo(str.substring(1, str.length()))!= 0)
                                    {
                                        displayInfoDlg(getString("txt_pfield_not_editable", pFieldCode));
                                    }
                                }
                                newPFieldConList.add(newpFieldCon);
                                break;
                            }
                            // position field type, get codes from String, not positions
                            else if (catalogPFieldCon.getPFieldType().intValue() == 4)
                            {
                                found = true;

                                try
                                {
                                    newPFieldInfo = str.substring(1, str.length()).substring(
                                        catalogPFieldCon.getPFieldStartPos().intValue(),
                                        catalogPFieldCon.getPFieldEndPos().intValue() + 1);
                                }
                                catch (IndexOutOfBoundsException e)
                                {
                                    newPFieldInfo = null;
                                }
                                CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();
                                if (str.length() > 1)
                                {
                                    if (pFieldIsEditable(fieldCode, pFieldCode,
                                                         catalogPFieldCon.getPFieldStartPos(),
                                                         catalogPFieldCon.getPFieldEndPos()))
                                    {
                                        // check if valid code
                                        if (valid_code(newPFieldInfo,
                                                       oldcatalogFieldCon.getFieldConceptId(),
                                                       catalogPFieldCon.getPFieldConceptId()))
                                        {
                                        newpFieldCon.setPFieldValue(newPFieldInfo);
                                        }
                                        else
                                        {
                                            displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
                                        }
                                    }
                                    else if (newPFieldInfo == null || newpFieldCon.getPFieldValue() == null
                                             || newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0)
                                    {
                                        displayInfoDlg(getString("txt_pfield_pos_not_editable", pFieldCode,
                                                                 catalogPFieldCon.getPFieldStartPos().toString(),
                                                                 catalogPFieldCon.getPFieldEndPos().toString()));
                                    }
                                }
                                newPFieldConList.add(newpFieldCon);
                            }
                        }
                    }

                    // pFieldCode was not found in oldPFieldConList
                    // it may be in the template
                    if (!found)
                    {
                        CaTemplatePFieldCon caTemplatePFieldCon = getPFieldInfoFromTemplate(fieldCode, pFieldCode);

                        // check the marc structure
                        if (caTemplatePFieldCon == null)
                        {
                            tmpcatalogPFieldCon =
                                getPFieldInfoFromMarcFormat(fieldCode,
                                                            pFieldCode,
                                                            oldcatalogFieldCon.getIndicatorOne(),
                                                            oldcatalogFieldCon.getIndicatorTwo());
                        }

                        // the field was found in the template
                        if (caTemplatePFieldCon != null)
                        {
                            CatalogPFieldCon newpFieldCon = new CatalogPFieldCon();

                            if (str.length() > 1)
                            {
                                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                            }
                            newpFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                            newpFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                            newpFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                            newpFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                            newpFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                            newpFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                            newpFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                            newpFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                            newpFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                            newpFieldCon.setDefaultPField(true);
                            newPFieldConList.add(newpFieldCon);
                        }
                        // the field was found in the marcformat
                        else if (tmpcatalogPFieldCon != null)
                        {
                            CatalogPFieldCon newpFieldCon = new CatalogPFieldCon();

                            if (str.length() > 1)
                            {
                                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                            }
                            newpFieldCon.setPFieldType(tmpcatalogPFieldCon.getPFieldType());
                            newpFieldCon.setPFieldConceptId(tmpcatalogPFieldCon.getPFieldConceptId());
                            newpFieldCon.setPFieldName(tmpcatalogPFieldCon.getPFieldName());
                            newpFieldCon.setPFieldCode(tmpcatalogPFieldCon.getPFieldCode());
                            newpFieldCon.setSearchCode(tmpcatalogPFieldCon.getSearchCode());
                            newpFieldCon.setPFieldStartPos(tmpcatalogPFieldCon.getPFieldStartPos());
                            newpFieldCon.setPFieldEndPos(tmpcatalogPFieldCon.getPFieldEndPos());
                            newpFieldCon.setIndOne(tmpcatalogPFieldCon.getIndOne());
                            newpFieldCon.setIndTwo(tmpcatalogPFieldCon.getIndTwo());
                            newpFieldCon.setDefaultPField(true);
                            newPFieldConList.add(newpFieldCon);
                        }
                    }
                }
            }
        }
        // if no $, split the string on positions
        else
        {
            Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();

            while (it.hasNext())
            {
                CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();
                String newPFieldInfo = null;

                if (catalogPFieldCon.getPFieldType().intValue() != 3 && catalogPFieldCon.getPFieldType().intValue() != 0)
                {
                    try
                    {
                        newPFieldInfo =
                            pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                                 catalogPFieldCon.getPFieldEndPos().intValue() +
                                                 1);
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        // in case pFieldInfo is shorter than the end position
                        try
                        {
                            newPFieldInfo = pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue());
                        }
                        catch (IndexOutOfBoundsException e1)
                        {
                            // the start position is beyond the string
                            newPFieldInfo = null;
                        }
                    }
                    CatalogPFieldCon newpFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();

                    // Check if editable
                    if (pFieldIsEditable(fieldCode, null,
                                         catalogPFieldCon.getPFieldStartPos(),
                                         catalogPFieldCon.getPFieldEndPos()) &&
                        newPFieldInfo != null)
                    {
                        // check if valid code
                        if (valid_code(newPFieldInfo,
                            oldcatalogFieldCon.getFieldConceptId(),
                            catalogPFieldCon.getPFieldConceptId()))
                        {
                        newpFieldCon.setPFieldValue(newPFieldInfo);
                        }
                        else
                        {
                            displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
                        }
                    }
                    else if (newPFieldInfo == null ||
                             newpFieldCon.getPFieldValue() == null ||
                             newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0 )
                    {
                        displayInfoDlg(getString("txt_position_not_editable", catalogPFieldCon.getPFieldStartPos().toString(), catalogPFieldCon.getPFieldEndPos().toString()));
                    }
                    newPFieldConList.add(newpFieldCon);
                }
            }
        }
        return newPFieldConList;
    }
    
    /**
     * Gets info for a pfield in the marc format
     *
     * @param fieldCode String with name of the field
     * @param pFieldCode    String with the name of the pfield
     * @return CatalogPFieldCon
     */
    private CatalogPFieldCon getPFieldInfoFromMarcFormat(String fieldCode, String pFieldCode,
                                                         String indOne, String indTwo)
    {
        List<CatalogPFieldCon> tmpCatalogPFieldList = null;
        CatalogFieldCon tmpCatalogFieldCon = getInfoForField(fieldCode, indOne, indTwo);

        tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();

        for (CatalogPFieldCon pFieldCon : tmpCatalogPFieldList)
        {
            if (pFieldCode.equals(pFieldCon.getPFieldCode()))
            {
                return pFieldCon;
            }
        }
        return null;
    }

    /**
     * Gets info from the marcformat for a Field
     *
     * @param fieldCode String with the field name
     * @return CatalogFieldCon
     */
    private CatalogFieldCon getInfoForField(String fieldCode, String indOne,
                                            String indTwo)
    {
        try
        {
            // Get information from the Marc structure
            return marc.getInfoForField(marcStdId, fieldCode, indOne, indTwo);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
        return null;
    }

    /**
     * Gets the default value of indicator one from the template
     *
     * @param fieldCode String with the field name
     * @return String with the default value
     */
    private String getDefaultIndicatorOneFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = (CaTemplateFieldCon) it.next();

            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0)
            {
                return caTemplateFieldCon.getTemplateIndOneValue();
            }
        }
        return null;
    }

    /**
     * Gets the default pFields from the template
     *
     * @param caTemplateFieldId Integer
     * @return List
     */
    private List<CatalogPFieldCon> getDefaultPFieldsFromTemplate(Integer caTemplateFieldId)
    {
        CaTemplateFieldCon caTemplateFieldCon = (CaTemplateFieldCon) caTemplateFieldOrdTable.get(caTemplateFieldId);

        if (caTemplateFieldCon != null)
        {
            List<CaTemplatePFieldCon> caTemplatePFieldConList = caTemplateFieldCon.getTemplatePFieldList();
            List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
            Iterator<CaTemplatePFieldCon> iterator = caTemplatePFieldConList.iterator();

            while (iterator.hasNext())
            {
                CaTemplatePFieldCon caTemplatePFieldCon = (CaTemplatePFieldCon) iterator.next();

                if (caTemplatePFieldCon.isTemplatePFieldDefault())
                {
                    CatalogPFieldCon catalogPFieldCon = new CatalogPFieldCon();
                    catalogPFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                    catalogPFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                    catalogPFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                    catalogPFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                    catalogPFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                    catalogPFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                    catalogPFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                    catalogPFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                    catalogPFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                    catalogPFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                    catalogPFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                    catalogPFieldList.add(catalogPFieldCon);
                }
            }
            return catalogPFieldList;
        }
        return null;
    }

    /**
     * Gets the default value of indicator Two from the template
     *
     * @param fieldCode String with the field name
     * @return String with the default value
     */
    private String getDefaultIndicatorTwoFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = (CaTemplateFieldCon) it.next();

            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) ==  0)
            {
                return caTemplateFieldCon.getTemplateIndTwoValue();
            }
        }
        return null;
    }

    private String getDesciptionFromFieldCode(String fieldCode)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = (FieldCodeCon) it.next();

            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon.getMarcDesc();
            }
        }
        return null;
    }

    private String getFieldCodeFromMarcFieldConceptId(String marcFieldConceptId)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = (FieldCodeCon) it.next();

            if (fieldCodeCon.getMarcFieldConceptId().compareTo(marcFieldConceptId) == 0)
            {
                return fieldCodeCon.getFieldCode();
            }
        }
        return null;
    }

    /**
     *  This method checks if the field is a valid one in the marcformat
     *
     * @param fieldCode String with the field name
     * @return true if there, otherwise false
     */
    private boolean fieldCodeInMarc(String fieldCode)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                return true;
            }
        }
        return false;
    }

    /**
     *  This method checks if the entered indicator one is valid for the
     *  marcformat
     *
     * @param fieldCode String with the field name
     * @param indOne    String with the indicator one value
     * @return boolean
     */
    private boolean indicatorOneValidInMarc(String fieldCode, String indOne)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                if (marcCon.validIndicator1.contains(indOne))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     *  This method checks if the entered indicator two is valid for the
     *  marcformat
     *
     * @param fieldCode String with the field name
     * @param indTwo    String with the indicator two value
     * @return boolean
     */
    private boolean indicatorTwoValidInMarc(String fieldCode, String indTwo)
    {
        MarcCon marcCon;
        Enumeration<MarcCon> e = marcOrdTab.elements();

        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();

            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                if (marcCon.validIndicator2.contains(indTwo))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }

    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList)
    {
        if (catalogPFieldList != null)
        {
            StringBuilder str = new StringBuilder();
            Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();
            int pFieldPos = 0;

            while (it.hasNext())
            {
                pFieldPos++;
                CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();

                if (catalogPFieldCon.isDefaultPField())
                {
                    String pFieldCode = catalogPFieldCon.getPFieldCode();

                    if (catalogPFieldCon.getPFieldType() != null)
                    {
                        if ((pFieldCode != null &&
                            (catalogPFieldCon.getPFieldType().intValue() == 0 || catalogPFieldCon.getPFieldType().intValue() == 3)) ||
                             (catalogPFieldCon.getPFieldType().intValue() == 4 && pFieldPos == 1))
                        {
                            str.append("$");
                            str.append(pFieldCode);
                        }
                        else if (catalogPFieldCon.getPFieldType().intValue() == -1)
                        {
                            str.append("ERROR");
                        }
                    }
                    str.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
                }
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Checks if the indicators match, can not compare if null values
     *
     * @param firstIndicator  First indicator
     * @param secondIndicator Second indicator
     * @return true if match, otherwise false
     */
    private boolean matchingIndicators(String firstIndicator, String secondIndicator)
    {
        // can not check if any of the indicators is null
        boolean matching = false;

        if (firstIndicator == null)
        {
            matching = true;
        }
        else if (secondIndicator == null)
        {
            matching = true;
        }
        else
        {
            // replace _ with space
            String tmpIndOne = firstIndicator.replace('_', ' ');
            String tmpIndTwo = secondIndicator.replace('_', ' ');

            if (tmpIndOne.compareTo(tmpIndTwo) == 0)
            {
                matching = true;
            }
            else
            {
                matching = false;
            }
        }
        return matching;
    }

    private void addRowMenuItemActionPerformed()
    {
        insertNewRow();
    }

    private void removeMenuItemActionPerformed()
    {
        removeRow();
    }

    private void changePFieldMenuItemActionPerformed()
    {
        int selRow = cataloguingTable.getSelectedRow();

        // column 4 holds the pfield data
        cataloguingTable.editCellAt(cataloguingTable.getSelectedRow(), 4);
        displayLargeTextEditor(cataloguingTableModel.getCatalogRow(selRow).isInTemplate());
    }

    private void helpMenuItemActionPerformed()
    {
        if (cataloguingTable.getSelectedRow() >= 0)
        {
            String fieldCode = cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()).getFieldCode();
            displayFormatHelp(fieldCode);
        }
    }
}
