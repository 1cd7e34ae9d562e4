package se.obteza.humlan.catalogue;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 *  GUI for Cataloging - Multiple
 *
 */
public class MCataloguingFrame
      extends BookitJFrame
{
   private static Logger logger = Logger.getLogger(MCataloguingFrame.class);
   // Operationstype
   private int         operationTypeint          = 1;
   // Widest cover image shown; wider images are scaled down.
   private static final Integer  MAX_COVER_ICON_WIDTH = 100;

   //
   // Member variables
   //
   private GeOrg geOrg  = null;
   private ImageSupplier imageSupplier = null;
   private SyFormatMarc syFormatMarc = null;
   //  Format

   private OrderedTable<Integer,CaFormCon>              formatOrdTab;
   //  Change Types
   private OrderedTable<Integer,MultipleChangeAdminCon> changeTypesOrdTab;
   //  Org
   private OrderedTable<Integer,IdCodeNameCon>          orgOrdTab;
   // Image supplier urls for the catalog record, obtained from the db.
   private OrderedTable<Integer, ImageSupplierCon> coverImageUrlsTable;
   //  Message shown while fetching the catalogue record
   private String      getCatRecStr;
   //  Selected rows
   private int[]       currentSelectionint;
   //  Current Rec
   private int         currentRecint;

   private BookitJTextField  queryTxtFld                 = new BookitJTextField();
   private JCheckBox         withUnmatchedKeywordChkBox  = new JCheckBox();
   private JComboBox<String> catalogTypeChoice           = new JComboBox<>();
   private JComboBox<String> firstValueChoice            = new JComboBox<>();
   private JComboBox<String> secondValueChoice           = new JComboBox<>();
   private JComboBox<String> thirdValueChoice            = new JComboBox<>();
   private BookitJTextField  firstValueLeftTxtFld        = new BookitJTextField();
   private BookitJTextField  secondValueLeftTxtFld       = new BookitJTextField();
   private BookitJTextField  thirdValueLeftTxtFld        = new BookitJTextField();
   private BookitJTextField  firstValueRightTxtFld       = new BookitJTextField();
   private BookitJTextField  secondValueRightTxtFld      = new BookitJTextField();
   private BookitJTextField  thirdValueRightTxtFld       = new BookitJTextField();
   private JComboBox<String> orgChoice                   = new JComboBox<>();
   private JButton           performBtn                  = new DefaultActionButton();
   private JButton           performAllBtn               = new DefaultActionButton();
   private JComboBox<String> formatChoice                = new JComboBox<>();
   private BookitJEditorPane catRecordJEditPane          = new BookitJEditorPane();
   private JScrollPane       catRecordScrollPane;
   private JLabel            catalogRecordImage          = new JLabel("", JLabel.LEFT);
   private JEditorPane       catalogRecordLink           = new JEditorPane("text/html", "");
   private JLabel            unmatchedKeywordLbl         = new JLabel();
   private BookitJTextField  catIdTxtFld                 = new BookitJTextField();
   private BookitJTextField  catExtIdTxtFld              = new BookitJTextField();
   private BookitJTextField  unmatchedKeywordTxtFld      = new BookitJTextField();
   private JPanel            fictitiosPanel;
   private JPanel            catTypePanel;
   private JPanel            exportPanel;
   private JPanel            modifyPanel;
   private JComboBox<String> caExchangeFormatChoice      = new JComboBox<>();
   BookitJTable<Integer, CaSearchResCon> hitListTable;

   /**
    * Set the catalogue record area (display the catalogue record as text and
    * images).
    *
    * @throws SQLException if there is a failure when doing the database operations.
    */
   private void setCatRecordArea()
      throws SQLException
   {
      displayMsg(this,getCatRecStr);

      // currentRecint indexes into the selected rows, so it must be below
      // currentSelectionint.length, and that array must not be empty.
      CaSearchResCon sCon  = hitListTable.getAt(currentSelectionint[currentRecint]);

      catIdTxtFld.setText(sCon.catIdInt.toString());
      catExtIdTxtFld.setText((sCon.catExtIdInt == null? "": sCon.catExtIdInt.toString()));
      // Assumes formatChoice lists its items in the same order as formatOrdTab. A selected index
      // of -1 would not map to a key.
      Integer caGenericFormIdInt                = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());

      catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(sCon.catIdInt,
                                                                   caGenericFormIdInt,
                                                                   true, // tag + ind + subfield.
                                                                   queryTxtFld.getText()));

      // Scrolling back to the top is deferred until the editor pane has applied the new text,
      // because setting the text can move the caret and scroll the view.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          catRecordScrollPane.getVerticalScrollBar().setValue(0);
        }
      });

      // Show catalogue record image.
      loadCatalogRecordImage(GlobalInfo.getAcctOrgId(), sCon.catIdInt);

      // Keywords are joined with " ; " and no separator comes before the first one. Example: [a,
      // b, c] becomes "a ; b ; c", and an empty list gives an empty field.
      if (withUnmatchedKeywordChkBox.isSelected())
      {
         int  i;
         int  len = sCon.linkList.size();
         StringBuilder  sb  = new StringBuilder();

         for (i=0;i<len;i++)
         {
            if (i != 0)
            {
               sb.append(" ; " );
            }
            sb.append(sCon.linkList.get(i));
         }

         unmatchedKeywordTxtFld.setText(sb.toString());

         unmatchedKeywordLbl.setVisible(true);
         unmatchedKeywordTxtFld.setVisible(true);
      }
      else
      {
         // Clear previously show value.
         unmatchedKeywordTxtFld.setText("");

         unmatchedKeywordLbl.setVisible(false);
         unmatchedKeywordTxtFld.setVisible(false);
      }
   }



  /**
   * Load the catalogue record image.
   * First fetch a list of possible url, then attempt to load the image in a background thread,
   * i.e. not to freeze the GUI while the image is loading.
   *
   * @param accountOrg  the organisation.
   * @param catalogId   the catalog record id.
   */
   private void loadCatalogRecordImage(Integer accountOrg, Integer catalogId) {
        ImageIcon loadImageIcon;

        // Only the exact default locale sv_SE gets the Swedish image; every other locale falls
        // back to the English one.
        if (Locale.getDefault().toString().equals("sv_SE"))
        {
           loadImageIcon  = new ImageIcon(getClass().getResource("/images/loadingImage.png"));
        }
        else
        {
           loadImageIcon  = new ImageIcon(getClass().getResource("/images/loadingImage_eng.png"));
        }
        catalogRecordImage.setIcon(loadImageIcon);
        // paintImmediately forces the "loading" icon to appear right away, because the caller
        // keeps the event dispatch thread busy until the worker finishes.
        Rectangle displayArea = catalogRecordImage.getVisibleRect();
        catalogRecordImage.paintImmediately(displayArea);

        catalogRecordLink.setText("");
        try {
            // Make a list of all possible image urls.
            coverImageUrlsTable = imageSupplier.getUrls(accountOrg, catalogId);
        }
        catch (SQLException e) {
            logger.error("Failed to load image urls from database.", e);
        }
        catch (MalformedURLException e) {
            logger.error("Failed to load image from url; Url is malformed.", e);
        }
        catch (Exception e) {
            logger.error("Unknown exception while reading image url.", e);
        }

    // Fetching the image from the Internet can take a long time, depending on the speed of the connection. Therefore we perform
    // this operation in a background thread, i.e. a SwingWorker thread, so as not to block the GUI (event dispatch thread).
    // The worker returns the chosen ImageSupplierCon and has no intermediate results (Void).
    SwingWorker<ImageSupplierCon, Void> worker = new SwingWorker<ImageSupplierCon, Void>()
    {
        // Runs off the event dispatch thread, so it only reads coverImageUrlsTable and touches no
        // Swing component. Any exception ends the search and returns whatever candidate was
        // current, which may be null.
        public ImageSupplierCon doInBackground()
        {
            ImageIcon icon = null;
            ImageSupplierCon coverImage = null;

            try {
                if (coverImageUrlsTable != null)
                {
                    Iterator <ImageSupplierCon> iter = coverImageUrlsTable.getValues();
                    // Iterate over the "potential" image locations to see if there is an image available.
                    while (iter.hasNext() && coverImage == null)
                    {
                        coverImage = iter.next();

                        if (coverImage != null) {
                             logger.debug("ImageURL: " + coverImage.imageUrl);
                             icon = new ImageIcon(new URL(coverImage.imageUrl)); // Fetch the image from the Internet.

                             // Check to see if it's a valid image; if so, break the loop.
                            if (icon.getIconWidth() < 10 || icon.getIconHeight() < 10)
                            {
                                coverImage = null;
                            }
                       }
                    }
                }
            }
            catch (Exception e) {
               logger.error("Unknown exception while reading image url.", e);
            }

           return coverImage;
        }
       @Override
        public void done()
        {
           ImageIcon icon = null;
           ImageSupplierCon coverImage = null;

           try {
              coverImage = get(); // Returns the result which was produced by the computation.
           }
           catch (Exception e) {
            logger.error("Failed to get loaded image.", e);
           }

           try
           {
              if (coverImage == null)
              {
                 // Show default "no image" icon.
                 if (Locale.getDefault().toString().equals("sv_SE"))
                 {
                    icon  = new ImageIcon(getClass().getResource("/images/coverMissing.png"));
                 }
                 else
                 {
                    icon  = new ImageIcon(getClass().getResource("/images/coverMissing_eng.png"));
                 }

                 catalogRecordLink.setText("");
              }
              else {
                 // The image is fetched a second time from the chosen URL, because doInBackground
                 // returns only the ImageSupplierCon and not the icon it loaded.
                 icon = new ImageIcon(new URL(coverImage.imageUrl));
                 catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
              }

              // Resize image (we don't want it to be too big), keeping the aspect ratio.
              if (icon != null) {
                  if (icon.getIconWidth() > MAX_COVER_ICON_WIDTH) {
                    Image originalImage = icon.getImage();
                    int scaledWidth = MAX_COVER_ICON_WIDTH;
                    // Height keeps the aspect ratio using integer arithmetic, multiplied before
                    // dividing so small ratios do not truncate to zero. Example: a 250x400 cover
                    // gives 400*100/250 = 160, so it is drawn at 100x160.
                    int scaledHeight = (icon.getIconHeight() * MAX_COVER_ICON_WIDTH) / icon.getIconWidth();
                    // TYPE_INT_RGB has no alpha channel, so transparent areas of a cover do not
                    // survive scaling.
                    BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight,
                                                               BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = scaledBI.createGraphics();
                    g.setComposite(AlphaComposite.Src);
                    g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
                    g.dispose();
                    icon.setImage(scaledBI);
                    // Only reached for a scaled cover. The bundled "no image" icons are expected
                    // to be narrower than MAX_COVER_ICON_WIDTH, since otherwise coverImage would
                    // be null here.
                    catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
                  }

                  catalogRecordImage.setIcon(icon);
                  Rectangle displayArea = catalogRecordImage.getVisibleRect();
                  catalogRecordImage.paintImmediately(displayArea);
              }
           }
           catch (Exception e)
           {
              logger.error("Failed to show loaded image.", e);
           }
        }
    };
    worker.execute();
  }

   /**
    * Get the image URL.
    * @param label The label of the anchor.
    * @param url   The URL to which the anchor refers.
    * @return The complete URL as an HTML anchor.
    */
   private String getImageUrl(String label, String url)
   {
      StringBuffer urlString = new StringBuffer();

      // If either argument is null, an empty string is returned, which leaves the link pane blank.
      // Neither value is escaped before it goes into the HTML.
      if (label != null && url != null)
      {
         urlString.append("<a href='");
         urlString.append(url);
         urlString.append("'>");
         urlString.append(label);
         urlString.append("</a>");
      }

      return urlString.toString();
   }

   /**
    * Select the next record in the table to work with
    *
    * @return int  with the table row
    */
   private int getCurrentselectionForCataloguing()
   {

      // With a single selected row, the first entry is always used no matter what currentRecint
      // holds.
      if (currentSelectionint.length > 1)
      {
         return  currentSelectionint[currentRecint];
      }
      else
      { // currentSelectionint.length <= 1
         return  currentSelectionint[0];
      }
   }

   /**
    * Set the button texts, panels and value fields for the chosen operation type.
    */
   private void setChangeValueTxtFld(int rbutton)
   {

      // The button captions are chosen separately from the panel switch below, so operation 13
      // gets copy captions but falls to the default case, which hides all panels.
      if (rbutton == 11)
      {
         performAllBtn.setText(getString("btn_export_all"));
         performBtn.setText(getString("btn_export"));
      }
      else if (rbutton == 5)
      {
         performAllBtn.setText(getString("btn_del_all"));
         performBtn.setText(getString("btn_del"));
      }
      else if (rbutton == 13)
      {
         performAllBtn.setText(getString("btn_copy_all"));
         performBtn.setText(getString("btn_copy"));
      }
      else
      {
         performAllBtn.setText(getString("btn_change_all"));
         performBtn.setText(getString("btn_change"));
      }

      switch (rbutton)
      { 
      // In operations 1 and 3 only the left value fields are used, so the right fields are cleared
      // and locked. This matches setEditButtons, which checks only the left fields for these
      // operations.
      case 1 :
      case 3 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(true);
         secondValueLeftTxtFld.setEditable(true);
         thirdValueLeftTxtFld.setEditable(true);
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");

         break;
      case 2 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(true);
         secondValueLeftTxtFld.setEditable(true);
         thirdValueLeftTxtFld.setEditable(true);
         firstValueRightTxtFld.setEditable(true);
         secondValueRightTxtFld.setEditable(true);
         thirdValueRightTxtFld.setEditable(true);
         break;
      // Operation 4 needs only the change-type choices, so all value fields are cleared and
      // locked.
      case 4 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(false);
         firstValueLeftTxtFld.setText("");
         secondValueLeftTxtFld.setEditable(false);
         secondValueLeftTxtFld.setText("");
         thirdValueLeftTxtFld.setEditable(false);
         thirdValueLeftTxtFld.setText("");
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");
         break;
      // Operations 8, 9 and 11 show only their own panel and leave the value field states as they
      // were, since modifyPanel is hidden.
      case 8 :
         fictitiosPanel.setVisible(true);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         break;
      case 9 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(true);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         break;
      case 11:
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(true);
         modifyPanel.setVisible(false);
         break;
      default :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         firstValueChoice.setEnabled(false);
         secondValueChoice.setEnabled(false);
         thirdValueChoice.setEnabled(false);
         firstValueLeftTxtFld.setEditable(false);
         secondValueLeftTxtFld.setEditable(false);
         thirdValueLeftTxtFld.setEditable(false);
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");
         break;
      }

      // Runs after the panels have been switched so that button enabling reflects the field states
      // just set.
      setTypeChkBox();
      setEditButtons();
   }

   /**
    * Decides whether the perform buttons may be enabled for operationTypeint. Each of the three
    * rows counts as complete when a change type is chosen (index > 0, since index 0 is the
    * no-choice entry) and its required fields are filled. A row with filled fields but no chosen
    * type is a fault, and so is a chosen type with missing fields. Any fault disables the buttons,
    * and at least one complete row is needed to enable them.
    */
   void setEditButtons()
   {
      boolean  enableButton = false;

      if (operationTypeint == 2)
      {
         boolean  faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0)
         {  
            // Operation 2 needs both the left and the right value on every row that has a chosen
            // type.
            if (firstValueLeftTxtFld.getText().length() > 0
                  && firstValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {  

            // For a row with no chosen type, a fault is flagged only when both fields are filled.
            // A single filled field is ignored.
            if (firstValueLeftTxtFld.getText().length() > 0
                  && firstValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (secondValueChoice.getSelectedIndex() > 0)
         {
            if (secondValueLeftTxtFld.getText().length() > 0
                  && secondValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (secondValueLeftTxtFld.getText().length() > 0
                  && secondValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (thirdValueChoice.getSelectedIndex() > 0)
         {
            if (thirdValueLeftTxtFld.getText().length() > 0
                  && thirdValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (thirdValueLeftTxtFld.getText().length() > 0
                  && thirdValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (faultvalue)
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 1
            || operationTypeint == 3)
      {
         boolean  faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0)
         {
            if (firstValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (firstValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (secondValueChoice.getSelectedIndex() > 0)
         {
            if (secondValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (secondValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (thirdValueChoice.getSelectedIndex() > 0)
         {
            if (thirdValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (thirdValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (faultvalue) enableButton = false;
      }
      else if (operationTypeint == 5
            || operationTypeint == 6
            || operationTypeint == 7
            || operationTypeint == 10
            || operationTypeint == 12 
            || operationTypeint == 13)
      {
         enableButton = true;
      }
      else if (operationTypeint == 4)
      {
         boolean faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0 || secondValueChoice.getSelectedIndex() > 0
               || thirdValueChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else
         {
            faultvalue = true;
         }

         if (faultvalue)
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 8)
      {
         if (orgChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 9)
      {
         if (catalogTypeChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else { enableButton = false; }
      }
      else if (operationTypeint == 11)
      {
         if (caExchangeFormatChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else { enableButton = false; }
      }

      // performBtn also needs at least one selected row, and performAllBtn needs at least one row
      // in the hit list. Unlisted operation types leave enableButton false.
      if (hitListTable.getSelectedRows().length > 0)
      {
         if (enableButton && !performBtn.isEnabled()
            || !enableButton && performBtn.isEnabled())
         {
            this.performBtn.setEnabled(enableButton);
         }
      }
      else
      {
         performBtn.setEnabled(false);
      }

      if (hitListTable.getNumberOfRows() > 0)
      {
        if(enableButton && !performAllBtn.isEnabled()
         || !enableButton && performAllBtn.isEnabled())
       {
           this.performAllBtn.setEnabled(enableButton);
       }
      }
      else
      {
         this.performAllBtn.setEnabled(false);
      } 

   }

   /**
    * fill the change types choice box with data from the table
    */
   private void fillChangeChoices()
   {
      Iterator<MultipleChangeAdminCon>  it;

      // Index 0 is always the no-choice entry, so the index of a change type in the combo box is
      // its position in changeTypesOrdTab plus one.
      firstValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
      secondValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
      thirdValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      it                                = changeTypesOrdTab.getValues();

      while(it.hasNext())
      {
         MultipleChangeAdminCon mca = it.next();

         firstValueChoice.addItem(mca.nameStr);
         secondValueChoice.addItem(mca.nameStr);
         thirdValueChoice.addItem(mca.nameStr);
      }

      firstValueChoice.setSelectedIndex(0);
      secondValueChoice.setSelectedIndex(0);
      thirdValueChoice.setSelectedIndex(0);
   }

   /**
    * Organisation
    */
   private void fillOrgChoice()
   {
      // Removing all items first makes a repeated call rebuild the list instead of appending
      // duplicates.
      orgChoice.removeAllItems();
      try
      {
         orgOrdTab                      = geOrg.getOrgHierarchyForAcctOrg(GlobalInfo.getAcctOrgId(),
                                                                          3);
      }
      catch(SQLException e)
      {
         // After the error dialog, execution goes on. If orgOrdTab was never loaded, the
         // getValues() call below fails.
         displayExceptionDlg(e);
      }

      // Index 0 is the no-choice entry, which setEditButtons treats as "nothing selected" for
      // operation 8.
      orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      Iterator<IdCodeNameCon> it = orgOrdTab.getValues();

      while(it.hasNext())
      {
         IdCodeNameCon   org  = it.next();

         orgChoice.addItem(org.shortNameStr);
      }
   }
}
