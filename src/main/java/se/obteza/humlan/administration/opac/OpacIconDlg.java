/*
 * Swing dialog for adding or modifying a media icon rule, whose fields are a catalog record type,
 * object code, media type, three digital text fields, publication type, shelf sign and media
 * class. setOrdTabs must run before setData, because setData finds each rule value by searching
 * the combo items that setOrdTabs loaded. setData selects those items, stores the starting state
 * in firstSelectionArray and only then attaches listeners. From that point every edit runs
 * checkEnable, which compares the controls against that stored state to decide whether OK is
 * enabled. OK passes getData to the parent frame's dlgCallback, and Cancel passes null.
 */
package se.obteza.humlan.administration.opac;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaMediaIconRuleCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class OpacIconDlg extends BookitJDialog
{

	private static final long serialVersionUID = 1L;

	/**
	 * Owning frame, cast from the constructor's parent, used to turn a rule's object code id and
	 * publication code into the names shown in the combos.
	 */
	OpacIconFrame myParent;

	private OrderedTable<Integer, String> unitTab = null;

	/*
	 * UI stuff
	 */
	private String noChoiceMadeStr;

	private SymItem lSymItem;
	private String modifyTitleStr, addTitleStr;

	private JLabel catalogRecordTypeLbl = new JLabel();
	private BookitJComboBox catalogRecordTypeCmbBox = new BookitJComboBox();

	private JLabel objectCodeLbl = new JLabel();
	private JComboBox<String> objectCodeCmbBox = new JComboBox<>();

	private JLabel mediaTypeLbl = new JLabel();
	private BookitJComboBox mediaTypeCmbBox = new BookitJComboBox();

	private JLabel digitalDesignationLbl = new JLabel();
	private JTextField digitalDesignationTxtFld = new JTextField();

	private JLabel digitalFormatLbl = new JLabel();
	private JTextField digitalFormatTxtFld = new JTextField();

	private JLabel digitalCarrierLbl = new JLabel();
	private JTextField digitalCarrierTxtFld = new JTextField();

	private JLabel publicationTypeLbl = new JLabel();
	private BookitJComboBox publicationTypeCmbBox = new BookitJComboBox();

	private JLabel shelfSignLbl = new JLabel();
	private JTextField shelfSignTxtFld = new JTextField();

	private JLabel mediaClassLbl = new JLabel();
	private BookitJComboBox mediaClassCmbBox = new BookitJComboBox();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private String orgMaxValueTxtFld;

	// MARC standard in use; id 3 shows the digital media label instead of the digital format label.
	private int marcStdId = 0;

	/**
	 * Column positions shared by firstSelectionArray and the array built in getData; COLUMN_COUNT
	 * (9) sizes both arrays.
	 */
	final int COLUMN_CATALOG_RECORD_TYPE = 0;
	final int COLUMN_OBJECT_CODE = 1;
	final int COLUMN_MEDIA_TYPE = 2;
	final int COLUMN_DIGITAL_DESIGNATION = 3;
	final int COLUMN_DIGITAL_FORMAT = 4;
	final int COLUMN_DIGITAL_CARRIER = 5;
	final int COLUMN_PUBLICATION_TYPE = 6;
	final int COLUMN_SHELF = 7;
	final int COLUMN_MEDIA_CLASS = 8;
	final int COLUMN_COUNT = 9;

	/**
	 * Starting state recorded by setData: combo columns hold the selected index as a string, such
	 * as "3", and text columns hold the field text. checkOrgValueChanged compares the current
	 * controls against it.
	 */
	String[] firstSelectionArray = new String[COLUMN_COUNT];

	/**
	 * Builds the form in two columns: each label goes in the first cell and its control ends the
	 * row with "wrap", widened to 350 with growx.
	 */
	public OpacIconDlg(JFrame parent, boolean modal)
	{
		super(parent, modal);

		myParent = (OpacIconFrame) parent;
		setLayout(new MigLayout("fill"));
		setVisible(false);

		initBTJ();

		add(catalogRecordTypeLbl);
		add(catalogRecordTypeCmbBox, "pushx, w 350, growx, wrap");

		add(objectCodeLbl);
		add(objectCodeCmbBox, "pushx, w 350, growx, wrap");

		add(mediaTypeLbl);
		add(mediaTypeCmbBox, "pushx, w 350, growx, wrap");

		add(digitalDesignationLbl);
		add(digitalDesignationTxtFld, "pushx, w 350, growx, wrap");

		add(digitalFormatLbl);
		add(digitalFormatTxtFld, "pushx, w 350, growx, wrap");

		add(digitalCarrierLbl);
		add(digitalCarrierTxtFld, "pushx, w 350, growx, wrap");

		add(publicationTypeLbl);
		add(publicationTypeCmbBox, "pushx, w 350, growx, wrap");

		add(shelfSignLbl);
		add(shelfSignTxtFld, "pushx, w 350, growx, wrap");

		add(mediaClassLbl);
		add(mediaClassCmbBox, "pushx, w 350, growx, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// The button row spans both columns so OK and Cancel sit under the controls, aligned
		// right.
		add(buttonPanel, "span 2, align right");

		// One SymAction instance serves both buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		lSymItem = new SymItem();

		pack();
	}

	public OpacIconDlg(JFrame parent, String title, boolean modal, int marcStdId)
	{
		// Delegates layout to the two-argument constructor, then records the title and MARC
		// standard id.
		this(parent, modal);
		setTitle(title);
		this.marcStdId = marcStdId;
	}

	@Override
	public void initTexts()
	{
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		// Both titles are cached here so reInitiate and setDlgInfo can switch between them by
		// dialog type.
		modifyTitleStr = getString("title_mod_icon_rules");
		addTitleStr = getString("title_add_icon_rules");

		catalogRecordTypeLbl.setText(getString("head_record_type"));
		objectCodeLbl.setText(getString("head_obj_type"));
		mediaTypeLbl.setText(getString("head_media_type"));
		digitalDesignationLbl.setText(getString("head_digital_designation"));
		if (marcStdId == 3)
		{
			digitalFormatLbl.setText(getString("head_digital_media"));
		}
		else
		{
			digitalFormatLbl.setText(getString("head_digital_format"));
		}
		digitalCarrierLbl.setText(getString("head_digital_carrier"));
		publicationTypeLbl.setText(getString("head_publ_type"));
		shelfSignLbl.setText(getString("head_shelf_sign"));
		mediaClassLbl.setText(getString("head_media_class"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	@Override
	public void initBTJ()
	{
		super.initBTJ();

		// Registers OK and Cancel with the base dialog as its close and cancel buttons.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate()
	{
		super.reInitiate();

		// Only ADD and MODIFY change the title; any other type keeps the current one.
		if (getDialogType() == ADD)
		{
			setTitle(addTitleStr);
		}
		else if (getDialogType() == MODIFY)
		{
			setTitle(modifyTitleStr);
		}
	}

	@Override
	public void setDlgInfo(Object data, int type)
	{
		super.setDlgInfo(data, type);

		// Focus starts on the first combo, and pack resizes the dialog after the title change.
		catalogRecordTypeCmbBox.requestFocusInWindow();

		if (type == ADD)
		{
			setTitle(addTitleStr);
		}
		else if (type == MODIFY)
		{
			setTitle(modifyTitleStr);
		}

		pack();
	}

	// TABLES
	public void setOrdTabs(OrderedTable<Integer, CatalogTypeCon> catRecTypes,
			                   OrderedTable<String, String> objTypes,
			                   OrderedTable<Integer, String> mediaTypes,
			                   OrderedTable<Integer, String> mediaClasses,
			                   IdCodeNameTable<Integer, String, String> publTypes)
	{

		// Every combo gets the no-choice entry at index 0 and the wildcard "*" at index 1, so
		// lookups in setData can fall back to these positions. Keys count up from 0, so each key
		// equals its item position.
		catalogRecordTypeCmbBox.removeAllItems();
		int j = 0;
		catalogRecordTypeCmbBox.addItem(j++, GlobalParams.PARAM_NO_CHOICE_MADE);
		catalogRecordTypeCmbBox.addItem(j++, "*");
		Iterator<CatalogTypeCon> iter = catRecTypes.getValues();
		while (iter.hasNext())
		{
			CatalogTypeCon catalogTypeCon = iter.next();
			catalogRecordTypeCmbBox.addItem(j++, catalogTypeCon.nameStr);
		}

		// This plain JComboBox stores names only, with no keys, which is why setData searches it
		// with getJComboIndex.
		objectCodeCmbBox.removeAllItems();
		j = 0;
		objectCodeCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		objectCodeCmbBox.addItem("*");
		int size = objTypes.size();
		for (int i = 0; i < size; i++)
		{
			String code = objTypes.getKeyAt(i);
			String name = objTypes.getAt(i);
			objectCodeCmbBox.addItem(name);
		}

		mediaTypeCmbBox.removeAllItems();
		j = 0;
		mediaTypeCmbBox.addItem(j++, GlobalParams.PARAM_NO_CHOICE_MADE);
		mediaTypeCmbBox.addItem(j++, "*");
		int size1 = mediaTypes.size();
		for (int i = 0; i < size1; i++)
		{
			String name = mediaTypes.getAt(i);
			mediaTypeCmbBox.addItem(j++, name);
		}

		mediaClassCmbBox.removeAllItems();
		j = 0;
		mediaClassCmbBox.addItem(j++, GlobalParams.PARAM_NO_CHOICE_MADE);
		mediaClassCmbBox.addItem(j++, "*");
		int size2 = mediaClasses.size();
		for (int i = 0; i < size2; i++)
		{
			String name = mediaClasses.getAt(i);
			mediaClassCmbBox.addItem(j++, name);
		}

		publicationTypeCmbBox.removeAllItems();
		j = 0;
		publicationTypeCmbBox.addItem(j++, GlobalParams.PARAM_NO_CHOICE_MADE);
		publicationTypeCmbBox.addItem(j++, "*");
		int size3 = publTypes.size();
		for (int i = 0; i < size3; i++)
		{
			String code = publTypes.getCodeAt(i);
			String name = publTypes.getNameAt(i);
			publicationTypeCmbBox.addItem(j++, name);
		}

	}

	/**
	 * In add mode OK stays enabled. In modify mode OK is enabled and made the default button only
	 * while some control differs from the setData snapshot; otherwise it is disabled and the
	 * default is removed.
	 */
	private void checkEnable()
	{
		if (typeint == ADD)
		{
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
		else
		{
			if (checkOrgValueChanged())
			{
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
			else
			{
				okBtn.setEnabled(false);
				removeDefaultBtn();
			}
		}

	}

	// Check if some value have been changed by user
	private boolean checkOrgValueChanged()
	{
		boolean changed = false;
		Integer i;

		i = catalogRecordTypeCmbBox.getSelectedIndex();
		// Integer.toString turns the selected index into the same form that setData stored, for
		// example 2 becomes "2".
		if (!i.toString().equals(firstSelectionArray[COLUMN_CATALOG_RECORD_TYPE]))
		{
			changed = true;
		}
		i = objectCodeCmbBox.getSelectedIndex();
		if (!i.toString().equals(firstSelectionArray[COLUMN_OBJECT_CODE]))
		{
			changed = true;
		}
		i = mediaTypeCmbBox.getSelectedIndex();
		if (!i.toString().equals(firstSelectionArray[COLUMN_MEDIA_TYPE]))
		{
			changed = true;
		}

		// The snapshot is the receiver here, so these lines need setData to have filled the text
		// columns first.
		if (!firstSelectionArray[COLUMN_DIGITAL_DESIGNATION].equals(digitalDesignationTxtFld.getText()))
		{
			changed = true;
		}

		if (!firstSelectionArray[COLUMN_DIGITAL_FORMAT].equals(digitalFormatTxtFld.getText()))
		{
			changed = true;
		}

		if (!firstSelectionArray[COLUMN_DIGITAL_CARRIER].equals(digitalCarrierTxtFld.getText()))
		{
			changed = true;
		}

		i = publicationTypeCmbBox.getSelectedIndex();
		if (!i.toString().equals(firstSelectionArray[COLUMN_PUBLICATION_TYPE]))
		{
			changed = true;
		}

		if (!firstSelectionArray[COLUMN_SHELF].equals(shelfSignTxtFld.getText()))
		{
			changed = true;
		}

		i = mediaClassCmbBox.getSelectedIndex();
		if (!i.toString().equals(firstSelectionArray[COLUMN_MEDIA_CLASS]))
		{
			changed = true;
		}

		return changed;
	}

	@Override
	public void setData(Object data)
	{
		super.setData(data);

		// The data must be a CaMediaIconRuleCon; any other type fails the cast.
		CaMediaIconRuleCon caMediaIconRuleCon = (CaMediaIconRuleCon) data;

		Integer i = getComboIndex(catalogRecordTypeCmbBox,
              caMediaIconRuleCon.getCatalogTypeName());
		catalogRecordTypeCmbBox.setSelectedIndex(i);
		// The chosen index, not the stored name, goes into the snapshot, matching how
		// checkOrgValueChanged reads the combo back.
		firstSelectionArray[COLUMN_CATALOG_RECORD_TYPE] = i.toString();

		// The combo lists names, so the rule's object code id is first mapped to its name through
		// the parent frame.
		String objectCodeNameStr = myParent.getObjTypeNameFromKey(caMediaIconRuleCon
              .getObjectCodeId());
		i = getJComboIndex(objectCodeCmbBox, objectCodeNameStr);
		objectCodeCmbBox.setSelectedIndex(i);
		firstSelectionArray[COLUMN_OBJECT_CODE] = i.toString();

		i = getComboIndex(mediaTypeCmbBox, caMediaIconRuleCon.getMediaCode());
		mediaTypeCmbBox.setSelectedIndex(i);
		firstSelectionArray[COLUMN_MEDIA_TYPE] = i.toString();

		digitalDesignationTxtFld.setText(caMediaIconRuleCon.getDigitalDesignation());
		// The snapshot is read back from the field after setText, so later comparisons use the
		// field's own text.
		firstSelectionArray[COLUMN_DIGITAL_DESIGNATION] = digitalDesignationTxtFld.getText();

		digitalFormatTxtFld.setText(caMediaIconRuleCon.getDigitalFormat());
		firstSelectionArray[COLUMN_DIGITAL_FORMAT] = digitalFormatTxtFld.getText();

		digitalCarrierTxtFld.setText(caMediaIconRuleCon.getDigitalCarrier());
		firstSelectionArray[COLUMN_DIGITAL_CARRIER] = digitalCarrierTxtFld.getText();

		// The publication code is likewise turned into its shown name before the search.
		String publTypeNameStr = myParent.getPublTypeNameFromCode(caMediaIconRuleCon
              .getPublicationCode());

		i = getComboIndex(publicationTypeCmbBox, publTypeNameStr);
		publicationTypeCmbBox.setSelectedIndex(i);
		firstSelectionArray[COLUMN_PUBLICATION_TYPE] = i.toString();

		shelfSignTxtFld.setText(caMediaIconRuleCon.getShelfSign());
		firstSelectionArray[COLUMN_SHELF] = shelfSignTxtFld.getText();

		i = getComboIndex(mediaClassCmbBox, caMediaIconRuleCon.getMediaClassName());
		mediaClassCmbBox.setSelectedIndex(i);
		firstSelectionArray[COLUMN_MEDIA_CLASS] = i.toString();

		/*
		 * Add item and document listeners
		 */
		catalogRecordTypeCmbBox.addItemListener(itemListener);
		// Listeners are added only after every control has been set, so the programmatic
		// selections above do not trigger checkEnable.
		objectCodeCmbBox.addItemListener(itemListener);
		mediaTypeCmbBox.addItemListener(itemListener);

		digitalDesignationTxtFld.getDocument().addDocumentListener(documentListener);
		digitalFormatTxtFld.getDocument().addDocumentListener(documentListener);
		digitalCarrierTxtFld.getDocument().addDocumentListener(documentListener);
		publicationTypeCmbBox.addItemListener(itemListener);
		shelfSignTxtFld.getDocument().addDocumentListener(documentListener);
		mediaClassCmbBox.addItemListener(itemListener);
		// A freshly loaded rule has no changes yet, so OK starts disabled and not default.
		okBtn.setEnabled(false);
		removeDefaultBtn();

	}

	/**
	 * Returns the position of the first item whose value equals searchStr. A null value is looked
	 * up as "*", so a rule with no value selects the wildcard at index 1. A value that is not
	 * found gives 0, the no-choice entry; for example, a media class name missing from the list
	 * selects index 0.
	 */
	private int getComboIndex(BookitJComboBox searchCmbBox, String searchStr)
	{
		int ret = 0;
		if (searchStr == null)
		{
			searchStr = "*";
		}
		int count = searchCmbBox.getItemCount();
		for (int i = 0; i < count; i++)
		{
			if (searchCmbBox.getItemAt(i).getValue().equals(searchStr))
			{
				return i;
			}
		}
		return ret;
	}

	/**
	 * Same search as getComboIndex, but for a combo whose items are plain strings, comparing the
	 * item itself.
	 */
	private int getJComboIndex(JComboBox<String> searchCmbBox, String searchStr)
	{
		int ret = 0;
		if (searchStr == null)
		{
			searchStr = "*";
		}
		int count = searchCmbBox.getItemCount();
		for (int i = 0; i < count; i++)
		{
			if (searchCmbBox.getItemAt(i).equals(searchStr))
			{
				return i;
			}
		}
		return ret;
	}

	@Override
	public Object getData()
	{
		Integer i;
		// The ADD test comes first, so in add mode the snapshot comparison is never evaluated.
		if (typeint == ADD || checkOrgValueChanged())
		{
			// In add mode, or when something has changed, every column is rebuilt from the controls.
			// Combo columns hold the shown names rather than indices, in the same COLUMN_ order.
			String[] newSelectionArray = new String[COLUMN_COUNT];
			newSelectionArray[COLUMN_CATALOG_RECORD_TYPE] = catalogRecordTypeCmbBox.getSelectedValue();
			i = objectCodeCmbBox.getSelectedIndex();
			newSelectionArray[COLUMN_OBJECT_CODE] = objectCodeCmbBox.getItemAt(i);
			newSelectionArray[COLUMN_MEDIA_TYPE] = mediaTypeCmbBox.getSelectedValue();
			newSelectionArray[COLUMN_DIGITAL_DESIGNATION] = digitalDesignationTxtFld.getText();
			newSelectionArray[COLUMN_DIGITAL_FORMAT] = digitalFormatTxtFld.getText();
			newSelectionArray[COLUMN_DIGITAL_CARRIER] = digitalCarrierTxtFld.getText();
			newSelectionArray[COLUMN_PUBLICATION_TYPE] = publicationTypeCmbBox.getSelectedValue();
			newSelectionArray[COLUMN_SHELF] = shelfSignTxtFld.getText();
			i = mediaClassCmbBox.getSelectedIndex();
			newSelectionArray[COLUMN_MEDIA_CLASS] = mediaClassCmbBox.getSelectedValue();
			return (Object) newSelectionArray;
		}
		else
		{
			// When modifying with nothing changed, the snapshot is returned as it is, with its
			// combo columns holding index strings rather than names.
			return (Object) firstSelectionArray;
		}
	}

	@Override
	public void handleError()
	{
		catalogRecordTypeCmbBox.requestFocusInWindow();
	}

	/**
	 * A selection change fires a DESELECTED and a SELECTED event; reacting only to DESELECTED runs
	 * checkEnable once per change.
	 */
	ItemListener itemListener = new ItemListener()
	{

		@Override
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				checkEnable();
			}
		}
	};

	/**
	 * Typing and deleting both recheck the OK state. changedUpdate reports attribute changes, not
	 * text, so it does nothing.
	 */
	private DocumentListener documentListener = new DocumentListener()
	{

		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			checkEnable();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			checkEnable();
		}
	};

	class SymAction implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okBtn)
			{
				okBtn_Action();
			}
			else if (object == cancelBtn)
			{
				cancelBtn_Action();
			}
		}
	}

	/**
	 * The dialog's data and type are passed to the inherited parentFrame callback.
	 */
	void okBtn_Action()
	{
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action()
	{
		// Null data tells the callback that the dialog was cancelled, together with the current
		// dialog type.
		parentFrame.dlgCallback(null, getDialogType());
	}

	@Override
	public void setHandler(JPanel handler)
	{

	}

	/**
	 * Document listener that rechecks the OK state on every insert or removal, ignoring attribute
	 * changes.
	 */
	private class SymText implements DocumentListener
	{

		private final Object parentObject;

		public SymText(Object parentObject)
		{
			this.parentObject = parentObject;
		}

		public void textValueChanged()
		{
			checkEnable();
		}

		@Override
		public void insertUpdate(DocumentEvent e)
      {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
      {
			textValueChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	/**
	 * Item listener that runs checkEnable on both the deselect and the select event of a change.
	 */
	private class SymItem implements ItemListener
	{

		@Override
		public void itemStateChanged(ItemEvent event)
		{
			event.getSource();
			checkEnable();
		}
	}

}
