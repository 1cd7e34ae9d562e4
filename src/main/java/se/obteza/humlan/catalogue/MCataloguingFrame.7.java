package se.obteza.humlan.catalogue;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatalogChangeRec;
import se.obteza.humlan.database.ca.CaCatalogOAI;
import se.obteza.humlan.database.ca.CaCatalogRec;
import se.obteza.humlan.database.ca.CaFict;
import se.obteza.humlan.database.ca.CaFictCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

@SuppressWarnings("serial")
public class MCataloguingFrame extends BookitJFrame {


	/**
	 * This selects the branch in updateCatalogue and updateAll. It is also passed on unchanged to
	 * multipleChange for operations not handled locally.
	 */
	private int operationTypeint = 1;

	/**
	 * Administration class for multiple changes.
	 */
	private MultipleChangeAdmin mcAdmin = null;
	private CaCatRec catRec = null;
	private IlLoan ilLoan = null;
	private CaCatalogOAI oaiCat = null;
	private CaFict fict = null;
	private GePrem prem = null;
	private SyFormatMarc syFormatMarc = null;
	private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;

	/**
	 * Data container storing data about the organisation premise.
	 */
	private OrderedTable<Integer, GePremCon> premOrdTab;

	/**
	 * Data container storing data about organisation.
	 */
	private OrderedTable<Integer, IdCodeNameCon> orgOrdTab;

	/**
	 * Number of hits.
	 */
	int nbrOfHits;

	/**
	 * Interupted boolean. When an update or delete operation is interrupted
	 * this variable is set to true.
	 */
	private boolean interuptedbool = false;


	private JTabbedPane searchTabPnl = new JTabbedPane();

	/**
	 * Checkbox set if data is changed locally or not.
	 */
	private JCheckBox localChangedChkBox = new JCheckBox();


	/**
	 * Checkbox set if document is completed or not.
	 */
	private JCheckBox completedChkBox = new JCheckBox();

	/**
	 * Choice of catalogue types.
	 */
	private	JComboBox<String> catalogTypeChoice = new JComboBox<>();

	/**
	 * Choice of premises.
	 */
	private JComboBox<String> premChoice = new JComboBox<>();

	/**
	 * Choice of organisations.
	 */
	private JComboBox<String> orgChoice = new JComboBox<>();

	/**
	 * Checkbox set new value on fict or not.
	 */
	private JCheckBox setNewOnFictChkbox = new JCheckBox();

	/**
	 * Text area for the messages when failure occurs.
	 */
	private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);

	/**
	 * Table for the search result.
	 */
	BookitJTable<Integer, CaSearchResCon> hitListTable;

	/**
	 * Table for failure result.
	 */
	BookitJTable<Integer, FailureCaSearchResCon> failListTable;

	/**
	 * Table model for the search result.
	 */
	OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;

	/**
	 * A copy of a search row plus the message explaining why the operation failed for it. Rows of
	 * the failure table have this type.
	 */
	private class FailureCaSearchResCon extends CaSearchResCon
	{
		/**
		 * String containing the failure message.
		 */
		private String message;
	}


	/**
	 * Method to fill premises choice.
	 */
	void fillPremChoice()
	{
		premChoice.removeAllItems();
		// The placeholder at index 0 shifts every premise by one. premOrdTab row k is shown at
		// combo index k + 1, and the fict insert relies on this.
		premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		try {
			// Item 0 of orgChoice is not an organisation, so the combo index minus one is the row
			// in orgOrdTab. With nothing chosen this reads key -1.
			premOrdTab = prem.getPremForCiUnit((Integer)orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
		}
		catch (SQLException e) {}
		
		// If the lookup throws, premOrdTab keeps its earlier contents (or stays null), and the
		// loop lists those.
		Iterator<GePremCon> it = premOrdTab.getValues();
		while (it.hasNext()) {
			GePremCon gePremCon = (GePremCon)it.next();
			premChoice.addItem(gePremCon.nameStr);
		}
	}
	
	/**
	 * Applies the chosen operation to the selected rows of the search result.
	 * If any error occurred then the failed entry is added to the failure list.
	 * In the end of this method the collected records are passed on to the
	 * OAI or multiple change handling, depending on the operation.
	 */
	void updateCatalogue()
	{
		// These are view row indices. They are used both to read rows and, for deletes, to remove
		// rows afterwards.
		int[] selectedrows = hitListTable.getSelectedRows();
		failListTable.clear();
		failMessageTxtArea.setText("");

		int selectedl = selectedrows.length;

		Vector<Integer> deletedRows = new Vector<>();
		Vector<CaCatalogChangeRec> changeTypes = getChanges();

		// multipleChange takes the local-change flag as an int, 1 or 0, not as a boolean.
		int localchanged = localChangedChkBox.isSelected() ? 1 : 0;
		boolean completedbool = completedChkBox.isSelected();

		Vector<CaCatalogRec> oaiUpdateVec = new Vector<>();
		Vector<CaCatalogRec> caCatalogVec = new Vector<>();

		// The loop stops early once interuptedbool is true. Nothing shown here resets it, so after
		// a batch failure later calls process no rows.
		for (int i = 0; i < selectedl && !interuptedbool; i++) {
			// A null OAI id means the record has no OAI entry. Operations 6 and 7 treat this
			// differently.
			Integer oaiId = (hitListTable.getAt(selectedrows[i])).caCatalogOAIidInt;

			try {
				Integer catIdInt = hitListTable.getAt(selectedrows[i]).catIdInt;
				if (operationTypeint == 5) {
					if (completedbool) {
						// The completed flag chooses between the two delete calls. Either way the
						// row index is recorded only after the call returns, so only rows actually
						// deleted are removed from the table.
						ilLoan.deleteMulti(catIdInt, 1);
						deletedRows.add(selectedrows[i]);
					}
					else {
						catRec.delCatRec(catIdInt, 1, true);
						deletedRows.add(selectedrows[i]);
					}
					// Each row is committed on its own, so a failure on a later row leaves earlier
					// deletions in place. The failed row goes to the failure list.
					dbConn.commit();
				}
				else if (operationTypeint == 6 || operationTypeint == 7) {
					switch (operationTypeint) {
					case 6: 
						// Operation 6 queues every selected record with a null OAI id. Operation 7
						// below queues only records that already have one.
						oaiUpdateVec.addElement(new CaCatalogRec(catIdInt,null));
						break;
					default:
						if (oaiId != null) {
							oaiUpdateVec.addElement(new CaCatalogRec(catIdInt,oaiId));
						}
					}
				} 
				else if (operationTypeint == 10) {
					if (catIdInt != null) {
						catRec.doIndexNow(catIdInt);	
						dbConn.commit();
					}
				}

				else if (operationTypeint == 9) {
					// This reads the selection again by loop position. It gives the same index as
					// selectedrows[i] while the selection is unchanged.
					int selectedRow = hitListTable.getSelectedRows()[i];
					// Same offset rule as the other choices: index 0 is the placeholder, so combo
					// index minus one is the row in caCatTypeOrdTab.
					int newCatalogTypeId = (caCatTypeOrdTab.getAt(catalogTypeChoice.getSelectedIndex() - 1)).catalogTypeIdint;
					try {
						catRec.updateCatRec(
								((CaSearchResCon)hitListTable.getAt(selectedRow)).catIdInt,
								"-1",
								newCatalogTypeId,
								-1,
								-1,
								-1,
								null,
								-1);
						dbConn.commit();
					}
					catch (SQLException sE) {
						updateFailList(hitListTable.getAt(selectedrows[i]),sE.getMessage());
					}
					catch (NumberFormatException nfe) {
						updateFailList(hitListTable.getAt(selectedrows[i]),nfe.getMessage());;
					}
					catch (Exception e) {
						updateFailList(hitListTable.getAt(selectedrows[i]),e.getMessage());
					}
				}
				else if (operationTypeint == 8) {     	    				
					CaFictCon con = new CaFictCon();
					int indexPrem = premChoice.getSelectedIndex();
					int indexOrg = orgChoice.getSelectedIndex();
					con.setGeOrgIdInt((Integer)orgOrdTab.getKeyAt(indexOrg - 1));

					// Index 0 means no premise was chosen. The fict row is then stored with an
					// empty name and no premises id.
					if (indexPrem > 0) {
						GePremCon gePremCon = (GePremCon)premOrdTab.getAt(indexPrem - 1);
						con.setGeOrgPremisesName(gePremCon.nameStr);
						con.setGePremisesIdInt(gePremCon.idint);
					}
					else {
						con.setGeOrgPremisesName("");
						con.setGePremisesIdInt(null);
					}

					con.setCaCatalogIdInt(catIdInt);
					con.setNewMedia(setNewOnFictChkbox.isSelected());
					fict.insert(con);
					dbConn.commit();
				}
				else if (operationTypeint == 12) {
					if (catIdInt != null) {
						String marcStr = syFormatMarc.formatMarcStr(catIdInt, 1, false, null);
						updateUnmatchedKeywords(marcStr, catIdInt);	
						dbConn.commit();
					}
				}
				else {
					// All remaining operations only collect records here. They are written in one
					// call to multipleChange after the loop.
					if (oaiId != null) {
						caCatalogVec.add(
								new CaCatalogRec(
										catIdInt,
										oaiId));
					}
					else {
						caCatalogVec.add(
								new CaCatalogRec(
										catIdInt,
										null));
					}
				}
			}
			catch (SQLException sE) {
				updateFailList(hitListTable.getAt(selectedrows[i]),sE.getMessage());
			}
			catch (NumberFormatException nfe) {
				updateFailList(hitListTable.getAt(selectedrows[i]),nfe.getMessage());;
			}
			catch (Exception e) {
				updateFailList(hitListTable.getAt(selectedrows[i]),e.getMessage());
			}
		}

		// After the loop the type choice goes back to the placeholder, so the next run must pick a
		// type again.
		catalogTypeChoice.setSelectedIndex(0);

		// The batch runs even when interrupted, but a failure here sets interuptedbool. That skips
		// the row removal and the switch to the failure tab.
		if (operationTypeint == 6) {
			try {
				Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(oaiUpdateVec,1);
				if (retVec != null) {
					updateFailList(retVec);
				}
				dbConn.commit();
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
				interuptedbool = true;
			}
		}
		else if (operationTypeint == 7) {
			try {
				Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(oaiUpdateVec,3);
				if (retVec != null) {
					updateFailList(retVec);
				}
				dbConn.commit();
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
				interuptedbool = true;
			}
		}
		else {
			// These operations already wrote and committed each row inside the loop, so there is
			// nothing left to send.
			if ((operationTypeint == 5) || (operationTypeint == 8) || operationTypeint == 9 || operationTypeint == 10 || operationTypeint == 12){}
			else {
				try {
					Vector<SyErrorLogCon> retVec = mcAdmin.multipleChange(changeTypes, caCatalogVec, operationTypeint, localchanged);
					//if error occurs then we add this information to failure list.
					if (retVec != null) {
						updateFailList(retVec);
					}
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
					interuptedbool = true;
				}
			}
		}

		if (!interuptedbool) {
			if (operationTypeint == 5) {
				int sizeOfDel = deletedRows.size();
				for (int j=0; j < sizeOfDel; j++) {
					// Rows are removed in ascending order, and each removal shifts the later rows
					// up by one. So the j-th removal subtracts j. Example: rows 2, 5, 7 are
					// removed at 2, then 4, then 5. This holds only if deletedRows is ascending.
					hitListTable.deleteRow(deletedRows.get(j) - j);
				}		     	
			}
			
			//failures were recorded, so the failure tab is enabled and displayed.
			if(failListTable.getNumberOfRows()> 0) {
				try {
					// Tab 3 is the failure tab. Any exception from enabling or selecting it is
					// ignored, so a missing tab does not stop the method.
					searchTabPnl.setEnabledAt(3,true);
					searchTabPnl.setSelectedIndex(3);
				}
				catch (Exception e){}	
			}
			else {
				requestFocusInWindow(hitListTable);
			}
		}
	}
	
	
	
	/**
	 * Applies the chosen operation to all rows of the search result.
	 * If any error occurred then the failed entry is added to the failure list.
	 * In the end of this method the collected records are passed on to the
	 * OAI or multiple change handling, depending on the operation.
	 */
	void updateAll()
	{
		failListTable.clear();
		failMessageTxtArea.setText("");

		int hitsize = hitListTable.getNumberOfRows();

		Vector<Integer> deletedRows = new Vector<>();
		Vector<CaCatalogChangeRec> changeTypes = getChanges();
		Vector<CaCatalogRec> caCatalogVec = new Vector<>();

		int localchanged = localChangedChkBox.isSelected() ? 1 : 0;
		boolean completebool = completedChkBox.isSelected();

		// Here every row of the model is used by position i, not the selection.
		for (int i = 0; i < hitsize && !interuptedbool; i++) {
			try {
				CaSearchResCon caSearchResCon = hitListTableModel.getAt(i);
				// The id is unboxed into an int, so a null id throws here. The row then goes to
				// the failure list through the generic catch.
				int catIdInt = caSearchResCon.catIdInt;
				Integer catOaiIdInt = caSearchResCon.caCatalogOAIidInt;
				if (operationTypeint == 5) {
					if (completebool) {
						ilLoan.deleteMulti(catIdInt, 1);
						deletedRows.add(i);
					}
					else {
						catRec.delCatRec(catIdInt, 1, true);
						deletedRows.add(i);
					}
					dbConn.commit();
				}
				else if (operationTypeint == 9) {
					int recId = caSearchResCon.catIdInt;
					int newCatalogTypeId = (caCatTypeOrdTab.getAt(catalogTypeChoice.getSelectedIndex() - 1)).catalogTypeIdint;
					catRec.updateCatRec(
							recId,
							"-1",
							newCatalogTypeId,
							-1,
							-1,
							-1,
							null,
							-1);
					dbConn.commit();
				}
				else if (operationTypeint == 10) {
					// catIdInt is a primitive here, so this test replaces the null check used in
					// updateCatalogue.
					if (catIdInt > -1) {
						catRec.doIndexNow(catIdInt);	
						dbConn.commit();
					}
				}
				else if (operationTypeint == 8) {     	    				
					CaFictCon con = new CaFictCon();
					int indexPrem = premChoice.getSelectedIndex();
					int indexOrg = orgChoice.getSelectedIndex();
					con.setGeOrgIdInt((Integer)orgOrdTab.getKeyAt(indexOrg - 1));

					if (indexPrem > 0) {
						GePremCon gePremCon = (GePremCon)premOrdTab.getAt(indexPrem - 1);
						con.setGeOrgPremisesName(gePremCon.nameStr);
						con.setGePremisesIdInt(gePremCon.idint);
					}
					else {
						con.setGeOrgPremisesName("");
						con.setGePremisesIdInt(null);
					}

					con.setCaCatalogIdInt(catIdInt);
					con.setNewMedia(setNewOnFictChkbox.isSelected());
					fict.insert(con);
					dbConn.commit();
				}
				else if (operationTypeint == 12) {
					if(caSearchResCon.catIdInt != null) {
						String marcStr = syFormatMarc.formatMarcStr(caSearchResCon.catIdInt, 1, false, null);
						updateUnmatchedKeywords(marcStr, caSearchResCon.catIdInt);
						dbConn.commit();
					}
				}
				else if (catOaiIdInt != null) {
					caCatalogVec.add(
							new CaCatalogRec(
									catIdInt,
									catOaiIdInt));
				}
				else {
					caCatalogVec.add(
							new CaCatalogRec(
									catIdInt,
									null));
				}
			}
			catch (SQLException sE) {
				updateFailList(hitListTableModel.getAt(i), sE.getMessage());
			}
			catch (NumberFormatException nfe) {
				updateFailList(hitListTableModel.getAt(i), nfe.getMessage());
			}
			catch (Exception e) {
				updateFailList(hitListTableModel.getAt(i), e.getMessage());
			}
		}

		// In updateAll the batch calls run only if the loop was not interrupted. A batch failure
		// shows a dialog but does not set interuptedbool.
		if (!interuptedbool) {
			if (operationTypeint == 6) {
				try {
					// Operations 6 and 7 send caCatalogVec here. It holds every row, with or
					// without an OAI id, because the loop has no branch of its own for them.
					Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(caCatalogVec,1);
					if (retVec != null) {
						updateFailList(retVec);
					}
					dbConn.commit();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			else if (operationTypeint == 7) {
				try {
					Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(caCatalogVec,3);
					if (retVec != null) {
						updateFailList(retVec);
					}
					dbConn.commit();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			else if (operationTypeint == 5) {
				int sizeOfDel = deletedRows.size();
				for (int j=0; j < sizeOfDel; j++) {
					// Same shift rule as in updateCatalogue. Indices in deletedRows are ascending
					// because they come from i.
					hitListTable.deleteRow(deletedRows.get(j) - j);
				}		     	

				// The hit count is kept in step with the rows just removed.
				nbrOfHits -= sizeOfDel;
			}
			else {
				if ((operationTypeint == 8) || operationTypeint == 9 || operationTypeint == 10 || operationTypeint == 12){}
				else {
					try {
						Vector<SyErrorLogCon> retVec = mcAdmin.multipleChange(changeTypes, caCatalogVec, operationTypeint, localchanged);
						//if error occurs then we add this information to failure list.
						if (retVec != null) {
							updateFailList(retVec);
						}
					}
					catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}
			}
		}
	}


	/**
	 * Method for updating the failures list. A copy of the failed catalogue entry
	 * is added to the failure table together with the failure message.
	 * @param caSearchResCon the failed catalogue entry.
	 * @param failureMessage the failure message
	 */
	private void updateFailList(
			CaSearchResCon caSearchResCon,
			String failureMessage) {
		FailureCaSearchResCon failCon = new FailureCaSearchResCon();
		failCon.rowNoInt = caSearchResCon.rowNoInt;
		failCon.catIdInt = caSearchResCon.catIdInt;
		failCon.catExtIdInt = caSearchResCon.catExtIdInt;
		failCon.titleNoStr = caSearchResCon.titleNoStr;
		failCon.isbnNoStr = caSearchResCon.isbnNoStr;
		failCon.locMarcStr = caSearchResCon.locMarcStr;
		failCon.authorStr = caSearchResCon.authorStr;
		failCon.titleStr = caSearchResCon.titleStr;
		failCon.editionStr = caSearchResCon.editionStr;
		failCon.publishDateStr = caSearchResCon.publishDateStr;
		failCon.illbool = caSearchResCon.illbool;
		failCon.catTypeIdInt = caSearchResCon.catTypeIdInt;
		failCon.linkList = caSearchResCon.linkList;
		failCon.urlList = caSearchResCon.urlList;
		failCon.caCatalogOAIidInt = caSearchResCon.caCatalogOAIidInt;
		failCon.exportAllowedbool = caSearchResCon.exportAllowedbool;
		failCon.caSupplierId = caSearchResCon.caSupplierId;
		failCon.readOrder = caSearchResCon.readOrder;

		failCon.message = failureMessage;

		int rowNo = failListTable.getNumberOfRows();
		// Row keys in the failure table start at 1 and grow by one for each added row.
		failListTable.addRow((rowNo + 1), failCon);
	}
	
	
	/**
	 * Method for updating the failures list. For each error log entry the matching
	 * row of the search result is added to the failure table with the error message.
	 * @param failVec vector of error log entries
	 */
	private void updateFailList(Vector<SyErrorLogCon> failVec) {
		for (int i = 0; i < failVec.size(); i++) {
			SyErrorLogCon errorLog = (SyErrorLogCon)(failVec.get(i));
			
			// Log entries without an id cannot be matched to a row and are skipped.
			if (errorLog.getErrorIDStr() != null) {
				for(int j = 0; j < hitListTable.getNumberOfRows(); j++) {
					CaSearchResCon caSearchResCon = (CaSearchResCon)hitListTableModel.getAt(j);

					// Entries are matched by comparing the id text with the catalogue id as a
					// string. Only the first matching row is added, because of the break below.
					if (errorLog.getErrorIDStr().equals(caSearchResCon.catIdInt.toString())) {
						FailureCaSearchResCon failCon = new FailureCaSearchResCon();
						failCon.rowNoInt = caSearchResCon.rowNoInt;
						failCon.catIdInt = caSearchResCon.catIdInt;
						failCon.catExtIdInt = caSearchResCon.catExtIdInt;
						failCon.titleNoStr = caSearchResCon.titleNoStr;
						failCon.isbnNoStr = caSearchResCon.isbnNoStr;
						failCon.locMarcStr = caSearchResCon.locMarcStr;
						failCon.authorStr = caSearchResCon.authorStr;
						failCon.titleStr = caSearchResCon.titleStr;
						failCon.editionStr = caSearchResCon.editionStr;
						failCon.publishDateStr = caSearchResCon.publishDateStr;
						failCon.illbool = caSearchResCon.illbool;
						failCon.catTypeIdInt = caSearchResCon.catTypeIdInt;
						failCon.linkList = caSearchResCon.linkList;
						failCon.urlList = caSearchResCon.urlList;
						failCon.caCatalogOAIidInt = caSearchResCon.caCatalogOAIidInt;
						failCon.exportAllowedbool = caSearchResCon.exportAllowedbool;
						failCon.caSupplierId = caSearchResCon.caSupplierId;
						failCon.readOrder = caSearchResCon.readOrder;

						failCon.message = errorLog.getErrorMessageStr();

						int rowNo = failListTable.getNumberOfRows();
						failListTable.addRow((rowNo + 1), failCon);
						break;
					}
				}
			}
		}
	}
}
