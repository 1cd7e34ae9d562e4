/*
 * Runs a Swing window for translating text keys: the left language's text, help text and
 * description are shown read-only beside editable copies for the right language. The key list
 * comes from one of three queries chosen in showChoice (keys without a translation, keys by
 * prefix, or keys found by their left-language text), and prev/next buttons, Ctrl+arrow keys,
 * typed characters and combo changes move through it. Before a move, itemChanged writes a pending
 * right-side edit through LaTxt; the writes are committed only in saveBtn_Action, and canClose
 * asks whether to save or roll them back. Document and focus listeners track edits through
 * lockedbool and dbChangedbool, and the codeUpdate flags keep text loaded by setAreas from
 * counting as an edit.
 */
package se.obteza.humlan.langindep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.la.LaKey;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

/**
 * The Translation Frame
 */
public class TransFrame  extends BookitJFrame  {
private static final long serialVersionUID = -6687780076625212622L;
	private static Logger logger = Logger.getLogger(TransFrame.class);
    private LaKey keyTable;
    private LaTxt txtTable;
    private Vector<String> langVec;
    /**
     * dbChangedbool is true while LaTxt writes are uncommitted, lockedbool while the right-side
     * fields hold an edit not yet written by itemChanged, and newtxtbool while the current key has
     * no row for the right language.
     */
    private boolean dbChangedbool,
            lockedbool,
            newtxtbool;
    /**
     * Holds the last character typed in keyChoice; keyChoice_KeyPress stores it but does not read
     * it back.
     */
    private char oldchar;
    /**
     * itemNbr is the key index being moved to, showint the showChoice index (NOTTRANS, KEY or
     * TEXT), and rightLangIndex the langVec index the right-side texts were loaded for.
     */
    private int     itemNbr,
            showint,
            rightLangIndex;
    /**
     * Key whose texts are shown; handlers reselect it in keyChoice when itemChanged refuses to
     * leave it.
     */
    private String  currItem;
    /**
     * Character code 10, a line feed in Java's char set; itemChanged refuses to write a text that
     * contains it.
     */
    private char ychar = 10;
    /**
     * Must match the order of the three entries initTexts adds to showChoice, since showint is the
     * selected index.
     */
    private final static int NOTTRANS = 0,
            KEY = 1,
            TEXT = 2;
    /**
     * Each flag is set just before setAreas replaces a right-side text, so the matching document
     * handler swallows the event from that load and clears the flag instead of marking an edit.
     */
    private boolean codeUpdateEnTxtAreabool = false,
                    codeUpdateEnhTxtAreabool = false,
                    codeUpdateDescTxtAreabool = false;

    /**
     * Upper panel: search mode, search text, key list and navigation buttons.
     */
    private TitledBorder txtKeyTitledBorder = BookitBorderFactory.createTitledBorder();
    private JPanel  txtKeyPanel = new JPanel();
    private JLabel  showLbl = new JLabel(),
                    beginLbl = new JLabel(),
                    keyLbl = new JLabel();
    private JComboBox<String> showChoice = new JComboBox<>();
    private JTextField showTxtFld = new JTextField();
    private JComboBox<String> keyChoice = new JComboBox<>();
        private JButton searchBtn = new DefaultActionButton(),
        prevBtn = new DefaultActionButton(),
        nextBtn = new DefaultActionButton();

    /**
     * Lower panel: a row per text kind, left-language area in the first column and right-language
     * area in the second.
     */
    private TitledBorder txtTitledBorder = BookitBorderFactory.createTitledBorder();
    private JPanel txtPanel = new JPanel();
    private JLabel  langLbl = new JLabel(),
                    txtLbl = new JLabel(),
                    htxtLbl = new JLabel(),
                    descLbl = new JLabel();
    private JComboBox<String> leftLangChoice = new JComboBox<>(),
                      rightLangChoice = new JComboBox<>();
    /**
     * The se areas show the left language and are read-only; the en areas show the right language
     * and are the ones listened to for edits.
     */
    private JTextArea seTxtArea = new JTextArea(),
                        enTxtArea = new JTextArea(),
                        sehTxtArea = new JTextArea(),
                        enhTxtArea = new JTextArea(),
                        sedescTxtArea= new JTextArea(),
                        endescTxtArea = new JTextArea();
    private JButton okBtn = new DefaultActionButton(),
                    cancelBtn = new DefaultActionButton(),
                    saveBtn = new DefaultActionButton();

    /**
     * Builds both panels, loads the languages and first key list through initBTJ, and only then
     * attaches the listeners, so filling the combos during setup runs no handlers.
     */
    public TransFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        setLayout(new MigLayout("fill"));

        txtKeyPanel.setBorder(txtKeyTitledBorder);
        txtKeyPanel.setLayout(new MigLayout("fill"));
        txtKeyPanel.add(showLbl);
        txtKeyPanel.add(beginLbl, "span 2, wrap");
        txtKeyPanel.add(showChoice, "sg textCombo");
        // Stays read-only until showChoice picks a searching mode.
        showTxtFld.setEditable(false);
        txtKeyPanel.add(showTxtFld, "span 2, growx, wrap");
        txtKeyPanel.add(keyLbl,"wrap");
        txtKeyPanel.add(keyChoice, "sg textCombo");
        txtKeyPanel.add(searchBtn, "align left");

        JPanel navButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
        navButtonPanel.add(prevBtn);
        navButtonPanel.add(nextBtn);

        // Icons are loaded from the classpath image folder.
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        txtKeyPanel.add(navButtonPanel, "align right");
        add(txtKeyPanel, "growx, wrap");

        txtPanel.setBorder(txtTitledBorder);
        txtPanel.setLayout(new MigLayout("fill"));
        txtPanel.add(langLbl, "aligny top");
        txtPanel.add(leftLangChoice);
        txtPanel.add(rightLangChoice, "wrap");

        txtPanel.add(txtLbl, "aligny top");
        seTxtArea.setEditable(false);
        addTextArea(txtPanel, seTxtArea, false);
        addTextArea(txtPanel, enTxtArea, true);

        txtPanel.add(htxtLbl, "aligny top");
        sehTxtArea.setEditable(false);
        addTextArea(txtPanel, sehTxtArea, false);
        addTextArea(txtPanel, enhTxtArea, true);

        txtPanel.add(descLbl, "aligny top");
        sedescTxtArea.setEditable(false);
        addTextArea(txtPanel, sedescTxtArea, false);
        addTextArea(txtPanel, endescTxtArea, false);

        add(txtPanel, "grow, pushy, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel,"align right");

        // initBTJOnce must come first so the save, cancel and close buttons are registered with
        // the frame before initBTJ adjusts them.
        initBTJOnce();
        initBTJ();

        SymKey aSymKey = new SymKey();
        keyChoice.addKeyListener(aSymKey);
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);
        prevBtn.addActionListener(lSymAction);
        nextBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        showChoice.addItemListener(lSymItem);
        leftLangChoice.addItemListener(lSymItem);
        rightLangChoice.addItemListener(lSymItem);
        keyChoice.addItemListener(lSymItem);
        
        // Each install attaches a SymText that routes document changes of that component to its
        // own handler.
        this.install( showTxtFld );
        this.install( enTxtArea );
        this.install( enhTxtArea );
        this.install( endescTxtArea );
        // One SymFocus serves all four fields and tells them apart by event source.
        SymFocus symFocus = new SymFocus();
        
        enTxtArea.addFocusListener( symFocus );
        enhTxtArea.addFocusListener( symFocus );
        endescTxtArea.addFocusListener( symFocus );
        showTxtFld.addFocusListener( symFocus );
        pack();
    }

	/**
	 * Wraps the area in a scroll pane with a vertical bar always shown and no horizontal bar;
	 * every area shares the size group textArea, and wrap ends the grid row after it.
	 */
	private void addTextArea(JPanel panel, JTextArea textArea, boolean wrap) {
		String textAreaLayout = "sg textArea, pushx, grow, w 300, h 120";
		String textAreaLayoutWrap = textAreaLayout + ", wrap";
		panel.add(new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), wrap ? textAreaLayoutWrap : textAreaLayout);
	}

    /**
     * Sets all labels from the resource keys and rebuilds showChoice; the three entries must keep
     * the NOTTRANS, KEY, TEXT order.
     */
    public void initTexts()
    {
        txtKeyTitledBorder.setTitle(getString("head_textkey"));
        txtTitledBorder.setTitle(getString("head_text"));
        showLbl.setText(getString("lbl_show"));
        beginLbl.setText(getString("lbl_starting_with"));
        keyLbl.setText(getString("lbl_key"));
        langLbl.setText(getString("lbl_langcode"));
        txtLbl.setText(getString("lbl_txt"));
        htxtLbl.setText(getString("lbl_htxt"));
        descLbl.setText(getString("lbl_desc"));
        searchBtn.setText(getString("btn_search"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        showChoice.removeAllItems();
        showChoice.addItem(getString("txt_untranslated_keys"));
        showChoice.addItem(getString("txt_keys"));
        showChoice.addItem(getString("txt_texts"));
    }

    /**
    *   Methods which is called only once
    */
    private void initBTJOnce()
    {
        setSaveBtn(saveBtn);
        setCancelBtn(cancelBtn);
        setCloseBtn(okBtn);
    }

    /**
    *   Methods which should be called when new connection to server and schema
    *   is done
    */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();
        dbConn = new DBConn(this);
        keyTable = new LaKey(dbConn);
        txtTable = new LaTxt(dbConn);   
        langVec = new Vector<>();
        LangTable langTable = new LangTable(dbConn);
        // Each row is a locale code such as sv_SE, split by Validate into language and country for
        // the display name.
        langVec.addAll(langTable.getAllRows(1));
        leftLangChoice.setEnabled(false);
        rightLangChoice.setEnabled(false);
        leftLangChoice.removeAllItems();
        rightLangChoice.removeAllItems();
        Iterator<String> it = langVec.iterator();
        
        Locale tempLocale;
        while (it.hasNext()) {        	
        	String lang = it.next();      	
        	tempLocale = new Locale(Validate.getLanguage(lang),
        							Validate.getCountry(lang));
        	leftLangChoice.addItem(tempLocale.getDisplayLanguage());
        	rightLangChoice.addItem(tempLocale.getDisplayLanguage());
        	// sv_SE becomes the default left language and en_GB the default right; if either is
        	// absent, the combo keeps the first entry added.
        	if(lang.equals("sv_SE")) {
        		leftLangChoice.setSelectedIndex(leftLangChoice.getItemCount()-1);
        	}
        	if(lang.equals("en_GB")) {
        		rightLangChoice.setSelectedIndex(rightLangChoice.getItemCount()-1);
        	}
        }
        leftLangChoice.setEnabled(true);
        rightLangChoice.setEnabled(true);
        // Mode 0 lists keys missing a translation between the selected left and right languages.
        showChoice.setSelectedIndex(0);
        // Needs both language combos filled, since it reads their selected indexes to pick langVec
        // entries.
        updateKeyChoice();
        setDefaultBtn(nextBtn);
        enTxtArea.requestFocusInWindow();
        searchBtn.setEnabled(false);
        nextBtn.setEnabled(true);
        prevBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        showTxtFld.setEditable(false);
    }

    @Override
	public boolean canClose()
    {
        clearMsg();
        removeDefaultBtn();
        if(dbChangedbool)
        {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            if(res == 0)
            {
                saveBtn_Action();
                if(dbChangedbool)
                {
                        return false;
                }
            }
            else if(res == 1)
            {
                try
                {
                    dbConn.rollback();
                    dbChangedbool = false;
                }
                catch(SQLException e)
                {
                    displayExceptionDlg(e);
                }
            }
            else if(res == 2)
                return false;
        }
        return true;
    }

    /**
     * Loads texts for the key selected in keyChoice: the first LaTxt row for the left language
     * fills the read-only areas, the first row for the right language fills the editable ones, and
     * empty lists blank them. newtxtbool records whether the right row was missing and
     * rightLangIndex which language was loaded; the edit lock is released even if a query fails.
     */
    private void setAreas()
    {
        currItem = (String)keyChoice.getSelectedItem();
        List<LaTxtCon> keyTexts;
        LaTxtCon con;
        int index;
        
        try
        {
            index = leftLangChoice.getSelectedIndex();
            keyTexts = txtTable.getKeyTxt(currItem,langVec.get(index));
            con = (keyTexts.size() == 0 ? null : keyTexts.get(0));
            if(con != null)
            {
                seTxtArea.setText(con.txt);
                sehTxtArea.setText(con.helptxt);
                sedescTxtArea.setText(con.descr);
            }
            else
            {
                seTxtArea.setText("");
                sehTxtArea.setText("");
                sedescTxtArea.setText("");
            }
            
            index = rightLangChoice.getSelectedIndex();
            keyTexts = txtTable.getKeyTxt(currItem,langVec.get(index));
            con = (keyTexts.size() == 0 ? null : keyTexts.get(0));
            // Set before the setText calls so the document handlers skip the events from loading.
            codeUpdateEnTxtAreabool = true;
            codeUpdateEnhTxtAreabool = true;
            codeUpdateDescTxtAreabool = true;
            if(con != null)
            {
                enTxtArea.setText(con.txt);
                enhTxtArea.setText(con.helptxt);
                endescTxtArea.setText(con.descr);
                newtxtbool = false;
            }
            else
            {
                enTxtArea.setText("");
                enhTxtArea.setText("");
                endescTxtArea.setText("");
                newtxtbool = true;
            }
            // Cleared again after loading so later typing in the areas counts as an edit.
            codeUpdateEnTxtAreabool = false;
            codeUpdateEnhTxtAreabool = false;
            codeUpdateDescTxtAreabool = false;
            rightLangIndex = index;
        }
        catch(SQLException e)
        {
            displayExceptionDlg(e);
        }
        lockedbool = false;
    }
    
    /**
     * Refills keyChoice for the current mode, using the left and right language indexes as langVec
     * indexes, then loads the first key through setAreas. Navigation follows the count: with two
     * or more keys next is enabled and default, with one or none both arrows are off, and prev
     * always starts off because the first key is selected. For example, three untranslated keys
     * give next enabled, prev disabled and keyChoice shown.
     */
    private void updateKeyChoice()
    {
    	setWaitCursor();                                        
        // Hidden while refilled; shown again only if the query returned keys.
        keyChoice.setVisible(false);
        keyChoice.removeAllItems();
        int indexLeft, indexRight;
        Iterator<String> iter;
        indexRight = rightLangChoice.getSelectedIndex();
        indexLeft = leftLangChoice.getSelectedIndex();
        try
        {
            switch(showint)
            {
                case NOTTRANS:
                	List<String> notTransKeys = keyTable.getNotTransKeys(langVec.get(indexLeft),langVec.get(indexRight));
                	iter = notTransKeys.iterator();                
                    while(iter.hasNext())
                        keyChoice.addItem(iter.next());
                    break;

                case KEY:
                    // Prefix search: the typed text with a trailing % is matched against keys of
                    // the left language.
                    List<String> keys = txtTable.getKeys(showTxtFld.getText()+"%",langVec.get(indexLeft));
                    iter = keys.iterator();
                    while(iter.hasNext())
                        keyChoice.addItem(iter.next());
                    break;

                case TEXT:
                    // Text search: keys whose left-language text matches the typed text with a
                    // trailing %.
                    List<String> keysFromTxt = txtTable.getKeysFromTxt(langVec.get(indexLeft),showTxtFld.getText()+"%");
                    iter = keysFromTxt.iterator();
                    while(iter.hasNext())
                        keyChoice.addItem(iter.next());
                    break;
            }
            setAreas();
        }
        catch(SQLException sE)
        {
            displayExceptionDlg(sE);
        }
        finally
        {
            setDefaultCursor();
        }
        // The search is spent, so the button waits until the search text changes again.
        searchBtn.setEnabled(false);
        if (keyChoice.getItemCount() > 0)
        {
            keyChoice.setVisible(true);
            if (keyChoice.getItemCount() > 1)
            {
                nextBtn.setEnabled(true);
                setDefaultBtn(nextBtn);
            }
            else
            {
                nextBtn.setEnabled(false);
                removeDefaultBtn();
            }
            prevBtn.setEnabled(false);
        }
        else
        {
            nextBtn.setEnabled(false);
            prevBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }
    
    /**
     * Writes a pending edit before the frame leaves the current key or language, and returns false
     * if the key must stay selected. Without a lock nothing is written and it returns true. In
     * mode 0 the text is inserted with addTxt; in the other modes a non-empty text is updated and
     * an empty one deleted, and an update failing with error code 50167 or 50074 is retried as an
     * insert. The lock is released only after a successful write, so a failure keeps the edit
     * pending.
     */
    private boolean itemChanged()
    {
        if(lockedbool)
        {
            // Uses the language the text was loaded for, not the one now selected, so a language
            // change still writes the edit under its original language.
            int indexRight = rightLangIndex,
                startint = enTxtArea.getText().indexOf(ychar);
            if(startint != -1)
            {
                // Focus is requested after the dialog, so the cursor returns to the text that
                // holds the rejected character.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        enTxtArea.requestFocusInWindow();
                    }
                });
                displayInfoDlg(getString("txt_wrong_char"));
                return false;
            }
            else
            {
                // Mode 0 lists only untranslated keys, so the right-language row is inserted
                // rather than updated.
                if(showChoice.getSelectedIndex() == 0)
                {
                    try
                    {
                        txtTable.addTxt(currItem,langVec.get(indexRight),
                                enTxtArea.getText(),enhTxtArea.getText(),
                                endescTxtArea.getText());
                    }
                    catch(SQLException e2)
                    {
                        if(e2.getErrorCode() == -1400)
                        {
                            displayExceptionDlg(e2);
                            enTxtArea.requestFocusInWindow();
                        }
                        else
                        {   displayExceptionDlg(e2);
                            logger.debug("itemChanged " + e2.getMessage() + e2.getErrorCode());
                        }
                        return false;
                    }
                }
                else
                {
                    try
                    {
                        // An empty main text deletes the right-language row instead of storing
                        // blanks.
                        if(enTxtArea.getText().length() != 0)
                        {
                            txtTable.updateTxt(currItem,langVec.get(indexRight),
                                    enTxtArea.getText(),enhTxtArea.getText(),
                                    endescTxtArea.getText());
                        }
                        else
                            txtTable.deleteTxt(currItem,langVec.get(indexRight));
                    }
                    catch(SQLException e)
                    {
                        if(e.getErrorCode() == 50167 ||
                                e.getErrorCode() == 50074)
                        {
                            try
                            {
                                txtTable.addTxt(currItem,langVec.get(indexRight),
                                        enTxtArea.getText(),enhTxtArea.getText(),
                                        endescTxtArea.getText());
                            }
                            catch(SQLException e2)
                            {
                                if(e2.getErrorCode() == -1400)
                                {
                                    displayExceptionDlg(e2);
                                    enTxtArea.requestFocusInWindow();
                                }
                                else
                                {    displayExceptionDlg(e2);
                                    logger.debug("itemChanged " + e2.getMessage() + e2.getErrorCode());
                                }
                                return false;
                            }
                        }
                        else if(e.getErrorCode() == -1407)
                        {
                            displayExceptionDlg(e);
                            enTxtArea.requestFocusInWindow();
                            return false;
                        }
                        else
                        {
                            displayExceptionDlg(e);
                            logger.debug("itemChanged " + e.getMessage() + e.getErrorCode());
                            return false;
                        }
                    }
                }
                lockedbool = false;
            }
        }
        return true;
    }

    /**
     * Reacts to a user edit of any right-side area: enables saving, marks uncommitted changes and
     * takes the edit lock so itemChanged writes the text before moving on. Clearing all three
     * areas while locked releases the lock, so moving away then writes nothing for this key.
     */
    private synchronized void txtChanged()
    {
        saveBtn.setEnabled(true); 
        if(!lockedbool)
        {
            if(newtxtbool)
                lockedbool = true;
            else
            {
                setEnabled(false);
                lockedbool = true;
                setEnabled(true);
            }
        }
        else
        {
            if(enTxtArea.getText().length() == 0 &&
                    enhTxtArea.getText().length() == 0 &&
                    endescTxtArea.getText().length() == 0)
                lockedbool = false;
        }
        dbChangedbool = true;
    }

    /**
     * Routes button clicks to the matching action method by comparing the event source.
     */
    private class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if(object == searchBtn)
                searchBtn_Action();
            else if(object == prevBtn)
                prevBtn_Action();
            else if(object == nextBtn)
                nextBtn_Action();
            else if(object == okBtn)
                okBtn_Action();
            else if(object == cancelBtn)
                cancelBtn_Action();
            else if(object == saveBtn)
                saveBtn_Action();
        }
    }

    /**
     * Sends keys typed in keyChoice to the typeahead search.
     */
    private class SymKey extends KeyAdapter
    {
        public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if(object == keyChoice)
                keyChoice_KeyPress(event);
        }
    }

    /**
     * Routes selection changes of the four combos to their handlers.
     */
    private class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if(object == showChoice)
                showChoice_ItemStateChanged();
            else if(object == leftLangChoice)
                leftLangChoice_ItemStateChanged();
            else if(object == rightLangChoice)
                rightLangChoice_ItemStateChanged();
            else if(object == keyChoice)
                keyChoice_ItemStateChanged();
        }
    }
    
    /**
     * DocumentListener bound to one component, needed because document events carry the document,
     * not the component; insert, remove and attribute changes all go to one dispatcher.
     */
    private class SymText implements DocumentListener {
    	
    	private Object object;
    	
    	public SymText(Object src) {
    		super();
    		this.object = src;    		    		
    	}
    	
    	public void textValueChanged() {
    		if(object == showTxtFld)
                showTxtFld_TextValueChanged();
            else if(object == enTxtArea)
                entxtArea_TextValueChanged();
            else if(object == enhTxtArea)
                enhtxtArea_TextValueChanged();
            else if(object == endescTxtArea)
                endescArea_TextValueChanged();
    	}
    	
		public void insertUpdate(DocumentEvent e) { this.textValueChanged(); }
		public void removeUpdate(DocumentEvent e) { this.textValueChanged(); }
		public void changedUpdate(DocumentEvent e) { this.textValueChanged(); }
    	
    }
    
    /**
     * Call once per component; calling again adds a second listener and the handler then runs
     * twice per change.
     */
    void install( JTextComponent textComponent )
    {
        textComponent.getDocument().addDocumentListener( new SymText( textComponent) );
    }    

    private class SymFocus extends FocusAdapter
    {
        /**
         * Temporary focus losses are ignored, so a field keeps its selection when focus leaves
         * only for a moment.
         */
        public void focusLost(FocusEvent event)
        {
            Object object = event.getSource();
            if(object == enTxtArea && !event.isTemporary())
                entxtArea_LostFocus();
            else if(object == enhTxtArea && !event.isTemporary())
                enhtxtArea_LostFocus();
            else if(object == endescTxtArea && !event.isTemporary())
                endescArea_LostFocus();
            else if(object == showTxtFld && !event.isTemporary())
                showTxtFld_LostFocus();
        }

        public void focusGained(FocusEvent event)
        {
            Object object = event.getSource();
            if(object == enTxtArea)
                entxtArea_GotFocus();
            else if(object == enhTxtArea)
                enhtxtArea_GotFocus();
            else if(object == endescTxtArea)
                endescArea_GotFocus();
            else if(object == showTxtFld)
                showTxtFld_GotFocus();
        }
    }

    @Override
	public void btjFrame_KeyPress(KeyEvent event)
    {
        if(event.isControlDown() && !event.isAltDown())
        {
            if(event.getKeyCode() == KeyEvent.VK_LEFT && prevBtn.isEnabled())
            {
                prevBtn_Action();
                event.consume();
            }
            else if(event.getKeyCode() == KeyEvent.VK_RIGHT 
            		&& nextBtn.isEnabled())
            {
                nextBtn_Action();
                event.consume();
            }
        }
        super.btjFrame_KeyPress(event);
    }

    /**
     * Ignores clicks while the search text is empty.
     */
    void searchBtn_Action()
    {
        if(showTxtFld.getText().length() > 0)
            updateKeyChoice();
    }

    /**
     * Moves one key back only if itemChanged stored or dropped the pending edit. Reaching the
     * first key disables prev and makes next the default button.
     */
    void prevBtn_Action()
    {
        itemNbr = keyChoice.getSelectedIndex();
        if(itemNbr > 0)
        {
            if(itemChanged())
            {
                itemNbr--;
                keyChoice.setSelectedIndex(itemNbr);
                setAreas();
                setDefaultBtn(prevBtn);
                nextBtn.setEnabled(true);
                if(itemNbr == 0)
                {
                    prevBtn.setEnabled(false);
                    setDefaultBtn(nextBtn);
                    nextBtn.setEnabled(true);
                }
                enTxtArea.requestFocusInWindow();
            }
        }
    }

    /**
     * Moves one key forward only if itemChanged succeeds. Example: with keys at indexes 0 to 2 and
     * index 1 selected, it selects index 2, which is the last, so next is disabled and prev
     * becomes default.
     */
    void nextBtn_Action()
    {
        itemNbr = keyChoice.getSelectedIndex();
        if(itemNbr < keyChoice.getItemCount()-1)
        {
            if(itemChanged())
            {
                itemNbr++;
                keyChoice.setSelectedIndex(itemNbr);
                setAreas();
                setDefaultBtn(nextBtn);
                prevBtn.setEnabled(true);
                if(itemNbr == keyChoice.getItemCount() - 1)
                {
                    nextBtn.setEnabled(false);
                    setDefaultBtn(prevBtn);
                    prevBtn.setEnabled(true);
                }
                enTxtArea.requestFocusInWindow();
            }
        }
    }

    /**
     * Saves first, so a successful save clears dbChangedbool and canClose closes without asking; a
     * failed save leads canClose to prompt.
     */
    void okBtn_Action()
    {
        saveBtn_Action();
        if(canClose())
                close();
    }

    void cancelBtn_Action()
    {
        
        if(canClose())
                close();
    }

    /**
     * Writes any locked edit through itemChanged, stopping if that fails, then commits every LaTxt
     * write made since the last commit or rollback.
     */
    void saveBtn_Action()
    {
        if (lockedbool) 
        {
            if (!itemChanged())
                return;
            else
                lockedbool = false;
        }        
        try 
        {
            dbConn.commit();
            dbChangedbool = false;
            saveBtn.setEnabled(false);
        } 
        catch (SQLException e) 
        {
            displayExceptionDlg(e);
            logger.debug("saveBtnPressed " + e.getMessage() + e.getErrorCode());
        }        
    }

    /**
     * Typeahead: selects the next key that begins with the typed character, searching from the key
     * after the current one when the current one already begins with it, and wrapping around.
     * Example: with a1, a2, b1 and a1 selected, typing a selects a2; typing a again checks b1,
     * wraps and selects a1. If itemChanged refuses, the previous key is reselected.
     */
    void keyChoice_KeyPress(KeyEvent event)
    {
        int     size = keyChoice.getItemCount(),
                index = 0,
                count;
        char tempchar = event.getKeyChar();
        boolean found;
        if(tempchar != oldchar)
            oldchar = tempchar;

        // This sets the index to check to the char after the current
        // choice if the current choice starts with the same character
        if(((String) keyChoice.getSelectedItem()).indexOf(tempchar) == 0)
            if((index = keyChoice.getSelectedIndex()+1) >= size)
                index = 0;

        // Finds the first item starting with tempchar, beginning at the checked index
        found = false;
        // The count caps the search at one full pass, so a character no key begins with changes
        // nothing.
        for(count = 0; !found && count < size; count++)
        {
            if(keyChoice.getItemAt(index).indexOf(tempchar) == 0)
            {
                found = true;
                keyChoice.setSelectedIndex(index);
                if(itemChanged())
                    setAreas();
                else
                    keyChoice.setSelectedItem(currItem);
            }
            if(++index == size)
                index = 0;
        }
    }

    /**
     * Mode 0 reloads the untranslated keys at once; the search modes clear and enable the search
     * text and hide the key list until the search button is used.
     */
    void showChoice_ItemStateChanged()
    {
        showint = showChoice.getSelectedIndex();
        switch(showint)
        {
            case NOTTRANS :  showTxtFld.setText("");
                    showTxtFld.setEditable(false);
                    updateKeyChoice();
                    break;

            default : showTxtFld.setEditable(true);
                    keyChoice.setVisible(false);
                    showTxtFld.setText("");
                    prevBtn.setEnabled(false);
                    nextBtn.setEnabled(false);
                    removeDefaultBtn();
                    break;
        }
    }

    /**
     * A language change first writes the pending edit, then reloads both sides; on failure the key
     * selection is restored.
     */
    void leftLangChoice_ItemStateChanged()
    {
        if(itemChanged())
            setAreas();
        else
            keyChoice.setSelectedItem(currItem);
    }

    void rightLangChoice_ItemStateChanged()
    {
        if(itemChanged())
            setAreas();
        else
            keyChoice.setSelectedItem(currItem);
    }

    /**
     * A key selected directly in the combo is handled like a prev or next move: the pending edit
     * is written before the new key's texts load.
     */
    void keyChoice_ItemStateChanged()
    {
        if(itemChanged())
            setAreas();
        else
            keyChoice.setSelectedItem(currItem);
    }

    /**
     * The search button is enabled and made default only while the search text is not empty.
     */
    void showTxtFld_TextValueChanged()
    {
        if(showTxtFld.getText().length() > 0)
        {
            setDefaultBtn(searchBtn);
            searchBtn.setEnabled(true);
        }
        else
            searchBtn.setEnabled(false);
    }

    /**
     * Skips the one event caused by setAreas loading text and treats the rest as user edits.
     */
    void entxtArea_TextValueChanged()
    {
        if(codeUpdateEnTxtAreabool)
            codeUpdateEnTxtAreabool = false;
        else
            txtChanged();
    }

    void enhtxtArea_TextValueChanged()
    {
        if(codeUpdateEnhTxtAreabool)
            codeUpdateEnhTxtAreabool = false;
        else
            txtChanged();
    }

    void endescArea_TextValueChanged()
    {
        if(codeUpdateDescTxtAreabool)
            codeUpdateDescTxtAreabool = false;
        else
            txtChanged();
    }

    /**
     * Selecting all on focus lets typing replace the whole loaded text.
     */
    void entxtArea_GotFocus()
    {
        enTxtArea.selectAll();
    }

    void enhtxtArea_GotFocus()
    {
        enhTxtArea.selectAll();
    }

    void endescArea_GotFocus()
    {
        endescTxtArea.selectAll();
    }

    /**
     * Clears the selection when focus leaves for good.
     */
    void entxtArea_LostFocus()
    {
        enTxtArea.select(0,0);
    }

    void enhtxtArea_LostFocus()
    {
        enhTxtArea.select(0,0);
    }

    void endescArea_LostFocus()
    {
        endescTxtArea.select(0,0);
    }

    void showTxtFld_GotFocus()
    {
        showTxtFld.selectAll();
    }

    void showTxtFld_LostFocus()
    {
        showTxtFld.select(0,0);
    }
}
