package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.LangTable;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The Language frame changes the language used by humlan. The current
 * language is selected in the list and if the user chooses another one
 * this will be the new current language.
 */
public class ChangeLangFrame extends BookitJFrame {
	private static final long serialVersionUID = 5460789848593297318L;

	private LangTable langTable;
    private Locale currLocale;

    private OrderedTable<String, String> ordTab;

    private TitledBorder currLangTitledBorder = BookitBorderFactory.createTitledBorder();
    private JPanel currLangBorderPanel = new JPanel();
    private DefaultListModel<LangItem> currLangListModel = new DefaultListModel<LangItem>();
    // Selection model that never clears the selection, so one language is always selected.
    private DefaultListSelectionModel currLangListSelectionModel = new DefaultListSelectionModel() {
    	private static final long serialVersionUID = -1129349528300289454L;

        public void removeSelectionInterval(int index0, int index1) {}
    };
    private JList<LangItem> currLangList = new JList<LangItem>(currLangListModel);
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton applyBtn = new DefaultActionButton();

    /**
     * Creates and adds the frame's objects.
     *
     * @exception SQLException if a serious database error exists.
     * @exception ConnectionException if there's no connection to the database.
     * @exception BTJCreateFrameException if there's a problem with number
     *            of open frames.
     */
    public ChangeLangFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        //**** Init Block ****

        // initiaties the frame
        initBTJ();

        //**** GUI Block ****

        setLayout(new MigLayout("fill"));

        currLangBorderPanel.setBorder(currLangTitledBorder);
        currLangBorderPanel.setLayout(new MigLayout("fill"));

        add(currLangBorderPanel, "pushy, grow, wrap");

        currLangList.setSelectionModel(currLangListSelectionModel);
        currLangBorderPanel.add(new JScrollPane(currLangList), "w 350, h 180, grow, pushy");
        // Selection mode is set after the custom model is installed so it applies to that model.
        currLangList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(applyBtn);

        add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        applyBtn.addActionListener(lSymAction);

        pack();
    }

    /**
     * Adds texts to this frame's objects.
     */
    public void initTexts() {
        currLangTitledBorder.setTitle(getString("head_curr_languages"));

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        applyBtn.setText(getString("btn_apply"));
    }

    /**
     * Init connection and other Humlan objects.
     *
     * @exception SQLException if a serious database error exists.
     * @exception ConnectionException if there's no connection to the database.
     * @exception BTJCreateFrameException if there's a problem with number
     *            of open frames.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        dbConn = new DBConn(this);
        langTable = new LangTable(dbConn);

        // The list is filled during initBTJ, before the GUI block builds and adds the panel.
        updateLangList();

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Returns true if this frame can be closed.
     *
     * @return true if this frame can be closed, otherwise false.
     */
    public boolean canClose() {
        return true;
    }

    /**
     * Fills the language list with values and selects the current/default
     * language.
     */
    private void updateLangList() {
        // row and i always match; selectedRow stays 0 when no entry equals the default locale.
        int row = 0;
        currLocale = Locale.getDefault();
        int selectedRow = 0;

        try {
            ordTab = langTable.getAll(1);
            currLangListModel.clear();

            int size = ordTab.size();

            for (int i = 0; i < size; i++) {
                String tempLocaleStr = ordTab.getKeyAt(i);
                // Each key is split into language and country through Validate before comparing
                // with the default locale.
                Locale tempLocale = new Locale(Validate.getLanguage(tempLocaleStr), Validate.getCountry(tempLocaleStr));

                if (currLocale.equals(tempLocale)) {
                    selectedRow = row;
                }

                LangItem langItem = new LangItem(ordTab.getAt(i), tempLocale);

                currLangListModel.addElement(langItem);
                row++;
            }

            // Selects the current language, or the first row when none matched.
            currLangListSelectionModel.setSelectionInterval(selectedRow, selectedRow);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /*
     * This class will handle all action events.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == okBtn) {
                okBtnPressed();
            } else if (object == cancelBtn) {
                cancelBtnPressed();
            } else if (object == applyBtn) {
                applyBtn_Action();
            }
        }
    }

    /**
     * Checks the settings and if changes has updated them calls reInitiate
     * for all open frames.
     */
    public void okBtnPressed() {
        setWaitCursor();

        Locale currentLocale = Locale.getDefault();

        LangItem selected = currLangList.getSelectedValue();
        // Throws if the list is empty, since there is then no selected item.
        String country = selected.locale.getCountry();
        String lang = selected.locale.getLanguage();

        // reInitiate runs only when language or country actually changed.
        if (!country.equals(currentLocale.getCountry()) || !lang.equals(currentLocale.getLanguage())) {
            Locale.setDefault(new Locale(lang, country));
            getMainFrame().reInitiate();
        }

        setDefaultCursor();
        close();
    }

    /**
     * Closes this frame.
     */
    public void cancelBtnPressed() {
        if (canClose()) {
            close();
        }
    }

    /**
     * Switches to the selected language and reinitiates all open frames.
     */
    void applyBtn_Action() {
        setWaitCursor();

        LangItem selected = currLangList.getSelectedValue();

        // Swaps the default language with the selected one.
        Locale.setDefault(selected.locale);
        getMainFrame().reInitiate();
        // Reloads the list so the selection follows the new default locale.
        updateLangList();
        setDefaultCursor();
    }

    /**
     * List entry that shows the stored display name and carries the parsed locale.
     */
    private static class LangItem {
        Locale locale;

        private String displayName;

        public LangItem(String displayName, Locale locale) {
            this.displayName = displayName;
            this.locale = locale;
        }

        @Override
        public String toString() {
            return displayName;
        }
    }
}
