package se.obteza.humlan.linkcheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DTOBase;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for checking web links for items in catalog.
 * <p>
 * Either a single link or the links of all matching records can be checked.
 */
public class LinkFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	// Logger for this class
	static Logger logger = Logger.getLogger(LinkFrame.class);

	public static final int NUMBER_OF_PARALLEL_LINKCHECKS = 5;

	private static final int COL_TITLE = 0;
	private static final int COL_LINK = 1;
	private static final int COL_STATUS = 2;
	private static final int COL_MESSAGE = 3;

	private CataloguingRecordFrame catRecFrame = null;
	private QuickCataloguingFrame qCatRecordFrame = null;

	private LinkCheck linkCheck;

	private LinkCheckWorker linkCheckWorker;

	private SyFormatMarc syFormatMarc = null;
	private CaSearch caSearch;
	
	CaSearchResCon caSearchResConFailed;
	private CaSearchResCon caSearchResConCat;
	int linksSucceded = 0;
	int linksFailed = 0;
	int noOfLinks = 0;
	int linksDone = 0;

	// Linkmap of all links
	OrderedTable<Integer, CaSearchResCon> linkMap = new OrderedTable<Integer, CaSearchResCon>();

	// The data for the result as a list.
	OrderedTable<Integer, TableContainer> resultTableData = new OrderedTable<Integer, TableContainer>();
	// And the result table
	BookitJTable<Integer, TableContainer> resultTable;
	OrderedTableModel<Integer, TableContainer> resultTableModel;
	String[] resultTableHeaders;

	JButton checkOneBtn = new DefaultActionButton();
	JButton checkAllBtn = new DefaultActionButton();
	BookitJTextField httpTxF = new BookitJTextField();
	JLabel httpLbl = new JLabel();
	JButton cancelBtn = new DefaultActionButton();
	JButton closeBtn = new DefaultActionButton();
	JLabel okLbl = new JLabel();
	JTextField okTxF = new JTextField(6);
	JLabel failLbl = new JLabel();
	JTextField failTxF = new JTextField(6);

	JButton catalogBtn = new DefaultActionButton();
	JButton qcatalogBtn = new DefaultActionButton();

	JLabel showStatusLbl = new JLabel();
	ProgressMonitor progressMonitor;
	String progressMonitorMessage;


	/**
	 * Creates the frame.
	 * @throws BTJCreateFrameException 
	 * 
	 */
	public LinkFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();

		// At most NUMBER_OF_PARALLEL_LINKCHECKS links are checked at the same time.
		linkCheck = new LinkCheck(NUMBER_OF_PARALLEL_LINKCHECKS);
		linkCheck.addLinkCheckListener(new InternalLinkCheckListener());

		getContentPane().setLayout(
				new MigLayout("fill",
							"[pref!]15![pref!][pref!][pref!][pref!][50:300:2000][pref!][pref!][pref!]", //  columns											  
							"[50:300:2000][pref!][pref!]")); // rows

		// init
		initBTJOnce();
		initBTJ();

		// Create table model and table
		resultTableModel = createResultTableModel();
		resultTable = createResultTable(resultTableModel);

		getContentPane().add(new JScrollPane(resultTable), "spanx, grow, push, width 950, wrap");
		getContentPane().add(okLbl, "");

		okTxF.setEnabled(false);
		okTxF.setEditable(false);
		getContentPane().add(okTxF, "gapleft 15");
		getContentPane().add(httpLbl, "align right");
		getContentPane().add(httpTxF, "spanx 5, growx, pushx");
		checkOneBtn.setEnabled(false);
		getContentPane().add(checkOneBtn, "wrap");
		getContentPane().add(failLbl, "");

		failTxF.setEnabled(false);
		failTxF.setEditable(false);
		getContentPane().add(failTxF, "gapleft 15");
		getContentPane().add(checkAllBtn, "skip 1");
		cancelBtn.setEnabled(false);
		getContentPane().add(cancelBtn);
		getContentPane().add(showStatusLbl, "growx, pushx");
		catalogBtn.setEnabled(false);
		getContentPane().add(catalogBtn, "");

		qcatalogBtn.setEnabled(false);
		getContentPane().add(qcatalogBtn, ""); 
		getContentPane().add(closeBtn);

		pack();

		// ********** BUTTONS **********
		// Register the action listener for all buttons
		SymAction lSymAction = new SymAction();
		checkOneBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		checkAllBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		catalogBtn.addActionListener(lSymAction);
		qcatalogBtn.addActionListener(lSymAction);
		httpTxF.addActionListener(lSymAction); 

		SymText lSymText = new SymText();
		httpTxF.getDocument().addDocumentListener(lSymText);
		// ********** ~BUTTONS **********
	}



	/**
	 * Sets the texts of the frame.
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	public void initTexts() {
		// The result table header
		resultTableHeaders = new String[4];
		resultTableHeaders[COL_TITLE] = getString("head_title");
		resultTableHeaders[COL_LINK] = getString("head_link");
		resultTableHeaders[COL_STATUS] = getString("head_status");
		resultTableHeaders[COL_MESSAGE] = getString("head_text");

		checkOneBtn.setText(getString("btn_check_one"));
		checkAllBtn.setText(getString("btn_check_all"));
		closeBtn.setText(getString("btn_close"));
		cancelBtn.setText(getString("btn_stop"));
		catalogBtn.setText(getString("btn_cataloguing_open"));
		qcatalogBtn.setText(getString("btn_cataloguing_quick_open"));
		okLbl.setText(getString("lbl_ok"));
		failLbl.setText(getString("lbl_fail"));
		httpLbl.setText(getString("lbl_link"));
		progressMonitorMessage = getString("lbl_progressMonitor");
	}


	/**
	 * Creates the result table.
	 * 
	 * @param model 
	 * 			The table model to use for the result table.
	 * 
	 * @return
	 * 			The created table.
	 */
	private BookitJTable<Integer, TableContainer> createResultTable(OrderedTableModel<Integer, TableContainer> model) {
		BookitJTable<Integer, TableContainer> table = new BookitJTable<Integer, TableContainer>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					resultMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					resultMultiList_itemStateChanged();
				}

			}
		});

		// Set column widths.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{200, 500, 70, 152}));


		// Set selection mode.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Clear any selections.
		table.clearSelection();

		return table;
	}

	/**
	 * Creates the table model for the result table.
	 * 
	 * @return
	 * 			The created model.
	 */
	private OrderedTableModel<Integer, TableContainer> createResultTableModel() {
		return new OrderedTableModel<Integer, TableContainer>(resultTableData, resultTableHeaders) {

			private static final long serialVersionUID = 1L;

			/**
			 * Returns the value for the specified cell.
			 * 
			 * @see javax.swing.table.TableModel#getValueAt(int, int)
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				TableContainer transData = getAt(rowIndex);

				if (transData == null) {
					return null;
				}

				switch (columnIndex) {
					case COL_TITLE: {
						return transData.getTitle();
					}
					case COL_LINK: {
						return transData.getLink();
					}
					case COL_STATUS: {
						return transData.getStatus();
					}
					case COL_MESSAGE: {
						return transData.getMessage();
					}
					default: {
						return null;
					}
				}
			}
		};
	}

	/**
	 * Registers the close button as both close and cancel button.
	 */
	private void initBTJOnce() {
		// Set the close button. 
		setCloseBtn(closeBtn);
		// The close button serves as both close and cancel button, so the cancel key closes the
		// frame as well.
		setCancelBtn(closeBtn);
	}


	/** 
	 * Overiding initBTJ and after initializing BTJ the object creation starts.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);

		syFormatMarc = new SyFormatMarc(dbConn);
		caSearch = new CaSearch(dbConn);
	}

	/**
	 * The close behavior. Stops any running link check.
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#canClose()
	 */
	@Override
	public boolean canClose() {
		// The link check is stopped before the frame may close, so no listener updates reach the
		// frame after that. The method always allows closing.
		if (linkCheckWorker != null) {
			linkCheckWorker.cancel(false);
		}
		linkCheck.stop();
		caSearchResConFailed = null;
		return true;
	}



	/** 
	 * Check links.
	 * @param url 
	 * 			The URL to check. If an empty string all records will
	 * 			be checked.
	 */
	public void checkLinks(String url){
		setWaitCursor();
		logger.debug("LinkFrame: check starts");
		displayMsg(this, getString("lbl_checking"));
		linksFailed = 0;
		linksSucceded = 0;
		linksDone = 0;


		checkOneBtn.setEnabled(false);
		checkAllBtn.setEnabled(false);
		catalogBtn.setEnabled(false);
		qcatalogBtn.setEnabled(false);
		resultTable.clear();
		int nbrOfHits = 0;

		try {     


			// An empty url starts a search over all records with a background worker, and this
			// method then returns before any link is checked. Any other value is checked at once
			// as a single link, on the calling thread.
			if(url.length() == 0){

				//Initialise ProgressMonitor
				progressMonitor = new ProgressMonitor(this, progressMonitorMessage, "", 0, 100);
				progressMonitor.setNote(String.format("%d%%.\n", 1));
				progressMonitor.setMillisToDecideToPopup(1);
				progressMonitor.setMillisToPopup(1);
				progressMonitor.setProgress(1);

				// Search for all links
				Integer macrStdint = GlobalInfo.getMarcStdId();

				Integer inte = null;

				// The search term depends on the MARC standard in use (1, 3 or 2).
				if(macrStdint.intValue() == 1 || macrStdint.intValue() == 3){
					inte = caSearch.submitQuery( "http*", null, null, null, null, null, null, null, null, null, null, null, null, null,null,null,null,null,null,null,null);
				} else if(macrStdint.intValue() == 2){
					inte = caSearch.submitQuery( "http*/ww", null, null, null, null, null, null, null, null, null, null, null, null, null,null,null,null,null,null,null,null);
				}				

				if(inte != null)
					nbrOfHits = (int)inte;

				logger.debug("Number of hits: " + nbrOfHits);

				linkCheckWorker = new LinkCheckWorker(nbrOfHits, caSearch);
				linkCheckWorker.addPropertyChangeListener(new WorkerPropertyListener());
				linkCheckWorker.execute();


			} else {
				noOfLinks = 0;

				// If no system http, add it.
				if(!url.startsWith("http://") && !url.startsWith("https://")){
					url = "http://" + url;
				}

				boolean good;

				try {
					good = linkCheck.checkLink(new URL(url));
				} catch (MalformedURLException e) {
					good = false;
				}

				if (good) {
					okTxF.setText("1");
					failTxF.setText("0");
					showStatusLbl.setText("");
				}else{
					okTxF.setText("0");
					failTxF.setText("1");
					showStatusLbl.setText("");
				}

				doCheckCompleted();

				// changing the cursor to the default cursor
				setDefaultCursor();
			}

		}catch (Exception e) {
			//changing the cursor to the default cursor
			setDefaultCursor();

			displayExceptionDlg(e);
			logger.error(e,e);
		}	 
	}

	/**
	 * Collects the links of all found records in the background and then
	 * starts checking them.
	 */
	class LinkCheckWorker extends SwingWorker<List<CaSearchResCon>, WorkerContainer> {
		private CaSearch workerCaSearch;
		private int hitCount;
		private int currentLink = 0;

		public LinkCheckWorker(int numOfHits, CaSearch caSearch){
			workerCaSearch = caSearch;
			hitCount = numOfHits;
		}

		@Override
		public List<CaSearchResCon> doInBackground() {
			noOfLinks = 0;
			List<CaSearchResCon> allHitsList = new ArrayList<CaSearchResCon>();

			try {
				List<CaSearchResCon> caSearchResult = workerCaSearch.getSearchResult(null, null, null);

				while(caSearchResult.size() > 0){

					for (CaSearchResCon caSearchResCon : caSearchResult){

						// A cancel only leaves the loop over the current batch; the outer loop
						// still fetches the next batch, so the checks are repeated batch by batch
						// until the result runs out. The links themselves are checked only in
						// done(), which skips them when the monitor was cancelled.
						if (progressMonitor.isCanceled() || isCancelled()) {
							linkCheck.stop();
							break;
						}
						currentLink=currentLink+1;
						// Progress is the share of the search hits visited so far, capped at 100
						// because a record can be counted after the hit total was taken. Example:
						// at record 37 of 250 hits this gives (int)(100.0*37/250) = 14.
						int currentProgess = (int)(100.0*((double)currentLink/hitCount));
						setProgress(currentProgess > 100 ? 100 : currentProgess);

						// The formatted value can hold several links separated by newlines. It is
						// trimmed before it is tokenized, so the null test further down never
						// guards this call.
						String link = syFormatMarc.formatMarcStr(caSearchResCon.catIdInt,
								Integer.valueOf(5), false, null).trim();

						List<String> strList = new ArrayList<String>();
						StringTokenizer st = new StringTokenizer(link, "\n");

						while (st.hasMoreTokens()) {
							String testStr = st.nextToken();
							strList.add(testStr );
						}

						//if the record has an url stored
						if (link == null || link.equals("")) {
							//Some records contains url in different fieldcodes.
							logger.info("Record contains url in a different fieldcode: " + caSearchResCon.catIdInt);
						} else {
							// A record may contain one or more links, one per line.
							try{
								// The first line that is not a valid URL ends this loop. Links
								// already added for the record stay in linkList and urlList and
								// are counted in noOfLinks, and the catch block then adds the
								// whole text as one more link.
								Iterator<String> iter = strList.iterator();
								while(iter.hasNext()){
									String splitLink = iter.next();

									caSearchResCon.linkList.add(splitLink);
									URL linkUrl = new URL(splitLink);
									caSearchResCon.urlList.add(linkUrl);
									noOfLinks++;
								}
								allHitsList.add(caSearchResCon);
								// Also add the id and record to our map.
								linkMap.put(caSearchResCon.catIdInt, caSearchResCon);

							}catch (MalformedURLException e){

								// Log what kind of link could not be parsed.
								if(link.startsWith("https://")|| link.startsWith("file://")|| link.startsWith("http://")){
									if(link.startsWith("https://"))
										logger.info("MalformedURLexception, https record:" + caSearchResCon.catIdInt);
									else if(link.startsWith("file://"))
										logger.info("MalformedURLexception, file record:" + caSearchResCon.catIdInt);
									else
										logger.info("MalformedURLexception, record lacks http :" + caSearchResCon.catIdInt);
								} else{
									logger.info("MalformedURLexception :" + caSearchResCon.catIdInt);
								}

								// If no system http, add it.
								if(!link.startsWith("http://") && !link.startsWith("https://")){
									link = "http://" + link;
								}

								try{
									caSearchResCon.linkList.add(link);
									URL linkUrl = new URL(link);
									caSearchResCon.urlList.add(linkUrl);
									// On a retry that parses, the record goes into allHitsList a
									// second time if it was already added, but noOfLinks is not
									// raised for it.
									allHitsList.add(caSearchResCon);

									linkMap.put(caSearchResCon.catIdInt, caSearchResCon);
								} catch (MalformedURLException male){
									linkMap.put(caSearchResCon.catIdInt, caSearchResCon);

									// Report the link as failed.
									publish(new WorkerContainer(caSearchResCon, link));
								}   
							}
						}
					}
					
					// Get the next result.
					caSearchResult = workerCaSearch.getNextSearchResult();
				}
			}catch (Exception e) {
				logger.error("Failed to check URL links.", e);
			}

			return allHitsList;
		}

		/*
		 * 
		 * @see javax.swing.SwingWorker#process(java.util.List)
		 */
		@Override
		public void process(List<WorkerContainer> chunk) {
			for (WorkerContainer workerContainer : chunk) {
				linkFailed(workerContainer.getCaSearchResCon().catIdInt, workerContainer.getLink());
			}
		}

		/**
		 * Here we get the result.
		 * 
		 * @see javax.swing.SwingWorker#done()
		 */
		@Override
		protected void done() {
			// The cancel state is read before close(), and it decides whether the collected links
			// are checked at all. When they are checked, the cancel button stays on until
			// doCheckCompleted() runs through the checkCompleted listener.
			boolean isCancelled = progressMonitor.isCanceled() || isCancelled();
			progressMonitor.close();
			setDefaultCursor();

			if (isCancelled) {
				cancelBtn.setEnabled(false);
				linkCheck.stop();
			} else { 
				cancelBtn.setEnabled(true);

				try {
					List<CaSearchResCon> urlList = get();
					// The background work has already caught and logged its own exceptions, so
					// get() returns whatever was collected before a failure, even an empty list.
					linkCheck.checkLinks(urlList.iterator(), true);

				} catch (InterruptedException e) {
					logger.error("Failed to check links", e);
				} catch (ExecutionException e) {
					logger.error("Failed to check links", e);
				}
			}
		}
	}


	// Method to be called after a check.
	void doCheckCompleted() {
		displayMsg(this, "");
		logger.debug("LinkFrame: check completed");
		checkAllBtn.setEnabled(true);
		// Check-one is enabled again only when the link field has text, as in SymText.
		if (!httpTxF.getText().equals("")) {
			checkOneBtn.setEnabled(true);
		}
		cancelBtn.setEnabled(false);
	}    



	class WorkerPropertyListener implements PropertyChangeListener {  

		public void propertyChange(PropertyChangeEvent evt) {  
			// This compares references, and it works only because the property name given to
			// SwingWorker's progress is the same interned literal.
			if ("progress" == evt.getPropertyName()) {  

				int progress = (Integer)evt.getNewValue();         

				progressMonitor.setProgress(progress);
				String message = String.format("%d%%.\n", progress);
				progressMonitor.setNote(message);
			}
		} 
	}

	// Used to provide data for the swing worker.	
	public class WorkerContainer {
		private CaSearchResCon caSearchResCon;
		private String link;
		/**
		 * @param caSearchResCon
		 * @param link
		 */
		public WorkerContainer(CaSearchResCon caSearchResCon, String link) {
			super();
			this.caSearchResCon = caSearchResCon;
			this.link = link;
		}
		/**
		 * @return the caSearchResCon
		 */
		public CaSearchResCon getCaSearchResCon() {
			return caSearchResCon;
		}
		/**
		 * @param caSearchResCon the caSearchResCon to set
		 */
		public void setCaSearchResCon(CaSearchResCon caSearchResCon) {
			this.caSearchResCon = caSearchResCon;
		}
		/**
		 * @return the link
		 */
		public String getLink() {
			return link;
		}
		/**
		 * @param link the link to set
		 */
		public void setLink(String link) {
			this.link = link;
		}
	}



	/**
	 * The button action listener.
	 * 
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == checkOneBtn) {
				checkOneBtn_Action();
			} else if (object == checkAllBtn) {
				checkAllBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == catalogBtn) {
				catalogBtn_Action();
			} else if (object == qcatalogBtn) {
				qCatalogBtn_Action();
			} else if (object == httpTxF) { 
				httpTxF_actionPerformed();
			}
		}
	}

	/**
	 * Detects change in textfields.
	 * 
	 */
	class SymText implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {

			// Check-one is enabled only when the field has text and no check is running, which the
			// enabled cancel button signals.
			if (!httpTxF.getText().equals("") && !cancelBtn.isEnabled()) {
				checkOneBtn.setEnabled(true);
			} else {
				checkOneBtn.setEnabled(false);
			}

		}

		public void removeUpdate(DocumentEvent e) {
			insertUpdate(e);
		}

		public void changedUpdate(DocumentEvent e) {
			insertUpdate(e);
		}
	}


	void checkAllBtn_Action() {
		checkLinks("");
	}

	void checkOneBtn_Action() {
		checkLinks(httpTxF.getText());
	}

	void cancelBtn_Action() {
		setWaitCursor();
		linkCheck.stop();
		setDefaultCursor();
	}

	void closeBtn_Action() {
		setWaitCursor();
		linkCheck.stop();
		try {
			// Any pending database work is committed before the frame closes. A failure is shown
			// to the user, but the frame still closes.
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
		close();
	}




	void catalogBtn_Action(){ 
		setWaitCursor();
		try {
			catRecFrame = (CataloguingRecordFrame) createFrame(this, "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class");

			// caSearchResConCat is set only when a table row is selected. The catalog buttons are
			// enabled only while it is non-null.
			Integer recIdInt = caSearchResConCat.catIdInt;

			catRecFrame.setCatalogRecId(recIdInt);

			catRecFrame.setVisible(true);         					

		} catch(BTJCreateFrameException bE){
			displayExceptionDlg(bE);
		}
		setDefaultCursor();
	}

	void qCatalogBtn_Action(){
		setWaitCursor();				
		try{

			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this, "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");

			Integer recIdInt = caSearchResConCat.catIdInt;

			qCatRecordFrame.setCatRec(recIdInt.intValue());					

			qCatRecordFrame.setVisible(true);         


		} catch(BTJCreateFrameException bE){
			setDefaultCursor();
			displayExceptionDlg(bE);
		}catch (UpdateCatalogException uE){
			setDefaultCursor();				
			displayExceptionDlg(uE);
		}

		setDefaultCursor();
	}


	void resultMultiList_itemStateChanged()
	{
		int row = resultTable.getSelectedRow();

		if(row != -1){
			// Get the id and the record object.
			Integer catId = resultTable.getAt(row).getCatalogueId();
			// This might be null.
			if(catId != null)
				caSearchResConCat = linkMap.get(catId);
			else 
				caSearchResConCat = null;

			if(caSearchResConCat != null){
				catalogBtn.setEnabled(true);
				qcatalogBtn.setEnabled(true);
			} else {
				catalogBtn.setEnabled(false);
				qcatalogBtn.setEnabled(false);
			}
			// Selecting a row copies its link into the link field, and through SymText this can
			// enable the check-one button.
			httpTxF.setText(resultTable.getAt(row).getLink());
		}else {
			catalogBtn.setEnabled(false);
			qcatalogBtn.setEnabled(false);
		}
	}




	// Opens the link of the selected row in a browser.
	void resultMultiList_actionPerformed()
	{ 
		int row = resultTable.getSelectedRow();

		if(row != -1){
			try {
				GlobalInfo.launchBrowser(resultTable.getAt(row).getLink(), true);
			} catch (BTJBrowserException e) {
				logger.error(""+e,e);
			}
		}
	}

	void httpTxF_actionPerformed(){
		checkLinks(httpTxF.getText());
	}

	/**
	 * Adds a link that could not be parsed to the result as failed.
	 * 
	 * @param catIdInt
	 * 			The id of the record.
	 * @param link
	 * 			The failed link.
	 */
	public void linkFailed(Integer catIdInt, String link) {
		logger.debug("Failed link: " + link + " - ");
		linksFailed++;
		linksDone++;
		okTxF.setText(Integer.toString(linksSucceded));
		failTxF.setText(Integer.toString(linksFailed));
		caSearchResConFailed = linkMap.get(catIdInt);
		// Rows are keyed by the row id, as in the listener's linkFailed, so every failed link gets
		// its own row. Example: when three links have failed before this one, the row id becomes 3.
		int row = linksFailed - 1;
		TableContainer tableContainer = new TableContainer(row);
		tableContainer.setCatalogueId(catIdInt);
		if (caSearchResConFailed != null) {
			tableContainer.setTitle(caSearchResConFailed.titleStr);
		} else {
			tableContainer.setTitle("");
		}
		tableContainer.setLink(link);
		// Status "3" marks a link that could not be parsed. Links that fail during the check show
		// the status code from the link check instead.
		tableContainer.setStatus("3");
		tableContainer.setMessage("");
		resultTableData.put(Integer.valueOf(row), tableContainer);
	}


	/**
	 * Internal listener for the link check. 
	 * <p>
	 * The GUI updates are done with <code>invokeLater()</code>.
	 * 
	 *
	 */
	private class InternalLinkCheckListener implements LinkCheckListener {

		public void checkCompleted(LinkCheckEvent lce) {
			// For swing user threads use invokeLater().
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doCheckCompleted();
					resultTableModel.fireTableDataChanged();
				}
			});
		}

		public void linkSucceded(LinkCheckEvent lce) {
			// These counters are raised on the link check's own thread without synchronization,
			// and only the display update is passed to the event thread.
			linksSucceded++;
			linksDone++;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					okTxF.setText( Integer.toString(linksSucceded));
					failTxF.setText( Integer.toString(linksFailed));

					if (noOfLinks > 0) {
						showStatusLbl.setText(getString("txt_check_multiple_url_done", Integer.toString(noOfLinks), Integer.toString(linksDone)));
					}
					logger.debug("linkSucceded");
				}
			});
		}

		public void linkFailed(LinkCheckEvent lce, String link) {
			logger.debug("Failed link: " + link);

			Integer catIdInt = lce.getCatID();

			caSearchResConFailed = linkMap.get(catIdInt);

			// The row id is taken from linksFailed before it is raised, so a check run gives the
			// ids 0, 1, 2 and so on. This matches the numbering in the linkFailed(Integer, String)
			// method.
			final TableContainer tableContainer = new TableContainer(linksFailed);
			final Integer rowId = Integer.valueOf(linksFailed);

			if (catIdInt != null) {
				tableContainer.setCatalogueId(catIdInt);
			}
			if (caSearchResConFailed != null) {
				// A record found in linkMap supplies its title and the reported link. Otherwise
				// the URL from the event is used, or an empty string when the event carries none.
				tableContainer.setTitle(caSearchResConFailed.titleStr);
				tableContainer.setLink(link);
			} else {
				tableContainer.setTitle("");
				if (lce.getLink() != null) {
					tableContainer.setLink(lce.getLink().toExternalForm());
				} else {
					tableContainer.setLink("");
				}
			}
			tableContainer.setStatus(lce.getStatusCode() + "");
			tableContainer.setMessage(lce.getData());

			linksFailed++;
			linksDone++;

			// For swing user threads use invokeLater().
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The row is inserted on the event thread, so the data list and the model
					// change on the same thread as the table reads them. The insert event names
					// the last row, which holds only if the put added a row at the end.
					resultTableData.put(rowId, tableContainer);
					int noOfRows = resultTableModel.getRowCount() - 1;
					resultTableModel.fireTableRowsInserted(noOfRows, noOfRows);
					okTxF.setText( Integer.toString(linksSucceded));
					failTxF.setText( Integer.toString(linksFailed));
					if (noOfLinks > 0) {
						showStatusLbl.setText(getString("txt_check_multiple_url_done", Integer.toString(noOfLinks), Integer.toString(linksDone)));
					}
				}
			});

		}
	}

	/**
	 * Used by the table as the content.
	 * <p>
	 * The <code>Integer</code> id is the number of the failed link.
	 * 
	 */
	public class TableContainer extends DTOBase<Integer> {
		private String title;
		private String link;
		private String status;
		private String message;
		private Integer catalogueId;

		/**
		 * Creates a <code>TableContainer</code>.
		 * 
		 * @param id
		 * 			The id to use for the table content.
		 */
		public TableContainer(Integer id) {
			super(id);
		}

		/**
		 * @return Returns the title.
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * @param title The title to set.
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @return Returns the link.
		 */
		public String getLink() {
			return link;
		}

		/**
		 * @param link The link to set.
		 */
		public void setLink(String link) {
			this.link = link;
		}

		/**
		 * @return Returns the status.
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * @param status The status to set.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * @return Returns the message.
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * @param message The message to set.
		 */
		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * @return Returns the catalogueId.
		 */
		public Integer getCatalogueId() {
			return catalogueId;
		}

		/**
		 * @param catalogueId The catalogueId to set.
		 */
		public void setCatalogueId(Integer catalogueId) {
			this.catalogueId = catalogueId;
		}

	}




}
