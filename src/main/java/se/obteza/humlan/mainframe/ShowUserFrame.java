/*
 * Lists the database sessions returned by a stored procedure in a sortable single-selection table,
 * with the session count and the number of distinct sequence ids. fillMLst loads the cursor,
 * splits each row's client_info into sequence id, user name and routine, and replaces the table
 * data. Refresh reloads the list. Kill calls a stored procedure for the selected session's id and
 * then reloads. The Kill button is enabled on selection change only when the user is not
 * restricted for "mod", and every reload disables it again.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class ShowUserFrame extends BookitJFrame{

	private static final long serialVersionUID = 3591564074775825286L;

	private static Logger logger = Logger.getLogger(ShowUserFrame.class);

	/**
	 * Column positions. They index both sessionTableHeaders and the getValueAt switch, so the two
	 * have to stay in step.
	 */
	private static final int COL_SESSION_ID = 0;
	private static final int COL_SEQ_ID = 1;
	private static final int COL_USERNAME = 2;
	private static final int COL_ROUTINE = 3;
	private static final int COL_TIMESTAMP = 4;
	
	private String[] sessionTableHeaders;
	
	private OrderedTableModel<Integer, SessionItem> sessionTableModel;
	private BookitJTable<Integer, SessionItem> sessionTable;
	
	private JButton closeBtn = new DefaultActionButton();
	private RefreshJButton refreshBtn = new RefreshJButton();
	private DeleteJButton killBtn = new DeleteJButton();
	private JLabel totDBConnLbl = new JLabel();
	private JLabel nofUsersLbl =  new JLabel();
	private JTextField totDBConnTxtFld = new JTextField();
	private JTextField nofUsersTxtFld = new JTextField();

	/**
	 * Constructor
	 */	
	public ShowUserFrame() throws SQLException, ConnectionException, BTJCreateFrameException{
		// initBTJ runs before the model is built; the model takes sessionTableHeaders, which
		// initTexts fills.
		initBTJ();

		this.setLayout(new MigLayout("fill"));
		this.setVisible(false);

		this.sessionTableModel = createSessionTableModel();
		this.sessionTable = createSessionTable(this.sessionTableModel);
		this.add(new JScrollPane(this.sessionTable), "span 5, grow, pushy, w 700, h 300, wrap");
		this.add(totDBConnLbl);
		this.totDBConnTxtFld.setEditable(false);
		this.add(totDBConnTxtFld, "w 60");
		this.add(nofUsersLbl);
		this.nofUsersTxtFld.setEditable(false);
		this.add(nofUsersTxtFld, "w 60");		
		JPanel userButtonPanel = new JPanel(new MigLayout("ins 0"));
		userButtonPanel.add(this.killBtn);
		userButtonPanel.add(this.refreshBtn);
		this.add(userButtonPanel, "align right, wrap");
		this.add(this.closeBtn, "span 5, align right");
		
		//Listeners
		SymAction lSymAction = new SymAction();
		this.closeBtn.addActionListener(lSymAction);
		this.refreshBtn.addActionListener(lSymAction);
		this.killBtn.addActionListener(lSymAction);
		
		this.pack();
		
		//Fill MLst
		this.fillMLst();
	}

	private OrderedTableModel<Integer, SessionItem> createSessionTableModel() {
		return new OrderedTableModel<Integer, SessionItem>(new OrderedTable<Integer, SessionItem>(), this.sessionTableHeaders){
			
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A missing row yields null in every column; an unknown column index also yields
				// null.
				SessionItem item = getAt(rowIndex);
				
				if(item == null) {
					return null;
				}
				
				switch(columnIndex) {
				case COL_SESSION_ID:
					return item.sessionId;
				case COL_SEQ_ID:
					return item.seqId;
				case COL_USERNAME:
					return item.username;
				case COL_ROUTINE:
					return item.routine;
				case COL_TIMESTAMP:
					return item.timestamp;
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, SessionItem> createSessionTable(OrderedTableModel<Integer, SessionItem> model) {
		BookitJTable<Integer, SessionItem> table = new BookitJTable<Integer, SessionItem>(model);
		// Five widths, one per column constant in order.
		table.setPreferredColumnWidths(Arrays.asList(95, 100, 165, 180, 180));
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					 //Do nothing
				 }
				 else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					 sessionMLst_itemStateChanged();
				 }
			}});
		
		return table;
	}
	
	/**
	 * The method sets the bundle text on the object
	 */
	@Override
	public void initTexts(){
		this.closeBtn.setText(getString("btn_close"));
		this.nofUsersLbl.setText(getString("lbl_nof_users"));
		this.totDBConnLbl.setText(getString("lbl_nof_sessions"));
		
		// Array size 5 matches the five COL_ constants.
		this.sessionTableHeaders = new String[5];
		this.sessionTableHeaders[COL_SESSION_ID] = getString("head_session_id");
		this.sessionTableHeaders[COL_SEQ_ID] = getString("head_seq_id");
		this.sessionTableHeaders[COL_USERNAME] = getString("head_username");
		this.sessionTableHeaders[COL_ROUTINE] = getString("head_routine");
		this.sessionTableHeaders[COL_TIMESTAMP] = getString("head_timestamp");
	}


	/**
	 * Initiate the object.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Set buttons
		this.setCloseBtn(this.closeBtn);
		this.setCancelBtn(this.closeBtn);

		this.setMsgStr("");
		
		this.dbConn =  new DBConn(this);
	}


	/** 
	 * Ask for the right to close the frame
	 * @return true if possible to close
	 */
	@Override
	public boolean canClose() {
		return true;
	}


	private void fillMLst() {
		this.sessionTableModel.clear();
		
		// Distinct sequence ids, used for the user count. A row without a parsable seqId adds
		// null, which the set counts once.
		Set<String> sessions = new HashSet<>();
		
		// No row is selected after a reload, so Kill starts disabled.
		this.killBtn.setEnabled(false);

		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_session.get_all_session_info");
			spObj.setCur("session_cur");
			// The stored procedure result is read back through the cursor registered as
			// session_cur.
			this.dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("session_cur");
			// Rows are keyed 0, 1, 2 … in cursor order.
			int row = 0;
			OrderedTable<Integer, SessionItem> orderedTable = new OrderedTable<Integer, SessionItem>();
			
			while(resset.next()){
				SessionItem userItem = new SessionItem();
				userItem.sessionId = new Integer(resset.getInt("sessionid"));
				String clientInfoStr = resset.getString("client_info");

				// client_info holds "seqId:username:routine" or "seqId:username"
				if(clientInfoStr != null){
					// For example, "7:abc:xyz" gives ind1 = 1 and ind2 = 5, so seqId "7", username
					// "abc", routine "xyz". "7:abc" gives ind2 = -1, so seqId "7", username "abc".
					// A string with no colon leaves all three fields null.
					int ind1= clientInfoStr.indexOf(":");
					int ind2= clientInfoStr.indexOf(":",ind1+1);					
					if(ind1 > -1 && ind2 > -1){
						userItem.seqId = clientInfoStr.substring(0,ind1);
						userItem.username = clientInfoStr.substring(ind1+1,ind2);
						userItem.routine = clientInfoStr.substring(ind2+1,clientInfoStr.length());
					}else if (ind1 > -1){
						userItem.seqId = clientInfoStr.substring(0,ind1);
						userItem.username = clientInfoStr.substring(ind1+1,clientInfoStr.length());					
					}
				}

				String logonTimeStr = resset.getString("logon_time");
				if(logonTimeStr != null){
					userItem.timestamp = logonTimeStr;
				}

				sessions.add(userItem.seqId);
				
				orderedTable.put(row++, userItem);
			}
			resset.close();
			
			this.sessionTableModel.setData(orderedTable);
			
			// The session count is taken from the table's row count after setData, so it equals
			// the number of cursor rows.
			this.totDBConnTxtFld.setText(String.valueOf(this.sessionTable.getNumberOfRows()));
			this.nofUsersTxtFld.setText(new Integer(sessions.size()).toString());
		} catch (SQLException e) {
			displayExceptionDlg(e);
			// After an error the table stays cleared and the count fields keep their old text; the
			// finally block still closes the statements.
			return;
		} catch (Exception e) {
            logger.error(e,e);
            return;
        } finally {
			if(resset != null){
				try {
					resset.close();
				} catch (SQLException e) {
					// Hopefully nothing to catch here
				}
			}
			// Statement cleanup runs on every path, including the early returns.
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}


	//******************************************************************************************************************************
	//                                            			Action listeners
	//******************************************************************************************************************************

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if(object == ShowUserFrame.this.closeBtn)
				closeBtn_Action();
			else if(object == ShowUserFrame.this.refreshBtn)
				refreshBtn_Action();
			else if(object == ShowUserFrame.this.killBtn)
				killBtn_Action();			
		}
	}


	void closeBtn_Action(){
		if(canClose()){
			close();
		}
	}

	
	void refreshBtn_Action(){
		fillMLst();
	}


	void killBtn_Action(){
		try {
			SPObj spObj = new SPObj("pkg_sy_session.kill_session");
			SessionItem selectedObject = this.sessionTable.getSelectedObject();
			// Kills the session by the sessionid column of the selected row, then reloads so the
			// list and counts reflect the change.
			spObj.setIn(selectedObject.sessionId);
			this.dbConn.exesp(spObj);
			fillMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);			
		}
	}	

	void sessionMLst_itemStateChanged(){
		if(isRestricted("mod") == false){
			// Restricted users never get an enabled Kill button, because fillMLst always disables
			// it and this is the only place that enables it.
			this.killBtn.setEnabled(this.sessionTable.getSelectedRow() != -1);
		}	
	}
	
	/**
	 * One table row; all fields stay null when the cursor gives no value for them.
	 */
	private static class SessionItem {
		Integer sessionId;
		String seqId;
		String username;
		String routine;
		String timestamp;
	}
	
	
}
