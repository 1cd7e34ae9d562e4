package se.obteza.humlan.catalogue.cataloguing;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame 
{

	private static final Integer UPDATE_RECORD_ONLY = 3;
	private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel(); 
	
	private CaCatRec caCatRec = null;
	private CaUserTemplate caUserTemplate = null;
	private CatalogRecCon catalogRecCon = null;
	
	private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;

	private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;
	
	private OrderedTable<Integer, String> caSupplierOTab = null;
	
	private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();
	
	private DefaultTreeModel treeTemplateModel;
	private ReadOrderDlg readOrderDlg = null;
	
	private Integer catRecId = null;
	private String titleNoStr = null;
	private Integer caSupplerId = GlobalParams.SUPPLIER_ID;
	boolean dataHasChanged = false;
	boolean newCatalogPost = true;
	
	private JTree templateTree;
	private JCheckBox noExportChkBox;
	private JCheckBox oaiChkBox;
	private JButton readOrderBtn;
	private JComboBox<String> catFormatComboBx;
	private JButton saveBtn;
	private JButton doIndexBtn;
	private BookitJTextField createdTxtFld;
	private BookitJTextField modifiedTxtFld;
	private BookitJTextField caSupplierTxtFld;
	private JCheckBox localChangedChkBox;
	
	private void enableReadOrderBtn() 
	{
		boolean fild999InTemplate = false;
		boolean pfild999aInTemplate = false;
		boolean pfild999bInTemplate = false;
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_local_reading_order") == 0) && (caTemplateFieldCon.isTemplateFieldDefault() == true)) 
			{
				fild999InTemplate = true;
				List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
				Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
				while (pIter.hasNext()) 
				{
					CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
					if ((caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_linkfield_title_no") == 0)
							&& (caTemplatePFieldCon.isTemplatePFieldDefault() == true)) 
					{
						pfild999aInTemplate = true;
					}
					if ((caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_reading_order") == 0) 
							&& (caTemplatePFieldCon.isTemplatePFieldDefault() == true)) 
					{
						pfild999bInTemplate = true;
					}
				}
			}
		}
		readOrderBtn.setEnabled(fild999InTemplate && pfild999aInTemplate && pfild999bInTemplate);
		if (readOrderDlg != null) 
		{
			if (!fild999InTemplate || !pfild999aInTemplate || !pfild999bInTemplate) 
			{
				displayInfoDlg(getString("txt_read_order_missing_in_template"));
				closeReadOrderDlg();
			}
		}
	}
	
	private void markUserTemplateInTree(Integer userTemplateID) 
	{
		searchTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), userTemplateID);
	}

	public void searchTree(DefaultMutableTreeNode node, Integer id) 
	{
		Enumeration<DefaultMutableTreeNode> num = (Enumeration<DefaultMutableTreeNode>) (Enumeration) node.children();
		while (num.hasMoreElements()) 
		{
			DefaultMutableTreeNode temp = num.nextElement();
			if (temp instanceof TemplateDetailTreeNode) 
			{
				TemplateDetailTreeNode detailTreeNode = (TemplateDetailTreeNode) temp;
				if (detailTreeNode != null) 
				{
					// Here we check if this is the node containing the
					// information (id) we are looking for. If it matches, the
					// node is selected in the tree.
					if (detailTreeNode.getCaUserTemplateCon().getCaTemplateId().compareTo(id) == 0) 
					{
						TreePath tp = new TreePath(detailTreeNode.getPath());
						templateTree.removeTreeSelectionListener(templateTreeSelectionListener);
						templateTree.setSelectionPath(tp);
						enableNewCopyButton(detailTreeNode.getCaUserTemplateCon());
						templateTree.addTreeSelectionListener(templateTreeSelectionListener);
					} else 
					{
						searchTree(temp, id);
					}
				}
			} else 
			{
				searchTree(temp, id);
			}
		}
	}
	private Integer selectFirstTemplateInUsersList() throws SQLException 
	{
		if (templateGroups != null) 
		{
			CaUserTemplateCon caUserTemplateCon = null;
			Iterator<CaTemplateGroupCon> groupIter = templateGroups.getValues();
			while (groupIter.hasNext()) 
			{
				CaTemplateGroupCon caTemplateGroupCon = groupIter.next(); 
				OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, caTemplateGroupCon.getCaTemplateGroupId());
				if (templatesForUser != null) 
				{
					for (int i = 0; i < templatesForUser.size(); i++) 
					{
						caUserTemplateCon = templatesForUser.getAt(i);
						if (catalogRecCon != null)
						{
							setTemplateToUse(caUserTemplateCon);
							return caUserTemplateCon.getCaUserTemplateId();
						} 
						else 
						{
							// no templates of 'template type' "update record only" should be able to be used
							// since they can only be used to update a catalog rec
							if (caUserTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) 
							{
								setTemplateToUse(caUserTemplateCon);
								return caUserTemplateCon.getCaUserTemplateId();
							}
						}	
					}
				}
			}
		}
		return null;
	}
	
	public boolean setCatalogRecId(int recid) 
	{
		catRecId = recid;
		newCatalogPost = false;
		try 
		{
			catalogRecCon = caCatRec.getCatalogRecord(catRecId);
		} catch (SQLException e) 
		{
			displayExceptionDlg(e);
			return false;
		}
		displayCatalogRecord();
		uppdateMardDependentOptions("c_foreign_marc", false);
		enebleSaveUpdateBtn(dataHasChanged);
		return true;
	}

	private boolean setCatalogRecId(int recid, boolean refresh, String titleNo) 
	{
		catRecId = recid;
		if (refresh) 
		{
			try 
			{
				catalogRecCon = caCatRec.getCatalogRecord(catRecId);
			} catch (SQLException e) 
			{
				displayExceptionDlg(e);
				return false;
			}
			displayCatalogRecord();
			uppdateMardDependentOptions("c_foreign_marc", false);
			newCatalogPost = false;
		} else if (titleNo != null)
			uppdate_PFilds_by_concept(cataloguingTableModel.getCatalogFields(), "c_control_no", "c_d_control_no", titleNo);
		return true;
	}
	
	public void setCatalogRecCon(CatalogRecCon catalogRecCon) 
	{
		this.catalogRecCon = catalogRecCon;
		dataHasChanged = true;
		enebleSaveUpdateBtn(dataHasChanged);
		enableButtons(false);
	}
	
	public void setTitleNoStr(String titleNoStr) 
	{
		this.titleNoStr = titleNoStr;
	}
	
	public void setCaSupplierId(Integer caSupplierId) 
	{
		this.caSupplerId = caSupplierId;
	}
	  
	public void triggerChange() 
	{
		dataHasChanged = true;
		  enebleSaveUpdateBtn(dataHasChanged);
//		 Disable the button so that it is not possible to re-index till the updated record is reloaded.
		doIndexBtn.setEnabled(false);
		cataloguingTableModel.setData(catalogRecCon.getCatalogFieldCon());
		uppdateMardDependentOptions("c_foreign_marc", false);
	  }
	  
	
	public void displayCatalogRecord() 
	{
		cataloguingTableModel.emptyTable();
		
		if (catalogRecCon.getCatalogTypeID() != null) 
		{
			catFormatComboBx.removeItemListener(comboBoxListener);
			setCatalogRecordType(catalogRecCon.getCatalogTypeID());
			catFormatComboBx.addItemListener(comboBoxListener);
		}

		addFildsFromTemplate(catalogRecCon.getCatalogFieldCon());
		preProcessCatalogRecord(catalogRecCon.getCatalogFieldCon());
		
		cataloguingTableModel.setData(catalogRecCon.getCatalogFieldCon());
		noExportChkBox.removeItemListener(itemListener);
		oaiChkBox.removeItemListener(itemListener);
		noExportChkBox.setSelected(!catalogRecCon.getExportAllowed());
		oaiChkBox.setSelected(catalogRecCon.getCatalogOAIID() != null);
		
		createdTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
		modifiedTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
		// Display the creation / modification date info as tool tips as well
		createdTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
		modifiedTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
		caSupplierTxtFld.setText(caSupplierOTab.get(catalogRecCon.getSupplierID()));
		localChangedChkBox.setSelected(catalogRecCon.getLocalChanged());
		noExportChkBox.addItemListener(itemListener);
		oaiChkBox.addItemListener(itemListener);
		setFrameTitle(catRecId);
		enableButtons(true);
	}
	
	private void setCatalogRecordType(Integer catalogTypeID) 
	{
		initCatalogTypeChoice(catalogTypeID);
	}
	
	private void displayTemplateRecord() 
	{
		List<CatalogFieldCon> catalogFieldList = new ArrayList<CatalogFieldCon>();
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.isTemplateFieldDefault()) || (caTemplateFieldCon.isMarcFieldMandatory())) 
			{
				CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
				catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
				catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
				catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
				catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
				catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
				catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
				catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
				catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());

				List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
				List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
				catalogFieldCon.setInTemplate(true);
				Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
				while (pIter.hasNext()) 
				{
					CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
					if ((caTemplatePFieldCon.isTemplatePFieldDefault()) || ((caTemplatePFieldCon.isMarcPFieldMandatory()) 
							&& (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne())) 
							&& (matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo())))) 
					{
						CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
						pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
						pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
						pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
						pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
						pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
						pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
						pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
						pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
						pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
						pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
						pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
						catalogPFieldList.add(pFieldCon);
					}
				}
				catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
				catalogFieldList.add(catalogFieldCon);
			}
		}
		if (catalogFieldList.size() > 0) 
		{
			cataloguingTableModel.emptyTable();
			preProcessCatalogRecord(catalogFieldList);
			
			cataloguingTableModel.setData(catalogFieldList);
			uppdateMardDependentOptions("c_foreign_marc", true);
		}
	}

	private void addFildsFromTemplate(List<CatalogFieldCon> catalogFieldList) 
	{
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			boolean inCatalogRecord = false;
			CaTemplateFieldCon caTemplateFieldCon = it.next();
			if ((caTemplateFieldCon.isTemplateFieldDefault()) || (caTemplateFieldCon.isMarcFieldMandatory())) 
			{
				Iterator<CatalogFieldCon> itF = catalogFieldList.iterator();
				while (itF.hasNext()) 
				{
					CatalogFieldCon catalogFieldCon = itF.next();
					if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) 
					{
						inCatalogRecord = true;
					}
				}
				if (!inCatalogRecord) 
				{
					CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
					catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
					catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
					catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
					catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
					catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
					catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
					catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
					catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());

					List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
					List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
					catalogFieldCon.setInTemplate(true);
					Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
					while (pIter.hasNext()) 
					{
						CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
						if ((caTemplatePFieldCon.isTemplatePFieldDefault()) || ((caTemplatePFieldCon.isMarcPFieldMandatory()) 
								&& (matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne())) 
								&& (matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo())))) 
						{
							CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
							pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
							pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
							pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
							pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
							pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
							pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
							pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
							pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
							pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
							pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
							pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
							catalogPFieldList.add(pFieldCon);
						}
					}
					catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
					catalogFieldList.add(catalogFieldCon);
				}
			}
		}
		Collections.sort(catalogFieldList, new Comparator<CatalogFieldCon>()
		{
		    public int compare(CatalogFieldCon p1, CatalogFieldCon p2)
		    {
		    	if (p1.getFieldCode().compareTo(p2.getFieldCode()) == 0){
		    		if (p1.getIndicatorOne() == null || p2.getIndicatorOne() == null){
		    		    return p1.getCatalogPFieldCon().get(0).getPFieldValue().compareTo(p2.getCatalogPFieldCon().get(0).getPFieldValue());
		    		}
		    		if (p1.getIndicatorOne().compareTo(p2.getIndicatorOne()) == 0){
		    			return p1.getIndicatorTwo().compareTo(p2.getIndicatorTwo());
		    		} else {
		    			return p1.getIndicatorOne().compareTo(p2.getIndicatorOne());
		    		}
		    	}
		    	else {
		    		return p1.getFieldCode().compareTo(p2.getFieldCode());
		    	}
		    }
		});
	}

	private void preProcessCatalogRecord(List<CatalogFieldCon> catalogFieldList) 
	{
		Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
		while (it.hasNext()) 
		{
			CatalogFieldCon catalogFieldCon = it.next();
			if (fieldCodeExitsInUserTemplate(catalogFieldCon.getFieldCode())) 
			{
				catalogFieldCon.setInTemplate(true);
			} else 
			{
				catalogFieldCon.setInTemplate(false);
			}
			String[] validIndicators = fetchValidIndicatorsFromTemplate(catalogFieldCon.getFieldCode());
			catalogFieldCon.setValidIndicatorOneValues(validIndicators[0]);
			catalogFieldCon.setValidIndicatorTwoValues(validIndicators[1]);
		}
	}
	private void enebleSaveUpdateBtn(boolean state) 
	{
		saveBtn.setEnabled(state);
	}
	
	private boolean anyMandatoryPfCodeMissing(CatalogFieldCon catFieldCon) 
	{
		Iterator<PFieldCon> it = pFieldOrdTable.getValues();
		while (it.hasNext()) 
		{
			PFieldCon pFieldCon = it.next();
			if (pFieldCon.getFieldCode().compareToIgnoreCase(catFieldCon.getFieldCode()) == 0) 
			{
				if (pFieldCon.isMandatory()) 
				{
					boolean ret = true;
					Iterator<CatalogPFieldCon> pfIt = catFieldCon.getCatalogPFieldCon().iterator();
					while (pfIt.hasNext()) 
					{
						CatalogPFieldCon catalogPFieldCon = pfIt.next();
						if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) 
						{
							ret = false;
						}
					}
					if (ret == true) 
					{
						displayInfoDlg(getString("txt_pfield_is_mandatory_in_template", pFieldCon.getPFieldCode()));
					}
					return ret;
				}
			}
		}
		return false;
	}
}
