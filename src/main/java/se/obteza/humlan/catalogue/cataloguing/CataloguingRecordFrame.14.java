package se.obteza.humlan.catalogue.cataloguing;
import java.awt.EventQueue;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 *  Frame used when cataloguing.
 */
public class CataloguingRecordFrame extends BookitJFrame {
    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
    private CaCatRecAuthContr catRec = null;
    private CatalogRecCon catalogRecCon = null;
    private LocateFrame locateFrame = null;
    private AuthPostFrame authPostFrame = null;
    private ResourceFrame resourceFrame = null;
    private CaFictCopyFrame fictCopyFrame = null;
    private Integer catRecId = null;
    private String titleNoStr = null;

    private Integer caSupplerId = GlobalParams.SUPPLIER_ID;

    boolean dataHasChanged = false;
    boolean newCatalogPost = true;

    private JButton localizeBtn;
    private JButton fictiousBtn;
    private JButton sendToBtn;
    private JComboBox<String> sendToComboBx;
    private DeleteJButton removeBtn = new DeleteJButton();
    private JButton resourcesBtn;
    private JButton saveBtn;
    private JButton doIndexBtn;

    private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields,
             String FieldConceptId,String PFieldConceptId, String data){

        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =(CatalogFieldCon)it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

        if(found) {

             List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
             Iterator<CatalogPFieldCon> it1 =catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =(CatalogPFieldCon)it1.next();
                    if(catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                        if(catalogPFieldCon.getPFieldType().intValue() == 2 || catalogPFieldCon.getPFieldType().intValue() == 4){
                            while(data.length() <= catalogPFieldCon.getPFieldEndPos().intValue()-
                                            catalogPFieldCon.getPFieldStartPos().intValue()){
                                data += " ";
                            }
                        }
                        catalogPFieldCon.setPFieldValue(data);
                        cataloguingTableModel.fireTableCellUpdated(index, 4);
                    }
                }
        }
    }
    
    
    private void uppdate_Fild_by_concept(List<CatalogFieldCon> catalogFields,
             String FieldConceptId,String data){
 
           
        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =(CatalogFieldCon)it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

         if(found) {

             List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
             Iterator<CatalogPFieldCon> it1 =catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =(CatalogPFieldCon)it1.next();
                    if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                        catalogPFieldCon.setPFieldValue(data.substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                catalogPFieldCon.getPFieldEndPos().intValue()+1));
                    }
                }
                cataloguingTableModel.fireTableCellUpdated(index, 4);
        }
    }
    
    private void uppdate_Filds_by_concept(List<CatalogFieldCon>catalogFields,
            String FieldConceptId,JList<String> data) {
        
        int count = 0;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = (CatalogFieldCon)it.next();
            if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                count ++;
            }
        }

        if(count == data.getModel().getSize()) {

            int index = 0;
            int listIndex = 0;
            it = catalogFields.iterator();
            while (it.hasNext()) {
                CatalogFieldCon  catalogFieldCon  =(CatalogFieldCon)it.next();
                if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {

                    List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                    Iterator<CatalogPFieldCon> PFIt =catalogPFieldConList.iterator();

                    while (PFIt.hasNext()) {
                        CatalogPFieldCon  catalogPFieldCon  =(CatalogPFieldCon)PFIt.next();
                        if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                            if(catalogPFieldCon.getPFieldEndPos().intValue() < data.getModel().getElementAt(listIndex).length()){
                                catalogPFieldCon.setPFieldValue(data.getModel().getElementAt(listIndex).
                                        substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                        catalogPFieldCon.getPFieldEndPos().intValue()+1));
                            }
                        }
                    }
                    cataloguingTableModel.fireTableCellUpdated(index, 4);
                    listIndex++;
                }
                index++;
            }
        }else{
            int size = cataloguingTableModel.getRowCount();
            if(size > 0){
                CatalogFieldCon catalogFieldCon;
                for (int i = size-1;i >= 0; i--){
                    catalogFieldCon = (CatalogFieldCon)cataloguingTableModel.getCatalogRow(i);
                    if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0){
                        cataloguingTableModel.removeRow(i);
                    }
                }
            }
            for (int i=0;i<data.getModel().getSize();i++) {

                String fieldCode = getFieldCodeFromMarcFieldConceptId(FieldConceptId);
                CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                catalogFieldCon.setFieldName(getDesciptionFromFieldCode(fieldCode));
                catalogFieldCon.setFieldCode(fieldCode);
                catalogFieldCon.setFieldConceptId(FieldConceptId);
                catalogFieldCon.setIndicatorOne(getDefaultIndicatorOneFromTemplate(fieldCode));
                catalogFieldCon.setIndicatorTwo(getDefaultIndicatorTwoFromTemplate(fieldCode));
                catalogFieldCon.setInTemplate(true);

                CatalogFieldCon tmpCatalogFieldCon = getInfoForField(fieldCode,"","");
                List<CatalogPFieldCon> tmpCatalogPFieldList;
                tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> PFIt =tmpCatalogPFieldList.iterator();
                while (PFIt.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon  =(CatalogPFieldCon)PFIt.next();
                    if((catalogPFieldCon.getPFieldStartPos() != null) && (catalogPFieldCon.getPFieldEndPos() != null)) {
                        if(catalogPFieldCon.getPFieldEndPos().intValue() < data.getModel().getElementAt(i).length()){
                            catalogPFieldCon.setPFieldValue(data.getModel().getElementAt(i).
                                    substring(catalogPFieldCon.getPFieldStartPos().intValue(),
                                    catalogPFieldCon.getPFieldEndPos().intValue()+1));
                        }
                    }
                }
                catalogFieldCon.setCatalogPFieldCon(tmpCatalogPFieldList);

                // Insert the new field before the first row whose field code is not lower
                int row = cataloguingTableModel.getRowCount();
                CatalogFieldCon lastFieldCon1 = null;
                CatalogFieldCon tmpFieldCon1 = null;
                for (int j=0;j< cataloguingTableModel.getRowCount();j++) {
                    if (j==0) {
                        lastFieldCon1 = cataloguingTableModel.getCatalogRow(j);
                    }else{
                        tmpFieldCon1 = cataloguingTableModel.getCatalogRow(j);
                        if (lastFieldCon1.getFieldCode().compareTo(fieldCode) <0  &&
                                tmpFieldCon1.getFieldCode().compareTo(fieldCode) >= 0){
                            row = j;
                            break;
                        }else{
                            lastFieldCon1 = tmpFieldCon1;
                        }
                    }
                }
                cataloguingTableModel.addNewRow(catalogFieldCon, row);
            }
        }
    }
        
    
    private String get_PFilds_by_concept(List<CatalogFieldCon> catalogFields, 
            String FieldConceptId, String PFieldConceptId){
 
            String data = null;
            int index = 0;
            boolean found = false;
            Iterator<CatalogFieldCon> it =catalogFields.iterator();
            while (it.hasNext()) {
                CatalogFieldCon  catalogFieldCon  =(CatalogFieldCon)it.next();
                if(catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                    found = true;
                    break;
                }
                index++;
            }
            if(found) {
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon>  it1= catalogPFieldConList.iterator();
                while (it1.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon  =(CatalogPFieldCon)it1.next();
                    if(catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                        data= catalogPFieldCon.getPFieldValue();
                    }
                }
            }
            return data;
      }
    private String get_Fild_by_concept(List<CatalogFieldCon> catalogFields , String FieldConceptId){
 
        String data = null;
        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = (CatalogFieldCon)it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }

        if (found) {
            List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {

                CatalogPFieldCon  catalogPFieldCon  =(CatalogPFieldCon)it1.next();
                String partField = catalogPFieldCon.getPFieldValue();
                // if partField is missing or shorter than the template size for partField, the pfield is fixed with trailing blanks 
                if ((partField == null) || (partField.length() < ((catalogPFieldCon.getPFieldEndPos().intValue()-catalogPFieldCon.getPFieldStartPos().intValue())+1))) {
                    partField = fixPFieldValue(partField,catalogPFieldCon.getPFieldStartPos(),catalogPFieldCon.getPFieldEndPos());
                }
                if(data == null ){
                    data = partField;
                }else{
                    data += partField;
                }
            }
        }
        return data;
    }
    
    private String fixPFieldValue (String inPFieldValue, int startPos, int endPos) {
        // if PFieldValue does not exist or is shorter than the template size for partField, the pfield is fixed with trailing blanks
        StringBuilder outPFieldValue = new StringBuilder();
        int pFLen = 0;
        if (inPFieldValue != null) {
            pFLen = inPFieldValue.length();
        }
        int templateLen = (endPos-startPos)+1;
        for (int i=0;i < templateLen;i++) {
            if (i < pFLen) {
                outPFieldValue.append(inPFieldValue.charAt(i));
            } else {
                outPFieldValue.append(" ");
            }
        }
        return outPFieldValue.toString();
    }
    
    private List<String> get_Filds_by_concept(List<CatalogFieldCon> catalogFields,  
            String FieldConceptId) {
        
        List<String> dataList = new ArrayList<String>();
        int index = 0;
        String data;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = (CatalogFieldCon)it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                data = null;
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> pfIt = catalogPFieldConList.iterator();
                while (pfIt.hasNext()) {
                    CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon)pfIt.next();
                    if(data == null){
                        data = catalogPFieldCon.getPFieldValue();
                    }else{
                        data += catalogPFieldCon.getPFieldValue();
                        
                    }
                }
                dataList.add(data);
                
            }
            index++;
        } //End while (it.hasNext()) {
        return dataList;
    }
    
  /**
  * Removes the Title no. from record when cataloguing.
  */
    private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields){

        int index = 0;
        boolean found = false;
        Iterator<CatalogFieldCon> it =catalogFields.iterator();
        while (it.hasNext()) {
            CatalogFieldCon  catalogFieldCon  =(CatalogFieldCon)it.next();
            if((catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0) ||
                (catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0 )||
                (catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0)){
                found = true;
            }
            if(found) {
                List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> itPf =catalogPFieldConList.iterator();
                while (itPf.hasNext()) {
                    CatalogPFieldCon  catalogPFieldCon  =(CatalogPFieldCon)itPf.next();
                    if((catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no")) ||
                        (catalogPFieldCon.getPFieldConceptId().equals("c_d_revised")) ||
                        (catalogPFieldCon.getPFieldConceptId().equals("c_d_created"))){
                        StringBuilder newPFieldValue = new StringBuilder();
                        for(int i = catalogPFieldCon.getPFieldStartPos();
                            i<= catalogPFieldCon.getPFieldEndPos().intValue(); i ++) {
                            newPFieldValue.append(" ");
                        }
                        catalogPFieldCon.setPFieldValue(newPFieldValue.toString());
                        cataloguingTableModel.fireTableCellUpdated(index, 4);  
                    }
                }

            } // End  if(found) {
            index++;
        }//End while
    }


    private void doIndex() {
        
        if (catRecId != null) {
            try {
                catRec.doIndexNow(catRecId);
                dbConn.commit();
                doIndexBtn.setEnabled(false);
                
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
        
    }
     /**
  * Asks for confirmation, deletes the current catalog record and then
  * shows the template record.
  */
    private void removeCatalogRecord() {
        
        int res = displayWarningDlg(getString("txt_del_record"));

        if (res == 0) {
            if (removeRecord(catRecId)) {
                catRecId = null;
                catalogRecCon = null;
                displayTemplateRecord();
            }
        }
    }
    
    private boolean removeRecord(Integer catRecId) {
        
        try {
            catRec.delCatRec(catRecId, 0, true);
            dbConn.commit();
            dataHasChanged = false;
            enebleSaveUpdateBtn(dataHasChanged);
            return true;
        } catch (SQLException sE) {
            if ((sE.getErrorCode() == 51122) || (sE.getErrorCode() == 51090)) {
                int res = 1;
                try {
                    if (sE.getErrorCode() == 51122) {
                        res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                    } else {
                        res = displayWarningDlg(getString("txt_question_delete_reservations"));
                    }
                    if (res == 0) {
                        catRec.delCatRec(catRecId, 0, false);
                        dbConn.commit();
                        dataHasChanged = false;
                        enebleSaveUpdateBtn(dataHasChanged);
                        return true;
                    }                    
                } catch (SQLException sq) {
                    displayExceptionDlg(sq);
                    toFront();
                    return false;
                }
            } else {
                displayExceptionDlg(sE);
            }
            toFront();
            return false;
        }
    }
 
    private void displayFictiousFrame() {
      
        if (dataHasChanged) {
            displayInfoDlg(getString("txt_save_first"));
        }else if(fictCopyFrame == null){
            setWaitCursor();
            
            try {
                fictCopyFrame = (CaFictCopyFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.CaFictCopyFrame.class");
                fictCopyFrame.setCatRecId(new Integer(catRecId.intValue()));
                fictCopyFrame.setVisible(true);
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }

    private void displayResourceFrame() {
      
        if(resourceFrame == null){            
            
            setWaitCursor();
            
            try {
                resourceFrame = (ResourceFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.ResourceFrame.class");
                resourceFrame.setCatId(new Integer(catRecId.intValue()));
                resourceFrame.setVisible(true);
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }

    private void searchAuthRegistry() {
        
        if (authPostFrame == null) {
            
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    
                    try {
                        authPostFrame = (AuthPostFrame)
                                createFrame(CataloguingRecordFrame.this, "se.obteza.humlan.catalogue.AuthPostFrame.class");
                        authPostFrame.setParentFrame(CataloguingRecordFrame.this);
                        authPostFrame.setVisible(true);
                    } catch (BTJCreateFrameException bE) {
                        displayExceptionDlg(bE);
                    }
                }
            });
        }
    }
  /**
  * Starts a new catalog record from the template, offering to save
  * unsaved changes first.
  */
    private void createNewCatalogRecord(){
       
         if (saveBtn.isEnabled()) {
            int answer = displayQuestionDlg(getString("txt_unsaved_items"),0);
            if (answer == 0) {
                // SAVE
                saveRecord(true, true);
            } else {
                dataHasChanged = false;
                enebleSaveUpdateBtn(dataHasChanged);
            }
        }
        toFront();
        catRecId = null;
        titleNoStr = null;
        caSupplerId = GlobalParams.SUPPLIER_ID;        
        setFrameTitle(catRecId);
        newCatalogPost = true;
        catalogRecCon = null;
        enableButtons(false);
        displayTemplateRecord();
    }
    
    private void enableButtons(boolean enable) {
        
        removeBtn.setEnabled(enable);
        sendToBtn.setEnabled(enable);
        sendToComboBx.setEnabled(enable);
        localizeBtn.setEnabled(enable);
        fictiousBtn.setEnabled(enable);
        resourcesBtn.setEnabled(enable);
        doIndexBtn.setEnabled(enable);
    }
 /**
  * Opens a frame to locate selected catalog record.
  */
    private void localizeRecord(){
                                
        if (dataHasChanged) {
            displayInfoDlg(getString("txt_save_first"));
        }else if(locateFrame == null){
            
            setWaitCursor();
            
            try {
                locateFrame = (LocateFrame)
                                this.createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
                
                locateFrame.setVisible(true);
                String locMarcStr = null;
                
                try {
                    locMarcStr = catRec.getTitleInfo(new Integer(catRecId.intValue()), 2, 4);
                    
                } catch (SQLException e) {
                    return;
               }
               locateFrame.setLabelCon(catRecId,locMarcStr);               
                
            } catch (BTJCreateFrameException bE) {
                displayExceptionDlg(bE);
            }
        }
    }
}
