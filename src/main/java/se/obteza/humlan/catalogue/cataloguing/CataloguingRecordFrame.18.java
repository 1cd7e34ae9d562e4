package se.obteza.humlan.catalogue.cataloguing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;

public class CataloguingRecordFrame extends BookitJFrame {
    private int lastMarc21Tab = -1;
	private boolean clear_007_txt = true;	// te bort text
	private JList<String> marc21Field007List;

	private BookitCodeJComboBox nonProjGraphColorChoice;
	private BookitCodeJComboBox projectedColorChoice;
	private BookitCodeJComboBox videoRecColorChoice;
	private BookitCodeJComboBox electColorChoice;
	private BookitCodeJComboBox globePhysicalMediumChoice;
	private BookitCodeJComboBox motionPicColorChoice;
	private BookitCodeJComboBox motionPictureFormatChoice;
	private BookitCodeJComboBox globeColorChoice;
	private BookitCodeJComboBox mapPhysicalMediumChoice;
	private BookitCodeJComboBox baseOfEmulsionChoice;
	private BookitCodeJComboBox videorecordingFormatChoice;
	private BookitCodeJComboBox mapColorChoice;
	private BookitCodeJComboBox tapeWidthChoice;
	private BookitCodeJComboBox tapeConfigurationChoice;
	private BookitCodeJComboBox classOfBraille1Choice;
	private BookitCodeJComboBox classOfBraille2Choice;
	private BookitCodeJComboBox electDimensionsChoice;
	private BookitCodeJComboBox specialPhysicalCharacteristicsChoice;
	private BookitCodeJComboBox microFormDimensionsChoice;
	private BookitCodeJComboBox projectedDimensionsChoice;
	private BookitCodeJComboBox motionPicDimensionsChoice;
	private BookitCodeJComboBox videoRecDimensionsChoice;
	private BookitCodeJComboBox mapSpecMatDesignChoice;
	private BookitCodeJComboBox fileFormatsChoice;
	private BookitCodeJComboBox sensorTypeChoice;
	private BookitCodeJComboBox unSpecSpecMatDesignChoice;
	private BookitCodeJComboBox videoRecConfigOfPlaybackChoice;
	private BookitCodeJComboBox tactileSpecMatDesignChoice;
	private BookitCodeJComboBox motionPicConfigOfPlaybackChoice;
	private BookitCodeJComboBox projectedSoundOnMediumChoice;
	private BookitCodeJComboBox projectedMediumForSoundChoice;
	private BookitCodeJComboBox motionPicMediumForSoundChoice;
	private BookitCodeJComboBox videoRecSoundOnMediumChoice;
	private BookitCodeJComboBox videoRecMediumForSoundChoice;
	private BookitCodeJComboBox platformConstructionTypeChoice;
	private BookitCodeJComboBox platformUseCategoryChoice;
	private BookitCodeJComboBox cloudCoverChoice;
	private BookitCodeJComboBox brailleMusicFormat1Choice;
	private BookitCodeJComboBox brailleMusicFormat2Choice;
	private BookitCodeJComboBox grooveWidth_pitchChoice;
	private BookitCodeJComboBox brailleMusicFormat3Choice;
	private BookitCodeJComboBox electSpecMatDesignChoice;
	private BookitCodeJComboBox globeSpecMatDesignChoice;
	private BookitCodeJComboBox projectedSpecMatDesignChoice;
	private BookitCodeJComboBox microFormSpecMatDesignChoice;
	private BookitCodeJComboBox nonProjGraphSpecMatDesignChoice;
	private BookitCodeJComboBox motionPicSpecMatDesignChoice;
	private BookitCodeJComboBox kitSpecMatDesignChoice;
	private BookitCodeJComboBox notatedMusSpecMatDesignChoice;
	private BookitCodeJComboBox renSensingImageSpecMatDesignChoice;
	private BookitCodeJComboBox soundRecSpecMatDesignChoice;
	private BookitCodeJComboBox textSpecMatDesignChoice;
	private BookitCodeJComboBox videoRecSpecMatDesignChoice;
	private BookitCodeJComboBox categoryOfMaterialChoice;
	private BookitCodeJComboBox altitudeOfSensorChoice;
	private BookitCodeJComboBox mapTypeOfReproductionChoice;
	private BookitCodeJComboBox globeTypeOfReproductionChoice;
	private BookitCodeJComboBox motionPicSoundOnMediumChoice;
	private BookitCodeJComboBox attitudeOfSensorChoice;
	private BookitCodeJComboBox secondarySupportMaterial05Choice;
	private BookitCodeJComboBox configOfPlayback04Choice;
	private BookitCodeJComboBox soundChoice;
	private BookitCodeJComboBox levelOfContractionChoice;
	private BookitCodeJComboBox pos_negAspect03Choice;
	private BookitCodeJComboBox production_reprodDetailsChoice;
	private BookitCodeJComboBox soundRecDimensionsChoice;
	private BookitCodeJComboBox secondarySupportMaterial08Choice;
	private BookitCodeJComboBox pos_negAspect07Choice;
	private BookitCodeJComboBox reductionRatioRangeChoice;
	private BookitCodeJComboBox speedChoice;
	private BookitCodeJComboBox primarySupportMaterialChoice;

	private ItemListener itemM21field007Listener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
			int pos;
			int tmpTab = 5;
            Object source = e.getSource();

			if (e.getStateChange() == ItemEvent.SELECTED ) {

				// category of material
				if (source == categoryOfMaterialChoice) {

					make007FildsViselbel();
					if (clear_007_txt) {					// fält som ska skrivas över
						pos = marc21Field007List.getSelectedIndex();
						((DefaultListModel<String>) marc21Field007List.getModel()).setElementAt("                       ", pos);
						uppdateMarc21Txtfield00x(source, marc21Field007List, 0, 0);
						clear_007_txt = false;
						setFiled007Options();
						clear_007_txt = true;
					} else
						uppdateMarc21Txtfield00x(source, marc21Field007List, 0, 0);

				} else if (source == mapSpecMatDesignChoice) 				// design choico field
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == electSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == globeSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == tactileSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == projectedSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == microFormSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == nonProjGraphSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == motionPicSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == kitSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == notatedMusSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == renSensingImageSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == soundRecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == textSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == videoRecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);
				else if (source == unSpecSpecMatDesignChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 1, 1);

				else if (source == mapColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == electColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == globeColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == projectedColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == nonProjGraphColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == motionPicColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == videoRecColorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == classOfBraille1Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == pos_negAspect03Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == altitudeOfSensorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);

				else if(source == speedChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 3, 3);
				else if(source == mapPhysicalMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == globePhysicalMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == classOfBraille2Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == electDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == microFormDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == baseOfEmulsionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == primarySupportMaterialChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == motionPictureFormatChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == attitudeOfSensorChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == configOfPlayback04Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);
				else if(source == videorecordingFormatChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 4, 4);

				else if(source == mapTypeOfReproductionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == globeTypeOfReproductionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == soundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == levelOfContractionChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == projectedSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == motionPicSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == videoRecSoundOnMediumChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);

				else if(source == reductionRatioRangeChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == secondarySupportMaterial05Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == cloudCoverChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == grooveWidth_pitchChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 5, 5);
				else if(source == production_reprodDetailsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == brailleMusicFormat1Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == projectedMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == motionPicMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == videoRecMediumForSoundChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == platformConstructionTypeChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);
				else if(source == soundRecDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 6, 6);

				else if(source == pos_negAspect07Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == brailleMusicFormat2Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == projectedDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == motionPicDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if (source == videoRecDimensionsChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == platformUseCategoryChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);
				else if(source == tapeWidthChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 7, 7);

				else if(source == brailleMusicFormat3Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if(source == secondarySupportMaterial08Choice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if(source == motionPicConfigOfPlaybackChoice)
					uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == videoRecConfigOfPlaybackChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == sensorTypeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);
				else if (source == tapeConfigurationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 8, 8);

				else if (source == specialPhysicalCharacteristicsChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else  if(source == fileFormatsChoice	)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				} else  if(source == microFormColorChoice	)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else  if (source == productionElementsChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);
				else if (source == dataTypeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 10);	// covers positions 9 to 10
				else if  (source == kindOfDiscCylinderTapeChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 9, 9);

				else  if (source == emulsionOnFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				else if (source == qualityAssuranceTargetsChoice)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				} else if (source == pos_negAspect10Choice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);
				else if (source == kindOfMaterialChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 10, 10);

				else if (source == microFormGenerationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == motionPicGenerationChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == antecedent_SourceChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);
				else if (source == kindOfCuttingChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 11, 11);

				else if (source == microFormBaseOfFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == motionPicBaseOfFilmChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == levelOfCompressionChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);
				else if (source == specialPlaybackCharChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 12, 12);

				else if (source == refinedCatOfColorChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				else if (source == reformattingQualityChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				else if (source == captureAndStorageTechniqueChoice)	{
						uppdateMarc21Txtfield00x(source, marc21Field007List, 13, 13);
				} else if (source == kindOfColorStockOrPrintChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 14, 14);

				else if (source == deteriorationStageChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 15, 15);

				else if (source == completenessChoice)
						uppdateMarc21Txtfield00x(source, marc21Field007List, 16, 16);
			}

			lastMarc21Tab = tmpTab;

        }
    };
}
