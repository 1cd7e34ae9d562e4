/*
 * Builds a Swing window that runs one of four author statistics stored procedures and saves the
 * CLOB the procedure returns as a UTF-8 text file. The run mode and the language code select the
 * procedure. The constructor fixes the mode and procedure name, lays out the year combo (plus an
 * organisation combo in statistics modes), and calls initBTJ, which opens the connection and
 * records its session id. Generate asks for a target file, locks the controls and runs runProc on
 * a SwingWorker. When the worker ends, done restores the controls, and after a cancel it kills the
 * recorded session through a new connection.
 */
package se.obteza.humlan.administration;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

public class AuthorFundFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AuthorFundFrame.class);
	private static final int SV_STAT = 1;
	private static final int DK_STAT = 2;
	private static final int SV_REF = 3;
	private static final int DK_REF = 4;
	/**
	 * Set once in the constructor to one of the four mode constants; it decides which combos are
	 * shown and which parameters runProc passes.
	 */
	private int mode = 0;
    /**
     * Qualified name of the stored procedure that runProc calls; it is chosen together with mode.
     */
    private String db_package = null;
    /**
     * Prefix of the suggested file name: ff_ for Swedish statistics, ff_ref_ for Swedish
     * reference, and empty for Danish statistics.
     */
    private String filePreString = "";
    private SessionUtilsDb sessionUtilsDb;
    /**
     * Database session id of the current connection; done() kills this session when a run is
     * cancelled and then stores the id of the replacement connection.
     */
    private int sessionId;
    private JLabel orgLbl = new JLabel();
    private JLabel yearLbl = new JLabel();
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private JComboBox<Integer> yearChoice = new JComboBox<Integer>(); 
    private JButton closeBtn = new DefaultActionButton();
    private JButton generateBtn = new DefaultActionButton();
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	private String pleaseWaitStr;
	/**
	 * Target picked in setOutputFile; null when the save dialog is dismissed, which stops
	 * generateBtn_ActionPerformed before any work starts.
	 */
	private File outputFile;

	public AuthorFundFrame(int runMode) throws SQLException,
	ConnectionException, BTJCreateFrameException {
		super();

		// Run mode 0 selects the statistics procedures and any other value the reference ones; the
		// language code then picks Swedish or Danish.
		if (runMode == 0) {
			if ( GlobalParams.LANG_CODE.equals("sv_SE") ) {
				this.mode = SV_STAT;
				this.db_package = "pkg_st_statistics.create_sv_author_stat_file";
				this.filePreString = "ff_";
			} else {
				this.mode = DK_STAT;
				this.db_package = "pkg_st_statistics.create_dk_author_stat_file";
			}
		} else {
			if ( ! GlobalParams.LANG_CODE.equals("sv_SE")) {
				mode = DK_REF;
				this.db_package = "pkg_st_statistics.create_dk_author_ref_stat_file";
				// Danish reference mode only shows a not-implemented message and returns here,
				// before layout, initBTJ and listener registration.
				displayInfoDlg( getString("lbl_not_impl") );
				return;
			} else {
				mode = SV_REF;
				this.db_package = "pkg_st_statistics.create_sv_author_ref_stat_file";
				this.filePreString = "ff_ref_";
			}
		}
		
		setLayout(new MigLayout("fill"));
		// The organisation row exists only in statistics modes; reference runs always pass the
		// account organisation.
		if ( mode == SV_STAT || mode == DK_STAT ) {
			add(this.orgLbl);
			add(this.orgChoice, "wmin 350, pushx, growx, wrap");
			
		}
		add(this.yearLbl);
		add(this.yearChoice, "wmin 350, pushx, growx, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(this.busyPnl);
		buttonPanel.add(this.generateBtn);
		buttonPanel.add(this.closeBtn);
		add(buttonPanel, "span 2, align right");
        
		initBTJOnce();
		initBTJ();

		// Register listeners
		SymItem lSymItem = new SymItem();
		this.orgChoice.addItemListener(lSymItem);
		this.yearChoice.addItemListener(lSymItem);
		
		SymAction lSymAction = new SymAction();
		generateBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		pack();
	}

	public void initTexts() {
		this.orgLbl.setText(getString("lbl_organisation"));
		this.yearLbl.setText(getString("lbl_year"));
		this.generateBtn.setText(getString("btn_generate"));
		this.closeBtn.setText(getString("btn_close"));
		this.pleaseWaitStr = getString("txt_stat_wait");
	}

	public void addNotify() {
		super.addNotify();
		// only users with modify privileges may do this
		if (isRestricted("mod")) {
			this.generateBtn.setEnabled(false);
		}
	}

	private void initBTJOnce() {

		setCloseBtn(this.closeBtn);
		setCancelBtn(this.closeBtn); 
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		initDBConn();
		
		// The session id is captured before any run because done() needs it to kill this session
		// if the worker is cancelled.
		this.sessionUtilsDb = new SessionUtilsDb(this.dbConn);
		this.sessionId = this.sessionUtilsDb.getSessionId();

		fillYear();

		if ( mode == SV_STAT || mode == DK_STAT) {
			try {
				fillOrgChoice();
				doDefaultCursor();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					orgChoice.requestFocusInWindow();
				}
			});
		} else {
			// Reference modes need only a year, so generate is enabled right away instead of
			// waiting for checkFields.
			this.generateBtn.setEnabled(true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					yearChoice.requestFocusInWindow();
				}
			});		
		}
		
		setDefaultBtn(this.generateBtn);
		doDefaultCursor();
	}

	private void initDBConn() throws SQLException, ConnectionException {
		this.dbConn = new DBConn(this);
	}

	public boolean canClose() {
		return true;
	}
	
	public void close() {
		super.close();
		// Drops the cached organisation table; fillOrgChoice loads it again through getOrg.
		this.orgOrdTab = null;
	}
	
	private OrderedTable<Integer, String> orgOrdTab;
	private void fillOrgChoice() throws SQLException {
		getOrg();
		this.orgChoice.setVisible(false);
		// The all-choices entry is added first with a null key, and runProc maps that null key to
		// the account organisation.
		this.orgChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		this.orgChoice.addData(this.orgOrdTab);
		this.orgChoice.setVisible(true);
	}
	private void getOrg() throws SQLException {
		this.orgOrdTab = GlobalInfo.getAllBranchForOrg();
	}

	private void fillYear() {
		GregorianCalendar cal = new GregorianCalendar(Locale.getDefault());
		this.yearChoice.setVisible(false);
		// Offers the current year and the nine before it, newest first. If the current year is Y,
		// the items run Y, Y-1 … Y-9, and Y is selected because it is added first.
		for (int i = 0; i < 10; i++) {
			Integer year = cal.get(Calendar.YEAR) - i;
			this.yearChoice.addItem(year);
		}
		this.yearChoice.setVisible(true);
	}

	void checkFields() {
		this.generateBtn.setEnabled(true);
		setDefaultBtn(this.generateBtn);
	}
	
	private void doWaitCursor() {
		setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	private void doDefaultCursor() {
		setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == AuthorFundFrame.this.orgChoice)
				orgChoice_ItemStateChanged();
			else if (object == AuthorFundFrame.this.yearChoice)
				yearChoice_ItemStateChanged();
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == AuthorFundFrame.this.generateBtn)
				generateBtn_ActionPerformed();
			else if (object == AuthorFundFrame.this.closeBtn)
				closeBtn_ActionPerformed();
		}
	}

	void orgChoice_ItemStateChanged() {
		// Any entry other than the no-choice placeholder enables generate through checkFields.
		if (!this.orgChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			doWaitCursor();
			checkFields();
			doDefaultCursor();
			setDefaultBtn(this.generateBtn);
		}
	}
	
	void yearChoice_ItemStateChanged() {
		checkFields();
		doDefaultCursor();
		setDefaultBtn(this.generateBtn);
	}

	void generateBtn_ActionPerformed() {
		// The file is chosen on the event thread before the worker starts, and cancelling the
		// dialog leaves every control untouched.
		setOutputFile();
		if (outputFile == null) {
			return;
		}
		doWaitCursor();
		busyPnl.setText(pleaseWaitStr);
		busyPnl.start(true);
		// All inputs are disabled so the selections that runProc reads on the worker thread cannot
		// change during the run.
		closeBtn.setEnabled(false);
		removeDefaultBtn();
		generateBtn.setEnabled(false);
		orgChoice.setEnabled(false);
		yearChoice.setEnabled(false);
		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				return runProc();
			}
			@Override
			protected void done() {
				// On cancel, a new DBConn is opened because the old connection may still be inside
				// the procedure. The recorded session is then killed, and sessionId is updated to
				// the new connection's session for any later cancel.
				if (isCancelled()) {
					try {
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					} catch (Exception ex) {
						logger.error(ex);
					}
					busyPnl.stop();
					doDefaultCursor();
					displayInfoDlg(getString("txt_generate_terminated"));					
					closeBtn.setEnabled(true);
					// After a cancel, generate stays disabled until a combo change calls
					// checkFields.
					generateBtn.setEnabled(false);
					orgChoice.setEnabled(true);
				    yearChoice.setEnabled(true);
					setDefaultBtn(closeBtn);					
				} else {
					boolean error = false;
					busyPnl.stop();
					doDefaultCursor();
					try {
						// get() returns runProc's error flag, so true means the run failed and the
						// finished message is skipped; an exception from the worker counts as an
						// error too.
						error = get();
					} catch (InterruptedException | ExecutionException e) {
						logger.debug(e.toString());
						displayExceptionDlg(e);
						error = true;
					}
					if (!error) {
						displayInfoDlg(getString("lbl_finsished"));
					}
					closeBtn.setEnabled(true);
					generateBtn.setEnabled(true);
					orgChoice.setEnabled(true);
				    yearChoice.setEnabled(true);
				    
					setDefaultBtn(closeBtn);				
				}
			}
		};
		this.busyPnl.setworker(worker);
		worker.execute();
	}

	boolean runProc() {
		boolean error = false;
		Integer orgId = null; 
		// Statistics modes need an organisation id. The all-choices entry has no key, so the id of
		// the account organisation is looked up instead.
		if (mode == SV_STAT || mode == DK_STAT) {
			orgId = this.orgChoice.getSelectedKey();
			if (orgId == null) {
				try {
					GeOrganisationCon orgCon = GlobalInfo.getAcctOrgInfo();
					orgId = orgCon.getOrgIdInt();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
		SPObj spObj = new SPObj(this.db_package);
		// Parameter order must match each procedure's signature. For example, Danish statistics
		// pass the user info, organisation, account organisation, year and a false flag. Every
		// mode registers the CLOB output that is saved below.
		if (mode == DK_STAT) {
			spObj.setIn(ConnectionParams.getUserInfo());
			spObj.setIn(orgId.intValue());
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setOutClob("out_file_contents", true);
		} else if (mode == SV_STAT) {
			spObj.setIn(orgId.intValue());
			spObj.setOutClob("out_file_contents", true);
		} else {
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setOutClob("out_file_contents", true);			
		}
		spObj.setIn((Integer)this.yearChoice.getSelectedItem());
		if (mode == DK_STAT) {
			spObj.setIn(false);
		}
		try {
			// CLOB streaming is switched on before the call so that getClobStream can give
			// saveFile a Reader over the result.
			dbConn.enableClobAsStream(true);
			dbConn.exesp(spObj, false);
			Reader content = spObj.getClobStream("out_file_contents");
			saveFile(content);
		} catch (SQLException ex) {
			// Codes 28 and 31 are the session-kill outcomes logged below, which follow a cancel;
			// they set the error flag without showing a dialog.
			if (ex.getErrorCode() == 28) {
				logger.info("Session killed successfully");
				error = true;
			} else if (ex.getErrorCode() == 31) {
				logger.info("Session marked for kill");
				error = true;
			} else {
				logger.error(ex.toString());
				final SQLException sqlEx = ex;
				// runProc runs on the worker thread, so dialogs are posted to the event thread
				// with invokeLater.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						displayExceptionDlg(sqlEx);
					}
				});
				error = true;
			}
		} catch (ClassCastException ec) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					displayInfoDlg(getString("txt_no_information"));
				}
			});
			error = true;
		} finally {
			// The statement is closed after every outcome, success or failure.
			dbConn.closecStmt();
		}
		return error;
	}
	
	/**
	 * Copies the CLOB reader into outputFile as UTF-8 in chunks of 10000 characters; IO failures
	 * are logged and not rethrown.
	 */
	private void saveFile(Reader content) {
		BufferedWriter out = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(content);
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8"));
			char[] buf = new char[10000];
			int size = -1;
			while ((size = in.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			out.flush();
			// The finally block closes the writer again; closing an already closed BufferedWriter
			// has no effect.
			out.close();
		} catch (IOException e) {
			logger.error("Failed to store author file '" + outputFile.getName() + "'", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.error("Failed to close stream to author file '" + outputFile.getName() + "'", e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("Failed to close stream from Clob/NClob", e);
				}
			}
		}
	}

	private void setOutputFile() {
		// Suggests prefix, year, underscore, minute timestamp and .txt. For example, ff_ref_ with
		// year Y gives ff_ref_Y_ followed by yyyyMMddHHmm and .txt, in the document directory.
		String fileName = "" + yearChoice.getSelectedItem();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
		fileName = filePreString + fileName + "_" + dateFormatter.format(new Date()) + ".txt";
		
		JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());
		// The filter only narrows what the dialog lists; a name typed without .txt is kept as
		// typed.
		fileChooser.setFileFilter(new FileNameExtensionFilter("txt", "txt"));
		fileChooser.setSelectedFile(new File(fileName));
		
		int result = fileChooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			outputFile = fileChooser.getSelectedFile();
		} else {
			outputFile = null;
		}
	}
	
	void closeBtn_ActionPerformed() {
		if (canClose()) {
			close();
		}
	}
}
