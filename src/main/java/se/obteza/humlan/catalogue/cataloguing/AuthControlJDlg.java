/*
 * A dialog that looks up authorized forms for a search text and reports the chosen one to the
 * parent frame through dlgCallback. setDlgInfo takes the text and lexeme code. It fills the
 * internal table from the authority index, builds a Keyword from the supplier rows whose lexeme id
 * matches, and fills the external table from that Keyword. The search button reruns both lookups
 * with the stored code and Keyword. Selecting a row in one table clears the other. The OK button
 * is enabled only while a row is selected, and Enter in either table acts like OK. The constructor
 * calls its init steps in order because the panes wrap the tables built in createTables.
 */
package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Title: AuthControlJDlg Description: This class is used to open a dialog
 * containing internal and external authorized suggestions for a search term.
 */

public class AuthControlJDlg extends BookitJDialog {
   private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(AuthControlJDlg.class);

   /**
    * Both helpers are created in initBTJ on the parent frame's database connection, and each
    * lookup in the dialog goes through them.
    */
   private CaIndexAuth caIndexAuth = null;
   private CaAuthSupplier caAuthSupplier = null;
   /**
    * Built by setDlgInfo and reused by searchBtn_Action. While it is null, no external suggestions
    * are fetched.
    */
   private Keyword keyWord = null;

   private JScrollPane internAuthTableScrollPane;
   private JScrollPane externAuthTableScrollPane;

   private JButton okBtn = new DefaultActionButton();
   private JButton cancelBtn = new DefaultActionButton();
   private JButton searchBtn = new DefaultActionButton();
   private BookitJTextField searchTxtFld = new BookitJTextField();

   /**
    * Lexeme code stored by setDlgInfo. It serves both as the internal index search code and as the
    * filter on supplier rows.
    */
   private int searchCode;

   /**
    * Set true only while a handler clears the other table's selection. Without it, that clear
    * would fire the other table's selection handler, which would clear this table's selection in
    * turn and disable OK.
    */
   private boolean disableListner = false;

   private BookitJTable<Integer, CaIndexAuthCon> internAuthTable;
   private BookitJTable<Integer, String> externAuthTable;
   private ListTableModel<Integer, CaIndexAuthCon> internAuthTableModel;
   private ListTableModel<Integer, String> externAuthTableModel;
   private String[] internAuthTableHeaders;
   private String[] externAuthTableHeaders;

   /**
    * Contructor.
    * 
    * @param owner
    * @param modal
    */
   public AuthControlJDlg(JFrame owner, boolean modal) {
      super(owner, modal);
      initBTJOnce();
      initBTJ();
      // Tables must exist before initComponents, because the scroll panes are built around
      // whatever table objects the fields hold at that moment.
      createTables();
      initComponents();
      initListeners();
   }

   /**
    * Init components
    */
   private void initComponents() {
      setLayout(new MigLayout("fill"));
      
      // The search field grows to fill the top row, and the search button keeps its preferred
      // width beside it.
      JPanel topPanel = new JPanel(new MigLayout("fill, ins 0"));
      topPanel.add(searchTxtFld, "growx, pushx");
      topPanel.add(searchBtn);
      add(topPanel, "growx, pushx, wrap");
      
      internAuthTableScrollPane = new JScrollPane(internAuthTable);
      // The height constraint gives the pane a minimum of 100, a preferred height of 250 and a
      // maximum of 1000 pixels. The same applies to the external pane.
      add(internAuthTableScrollPane, "h 100:250:1000, growx, pushx, wrap");
      internAuthTableScrollPane.setBorder(BorderFactory.createTitledBorder(getString("txt_authorized_concepts_internal")));

      externAuthTableScrollPane = new JScrollPane(externAuthTable);
      add(externAuthTableScrollPane, "h 100:250:1000, growx, pushx, wrap");
      externAuthTableScrollPane.setBorder(BorderFactory.createTitledBorder(getString("txt_authorized_concepts_external")));
      
      JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      add(buttonPanel, "align right");
      
      // pack sizes the dialog from the components' preferred sizes, so it must run before the
      // dialog is centred over its owner.
      pack();
      setLocationRelativeTo(getOwner());
   }

   /*
    * public void setHandler(JPanel) Overrides: setHandler in class
    * BookitJDialog
    */
   /**
    * Set handler
    */
   @Override
   public void setHandler(JPanel handler) {

   }

   /*
    * public void initTexts() Overrides: initTexts in class BookitJDialog
    */
   /**
    * Init texts
    */
   @Override
   public void initTexts() {
      String titleStr = getString("title_authContr");
      setTitle(titleStr);

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));
      searchBtn.setText(getString("btn_search2"));

      initTableHeaders();
   }

   /**
    * Init table headers
    */
   public void initTableHeaders() {
      // Each call makes new arrays. A model built earlier keeps the array it was given, so
      // replacing these fields does not change an existing model's headers.
      internAuthTableHeaders = new String[1];
      internAuthTableHeaders[0] = getString("head_authContr");

      externAuthTableHeaders = new String[1];
      externAuthTableHeaders[0] = getString("head_authContr");
   }

   /**
    * Init BTJ
    */
   @Override
   public void initBTJ() {
      super.initBTJ();

      caIndexAuth = new CaIndexAuth(parentFrame.dbConn);
      caAuthSupplier = new CaAuthSupplier(parentFrame.dbConn);
   }

   /**
    * Set the close and cancel buttons
    */

   private void initBTJOnce() {
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
   }

   /**
    * Init listeners
    */
   private void initListeners() {
      SymAction lSymAction = new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);
      searchBtn.addActionListener(lSymAction);

      // Insert, remove and attribute changes all route to textValueChanged, so the button state
      // follows the text after every edit.
      searchTxtFld.getDocument().addDocumentListener(new DSymText(searchTxtFld));
   }

   private class SymAction implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent event) {
         // Buttons are told apart by reference, because all three share this one listener.
         Object object = event.getSource();
         if (object == cancelBtn) {
            cancelBtn_Action();
            // Empty returned to the Instance Variables from the
            // CataloguingJFrm!
            parentFrame.dlgCallback(null, getDialogType(), this);
         }

         else if (object == searchBtn)
            searchBtn_Action();

         else if (object == okBtn) {
            okBtn_Action();
            // Because selecting an external row clears the internal selection, this is null when
            // the choice was made in the external table.
            CaIndexAuthCon caIndexAuthCon = internAuthTable.getSelectedObject();
            parentFrame.dlgCallback(caIndexAuthCon, getDialogType(), this);
         }
      }
   }

   /**
    * Keeps the component it was created for, so textValueChanged acts only when that component is
    * searchTxtFld.
    */
   private class DSymText implements DocumentListener {
      private final Object parentComponent;

      public DSymText(Object parentComponent) {
         this.parentComponent = parentComponent;
      }

      public void textValueChanged() {
         if (parentComponent == searchTxtFld)
            searchTxtFld_TextValueChanged();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         textValueChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         textValueChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         textValueChanged();
      }
   }

   /**
    * Fill the internal and external suggestion lists for the given search text.
    */

   public void setDlgInfo(Object data, int type, int searchCode, String fieldCode, String ind1, String ind2, String pFieldCode) {
      
      super.setDlgInfo(data, type);

      // data must be a String because of the cast. Setting the text fires DSymText, which clears
      // both selections and sets the search button state.
      searchTxtFld.setText((String) data);
      this.searchCode = searchCode;

      ArrayList<CaIndexAuthCon> caIndexAuthList = null;
      List<String> extList = null;

      try {
         String searchTxt = searchTxtFld.getText();

         // With empty text, neither lookup runs and both lists stay null. The tables then keep
         // their previous contents, because the null checks below skip setData.
         if (searchTxt.length() > 0) {
            // get the internal suggestions.
            caIndexAuthList = caIndexAuth.getAuthIndex(searchTxt, searchCode);

            // get the info from ca_auth_supplier.
            OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(), fieldCode, ind1, ind2, pFieldCode);
           
            keyWord = null;
            boolean first = true;
            // The first matching row creates the Keyword and later matching rows add
            // configurations to it. For example, with rows carrying lexeme ids 5, 7 and 5 and
            // searchCode 5, rows one and three are used and row two is skipped.
            for (Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues(); it.hasNext();) {
               CaAuthSupplierCon caAuthSupplierCon = it.next();

               // Create a list of the urlStr and searchPath configuration
               // with the same LexemeId.
               if (caAuthSupplierCon.caLexemeIdInt.equals(searchCode)) {

                  if (first) {
                     // keyWord is reset before the loop, so a call whose suppliers do not
                     // match has no Keyword.
                     keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
                     first = false;
                  } else {
                     keyWord.addConfiguration(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
                  }
               }
            }

            // Finally the suggested list is generated.
            if (keyWord != null) {
               extList = keyWord.list(searchTxt);
            }

         }

      } catch (SQLException | InvalidConfigurationException e) {
         // The exception dialog is shown, and whichever list was fetched before the failure is
         // still applied below. For example, if the internal lookup succeeds and the supplier
         // query throws, only the internal table is updated.
         displayExceptionDlg(e);
      }

      if (caIndexAuthList != null)
         internAuthTableModel.setData(caIndexAuthList);

      if (extList != null)
         externAuthTableModel.setData(extList);

      // OK is reset before setSelected runs, so a row chosen by setSelected is not followed by
      // this reset.
      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);

      // Highlight an exact match, first in the external list,
      // otherwise in the internal list.
      setSelected(extList, caIndexAuthList);
   }

   private void createTables() {

      internAuthTableModel = createInternAuthTableModel();
      internAuthTable = createInternAuthTable(internAuthTableModel);

      externAuthTableModel = createExternAuthTableModel();
      externAuthTable = createExternAuthTable(externAuthTableModel);
   }

   /**
    * Functionality for Intern Auth Table
    * 
    */
   private BookitJTable<Integer, CaIndexAuthCon> createInternAuthTable(final ListTableModel<Integer, CaIndexAuthCon> model) {
      BookitJTable<Integer, CaIndexAuthCon> table = new BookitJTable<Integer, CaIndexAuthCon>(model);

      // Enter runs the OK path. A selection change updates the OK state only when it is not one
      // caused by clearing this table from the other handler.
      table.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
               internAuthTable_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") && !disableListner) {
               internAuthTable_itemStateChanged();
            }
         }
      });
      table.setPreferredColumnWidths(Arrays.asList(400));
      return table;
   }


   private ListTableModel<Integer, CaIndexAuthCon> createInternAuthTableModel() {
      return new ListTableModel<Integer, CaIndexAuthCon>(new ArrayList<CaIndexAuthCon>(), internAuthTableHeaders) {
       private static final long serialVersionUID = 1L;

       @Override
         public Object getValueAt(int rowIndex, int columnIndex) {

            // Only column 0 has content, showing the entry's getAuthorizeEdit value. A row with no
            // object gives an empty cell.
            CaIndexAuthCon caIndexAuthCon = getAt(rowIndex);
            if (caIndexAuthCon == null) {
               return null;
            }
            Object ret = null;
            if (columnIndex == 0) {
               ret = caIndexAuthCon.getAuthorizeEdit();
            }
            return ret;
         }

         @Override
         public String getTooltipText(int rowIndex, int colIndex) {
            return super.getTooltipText(rowIndex, colIndex);
         }
      };
   }

   /**
    * Functionality for Extern Auth Table
    * 
    */
   private BookitJTable<Integer, String> createExternAuthTable(final ListTableModel<Integer, String> model) {
      BookitJTable<Integer, String> table = new BookitJTable<Integer, String>(model);

      table.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
               externAuthTable_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") && !disableListner) {
               externAuthTable_itemStateChanged();
            }
         }
      });
      table.setPreferredColumnWidths(Arrays.asList(400));
      return table;
   }
   

   private ListTableModel<Integer, String> createExternAuthTableModel() {
      return new ListTableModel<Integer, String>(new ArrayList<String>(), externAuthTableHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
         public Object getValueAt(int rowIndex, int columnIndex) {

            // External rows are plain strings and are shown as they are in column 0.
            String text = getAt(rowIndex);
            if (text == null) {
               return null;
            }
            Object ret = null;
            if (columnIndex == 0) {
               ret = text;
            }
            return ret;
         }

         @Override
         public String getTooltipText(int rowIndex, int colIndex) {
            return super.getTooltipText(rowIndex, colIndex);
         }
      };
   }
   
   private void internAuthTable_actionPerformed() {
      disableListner = true;
      externAuthTable.clearSelection();
      disableListner = false;
      // doClick routes through SymAction, so Enter takes the same path as pressing OK.
      okBtn.doClick();
   }

   private void internAuthTable_itemStateChanged() {
      disableListner = true;
      externAuthTable.clearSelection();
      disableListner = false;
      // getSelectedRow returns -1 when no row is selected. That case disables OK and makes Cancel
      // the default button.
      int index = internAuthTable.getSelectedRow();
      if (index >= 0) {
         okBtn.setEnabled(true);
         setDefaultBtn(okBtn);
      } else {
         okBtn.setEnabled(false);
         setDefaultBtn(cancelBtn);
      }
   }
   
   private void externAuthTable_actionPerformed() {
      disableListner = true;
      internAuthTable.clearSelection();
      disableListner = false;
      okBtn.doClick();
   }

   private void externAuthTable_itemStateChanged() {
      disableListner = true;
      internAuthTable.clearSelection();
      disableListner = false;
      // This mirrors the internal handler: any selection here enables OK and makes it the default
      // button.
      int index = externAuthTable.getSelectedRow();
      if (index >= 0) {
         okBtn.setEnabled(true);
         setDefaultBtn(okBtn);
      } else {
         okBtn.setEnabled(false);
         setDefaultBtn(cancelBtn);
      }
   }
   
   /**
    * Push the Cancel Button.
    */
   private void cancelBtn_Action() {
      parentFrame.dlgCallback(null, getDialogType(), this);
   }
   
   /**
    * Set the search.
    */
   private void searchBtn_Action() {

      // Unlike setDlgInfo, this runs the internal lookup without checking the text length. It
      // reuses the Keyword built by the last setDlgInfo, so supplier rows are not read again.
      ArrayList<CaIndexAuthCon> caIndexAuthList = null;
      List<String> extList = null;

      try {
    	  
         caIndexAuthList = caIndexAuth.getAuthIndex(searchTxtFld.getText(), searchCode);

         if (keyWord != null) {
            extList = keyWord.list(searchTxtFld.getText());
         }

      } catch (SQLException | InvalidConfigurationException e) {
         displayExceptionDlg(e);
      }

      // A null list empties its table here, so after a failure or without a Keyword, no stale
      // results remain from the previous search.
      if (caIndexAuthList != null)
         internAuthTableModel.setData(caIndexAuthList);
      else
         internAuthTable.clear();

      if (extList != null)
         externAuthTableModel.setData(extList);
      else
         externAuthTable.clear();

      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
      
      // Highlight an exact match, first in the external list,
      // otherwise in the internal list.
      setSelected(extList, caIndexAuthList);
      
   }

   /**
    * 
    * Highlight an exact match of the search text, first in the suggested list,
    * otherwise in the internal list.
    * 
    * @param extList
    *        The suggested list.
    * @param caIndexAuthList
    *        The internal ArrayList
    * 
    */
   private void setSelected(List<String> extList, ArrayList<CaIndexAuthCon> caIndexAuthList) {
      // The match is an exact, case-sensitive equals on the field's current text. For example,
      // with text "Oslo" and external list ["Osl", "Oslo"], external row 1 is selected and the
      // internal list is not searched. The internal list is searched only when the external list
      // has no match.
      int index = -1;
      if (extList != null && !extList.isEmpty()) {
         for (int i = 0; i < extList.size(); i++) {

            if (extList.get(i).equals(searchTxtFld.getText())) {
               index = i;
               break;
            }
         }
      }
      if (index >= 0)
         externAuthTable.setRowSelectionInterval(index, index);
      else {
         if (caIndexAuthList != null && !caIndexAuthList.isEmpty()) {
            for (int i = 0; i < caIndexAuthList.size(); i++) {

               // Each internal entry's getAuthorizeEdit must be non-null, since equals is called
               // on it.
               if (caIndexAuthList.get(i).getAuthorizeEdit().equals(searchTxtFld.getText())) {
                  index = i;
                  break;
               }
            }
         }
         if (index >= 0) {
            internAuthTable.setRowSelectionInterval(index, index);
         }
      }
   }

   /**
    * Set CaIndexAuthCon to contain the value from the selection and make a dlgCallback.
    */
   private void okBtn_Action() {
      // The internal selection is checked first. An external selection is wrapped in a new
      // CaIndexAuthCon, with the string stored via setAuthorizeValueTwo. The local keyWord string
      // shadows the Keyword field.
      CaIndexAuthCon caIndexAuthCon = internAuthTable.getSelectedObject();

      if (caIndexAuthCon != null)
         // Send back the selected string.
         parentFrame.dlgCallback(caIndexAuthCon, getDialogType(), this);

      String keyWord = externAuthTable.getSelectedObject();

      if (keyWord != null) {
         caIndexAuthCon = new CaIndexAuthCon();
         caIndexAuthCon.setAuthorizeValueTwo(keyWord);
         // Send back the selected string.
         parentFrame.dlgCallback(caIndexAuthCon, getDialogType(), this);
      }
      parentFrame.dlgCallback(null, getDialogType(), this);
   }

   /**
    * Enable the search button when there is search text.
    */
   private void searchTxtFld_TextValueChanged() {

      // Any edit drops both selections, so OK cannot stay tied to a row found with the old text.
      internAuthTable.clearSelection();
      externAuthTable.clearSelection();

      if (searchTxtFld.getText().length() > 0) {
         searchBtn.setEnabled(true);
         setDefaultBtn(searchBtn);
      } else {
         searchBtn.setEnabled(false);
         setDefaultBtn(cancelBtn);
      }

   }
}
