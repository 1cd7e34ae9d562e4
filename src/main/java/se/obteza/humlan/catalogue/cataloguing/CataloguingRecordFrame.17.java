package se.obteza.humlan.catalogue.cataloguing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;

public class CataloguingRecordFrame extends BookitJFrame {

	private JList<String> marc21Field006List;
	// Writes a selected 006 choice into its positions of the selected 006 line
	private ItemListener itemM21field006Listener = new ItemListener() {

		public void itemStateChanged(ItemEvent e) {

			Object source = e.getSource();

			if (e.getStateChange() == ItemEvent.SELECTED) {

				if (source == formOfRecordChoice) {
					make006FildsViselbel();


					// A new form of record blanks the line and resets the other choices
					if(clear_006_txt){
						int pos = marc21Field006List.getSelectedIndex();
	
						((DefaultListModel) marc21Field006List.getModel())
								.setElementAt("                  ", pos);
	
						uppdateMarc21Txtfield00x(source, marc21Field006List, 0,
								0);

						clear_006_txt = false;
						setFiled006Options();
						clear_006_txt = true;

					}else{
						uppdateMarc21Txtfield00x(source, marc21Field006List, 0,
								0);
					}
				} else if (source == illustrations1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == relief1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == formOfComposition006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 2);
				} else if (source == frequency006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 1, 1);
				} else if (source == illustrations2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == relief2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == regularity006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 2, 2);
				} else if (source == illustrations3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == relief3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == formatOfScore006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 3, 3);
				} else if (source == illustrations4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == relief4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == typeOfContinuingResource006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);
				} else if (source == musicParts006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 4, 4);

				} else if (source == targetAudience006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 5);
				} else if (source == projection006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 6);
				} else if (source == formOfOriginalItem006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 5, 5);
				} else if (source == formOfItem23006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 6, 6);
				} else if (source == natureOfContents1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == accompanyingMatter1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == natureOfEntireWork006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 7, 7);
				} else if (source == natureOfContents2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == typeOfCartographicMaterial006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == accompanyingMatter2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == natureOfContentsS1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 8, 8);
				} else if (source == natureOfContents3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == typeOfComputerFile006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == accompanyingMatter3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == natureOfContentsS2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 9, 9);
				} else if (source == natureOfContents4006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				} else if (source == accompanyingMatter4006Choice)
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				else if (source == natureOfContentsS3006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 10, 10);
				} else if (source == governmentPublication006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 11, 11);
				} else if (source == accompanyingMatter5006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 11, 11);
				} else if (source == conferencePublication006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == formOfItem29006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == accompanyingMatter6006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 12, 12);
				} else if (source == festschrift006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 13, 13);
				} else if (source == textForSoundRecordings1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 13, 13);
				} else if (source == index006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 14, 14);
				} else if (source == textForSoundRecordings2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 14, 14);
				} else if (source == literaryForm006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == specialFormatChar1006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == originalAlphabet006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == transposition006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == typeOfVisualMaterial006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 16, 16);
				} else if (source == biography006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);

				} else if (source == specialFormatChar2006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);
				} else if (source == entryConvention006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);
				} else if (source == technique006Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field006List, 17, 17);

				}

				


				lastMarc21Tab = 4;

			}

		}

	};

	private int lastMarc21Tab = -1;

	private boolean clear_006_txt = true;

	/* marc21 fält 006 */
	private BookitCodeJComboBox formOfRecordChoice;

	private BookitCodeJComboBox illustrations1006Choice;
	private BookitCodeJComboBox relief1006Choice;

	private BookitCodeJComboBox formOfComposition006Choice;
	private BookitCodeJComboBox frequency006Choice;

	private BookitCodeJComboBox illustrations2006Choice;
	private BookitCodeJComboBox relief2006Choice;
	private BookitCodeJComboBox regularity006Choice;

	private BookitCodeJComboBox illustrations3006Choice;
	private BookitCodeJComboBox relief3006Choice;
	private BookitCodeJComboBox formatOfScore006Choice;

	private BookitCodeJComboBox illustrations4006Choice;
	private BookitCodeJComboBox relief4006Choice;
	private BookitCodeJComboBox typeOfContinuingResource006Choice;
	private BookitCodeJComboBox musicParts006Choice;

	private BookitCodeJComboBox targetAudience006Choice;
	private BookitCodeJComboBox projection006Choice;
	private BookitCodeJComboBox formOfOriginalItem006Choice;
	private BookitCodeJComboBox formOfItem23006Choice;

	private BookitCodeJComboBox natureOfContents1006Choice;
	private BookitCodeJComboBox accompanyingMatter1006Choice;
	private BookitCodeJComboBox natureOfEntireWork006Choice;

	private BookitCodeJComboBox natureOfContents2006Choice;
	private BookitCodeJComboBox typeOfCartographicMaterial006Choice;
	private BookitCodeJComboBox accompanyingMatter2006Choice;
	private BookitCodeJComboBox natureOfContentsS1006Choice;

	private BookitCodeJComboBox natureOfContents3006Choice;
	private BookitCodeJComboBox typeOfComputerFile006Choice;
	private BookitCodeJComboBox accompanyingMatter3006Choice;
	private BookitCodeJComboBox natureOfContentsS2006Choice;

	private BookitCodeJComboBox natureOfContents4006Choice;
	private BookitCodeJComboBox accompanyingMatter4006Choice;
	private BookitCodeJComboBox natureOfContentsS3006Choice;

	private BookitCodeJComboBox governmentPublication006Choice;
	private BookitCodeJComboBox accompanyingMatter5006Choice;

	private BookitCodeJComboBox conferencePublication006Choice;
	private BookitCodeJComboBox formOfItem29006Choice;
	private BookitCodeJComboBox accompanyingMatter6006Choice;

	private BookitCodeJComboBox festschrift006Choice;
	private BookitCodeJComboBox textForSoundRecordings1006Choice;

	private BookitCodeJComboBox index006Choice;
	private BookitCodeJComboBox textForSoundRecordings2006Choice;

	private BookitCodeJComboBox literaryForm006Choice;
	private BookitCodeJComboBox specialFormatChar1006Choice;
	private BookitCodeJComboBox originalAlphabet006Choice;
	private BookitCodeJComboBox transposition006Choice;
	private BookitCodeJComboBox typeOfVisualMaterial006Choice;

	private BookitCodeJComboBox biography006Choice;
	private BookitCodeJComboBox specialFormatChar2006Choice;
	private BookitCodeJComboBox entryConvention006Choice;
	private BookitCodeJComboBox technique006Choice;

}
