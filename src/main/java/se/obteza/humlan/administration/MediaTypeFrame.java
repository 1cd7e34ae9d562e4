/*
 * Administers media types and their link to object codes, shown in three tables: media types, the
 * codes linked to the selected type, and the codes that objCode.getAllNotConnected returns. Adding
 * and editing go through a MediaTypeDlg whose result comes back through dlgCallback, while
 * deleting and moving codes between the two code tables write at once through CaMediaType and
 * CaObjCode on this frame's own DBConn. Each such write enables the save button, which then acts
 * as the flag for uncommitted work: saveBtn_Action commits the connection and clears it, and
 * canClose asks the user while it is still set. A change of media type selection reloads both code
 * tables through updateObjCodes.
 */
package se.obteza.humlan.administration;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CaMediaTypeCon;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * This class displays a frame for media type.
 */
public class MediaTypeFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * NAME_COL and CODE_COL share index 0. Column 0 holds the name in the media type table and the
     * code in both code tables, and NO_OF_COL sizes each two-entry header array.
     */
    private static final int NAME_COL = 0, CODE_COL = 0, DESC_COL = 1, NO_OF_COL = 2;

    /**
     * Both data objects are built in initBTJ on this frame's dbConn, so all their writes go
     * through the connection that saveBtn_Action commits.
     */
    private CaMediaType mediaType;
    private CaObjCode objCode;
    /**
     * Created lazily by showDlg and set back to null by closeDlg. close and reInitiate forward to
     * it only while it is non-null.
     */
    private MediaTypeDlg mediaTypeDlg;

	/**
	 * The last data read from the database for each table, handed to the matching model by
	 * setData.
	 */
	private OrderedTable<Integer, CaMediaTypeCon> mediaOrdTab;
    private OrderedTable<String, String> objCodeOrdTab;
    private OrderedTable<String, String> notConnObjCodeOrdTab;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    /**
     * rightBtn moves the selected linked code out to the not-linked table. leftBtn links the
     * selected not-linked code to the selected media type.
     */
    private JButton rightBtn = new DefaultActionButton();
    private JButton leftBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private BookitJTable<Integer, CaMediaTypeCon> mediaTypeTable;
    private BookitJTable<String, String> objCodeTable;
    private BookitJTable<String, String> notConTable;

    private OrderedTableModel<Integer, CaMediaTypeCon> mediaTypeTableModel;
    private OrderedTableModel<String, String> objCodeTableModel;
    private OrderedTableModel<String, String> notConTableModel;

    private String[] mediaTypeHeaders;
    private String[] objCodeHeaders;
    private String[] notConHeaders;

    private String mediaTypeTitle;
    private String objCodeTableTitle;
    private String notConTableTitle;

    /**
     * Constructor
     * @throws SQLException, ConnectionException, BTJCreateFrameException
     */
    public MediaTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    	/* no autocommit mode */
    	initBTJ();
        this.setLayout(new MigLayout("fill"));
        // The base size is set first, then changeMinWidthHeight may raise the minimum for larger
        // fonts, and ensureMinSize enlarges the frame to whatever minimum applies.
        setSize(1024, 420);
    	setMinWidth(1024);
    	setMinHeight(420);
    	changeMinWidthHeight();
    	ensureMinSize();
    	
        // The tables and models must exist before initLayout wraps them in scroll panes and before
        // updateMediaTypes fills them, or those calls would hit null fields.
        createTables();

        rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        rightBtn.setMargin(new Insets(0, 0, 0, 0));
        leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        leftBtn.setMargin(new Insets(0, 0, 0, 0));
        
        /* layout */
        initLayout();

        /* set default buttons */
        initBTJOnce();
        
        /* fill in data */
        updateMediaTypes(null);

        /* set actions for buttons */

        SymAction lSymAction = new SymAction();
        // One SymAction instance serves every button and dispatches on the event source. Listeners
        // are attached only after the initial load, so no button action can run during
        // construction.
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        
    }
    @Override
    public void changeMinWidthHeight() {
    	// Picks a minimum frame size from the plain font size. For example, size 14 gives 1089 by
    	// 491, and any size from 7 to 12 gives the base 1024 by 420.
    	int fontsize = plainFontS.getSize();
    	
    	/*
    	 * Default font size (according to LAF default)
    	 */
        switch(fontsize) {
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:

        	setMinWidth(1024);
        	setMinHeight(420);
        	break;
        
        /*
         * Medium font size
         */
        case 13:
        	setMinWidth(1050);
        	setMinHeight(467);
        	break;
        case 14:
        	setMinWidth(1089);
        	setMinHeight(491);
        	break;
        case 15:
        	setMinWidth(1103);
        	setMinHeight(509);
        	break;
        case 16:
        	setMinWidth(1148);
        	setMinHeight(534);
        	break;

        /*
         * Max fontsize
         */
        case 17:
        	
        	setMinWidth(1190);
        	setMinHeight(575);
        	break;
			
        // Sizes below 7 or above 17 match no case and keep whatever minimum was set before.
        default:
        }
    	ensureMinSize();

    } 

    
    
    private void initLayout() {
    	// Builds a two-row grid. The first row holds the media type table (grow and push, so it
    	// takes spare space), the linked-codes table, both arrows stacked in one 28-pixel cell,
    	// and the not-linked table. The second row holds the button groups.
    	setLayout(new MigLayout());

    	JScrollPane premScrPane = new JScrollPane(mediaTypeTable);
        premScrPane.setBorder(BorderFactory.createTitledBorder(mediaTypeTitle));
        add(premScrPane,"grow, push");

        JScrollPane locForPremScrPane = new JScrollPane(objCodeTable);
        locForPremScrPane.setBorder(BorderFactory.createTitledBorder(objCodeTableTitle));
        add(locForPremScrPane,"grow");

        // flowy with split 2 stacks the two arrow buttons vertically inside a single cell.
        add(rightBtn,"flowy, split 2, center, width 28!");
        add(leftBtn,"center, width 28!");

        JScrollPane allLocScrPane = new JScrollPane(notConTable);
        allLocScrPane.setBorder(BorderFactory.createTitledBorder(notConTableTitle));
        add(allLocScrPane,"grow, wrap");

        add(addBtn,"split 3, right");
        add(modBtn);
        add(delBtn);
        // After the split-3 group fills cell 0, skip 2 steps past the linked-codes and arrow
        // cells, so ok, cancel and save share the not-linked table's column.
        add(okBtn, "skip 2, split, right");
        add(cancelBtn);
        add(saveBtn);
    }

    /*
    * Sets text for current locale
    */
    @Override
    public void initTexts() {
        // Fills the titles read by initLayout and the header arrays passed to the model
        // constructors. The arrays must be filled before createTables runs so the models get real
        // headers.
        mediaTypeTitle = getString("head_media_type");
        objCodeTableTitle = getString("head_obj_code");
        notConTableTitle = getString("head_obj_code_not_conn");
        mediaTypeHeaders = new String[NO_OF_COL];
        mediaTypeHeaders[NAME_COL] = getString("head_name");
        mediaTypeHeaders[DESC_COL] = getString("head_desc");
        objCodeHeaders = new String[NO_OF_COL];

        objCodeHeaders[CODE_COL] = getString("head_code");
        objCodeHeaders[DESC_COL] = getString("head_desc");
        notConHeaders = new String[NO_OF_COL];
        notConHeaders[CODE_COL] = getString("head_code"); 
        notConHeaders[DESC_COL] = getString("head_desc");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Registers these buttons with the base frame for its default insert, delete, cancel, close
     * and save handling. The constructor calls it once, after layout.
     */
    private void initBTJOnce() {
        //Sets default buttons for insert, delete, cancel, close and save
        setInsertBtn(addBtn);setDeleteBtn(delBtn);setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);setSaveBtn(saveBtn);
    }

    /*
    * New BTJ without autocommit
    */
    @Override
   		public void initBTJ() throws SQLException, ConnectionException,
   		BTJCreateFrameException {
    	super.initBTJ();
    	
    	// dbConn is assigned after super.initBTJ(), and both data objects are built on it, so
    	// every write they make stays on this frame's connection until it is committed.
    	dbConn = new DBConn(this);
        mediaType = new CaMediaType(dbConn);
        objCode = new CaObjCode(dbConn);

        // Nothing is selected or changed yet, so save and every selection-dependent button start
        // disabled.
        saveBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);
        leftBtn.setEnabled(false);
        rightBtn.setEnabled(false);
   	}
    /*
     * Checks if there are unsaved data. If yes, save or cancel is asked for.
     */
    @Override
    public boolean canClose() {
    	// The save button's enabled state is the unsaved-changes flag. YES commits and then allows
    	// closing, CANCEL keeps the frame open, and any other answer returns true without
    	// committing.
    	if (saveBtn.isEnabled()) {
    		int res = displayWarningDlg(getString("txt_unsaved_items"));
    		if (res == JOptionPane.YES_OPTION) {
    			saveBtn_Action();
    		} else if (res == JOptionPane.CANCEL_OPTION) {
    			return false;
    		}
        }
        return true;
    }

    @Override
    public void close() {
    	// An open dialog is closed first so that it does not outlive its owner frame.
    	if (mediaTypeDlg!=null) {
    		mediaTypeDlg.close();
    	}
    	
    	super.close();
    }
    
    /*
     * Reinitiates the frame and the open dialog
     */
    @Override
    public void reInitiate() {
    	super.reInitiate();
    	if (mediaTypeDlg!=null)
    		mediaTypeDlg.reInitiate();
    }
    
    /*
    * Callback for dialog
    */
    @Override
    public void dlgCallback(Object data, int type) {
        // Null data means the dialog was dismissed without a result, so it is only closed. For
        // type 0 the id returned by addMediaType is written back into the object, and type 1
        // updates an existing row.
        if (data != null) {
            try {
                mediaTypeDlg.setWaitCursor();
                // Enabled before the database call, so the frame counts changes as unsaved even
                // when the call then throws.
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                switch(type) {
                case 0:
                    ((CaMediaTypeCon)data).caMediaTypeIdInt = mediaType.addMediaType((CaMediaTypeCon)data);
                    break;
                case 1:
                    mediaType.updateMediaType((CaMediaTypeCon)data);
                    break;
                }
                // On success the media type list is reloaded and the dialog is closed. On an
                // SQLException the dialog stays open, gets the error code and handleError so the
                // user can correct the input, and its wait cursor is cleared.
                updateMediaTypes(((CaMediaTypeCon)data).caMediaTypeIdInt);
                closeDlg();
            }
            catch (SQLException e) {
                mediaTypeDlg.setDefaultCursor();
                mediaTypeDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                mediaTypeDlg.handleError();
            }
        } else {
        	closeDlg();
        }
    }

    /**
     * Hides the dialog, resets both cursors, then disposes it and clears the reference so the next
     * showDlg builds a fresh one.
     */
    private void closeDlg() {
        mediaTypeDlg.setVisible(false);
        mediaTypeDlg.setDefaultCursor();
        this.setDefaultCursor();
    	if(null != mediaTypeDlg) {
    		mediaTypeDlg.close();
    		mediaTypeDlg = null;
    	}
		// The focus request is deferred with invokeLater so it runs after the current event, once
		// the dialog has been hidden.
		SwingUtilities.invokeLater(new Runnable() { 
			@Override
			public void run() { 
				mediaTypeTable.requestFocusInWindow();
			}
		});  
        this.toFront();
    }

    @Override
    public void dlgCallback() {
        // The no-argument callback brings a visible dialog back to front and lets it handle the
        // error. Otherwise the base frame handles it.
        if ((mediaTypeDlg != null) && (mediaTypeDlg.isVisible())) {
            mediaTypeDlg.setDefaultCursor();
            mediaTypeDlg.toFront();
            mediaTypeDlg.handleError();
        }
        else {
            super.dlgCallback();
        }
    }


    /**
     * Type 0 opens the dialog on a new empty CaMediaTypeCon. Type 1 passes clone() of the selected
     * row rather than the row object itself. The wait cursor set here is reset by closeDlg or by
     * the dialog's error path.
     */
    private void showDlg(int type) {
        int row = mediaTypeTable.getSelectedRow();
        this.setWaitCursor();
        if (mediaTypeDlg == null) {
            mediaTypeDlg = new MediaTypeDlg(this,false);
        }
        switch (type) {
        case 0:
            mediaTypeDlg.setDlgInfo(new CaMediaTypeCon(),type);
            break;
        case 1:
            mediaTypeDlg.setDlgInfo(mediaTypeTable.getAt(row).clone(),type);
            break;
        }
        mediaTypeDlg.show();
    }

    /**
     * Clears both code tables and refills them. With no media type selected, the linked table
     * stays empty and the right arrow is disabled. The not-linked list is reloaded in either case.
     */
    private void updateObjCodes() {
        this.setWaitCursor();
        objCodeTable.clear();
        notConTable.clear();	

        int row=mediaTypeTable.getSelectedRow();
        try {
        	if (row==-1) {
        		rightBtn.setEnabled(false);
        	} else {
        		int mediaidint=(mediaTypeTable.getAt(row)).caMediaTypeIdInt;
		        objCodeOrdTab = objCode.getObjCodes(mediaidint);
		        objCodeTableModel.setData(objCodeOrdTab);
	        }
	        notConnObjCodeOrdTab = objCode.getAllNotConnected();
	        notConTableModel.setData(notConnObjCodeOrdTab);
	        this.setDefaultCursor();
	     } catch (SQLException sE) {
	        this.setDefaultCursor();
	        displayExceptionDlg(sE);
	        // After an SQL error the status message is cleared with an empty string, and the
	        // tables stay as cleared above.
	        displayMsg(this,"");
	     }
    }

    /**
     * Resets the tables and buttons to a no-selection state, reloads every media type, and then
     * selects the first row.
     */
    private void updateMediaTypes(Integer caMediaTypeIdInt) {
        this.setWaitCursor();
        mediaTypeTable.clear();
        objCodeTable.clear();
        notConTable.clear();
        rightBtn.setEnabled(false);
        addBtn.setEnabled(true);
        modBtn.setEnabled(false);
        delBtn.setEnabled(false);
        try {
			mediaOrdTab = mediaType.getAllMediaTypesAdmin();
			mediaTypeTableModel.setData(mediaOrdTab);
        	mediaTypeTable.changeSelection(0,0);
            this.setDefaultCursor();
        } catch (SQLException sE) {
            this.setDefaultCursor();
            displayExceptionDlg(sE);
            displayMsg(this,"");
        }
        // Runs even when loading the media types failed, so the code tables are refilled either
        // way.
        updateObjCodes();
    }

    /**
     *
     * This class implements ActionListener and handles button actions.
     */
    private class SymAction implements ActionListener {
    	@Override
		public void actionPerformed(ActionEvent event) {
            // Sources are compared by reference against the button fields, and events from any
            // other source are ignored.
            Object object = event.getSource();
            if (object == addBtn) {
                addBtn_Action();
            } else if (object == modBtn) {
                modBtn_Action();
            } else if (object == delBtn) {
                delBtn_Action();
            } else if (object == rightBtn) {
                rightBtn_Action();
            } else if (object == leftBtn) {
                leftBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == saveBtn) {
                saveBtn_Action();
            }
        }
    }

    void addBtn_Action() {
        showDlg(0);
    }

    void modBtn_Action() {
        showDlg(1);
    }

    /**
     * Deletes the selected media type in the database and removes its row locally without a
     * reload. Nothing happens when no row is selected.
     */
    void delBtn_Action() {
		mediaTypeTable.requestFocusInWindow();

        int selrow=mediaTypeTable.getSelectedRow();
        if (selrow != -1) {
            this.setWaitCursor();
            try {
				int mediaidint=(mediaTypeTable.getAt(selrow)).caMediaTypeIdInt;
                mediaType.delMediaType(mediaidint);
                mediaTypeTable.deleteRow(selrow);
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                this.setDefaultCursor();
             } catch (SQLException sE) {
                this.setDefaultCursor();
                displayExceptionDlg(sE);
             }
        }
    }

    /**
     * Enter on the linked-codes table unlinks the selected code, like the right arrow.
     */
    void objCodeTable_actionPerformed() {
        rightBtn_Action();
    }

    /**
     * Enter on the not-linked table links the selected code, like the left arrow.
     */
    void notConTable_actionPerformed() {
        leftBtn_Action();
    }

    void rightBtn_Action() {
        int selrow = objCodeTable.getSelectedRow();
        if (selrow != -1) {
            this.setWaitCursor();
            // The view row is converted to a model row before reading the key, because the table
            // may show rows in a different order than the model.
            String codeStr = objCodeTableModel.getKeyAt(objCodeTable.convertRowIndexToModel(selrow));
            try {
            	//Removes media_id (set to null) from table obj-code
                objCode.updateObjCode(codeStr,null);
                updateObjCodes();
                // Keeps the selection at the same position after the reload, or moves it up one
                // when the removed row was last. For example, with row 2 of 3 selected, 2 rows
                // remain, 2 < 2 is false, and row 1 is selected.
                if (selrow < objCodeTable.getNumberOfRows()) {
                    objCodeTable.changeSelection(selrow, selrow);
                } else {
                    objCodeTable.changeSelection(selrow - 1, selrow - 1);
                }
                if (objCodeTable.getNumberOfRows() == 0) {
                    rightBtn.setEnabled(false);
                }
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                this.setDefaultCursor();
            } catch (SQLException sE) {
                this.setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this,"");
            }
        }
    }

    void leftBtn_Action() {
        int selrow = notConTable.getSelectedRow();
        // Linking needs both a selected code and a selected media type, whose id is written to the
        // code.
        if ((selrow != -1) && (mediaTypeTable.getSelectedRow() != -1)) {
            this.setWaitCursor();
            String codeStr = notConTableModel.getKeyAt(notConTable.convertRowIndexToModel(selrow));
            int mediarow=mediaTypeTable.getSelectedRow();
            int mediaidint=(mediaTypeTable.getAt(mediarow)).caMediaTypeIdInt;
            try {
            	//Adds the media_id (set to mediaidint) to obj-code
                objCode.updateObjCode(codeStr,new Integer(mediaidint));
                updateObjCodes();
                // Same reselection rule as rightBtn_Action, applied to the not-linked table.
                if (selrow < notConTable.getNumberOfRows()) {
                    notConTable.changeSelection(selrow, selrow);
                } else {
                    notConTable.changeSelection(selrow - 1, selrow - 1);
                }
                if (notConTable.getNumberOfRows() == 0) {
                    leftBtn.setEnabled(false);
                }
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }
                this.setDefaultCursor();
            } catch (SQLException sE) {
                this.setDefaultCursor();
                displayExceptionDlg(sE);
                displayMsg(this,"");
            }
        }
    }

    /**
     * Commits pending work first. A successful commit disables save, so canClose then closes
     * without asking. If the commit failed, save stays enabled and the user gets the unsaved-items
     * warning.
     */
    void okBtn_Action() {
    	if (saveBtn.isEnabled()) {
            saveBtn_Action();
    	}
        if (canClose()) {
        	close();
        }
    }

    /**
     * Nothing is committed here. canClose alone decides, from the user's answer, whether pending
     * changes are committed before closing.
     */
    void cancelBtn_Action() {
        if (canClose()) {
        	close();
        }
    }

    void saveBtn_Action() {
        try {
            // resetMediaTypeTab and the disabling of save run only after a successful commit. On
            // failure the button stays enabled, so the frame still counts the changes as unsaved.
            dbConn.commit();
            GlobalInfo.resetMediaTypeTab();
            saveBtn.setEnabled(false);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Enter on the media type table opens the edit dialog.
     */
    void mediaTypeTable_actionPerformed() {
        modBtn_Action();
    }

    /**
     * Reloads the code tables for the new selection. Delete and edit are always enabled or
     * disabled together in this class, so checking delBtn alone is enough to decide whether to
     * toggle both.
     */
    void mediaTypeTable_itemStateChanged() {
        updateObjCodes();
        int row = mediaTypeTable.getSelectedRow();
        if(row >= 0) {
        	if(!delBtn.isEnabled()) {
        		delBtn.setEnabled(true);
        		modBtn.setEnabled(true);
        	}
        } else {
        	if(delBtn.isEnabled()) {
        		delBtn.setEnabled(false);
        		modBtn.setEnabled(false);
        	}
        }
    }

    /**
     * The left arrow is enabled exactly while the not-linked table has a selection. leftBtn_Action
     * also checks that a media type is selected.
     */
    void notConTable_itemStateChanged() {
        if (notConTable.getSelectedRow() != -1) {
            leftBtn.setEnabled(true);
        } else {
            leftBtn.setEnabled(false);
        }
    }

    /**
     * The right arrow is enabled exactly while the linked-codes table has a selection.
     */
    void objCodeTable_itemStateChanged() {
        if (objCodeTable.getSelectedRow() != -1) {
            rightBtn.setEnabled(true);
        } else {
            rightBtn.setEnabled(false);
        }
    }

    /**
     * Each model is built before its table, because the table is constructed around it.
     */
    private void createTables() {
        mediaTypeTableModel = createMediaTypeTableModel();
        mediaTypeTable = createMediaTypeTable(mediaTypeTableModel);

        objCodeTableModel = createObjCodeTableModel();
        objCodeTable = createObjCodeTable(objCodeTableModel);

        notConTableModel = createNotConTableModel();
        notConTable = createNotConTable(notConTableModel);
    }

    private BookitJTable<Integer, CaMediaTypeCon> createMediaTypeTable(BookitJTableModel<Integer, CaMediaTypeCon> model) {
        BookitJTable<Integer, CaMediaTypeCon> table = new BookitJTable<Integer, CaMediaTypeCon>(model);
        // Maps BookitJTable's property events to handlers: the Enter action opens editing, and a
        // selection change refreshes the codes and buttons.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    mediaTypeTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    mediaTypeTable_itemStateChanged();
                }
            }
        });
		// Preferred widths for the name and description columns, in column order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{100,173}));
        return table;
    }

	private OrderedTableModel<Integer, CaMediaTypeCon> createMediaTypeTableModel() {
		// Rows are keyed by media type id. getValueAt returns the name for column 0, the
		// description for column 1, and null for a missing row or any other column.
		return new OrderedTableModel<Integer, CaMediaTypeCon>(new OrderedTable<Integer, CaMediaTypeCon>(), mediaTypeHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaMediaTypeCon rowData = getAt(rowIndex);
                if (rowData==null) return null;
                if (columnIndex==NAME_COL) {
                    return rowData.nameStr;
                } else if (columnIndex==DESC_COL) {
                    return rowData.descStr;
                }
                return null;
            }

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

        };
    }

    private BookitJTable<String, String> createObjCodeTable(BookitJTableModel<String, String> model) {
        BookitJTable<String, String> table = new BookitJTable<String, String>(model);
        // Enter here unlinks the selected code, and a selection change toggles the right arrow.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    objCodeTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    objCodeTable_itemStateChanged();
                }
            }
        });
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{42,150}));
        return table;
    }

	private OrderedTableModel<String, String> createObjCodeTableModel() {
		// Keys are object codes and values are descriptions. Column 0 shows the key, column 1 the
		// value, and a null key gives an empty row.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), objCodeHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String descStr = getAt(rowIndex);
                String codeStr = getKeyAt(rowIndex);
                if (codeStr==null) return null;
                if (columnIndex==CODE_COL) {
                    return codeStr;
                } else if (columnIndex==DESC_COL) {
                    return descStr;
                }
                return null;
            }

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

        };
    }

    private BookitJTable<String, String> createNotConTable(BookitJTableModel<String, String> model) {
        BookitJTable<String, String> table = new BookitJTable<String, String>(model);
        // Enter here links the selected code, and a selection change toggles the left arrow.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    notConTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    notConTable_itemStateChanged();
                }
            }
        });
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{42,150}));
        return table;
    }

	private OrderedTableModel<String, String> createNotConTableModel() {
		// Same key-and-description layout as the linked-codes model, filled from
		// getAllNotConnected.
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), notConHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                String descStr = getAt(rowIndex);
                String codeStr = getKeyAt(rowIndex);
                if (codeStr==null) return null;
                if (columnIndex==CODE_COL) {
                    return codeStr;
                } else if (columnIndex==DESC_COL) {
                    return descStr;
                }
                return null;
            }

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

        };
    }
}
