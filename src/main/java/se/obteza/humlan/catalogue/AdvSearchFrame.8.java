package se.obteza.humlan.catalogue;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.Resource;
import se.obteza.humlan.database.ca.ResourceCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame
{
  
  private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
	
  private static final Integer MAX_COVER_ICON_WIDTH = 100;
  
  private CaCatRec         catRec;
  private SyFormatMarc syFormatMarc;
  
  private CaSearch           search;
  private Resource      caResource;
  private ImageSupplier          imageSupplier;
  private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
  private OrderedTable<Integer, CaFormCon> formatOrdTab;
  private OrderedTable<String, ResourceCon> caResourceTab;
  private OrderedTable<Integer, ImageSupplierCon> coverImageUrlsTable;
  private OrderedTable<Integer, String>  urlList;
  
  private String                getCatRecStr;
  private Integer               nbrOfHits     = 0;
  private int []                currentSelectionint;
  private int                   currentRecint;
  private int                   marcStdId;
  private String                fromPublishDate,  toPublishDate;
  private String                fromPurchasesDate, toPurchasesDate;
  private String                fromCreationDate, toCreationDate;
  private String                fromModificationDate, toModificationDate;
  
  private OrderedTable<Integer, CaLitCatCon> litCatContainer;
  private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
  private OrderedTable<Integer, CaDeptCon> locOrdTable;
  private OrderedTable<Integer, Integer> mediaTypeOrdList;
  private OrderedTable<String, String> langOrdList;
  private OrderedTable<String, String> ageOrdList;
  private OrderedTable<Integer, CaDeptCon> publTypeOrdList;
  
  private JComboBox<String>  queryTypeChoice = new JComboBox<String>();
  private JTabbedPane  mainTabPnl    = new JTabbedPane();
  private JTabbedPane  searchTabPnl  = new JTabbedPane();
  private JTextField   queryTxtFld;
  private JComboBox<String[]>  queryChoice      = new JComboBox<String[]>();
  private JTextField   lableQueryTxtFld = new JTextField();
  private JButton      searchBtn        = new DefaultActionButton();
  private JButton      clearBtn         = new DefaultActionButton();
  
  private JTextField   rowTxtFld       = new JTextField();
  private JTextField   nbrOfHitsTxtFld = new JTextField();
  private JComboBox<String>  formatChoice     = new JComboBox<String>();
  private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
  private JLabel catalogRecordImage = new JLabel("", SwingConstants.LEFT);
  private JEditorPane catalogRecordLink = new JEditorPane("text/html", "");
  private JScrollPane      catRecordScrollPane;
  private JButton          urlBtn          = new DefaultActionButton();
  private JButton          resourceBtn     = new DefaultActionButton();  
  
  private BookitJTextField catRecTxtFld1   = new BookitJTextField();
  private BookitJTextField catRecTxtFld2   = new BookitJTextField();
  private BookitJTextField catRecTxtFld3   = new BookitJTextField();
  
  private JLabel [] labels = new JLabel [7]; 
  
  BookitJTable<Integer, TotStockCurCon> totStockTable;
  HitListDragList<Integer, CaSearchResCon> hitListTable;
  ListTableModel<Integer, TotStockCurCon> totStockTableModel;
  JScrollPane hitListScrollPane;  

  /**
   * Get location codes from OrderedTable
   * @return Location codes, sepparated by ','.
   */
  private String getLocCodes()
  {
    // Every list builder returns null when its table was never set, which is different from an
    // empty string for a set but empty table. Each value, including the last one, is followed by a
    // comma, so codes A and B give "A,B,".
    if (locOrdTable != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CaDeptCon> iter = locOrdTable.getValues();
      while (iter.hasNext()) 
      {
        CaDeptCon caDeptCon = iter.next();
        sB.append(caDeptCon.getCode());
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLocCodes      
  
  /**
   * Get media types from OrderedTable
   * @return Media types, separated by ','.
   */
  private String getMediaTypes()
  {
    if (mediaTypeOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<Integer> iter = mediaTypeOrdList.getValues();
      while (iter.hasNext()) 
      {
      	Integer id = iter.next();
        // When marcStdId is 3, the media type is sent as its code from mediaTypeICNTab; otherwise
        // the numeric id is sent unchanged.
        if (marcStdId == 3)
          sB.append(mediaTypeICNTab.getCodeById(id));
        else
        	sB.append(id);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getMediaTypes    
  
  /**
   * Get languages from OrderedTable
   * @return Languages, separated by ','.
   */
  private String getLang()
  {
    if (langOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<String> iter = langOrdList.getValues();
      while (iter.hasNext()) 
      {
      	String langId = iter.next();
        sB.append(langId);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLang        
  
  /**
   * Get catalog type from OrderedTable
   * @return Catalog type, separated by ','.
   */
  private String getCatType()
  {
    if (catalogContainer != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
      while (iter.hasNext()) 
      {
        CatalogTypeCon catalogTypeCon = iter.next();
        sB.append(catalogTypeCon.catalogTypeIdint);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getCatType      
 
  /**
   * get from date
   */
  private String getFromDate()
  {
    return fromPublishDate;
  } // getFromDate
  
  /**
   * get to date
   */
  private String getToDate()
  {
    return toPublishDate;
  } // getToDate
  
  /**
   * get from purchases date
   */
  private String getFromPurchasesDate()
  {
    return fromPurchasesDate;
  } // getFromPurchasesDate
  
  /**
   * get to purchases date
   */
  private String getToPurchasesDate()
  {
    return toPurchasesDate;
  } // getToPurchasesDate  

  /**
   * get from creation date
   */
  private String getFromCreationDate()
  {
    return fromCreationDate;
  } // getFromCreationDate
  
  /**
   * get to creation date
   */
  private String getToCreationDate()
  {
    return toCreationDate;
  } // getToCreationDate  
  
  /**
   * get from modification date
   */
  private String getFromModificationDate()
  {
    return fromModificationDate;
  } // getFromModificationDate
  
  /**
   * get to modification date
   */
  private String getToModificationDate()
  {
    return toModificationDate;
  } // getToModificationDate    
  
  /**
   * get max hits
   */
  private int getMaxHits()
  {
    // Any purchase, creation or modification date bound raises the hit cap from 2000 to 2000000.
    // Only these six fields are checked; publish dates and the list filters leave the cap at 2000.
    // The condition must stay in step with haveDateFilter.
    if ( fromPurchasesDate == null && toPurchasesDate == null && fromCreationDate == null  && toCreationDate == null && fromModificationDate == null && toModificationDate == null )
      return 2000;
    else
      return 2000000;
  } // getMaxHits
  
  /**
   * Check whether any purchase, creation or modification date filter is set
   */
  private boolean haveDateFilter()
  {
    if ( fromPurchasesDate == null && toPurchasesDate == null && fromCreationDate == null  && toCreationDate == null && fromModificationDate == null && toModificationDate == null )
      return false;
    else
      return true;
  } // haveDateFilter
  
  /**
   * Get age group from OrderedTable
   * @return age group, separated by ','.
   */
  private String getAgeGroup()
  {
    if (ageOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<String> iter = ageOrdList.getValues();
      while (iter.hasNext()) 
      {
        String ageCode = iter.next();
        sB.append(ageCode);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getAgeGroup      
  
  /**
   * Get literature category from OrderedTable
   * @return literature category, separated by ','.
   */
  private String getLitCategory()
  {
    if (litCatContainer != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CaLitCatCon> iter = litCatContainer.getValues();
      while (iter.hasNext()) 
      {
        CaLitCatCon caLitCatCon = iter.next();
        sB.append(caLitCatCon.caLitCatIdInt);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLitCategory      
  
  /**
   * Get publication types from OrderedTable
   * @return Publication types, separated by ','.
   */
  private String getPublTypes()
  {
    if (publTypeOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
      while (iter.hasNext()) 
      {
        CaDeptCon caDeptCon = iter.next();
        sB.append(caDeptCon.getCode());
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getPublTypes            
  
  private JPanel createTotalsPanel()
  {
    JPanel totals = null;   
    
    // column indexes of the totals labels
    int l = 0; // caption
    int d = 2; // total
    int a = 3; // available
    int s = 5; // orders
    
    int border = 1;
    
    totals = new JPanel ();
    totals.setBorder(new EmptyBorder(new Insets(0,  0, 0, 0)));
    totals.setLayout(new GridBagLayout());

    // create totals labels
    // first label
    labels[l] = new JLabel (getString("lbl_total"), SwingConstants.LEFT);
    labels[l].setVerticalAlignment (SwingConstants.CENTER);
    labels[l].setFont(boldFontS);
    labels[l].setBorder(new TotalsBorder (1, new Insets(0, 0, 0, 0)));
    // labels for last columns in list 
    for (int i = 1; i < 7; i++)
    {
      labels[i] = new JLabel (" ", SwingConstants.RIGHT);
      labels[i].setVerticalAlignment (SwingConstants.CENTER);    
      labels[i].setFont(boldFontS);
    }
    
    /* compute totals */
    int sumAvailable = 0;
    int sumTotal = 0;
    int sumOrder = 0;

    // Every copy count is unboxed, so a row with a null count throws NullPointerException here.
    for (int r = 0; r < totStockTable.getNumberOfRows(); r++)
    {
      TotStockCurCon totStockCurCon = totStockTable.getAt(r);
      sumAvailable += totStockCurCon.availableNoOfCopies.intValue();
      sumTotal     += totStockCurCon.totalNoOfCopies.intValue();
      sumOrder     += totStockCurCon.orderNoOfCopies.intValue();
    }
    
    /* set totals labels */
    String strValue;
    // total
    strValue = String.valueOf (sumTotal);
    labels[d].setText(strValue);
    // availible
    strValue = String.valueOf (sumAvailable);
    labels[a].setText(strValue);
    // orders
    strValue = String.valueOf (sumOrder);
    labels[s].setText(strValue);
    
    
    // add labels to panel
    for (int i = 0; i < 7; i++)
    {
      labels[i].setBorder(new TotalsBorder (border, new Insets(0, 0, 0, 0)));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = i;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1;
      totals.add(labels[i], gridBagConstraints);
    }

    // set preferred size
    labels[l].setPreferredSize (new Dimension (140, 30));
    labels[1].setPreferredSize (new Dimension (100, 30));
    labels[d].setPreferredSize (new Dimension (60, 30));
    labels[a].setPreferredSize (new Dimension (60, 30));
    labels[4].setPreferredSize (new Dimension (80, 30));
    labels[s].setPreferredSize (new Dimension (60, 30));
    labels[6].setPreferredSize (new Dimension (121, 30));      
    
    return (totals);
  } // createTotalsPanel

  /**
   * Recomputes the sums into labels 2, 3 and 5, so createTotalsPanel must already have built the
   * labels array. The row count comes from the table but each row is read from the model, so both
   * must hold the same rows.
   */
  private void updateTotalsPanel()
  {
    /* compute totals */
    int sumAvailable = 0;
    int sumTotal = 0;
    int sumOrder = 0;

    for (int r = 0; r < totStockTable.getNumberOfRows(); r++)
    {
      TotStockCurCon totStockCurCon = totStockTableModel.getAt(r);
      sumAvailable += totStockCurCon.availableNoOfCopies.intValue();
      sumTotal     += totStockCurCon.totalNoOfCopies.intValue();
      sumOrder     += totStockCurCon.orderNoOfCopies.intValue();
    }

    /* set totals labels */
    String strValue;
    // total
    strValue = String.valueOf (sumTotal);
    labels[2].setText(strValue);
    // availible
    strValue = String.valueOf (sumAvailable);
    labels[3].setText(strValue);
    // orders
    strValue = String.valueOf (sumOrder);
    labels[5].setText(strValue);

  } // updateTotalsPanel

  /**
   * A bevel border whose insets are fixed by the caller instead of taken from the bevel, so that
   * adjoining total labels line up with no extra padding.
   */
  private class TotalsBorder extends BevelBorder
  {
    private static final long serialVersionUID = 1L;
    private Insets insets = null;

    public TotalsBorder (int etchedType, Insets insets)
    {
      super (etchedType);
      this.insets = insets;
    } // Constructor

    @Override
    public Insets getBorderInsets (Component c)
    {
      return insets;
    } // getBorderInsets
  } // TotalsBorder

  /**
   * Display record in search tab (called from catalog).
   */
  public void setCatRecord (String titleNoStr, Integer nbrOfHits)
  { 
    // Sets up the hit list for a single record opened from the catalogue. Query input, search and
    // clear are then disabled, and the tab at index 1 is switched off so the user stays on this
    // result. The query text field is left enabled while RFID is running for this frame.
    this.nbrOfHits = nbrOfHits;
    setWaitCursor ();
    try
    {
      this.nbrOfHits = nbrOfHits;
      displayMsg (this, getCatRecStr);
      search.setResultStr (titleNoStr, nbrOfHits);
      
      fillHitList (search.getSearchResultOTable (getOrgCodes(), getPremCodes(), getLocCodes()), 0); // fill main search tab - search result list
      
      rowTxtFld.setText ("");
      // Selects the first row and saves that selection with currentRecint set to 0.
      // setCatRecordArea relies on this pair to find the record to show.
      hitListTable.changeSelection (0, 0);
      hitListScrollPane.getVerticalScrollBar().setValue(0);
      nbrOfHitsTxtFld.setText (nbrOfHits.toString());
      currentSelectionint  = hitListTable.getSelectedRows();
      currentRecint        = 0;
      setEnabelForTabs();   
      
      queryChoice.setEnabled(false);
      queryTypeChoice.setEnabled(false);
      if (!RFIDManager.getInstance().running(this))
        lableQueryTxtFld.setEnabled(false);
      searchBtn.setEnabled(false);
      clearBtn.setEnabled(false);
      mainTabPnl.setEnabledAt(1, false);      
    } // try
    catch (SQLException sE)
    {
      displayExceptionDlg (sE);
    } // catch
    catch (Exception e)
    {
      displayExceptionDlg (e);
    } // catch
    setDefaultCursor ();
  } // setCatRecord
  
  /**
   * Display catrecord tab
   */
  public void setCatRecordTab()
  {
    searchTabPnl.setSelectedIndex(3);
  }
  
  /**
   * Display holdings tab
   */
  public void setStockTab()
  {
    searchTabPnl.setSelectedIndex(4);
  } // setStockTab  
  
  /**
   * Display record in search tab (called from catalog) and holdings tab.
   */
  public void setCatRecordStock(String titleNoStr, Integer nbrOfHits)
  { 

    setWaitCursor ();
    try
    {
      this.nbrOfHits = nbrOfHits;
      displayMsg (this, getCatRecStr);
      search.setResultStr (titleNoStr, nbrOfHits);
      
      fillHitList (search.getSearchResultOTable (getOrgCodes(), getPremCodes(), getLocCodes()), 0); // fill main search tab - search result list
      
      rowTxtFld.setText ("");
      hitListTable.changeSelection (0, 0);
      hitListScrollPane.getVerticalScrollBar().setValue(0);
      nbrOfHitsTxtFld.setText (nbrOfHits.toString());
      currentSelectionint  = hitListTable.getSelectedRows();
      currentRecint        = 0;
      setEnabelForTabs();   
      
      queryChoice.setEnabled(false);
      queryTypeChoice.setEnabled(false);
      if (!RFIDManager.getInstance().running(this))
        lableQueryTxtFld.setEnabled(false);
      searchBtn.setEnabled(false);
      clearBtn.setEnabled(false);
      mainTabPnl.setEnabledAt(1, false);      
      // Index 4 is the holdings tab, the same index that setStockTab uses; index 3 is the record
      // tab.
      searchTabPnl.setSelectedIndex(4);
    } // try
    catch (SQLException sE)
    {
      displayExceptionDlg (sE);
    } // catch
    catch (Exception e)
    {
      displayExceptionDlg (e);
    } // catch
    setDefaultCursor ();
  } // setCatRecordStock 
  
  /**
   * Set the catalogue record area in panel.
   */
  private void setCatRecordArea(boolean updateImage) throws SQLException
  {
    displayMsg (this, getCatRecStr);    
    // Shows the record at position currentRecint within the rows captured in currentSelectionint,
    // so both must be set from the hit list before this runs; an empty selection array makes the
    // index lookup throw.
    CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
    // The format key is looked up by the combo box position, so formatOrdTab and formatChoice must
    // hold the same entries in the same order; with nothing selected the index is -1.
    Integer caGenericFormIdInt = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
    catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(sCon.catIdInt, caGenericFormIdInt, true, queryTxtFld.getText()));       
	 // Resetting the scroll bar is queued on the event thread so it runs after the editor pane has
	 // laid out the new text; done directly, the new layout could move the view off the top again.
	 SwingUtilities.invokeLater(new Runnable()
	 {
		@Override
		public void run() {
			catRecordScrollPane.getVerticalScrollBar().setValue(0);
		}
	 });
    catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4)); 
    catRecTxtFld2.setText(catRecTxtFld1.getText());
    catRecTxtFld3.setText(catRecTxtFld1.getText());
    
    caResourceTab = caResource.getAll(sCon.catIdInt);
    resourceBtn.setEnabled(caResourceTab.size() > 0); 
    int key = 0;
    // Second pass over the same record with form id 5 and no highlight text, used only to collect
    // link values; entries that are null or empty are skipped, so the URL button stays disabled
    // when no usable link exists.
    List<FormatCon> linkList = syFormatMarc.formatMarc(sCon.catIdInt, Integer.valueOf(5), false, null);    
    urlList = new OrderedTable<Integer, String>();
    // Keys are assigned densely from 0 in the order of the list, so three non-empty values give
    // keys 0, 1 and 2 even if empty entries lay between them.
    for (FormatCon formatCon : linkList)
    {
       if (formatCon.getValue() != null && formatCon.getValue().length() > 0)
    	   urlList.put(key++, formatCon.getValue());
    }
    urlBtn.setEnabled(urlList.size() > 0);
    if (updateImage)
      loadCatalogRecordImage(GlobalInfo.getAcctOrgId(), sCon.catIdInt);
  }

  /**
   * Loads image for current catalog title
   */
  private void loadCatalogRecordImage(Integer accountOrg, Integer catalogId)
  {
    ImageIcon loadImageIcon;
    // The loading and missing-cover images come in two variants; only the exact default locale
    // string "sv_SE" picks the plain file names, and every other locale gets the "_eng" files.
    if (Locale.getDefault().toString().equals("sv_SE"))
      loadImageIcon = new ImageIcon(getClass().getResource("/images/loadingImage.png"));
    else
      loadImageIcon = new ImageIcon(getClass().getResource("/images/loadingImage_eng.png"));

    catalogRecordImage.setIcon(loadImageIcon);
    Rectangle displayArea = catalogRecordImage.getVisibleRect();
    // Painted at once rather than through repaint because this runs on the event thread before the
    // URL lookup, and a queued repaint would not show until that lookup had finished.
    catalogRecordImage.paintImmediately(displayArea);

    catalogRecordLink.setText("");
    try
    {
      // The URL list is read synchronously; on any failure it is only logged and
      // coverImageUrlsTable keeps its earlier value, which may still hold the previous record's
      // URLs or be null.
      coverImageUrlsTable = imageSupplier.getUrls(accountOrg, catalogId);
    }
    catch (SQLException e)
    {
      logger.error("Failed to load image urls from database.", e);
    }
    catch (MalformedURLException e)
    {
      logger.error("Failed to load image from url; Url is malformed.", e);
    }
    catch (Exception e)
    {
      logger.error("Unknown exception while reading image url.", e);
    }

    // Images are fetched in the background so that network loads do not block the UI; done() then
    // runs on the event thread and is the only place the loaded result touches Swing components.
    SwingWorker<ImageSupplierCon, Void> worker = new SwingWorker<ImageSupplierCon, Void>()
    {
      @Override
      public ImageSupplierCon doInBackground()
      {
        ImageIcon icon = null;
        ImageSupplierCon coverImage = null;
        try
        {
          if (coverImageUrlsTable != null)
          {
            Iterator<ImageSupplierCon> iter = coverImageUrlsTable.getValues();
            // Try to find an image that is not too small
            while (iter.hasNext() && coverImage == null)
            {
              coverImage = iter.next();
              if (coverImage != null)
              {
                logger.debug("ImageURL: " + coverImage.imageUrl);
                // An exception here ends the whole search, not just this candidate; the catch
                // below then returns whatever coverImage held at that point.
                icon = new ImageIcon(new URL(coverImage.imageUrl));
                if (icon.getIconWidth() < 10 || icon.getIconHeight() < 10)
                  coverImage = null;
              }
            }
          }
        }
        catch (Exception e)
        {
          logger.error("Unknown exception while reading image url.", e);
        }

        return coverImage;
      }

      @Override
      public void done()
      {
        ImageSupplierCon coverImage = null;
        ImageIcon icon = null;
        try
        {
          // get() can throw if the background task failed or was cancelled; coverImage then stays
          // null and the missing-cover image is shown.
          coverImage = get();
        }
        catch (Exception e)
        {
          logger.error("Failed to get loaded image.", e);
        }

        try
        {
          if (coverImage == null)
          {
            if (Locale.getDefault().toString().equals("sv_SE"))
              icon = new ImageIcon(getClass().getResource("/images/coverMissing.png"));
            else
              icon = new ImageIcon(getClass().getResource("/images/coverMissing_eng.png"));
            catalogRecordLink.setText("");
          }
          else
          {
            // The image is fetched a second time from the same URL, here on the event thread,
            // because only the ImageSupplierCon was handed back by the worker, not the icon it
            // loaded.
            icon = new ImageIcon(new URL(coverImage.imageUrl));
            catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
          }

          if (icon != null)
          {
            // Scale image if it's too large.
            if (icon.getIconWidth() > MAX_COVER_ICON_WIDTH)
            {
              Image originalImage = icon.getImage();

              int scaledWidth = MAX_COVER_ICON_WIDTH;
              // Keeps the aspect ratio with integer arithmetic. For example, a 250 by 400 image
              // becomes 100 by (400 * 100 / 250) = 160. Because the multiply is done first, the
              // only rounding is the final truncation.
              int scaledHeight = (icon.getIconHeight() * MAX_COVER_ICON_WIDTH / icon.getIconWidth());
              // The target has no alpha channel, and drawing with AlphaComposite.Src copies source
              // pixels without blending; any transparent areas therefore lose their transparency
              // in the scaled copy.
              BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_RGB);
              Graphics2D g = scaledBI.createGraphics();
              g.setComposite(AlphaComposite.Src);
              g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
              g.dispose();

              icon.setImage(scaledBI);

              // Reached only when coverImage is non-null, because the missing-cover branch uses a
              // local image that is never wider than the limit. If that image were ever replaced
              // with a wider one, coverImage here would be null.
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
   * Builds an HTML anchor for the link pane from a supplier name and URL. If either one is null
   * the result is an empty string, so no link is shown.
   */
  private String getImageUrl(String label, String url)
  {
    StringBuffer urlString = new StringBuffer();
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
   * Update holdings when location or stock table has changed
   */
  public void updateStockList()
  {

    try
    {
      // A null argument is passed to request a refresh of the holdings list. Any failure is shown
      // in a dialog and not rethrown.
      setStockList(null);
    } /* try */
    catch (Exception e) {displayExceptionDlg (e); }
  } // updateStockList

} // AdvSearchFrame
