/*
 * Drives a Swing window where the user picks a message-type step and a unit, then generates
 * records for each chosen step and unit pair on a background thread. The constructor builds the
 * layout, calls initBTJ to create the database helpers, and calls clearAll to load the step list.
 * Choosing a step fills the unit list through fillOrgChoice, and choosing a unit records selOrgId.
 * The generate button starts a worker that calls generateRem for each step, which calls
 * generateRemStep for each unit. Combo indices map onto the ordered tables remMsgTypeOrdTab and
 * ordTab, so both tables must stay aligned with the combo contents.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiRemMsg;
import se.obteza.humlan.database.ge.GeMsgType;
import se.obteza.humlan.database.ge.GeMsgTypeCon;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupMember;
import se.obteza.humlan.database.ge.GeOrgGroupMemberCon;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * The Class GenerateRemFrame.
 * 
 * 
 * Handles the Generate Reminders Dialog.
 */
public class GenerateRemFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /** the Logger */
    private static org.apache.log4j.Logger logger =
        org.apache.log4j.Logger.getLogger(GenerateRemFrame.class);

    /**
     * Maps unit id to the display name shown in orgChoice for the current step; getOrg replaces
     * it, and generateRem and generateRemStep read it by position and key.
     */
    private OrderedTable<Integer, String> ordTab;

    /**
     * Message types in the order they appear in remStepChoice after its leading entries; loaded by
     * clearAll.
     */
    private OrderedTable<Integer, GeMsgTypeCon> remMsgTypeOrdTab;

    /**
     * Org groups of the account, keyed by group id; only filled when a global org group is set.
     */
    private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;

    /**
     * Members of the current org group, used to keep only member units in the unit list and in the
     * all-units run.
     */
    private OrderedTable<Integer, GeOrgGroupMemberCon> geOrgGroupMemberTab;

    private GeOrgMsg geOrgMsg;

    private GeMsgType geMsgType;

    private CiRemMsg ciRemMsg;

    private GeOrgGroup geOrgGroup;

    private GeOrgGroupMember geOrgGroupMember;

    private JPanel filterBPnl = new JPanel();

    private JLabel orgLbl = new JLabel();

    private JComboBox<String> remStepChoice = new JComboBox<>();

    private JComboBox<String> orgChoice = new JComboBox<>();

    private JLabel remStepLbl = new JLabel();

    private JPanel hitsBPnl = new JPanel();

    private BookitJTextArea statusTxtArea = new BookitJTextArea("", 0, 0);

    private WorkingJPanel busyPnl = new WorkingJPanel();

    private JButton closeBtn = new DefaultActionButton();

    private JButton generateBtn = new DefaultActionButton();

    /**
     * Running totals for one generate run: the first count of each step result and the second
     * count. The worker resets them to zero at the start.
     */
    private int totRemCount = 0;

    private int totRemMsgCount = 0;

    /**
     * Id of the unit chosen in orgChoice, looked up from ordTab by display name; null until a unit
     * is picked.
     */
    private Integer selOrgId;

    /**
     * True while orgChoice still holds the no-choice placeholder at index 0; decides whether the
     * placeholder is removed on the first real pick.
     */
    private boolean orgChoiceHaveNoChoiceMade = false;

    /**
     * Same as orgChoiceHaveNoChoiceMade, but for the placeholder in remStepChoice.
     */
    private boolean remStepChoiceHaveNoChoiceMade = false;

    private SymAction lSymAction;

    /**
     * Border titles read by the constructor when it builds the two titled panels; initTexts fills
     * them.
     */
    private String head_filter;

    private String head_status;

    /**
     * Instantiates a new generate rem frame.
     * 
     * @throws SQLException
     *             the sQL exception
     * @throws ConnectionException
     *             the connection exception
     * @throws BTJCreateFrameException
     *             the bTJ create frame exception
     */
    public GenerateRemFrame()
        throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // Creates the database connection and helper objects, which clearAll needs further down
        // when it loads the message types.
        initBTJ();

        setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

        this.filterBPnl.setLayout(new MigLayout("insets 0 5 0 5, fill"));
        this.filterBPnl.setBorder(BorderFactory.createTitledBorder(head_filter));
        add(this.filterBPnl, "growx, pushx, wrap");

        this.filterBPnl.add(this.remStepLbl, "w 100!, split 2");
        this.filterBPnl.add(this.remStepChoice, "w 300!, align left, wrap");
        this.filterBPnl.add(this.orgLbl, "w 100!, split 2");
        this.filterBPnl.add(this.orgChoice, "w 300!, align left, wrap");

        this.hitsBPnl.setLayout(new MigLayout("insets 0 2 0 2, fill"));
        this.hitsBPnl.setBorder(BorderFactory.createTitledBorder(head_status));
        JScrollPane statusScrollPane = new JScrollPane(this.statusTxtArea);
        this.hitsBPnl.add(statusScrollPane, "grow, push");
        // The fixed row and column counts give the area its preferred size before pack runs.
        this.statusTxtArea.setRows(24);
        this.statusTxtArea.setColumns(85);
        this.statusTxtArea.setEditable(false);
        this.statusTxtArea.setFont(BookitJFrame.boldFontS);
        this.statusTxtArea.setBackground(UIManager.getDefaults()
                                                  .getColor("TextField.inactiveBackground"));
        
        add(this.hitsBPnl, "grow, push, wrap");

        JPanel buttonPanel =
            new JPanel(new MigLayout("insets 0 5 5 2, nogrid, fill"));

        buttonPanel.add(this.busyPnl, "growx, pushx");
        buttonPanel.add(this.generateBtn, "align right");
        buttonPanel.add(this.closeBtn, "align right");

        add(buttonPanel, "growx, pushx, align right, span 1");

        // One listener serves both combos and dispatches on the event source, so a new combo needs
        // its own branch in SymItem.
        SymItem lSymItem = new SymItem();
        this.orgChoice.addItemListener(lSymItem);
        this.remStepChoice.addItemListener(lSymItem);

        this.lSymAction = new SymAction();

        this.generateBtn.addActionListener(this.lSymAction);
        this.closeBtn.addActionListener(this.lSymAction);
        
        // Make Close and cancel work
        setCloseBtn(this.closeBtn);
        setCancelBtn(this.closeBtn);

        // Loads the steps and sets both combos to their initial placeholder state before pack
        // sizes the window around them.
        clearAll();

        pack();

        // Focus is requested later on the event thread, so it runs after the window has been laid
        // out.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                requestFocusInWindow(remStepChoice);
            }
        });
    }

    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#initTexts()
     */
    @Override
    public void initTexts() {
        this.orgLbl.setText(getString("lbl_loan_unit"));
        this.remStepLbl.setText(getString("lbl_rem_step"));
        this.generateBtn.setText(getString("btn_generate"));
        this.closeBtn.setText(getString("btn_close"));

        this.head_filter = getString("head_filter");
        this.head_status = getString("head_status");
    }

    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException,
        BTJCreateFrameException
    {
        super.initBTJ();
        // Each helper below shares this one connection, so they must be created after it.
        this.dbConn = new DBConn(this);
        this.geOrgMsg = new GeOrgMsg(this.dbConn);
        this.geMsgType = new GeMsgType(this.dbConn);
        this.ciRemMsg = new CiRemMsg(this.dbConn);
        this.geOrgGroup = new GeOrgGroup(this.dbConn);
        this.geOrgGroupMember = new GeOrgGroupMember(this.dbConn);

        // Close is the default button until a selection enables generation.
        setDefaultBtn(this.closeBtn);
    }

    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#canClose()
     */
    @Override
    public boolean canClose() {
        return true;
    }
    
    /**
     * Appends one line to the status area. It can be called from the worker thread: off the event
     * thread it reposts itself with invokeLater and returns, so every Swing update happens on the
     * event thread.
     */
    private void setStatus(String text) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final String line = text;
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setStatus(line);
                }
            });
            return;
        }
        String tempStr = this.statusTxtArea.getText();
        int length = tempStr.length();
        // A newline is added only when the area already has text, so the first line does not start
        // with a blank line; passing an empty string therefore writes a blank separator line.
        if (length > 0) {
            this.statusTxtArea.setText(this.statusTxtArea.getText() + '\n' + text);
        } else {
            this.statusTxtArea.setText(text);
        }
        // Moving the caret to the end keeps the latest line scrolled into view.
        this.statusTxtArea.setCaretPosition(this.statusTxtArea.getText().length());
    }

    /**
     * Reloads ordTab with the units that have messages for the given step; null is passed when all
     * steps are selected. The unit restriction flag is handed through so that a restricted user
     * gets a narrower list.
     */
    private void getOrg(Integer remStepId) throws SQLException {
        this.ordTab =
            this.geOrgMsg.getAllLoanOrgForMsg(remStepId, isRestricted("mod_unit"));
    }

    /**
     * Resets the window. After this, remStepChoice holds the placeholder at index 0, "all" at
     * index 1 and one entry per message type from index 2 on, and orgChoice is disabled with only
     * its placeholder.
     */
    private void clearAll() {
        try {
            this.remMsgTypeOrdTab = this.geMsgType.getAll();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        
        this.remStepChoice.removeAllItems();
        this.remStepChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        this.remStepChoiceHaveNoChoiceMade = true;
        this.remStepChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
        
        int size = this.remMsgTypeOrdTab.size();
        for (int i = 0; i < size; i++) {
            this.remStepChoice.addItem(this.remMsgTypeOrdTab.getAt(i).getName());
        }
        
        this.orgChoice.removeAllItems();
        this.orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        this.orgChoiceHaveNoChoiceMade = true;
        this.orgChoice.setEnabled(false);
        
        this.generateBtn.setEnabled(false);
        this.statusTxtArea.setText("");
    }

    /**
     * Rebuilds orgChoice for a step. With no global org group, the list is the placeholder, an
     * "all" entry for unrestricted users, and then every unit in ordTab. With a group set, the
     * list is the group's all-units label followed by the units in ordTab that are group members.
     */
    private void fillOrgChoice(Integer remStepId) throws SQLException {
        
        this.orgChoice.removeAllItems();
        
        getOrg(remStepId);
        
        Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
        
        // No org group: unrestricted users get index 0 = placeholder and 1 = all, while restricted
        // users go straight from the placeholder to units. generateBtn_ActionPerformed relies on
        // this layout when it reads index 0.
        if (GeOrgGroupId == null) {
            
            this.orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            this.orgChoiceHaveNoChoiceMade = true;
            if (!isRestricted("mod_unit")) {
                this.orgChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);
            }
            int size = this.ordTab.size();
            for (int i = 0; i < size; i++) {
                this.orgChoice.addItem(this.ordTab.getAt(i));
            }
        } else {
            // Get the org groups of the account
            this.geOrgGroupTab =
                this.geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());

            // No placeholder in group mode, so the group label sits at index 0 and generation can
            // start at once.
            this.orgChoiceHaveNoChoiceMade = false;

            // All Unit Groups
            this.orgChoice.addItem(getString("lbl_all_unitgroup") +
                this.geOrgGroupTab.get(GeOrgGroupId).getGrpName());
            // Get all members of group
            this.geOrgGroupMemberTab =
                this.geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);
            
            // Add each org if member of group
            int size = this.ordTab.size();
            // Keeps ordTab order. A unit is added at most once because the scan stops at the first
            // member whose unit id matches; units of other groups are skipped.
            for (int i = 0; i < size; i++) {
                Integer orgId = this.ordTab.getKeyAt(i);
                Iterator<GeOrgGroupMemberCon> it =
                    this.geOrgGroupMemberTab.getValues();

                while (it.hasNext()) {
                    GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
                    if (geOrgGroupMemberCon.getGeOrgIDUnit().equals(orgId)) {
                        this.orgChoice.addItem(this.ordTab.getAt(i));
                        break;
                    }
                }
            }

            this.generateBtn.setEnabled(true);
            setDefaultBtn(this.generateBtn);
        }
        // Preselects the user's branch by its display name in ordTab; when the branch is not in
        // ordTab, the lookup does not match any entry.
        if (GlobalParams.DEF_UNIT_SELECTED) {
            this.orgChoice.setSelectedItem(this.ordTab.get(GlobalInfo.getBranchId()));
        }
    }

    /**
     * Handles only SELECTED events, so the DESELECTED event that Swing fires for the previous item
     * is ignored.
     */
    private class SymItem implements ItemListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (object == GenerateRemFrame.this.orgChoice) {
                    orgChoice_ItemStateChanged();
                } else if (object == GenerateRemFrame.this.remStepChoice) {
                    remStepChoice_ItemStateChanged();
                }
            }
        }
    }

    /**
     * Ignores the placeholder. On a real pick it makes sure ordTab is loaded for the current step,
     * drops the placeholder on the first pick, stores selOrgId, and enables generation.
     */
    void orgChoice_ItemStateChanged() {
        
        if (!this.orgChoice.getSelectedItem()
                           .equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            setWaitCursor();
            try {
                // ordTab may be empty or unset if no step has filled it yet; step index 0 means
                // all steps, otherwise the type sits at index minus one.
                if ((this.ordTab == null) || (this.ordTab.size() == 0)) {
                    if (this.remStepChoice.getSelectedIndex() == 0) {
                        getOrg(null);
                    } else {
                        getOrg(this.remMsgTypeOrdTab.getAt(this.remStepChoice.getSelectedIndex() -
                            1)
                                                    .getSystemMessageTypeId());
                    }
                }
                // Removing the placeholder shifts every entry down by one, so index minus one
                // keeps the same entry selected; for example, picking "all" at index 1 leaves it
                // selected at index 0. The flag is cleared before reselecting, so the event fired
                // by setSelectedIndex does not repeat the removal.
                if (this.orgChoiceHaveNoChoiceMade) {
                    int index = this.orgChoice.getSelectedIndex() - 1;
                    this.orgChoice.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                    this.orgChoiceHaveNoChoiceMade = false;
                    this.orgChoice.setSelectedIndex(index);
                }
                // Looks the id up by display name, so a label that is not a unit name in ordTab,
                // such as an all entry, does not give a unit id.
                this.selOrgId =
                    this.ordTab.getKey((String) this.orgChoice.getSelectedItem());
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
            setDefaultCursor();
            // Runs even when the lookup above failed and a dialog was shown.
            this.generateBtn.setEnabled(true);
            setDefaultBtn(this.generateBtn);
        }
    }

    /**
     * Ignores the placeholder, drops it on the first real pick in the same way as the unit combo,
     * then rebuilds the unit list for the step. It keeps generation disabled until a unit is
     * chosen, except in group mode where fillOrgChoice enables it.
     */
    void remStepChoice_ItemStateChanged() {

        if (!this.remStepChoice.getSelectedItem()
                               .equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            setWaitCursor();
            
            if (this.remStepChoiceHaveNoChoiceMade) {
                int index = this.remStepChoice.getSelectedIndex() - 1;
                this.remStepChoice.removeItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                this.remStepChoiceHaveNoChoiceMade = false;
                this.remStepChoice.setSelectedIndex(index);
            }            
            try {
                this.generateBtn.setEnabled(false);
                setDefaultBtn(this.closeBtn);
                // After the placeholder is gone, index 0 is "all steps" and index i is message
                // type i minus one.
                if (this.remStepChoice.getSelectedIndex() == 0) {
                    fillOrgChoice(null);
                } else {
                    fillOrgChoice(this.remMsgTypeOrdTab.getAt(this.remStepChoice.getSelectedIndex() -
                        1)
                                                       .getSystemMessageTypeId());
                }
                this.orgChoice.setEnabled(true);
                setDefaultCursor();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
        
    }

    /**
     * Shared by both buttons; dispatches on the event source.
     */
    private class SymAction implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == GenerateRemFrame.this.generateBtn) {
                generateBtn_ActionPerformed();
            } else if (object == GenerateRemFrame.this.closeBtn) {
                closeBtn_ActionPerformed();
            }
        }
    }

    /**
     * Asks for confirmation when index 0 of an unrestricted list is chosen, because that entry
     * runs generation for every unit. It then locks the controls and runs the work on a new thread
     * so the window keeps repainting and receiving status lines.
     */
    void generateBtn_ActionPerformed() {
        
        if (GlobalInfo.getOrgGrpId() == null) {
            if ((this.orgChoice.getSelectedIndex() == 0) &&
                !isRestricted("mod_unit")) {
                int answer =
                    displayQuestionDlg(getString("txt_generate_for_all_org"),
                        0);
                // An answer of 1 from the question dialog cancels the run before any controls are
                // changed.
                if (answer == 1) {
                    return;
                }
            }
        } else {
            if ((this.orgChoice.getSelectedIndex() == 0) &&
                !isRestricted("mod_unit")) {
                int answer =
                    displayQuestionDlg(getString("txt_generate_for_all_org"),
                        0);
                if (answer == 1) {
                    return;
                }
            }
        }
        setWaitCursor();
        GenerateRemFrame.this.busyPnl.setText("");
        GenerateRemFrame.this.busyPnl.start();
        removeDefaultBtn();
        GenerateRemFrame.this.generateBtn.setEnabled(false);
        GenerateRemFrame.this.closeBtn.setEnabled(false);

        // Locking both combos keeps the selections the worker reads from changing during the run.
        enableChoices(false);

        Runnable doConstruct = new Runnable() {

            public void run() {

                GenerateRemFrame.this.totRemCount = 0;
                GenerateRemFrame.this.totRemMsgCount = 0;

                boolean allRemSteps = false;
                boolean allOrgs = false;

                // Positions in remMsgTypeOrdTab to process, for example 0,1,2 for three types when
                // "all" is chosen, or a single entry 1 when the combo's index 2 is selected.
                int[] msgTypeIndexes;
                
                if (GenerateRemFrame.this.remStepChoice.getSelectedIndex() == 0) {
                    allRemSteps = true;
                    msgTypeIndexes =
                        new int[GenerateRemFrame.this.remMsgTypeOrdTab.size()];
                    for (int i = 0; i < msgTypeIndexes.length; i++) {
                        msgTypeIndexes[i] = i;
                    }
                } else {
                    msgTypeIndexes = new int[1];
                    msgTypeIndexes[0] =
                        GenerateRemFrame.this.remStepChoice.getSelectedIndex() -
                            1;
                }

                // Index 0 counts as all units only where it is an all entry: the group label in
                // group mode, or "all" for unrestricted users. For a restricted user without a
                // group, index 0 is a real unit.
                if ((GenerateRemFrame.this.orgChoice.getSelectedIndex() == 0) &&
                    ((GlobalInfo.getOrgGrpId() != null) || !isRestricted("mod_unit"))) {
                    allOrgs = true;
                }

                try {
                    for (int msgTypeIndex : msgTypeIndexes) {
                        generateRem(allRemSteps, msgTypeIndex, allOrgs);
                    }
                } catch (final SQLException e) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            displayExceptionDlg(e);
                        }
                    });
                    // Restores the controls even on failure, so the window does not stay locked.
                    SwingUtilities.invokeLater(GenerateRemFrame.this.doFinished);
                    return;
                }

                // The empty call writes a blank line that separates the per-step summaries from
                // the grand total.
                setStatus("");
                setStatus(getString("txt_tot_records_generated",
                    Integer.toString(GenerateRemFrame.this.totRemCount),
                    Integer.toString(GenerateRemFrame.this.totRemMsgCount)));

                setStatus("------------------------------------------------------------------------------------------------------------------------");

                SwingUtilities.invokeLater(GenerateRemFrame.this.doFinished);
            }
        };

        Thread t = new Thread(doConstruct);
        t.start();
    }

    /**
     * Runs on the event thread at the end of every run. It unlocks the combos and the close
     * button, but leaves generate disabled until a new selection enables it again.
     */
    final Runnable doFinished = new Runnable() {

        @Override
        public void run() {
            setDefaultCursor();
            GenerateRemFrame.this.busyPnl.stop();
            enableChoices(true);
            GenerateRemFrame.this.closeBtn.setEnabled(true);
            setDefaultBtn(GenerateRemFrame.this.closeBtn);
        }
    };

    private void enableChoices(boolean enable) {

        this.remStepChoice.setEnabled(enable);
        this.orgChoice.setEnabled(enable);
    }

    /**
     * Runs one message type over the chosen units and adds its two counts to the run totals. The
     * units are every ordTab position, only the group members in group mode, or the single
     * selOrgId position.
     */
    private void generateRem(boolean allRemSteps, int msgTypeIndex,
        boolean allOrgs) throws SQLException
    {

        int[] orgIndexes;
        int[] count;
        int msgTypeRemCount = 0;
        int msgTypeRemMsgCount = 0;
        orgIndexes = null;

        if (allOrgs) {
            Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
            
            if (GeOrgGroupId == null) {
                orgIndexes = new int[this.ordTab.size()];
                for (int i = 0; i < orgIndexes.length; i++) {
                    orgIndexes[i] = i;
                }
            } else {
                // Get all members of group
                this.geOrgGroupMemberTab =
                    this.geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);

                // Add each org if member of group
                orgIndexes = new int[this.ordTab.size()];
                for (int i = 0; i < orgIndexes.length; i++) {
                    // Non-member positions stay -1 and are skipped below, so the array length
                    // always equals ordTab size.
                    orgIndexes[i] = -1;
                    Integer orgId = this.ordTab.getKeyAt(i);
                    Iterator<GeOrgGroupMemberCon> it =
                        this.geOrgGroupMemberTab.getValues();

                    while (it.hasNext()) {
                        GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
                        if (geOrgGroupMemberCon.getGeOrgIDUnit()
                                               .equals(orgId)) {
                            orgIndexes[i] = i;
                            break;
                        }
                    }
                }
            }
        } else if ((this.selOrgId != null) && selectedOrgExists(this.selOrgId)) {
            orgIndexes = new int[1];
            orgIndexes[0] = this.ordTab.indexOf(this.selOrgId);
        }
        if (orgIndexes != null) {
            for (int orgIndex : orgIndexes) {
                if (orgIndex != -1) {
                    count = generateRemStep(orgIndex, msgTypeIndex);
                    // Sums the counts of each unit; for example, results {3,5} and {2,1} give 5
                    // and 6 for this message type.
                    msgTypeRemCount += count[0];
                    msgTypeRemMsgCount += count[1];  
                }
            }
            
            // The summary is printed whenever the array has entries, even if every position was
            // -1, which then reports zero counts.
            if (orgIndexes.length > 0) {
                String msgTypeName =
                    this.remMsgTypeOrdTab.getAt(msgTypeIndex).getName();
                setStatus(getString("txt_rem_msg_type_records_generated",
                    msgTypeName, Integer.toString(msgTypeRemCount),
                    Integer.toString(msgTypeRemMsgCount)));
                setStatus("--------------------");
                this.totRemCount += msgTypeRemCount;
                this.totRemMsgCount += msgTypeRemMsgCount;
            }
        }
    }

    /**
     * The int is autoboxed to Integer for the key lookup in ordTab.
     */
    private boolean selectedOrgExists(int orgId) {
        
        return (this.ordTab.containsKey(orgId));
    }

    /**
     * Generates one step for one unit and returns the two counts. On a SQLException it logs the
     * error, writes the message between blank lines, and returns {0,0}, so the loop in generateRem
     * continues with the next unit.
     */
    private int[] generateRemStep(int orgIndex, int msgTypeIndex) {
        String orgName = this.ordTab.getAt(orgIndex);
        String msgTypeName = this.remMsgTypeOrdTab.getAt(msgTypeIndex).getName();
        setStatus(getString("txt_generating_rem_step", msgTypeName, orgName));
        int[] count = { 0, 0 };
        try {
            Integer orgId = this.ordTab.getKeyAt(orgIndex);
            Integer msgTypeId =
                this.remMsgTypeOrdTab.getAt(msgTypeIndex)
                                     .getSystemMessageTypeId();
            // The first element is reported as records and the second as messages; generateRem
            // sums them by the same positions.
            count = this.ciRemMsg.generateRemStep(orgId, msgTypeId);
            setStatus(getString("txt_records_generated",
                Integer.toString(count[0]), Integer.toString(count[1])));
            setStatus("");
        } catch (SQLException e) {
            logger.error(e, e);
            setStatus("");
            setStatus(e.getMessage());
            setStatus("");
        }
        return count;
    }

    /**
     * Shows the wait cursor while close runs.
     */
    void closeBtn_ActionPerformed() {
        setWaitCursor();
        close();
        setDefaultCursor();
    }

}
