package se.obteza.humlan.catalogue.cataloguing;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;

/**
 * Frame for edit and save bibliographic record data.
 */
@SuppressWarnings("serial")
public class CataloguingRecordFrame extends BookitJFrame {
 
    private BookitJComboBox marcDescComboBox = new BookitJComboBox();
    private BookitJComboBox fieldCodeComboBox = new BookitJComboBox();

	/** Flag for noted that data has been change and need to be saved */
    boolean dataHasChanged = false;
	/** Flag for disable above setting and notification */
    boolean disableDataHasChanged = false;
	/** Last edited MARC 21 tab */
 	private int lastMarc21Tab = -1;

	DocumentListener textDocumentListener = new textDocumentListener();
    
    /** Object code combo box */
    private BookitCodeJComboBox objCodeChoice;
	private JComboBox<String> fictRefChoice;
	private JComboBox<String> mainLangChoice;
	private JComboBox<String> publTypeChoice;
	private JComboBox<String> ageGroupChoice;
	private JComboBox<String> countryOriginChoice;
	private JCheckBox noExportChkBox;
	private JCheckBox oaiChkBox;
	private JButton doIndexBtn;
	
	private JTextField marc21Field000TxtFld;
	
	private BookitCodeJComboBox recordStatusChoice;
	private BookitCodeJComboBox typeOfRecordChoice;
	private BookitCodeJComboBox bibliographicLevelChoice;
	private BookitCodeJComboBox typeOfControlChoice;
	private BookitCodeJComboBox encodingLevelChoice;
	private BookitCodeJComboBox descriptiveCatalogingFormChoice;
	private BookitCodeJComboBox multipartResourceRecordLevelChoice;	
	
	
	
	class textDocumentListener implements DocumentListener 
    {
		//Gives notification that there was an insert into the document.
		public void insertUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
		// Gives notification that a portion of the document has been removed.
		public void removeUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
		// Gives notification that an attribute or set of attributes changed.
		public void changedUpdate(DocumentEvent e)
		{
			dataHasChanged = true;
			enebleSaveUpdateBtn(dataHasChanged);
			doIndexBtn.setEnabled(false);
		}
    };
    
    
    /**
     * Item listener
     */
    private ItemListener itemListener = new ItemListener(){
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();
            
            if ( e.getStateChange() == ItemEvent.SELECTED)
            {
				if( source == marcDescComboBox)
				{
					Integer caTemplateFieldId = (Integer)((BookitJComboBox) source).getSelectedKey();
		    		fillValidIndicatorOneValues(extractIndicators(
		                    getValidIndOneValuesFromTemplate( caTemplateFieldId)));
		    		fillValidIndicatorTwoValues(extractIndicators(
		                    getValidIndTwoValuesFromTemplate( caTemplateFieldId)));  					
				}
				else if( source == fieldCodeComboBox)
				{
					Integer caTemplateFieldId = (Integer)((BookitJComboBox) source).getSelectedKey();
		    		fillValidIndicatorOneValues(extractIndicators(
		                    getValidIndOneValuesFromTemplate( caTemplateFieldId)));
		    		fillValidIndicatorTwoValues(extractIndicators(
		                    getValidIndTwoValuesFromTemplate( caTemplateFieldId)));  	   				
				}
				else if( source == objCodeChoice )
				{
					objTypeChoice_ItemStateChanged();
				}
				else if( source == publTypeChoice )
				{
					publTypeChoice_ItemStateChanged();
				}
				else if( source == ageGroupChoice )
				{
					ageGroupChoice_ItemStateChanged();
				}
				else if( source == mainLangChoice )
				{
					mainLangChoice_ItemStateChanged();
				}
				else if( source == countryOriginChoice )
				{
					countryOriginChoice_ItemStateChanged();
				}
				else if( source == fictRefChoice )
				{
					fictRefChoice_ItemStateChanged();
				}	
            }
			
			if( source == noExportChkBox || source == oaiChkBox )
			{
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
			if( (source == objCodeChoice || source == publTypeChoice
					|| source == ageGroupChoice || source == mainLangChoice
					|| source == countryOriginChoice || source == fictRefChoice ) 
					&& disableDataHasChanged == false)
			{
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
        }
    };
	
	
	
	/**
	 * Item listener for the MARC 21 field 000 combo boxes
	 */	
    private ItemListener itemM21field000Listener = new ItemListener(){
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();
            
            if ( e.getStateChange() == ItemEvent.SELECTED)
            {
				if( source == recordStatusChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 5,5);	
				}
				else if ( source == typeOfRecordChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 6,6);
				}
				else if ( source == bibliographicLevelChoice )
				{ 
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 7,7);
				}
				else if ( source == typeOfControlChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 8,8);
				}
				else if ( source == encodingLevelChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 17,17);	
				}
				else if ( source == descriptiveCatalogingFormChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 18,18);
				}
				else if ( source == multipartResourceRecordLevelChoice )
				{
					uppdateMarc21Txtfield00x(source,marc21Field000TxtFld, 19,19);
				}
				lastMarc21Tab = 3;	
            }
        }
    };
	
	
    
}
