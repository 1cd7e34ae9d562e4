package se.obteza.humlan.catalogue.cataloguing;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame {

	private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
	private SyFormatMarc syFormatMarc = null;
	private CatalogRecCon catalogRecCon = null;

	/**
	 * Contains all the records format information (mappings between BOOKIT and client) used in
	 * formatting the actual record.
	 */
	private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
	private Integer catRecId = null; // catalog record id
	private int marcStdId;
	boolean dataHasChanged = false;
	private boolean clear_007_txt = true;
	private boolean clear_006_txt = true;

	private String workInProgressText;
	private JTabbedPane tabbedPane;
	private JComboBox<String> formatComboBox;
	private JScrollPane formatedRecordScrollPane;

	// Text area used for displaying the record
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

	private WorkingJPanel workInProgressPanel;

	private JTextField marc21Field000TxtFld;
	private DefaultListModel<String> marc21Field006ListModel;
	private JList<String> marc21Field006List;
	private JButton field006DelBtn;
	private DefaultListModel<String> marc21Field007ListModel;
	private JList<String> marc21Field007List;
	private JButton field007DelBtn;
	private JTextField marc21Field008TxtFld;
	private BookitCodeJComboBox recordStatusChoice;
	private BookitCodeJComboBox typeOfRecordChoice;
	private BookitCodeJComboBox bibliographicLevelChoice;
	private BookitCodeJComboBox typeOfControlChoice;
	private BookitCodeJComboBox encodingLevelChoice;
	private BookitCodeJComboBox descriptiveCatalogingFormChoice;
	private BookitCodeJComboBox multipartResourceRecordLevelChoice;
	private BookitCodeJComboBox formOfRecordChoice;
	private BookitCodeJComboBox illustrations1006Choice;
	private BookitCodeJComboBox relief1006Choice;
	private BookitCodeJComboBox formOfComposition006Choice;
	private BookitCodeJComboBox frequency006Choice;
	private JTextField runningTime006TxtFld;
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

	private void displayFormatedRecord() {
		if (tabbedPane.getSelectedIndex() == 1) {

			SwingWorker<List<FormatCon>, Object> worker = new SwingWorker<List<FormatCon>, Object>() {

				@Override
				protected List<FormatCon> doInBackground() throws Exception {

					setWaitCursor();
					workInProgressPanel.setText(workInProgressText);
					workInProgressPanel.start();

					int index = formatComboBox.getSelectedIndex();
					try {
						Integer genericFormatId = formatOrdTab.getAt(index).caGenericFormIdInt;

						if (catalogRecCon.getCatalogFieldCon().size() > 0) {
							return syFormatMarc.formatMarc(
									catalogRecCon.toMarcStr(),
									genericFormatId,
									false,
									null);
						}
					}
					catch(SQLException e) {
						displayExceptionDlg(e);
					}

					return null;
				}

				@Override
				protected void done() {

					setDefaultCursor();
					workInProgressPanel.setText("");
					workInProgressPanel.stop();

					try {
						List<FormatCon> formatList = get();
						if (formatList != null) {

							catRecordJEditPane.convertAndSetText(formatList);
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {

									formatedRecordScrollPane.getVerticalScrollBar().setValue(
											0);
								}
							});
						} else {
							catRecordJEditPane.setText("");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * Copies data from current catalog record into a new catalog record (i.e. forget the record
	 * identification number: catRecId = null;)
	 */
	private void copyCatalogRecord() {

		if (dataHasChanged) {

			int answer = displayQuestionDlg(getString("txt_unsaved_items"), 0);
			if (answer == 0) {
				saveRecord(true, true);
			}
		}

		catRecId = null;
		removeTitleNumberFromRecord(cataloguingTableModel.getCatalogFields());
		setFrameTitle(catRecId);
		dataHasChanged = true;

		enableButtons(false);
		enebleSaveUpdateBtn(true);
	}

	/**
	 * Makes record type specific shortcut options visible or invisible if they are relevant or non
	 * relevant.
	 */
	private void uppdateMardDependentOptions(String fieldConceptId, boolean tmplateFlag) {
		if (marcStdId == 1) {
			uppdate_Choicepanel(fieldConceptId, tmplateFlag);
		} else if (marcStdId == 3) {
		}

	}

	private void setMardDependentOptions(String fieldConceptId) {
		if (marcStdId != 1 && marcStdId == 3) {
			if (fieldConceptId.compareTo("c_foreign_marc") == 0) {
				String field000Txt = get_Fild_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_foreign_marc");
				if (field000Txt == null) {
					marc21Field000TxtFld.setText("                        ");
				} else {
					while (field000Txt.length() < 24) {
						field000Txt += " ";
					}
					marc21Field000TxtFld.setText(field000Txt);
				}
				setFiled000Options();
			}

			if (fieldConceptId.compareTo("c_add_mat_code") == 0) {
				List<String> field006List = get_Filds_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_add_mat_code");
				for (String field006Txt : field006List) {
					while (field006Txt.length() < 18) {
						field006Txt += " ";
					}
					marc21Field006ListModel.addElement(field006Txt);
				}
				if (marc21Field006ListModel.getSize() == 0) {
					makeAll006FildsInviselbel();
					field006DelBtn.setEnabled(false);
				} else {
					marc21Field006List.setSelectedIndex(0); // Selected index (0) in list!!!
					clear_006_txt = false; // can't clear buffer while loading values.
					setFiled006Options();
					clear_006_txt = true;
					make006FildsViselbel();
					field006DelBtn.setEnabled(true);
				}

			}

			if (fieldConceptId.compareTo("c_carrier_code") == 0) {
				marc21Field007ListModel.clear(); // Clear old values!!!
				List<String> field007List = get_Filds_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_carrier_code");
				for (String field007Txt : field007List) {
					int carrierTypeLen = getCarrierTypeLen(field007Txt.charAt(0));
					if (field007Txt.length() > carrierTypeLen) {
						field007Txt = field007Txt.substring(0, carrierTypeLen);
					}
					while (field007Txt.length() < carrierTypeLen) {
						field007Txt += " ";
					}

					marc21Field007ListModel.addElement(field007Txt);
				}
				if (marc21Field007ListModel.getSize() == 0) {
					makeAll007FildsInviselbel();
					field007DelBtn.setEnabled(false);
				} else {
					marc21Field007List.setSelectedIndex(0); // Selected index (0) in list!!!
					clear_007_txt = false; // can't clear buffer while loading values.
					setFiled007Options();
					clear_007_txt = true;
					make007FildsViselbel();
					field007DelBtn.setEnabled(true);
				}
			}

			if (fieldConceptId.compareTo("c_bibl_info_codes") == 0) {
				String field008Txt = get_Fild_by_concept(
						cataloguingTableModel.getCatalogFields(),
						"c_bibl_info_codes");
				if (field008Txt == null) {
					marc21Field008TxtFld.setText("                                        ");
				} else {
					while (field008Txt.length() < 40) {
						field008Txt += " ";
					}
					marc21Field008TxtFld.setText(field008Txt);
				}
				setFiled008Options();
			}

		}
	}

	/**
	 * @param carrierType
	 * @return int Length of 007 field for carrier type.
	 */
	private int getCarrierTypeLen(char carrierType) {

		int carrierTypeLen = 0;
		switch (carrierType) {
		case 'a':
			carrierTypeLen = 8;
			break;
		case 'c': // Electronic resource
			carrierTypeLen = 14;
			break;
		case 's':
			carrierTypeLen = 14;
			break;
		case 'd': // Globe
			carrierTypeLen = 6;
			break;
		case 'k':
			carrierTypeLen = 6;
			break;
		case 'f': // Tactile material
			carrierTypeLen = 10;
			break;
		case 'g': // Projected graphic
			carrierTypeLen = 9;
			break;
		case 'v':
			carrierTypeLen = 9;
			break;
		case 'h':
			carrierTypeLen = 13;
			break;
		case 'm': // Motion picture
			carrierTypeLen = 23;
			break;
		case 'q': // Notated music
			carrierTypeLen = 2;
			break;
		case 'o':
			carrierTypeLen = 2;
			break;
		case 'r': // Remote-sensing image
			carrierTypeLen = 11;
			break;
		case 't': // Text
			carrierTypeLen = 2;
			break;
		case 'z': // Unspecified
			carrierTypeLen = 2;
			break;
		}

		return carrierTypeLen;

	}

	private void setFiled000Options() {

		setSelectedCodeForChoice(
				recordStatusChoice,
				marc21Field000TxtFld,
				5,
				5);
		setSelectedCodeForChoice(
				typeOfRecordChoice,
				marc21Field000TxtFld,
				6,
				6);
		setSelectedCodeForChoice(
				bibliographicLevelChoice,
				marc21Field000TxtFld,
				7,
				7);
		setSelectedCodeForChoice(
				typeOfControlChoice,
				marc21Field000TxtFld,
				8,
				8);
		setSelectedCodeForChoice(
				encodingLevelChoice,
				marc21Field000TxtFld,
				17,
				17);
		setSelectedCodeForChoice(
				descriptiveCatalogingFormChoice,
				marc21Field000TxtFld,
				18,
				18);
		setSelectedCodeForChoice(
				multipartResourceRecordLevelChoice,
				marc21Field000TxtFld,
				19,
				19);
	}

	private void setFiled006Options() {

		setSelectedCodeForChoice(
				formOfRecordChoice,
				marc21Field006List,
				0,
				0);
		String code = formOfRecordChoice.getSelectedCode();

		if (code.equals("a") || code.equals("t")) {
			setSelectedCodeForChoice(
					illustrations1006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					illustrations2006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					illustrations3006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					illustrations4006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					natureOfContents1006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					natureOfContents2006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					natureOfContents3006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					natureOfContents4006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					conferencePublication006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					festschrift006Choice,
					marc21Field006List,
					13,
					13);
			setSelectedCodeForChoice(
					index006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					literaryForm006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					biography006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("m")) {
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					typeOfComputerFile006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
		} else if (code.equals("e") || code.equals("f")) {
			setSelectedCodeForChoice(
					relief1006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					relief2006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					relief3006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					relief4006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					projection006Choice,
					marc21Field006List,
					5,
					6);
			setSelectedCodeForChoice(
					typeOfCartographicMaterial006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					formOfItem29006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					index006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					specialFormatChar1006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					specialFormatChar2006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("c") || code.equals("d") || code.equals("i") || code.equals("j")) {
			setSelectedCodeForChoice(
					formOfComposition006Choice,
					marc21Field006List,
					1,
					2);
			setSelectedCodeForChoice(
					formatOfScore006Choice,
					marc21Field006List,
					3,
					3);
			setSelectedCodeForChoice(
					musicParts006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					accompanyingMatter1006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					accompanyingMatter2006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					accompanyingMatter3006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					accompanyingMatter4006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					accompanyingMatter5006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					accompanyingMatter6006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					textForSoundRecordings1006Choice,
					marc21Field006List,
					13,
					13);
			setSelectedCodeForChoice(
					textForSoundRecordings2006Choice,
					marc21Field006List,
					14,
					14);
			setSelectedCodeForChoice(
					transposition006Choice,
					marc21Field006List,
					16,
					16);
		} else if (code.equals("p")) {
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					0,
					0);
		} else if (code.equals("g") || code.equals("k") || code.equals("o") || code.equals("r")) {
			runningTime006TxtFld.setText(marc21Field006List.getModel().getElementAt(
					marc21Field006List.getSelectedIndex()).substring(
					1,
					4));
			setSelectedCodeForChoice(
					targetAudience006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					formOfItem29006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					typeOfVisualMaterial006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					technique006Choice,
					marc21Field006List,
					17,
					17);
		} else if (code.equals("s")) {
			setSelectedCodeForChoice(
					frequency006Choice,
					marc21Field006List,
					1,
					1);
			setSelectedCodeForChoice(
					regularity006Choice,
					marc21Field006List,
					2,
					2);
			setSelectedCodeForChoice(
					typeOfContinuingResource006Choice,
					marc21Field006List,
					4,
					4);
			setSelectedCodeForChoice(
					formOfOriginalItem006Choice,
					marc21Field006List,
					5,
					5);
			setSelectedCodeForChoice(
					formOfItem23006Choice,
					marc21Field006List,
					6,
					6);
			setSelectedCodeForChoice(
					natureOfEntireWork006Choice,
					marc21Field006List,
					7,
					7);
			setSelectedCodeForChoice(
					natureOfContentsS1006Choice,
					marc21Field006List,
					8,
					8);
			setSelectedCodeForChoice(
					natureOfContentsS2006Choice,
					marc21Field006List,
					9,
					9);
			setSelectedCodeForChoice(
					natureOfContentsS3006Choice,
					marc21Field006List,
					10,
					10);
			setSelectedCodeForChoice(
					governmentPublication006Choice,
					marc21Field006List,
					11,
					11);
			setSelectedCodeForChoice(
					conferencePublication006Choice,
					marc21Field006List,
					12,
					12);
			setSelectedCodeForChoice(
					originalAlphabet006Choice,
					marc21Field006List,
					16,
					16);
			setSelectedCodeForChoice(
					entryConvention006Choice,
					marc21Field006List,
					17,
					17);
		}
	}

}
