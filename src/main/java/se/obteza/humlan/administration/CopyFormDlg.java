/*
 * Collects an organisation, chosen from a supplied id-to-name table, and a free-text name. It
 * returns them to the parent as a one-entry OrderedTable that maps the organisation id to the
 * name. The constructor stores the frame and the table, then createDialog places, lays out and
 * wires the dialog. The initBTJ call inside createDialog fills the organisation list, preselects
 * the account's organisation and queues focus to the name field. Both OK and Cancel report through
 * parentFrame.dlgCallback with type 0; Cancel sends null data.
 */
package se.obteza.humlan.administration;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CopyFormDlg
    extends BookitJDialog {
    /**
     * Fixes warning
     */
    private static final long serialVersionUID = -4130828781620329533L;
    /**
     * References
     */
    private OrderedTable<Integer, String> orgOrdTab;
    /**
     * Only createDialog reads this, to position the dialog from the frame's maximum size.
     */
    private JFrame frame = null;
    /**
     * GUI Components
     */
    private JLabel nameLbl = new JLabel();
    private JTextField nameTxtFld = new JTextField();
    private JLabel orgLbl = new JLabel();
    private JComboBox<String> orgChoice = new JComboBox<String>();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public CopyFormDlg(JFrame f,
                       boolean modal,
                       String title,
                       OrderedTable<Integer, String> orgOrdTab) {

        super(f, modal);
        // Both fields must be set before createDialog runs. It reads frame for placement, and the
        // initBTJ call inside it reads orgOrdTab to fill the list.
        this.frame = f;
        this.orgOrdTab = orgOrdTab;
        setLayout(new MigLayout("fill"));
        createDialog(this, title);
    }

    private void createDialog(BookitJDialog dialog, String title) {
        setTitle(title);

        // Locate this dialog in the middle of the frame's maximum size.
        Dimension frameDim = frame.getMaximumSize();
        Dimension thisDim = getSize();
        Point thisLoc = new Point();
        // The position is half the frame's maximum size minus half this dialog's size, measured
        // before components are added and packed. For example, a 1000x800 maximum and a 200x100
        // dialog give (400, 350).
        thisLoc.x = (frameDim.width / 2) - (thisDim.width / 2);
        thisLoc.y = (frameDim.height / 2) - (thisDim.height / 2);
        setLocation(thisLoc);

        dialog.add(orgLbl);
        dialog.add(orgChoice, "growx, pushx, wrap");
        dialog.add(nameLbl);
        // The name field prefers a width of 250 and grows with the dialog.
        dialog.add(nameTxtFld, "w 250, growx, pushx, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        dialog.add(buttonPanel, "span 2, align right");

        // We call this when everything has been set up
        initBTJ();

        // Event handlers
        cancelBtn.addActionListener(new SymAction());
        // Each button gets its own SymAction instance, and both dispatch on the event source.
        okBtn.addActionListener(new SymAction());

        pack();
    }

    /**
     * Should be called when everything has been set up.
     * Focuses the name field, fills the organisation choice
     * and sets the default button.
     */
    public void initBTJ() {
        super.initBTJ();
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	// Deferred with invokeLater, so focus lands on the name field after the
                	// current event work.
                	nameTxtFld.requestFocusInWindow();
                }
            });
        fillOrgChoice();
        setDefaultBtn(okBtn);
    }

    public void initTexts() {
        orgLbl.setText(getString("lbl_acct_org"));
        nameLbl.setText(getString("lbl_name"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Repacks after the base class has handled the data and type.
        pack();
    }

    private void fillOrgChoice() {
        // Appends each name in table order, so combo index i matches table key index i, which
        // okBtn_ActionPerformed relies on. It then selects the name stored under the account
        // organisation id from GlobalInfo.
        int size = orgOrdTab.size();
        for (int i = 0; i < size; i++) {
            orgChoice.addItem(orgOrdTab.getAt(i));
        }
        Integer orgID = GlobalInfo.getAcctOrgId();
        orgChoice.setSelectedItem(orgOrdTab.get(orgID));
    }

    //--------------------------------------------------------------------------
    void okBtn_ActionPerformed() {
        // The result is a single-entry table that maps the chosen organisation's id to the typed
        // name. The text is passed as entered, and nothing here checks it for emptiness.
        OrderedTable<Integer, String> retValue = new OrderedTable<Integer, String>();
        retValue.put(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()),
                           nameTxtFld.getText());
        parentFrame.dlgCallback(retValue,
                                0,
                                this);
    }
    //--------------------------------------------------------------------------
    void cancelBtn_ActionPerformed() {
        // Cancel sends the same type 0 as OK, with null in place of the table.
        parentFrame.dlgCallback(null,
                                0,
                                this);
    }
    //--------------------------------------------------------------------------
    private class SymAction
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            if (o == okBtn) {
                okBtn_ActionPerformed();
            } else if (o == cancelBtn) {
                cancelBtn_ActionPerformed();
            }
        }
    }
    //--------------------------------------------------------------------------
	public void setHandler(JPanel handler) {}
	//--------------------------------------------------------------------------
}
