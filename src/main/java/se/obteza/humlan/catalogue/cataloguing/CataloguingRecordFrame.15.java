package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles creation/update of catalog records. It also validates catalog records and sends them
 * to create orders in KiF/Periodica/ILL.
 *
 */

@SuppressWarnings("serial")
public class CataloguingRecordFrame extends BookitJFrame {
	
	private static final Integer UPDATE_RECORD_ONLY = 3;

	
	private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
	private ErrorTableModel errorTableModel = new ErrorTableModel();
	private UndoManager undoManager = new UndoManager();

	private Keyword keyWord = null;
	private CaCatRec caCatRec = null;
	private CaAuthSupplier caAuthSupplier = null;
	private CatalogRecCon catalogRecCon = null;
	private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab =null;
	private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();
	private OrderFrame orderFrame = null;
	private PeOrderFrame peOrderFrame = null;
	
	private Integer catRecId = null;
	private int rowHeight;
	private String titleNoStr=null;
	private Integer caSupplerId = GlobalParams.SUPPLIER_ID;
	
	boolean dataHasChanged = false;
	boolean doStoping = false;	
	private int currentlyEditingRow = -1;
	private int lastMarc21Tab = -1;
	private boolean clear_007_txt = true;
	private boolean clear_006_txt = true;

 	List<Component> editors = new ArrayList<Component>();
 	
 	private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;

	private JTabbedPane tabbedPane;
	private JPanel Choicepanel;
	private JTree templateTree;
	private JTable cataloguingTable;
	private JCheckBox noExportChkBox;
	private JCheckBox oaiChkBox;
	private JButton newBtn;
	private JComboBox<String> sendToComboBx;
	private JButton copyBtn;

	private JButton authCtrlBtn;

	private JComboBox<String> catFormatComboBx;
	private JButton okBtn;
	private JButton saveBtn;
	private JButton doIndexBtn;

	private DefaultListModel<String> marc21Field006ListModel;
	private JList<String> marc21Field006List;
	private JButton field006DelBtn;

	private DefaultListModel<String> marc21Field007ListModel;

	private JList<String> marc21Field007List;

	private JButton field007DelBtn;
	 
	 private void sendCatalogRecord(){
		 setWaitCursor();
		 
		 String sendToStr = (String)sendToComboBx.getSelectedItem();
		 if (sendToStr.equals(kifChoiceStr)) { 
			 try {
				 orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
				 orderFrame.setVisible(true);	
				 orderFrame.setPurchaseItem(catRecId);
			} catch (NumberFormatException nfE) {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));				
			} catch (BTJCreateFrameException  bE) {
				setDefaultCursor();
				displayExceptionDlg(bE);
			}
	    } else if (sendToStr.equals(peChoiceStr)) {         
	    	try {
				peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
				peOrderFrame.setPeriodicaItem(catRecId);
				peOrderFrame.setVisible(true);
			} catch (NumberFormatException nfE) {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
				return;
			} catch (BTJCreateFrameException bE) {
				setDefaultCursor();
				displayExceptionDlg(bE);
				return;
			}
	    } else if (sendToStr.equals(illChoiceStr)) {  
	    	try {
				IllOrderFrame tIllOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
				tIllOrderFrame.setIll(catRecId);
				tIllOrderFrame.setVisible(true);
			} catch (BTJCreateFrameException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
	    }
	 }
	 
	 private void validateRecord(){
		 List<SyErrorLogCon> errorList = null;
		 
		 if (catRecId == null) {
			 catalogRecCon = new CatalogRecCon(); 
			 catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
		 }
		 try {			
			 if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
				  return;
			 }
			 errorList = caCatRec.validateRecord(catalogRecCon);
			 setDataInErrorTable(errorList);
			 if (errorList.size() > 0) {
				 tabbedPane.setSelectedIndex(2);
			 } else {
				 displayInfoDlg(getString("txt_validate_ok"));
			 }
		 } catch (java.sql.SQLException e) {
				 displayExceptionDlg(e);
		 }
	}
	 
     private boolean saveRecord(boolean checkISBN, boolean refresh){
		 CataloguingRetCon retCon;
		 List<SyErrorLogCon> errorList=null;

		 try {   		
			editingStopped();
			
			if (catRecId == null) {
				boolean localChanged = false;		 
				if (titleNoStr == null) {
					titleNoStr = caCatRec.getTitleNo();
					uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),"c_control_no", "c_d_control_no",titleNoStr);
				} 
				catalogRecCon = new CatalogRecCon(); 
			    catalogRecCon.setCatalogFieldCon(cataloguingTableModel.getCatalogFields());
			    if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
					 return false;
				}
				
			    DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
			    uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_bibl_info_codes", "c_d_created", dateFormat.format(GlobalInfo.getDate()));
				retCon = caCatRec.insertCatalogRecord(catalogRecCon,  titleNoStr, getCatalogTypeId(), caSupplerId,  null, null, noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN, localChanged);
				catRecId = retCon.getCaCatalogRecordId();
				if (catRecId != null) {
					 updateUnmatchedKeywords(catalogRecCon,catRecId);
				}
				
				errorList = retCon.getCatErrorList();
				setDataInErrorTable(errorList);
				setFrameTitle(catRecId);
				
			}
			else  if (saveBtn.isEnabled()){
				if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
					 return false;
				 }
				
				retCon = caCatRec.updateCatalogRecord( catalogRecCon, catRecId,  getCatalogTypeId(), null,  null, noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN);
				updateUnmatchedKeywords(catalogRecCon,catRecId);
				errorList = retCon.getCatErrorList();
				setDataInErrorTable(errorList);
			}
 
			if (errorList == null || errorList.size() == 0) {
				dataHasChanged = false;
				enebleSaveUpdateBtn(dataHasChanged);
				enableButtons(true);
				dbConn.commit();
				setCatalogRecId(catRecId, refresh, titleNoStr);
				return true;
			}
			tabbedPane.setSelectedIndex(2);
			return false;
		 } catch (java.sql.SQLException | InvalidConfigurationException e) {
			 if (e instanceof java.sql.SQLException && ((java.sql.SQLException)e).getErrorCode() == 51134) {
				 // ask whether to save anyway, then retry without the ISBN check
				 int answer = displayQuestionDlg(e.getMessage() + "\n"  + getString("txt_still_save_question"), 0);         
				 if (answer == 0) {
					if (titleNoStr != null) {
						uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(),"c_control_no", "c_d_control_no",titleNoStr);
					}
					saveRecord(false, false);
				 } 
				
			 } else {
				 displayExceptionDlg(e);
			 }
			 return false;
		 }
	} 
	 
	 private void updateUnmatchedKeywords(CatalogRecCon catalogRecCon, Integer catRecId) throws java.sql.SQLException, InvalidConfigurationException {
		 Iterator<CatalogPFieldCon> itPf;
		 CatalogPFieldCon catalogPFieldCon;
		 List<String> unmatchedList = null;
		 
		 if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())){
			 Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
			 while (itF.hasNext()){
				 CatalogFieldCon catalogFieldCon = itF.next();
				 itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
				 while (itPf.hasNext()){
					 catalogPFieldCon = itPf.next();
					 if (catalogPFieldCon.getPFieldValue() != null) {
						 OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(),catalogFieldCon.getFieldCode(), catalogFieldCon.getIndicatorOne(), catalogFieldCon.getIndicatorTwo(), catalogPFieldCon.getPFieldCode());
						 if (AuthSuppOrdTab != null && AuthSuppOrdTab.size() > 0){
							 boolean first = true;
							 Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
							 while (it.hasNext()){
								  CaAuthSupplierCon caAuthSupplierCon = it.next();
								  if (first) {
									  keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
									  first = false;
								  } else {
									  keyWord.addConfiguration(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
								  }							
							 }
							 if (!keyWord.verify(catalogPFieldCon.getPFieldValue())) {
								if (unmatchedList == null) {
									unmatchedList = new ArrayList<String>();
								}
								unmatchedList.add(catalogPFieldCon.getPFieldValue());
							}
						 }
					 }
				 }
			  }
		  }
		 caCatRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList<String>) unmatchedList);
	 }
		
	 
	 private void addOne007field() { 
		 marc21Field007ListModel.addElement("a                      ");
		 marc21Field007List.setSelectedIndex(marc21Field007ListModel.getSize()-1);
		 clear_007_txt = false;
		 setFiled007Options();
		 clear_007_txt = true;
		 make007FildsViselbel();
		 field007DelBtn.setEnabled(true);
	 }
	 
	 private void removeOne007field() { 
		 int index = marc21Field007List.getSelectedIndex();
		 int newIndex;
		 int size = marc21Field007ListModel.getSize(); 
		 
		 marc21Field007ListModel.removeElementAt(index);
		 
		 if (size == 1) {   // Nothing in the list 
			 makeAll007FildsInviselbel();
		     field007DelBtn.setEnabled(false);
		 } else {          // Select one field in the list
			 newIndex = index;
			 if (index == size-1) { // removed item in last position
				newIndex = index-1; // move selection to index-1
			 } 
			 marc21Field007List.setSelectedIndex(newIndex);
			 clear_007_txt = false;
			 setFiled007Options();
			 clear_007_txt = true;
			 make007FildsViselbel();
		 }
		lastMarc21Tab = 5;
	 }
	 
	 private void addOne006field() { 
		 marc21Field006ListModel.addElement("a                 ");
		 marc21Field006List.setSelectedIndex(marc21Field006ListModel.getSize()-1);
		 clear_006_txt = false;
		 setFiled006Options();
		 clear_006_txt = true;
		 make006FildsViselbel();
		 field006DelBtn.setEnabled(true);
	 }
	 private void removeOne006field() { 
		 int index = marc21Field006List.getSelectedIndex();
		 int newIndex;
		 int size = marc21Field006ListModel.getSize(); 
		 
		 marc21Field006ListModel.removeElementAt(index);
		 
		 if (size == 1) {   // Nothing in the list 
			 makeAll006FildsInviselbel();
		     field006DelBtn.setEnabled(false);
		 } else {          // Select one field in the list
			 newIndex = index;
			 if (index == size-1) { // removed item in last position
				newIndex = index-1; // move selection to index-1
			 } 
			 marc21Field006List.setSelectedIndex(newIndex);
			 clear_006_txt = false;
			 setFiled006Options();
			 clear_006_txt = true;
			 make006FildsViselbel();
		 }
		 lastMarc21Tab = 4;
	 }
	 
	 private void setDataInErrorTable(List<SyErrorLogCon> errorList){
			errorTableModel.emptyTable();
			if (errorList != null){
				errorTableModel.setData(errorList);
			} 
	 }
	 
	 private Integer getCatalogTypeId(){
		 String sel = (String) catFormatComboBx.getSelectedItem();
		 Integer ct = null;
		 for (Enumeration<CatalogTypeCon> e = catalogTypeOrdTab.elements(); e.hasMoreElements();){
			 CatalogTypeCon ctc = e.nextElement();
			 if (ctc.nameStr == sel) {
				 ct = catalogTypeOrdTab.getKey(ctc);
				 break;
			 }
		 }
		 if (ct == -1) {
			 return 1;
		 }
		 return ct;
	 }
	 
	 CaretListener caretListener=new CaretListener(){
	        public void caretUpdate(CaretEvent e)
	        {
	            setAuthCtrlEnabled(cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()));
	        }
	 };
	 
	 TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			if (templateTree.getLastSelectedPathComponent() instanceof TemplateDetailTreeNode) 
				templateTree_valueChanged();
		}
	};

	private void templateTree_valueChanged() {
		int answer = 0 ;
		try {
			TemplateDetailTreeNode node = (TemplateDetailTreeNode) templateTree.getLastSelectedPathComponent();
			if (node != null) {
				CaUserTemplateCon caUserTemplateCon = node.getCaUserTemplateCon();
				enableNewCopyButton(caUserTemplateCon);
				if (dataHasChanged) {
					answer = displayWarningDlg(getString("txt_unsaved_items"), 14 ,0);
					if (answer == 0) {
						saveRecord(true, true);
					} else if (answer == 1) {
						dataHasChanged = false;
						enebleSaveUpdateBtn(dataHasChanged);
					}
				}
				if (answer != 2) {
						setTemplateToUse(node.getCaUserTemplateCon());
				}
			}
		} catch (java.sql.SQLException sqle) {
			displayExceptionDlg(sqle);
		}
	}
	
	 private void enableNewCopyButton(CaUserTemplateCon caUserTemplateCon) {
		 if (catRecId != null && (caUserTemplateCon.getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY)) {
			 newBtn.setEnabled(false);
			 copyBtn.setEnabled(false);
		 } else {
			 newBtn.setEnabled(true);
			 copyBtn.setEnabled(true);
		 }
	 }
	 
	 KeyListener tableKeyListener = new KeyAdapter() {

		@Override
	    public void keyPressed(KeyEvent e) {
	         Object source = e.getSource();
	         int keyCode = e.getKeyCode();
			 boolean controlDown = e.isControlDown();
			 boolean altDown = e.isAltDown();
			
			if (!controlDown && !altDown && keyCode == KeyEvent.VK_ENTER) {
				if (currentlyEditingRow != -1) {
					editingStopped();
					e.consume();
				}
	        } 
			else if (((keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) && source == cataloguingTable || 
					keyCode == KeyEvent.VK_TAB) &&
					!controlDown && !altDown && currentlyEditingRow != -1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (currentlyEditingRow != -1) {
							if (cataloguingTable.isFocusOwner() || editorIsFocusOwner()) {
								int column = cataloguingTable.getSelectedColumn();
								int row = cataloguingTable.getSelectedRow();
								if (cataloguingTable.convertColumnIndexToModel(column) == 0){
									cataloguingTable.editCellAt(row, column);
								}
							}
						}
					}
					private boolean editorIsFocusOwner(){
						for (Component component : editors ) {
							if (component.isFocusOwner())
								return true;
						}
						return false;
					}
				});
			}
	    }
	};
		
	private void editingStopped(){
		if(doStoping) {
			return;
		}
		
		int row2Return;
		int invalideColumn = -1;
		
		if (currentlyEditingRow != -1) {
			if (cataloguingTable.isEditing()) {
				cataloguingTable.getCellEditor().stopCellEditing();
			}
			invalideColumn = cataloguingTableModel.getInvalidColumn(currentlyEditingRow); 
			if (invalideColumn != -1) {
				doStoping=true;
					row2Return = currentlyEditingRow;
					cataloguingTable.changeSelection(row2Return,cataloguingTable.convertColumnIndexToView(invalideColumn),false, false);
					cataloguingTable.editCellAt(row2Return,cataloguingTable.convertColumnIndexToView(invalideColumn) );
				} 
			else {
				updateRow(currentlyEditingRow);
				authCtrlBtn.setEnabled(false);
				cataloguingTable.requestFocusInWindow(); 
			}
			doStoping=false;
		}
	}

	private void updateRow(int row){
		dataHasChanged = true;
		enebleSaveUpdateBtn(dataHasChanged);
		doIndexBtn.setEnabled(false);
		okBtn.setEnabled(true);
		if (row != -1) {
			cataloguingTable.setRowHeight(row, rowHeight);
		}
		if (!Choicepanel.isEnabled()) {
			Choicepanel.setEnabled(true);
			ChoicepanelSetEnabled(true);
		}
		currentlyEditingRow = -1;
	}
	private String getValidIndOneValuesFromTemplate(String fieldCode){
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		CaTemplateFieldCon caTemplateFieldCon;
		
		while (it.hasNext()){
			caTemplateFieldCon = it.next();
			 try {
				if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
					return caTemplateFieldCon.getMarcValidIndicatorOne();
			  } 
			 } catch (java.lang.NullPointerException e) {/*ignore*/}
		}
		return "";
	}
	
    private String getValidIndTwoValuesFromTemplate(String fieldCode){
    	Iterator<CaTemplateFieldCon> it =  caTemplateFieldOrdTable.getValues();
		CaTemplateFieldCon caTemplateFieldCon;
		
		
		while (it.hasNext()){
			caTemplateFieldCon = it.next();
			 try {
				if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
					return caTemplateFieldCon.getMarcValidIndicatorTwo();
				}
			 }  catch (java.lang.NullPointerException e) {/*ignore*/}
		}
		return "";
	}
	
    private String getValidIndOneValuesFromTemplate(Integer caTemplateFieldId) {
    	CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);
    	return caTemplateFieldCon.getMarcValidIndicatorOne();
    }
    
    private String getValidIndTwoValuesFromTemplate(Integer caTemplateFieldId){
    	CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);
    	return caTemplateFieldCon.getMarcValidIndicatorTwo();
	}   
	
	final class UndoableListener implements UndoableEditListener {
		public void undoableEditHappened(UndoableEditEvent e) {
			undoManager.addEdit(e.getEdit());
		}
	}	

}
