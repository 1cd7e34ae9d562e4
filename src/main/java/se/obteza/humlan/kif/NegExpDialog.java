/*
 * Swing dialog that shows one not-ordered purchase entry and lets the user edit its note and
 * value, with read-only changed-by and changed-date fields. A caller fills it through setValues.
 * The OK and Cancel buttons share one listener, which reports back to the parent frame's
 * dlgCallback with either a new entry or null. Widgets are laid out in a three-column MigLayout
 * grid.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.services.Validate;

public class NegExpDialog extends BookitJDialog
{
    private static final long    serialVersionUID = 1L;

    private JPanel               buttonPnl;
    private JLabel               noteLbl;
    private BookitJTextField     noteField;
    private JLabel               expLabel;
    private BookitJTextField     expField;
    private JLabel               changedByLbl;
    private BookitJTextField     changedByField;
    private JLabel               changedDateLbl;
    private BookitJTextField     changedDateField;

    private JButton              okBtn;
    private JButton              cancelBtn;

    /**
     * Creates every widget before any layout call, so the add calls below never meet a null field.
     * pack runs last so the dialog's size reflects all the added components.
     */
    public NegExpDialog(JFrame pFrame, boolean pModal)
    {
        super(pFrame, pModal);
        buttonPnl = new JPanel();
        noteLbl = new JLabel();
        noteField = new BookitJTextField();
        expLabel = new JLabel();
        expField = new BookitJTextField();
        changedByLbl = new JLabel();
        changedByField = new BookitJTextField();
        changedDateLbl = new JLabel();
        changedDateField = new BookitJTextField();
        okBtn = new DefaultActionButton();
        cancelBtn = new DefaultActionButton();

        // Skapa objekten
        SymAction lSymAction = new NegExpDialog.SymAction();

        // The grid has three columns: the note spans all of them, the next row holds the three
        // labels, and the row after holds their fields under them.
        setLayout(new MigLayout("fill"));

        add(noteLbl, "wrap, span 3");
        // The note field prefers a width of 300 pixels, and growx with pushx let it widen along
        // with the dialog.
        add(noteField, "w min:300:max, growx, pushx, wrap, span 3");

        add(expLabel);
        add(changedByLbl);
        add(changedDateLbl, "wrap");

        add(expField, "growx, pushx");

        // This field and the changed-date field only display data; okBtn_ActionPerformed never
        // reads them.
        changedByField.setEditable(false);
        add(changedByField, "growx, pushx");

        changedDateField.setEditable(false);
        add(changedDateField, "wrap, growx, pushx");

        // Knappar:
        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(cancelBtn, "align right");
        // The button panel spans all three columns and sits at the right edge.
        add(buttonPnl, "align right, wrap, span 3");

        initBTJ();

        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        pack();
    }

    @Override
    public void initTexts()
    {
        noteLbl.setText(getString("lbl_note"));
        expLabel.setText(getString("lbl_neg_exp"));
        changedByLbl.setText(getString("lbl_changed_by"));
        changedDateLbl.setText(getString("lbl_changed"));

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        setTitle(getString("title_neg_exp"));
    }

    @Override
    public void initBTJ()
    {
        super.initBTJ();
        // Runs after the base class's own setup in super.initBTJ, handing it the dialog's cancel
        // and close buttons.
        this.setCancelBtn(cancelBtn);
        this.setCloseBtn(okBtn);
    }

    /**
     * pEntry must not be null. The changed date is turned into text by Validate.formatDate, and
     * focus goes to the note field so typing starts there.
     */
    public void setValues(AcPurchase.NotOrderedEntry pEntry)
    {
        noteField.setText(pEntry.reason);
        expField.setText(pEntry.value);
        changedByField.setText(pEntry.changedBy);
        changedDateField.setText(Validate.formatDate(pEntry.changedDate));

        noteField.requestFocusInWindow();
    }

    /**
     * Picks the handler by comparing the event source with each button; events from any other
     * source are ignored.
     */
    private class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_ActionPerformed();
            else if (object == cancelBtn)
                cancelBtn_ActionPerformed();
        }
    }

    /**
     * Only value and reason are set on the returned entry, so its changedBy and changedDate stay
     * unset. The entry given to setValues is not changed.
     */
    void okBtn_ActionPerformed()
    {
        // Creates a new object for the return.
        AcPurchase.NotOrderedEntry entry = new AcPurchase.NotOrderedEntry();
        entry.value = expField.getText();
        entry.reason = noteField.getText();
        parentFrame.dlgCallback(entry, 0, this);
    }

    void cancelBtn_ActionPerformed()
    {
        // A null entry tells the parent frame the edit was cancelled.
        parentFrame.dlgCallback(null, 0, this);
    }

    /**
     * Does nothing in this dialog.
     */
    @Override
    public void setHandler(JPanel pPanel)
    {
    }
}
