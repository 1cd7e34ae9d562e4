package se.obteza.humlan.catalogue.cataloguing;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.KeyValue;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame {

    private  OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable        = new OrderedTable<Integer, CaTemplateFieldCon>();
    private JTextArea                              dummyTextArea = new JTextArea();
    ToolTipManager	toolTipManager = ToolTipManager.sharedInstance();
    private JTable                         cataloguingTable;


    public class CataloguingTableModel extends AbstractTableModel {
    	
    	private static final long serialVersionUID = 1L;

    	final private static int COLUMN_MARC_DESCRIPTION = 0;
        final private static int COLUMN_FIELD_CODE       = 1;
        final private static int COLUMN_INDICATOR_ONE    = 2;
        final private static int COLUMN_INDICATOR_TWO    = 3;
        final private static int COLUMN_PFIELD_INFO      = 4;
        final private static int COLUMN_EXISTS_IN_TEMPLATE = 5;
        final private static int COLUMN_NEW_ROW            = 6;
        final private static int COLUMN_COUNT = 7;

        private List<CatalogFieldCon>                   catalogFieldList   = new ArrayList<CatalogFieldCon>();
        private Class[] types    = new Class [] {String.class, String.class, String.class, String.class, String.class, Boolean.class, Boolean.class };
        private String[] headers = new String [] {" ", " ", " ", " ", " ", " ", " "};

        void setHeaders(String[] headers) {
            if (headers==null)
                throw new NullPointerException("The headers of the table can't be null");
            this.headers = headers;
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        }

        public String getColumnName(int column){
            return headers[column];
        }

        public Class getColumnClass(int column){
            return types [column];
        }

        @Override
        public int getRowCount() {
            return catalogFieldList.size();
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            if (rowIndex >= getRowCount()) {
                return null;
            }
            switch (columnIndex)
            {
                case COLUMN_MARC_DESCRIPTION:
                    return catalogFieldList.get(rowIndex).getFieldName();

                case COLUMN_FIELD_CODE:
                    return catalogFieldList.get(rowIndex).getFieldCode();

                case COLUMN_INDICATOR_ONE:
                    if (catalogFieldList.get(rowIndex).getIndicatorOne() != null
                            && catalogFieldList.get(rowIndex).getIndicatorOne()
                                               .compareToIgnoreCase(" ") == 0) {
                        return "_";
                    } else {
                        return catalogFieldList.get(rowIndex).getIndicatorOne();
                    }

                case COLUMN_INDICATOR_TWO:
                    if (catalogFieldList.get(rowIndex).getIndicatorTwo() != null
                            && catalogFieldList.get(rowIndex).getIndicatorTwo()
                                               .compareToIgnoreCase(" ") == 0) {
                        return "_";
                    } else {
                        return catalogFieldList.get(rowIndex).getIndicatorTwo();
                    }

                case COLUMN_PFIELD_INFO:
                    return getPFieldInfo( catalogFieldList.get(rowIndex).getCatalogPFieldCon() );

                case COLUMN_EXISTS_IN_TEMPLATE:
                         return catalogFieldList.get(rowIndex).isInTemplate();

                case COLUMN_NEW_ROW:
                    return catalogFieldList.get(rowIndex).isNewField();

                default:
                    return null;
            }    	
        }

        // Returns an int representing the invalid column or -1 if all 
        // columns exists.
        int getInvalidColumn(int row) {
            CatalogFieldCon fieldCon = catalogFieldList.get(row);

            if (fieldCon.getFieldName() == null || fieldCon.getFieldName().length() == 0) 
                return COLUMN_MARC_DESCRIPTION;

            if (fieldCon.getFieldCode() == null || fieldCon.getFieldCode().length() == 0) 
                return COLUMN_FIELD_CODE;

            if (anyMandatoryPfCodeMissing(fieldCon))
                return COLUMN_PFIELD_INFO;
            return -1;
        }

        public void setValueAt(Object value, int row, int column) {

       		if (row < 0 || row >= catalogFieldList.size()) 
       			return;
            
       		CatalogFieldCon catalogFieldCon = catalogFieldList.get(row);

            switch (column) {

                case COLUMN_MARC_DESCRIPTION:
                	if (value != null) {
                        KeyValue keyValue = (KeyValue) value;

                        CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(keyValue.getKey());
                        catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                        catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                        catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                        catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                        catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
            			catalogFieldCon.setCatalogPFieldCon( getDefaultPFieldsFromTemplate(((KeyValue) value).getKey()) );
                        fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
                        catalogFieldCon.setNewField(false);
                        catalogFieldCon.setInTemplate(true);
                    }
                    break;
                    
                case COLUMN_FIELD_CODE:
                	if (value != null) {
                        KeyValue keyValue = (KeyValue) value;

                        CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(keyValue.getKey());
                        catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                        catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                        catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                        catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                        catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
            			catalogFieldCon.setCatalogPFieldCon( getDefaultPFieldsFromTemplate(((KeyValue) value).getKey()) );
                        fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
                        catalogFieldCon.setNewField(false);
                        catalogFieldCon.setInTemplate(true);
                    }
                    break;

                case COLUMN_INDICATOR_ONE:
                	String indicatorOne = (String) value;
                	if (indicatorOne != null && indicatorOne.compareToIgnoreCase("_") == 0) {
                		catalogFieldCon.setIndicatorOne(" ");
                	} else {
                		catalogFieldCon.setIndicatorOne((String) value);
                	}
                	updateRowFieldData(row, catalogFieldCon);
                    break;

                case COLUMN_INDICATOR_TWO:
                	String indicatorTwo = (String) value;
                	if (indicatorTwo != null && indicatorTwo.compareToIgnoreCase("_") == 0) {
                		catalogFieldCon.setIndicatorTwo(" ");
                	} else {
                		catalogFieldCon.setIndicatorTwo((String) value);
                	}
                	updateRowFieldData(row, catalogFieldCon);
                    break;

                case COLUMN_PFIELD_INFO:
                        catalogFieldCon.setCatalogPFieldCon(extractPFieldConList((String) value,catalogFieldCon));

                        // Re-evaluate the MARC-dependent options for these fields
                        if (catalogFieldCon.getFieldConceptId()
                                           .compareTo("c_bibl_info_codes") == 0
                                || catalogFieldCon.getFieldConceptId()
                                                  .compareTo("c_foreign_marc") == 0)
                            uppdateMardDependentOptions(catalogFieldCon.getFieldConceptId(), false);
                        break;

                default:
            }
        }

        private void updateRowFieldData(int row, CatalogFieldCon catalogFieldCon) {
        	updatePFieldData(catalogFieldCon);
        	fireTableCellUpdated(row, COLUMN_PFIELD_INFO);
        }
        
        public CatalogFieldCon getCatalogRow(int row) {
            return catalogFieldList.get(row);
        }

        public List<CatalogFieldCon> getCatalogFields() {
            return catalogFieldList;
        }

        public boolean isCellEditable(int row, int column) {
        	if (cataloguingTable.getSelectedRow() != row) {
        		return false;
        	}
        	
            String fieldName = catalogFieldList.get(row).getFieldName();
            String fieldCode = catalogFieldList.get(row).getFieldCode();
            String ind1      = catalogFieldList.get(row).getIndicatorOne();
            String ind2      = catalogFieldList.get(row).getIndicatorTwo();

            // A field without code can only be edited in the description and code columns
            if (fieldCode == null) {
                if (column == COLUMN_MARC_DESCRIPTION
                        || column == COLUMN_FIELD_CODE) {
                    return true;
                } else {
                    return false;
                }
            }

            // Fields whose code is not in the user template can't be edited
            if ( !fieldCodeExitsInUserTemplate(fieldCode) )
                return false;

            if ((  (fieldName == null)
                    && (fieldCode == null)) || ((column == COLUMN_MARC_DESCRIPTION) ||
                    (column == COLUMN_FIELD_CODE))) {
                return false;
            } else if (column == COLUMN_INDICATOR_ONE) {
            	return (indicatorChangeable(fieldCode, column) || !indicatorOneValidInMarc(fieldCode, ind1));
            } else if (column == COLUMN_INDICATOR_TWO) {
            	return  (indicatorChangeable(fieldCode, column) || !indicatorTwoValidInMarc(fieldCode, ind2));
            } else if ( (column == COLUMN_PFIELD_INFO) && (fieldName == null)) {
            	cataloguingTable.changeSelection(row, 0, false, false);
            	cataloguingTable.editCellAt(row, cataloguingTable.convertColumnIndexToView(0));
            	return false;
            }
            return true;
        }

        public void setData(List<CatalogFieldCon> fieldList) {
            catalogFieldList = fieldList;
            fireTableDataChanged();
        }

        public void addNewRow(int row) {
            CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
            catalogFieldCon.setNewField(true);
            catalogFieldCon.setInTemplate(true);

            catalogFieldList.add(row, catalogFieldCon);
            fireTableRowsInserted(row, row);
        }

        public void addNewRow(CatalogFieldCon catalogFieldCon, int row) {

            catalogFieldCon.setInTemplate(true);
            catalogFieldList.add(row, catalogFieldCon);
            fireTableRowsInserted(row,row);
        }

        public void removeRow(int row) {

            catalogFieldList.remove(row);
            fireTableRowsDeleted(row,row);
        }

        public void replaceRow(CatalogFieldCon catalogFieldCon, int selectedRow) {
            catalogFieldList.set(selectedRow, catalogFieldCon);
            fireTableRowsUpdated(selectedRow, selectedRow);
        }

        public void emptyTable() {
            fireTableDataChanged();
        }

        String getToolTipText(int row, int column) {

    		if (column < COLUMN_PFIELD_INFO) {
        		toolTipManager.setInitialDelay(500);
                toolTipManager.setDismissDelay(Integer.MAX_VALUE);
        		String value = (String) cataloguingTable.getValueAt(row, column);
                return value;
    		} else {
        		toolTipManager.setInitialDelay(500);
                toolTipManager.setDismissDelay(Integer.MAX_VALUE);
				String value = (String) cataloguingTable.getValueAt(row, column);
				if (value != null) {
					dummyTextArea.setText(value);
					return getTooltipForTextArea(dummyTextArea);
				} else {
					return null;
				}
    		}
        }

        private String getTooltipForTextArea(JTextArea textArea) {
            
            StringBuilder retVal = new StringBuilder();
            
            retVal.append("<html>");

            int start = 0;
            try {
            int end = 0;
            int length = textArea.getDocument().getLength();

            while (start < length) {
                end = Utilities.getRowEnd(textArea, start);
                
                if (end < 0) {
                    break;
                }

                // Include the row's last character, which getRowEnd leaves out.
                // A trailing newline is stripped below.
                end = Math.min(end+1, length);

                String line = textArea.getDocument().getText(start, end - start);
                if (line.endsWith("\n")) {
                	line = line.substring(0, line.length() -1);
                }
                retVal.append(line).append("<br>");

                start = end;
            }
            } catch (BadLocationException ble) {
            }
            retVal.append("</html>");
            
            return retVal.toString();
        }

    }

    private void updatePFieldData(CatalogFieldCon catalogFieldCon) {

    	String tmpFieldCode = catalogFieldCon.getFieldCode();
        String tmpIndOne = catalogFieldCon.getIndicatorOne();
        String tmpIndTwo = catalogFieldCon.getIndicatorTwo();

        CatalogFieldCon tmpCatalogFieldCon =  getInfoForField(tmpFieldCode,tmpIndOne,tmpIndTwo);
        if (tmpCatalogFieldCon.getFieldName() != null)
        { 
            catalogFieldCon.setFieldName(tmpCatalogFieldCon.getFieldName());
            List<CatalogPFieldCon> catalogPFieldList = catalogFieldCon.getCatalogPFieldCon();
            List<CatalogPFieldCon> tmpCatalogPFieldList =  tmpCatalogFieldCon.getCatalogPFieldCon();

            for (CatalogPFieldCon catalogPFieldCon :  catalogPFieldList) {
                boolean found = false;

                for (CatalogPFieldCon pFieldCon :  tmpCatalogPFieldList) {

                    if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) {
                        found = true;

                        catalogPFieldCon.setIndOne(pFieldCon.getIndOne());
                        catalogPFieldCon.setIndTwo(pFieldCon.getIndTwo());
                        catalogPFieldCon.setSearchCode(pFieldCon.getSearchCode());
                        catalogPFieldCon.setPFieldConceptId(pFieldCon.getPFieldConceptId());
                        catalogPFieldCon.setPFieldType(pFieldCon.getPFieldType());
                        catalogPFieldCon.setPFieldName(pFieldCon.getPFieldName());
                    }
                }
                // Mark pfields that the field info doesn't know
                if (!found) 
                	catalogPFieldCon.setPFieldType(Integer.valueOf(-1));
            }
        }
    }
}
