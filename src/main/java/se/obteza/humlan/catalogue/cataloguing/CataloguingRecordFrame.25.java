package se.obteza.humlan.catalogue.cataloguing;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingJPanel;

public class CataloguingRecordFrame extends BookitJFrame {
		private JLabel illustrations1Lbl;
		private BookitCodeJComboBox illustrations1Choice;
		private JLabel relief1Lbl;
		private BookitCodeJComboBox relief1Choice;

		private JLabel formOfCompositionLbl;
		private BookitCodeJComboBox formOfCompositionChoice;

		private JLabel frequencyLbl;
		private BookitCodeJComboBox frequencyChoice;

		private JLabel runningTimeLbl;

		private JTextField runningTimeTxtFld;

		private JLabel illustrations2Lbl;
		private BookitCodeJComboBox illustrations2Choice;

		private JLabel relief2Lbl;
		private BookitCodeJComboBox relief2Choice;

		private JLabel regularityLbl;
		private BookitCodeJComboBox regularityChoice;

		private JLabel illustrations3Lbl;
		private BookitCodeJComboBox illustrations3Choice;

		private JLabel relief3Lbl;
		private BookitCodeJComboBox relief3Choice;

		private JLabel formatOfScoreLbl;
		private BookitCodeJComboBox formatOfScoreChoice;

		private JLabel illustrations4Lbl;
		private BookitCodeJComboBox illustrations4Choice;

		private JLabel relief4Lbl;
		private BookitCodeJComboBox relief4Choice;

		private JLabel typeOfContinuingResourceLbl;
		private BookitCodeJComboBox typeOfContinuingResourceChoice;

		private JLabel musicPartsLbl;
		private BookitCodeJComboBox musicPartsChoice;

		private JLabel targetAudienceLbl;
		private BookitCodeJComboBox targetAudienceChoice;

		private JLabel projectionLbl;
		private BookitCodeJComboBox projectionChoice;

		private JLabel formOfOriginalItemLbl;
		private BookitCodeJComboBox formOfOriginalItemChoice;

		private JLabel formOfItem23Lbl;
		private BookitCodeJComboBox formOfItem23Choice;

		private JLabel natureOfContents1Lbl;
		private BookitCodeJComboBox natureOfContents1Choice;

		private JLabel accompanyingMatter1Lbl;
		private BookitCodeJComboBox accompanyingMatter1Choice;

		private JLabel natureOfEntireWorkLbl;
		private BookitCodeJComboBox natureOfEntireWorkChoice;

		private JLabel natureOfContents2Lbl;
		private BookitCodeJComboBox natureOfContents2Choice;

		private JLabel typeOfCartographicMaterialLbl;
		private BookitCodeJComboBox typeOfCartographicMaterialChoice;

		private JLabel accompanyingMatter2Lbl;
		private BookitCodeJComboBox accompanyingMatter2Choice;

		private JLabel natureOfContentsS1Lbl;
		private BookitCodeJComboBox natureOfContentsS1Choice;

		private JLabel natureOfContents3Lbl;
		private BookitCodeJComboBox natureOfContents3Choice;

		private JLabel typeOfComputerFileLbl;
		private BookitCodeJComboBox typeOfComputerFileChoice;

		private JLabel accompanyingMatter3Lbl;
		private BookitCodeJComboBox accompanyingMatter3Choice;

		private JLabel natureOfContentsS2Lbl;
		private BookitCodeJComboBox natureOfContentsS2Choice;

		private JLabel natureOfContents4Lbl;
		private BookitCodeJComboBox natureOfContents4Choice;

		private JLabel accompanyingMatter4Lbl;
		private BookitCodeJComboBox accompanyingMatter4Choice;

		private JLabel natureOfContentsS3Lbl;
		private BookitCodeJComboBox natureOfContentsS3Choice;

		private JLabel governmentPublicationLbl;
		private BookitCodeJComboBox governmentPublicationChoice;

		private JLabel accompanyingMatter5Lbl;
		private BookitCodeJComboBox accompanyingMatter5Choice;

		private JLabel conferencePublicationLbl;
		private BookitCodeJComboBox conferencePublicationChoice;

		private JLabel formOfItem29Lbl;
		private BookitCodeJComboBox formOfItem29Choice;

		private JLabel accompanyingMatter6Lbl;
		private BookitCodeJComboBox accompanyingMatter6Choice;

		private JLabel festschriftLbl;
		private BookitCodeJComboBox festschriftChoice;

		private JLabel textForSoundRecordings1Lbl;
		private BookitCodeJComboBox textForSoundRecordings1Choice;

		private JLabel indexLbl;
		private BookitCodeJComboBox indexChoice;

		private JLabel textForSoundRecordings2Lbl;
		private BookitCodeJComboBox textForSoundRecordings2Choice;

		private JLabel literaryFormLbl;
		private BookitCodeJComboBox literaryFormChoice;

		private JLabel specialFormatChar1Lbl;
		private BookitCodeJComboBox specialFormatChar1Choice;

		private JLabel originalAlphabetLbl;
		private BookitCodeJComboBox originalAlphabetChoice;

		// Shows the 008 controls that apply to the selected type of record and bibliographic level.
		private void make008FildsViselbel(){
			makeAll008FildsInviselbel();
			String code = typeOfRecordChoice.getSelectedCode();
			String blcode = bibliographicLevelChoice.getSelectedCode();
			if (code.equals("a") || code.equals("t")){
				if (blcode.equals("b") || blcode.equals("i") || blcode.equals("s")){ //serial
					frequencyLbl.setVisible(true);
					frequencyChoice.setVisible(true);

					regularityLbl.setVisible(true);
					regularityChoice.setVisible(true);

					typeOfContinuingResourceLbl.setVisible(true);
					typeOfContinuingResourceChoice.setVisible(true);

					formOfOriginalItemLbl.setVisible(true);
					formOfOriginalItemChoice.setVisible(true);

					formOfItem23Lbl.setVisible(true);
					formOfItem23Choice.setVisible(true);

					natureOfEntireWorkLbl.setVisible(true);
					natureOfEntireWorkChoice.setVisible(true);

					natureOfContentsS1Lbl.setVisible(true);
					natureOfContentsS1Choice.setVisible(true);

					natureOfContentsS2Lbl.setVisible(true);
					natureOfContentsS2Choice.setVisible(true);

					natureOfContentsS3Lbl.setVisible(true);
					natureOfContentsS3Choice.setVisible(true);

					governmentPublicationLbl.setVisible(true);
					governmentPublicationChoice.setVisible(true);

					conferencePublicationLbl.setVisible(true);
					conferencePublicationChoice.setVisible(true);

					originalAlphabetLbl.setVisible(true);
					originalAlphabetChoice.setVisible(true); 
					
					entryConventionLbl.setVisible(true);
					entryConventionChoice.setVisible(true);
				} else {  //monograph
					illustrations1Lbl.setVisible(true);
					illustrations1Choice.setVisible(true);

					illustrations2Lbl.setVisible(true);
					illustrations2Choice.setVisible(true);

					illustrations3Lbl.setVisible(true);
					illustrations3Choice.setVisible(true);

					illustrations4Lbl.setVisible(true);
					illustrations4Choice.setVisible(true);

					targetAudienceLbl.setVisible(true);
					targetAudienceChoice.setVisible(true);

					formOfItem23Lbl.setVisible(true);
					formOfItem23Choice.setVisible(true);

					natureOfContents1Lbl.setVisible(true);
					natureOfContents1Choice.setVisible(true);

					natureOfContents2Lbl.setVisible(true);
					natureOfContents2Choice.setVisible(true);

					natureOfContents3Lbl.setVisible(true);
					natureOfContents3Choice.setVisible(true);

					natureOfContents4Lbl.setVisible(true);
					natureOfContents4Choice.setVisible(true);

					governmentPublicationLbl.setVisible(true);
					governmentPublicationChoice.setVisible(true);

					conferencePublicationLbl.setVisible(true);
					conferencePublicationChoice.setVisible(true);

					festschriftLbl.setVisible(true);
					festschriftChoice.setVisible(true);

					indexLbl.setVisible(true);
					indexChoice.setVisible(true);

					literaryFormLbl.setVisible(true);
					literaryFormChoice.setVisible(true);

					biographyLbl.setVisible(true);
					biographyChoice.setVisible(true);

				}

			} else if (code.equals("c") || code.equals("d") || code.equals("i") || code.equals("j")){
				formOfCompositionLbl.setVisible(true);
				formOfCompositionChoice.setVisible(true);

				formatOfScoreLbl.setVisible(true);
				formatOfScoreChoice.setVisible(true);

				musicPartsLbl.setVisible(true);
				musicPartsChoice.setVisible(true);

				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);

				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);

				accompanyingMatter1Lbl.setVisible(true);
				accompanyingMatter1Choice.setVisible(true);

				accompanyingMatter2Lbl.setVisible(true);
				accompanyingMatter2Choice.setVisible(true);

				accompanyingMatter3Lbl.setVisible(true);
				accompanyingMatter3Choice.setVisible(true);

				accompanyingMatter4Lbl.setVisible(true);
				accompanyingMatter4Choice.setVisible(true);

				accompanyingMatter5Lbl.setVisible(true);
				accompanyingMatter5Choice.setVisible(true);

				accompanyingMatter6Lbl.setVisible(true);
				accompanyingMatter6Choice.setVisible(true);

				textForSoundRecordings1Lbl.setVisible(true);
				textForSoundRecordings1Choice.setVisible(true);

				textForSoundRecordings2Lbl.setVisible(true);
				textForSoundRecordings2Choice.setVisible(true);

				transpositionLbl.setVisible(true);
				transpositionChoice.setVisible(true);

			} else if (code.equals("e") || code.equals("f")){

				relief1Lbl.setVisible(true);
				relief1Choice.setVisible(true);

				relief2Lbl.setVisible(true);
				relief2Choice.setVisible(true);

				relief3Lbl.setVisible(true);
				relief3Choice.setVisible(true);

				relief4Lbl.setVisible(true);
				relief4Choice.setVisible(true);

				projectionLbl.setVisible(true);
				projectionChoice.setVisible(true);

				typeOfCartographicMaterialLbl.setVisible(true);
				typeOfCartographicMaterialChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);

				formOfItem29Lbl.setVisible(true);
				formOfItem29Choice.setVisible(true);

				indexLbl.setVisible(true);
				indexChoice.setVisible(true);

				specialFormatChar1Lbl.setVisible(true);
				specialFormatChar1Choice.setVisible(true);

				specialFormatChar2Lbl.setVisible(true);
				specialFormatChar2Choice.setVisible(true);
				
			} else if (code.equals("g") || code.equals("k") || code.equals("o") || code.equals("r")){
				runningTimeLbl.setVisible(true);
				runningTimeTxtFld.setVisible(true);

				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);

				formOfItem29Lbl.setVisible(true);
				formOfItem29Choice.setVisible(true);

				typeOfVisualMaterialLbl.setVisible(true);
				typeOfVisualMaterialChoice.setVisible(true);

				techniqueLbl.setVisible(true);
				techniqueChoice.setVisible(true);

			} else if (code.equals("m")){ //computer file
				targetAudienceLbl.setVisible(true);
				targetAudienceChoice.setVisible(true);
	
				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);

				typeOfComputerFileLbl.setVisible(true);
				typeOfComputerFileChoice.setVisible(true);

				governmentPublicationLbl.setVisible(true);
				governmentPublicationChoice.setVisible(true);
		
			} else if (code.equals("p")){
				formOfItem23Lbl.setVisible(true);
				formOfItem23Choice.setVisible(true);
			}

		} // end make008FildsViselbel

		private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

		private JPanel errorPanel;
		private JScrollPane errorScrollPane;
		private JTable errorTable; 

		private WorkingJPanel workInProgressPanel;

///**** BUTTONBAR ****////////////////////////
		private JPanel buttonBar;
		private JCheckBox noExportChkBox;
		private JCheckBox oaiChkBox;
		private JButton newBtn;
		private JButton localizeBtn;
		private JButton fictiousBtn;
		private JButton sendToBtn;
		private JComboBox<String> sendToComboBx;
		private JButton searchBtn;
		private JButton readOrderBtn;
		private DeleteJButton removeBtn = new DeleteJButton();
		private JButton copyBtn;
		private JButton resourcesBtn;
		private JButton authCtrlBtn;
		private JButton validateBtn;
		private JComboBox<String> catFormatComboBx;
		private JButton okBtn;
		private JButton cancelBtn;
		private JButton saveBtn;
		private JButton doIndexBtn;
//////////////////////////////////////////////
		private JPopupMenu popupMenu;
		private JMenuItem addRowMenuItem;
		private JMenuItem removeRowMenuItem;
		private JMenuItem changePFieldMenuItem;
		private JMenuItem helpMenuItem;
//////////////////////////////////////////////
		

		//Marc21 var.
		private JPanel marc21Field000Panel;
		private JPanel marc21Field006Panel;
		private JPanel marc21Field007Panel;
		private JPanel marc21Field008Panel;
		
		private JTextField marc21Field000TxtFld;
		
		private DefaultListModel<String> marc21Field006ListModel;
		private JList<String> marc21Field006List;
	    private JButton field006AddBtn;
	    private JButton field006DelBtn;
	    
	    private DefaultListModel<String> marc21Field007ListModel;
		private JList<String> marc21Field007List;
	    private JButton field007AddBtn;
	    private JButton field007DelBtn;
	    
		private JTextField marc21Field008TxtFld;

		private JLabel recordStatusLbl;
	    private BookitCodeJComboBox recordStatusChoice;

		private JLabel typeOfRecordLbl;
		private BookitCodeJComboBox typeOfRecordChoice;

		private JLabel bibliographicLevelLbl;
		private BookitCodeJComboBox bibliographicLevelChoice;
	
		private JLabel typeOfControlLbl;
		private BookitCodeJComboBox typeOfControlChoice;
	
		private JLabel encodingLevelLbl;
		private BookitCodeJComboBox encodingLevelChoice;
		
		private JLabel descriptiveCatalogingFormLbl;
		private BookitCodeJComboBox descriptiveCatalogingFormChoice;
	
		private JLabel multipartResourceRecordLevelLbl;
		private BookitCodeJComboBox multipartResourceRecordLevelChoice;

		//006 field values.
		private JLabel formeOfRecordLbl;
		private BookitCodeJComboBox formOfRecordChoice;

		
		private JLabel illustrations1006Lbl;
		private BookitCodeJComboBox illustrations1006Choice;
		
		private JLabel relief1006Lbl;
		private BookitCodeJComboBox relief1006Choice;

		private JLabel formOfComposition006Lbl;
		private BookitCodeJComboBox formOfComposition006Choice;

		private JLabel frequency006Lbl;
		private BookitCodeJComboBox frequency006Choice;

		private JLabel runningTime006Lbl;
		private JTextField runningTime006TxtFld;

		private JLabel illustrations2006Lbl;
		private BookitCodeJComboBox illustrations2006Choice;

		private JLabel relief2006Lbl;
		private BookitCodeJComboBox relief2006Choice;

		private JLabel regularity006Lbl;
		private BookitCodeJComboBox regularity006Choice;

		private JLabel illustrations3006Lbl;
		private BookitCodeJComboBox illustrations3006Choice;

		private JLabel relief3006Lbl;
		private BookitCodeJComboBox relief3006Choice;

		private JLabel formatOfScore006Lbl;
		private BookitCodeJComboBox formatOfScore006Choice;

		private JLabel illustrations4006Lbl;
		private BookitCodeJComboBox illustrations4006Choice;

		private JLabel relief4006Lbl;
		private BookitCodeJComboBox relief4006Choice;

		private JLabel typeOfContinuingResource006Lbl;
		private BookitCodeJComboBox typeOfContinuingResource006Choice;

		private JLabel musicParts006Lbl;
		private BookitCodeJComboBox musicParts006Choice;

		private JLabel targetAudience006Lbl;
		private BookitCodeJComboBox targetAudience006Choice;

		private JLabel projection006Lbl;
		private BookitCodeJComboBox projection006Choice;

		private JLabel formOfOriginalItem006Lbl;
		private BookitCodeJComboBox formOfOriginalItem006Choice;

		private JLabel formOfItem23006Lbl;
		private BookitCodeJComboBox formOfItem23006Choice;

		private JLabel natureOfContents1006Lbl;
		private BookitCodeJComboBox natureOfContents1006Choice;

		private JLabel accompanyingMatter1006Lbl;
		private BookitCodeJComboBox accompanyingMatter1006Choice;

		private JLabel natureOfEntireWork006Lbl;
		private BookitCodeJComboBox natureOfEntireWork006Choice;

		private JLabel natureOfContents2006Lbl;
		private BookitCodeJComboBox natureOfContents2006Choice;

		private JLabel typeOfCartographicMaterial006Lbl;
		private BookitCodeJComboBox typeOfCartographicMaterial006Choice;

		private JLabel accompanyingMatter2006Lbl;
		private BookitCodeJComboBox accompanyingMatter2006Choice;

		private JLabel natureOfContentsS1006Lbl;
		private BookitCodeJComboBox natureOfContentsS1006Choice;

		private JLabel natureOfContents3006Lbl;
		private BookitCodeJComboBox natureOfContents3006Choice;

		private JLabel typeOfComputerFile006Lbl;
		private BookitCodeJComboBox typeOfComputerFile006Choice;

		private JLabel accompanyingMatter3006Lbl;
		private BookitCodeJComboBox accompanyingMatter3006Choice;

		private JLabel natureOfContentsS2006Lbl;
		private BookitCodeJComboBox natureOfContentsS2006Choice;

		private JLabel natureOfContents4006Lbl;
		private BookitCodeJComboBox natureOfContents4006Choice;

		private JLabel accompanyingMatter4006Lbl;
		private BookitCodeJComboBox accompanyingMatter4006Choice;

		private JLabel natureOfContentsS3006Lbl;
		private BookitCodeJComboBox natureOfContentsS3006Choice;

		private JLabel governmentPublication006Lbl;
		private BookitCodeJComboBox governmentPublication006Choice;

		private JLabel accompanyingMatter5006Lbl;
		private BookitCodeJComboBox accompanyingMatter5006Choice;

		private JLabel conferencePublication006Lbl;
		private BookitCodeJComboBox conferencePublication006Choice;

		private JLabel formOfItem29006Lbl;
		private BookitCodeJComboBox formOfItem29006Choice;

		private JLabel accompanyingMatter6006Lbl;
		private BookitCodeJComboBox accompanyingMatter6006Choice;

		private JLabel festschrift006Lbl;
		private BookitCodeJComboBox festschrift006Choice;

		private JLabel textForSoundRecordings1006Lbl;
		private BookitCodeJComboBox textForSoundRecordings1006Choice;

		private JLabel index006Lbl;
		private BookitCodeJComboBox index006Choice;

		private JLabel textForSoundRecordings2006Lbl;
		private BookitCodeJComboBox textForSoundRecordings2006Choice;

		private JLabel literaryForm006Lbl;
		private BookitCodeJComboBox literaryForm006Choice;

		private JLabel specialFormatChar1006Lbl;
		private BookitCodeJComboBox specialFormatChar1006Choice;

		private JLabel originalAlphabet006Lbl;
		private BookitCodeJComboBox originalAlphabet006Choice;
		
		private JLabel transposition006Lbl;
		private BookitCodeJComboBox transposition006Choice;
		
		private JLabel typeOfVisualMaterial006Lbl;
		private BookitCodeJComboBox typeOfVisualMaterial006Choice; 
		
		private JLabel biography006Lbl;
		private BookitCodeJComboBox biography006Choice;
		
		private JLabel specialFormatChar2006Lbl;
		private BookitCodeJComboBox specialFormatChar2006Choice;
		
		private JLabel entryConvention006Lbl;
		private BookitCodeJComboBox entryConvention006Choice;
		
		private JLabel technique006Lbl;
		private BookitCodeJComboBox technique006Choice;
		
    	//marc21 007 lblfields
		private JLabel categoryOfMaterialLbl;
	    private BookitCodeJComboBox categoryOfMaterialChoice;

		
		private JLabel specificMaterialDesignationLbl;
		
		private BookitCodeJComboBox mapSpecMatDesignChoice;
		private BookitCodeJComboBox electSpecMatDesignChoice;
		private BookitCodeJComboBox globeSpecMatDesignChoice;
		private BookitCodeJComboBox tactileSpecMatDesignChoice;
		private BookitCodeJComboBox projectedSpecMatDesignChoice;
		private BookitCodeJComboBox microFormSpecMatDesignChoice;
		private BookitCodeJComboBox nonProjGraphSpecMatDesignChoice;
		private BookitCodeJComboBox motionPicSpecMatDesignChoice;
		private BookitCodeJComboBox kitSpecMatDesignChoice;
		private BookitCodeJComboBox notatedMusSpecMatDesignChoice;
		private BookitCodeJComboBox renSensingImageSpecMatDesignChoice;
		private BookitCodeJComboBox soundRecSpecMatDesignChoice;
		private BookitCodeJComboBox textSpecMatDesignChoice;

}
