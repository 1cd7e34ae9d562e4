package se.obteza.humlan.catalogue;

import gov.welbelio.marc21.slim.ControlFieldType;
import gov.welbelio.marc21.slim.DataFieldType;
import gov.welbelio.marc21.slim.RecordType;
import gov.welbelio.marc21.slim.SubfieldatafieldType;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRetCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;

public class MCataloguingFrame extends BookitJFrame {
			
	//selected operation (11 = export, 13 = copy)
	private int operationTypeint = 1;
	
	private CaCatRec catRec = null;	
	
	private CatalogRecCon catalogRecCon = null;
		
	private String pleaseWaitStr;	
	
    int nbrOfHits;

    private File outputFile;
    private boolean exportAll = false;   

	private JTabbedPane searchTabPnl =  new JTabbedPane(); 

	private JButton performBtn = new DefaultActionButton();
	private JButton performAllBtn = new DefaultActionButton();

	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();	
	
	BookitJTable<Integer, CaSearchResCon> hitListTable;
	BookitJTable<Integer, FailureCaSearchResCon> failListTable;
	
	OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
	
	/**
	 * Catch click on Perform one operation button.
	 */
	void performBtn_actionPerformed(){		
		// Export (11) and copy (13) ask for confirmation and run their own workers. Every other
		// operation changes the selected rows through updateCatalogue.
		if ( operationTypeint == 11){
			exportAll = false;
			do_export();
		}else if (operationTypeint == 13){
			do_copy(false);
		}else{
			
			// The count in the question is the number of selected rows. With nothing selected, the
			// question still appears with 0.
			int[] selectedrows = hitListTable.getSelectedRows();
			int selectedl = selectedrows.length;
					
			String changeMultipleCopies = getString("txt_change_multiple_catalog", Integer.toString(selectedl)); 
			if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
			
				//Perform the operation on the selected hits
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					
					protected Object doInBackground() throws Exception {
						busyPnl.setText(pleaseWaitStr);
						busyPnl.start(false);
						
						setWaitCursor();
						performAllBtn.setEnabled(false);
						performBtn.setEnabled(false);
						try {
							//deactivate other tabs when doing Perform 
							searchTabPnl.setEnabledAt(0, false);
							searchTabPnl.setEnabledAt(2, false);
							searchTabPnl.setEnabledAt(3, false);					
						}catch(Exception e){
							displayExceptionDlg(e);
							doFinished(false);
							return null;
						}

						updateCatalogue();
						return null;
					}
					
					protected void done(){
						busyPnl.stop();
						setDefaultCursor();
						doFinished(true);
					}				
				};
				
				worker.execute();
			}				
		}

	
	/**
	 * Catch click on Perform all operations button.
	 */
	void performAllBtn_actionPerformed(){
		// Copied before the dialog, so the count shown is the hit total, not the number of rows
		// loaded so far.
		int hitsize = nbrOfHits;
		
		if ( operationTypeint == 11){
			exportAll = true;
			do_export();
		}else if (operationTypeint == 13){
			do_copy(true);
		}else{			
			String changeMultipleCopies = getString("txt_change_multiple_catalog", Integer.toString(hitsize)); 
			if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}

				//Fetch all hits and perform the operation on them
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					
					protected Object doInBackground() throws Exception {
						busyPnl.setText(pleaseWaitStr);
						busyPnl.start(false);
						
						setWaitCursor();
						performAllBtn.setEnabled(false);
						performBtn.setEnabled(false);
						try {
							//deactivate other tabs when doing Perform
							searchTabPnl.setEnabledAt(0, false);
							searchTabPnl.setEnabledAt(2, false);
							searchTabPnl.setEnabledAt(3, false);					
						}catch(Exception e){
							displayExceptionDlg(e);
							doFinished(false);
							return null;
						}
						
						setWaitCursor();

						// Fetch further result pages until the table holds every hit, so updateAll
						// sees the whole set. The loop only ends if each hitMList_EndEvent call
						// adds rows.
						if ( hitListTable.getNumberOfRows() < nbrOfHits){
							while (nbrOfHits > hitListTable.getNumberOfRows()) { 											
								hitMList_EndEvent(false);
							}			
							hitListTable.changeSelection(0,0);
						}	
						
						updateAll();

						return null;
					}
					
					protected void done(){
						busyPnl.stop();
						setDefaultCursor();
						doFinished(true);
					}				
				};
				
				worker.execute();				
			}			
	}

	
	/**
	 * Cleanup when an operation is finished
	 */
	void doFinished(boolean showMessage) {
		performAllBtn.setEnabled(true);
		performBtn.setEnabled(true);

		try {
			searchTabPnl.setEnabledAt(0, true);
			searchTabPnl.setEnabledAt(2, true);
			searchTabPnl.setEnabledAt(3, true);
		} catch (Exception e) {
			displayExceptionDlg(e);
		}
		if (showMessage) {
			
			// The message depends on operationTypeint. Any code not listed here gets the generic
			// multiple-change message.
			if ( operationTypeint == 8 
				 || operationTypeint == 6
				 || operationTypeint == 7
				 || operationTypeint == 12){
			
				displayInfoDlg(getString("txt_multiple_change_catalogue_completely_done"));	
				
			}else if ( operationTypeint == 10){
			
				displayInfoDlg(getString("txt_do_index_done"));	
				
			}else if ( operationTypeint == 11){
				
				displayInfoDlg(getString("txt_export_done"));	
				
			}else if ( operationTypeint == 13){
				
				displayInfoDlg(getString("txt_copy_done"));	
			
			}else			
				displayInfoDlg(getString("txt_multiple_change_catalogue_done"));	
		}

		// When any record failed, switch to the fail-list tab, index 3, and select its first row.
		// Otherwise focus goes back to the hit list.
		if (failListTable.getNumberOfRows() > 0) {
			try {
				searchTabPnl.setSelectedIndex(3);
				if (failListTable.getNumberOfRows() > 0){
					failListTable.changeSelection(0, 0);
				}

				requestFocusInWindow(failListTable);
			} catch (Exception e) {
				displayExceptionDlg(e);
			}
		} else {
			requestFocusInWindow(hitListTable);
		}

	}//end doFinished

	/**
	 * Sets outputFile to the chosen file, or to null if the dialog is cancelled. Callers must
	 * check for null. Format 3 and unknown formats keep the "txt" extension.
	 */
	private void setOutputFile(Integer fileformat){		
		String fileName = "Export";
		String fileNameExtension = "txt";
		
		//1 = MARC21, 2 = MARCXML, 3 = text
		switch(fileformat) {
		case 1:
			fileNameExtension = "mrc";
			break;
		case 2:
			fileNameExtension = "xml";
			break;
		case 3:
			fileNameExtension = "txt";
			break;
		}
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
		// The default name includes the time to the minute, for example Export_202401011530.mrc,
		// so two exports in the same minute offer the same name.
		fileName += "_" +dateFormatter.format(new Date())+"."+fileNameExtension;
		
		
		//Ask where to save file
		JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());

		//filter on the extension and preset the filename created above
		fileChooser.setFileFilter(new FileNameExtensionFilter(fileNameExtension, fileNameExtension));
		
		fileChooser.setSelectedFile(new File(fileName));
		
		int result = fileChooser.showSaveDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			outputFile = fileChooser.getSelectedFile();
		}else{
			outputFile = null;
		}
	}
	
	/**
	 * 
	 * display save as dialog box, starts transferring information, displays progress
	 */
	private void do_export(){
	
		int noToExport;
		if (exportAll){	
			getAllHitsBtn_ActionPerformed();
			noToExport = hitListTable.getNumberOfRows();
		}else{	
				int[] selectedrows = hitListTable.getSelectedRows();
				noToExport = selectedrows.length;
		}
		String changeMultipleCopies = getString("txt_export_multiple_catalog", Integer.toString(noToExport)); 
		if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		}
		
		Integer fileformat = getExchangeFormat();
		setOutputFile(fileformat);
		
		//if user cancels the save dialog outputFile == null 
		if (outputFile == null){			
			return;		
		}

		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {

			protected Boolean doInBackground() throws Exception {
				busyPnl.setText(pleaseWaitStr);
				busyPnl.start(false);

				setWaitCursor();
				performAllBtn.setEnabled(false);
				performBtn.setEnabled(false);
				try {
					// deactivate other tabs when doing Perform
					searchTabPnl.setEnabledAt(0, false);
					searchTabPnl.setEnabledAt(2, false);
					searchTabPnl.setEnabledAt(3, false);
				} catch (Exception e) {
					displayExceptionDlg(e);
					doFinished(false);
					// Returning null makes get() give null in done(), and doFinished then runs a
					// second time.
					return null;
				}
		
				setWaitCursor();

				if (exportAll){
				}
					
				return  export(noToExport);
			}

			protected void done() {
				Boolean ret = false;
				try {
					 // If the worker threw or returned null, ret stays false or becomes null
					 // before doFinished is called. Unboxing a null would throw here.
					 ret = get();
				}catch(Exception e){
					displayExceptionDlg(e);
				}
				busyPnl.stop();
				setDefaultCursor();
				doFinished(ret);
			}
		};

		worker.execute();
	}
	
	private boolean export( int rows) throws SQLException, IOException, Exception{
		
		boolean ret = false;
		BufferedWriter bw = null;
		MarcWriter mwriter = null;
		FileOutputStream oS = null;
		
		// The format is read again here, so it must match the one used to pick the file extension
		// in do_export.
		int fileformat = getExchangeFormat();
		
		if (fileformat == 1){
			oS = new FileOutputStream(outputFile);
			mwriter = new MarcStreamWriter(oS,"UTF8");
		}else if (fileformat == 2){
			oS = new FileOutputStream(outputFile);
			mwriter = new MarcXmlWriter(oS, true);
		}else if (fileformat == 3){
			
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "UTF8"));
		}
		
		// When exporting all, rows comes from the table row count taken after
		// getAllHitsBtn_ActionPerformed loaded every hit. Model rows are read by index, in table
		// order.
		if (exportAll){
			for (int i = 0; i < rows; i++) {
				
				CaSearchResCon sCon = hitListTableModel.getAt(i);
				Integer recIdInt = sCon.catIdInt;
				// The second argument is true only for binary MARC21 and the third is false only
				// for plain text, so the record is built to suit the chosen format.
				RecordType marcrec = catRec.getMarc(recIdInt, (fileformat == 1), (fileformat != 3));
				if (fileformat == 1){
					mwriter.write(marcrec);
				}else if (fileformat == 2){		
					mwriter.write(marcrec);
				}else if (fileformat == 3){		
					marcRecToTextFile(marcrec, bw);				
				}
				
			}		
			ret = true;
		}else{
			// The selection is read again when the worker runs, not when the dialog confirmed the
			// count.
			int[] selected = hitListTable.getSelectedRows();
			for (int i = 0; i < selected.length; i++) {
				
				CaSearchResCon sCon = hitListTable.getAt(selected[i]);
				Integer recIdInt = sCon.catIdInt;
				RecordType marcrec = catRec.getMarc(recIdInt, (fileformat == 1), (fileformat != 3));
				if (fileformat == 1){
					mwriter.write(marcrec);
				}else if (fileformat == 2){		
					mwriter.write(marcrec);
				}else if (fileformat == 3){		
					marcRecToTextFile(marcrec, bw);				
				}
				
			}		
			ret = true;	
		}
		
		
		// Writers are closed only on the normal path. If a record fails, the exception goes to
		// done() through get(), and doFinished(false) runs without the completion message.
		if (fileformat == 1){
			mwriter.close();
		}else if (fileformat == 2){
			mwriter.close();
		}else if (fileformat == 3){
			bw.close();
		}

		return ret;
	}
	
	/**
	 * Text format: each field goes on its own line, starting with "*" and the tag. The leader is
	 * written as tag 000. Subfields go as "$" plus code plus value, with no separators, and each
	 * record ends with a "^" line.
	 */
	private void marcRecToTextFile(RecordType marcrec, BufferedWriter bw) throws IOException {
		
		if (marcrec.getLeader() != null){		
			bw.append("*000");
			bw.append(marcrec.getLeader().getValue());
			bw.append("\n");
		}
		
		for (ControlFieldType controlField : marcrec.getControlfield()) {
			if (controlField != null) {
				bw.append("*");
				bw.append(controlField.getTag());
				bw.append(controlField.getValue());
				bw.append("\n");
			}
		}
		
		for (DataFieldType dataField : marcrec.getDatafield()) {
			if (dataField != null) {
				bw.append("*");
				bw.append(dataField.getTag());
				bw.append(dataField.getInd1());
				bw.append(dataField.getInd2());
				
				for (SubfieldatafieldType subField : dataField.getSubfield()) {
					if (subField != null) {
						bw.append("$");
						bw.append(subField.getCode());
						bw.append(subField.getValue());	
					}
				}
				
				bw.append("\n");
			}
		}
		
		bw.append("^\n");
	}
	
	/**
	 * The count shown in the confirmation dialog is passed on as the number of rows to copy when
	 * copying all.
	 */
	private void do_copy(boolean copyAll){	
				
		int noToCopy;
		if (copyAll){	
			getAllHitsBtn_ActionPerformed();
			noToCopy = hitListTable.getNumberOfRows();
		}else{
			int[] selectedrows = hitListTable.getSelectedRows();
			noToCopy = selectedrows.length;
		}
		String copyMultipleCopies = getString("txt_copy_multiple_catalog", Integer.toString(noToCopy)); 
		if (displayQuestionDlg(copyMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		}
	
		
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			protected Object doInBackground() throws Exception {
				busyPnl.setText(pleaseWaitStr);
				busyPnl.start(false);
			
				setWaitCursor();
				performAllBtn.setEnabled(false);
				performBtn.setEnabled(false);
				try {
					//deactivate other tabs when doing Perform
					searchTabPnl.setEnabledAt(0, false);
					searchTabPnl.setEnabledAt(2, false);
					searchTabPnl.setEnabledAt(3, false);
				}catch(Exception e){
					displayExceptionDlg(e);
					doFinished(false);
					return null;
				}			
				setWaitCursor();
			
			
				copy(copyAll, noToCopy);
				// One commit covers the whole batch, after every record has been tried. Records
				// that failed only show up in the fail list.
				dbConn.commit();

				return null;
			}
			
			protected void done(){
				busyPnl.stop();
				setDefaultCursor();
				doFinished(true);
			}
			
			
		};
		
		worker.execute();

	}

	/**
	 * Copies all hits or the selected hits as new catalogue records
	 */
	private void copy( boolean copyAll, int rows) throws SQLException, IOException, Exception{
		
		
		if (copyAll){
			for (int i = 0; i < rows; i++) {
				
				CaSearchResCon sCon = hitListTableModel.getAt(i);
				copyCatalogRecord(sCon);
				
			}		
			
		}else{
			int[] selected = hitListTable.getSelectedRows();
			for (int i = 0; i < selected.length; i++) {
				
				CaSearchResCon sCon = hitListTable.getAt(selected[i]);
				copyCatalogRecord(sCon);
				
			}
			
		}	

	}
	
	/**
	 * Copies one record as a new catalogue record with a new title number, a blanked control
	 * number and a created date set to today. Any failure, including the first error the insert
	 * reports, is added to the fail list instead of being thrown, so the other records still get
	 * copied.
	 */
	private void copyCatalogRecord(CaSearchResCon sCon){
		CataloguingRetCon cataloguingRetCon =  null;
		
		Integer recIdInt = sCon.catIdInt;
		
		try {				
			// The fetched record is stored in the shared catalogRecCon field, so copies must run
			// one at a time.
			catalogRecCon = catRec.getCatalogRecord(recIdInt);		
			Integer catalogTypeId = catalogRecCon.getCatalogTypeID();
			Integer caSupplerId = GlobalParams.SUPPLIER_ID;		
		
			// Blank the old identifiers before the created date is set below. Otherwise the
			// blanking would also wipe the new date.
			removeTitleNumberFromRecord(catalogRecCon.getCatalogFieldCon());
		
			String titleNoStr = catRec.getTitleNo();
			boolean localChanged = true;
			DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
			uppdate_PFilds_by_concept(catalogRecCon.getCatalogFieldCon(),"c_bibl_info_codes","c_d_created",dateFormat.format(GlobalInfo.getDate()));
			cataloguingRetCon = catRec.insertCatalogRecord(catalogRecCon, 
					titleNoStr, catalogTypeId, caSupplerId, null, null, false, false, false, localChanged); 
		
			if (cataloguingRetCon.getCatErrorList().size() > 0) {
				updateFailList(sCon, ((SyErrorLogCon) cataloguingRetCon.getCatErrorList().get(0)).getErrorMessageStr());							
			}
		
		} catch (SQLException sE) {
			updateFailList(sCon, sE.getMessage());
		} catch (NumberFormatException nfe){
			updateFailList(sCon, nfe.getMessage());
		}catch(Exception e){
			
			updateFailList(sCon, e.getMessage()); 
		
		}		
	}
	
	/* blank the control number and creation date, remove the change time field */
	private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields){
		int index = 0;
		boolean found = false;
		
		int cange_time_index = -1;
		
		Iterator<CatalogFieldCon> it = catalogFields.iterator();
		
		while (it.hasNext()){
			CatalogFieldCon catalogFieldCon = it.next();

			if (catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0 || 
				catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0){				
				found = true;				
			}
			
			if (catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0 ){
				cange_time_index = index;
			}

			// Once a c_control_no or c_bibl_info_codes field is seen, found stays true, so every
			// later field in the list also has its c_d_control_no and c_d_created subfields
			// blanked, not just the matching one.
			if (found){
			
			
				List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
				Iterator<CatalogPFieldCon>  itPf = catalogPFieldConList.iterator();
				while (itPf.hasNext()){
					CatalogPFieldCon catalogPFieldCon = itPf.next();
				
					if (catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no") || 
						catalogPFieldCon.getPFieldConceptId().equals("c_d_created")){
					
						StringBuilder newPFieldValue = new StringBuilder();
					
						// The blank has one space per position from start to end inclusive, e.g.
						// start 0 and end 5 gives six spaces, so the field keeps its fixed width.
						for (int i = catalogPFieldCon.getPFieldStartPos(); i <= catalogPFieldCon.getPFieldEndPos(); i++) {
							newPFieldValue.append(" ");
						}
					
						catalogPFieldCon.setPFieldValue(newPFieldValue.toString());											
					}					
				}		
			}
			index++;
		}
		
		// Removal waits until the iterator loop has finished, because removing from the list while
		// iterating it would break the iterator. Only the last c_change_time field seen is
		// removed.
		if  (cange_time_index >= 0){
			catalogFields.remove(cange_time_index);
		}
	}
	
	private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId, String data){
		int index = 0;
		boolean found = false;
		
		Iterator<CatalogFieldCon> it = catalogFields.iterator();
		
		while (it.hasNext()){
			CatalogFieldCon catalogFieldCon = it.next();
			
			// Only the first field with this concept is updated. If none matches, found stays
			// false and nothing changes.
			if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0){				
				found = true;
				break;				
			}
			
			index++;
		}
		
		if (found){
					
			List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
			Iterator<CatalogPFieldCon>  it1 = catalogPFieldConList.iterator();
			while (it1.hasNext()){
				CatalogPFieldCon catalogPFieldCon = it1.next();
				
				if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0){
					
					if (catalogPFieldCon.getPFieldType() == 2 || catalogPFieldCon.getPFieldType() == 4){
						
						//pad the value with spaces to the field width
						for (; data.length() <= (catalogPFieldCon.getPFieldEndPos() - catalogPFieldCon.getPFieldStartPos()); data = data  + " ");							
						
					}
					catalogPFieldCon.setPFieldValue(data);
					
				} 
			}
		}
	}
		
}
