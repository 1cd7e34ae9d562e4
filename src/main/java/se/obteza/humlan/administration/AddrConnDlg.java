package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeAddrSelCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Used when adding or modifying an address connection. Address -> type combo,
 * address -> code combo
 */
public class AddrConnDlg extends BookitJDialog
{
	private static final long serialVersionUID = -1647789085210545547L;

	private OrderedTable<Integer, String> addrOrdTab; // list with addresses
	private OrderedTable<Integer, String> addrTypeOrdTab; // list with address
															// types
	private String modifyTitleStr; // Modify address connection
	private String addTitleStr; // Add address connection
	public static final int REQUEST_ADDR = -5;

	private JComboBox<String> addrTypeComboBox = new JComboBox<String>();
	private JComboBox<String> addrComboBox = new JComboBox<String>();
	private JButton addrBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private JLabel addrLbl = new JLabel();
	private JLabel addrTypeLbl = new JLabel();

	public AddrConnDlg(JFrame parent, boolean modal)
	{
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		setVisible(false);

		// add component to the content pane
		add(addrTypeLbl);
		// Three columns: label, combo, "..." button. The type combo spans the last two so both
		// combos line up.
		add(addrTypeComboBox, "growx, span 2, wrap");

		add(addrLbl);
		add(addrComboBox, "growx, pushx");
		addrBtn.setText("...");
		add(addrBtn, "wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 3, align right");

		initBTJ();

		// register listeners to the GUI-components
		SymAction lSymAction = new SymAction();

		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		addrBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();

		addrComboBox.addItemListener(lSymItem);
		addrTypeComboBox.addItemListener(lSymItem);

		pack();
	}

	public AddrConnDlg(JFrame parent, String title, boolean modal)
	{
		this(parent, modal);

		setTitle(title);
	}

	@Override
	public void initTexts()
	{
		modifyTitleStr = getString("title_mod_addr_conn");
		addTitleStr = getString("title_add_addr_conn");

		addrTypeLbl.setText(getString("lbl_address_type"));
		addrLbl.setText(getString("lbl_address"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void initBTJ()
	{
		super.initBTJ();

		// set the default buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate()
	{
		super.reInitiate();

		// 0 = add, 1 = modify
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

		if (type == ADD)
		{
			setTitle(addTitleStr);

			// set focus to address type field
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					addrTypeComboBox.requestFocusInWindow();
				}
			});
		}
		else
		{
			setTitle(modifyTitleStr);

			// set focus to addr code field
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					addrComboBox.requestFocusInWindow();
				}
			});
		}

		// disable the OK button until both choices are made
		okBtn.setEnabled(false);

		// Cancel stays the default button until checkEnable makes OK the default.
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Set the focus on the address type field.
	 */
	@Override
	public void handleError()
	{
		// set focus to address type field
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				addrTypeComboBox.requestFocusInWindow();
			}
		});
	}

	/**
	 * Get a AddrCon item from the form.
	 */
	@Override
	public Object getData()
	{
		GeAddrSelCon geAddrSelCon = (GeAddrSelCon) data;

		// Combo indices equal table indices here because the no-choice placeholder is removed as
		// soon as a real item is picked, and OK is only enabled after both combos hold real
		// choices.
		geAddrSelCon.addrIdInt = addrOrdTab.getKeyAt(addrComboBox.getSelectedIndex());
		geAddrSelCon.addrTypeIdInt = addrTypeOrdTab.getKeyAt(addrTypeComboBox.getSelectedIndex());

		return geAddrSelCon;
	}

	/**
	 * Set a (master generated) AddrSelCon item in the form.
	 * 
	 * @param data
	 *            Contains the info of the AddrSelCon item to set.
	 */
	@Override
	public void setData(Object data)
	{
		// setAddrOrdTab and setAddrTypeOrdTab must have been called before this, because both
		// tables are read unconditionally.
		super.setData(data);

		GeAddrSelCon geAddrSelCon = (GeAddrSelCon) data;

		// fill type field.
		int sizeTOT = addrTypeOrdTab.size();

		addrTypeComboBox.removeAllItems();

		if (getDialogType() == ADD)
		{
			// Only ADD gets the placeholder, so in ADD every real entry sits one index above its
			// table position until the placeholder is removed.
			addrTypeComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		for (int i = 0; i < sizeTOT; i++)
		{
			String addressType = addrTypeOrdTab.getAt(i);
			addrTypeComboBox.addItem(addressType);
		}

		if (getDialogType() == MODIFY)
		{
			// In MODIFY there is no placeholder, so the table index is used directly. The type is
			// then locked, and only the address can change.
			int addressTypeIdx = addrTypeOrdTab.indexOf(geAddrSelCon.addrTypeIdInt);
			addrTypeComboBox.setSelectedIndex(addressTypeIdx);
			addrTypeComboBox.setEnabled(false);
		}
		else
		{
			addrTypeComboBox.setEnabled(true);
		}

		// fill code field.
		int sizeOT = addrOrdTab.size();

		addrComboBox.removeAllItems();

		if (getDialogType() == ADD)
		{
			addrComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		for (int i = 0; i < sizeOT; i++)
		{
			addrComboBox.addItem(addrOrdTab.getAt(i));
		}

		// Packing happens before selection so the dialog is sized to the new entries.
		pack();

		// set address code
		if (getDialogType() == MODIFY)
		{
			int addressIdx = addrOrdTab.indexOf(geAddrSelCon.addrIdInt);
			addrComboBox.setSelectedIndex(addressIdx);
		}

	}

	/**
	 * Checks if the fields are all filled.
	 */
	private void checkEnable()
	{
		// This only ever enables OK. Disabling happens in setDlgInfo, so a later switch back to
		// the placeholder does not disable it again.
		Object selectedAddressType = addrTypeComboBox.getSelectedItem();
		Object selectedAddress = addrComboBox.getSelectedItem();

		if ((selectedAddressType != null)
				&& !selectedAddressType.equals(GlobalParams.PARAM_NO_CHOICE_MADE)
				&& (selectedAddress != null)
				&& !selectedAddress.equals(GlobalParams.PARAM_NO_CHOICE_MADE))
		{
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);

			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					okBtn.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Set a new address in the combo list.
	 */
	public void setAddr(Integer addrId)
	{
		// Remove all items from the Address list and populate with new values
		addrComboBox.setVisible(false);
		// The list is rebuilt without the placeholder, so combo indices match addrOrdTab from here
		// on.
		addrComboBox.removeAllItems();

		int size = addrOrdTab.size();

		for (int i = 0; i < size; i++)
		{
			addrComboBox.addItem(addrOrdTab.getAt(i));
		}

		// An addrId missing from the table gives index -1, which leaves the combo with no
		// selection.
		addrComboBox.setSelectedIndex(addrOrdTab.indexOf(addrId));
		addrComboBox.setVisible(true);

		// set focus to addr code field
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				addrComboBox.requestFocusInWindow();
			}
		});

		checkEnable();
	}

	/**
	 * Sets the list with addresses.
	 * 
	 * @param addrOrdTab
	 *            The list with addresses.
	 */
	public void setAddrOrdTab(OrderedTable<Integer, String> addrOrdTab)
	{
		this.addrOrdTab = addrOrdTab;
	}

	/**
	 * Sets the list with address type.
	 * 
	 * @param addrTypeOrdTab
	 *            The list with address types.
	 */
	public void setAddrTypeOrdTab(OrderedTable<Integer, String> addrTypeOrdTab)
	{
		this.addrTypeOrdTab = addrTypeOrdTab;
	}

	private class SymAction implements ActionListener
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
			else if (object == addrBtn)
			{
				addrBtn_ActionPerformed();
			}
		}
	} // End of SymAction Class

	private class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if (object == addrTypeComboBox)
			{
				addrTypeChoice_ItemStateChanged();
			}
			else if (object == addrComboBox)
			{
				addrChoice_ItemStateChanged();
			}
		}
	} // End of SymItem Class

	/**
	 * Action performed when OK button clicked.
	 */
	private void okBtn_Action()
	{
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * Action performed when cancel button clicked.
	 */
	private void cancelBtn_Action()
	{
		// Cancel passes null data with the current dialog type.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Action performed when address button clicked.
	 */
	private void addrBtn_ActionPerformed()
	{
		Integer addrId = null;

		if (getDialogType() == MODIFY)
		{
			// Only in MODIFY is the address combo free of the placeholder, so its index maps
			// straight onto the table. In ADD, null is sent instead.
			addrId = addrOrdTab.getKeyAt(addrComboBox.getSelectedIndex());
		}

		// REQUEST_ADDR is passed in the dialog-type slot so the parent can tell an address request
		// from an OK or cancel result.
		parentFrame.dlgCallback(addrId, REQUEST_ADDR, this);
	}

	/**
	 * When an item has been selected in the corresponding choice field
	 */
	private void addrTypeChoice_ItemStateChanged()
	{
		Object selectedItem = addrTypeComboBox.getSelectedItem();

		if ((selectedItem != null) && !selectedItem.equals(GlobalParams.PARAM_NO_CHOICE_MADE))
		{
			try
			{
				// Dropping the placeholder keeps later combo indices aligned with addrTypeOrdTab.
				// Any exception from the removal is ignored, and the enable check still runs.
				addrTypeComboBox.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			}
			catch (Exception ex)
			{
			}
		}

		checkEnable();
	}

	/**
	 * When an item has been selected in the corresponding choice field
	 */
	private void addrChoice_ItemStateChanged()
	{
		Object selectedAddress = addrComboBox.getSelectedItem();

		if ((selectedAddress != null) && !selectedAddress.equals(GlobalParams.PARAM_NO_CHOICE_MADE))
		{
			try
			{
				// Same alignment rule as for the type combo, here against addrOrdTab.
				addrComboBox.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			}
			catch (Exception ex)
			{
			}
		}

		checkEnable();
	}

	@Override
	public void setHandler(JPanel handler)
	{
	}
}
