/*
 * Lists the offline transaction files in a directory and moves their rows into the database on
 * request. The constructor builds two tables and the layout, resolves the default directory, and
 * fills the file table through checkOffline and setInfo; the directory chooser repeats that for
 * another folder. The transfer button starts a worker thread that reads each listed file with
 * parseFile and passes its rows to saveTransfer. saveTransfer renames the file from .new to .save
 * to .old around the database save, then commits or rolls back. Errors that were already logged
 * are then dropped, and the rest fill the message table. The offlineDir field and both table
 * models carry state between these steps.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ProgressBar;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.Offline;
import se.obteza.humlan.database.offline.OfflineLog;
import se.obteza.humlan.database.offline.OfflineLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJOfflineException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class OfflineFrame 
extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Logger for this class
	 */
	private static Logger logger = Logger.getLogger(OfflineFrame.class);

	/**
	 * Both are built in initBTJ on the same dbConn, so the commit or rollback in saveTransfer
	 * covers what offline saves, and offlineLog reads through the same connection.
	 */
	private Offline offline;
	private OfflineLog offlineLog;
	
	/**
	 * Column indexes of the message table. They index transStatusHeaders and the switch in its
	 * getValueAt, so they must stay within 0 to NO_OF_STATUS_COL-1 and be distinct.
	 */
	private static final int COL_MAIN_ENTRY = 0;
	private static final int COL_LABEL = 1;
	private static final int COL_TRANS_TYPE = 2;
	private static final int COL_STATUS = 3;
	private static final int NO_OF_STATUS_COL = 4;
	
	/**
	 * Column indexes of the file table, used the same way with transHeaders and NO_OF_TRANS_COL.
	 */
	private static final int COL_FILE_NAME = 0;
	private static final int COL_NO_OF_TRANS = 1;
	private static final int COL_NO_OF_TRANSFER = 2;
	private static final int COL_FILE_STATUS = 3;
	private static final int NO_OF_TRANS_COL = 4;
	
	/**
	 * Rows are counted as 71 bytes each. A 710-byte file shows 10 transactions, and so does a
	 * 750-byte file, because the integer division drops the remainder.
	 */
	private static final int BYTE_PER_ROW = 71;
	
	private String addTitleStr;
	
	private JPanel progressPanel = new JPanel();
	private ProgressBar progress = new ProgressBar();
	
	private JButton transferBtn = new DefaultActionButton();
	private JButton dirChooserBtn = new DefaultActionButton();
	private JPanel borderPanel1 = new JPanel();
	private JLabel transLbl = new JLabel();
	private JLabel transMsgLbl = new JLabel();
 	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Set in the constructor and replaced when a folder is picked. Listing, size checks, reading
	 * and renaming all resolve files against it.
	 */
	private File offlineDir = null;
	
 	String noErrorsStr;
 	String readWithNoErrorStr;
 	String readWithErrorStr;
	
	/**
	 * Keys are the file's position in the listing, as set in setInfo.
	 */
	BookitJTable<Integer,FileEntry> transTable;
	BookitJTable<Integer,OfflineLogCon> transStatusTable;
	OrderedTableModel<Integer,FileEntry> transTableModel;
	OrderedTableModel<Integer,OfflineLogCon> transStatusTableModel;
	
	private String[] transHeaders;
	private String[] transStatusHeaders;
	
	int failCount = 0;
	
	// CONSTRUCTORS ****************************************************************	
	public OfflineFrame() 
	throws SQLException,ConnectionException, BTJCreateFrameException {
		
		// Must come first: it creates dbConn, offline and offlineLog, which the transfer relies
		// on.
		initBTJ();
		
		// The tables must exist before the layout below wraps them in scroll panes.
		createTables();
		
		setSize(800, 560);
		setLayout(new MigLayout("fill"));
		
		borderPanel1.setLayout(new MigLayout("fill"));
		borderPanel1.add(transLbl, "wrap");
		borderPanel1.add(new JScrollPane(transTable), "push, grow, wrap");
		borderPanel1.add(transMsgLbl, "wrap");
		borderPanel1.add(new JScrollPane(transStatusTable), "push, grow, wrap");
		
		add(borderPanel1, "span 2, push, grow, wrap");
		
		progressPanel.setLayout(new MigLayout("ins 0"));
		progressPanel.add(progress);
		
		add(progressPanel);
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(dirChooserBtn);
		buttonPanel.add(transferBtn);
		buttonPanel.add(closeBtn);
		
		add(buttonPanel, "align right");
		
		// Loads eventhandler
		SymAction lSymAction = new SymAction();

		// Adds eventhandler
		transferBtn.addActionListener(lSymAction);
		dirChooserBtn.addActionListener(lSymAction);
		
		closeBtn.addActionListener(lSymAction);

		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		// Stays disabled until setInfo finds at least one file.
		transferBtn.setEnabled(false);		
		
		// A directory problem becomes a frame-creation failure that keeps the original message.
		try {
			offlineDir = getDefaultOfflineDir();
			setInfo(checkOffline());
		} catch (BTJOfflineException boe) {
			throw new BTJCreateFrameException(boe.getMessage());
		}
	}

	/**
	 * initTexts() method for setting texts in GUI-objects in current language.
	 */	
	@Override
	public void initTexts() {

		addTitleStr = getString("title_offline_transfer");
		
		noErrorsStr = getString("txt_no_errors");
		readWithNoErrorStr = getString("txt_file_transfer_no_error");
		readWithErrorStr = getString("txt_file_transfer_error");
	
		transferBtn.setText(getString("btn_transfer"));
		closeBtn.setText(getString("btn_close"));

		transLbl.setText(getString("lbl_trans_files"));
		transMsgLbl.setText(getString("lbl_messages"));
		
		// Each entry is assigned by its column constant, so the order of the assignments does not
		// matter.
		transHeaders = new String[NO_OF_TRANS_COL];
		transHeaders[COL_FILE_NAME] = getString("head_filename");
		transHeaders[COL_NO_OF_TRANS] = getString("head_nof_transactions");
		transHeaders[COL_NO_OF_TRANSFER] = getString("head_nof_transfer");
		transHeaders[COL_FILE_STATUS] = getString("head_status");

		transStatusHeaders = new String[NO_OF_STATUS_COL];
		transStatusHeaders[COL_MAIN_ENTRY] = getString("head_main_entry");
		transStatusHeaders[COL_LABEL] = getString("head_lbl_no");
		transStatusHeaders[COL_STATUS] = getString("head_status");
		transStatusHeaders[COL_TRANS_TYPE] = getString("head_trans_type");

		borderPanel1.setBorder( BorderFactory.createTitledBorder(getString("head_trans")));
		
		dirChooserBtn.setText(getString("btn_choose_open"));
	}
	
	
	@Override
	public void initBTJ() 
	throws SQLException,ConnectionException, BTJCreateFrameException {

		// After the base setup, the frame gets its own connection, which the two database helpers
		// then share.
		super.initBTJ();
		
		dbConn = new DBConn(this);
		offline = new Offline(dbConn);
		offlineLog = new OfflineLog(dbConn);
		
	}
	
	/**
	 * Returns the names accepted by OfflineFilenameFilter. Names containing ".old" are only
	 * counted. When neither kind is present, the directory is deleted, which File.delete does only
	 * for an empty directory, and the empty array is still returned.
	 */
	public String[] checkOffline() 
	throws BTJOfflineException {		
			String tFiles[] = offlineDir.list(new OfflineFilenameFilter());
			String oldfiles[] = offlineDir.list(new OldOfflineFilenameFilter());
			if (tFiles.length == 0 && oldfiles.length == 0)
				offlineDir.delete();
			return tFiles;
	}
	
	public File getDefaultOfflineDir()
	throws BTJOfflineException {
		// Written fully qualified because the field type of the same simple name comes from
		// another package.
		return se.obteza.humlan.services.Offline.getDir();
	}
	
	@Override
	public boolean canClose(){
		// Closing is never blocked by this frame.
		return true;
	}
	
	private void setInfo(String files[]){

		// Deferred with invokeLater so focus is requested after the current event work has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				transTable.requestFocusInWindow();
			}
		});
				
		setTitle(addTitleStr);
		closeBtn.setEnabled(true);

		setDefaultBtn(transferBtn);
		
		// Adds one row per file, keyed by its index i. The transfer loop later reads and updates
		// rows by the same index.
		for (int i=0; i<files.length; i++) {
			FileEntry fileEntry = new FileEntry();
			fileEntry.fileName = files[i];
			long fileSize = (new File(offlineDir + "\\" + files[i])).length();
			// For example, 1420 bytes / 71 gives 20 transactions. The value is an estimate, and
			// the transfer later uses it to compute how many rows succeeded.
			fileEntry.noOfTrans = (int)(fileSize/BYTE_PER_ROW);
			transTable.addRow(Integer.valueOf(i), fileEntry);
		}
		
		// Transfer is enabled only when there is something to send.
		if (transTable.getNumberOfRows() > 0)			
			transferBtn.setEnabled(true);
		
		if (transTable.getNumberOfRows() > 0) {
			transTable.setRowSelectionAllowed(false);
			transTable.clearSelection();
		}

	}
	
	/**
	 * parseFile() reads all rows of the given file in the offline directory
	 * @return the rows read, or null when the file cannot be read to the end
	 */
	List<String> parseFile(String fileStr) {
		
		// Any exception, such as a missing file or a read failure, replaces the list with null and
		// is logged at debug level. saveTransfer reports a null list as a read-protected file.
		List<String> filerows = new  ArrayList<>();
		BufferedReader reader = null;
		try {

			File file = new File(offlineDir , fileStr);
			reader = new BufferedReader(new FileReader(file));
		
			String rowStr = reader.readLine();
		    while( rowStr != null )
		    {
		    	filerows.add(rowStr);
		    	rowStr = reader.readLine();
		    }

		} 
		catch( Exception e ) {
			filerows = null;
			logger.debug(e);				
		} 
		finally
		{
			// Closing in finally releases the reader on both the success and the failure path;
			// errors while closing are ignored.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {}
		}
		return filerows;
	}
	
	/**
	 * Only names ending in ".new" are processed. Any other name returns null without touching the
	 * database, and the transfer loop treats that null as no errors. The steps run in order: check
	 * the file, reject unread rows, rename to .save, check again, save, rename to .old, commit.
	 */
	OrderedTable<Integer,OfflineLogCon> saveTransfer(List<String> filerows, String offlineFileStr, File offlineDir)
	throws BTJOfflineException {

		OrderedTable<Integer,OfflineLogCon> errorOrdTab = null;
		
		if(offlineFileStr.endsWith(".new")) {
			
			File file = new File(offlineDir, offlineFileStr);
			
			String log;
			logger.info("-------------------------------------------------------");
			logger.info("Processing file: "+file.getAbsolutePath());
			logger.info("-------------------------------------------------------");
			// The last extension is stripped and ".save" is appended, so "batch1.new" becomes
			// "batch1.save".
			File saveFile =new File(offlineDir, file.getName().substring(0,file.getName().lastIndexOf("."))+".save");
			
			if (!file.exists()) {
				log = getString("txt_offline_file_missing", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			} else if (!file.isFile()) {
				log = getString("txt_offline_file_not_a_file", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			} else if (!file.canRead()) {
				log = getString("txt_offline_file_read_protected", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			} else if (!file.canWrite()) {
				log = getString("txt_offline_file_write_protected", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			}
			
			// Checked after the file checks so that a read failure from parseFile is reported
			// against the file's path.
			if (filerows == null) {
				log = getString("txt_offline_file_read_protected", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			}
			
			// change filename extension to .save before saving
			boolean changed = file.renameTo(saveFile);
			// A failed rename is raised before any row reaches the database, so the file keeps its
			// .new name.
			if(!changed) {
				log = getString("txt_offline_file_change_extension_to_save", file.getAbsolutePath());
				logger.error(log);
				throw new BTJOfflineException(log, 0);
			}
			
			// Only SQLException is caught below. A BTJOfflineException from this block leaves the
			// file named .save.
			try {
				
				if (!saveFile.exists()) {
					log = getString("txt_offline_file_missing", saveFile.getAbsolutePath());
					logger.error(log);
					throw new BTJOfflineException(log, 0);
				} else if (!saveFile.isFile()) {
					log = getString("txt_offline_file_not_a_file", saveFile.getAbsolutePath());
					logger.error(log);
					throw new BTJOfflineException(log, 0);
				} else if (!saveFile.canRead()) {
					log = getString("txt_offline_file_read_protected", saveFile.getAbsolutePath());
					logger.error(log);
					throw new BTJOfflineException(log, 0);
				} else if (!saveFile.canWrite()) {
					log = getString("txt_offline_file_write_protected", saveFile.getAbsolutePath());
					logger.error(log);
					throw new BTJOfflineException(log, 0);
				}
			
				// Save to db
				errorOrdTab = offline.saveTransfers(filerows.iterator());
	
				// For example, "batch1.save" becomes "batch1.old", which the ".old" filter in
				// checkOffline then counts.
				File f = new File(offlineDir, saveFile.getName().substring(0,saveFile.getName().lastIndexOf("."))+".old");
				boolean changed1 = saveFile.renameTo(f);
				// The rows are already saved but uncommitted, so they are rolled back before the
				// failure is reported.
				if(!changed1) {
					log = getString("txt_offline_file_change_extension_to_old", saveFile.getAbsolutePath());
					logger.error(log);
					try {
						dbConn.rollback();
					}
					catch(SQLException sqle) {
						logger.info(sqle);
					}
					throw new BTJOfflineException(log, 0);
				}

				// commit 
				dbConn.commit();
				
			}
			catch(SQLException e) {
				
				// Undoes the uncommitted save. A failing rollback is only logged so that the
				// rename back still happens.
				try {
					dbConn.rollback();
				}
				catch(SQLException sqle) {
					logger.info(sqle);
				}

				logger.error(e);
				// Restores the ".new" name from whichever of .save or .old currently exists, so
				// the file is listed for transfer again.
				File oldFile = new File(offlineDir, saveFile.getName().substring(0,saveFile.getName().lastIndexOf("."))+".old");
				if (saveFile.exists())
					saveFile.renameTo(file);
				else
					oldFile.renameTo(file);
				throw new BTJOfflineException(e.getMessage(), 0);
			}
			
				
		}
		return errorOrdTab;
	}
		
	/**
	 * Always returns null.
	 */
	public Object getData() {
		return null;
	}
	
	
	// INNER CLASSES ---------------------------------------------------------

	private class SymAction implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent event) {
			
			// Dispatches on the source button's identity.
			Object object = event.getSource();
			
			if (object == transferBtn) {
				transferBtn_Action();
			} else if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == dirChooserBtn) {
				dirChooserBtn_Action();
			}
		}
	}

	private void dirChooserBtn_Action() {
		
		// Opens at the current directory and allows only directories to be picked.
		JFileChooser dirChooser = new JFileChooser(offlineDir);
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = dirChooser.showOpenDialog(this);

		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// On approval the old rows are cleared before the new folder is listed. Failures are
			// only printed.
			transTable.clear();
			offlineDir = dirChooser.getSelectedFile();
			try {
				setInfo(checkOffline());
			} catch (BTJOfflineException e) {
				e.printStackTrace();
			}
		}
	}

	void transferBtn_Action() {
		
			
		// The whole transfer runs off the event thread. Button state changes are posted back to it
		// with invokeLater.
		Runnable doConstruct = new Runnable(){
	        @Override
	        public void run() {
					
			SwingUtilities.invokeLater(new Runnable() {
			    @Override
			    public void run() {
					removeDefaultBtn();
					transferBtn.setEnabled(false);
					closeBtn.setEnabled(false);
			    }
			});

	    	List<String> filerows;	    	
	    	OrderedTable<Integer,OfflineLogCon> errorOrdTab = null;
			OfflineLogCon entry;
			
	    	// Messages from an earlier run are discarded.
	    	transStatusTable.clear();

			try {

				// Writability is required because every processed file is renamed. Otherwise the
				// error dialog is shown and nothing is read.
				if (offlineDir.canWrite()) {
										
					// One step per listed file, advanced after each file whether it succeeded or
					// failed.
					progress.setRange(transTable.getNumberOfRows());
					progressPanel.setVisible(true);
					
					for (int i = 0; i < transTable.getNumberOfRows(); i++) {
						
						// May be null. saveTransfer turns that into an error for this row.
						filerows = parseFile(transTable.getAt(i).fileName);

							try {

								// Fetched before this file is saved, so removePrevErrTrans can
								// drop returned errors whose log id was already present.
								OrderedTable<Integer,OfflineLogCon> tmpOrdTab = offlineLog.getAllForCreateUserDate();

								errorOrdTab = saveTransfer(filerows,	transTable.getAt(i).fileName, offlineDir);

								/* Removes previous errors */
								removePrevErrTrans(errorOrdTab, tmpOrdTab);

									FileEntry fileEntry = transTable.getAt(i);

									if (errorOrdTab != null && errorOrdTab.size() != 0){				
	
										fileEntry.errorMessage = readWithErrorStr;
										// For example, 10 estimated transactions with 2 errors
										// show 8 transferred.
										fileEntry.noOfTransfer = fileEntry.noOfTrans-errorOrdTab.size();
	
										// The first error batch replaces the model data; later
										// batches are appended.
										if(transStatusTable.getNumberOfRows() == 0)
											transStatusTableModel.setData(errorOrdTab);
										else
											transStatusTableModel.addRows(errorOrdTab);
												
									}
									else {
	
										fileEntry.noOfTransfer = fileEntry.noOfTrans;
										fileEntry.errorMessage = readWithNoErrorStr;
									}

									transTable.updateRow(Integer.valueOf(i), i, fileEntry); 
									

							} 
							catch(BTJOfflineException boe) {

								// The file row shows the message and 0 transferred, and the loop
								// continues with the next file.
								FileEntry fileEntry = transTable.getAt(i);
								fileEntry.errorMessage = boe.getMessage();
								fileEntry.noOfTransfer = 0;
								
								transTable.updateRow(Integer.valueOf(i), i, fileEntry); 
							}
							catch(SQLException e) {
								// After a rollback the thread returns, so the remaining files are
								// skipped.
								try {
									dbConn.rollback();
								}
								catch(SQLException sqle) {
									logger.info(sqle);
								}
								logger.error(e);
								return;
							}
						
						progress.inc();
 					} 

					// A single placeholder row tells the user that no errors occurred.
					if(transStatusTable.getNumberOfRows() == 0 ) {
						entry = new OfflineLogCon();
						entry.errorMessageStr = noErrorsStr;
						transStatusTable.addRow(Integer.valueOf(0), entry);
					}
							
					// Posted to the event thread once every file has been handled.
					SwingUtilities.invokeLater(new Runnable() {
					    @Override
					    public void run() {
							closeBtn.setEnabled(true);
							setDefaultBtn(closeBtn);
					    }
					});

				} // if canWrite
				else {
					throw new BTJOfflineException(
						getString("txt_offline_folder_error", offlineDir.getAbsolutePath()), 0);
				}
						
			} 
			catch(BTJOfflineException btjoe) {
				displayErrorDlg(btjoe.getMessage());
			}
			
	        }						
		};
		
		Thread t = new Thread(doConstruct);
		t.start();

	}
	
	/**
	 * Removes from errorOrdTab, in place, each entry whose ciOfflineLogIdInt also appears in
	 * tmpOrdTab. It returns early when errorOrdTab is null or either table is empty.
	 */
	private void removePrevErrTrans(OrderedTable<Integer,OfflineLogCon> errorOrdTab, OrderedTable<Integer,OfflineLogCon> tmpOrdTab) {
				
		if(errorOrdTab == null) return;
		if(errorOrdTab.size() == 0) return;
		if(tmpOrdTab.size() == 0) return;
		
		// Walks backwards so that removeAt does not shift entries not yet visited. With ids [5, 7,
		// 9] and 7 in tmpOrdTab, the result is [5, 9].
		for(int i = errorOrdTab.size()-1; i >= 0; i--) {
			
			Integer offlineLogId = errorOrdTab.getAt(i).ciOfflineLogIdInt;
			for(int j = 0; j < tmpOrdTab.size(); j++) {
				
				if(tmpOrdTab.getAt(j).ciOfflineLogIdInt.equals(offlineLogId)) {
					errorOrdTab.removeAt(i);
					break;
				}	
			}
		}	
	}

	void closeBtn_Action() {

		close();
	}

	private void createTables() {
		
		// Each model is created before its table because the table is built around it.
		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

		// Creates offline status table
		transStatusTableModel = createTransStatusTableModel();
		transStatusTable = createTransStatusTable(transStatusTableModel);


	}

	private BookitJTable<Integer,OfflineLogCon> createTransStatusTable(BookitJTableModel<Integer,OfflineLogCon> model) {

		BookitJTable<Integer,OfflineLogCon> table = new BookitJTable<>(model);

		// Adds propertychangelistener to table
		PropertyChangeListener pp = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName
								.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")
						|| propertyName
								.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		};
		
		table.addPropertyChangeListener(pp);
		// Four widths, one per column in the order of the column constants.
		table.setPreferredColumnWidths( Arrays.asList(new Integer[] { 120, 100, 90, 457 } ));

		return table;
	}

	private OrderedTableModel<Integer,OfflineLogCon> createTransStatusTableModel() {

		// Backed by a new empty OrderedTable, with the header array held by transStatusHeaders at
		// this point.
		return new OrderedTableModel<Integer,OfflineLogCon>(
				new OrderedTable<Integer,OfflineLogCon>(), transStatusHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				OfflineLogCon errorEntry = getAt(rowIndex);

				// A missing row, or a column outside the constants, yields null.
				if (errorEntry == null) return null;

				Object obj = null;

				switch (columnIndex) {
				case COL_MAIN_ENTRY:
					obj = errorEntry.titleInfoStr;
					break;
				case COL_LABEL:
					obj = errorEntry.labelStr;
					break;
				case COL_TRANS_TYPE:
					obj = errorEntry.transTypeNameStr;
					break;
				case COL_STATUS:
					obj = errorEntry.errorMessageStr;
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	// ----------------------------------------------------------------------------------------------
	// Inner class for trans files
	// ----------------------------------------------------------------------------------------------
	
	private class FileEntry {
		
		/**
		 * noOfTrans comes from the size estimate in setInfo. noOfTransfer and errorMessage stay
		 * null until the transfer loop sets them.
		 */
		public String fileName;
		public Integer noOfTrans;
		public Integer noOfTransfer;
		public String errorMessage;
	}

	
	private BookitJTable<Integer,FileEntry> createTransTable(BookitJTableModel<Integer,FileEntry> model) {

		BookitJTable<Integer,FileEntry > table = new BookitJTable<>(model);

		// Four widths, matching the four file-table columns.
		table.setPreferredColumnWidths( Arrays.asList(new Integer[] { 180, 60, 60, 467 } ));

		return table;
	}
	
	private OrderedTableModel<Integer,FileEntry> createTransTableModel() {

		// Maps each column constant to one FileEntry field; a missing row or unknown column gives
		// null.
		return new OrderedTableModel<Integer,FileEntry>(
				new OrderedTable<Integer,FileEntry>(), transHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				FileEntry fileEntry = getAt(rowIndex);

				if (fileEntry == null) return null;

				Object obj = null;

				switch (columnIndex) {
				case COL_FILE_NAME:
					obj = fileEntry.fileName;
					break;
				case COL_NO_OF_TRANS:
					obj = fileEntry.noOfTrans;
					break;
				case COL_NO_OF_TRANSFER:
					obj = fileEntry.noOfTransfer;
					break;
				case COL_FILE_STATUS:
					obj = fileEntry.errorMessage;
					break;
				
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}     

}
