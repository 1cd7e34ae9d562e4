package se.obteza.humlan.catalogue.cataloguing;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;

@SuppressWarnings("serial")
public class CataloguingRecordFrame extends BookitJFrame {

	// ------------------------------------------------------------
	// Class members
	// ------------------------------------------------------------

	// model where data of the table are stored
	private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();

	boolean dataHasChanged = false; // indicates if the data presented in the table has changed
	private int lastMarc21Tab = -1;

	// ------------------------------------------------------------
	// GUI components
	// ------------------------------------------------------------

	private JTable cataloguingTable;
	private JButton doIndexBtn;

	private JPopupMenu popupMenu; // popup menu appearing on clicking right mouse button.

	// ------------------------------------------------------------
	// GUI fields
	// ------------------------------------------------------------

	private JTextField marc21Field008TxtFld;

	private BookitCodeJComboBox typeOfDateChoice;
	private BookitCodeJComboBox placeOfPublicationChoice;
	private BookitCodeJComboBox languageChoice;
	private BookitCodeJComboBox modifiedRecordChoice;
	private BookitCodeJComboBox catalogingSourceChoice;
	private BookitCodeJComboBox illustrations1Choice;
	private BookitCodeJComboBox relief1Choice;
	private BookitCodeJComboBox formOfCompositionChoice;
	private BookitCodeJComboBox frequencyChoice;
	private BookitCodeJComboBox illustrations2Choice;
	private BookitCodeJComboBox relief2Choice;
	private BookitCodeJComboBox regularityChoice;
	private BookitCodeJComboBox illustrations3Choice;
	private BookitCodeJComboBox relief3Choice;
	private BookitCodeJComboBox formatOfScoreChoice;
	private BookitCodeJComboBox illustrations4Choice;
	private BookitCodeJComboBox relief4Choice;
	private BookitCodeJComboBox typeOfContinuingResourceChoice;
	private BookitCodeJComboBox musicPartsChoice;
	private BookitCodeJComboBox targetAudienceChoice;
	private BookitCodeJComboBox projectionChoice;
	private BookitCodeJComboBox formOfOriginalItemChoice;
	private BookitCodeJComboBox formOfItem23Choice;
	private BookitCodeJComboBox natureOfContents1Choice;
	private BookitCodeJComboBox accompanyingMatter1Choice;
	private BookitCodeJComboBox natureOfEntireWorkChoice;
	private BookitCodeJComboBox natureOfContents2Choice;
	private BookitCodeJComboBox typeOfCartographicMaterialChoice;
	private BookitCodeJComboBox accompanyingMatter2Choice;
	private BookitCodeJComboBox natureOfContentsS1Choice;
	private BookitCodeJComboBox natureOfContents3Choice;
	private BookitCodeJComboBox typeOfComputerFileChoice;
	private BookitCodeJComboBox accompanyingMatter3Choice;
	private BookitCodeJComboBox natureOfContentsS2Choice;
	private BookitCodeJComboBox natureOfContents4Choice;
	private BookitCodeJComboBox accompanyingMatter4Choice;
	private BookitCodeJComboBox natureOfContentsS3Choice;
	private BookitCodeJComboBox governmentPublicationChoice;
	private BookitCodeJComboBox accompanyingMatter5Choice;
	private BookitCodeJComboBox conferencePublicationChoice;
	private BookitCodeJComboBox formOfItem29Choice;
	private BookitCodeJComboBox accompanyingMatter6Choice;
	private BookitCodeJComboBox festschriftChoice;
	private BookitCodeJComboBox textForSoundRecordings1Choice; // Text for sound recordings amd Index is the same position in
	private BookitCodeJComboBox indexChoice; // this is the reason why "1" and "2" are
	private BookitCodeJComboBox textForSoundRecordings2Choice; // added to the JComboBox variable
	private BookitCodeJComboBox literaryFormChoice;
	private BookitCodeJComboBox specialFormatChar1Choice;
	private BookitCodeJComboBox originalAlphabetChoice;
	private BookitCodeJComboBox transpositionChoice;
	private BookitCodeJComboBox typeOfVisualMaterialChoice;
	private BookitCodeJComboBox biographyChoice;
	private BookitCodeJComboBox specialFormatChar2Choice;
	private BookitCodeJComboBox entryConventionChoice;
	private BookitCodeJComboBox techniqueChoice;

	// ------------------------------------------------------------
	// Listeners
	// ------------------------------------------------------------

	// Listener for the field 008 GUI fields
	private ItemListener itemM21field008Listener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (source == typeOfDateChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 6, 6);
				} else if (source == placeOfPublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 15, 17);
				} else if (source == languageChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 35, 37);
				} else if (source == modifiedRecordChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 38, 38);
				} else if (source == catalogingSourceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 39, 39);
				} else if (source == illustrations1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == relief1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == formOfCompositionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 19);
				} else if (source == frequencyChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 18, 18);
				} else if (source == illustrations2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == relief2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == regularityChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 19, 19);
				} else if (source == illustrations3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == relief3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == formatOfScoreChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 20, 20);
				} else if (source == illustrations4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == relief4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == typeOfContinuingResourceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == musicPartsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 21, 21);
				} else if (source == targetAudienceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 22);
				} else if (source == projectionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 23);
				} else if (source == formOfOriginalItemChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 22, 22);
				} else if (source == formOfItem23Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 23, 23);
				} else if (source == natureOfContents1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == accompanyingMatter1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == natureOfEntireWorkChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 24, 24);
				} else if (source == natureOfContents2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == typeOfCartographicMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == accompanyingMatter2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == natureOfContentsS1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 25, 25);
				} else if (source == natureOfContents3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == typeOfComputerFileChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == accompanyingMatter3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == natureOfContentsS2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 26, 26);
				} else if (source == natureOfContents4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == accompanyingMatter4Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == natureOfContentsS3Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 27, 27);
				} else if (source == governmentPublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 28, 28);
				} else if (source == accompanyingMatter5Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 28, 28);
				} else if (source == conferencePublicationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == formOfItem29Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == accompanyingMatter6Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 29, 29);
				} else if (source == festschriftChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 30, 30);
				} else if (source == textForSoundRecordings1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 30, 30);
				} else if (source == indexChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 31, 31);
				} else if (source == textForSoundRecordings2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 31, 31);
				} else if (source == literaryFormChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == specialFormatChar1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == originalAlphabetChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == transpositionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == typeOfVisualMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 33, 33);
				} else if (source == biographyChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == specialFormatChar2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == entryConventionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				} else if (source == techniqueChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field008TxtFld, 34, 34);
				}
			}

			lastMarc21Tab = 6;
		}
	};

	// Listener for the table value cells
	private ListSelectionListener selectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			editingStopped(); // stop editing a cell everytime the user select another row

			if (!e.getValueIsAdjusting()) {
				int row = cataloguingTable.getSelectedRow();
				if (row != -1) {
					//get field code value from model based on currently selected row
					String code = cataloguingTableModel.getCatalogRow(row).getFieldCode();
					if (code != null){
				        // find valid indicator values for current field code in marc21 template file
						//cell ind1 (indicator one) must accept only the indicator one values as input
						ArrayList<String> list = extractIndicators(getValidIndOneValuesFromTemplate(code));
						fillValidIndicatorOneValues(list);
						//fill the cells in indicator two column with all the
						//possible values for indicator two for the current field code.
						ArrayList<String> list2 = extractIndicators(getValidIndTwoValuesFromTemplate(code));
						fillValidIndicatorTwoValues(list2);
					}
				}
			}
		}
	};

	private ItemListener formatListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				displayFormatedRecord();
			}
		}
	};

	private ItemListener comboBoxListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				dataHasChanged = true;
				enebleSaveUpdateBtn(dataHasChanged);
				doIndexBtn.setEnabled(false);
			}
		}
	};

	class TableMouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			cataloguingTableMouseClicked(e);
		}

		void cataloguingTableMouseClicked(MouseEvent e) { // method called in mouseClicked method
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				int i = -1;
				if (cataloguingTableModel.getRowCount() > 0) {
					i = cataloguingTable.rowAtPoint(e.getPoint());
					if (i != -1) {
						cataloguingTable.addRowSelectionInterval(i, i);
					} else {
						cataloguingTable.clearSelection();
					}
				}
				enableDisableMenuItems(i);
				//set location where the popup menu will appear
				popupMenu.show(cataloguingTable, e.getX(), e.getY());
			}
		}
	}
}
