package se.obteza.humlan.ill;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for searching, listing and editing interlibrary loan orders. Tab 0 holds the search
 * fields, tab 1 the hit list, tab 2 the order form and tab 3 the change-order view. It receives
 * borrowers through BorrReceiver.
 */
public class IllOrderFrame
        extends BookitJFrame
        implements BorrReceiver{

    static Logger logger = Logger.getLogger(IllOrderFrame.class);
    
    private CiAlert ciAlert;
     private boolean ignoreStatus;
    private IlLoanCon                                    saveIlLoanCon;    
    private OrderedTable<Integer,String>                 allBranchOrdTab;
    private boolean                                      importbool = false;
    private       Integer                                borrIdInt;
    private       Integer                                illIdInt;
    private       int                                    statusint;
    private int                                          currentSelectionint[];
    private int                                          currentRecint = 0;
    private boolean                                      hitMListChangedbool = false;
    private boolean                                      borrCardNoTxtFldHaveFocus = false;
    
    BookitJTable<Integer,IlLoanSearchCurCon>            hitsTable;    
    private String[]                                     hitsHeaders, hitsHeadersTooltip;
    
    private JTabbedPane       orderTabPnl          = new JTabbedPane();
    private DateJTextField    fromTxtFld           = new DateJTextField(this);
    private DateJTextField    toTxtFld             = new DateJTextField(this);
    private JCheckBox         insertedChkBx        = new JCheckBox();
    private JCheckBox         orderedChkBx         = new JCheckBox();
    private JCheckBox         deliveredChkBx       = new JCheckBox();
    private JCheckBox         canceledChkBx        = new JCheckBox();
    private JCheckBox         finishedChkBx        = new JCheckBox();
    private JButton           searchBtn            = new DefaultActionButton();
    private BookitJTextField  borrCardTxtFld       = new BookitJTextField();
    private ColorJLabel noHomeLoanLbl = new ColorJLabel(Color.red);

    private JComboBox<String>      retToChoice            = new JComboBox<>();    
    private JButton           printRetToAddrLabelBtn = new DefaultActionButton();
    private JCheckBox         arrRegChkBx            = new JCheckBox();
    private JButton           arrRegBtn              = new DefaultActionButton();

    private JButton         prevBtn            = new DefaultActionButton();
    private JButton         nextBtn            = new DefaultActionButton();
    private JButton           closeBtn             = new DefaultActionButton();

    private DateJTextField    validToDateTxtFld        = new DateJTextField(this);
    private DateJTextField    validFromDateTxtFld      = new DateJTextField(this);
    private DateJTextField    reminderToDateTxtFld     = new DateJTextField(this);
    private DateJTextField    reminderFromDateTxtFld   = new DateJTextField(this);
    private DateJTextField    completeToDateTxtFld     = new DateJTextField(this);
    private DateJTextField    completeFromDateTxtFld   = new DateJTextField(this);
    private DateJTextField    orderToDateTxtFld        = new DateJTextField(this);
    private DateJTextField    orderFromDateTxtFld      = new DateJTextField(this);

    // signal image
    private JLabel signalImgViewer = new JLabel();

    
    void retToChoice_ItemStateChanged(){
        // Index 0 counts as no return address, so the label can be printed only after a later
        // entry is chosen.
        printRetToAddrLabelBtn.setEnabled(retToChoice.getSelectedIndex() > 0);
        checkEnableSave();
    }
    
    void deliveredFromChoice_itemStateChanged(){
        checkEnableSave();
    }
    
    void illCatChoice_itemStateChanged(){
       // The save-status button is enabled only when status updates are not being suppressed and
       // the user is not restricted for "mod".
       if (!ignoreStatus && !isRestricted("mod")  ) {
            enableSaveStatusBtn(true);           
        } 
    }
    
// Listener    
    
    void arrRegChkBx_ItemStateChanged(){
        // Arrival registration is allowed for status 2 only while the checkbox is ticked, and
        // always for status 3 or 4.
        arrRegBtn.setEnabled((statusint == 2 && arrRegChkBx.isSelected()) 
                || statusint == 3 || statusint == 4);
        checkEnableSave();
        checkEnableOrderBtn();
        
    }
    
    void descTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }
    
    void locNoteTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }
    
    void noteTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }
    
    
    
    void borrCardNoTxtFld_FocusLost(){

        // Once the card number field loses focus, Enter again triggers the search.
        setDefaultBtn(searchBtn);
        borrCardNoTxtFldHaveFocus = false;
        
    }
    
    private boolean isPrevBtnEnable(){
        
        boolean answer = true;
        
        int currentTab = orderTabPnl.getSelectedIndex();
              
        // Tabs 0 and 1 show lists, not a single record, so there is nothing to step back through.
        if(currentTab == 0){ //search hit list tab is select 
            answer = false;
        } else if (currentTab == 1) { // change hit list tab is select
            answer = false;
        } else if (currentSelectionint == null ){
            answer = false;
        } else if(currentSelectionint.length == 0){
            answer = false;
        } else if(currentSelectionint.length > 1 && currentRecint == 0){ // more than 1 record is selected
            answer = false;
        } else if(currentSelectionint[0] == 0){ // the record is the first in the list
            answer = false;
        }
        
        return answer;
        
    }    
    
    private boolean isNextBtnEnable(){

        boolean answer = true;
        
        int currentTab = orderTabPnl.getSelectedIndex();
              
        // Tabs 0 and 1 show lists, not a single record, so there is nothing to step forward
        // through.
        if(currentTab == 0){ //search hit list tab is select 
            answer = false;
        } else if (currentTab == 1) { // change hit list tab is select
            answer = false;
        } else if (currentSelectionint == null ){
            answer = false;
        } else if(currentSelectionint.length == 0){
            answer = false;
        } else if(currentSelectionint.length > 1 && currentRecint == currentSelectionint.length -1){ // more than 1 record is selected
            answer = false;
        } else if(currentSelectionint[currentSelectionint.length -1] == hitsTable.getNumberOfRows() -1){ // the record is the last in the list
            answer = false;
        }
        
        return answer;   
    }        
    
    void orderTabPnl_propertyChange(ChangeEvent e){
        setWaitCursor();
        
        int currentTab = orderTabPnl.getSelectedIndex();
        
        switch (currentTab){

            case 0 : // search hit list tab is selected

                setFrameTitle(null);
                setDefaultBtn(searchBtn);
                noHomeLoanLbl.setVisible(false);
                setFocusInSearchTab();
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(false);
                break;

            default :
                {

                    removeDefaultBtn();

                    if (currentTab == 1)
                    {

                        // change hit list tab is selected

                        setFrameTitle(null);
                        noHomeLoanLbl.setVisible(false);

                        requestFocusInWindow(hitsTable);

                        prevBtn.setEnabled(false);
                        nextBtn.setEnabled(false);
                    }
                    else if (currentTab == 2)
                    {

                        // order ILL tab is selected

                        setFrameTitle(illIdInt);
                        // The "no home loan" label follows getRef of the loaded loan. It stays
                        // hidden when no loan has been loaded.
                        if (saveIlLoanCon != null) {
                            noHomeLoanLbl.setVisible(saveIlLoanCon.getRef());
                        } else {
                            noHomeLoanLbl.setVisible(false);
                        }
                        prevBtn.setEnabled(isPrevBtnEnable());
                        nextBtn.setEnabled(isNextBtnEnable());

                        requestFocusInWindow(borrCardTxtFld);
                    }
                    else
                    {

                        if (saveIlLoanCon != null) {
                            noHomeLoanLbl.setVisible(saveIlLoanCon.getRef());
                        } else {
                            noHomeLoanLbl.setVisible(false);
                        }
                        prevBtn.setEnabled(isPrevBtnEnable());
                        nextBtn.setEnabled(isNextBtnEnable());

                        requestFocusInWindow(closeBtn);
                    }
                    // The order is reloaded only when the hit list selection changed since it was
                    // last shown and no import is in progress. The flag is cleared first, so
                    // setIll runs once per change.
                    if (currentTab == 2 && hitMListChangedbool && !importbool) // new order tab
                    {

                        hitMListChangedbool = false;

                        setIll();
                    }
                    if (currentTab == 3 && hitMListChangedbool && !importbool) // change order tab
                    {

                        hitMListChangedbool = false;
                        setIll();
                    }
                    if (currentTab == 0 && !importbool) {

                        setDefaultCursor();
                        // The cursor is reset before returning so it does not stay in wait mode.
                        return;
                    }
                }
        }
        setDefaultCursor();
    }

    private class TextListener implements DocumentListener{

        public void insertUpdate (DocumentEvent e){
            if(setSearchButtonState()){
                searchBtn.setEnabled(true);
                setDefaultBtn(searchBtn);
            }else{
                searchBtn.setEnabled(false);
                removeDefaultBtn();
            }
            
            // Deferring lets the document finish delivering its notification before the search
            // state is refreshed.
            SwingUtilities.invokeLater(doInfoChange);
            
        }
        
        public void removeUpdate (DocumentEvent e){
            // Insert, remove and attribute changes all take the same path, so the search button
            // state is rechecked on every edit.
            insertUpdate(e);
        }
        
        public void changedUpdate(DocumentEvent e){
            insertUpdate(e);
        }
        
    }
    
    /**
     * Returns true only when all ten date fields report a valid date and at least one of the five
     * status boxes is checked. Otherwise the search button is disabled.
     */
    private boolean setSearchButtonState(){
        
        boolean ret = true;

        // fields to be checked
        
            if (!validToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!validFromDateTxtFld.isValidDate()){                
                ret = false;
            }
            if (!reminderToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!reminderFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!fromTxtFld.isValidDate()){
                ret = false;
            }
            if (!toTxtFld.isValidDate()){
                ret = false;
            }
            if (!orderToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!orderFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!completeToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!completeFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!( insertedChkBx.isSelected() || orderedChkBx.isSelected()
                    || deliveredChkBx.isSelected() || canceledChkBx.isSelected() 
                    || finishedChkBx.isSelected() )){
                ret = false;
            }
            
        return ret;
    }

    /**
     * The inner invokeLater is posted from inside the outer one, so searchIll_ValueChanged runs
     * two event-queue turns after the document change, behind any events queued meanwhile.
     */
    final Runnable doInfoChange = new Runnable(){
            
        public void run(){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    searchIll_ValueChanged();
                }
            });              
        }
            
    };  

    private BookitJTable<Integer,IlLoanSearchCurCon> createHitsTable(OrderedTableModel<Integer,IlLoanSearchCurCon>  model){

        BookitJTable<Integer,IlLoanSearchCurCon> table = new BookitJTable<Integer,IlLoanSearchCurCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt){
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {

                    hitMList_actionPerformed();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {

                    hitMList_itemStateChanged();
                }
                else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")){

                    // The commit runs only when the dialog returns true, so that the column
                    // visibility change made through dbConn is kept.
                    if (table.showHideColumnDlg()){

                        try
                        {

                            dbConn.commit();
                        }
                        catch (SQLException e)
                        {

                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        });

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // There are eleven widths, one per column, in the order of the identifiers below. With
        // auto-resize off the table keeps these widths and scrolls horizontally.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{
            150, 60, 200, 200, 80, 85, 85, 90, 130, 80, 130}));

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        // Identifiers are tied to model positions, which must match getValueAt. Users may reorder
        // the header, but each identifier stays with its column.
        table.getColumnModel().getColumn(0).setIdentifier("COL_SEARCH_CI_NAME");
        table.getColumnModel().getColumn(1).setIdentifier("COL_SEARCH_SIGNUM");
        table.getColumnModel().getColumn(2).setIdentifier("COL_SEARCH_AUTHOR");
        table.getColumnModel().getColumn(3).setIdentifier("COL_SEARCH_TITLE");
        table.getColumnModel().getColumn(4).setIdentifier("COL_SEARCH_STATUS");
        table.getColumnModel().getColumn(5).setIdentifier("COL_SEARCH_STATUS_DATE");
        table.getColumnModel().getColumn(6).setIdentifier("COL_SEARCH_ORDER_DATE");
        table.getColumnModel().getColumn(7).setIdentifier("COL_BELONG_TO");
        table.getColumnModel().getColumn(8).setIdentifier("COL_SEARCH_MEDIA_TYPE");
        table.getColumnModel().getColumn(9).setIdentifier("COL_SEARCH_LANGUAGE");
        table.getColumnModel().getColumn(10).setIdentifier("COL_SEARCH_COMMENT");

        table.initHideColumn(this, "ILL_HIT_LIST", hitsHeadersTooltip);
        table.getTableHeader().setReorderingAllowed(true);

        return table;
    }

    
    private OrderedTableModel<Integer,IlLoanSearchCurCon> createHitsTableModel(){
        
        return new OrderedTableModel<Integer,IlLoanSearchCurCon>(new OrderedTable(), hitsHeaders){
            
            private static final long serialVersionUID = 1L;
           
            // Column indexes 0 to 10 must match the identifiers and widths set in createHitsTable.
            // An index outside that range yields null.
            public Object getValueAt(int rowIndex, int columnIndex) {

                
                IlLoanSearchCurCon hitsData = getAt(rowIndex);

                // If there is no row object at this index, every cell of the row is empty.
                if (hitsData == null)
                    return null;

                Object ret = null;

                if (columnIndex == 0)
                    ret = hitsData.ciBorrNameStr;
                else if (columnIndex == 1)
                    ret = hitsData.locationMarcStr;
                else if (columnIndex == 2)
                    ret = hitsData.authorStr;
                else if (columnIndex == 3)
                    ret = hitsData.titleStr;
                else if (columnIndex == 4)
                    ret = hitsData.statusStr;
                else if (columnIndex == 5)
                    ret = Validate.formatDate(hitsData.statusDate);
                else if (columnIndex == 6)
                    ret = Validate.formatDate(hitsData.order_date);
                else if (columnIndex == 7)
                {

                    // A missing delivery branch id gives an empty cell. Otherwise the branch name
                    // is looked up in allBranchOrdTab.
                    if (hitsData.geOrgIdDeliverTo != null)
                        ret = allBranchOrdTab.get(hitsData.geOrgIdDeliverTo);
                    else
                        ret = (String)null;

                }
                else if (columnIndex == 8)
                    ret = hitsData.medieTypeStr;
                else if (columnIndex == 9)
                    ret = hitsData.languageStr;
                else if (columnIndex == 10)
                    ret = hitsData.remarkStr;

                return ret;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex) {
                // colIndex must be within hitsHeadersTooltip, which needs one entry per column.
                return hitsHeadersTooltip[colIndex];
            }

        };            
    }
    
    /**
     * Pairs a label with its input component so both can be handled together.
     */
    public class RequiredField{

        private JLabel label;
        private JComponent field;

        public RequiredField(JLabel label, JComponent field){

            this.label = label;
            this.field = field;
        }

        public JLabel getLabel(){

            return label;
        }

        public void setLabel(JLabel label){

            this.label = label;
        }

        public JComponent getField(){

            return field;
        }

        public void setField(JComponent field){

            this.field = field;
        }

    }
    
     
    // sets the signal image for the borrower's alerts
    private void setSignal(Integer borrId){

        // When no borrower is given, the icon is cleared.
        if (borrId == null){
            signalImgViewer.setIcon(new ImageIcon());
        } else {

            int[] alertIds;
            try {

                alertIds = ciAlert.getBorrAlerts(borrIdInt);
            } catch (SQLException e) {

                // If the lookup fails, the error is shown and the current icon is left as it is.
                displayExceptionDlg(e);
                return;
            }
            try {

                // The ALERT_TYPE slot selects the icon: 1 is a warning, 2 is a block, and any
                // other value clears the icon.
                switch (alertIds[CiAlert.ALERT_TYPE]) {

                    case 1:  // warning alert

                        signalImgViewer.setIcon(Tools.getImageIcon("/images/warning_transp.png"));

                        break;

                    case 2:    // block alert

                        signalImgViewer.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
                        break;
                    default:
                        signalImgViewer.setIcon(new ImageIcon());
                }

            } catch (Exception e){
                // Any failure while picking the icon, such as an array too short for ALERT_TYPE,
                // is only logged at debug level and leaves the icon unchanged.
                logger.debug(e.getMessage());
            }
        }
    }
}
