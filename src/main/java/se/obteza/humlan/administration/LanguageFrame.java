/*
 * Swing frame that lists the languages stored in the database in a single-selection table and lets
 * the user add, edit and remove them, with the database work left uncommitted until the user
 * saves. Add and Edit open a LangDlg, which reports back through dlgCallback; that method inserts
 * or updates through LaLanguage, reloads the table with updateLangList and closes the dialog
 * unless the database call failed. Remove deletes the selected row straight away and reloads. The
 * enabled state of the Save button records uncommitted changes: changes enable it, a successful
 * commit disables it, and OK, Cancel and canClose check it to decide whether to commit, warn or
 * close.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.la.LaLanguage;
import se.obteza.humlan.database.la.LangCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.LangTable;
import se.obteza.humlan.util.OrderedTable;

public class LanguageFrame extends BookitJFrame
{
	private static final long serialVersionUID = -5429600243423444199L;

	/**
	 * Column indexes shared by the header array filled in initTexts and by the model's getValueAt,
	 * so both must keep the same order.
	 */
	private static final int COL_LANG_CODE = 0;
	private static final int COL_LANG_NAME = 1;
	private static final int COL_LANG_DESC = 2;
	private static final int COL_SORT = 3;

	private LangTable langTable;
	private LaLanguage lang;
	private OrderedTable<Integer, LangCon> languageOrdTab;
	private LangDlg langDlg;
	/**
	 * Set by insertValue or updateValue when their database call throws, and reset at the start of
	 * each dialog callback so one failure does not block later saves.
	 */
	private boolean langDbFailed;
	private TitledBorder currLangTitledBorder = BookitBorderFactory.createTitledBorder();

	private JPanel currLangBorderPanel = new JPanel();
	private String[] currLangTableHeaders;
	private OrderedTableModel<Integer, LangCon> currLangTableModel;
	private BookitJTable<Integer, LangCon> currLangTable;
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private AddJButton addBtn = new AddJButton();
	private EditJButton modifyBtn = new EditJButton();
	private DeleteJButton removeBtn = new DeleteJButton();

	public LanguageFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super();
		super.setLayout(new MigLayout("fill"));

		// Creates the connection and the language helpers and wires the buttons. The model built
		// just below reads currLangTableHeaders, which only initTexts fills, so the headers must
		// be set before that line runs.
		initBTJ();

		this.currLangBorderPanel.setBorder(this.currLangTitledBorder);
		this.currLangBorderPanel.setLayout(new MigLayout("fill"));

		this.currLangTableModel = createCurrLangTableModel();
		this.currLangTable = createCurrLangTable(this.currLangTableModel);

		this.currLangBorderPanel.add(new JScrollPane(this.currLangTable), "grow, pushy");

		super.add(this.currLangBorderPanel, "grow, pushy, wrap");

		// Action buttons panel
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(this.addBtn);
		buttonPanel.add(this.modifyBtn);
		buttonPanel.add(this.removeBtn, "wrap");
		buttonPanel.add(this.okBtn);
		buttonPanel.add(this.cancelBtn);
		// Save starts disabled because nothing is pending yet; later steps treat an enabled Save
		// button as a sign of uncommitted changes.
		this.saveBtn.setEnabled(false);
		buttonPanel.add(this.saveBtn);
		super.add(buttonPanel, "align right");

		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
		this.cancelBtn.addActionListener(lSymAction);
		this.saveBtn.addActionListener(lSymAction);

		// Loads the rows after the table exists, since updateLangList clears and refills its
		// model.
		updateLangList();

		super.pack();
	}

	/**
	 * Creates the table model for the current languages table.
	 */
	private OrderedTableModel<Integer, LangCon> createCurrLangTableModel()
	{
		return new OrderedTableModel<Integer, LangCon>(new OrderedTable<Integer, LangCon>(), this.currLangTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			// Maps each column to the matching language property
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				// Returns null for a row with no item, and for any column outside the four known
				// ones.
				LangCon item = getAt(rowIndex);
				if (item == null)
					return null;
				switch (columnIndex)
				{
				case COL_LANG_CODE:
					return item.getLaLanguageId();
				case COL_LANG_NAME:
					return item.getName();
				case COL_LANG_DESC:
					return item.getDescription();
				case COL_SORT:
					return item.getSort();
				}
				return null;
			}
		};
	}

	private BookitJTable<Integer, LangCon> createCurrLangTable(OrderedTableModel<Integer, LangCon> model)
	{
		BookitJTable<Integer, LangCon> table = new BookitJTable<Integer, LangCon>(model);
		// Widths follow the column constant order: code, name, description, sort.
		table.setPreferredColumnWidths(Arrays.asList(60, 120, 170, 266));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(false);
		// Pressing Enter in the table fires this property, which opens the edit dialog exactly as
		// the Edit button does.
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
					modifyBtnAction();
			}
		});
		return table;
	}

	/*
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	public void initTexts()
	{
		this.currLangTitledBorder.setTitle(getString("head_curr_languages")); //$NON-NLS-1$
		this.currLangTableHeaders = new String[4];
		this.currLangTableHeaders[COL_LANG_CODE] = getString("head_code"); //$NON-NLS-1$
		this.currLangTableHeaders[COL_LANG_NAME] = getString("head_language"); //$NON-NLS-1$
		this.currLangTableHeaders[COL_LANG_DESC] = getString("head_desc"); //$NON-NLS-1$
		this.currLangTableHeaders[COL_SORT] = getString("head_nls_sort"); //$NON-NLS-1$

		this.okBtn.setText(getString("btn_ok")); //$NON-NLS-1$
		this.cancelBtn.setText(getString("btn_cancel")); //$NON-NLS-1$
		this.saveBtn.setText(getString("btn_save")); //$NON-NLS-1$
	}

	/**
	 * This method is responsible for initiating resources within this JFrame
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();

		this.dbConn = new DBConn(this);

		this.langTable = new LangTable(this.dbConn);
		this.lang = new LaLanguage(this.dbConn);

		initListeners();

		super.setCloseBtn(this.okBtn);
		super.setCancelBtn(this.cancelBtn);
		super.setSaveBtn(this.saveBtn);
	}

	protected void initListeners()
	{
		// buttonListener is a field initializer, so it is already set when the constructor reaches
		// initBTJ and this method.
		this.addBtn.addActionListener(this.buttonListener);
		this.modifyBtn.addActionListener(this.buttonListener);
		this.removeBtn.addActionListener(this.buttonListener);
	}

	private ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == LanguageFrame.this.addBtn)
				showDlg(0);
			else if (e.getSource() == LanguageFrame.this.modifyBtn)
				modifyBtnAction();
			else if (e.getSource() == LanguageFrame.this.removeBtn)
				deleteLanguage();
		}
	};

	private void modifyBtnAction()
	{
		showDlg(1);
	}

	// type 0 adds a new language, type 1 modifies the selected one
	private void showDlg(int type)
	{
		LangCon selectedObject = this.currLangTable.getSelectedObject();
		// Because && binds tighter than ||, adding always proceeds, while editing proceeds only
		// with a selected row. For example, pressing Edit with nothing selected does nothing.
		if (type == 0 || type == 1 && selectedObject != null)
		{
			setWaitCursor();

			// The dialog is reused if it already exists; closeDlg clears the reference, so after a
			// close the next call builds a new one.
			if (this.langDlg == null)
				this.langDlg = new LangDlg(this, false);

			switch (type)
			{
			case 0:
				this.langDlg.setDlgInfo(new LangCon(), type);
				break;
			case 1:
				this.langDlg.setDlgInfo(selectedObject, type);
				break;
			}

			this.langDlg.show();
		}
	}

	/**
	 * The row is removed at once but only committed on save, which is why Save is enabled
	 * afterwards.
	 */
	protected void deleteLanguage()
	{
		LangCon tempLang = getSelectedLanguage();
		if (tempLang == null)
			return;

		// remove from the database
		removeValue(tempLang.getLaLanguageId());

		updateLangList();

		this.saveBtn.setEnabled(true);
	}

	private LangCon getSelectedLanguage()
	{
		LangCon tempLangCon = this.currLangTable.getSelectedObject();
		return tempLangCon;
	}

	/**
	 * Determines if frame can be closed.
	 */
	public boolean canClose()
	{
		// Answer 0 commits before closing and answer 2 keeps the frame open. Any other answer
		// closes without committing. A failed commit also keeps it open so the changes are not
		// lost.
		if (this.saveBtn.isEnabled())
		{
			int answer = displayWarningDlg(getString("txt_unsaved_items")); //$NON-NLS-1$
			if (answer == 0)
			{
				try
				{
					this.dbConn.commit();
				}
				catch (SQLException e)
				{
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == 2)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Always builds a new dialog and replaces any existing reference, without calling setDlgInfo
	 * first.
	 */
	protected void showDlg()
	{
		this.langDlg = new LangDlg(this, false);
		this.langDlg.show();
	}

	/**
	 * Updates the current languages table and creates a copy of the languages
	 * in "languageOrdTab"
	 */
	public void updateLangList()
	{
		// Rows are rekeyed 0, 1, 2 and so on in the order getAllLanguages returns them. For
		// example, three languages become keys 0 to 2, whatever their database ids.
		int row = 0;
		int selectedRow = 0;

		try
		{
			this.languageOrdTab = this.langTable.getAllLanguages(1);

			this.currLangTableModel.clear();

			int size = this.languageOrdTab.size();

			OrderedTable<Integer, LangCon> orderedTable = new OrderedTable<Integer, LangCon>();

			for (int i = 0; i < size; i++)
			{
				LangCon tempLangCon = this.languageOrdTab.getAt(i);

				orderedTable.put(row, tempLangCon);
				row++;
			}

			// selectedRow never changes from 0, so each reload moves the selection back to the
			// first row.
			this.currLangTable.changeSelection(selectedRow, selectedRow);
			this.currLangTableModel.setData(orderedTable);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}

	/**
	 * Handles only the OK, Cancel and Save buttons; add, edit and remove go through
	 * buttonListener.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == LanguageFrame.this.okBtn)
				okBtnPressed();
			else if (object == LanguageFrame.this.cancelBtn)
				cancelBtnPressed();
			else if (object == LanguageFrame.this.saveBtn)
				saveBtn_Action();
		}
	}

	private void okBtnPressed()
	{
		save();
		// The frame closes only if nothing is left pending, so a failed commit keeps it open.
		if (!this.saveBtn.isEnabled())
			close();
	}

	private void cancelBtnPressed()
	{
		if (canClose())
			close();
	}

	private void saveBtn_Action()
	{
		save();
	}

	private void save()
	{
		try
		{
			// Save is only disabled after the commit succeeds; on failure it stays enabled, so the
			// changes still count as pending.
			this.dbConn.commit();
			this.saveBtn.setEnabled(false);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}

	/**
	 * Method used to handle Dialogs
	 */
	public void dlgCallback(Object data, int type)
	{
		// Null data means the dialog was dismissed without a result, so it is simply closed.
		if (data != null)
		{
			this.langDlg.setWaitCursor();
			this.langDbFailed = false;

			// The type matches showDlg: 0 inserts and 1 updates. The list is reloaded even when
			// the database call failed.
			switch (type)
			{
			case 0:
				insertValue(data);
				updateLangList();
				break;
			case 1:
				updateValue(data);
				updateLangList();
				break;
			}

			// On failure the dialog stays open with its error shown, and only the frame's cursor
			// is reset, so the user can correct the input and try again.
			if (this.langDbFailed)
			{
				setDefaultCursor();
				return;
			}

			closeDlg();
			// A successful insert or update marks pending changes by enabling Save.
			this.saveBtn.setEnabled(true);
		}
		else
		{
			closeDlg();
		}
	}

	/**
	 * Hides the dialog, resets both cursors, then closes and forgets it so the next showDlg starts
	 * fresh, and brings this frame back to the front.
	 */
	private void closeDlg()
	{
		this.langDlg.setVisible(false);
		this.langDlg.setDefaultCursor();
		setDefaultCursor();

		if (this.langDlg != null)
		{
			this.langDlg.close();
			this.langDlg = null;
		}

		toFront();
	}

	public void dlgCallback()
	{
		// Error handling goes to the dialog only while it is on screen; otherwise the base frame's
		// handling is used.
		if ((this.langDlg != null) && this.langDlg.isVisible())
		{
			this.langDlg.setDefaultCursor();
			this.langDlg.toFront();
			this.langDlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}

	}

	private void insertValue(Object data)
	{
		LangCon langCon = (LangCon) data;

		try
		{
			this.lang.addLanguage(langCon.getLaLanguageId(), langCon.getName(), langCon.getDescription(),
					langCon.getSort());
		}
		catch (SQLException e)
		{
			// Marks the failure for dlgCallback, passes the database error code to the dialog,
			// shows the exception, and lets the dialog react with handleError.
			this.langDbFailed = true;
			this.langDlg.setDefaultCursor();
			this.langDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			this.langDlg.handleError();
		}
	}

	private void updateValue(Object data)
	{
		LangCon langCon = (LangCon) data;

		try
		{
			this.lang.updateLanguage(langCon.getLaLanguageId(), langCon.getName(), langCon.getDescription(),
					langCon.getSort());
		}
		catch (SQLException e)
		{
			// Same failure handling as insertValue, so dlgCallback keeps the dialog open.
			this.langDbFailed = true;
			this.langDlg.setDefaultCursor();
			this.langDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			this.langDlg.handleError();
		}
	}

	private void removeValue(String languageId)
	{
		try
		{
			this.lang.removeLanguage(languageId);
		}
		catch (SQLException e)
		{
			// The error is only shown here; deleteLanguage goes on to reload the list and enable
			// Save.
			displayExceptionDlg(e);
		}
	}
}
