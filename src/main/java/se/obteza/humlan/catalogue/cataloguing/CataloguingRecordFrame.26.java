package se.obteza.humlan.catalogue.cataloguing;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;

public class CataloguingRecordFrame extends BookitJFrame {

    private BookitCodeJComboBox videoRecSpecMatDesignChoice;

    private BookitCodeJComboBox unSpecSpecMatDesignChoice;

    private javax.swing.JLabel color03Lbl;
    private BookitCodeJComboBox mapColorChoice;
    private BookitCodeJComboBox electColorChoice;
    private BookitCodeJComboBox globeColorChoice;
    private BookitCodeJComboBox projectedColorChoice;
    private BookitCodeJComboBox nonProjGraphColorChoice;
    private BookitCodeJComboBox motionPicColorChoice;
    private BookitCodeJComboBox videoRecColorChoice;

    private javax.swing.JLabel classOfBraille1Lbl;
    private BookitCodeJComboBox classOfBraille1Choice;

    private javax.swing.JLabel pos_negAspect03Lbl;
    private BookitCodeJComboBox pos_negAspect03Choice;
    private javax.swing.JLabel altitudeOfSensorLbl;
    private BookitCodeJComboBox altitudeOfSensorChoice;
    private javax.swing.JLabel speedLbl;
    private BookitCodeJComboBox speedChoice;

    private javax.swing.JLabel physicalMediumLbl;
    private BookitCodeJComboBox mapPhysicalMediumChoice;
    private BookitCodeJComboBox globePhysicalMediumChoice;

    private javax.swing.JLabel classOfBraille2Lbl;
    private BookitCodeJComboBox classOfBraille2Choice;

    private javax.swing.JLabel dimensions04Lbl;
    private BookitCodeJComboBox electDimensionsChoice;
    private BookitCodeJComboBox microFormDimensionsChoice;
    private javax.swing.JLabel baseOfEmulsionLbl;
    private BookitCodeJComboBox baseOfEmulsionChoice;
    private javax.swing.JLabel primarySupportMaterialLbl;
    private BookitCodeJComboBox primarySupportMaterialChoice;
    private javax.swing.JLabel motionPictureFormatLbl;
    private BookitCodeJComboBox motionPictureFormatChoice;
    private javax.swing.JLabel attitudeOfSensorLbl;
    private BookitCodeJComboBox attitudeOfSensorChoice;

    private javax.swing.JLabel configOfPlayback04Lbl;
    private BookitCodeJComboBox configOfPlayback04Choice;

    private javax.swing.JLabel videorecordingFormatLbl;
    private BookitCodeJComboBox videorecordingFormatChoice;

    private javax.swing.JLabel typeOfReproductionLbl;
    private BookitCodeJComboBox mapTypeOfReproductionChoice;
    private BookitCodeJComboBox globeTypeOfReproductionChoice;

    private javax.swing.JLabel soundLbl;
    private BookitCodeJComboBox soundChoice;
    private javax.swing.JLabel levelOfContractionLbl;
    private BookitCodeJComboBox levelOfContractionChoice;

    private javax.swing.JLabel soundOnMediumLbl;
    private BookitCodeJComboBox projectedSoundOnMediumChoice;
    private BookitCodeJComboBox motionPicSoundOnMediumChoice;
    private BookitCodeJComboBox videoRecSoundOnMediumChoice;

    private javax.swing.JLabel reductionRatioRangeLbl;
    private BookitCodeJComboBox reductionRatioRangeChoice;
    private javax.swing.JLabel secondarySupportMaterial05Lbl;
    private BookitCodeJComboBox secondarySupportMaterial05Choice;
    private javax.swing.JLabel cloudCoverLbl;
    private BookitCodeJComboBox cloudCoverChoice;

    private javax.swing.JLabel grooveWidth_pitchLbl;
    private BookitCodeJComboBox grooveWidth_pitchChoice;

    private javax.swing.JLabel production_reprodDetailsLbl;
    private BookitCodeJComboBox production_reprodDetailsChoice;
    private javax.swing.JLabel imageBitDepthLbl;
    private javax.swing.JTextField imageBitDepthTxtFld;

    private javax.swing.JLabel brailleMusicFormat1Lbl;
    private BookitCodeJComboBox brailleMusicFormat1Choice;

    private javax.swing.JLabel mediumForSoundLbl;
    private BookitCodeJComboBox projectedMediumForSoundChoice;
    private BookitCodeJComboBox motionPicMediumForSoundChoice;
    private BookitCodeJComboBox videoRecMediumForSoundChoice;

    private javax.swing.JLabel reductionRatioLbl;
    private javax.swing.JTextField reductionRatioTxtFld;
    private javax.swing.JLabel platformConstructionTypeLbl;
    private BookitCodeJComboBox platformConstructionTypeChoice;

    private javax.swing.JLabel dimensions06Lbl;
    private BookitCodeJComboBox soundRecDimensionsChoice;
    private javax.swing.JLabel pos_negAspect07Lbl;
    private BookitCodeJComboBox pos_negAspect07Choice;

    private javax.swing.JLabel brailleMusicFormat2Lbl;
    private BookitCodeJComboBox brailleMusicFormat2Choice;

    private javax.swing.JLabel dimensions07Lbl;
    private BookitCodeJComboBox projectedDimensionsChoice;
    private BookitCodeJComboBox motionPicDimensionsChoice;
    private BookitCodeJComboBox videoRecDimensionsChoice;

    private javax.swing.JLabel platformUseCategoryLbl;
    private BookitCodeJComboBox platformUseCategoryChoice;
    private javax.swing.JLabel tapeWidthLbl;
    private BookitCodeJComboBox tapeWidthChoice;

    private javax.swing.JLabel brailleMusicFormat3Lbl;
    private BookitCodeJComboBox brailleMusicFormat3Choice;

    private javax.swing.JLabel secondarySupportMaterial08Lbl;
    private BookitCodeJComboBox secondarySupportMaterial08Choice;
    private javax.swing.JLabel configOfPlayback08Lbl;
    private BookitCodeJComboBox motionPicConfigOfPlaybackChoice;
    private BookitCodeJComboBox videoRecConfigOfPlaybackChoice;

    private javax.swing.JLabel sensorTypeLbl;
    private BookitCodeJComboBox sensorTypeChoice;
    private javax.swing.JLabel tapeConfigurationLbl;
    private BookitCodeJComboBox tapeConfigurationChoice;
    private javax.swing.JLabel specialPhysicalCharacteristicsLbl;
    private BookitCodeJComboBox specialPhysicalCharacteristicsChoice;

    private javax.swing.JLabel fileFormatsLbl;
    private BookitCodeJComboBox fileFormatsChoice;

    private javax.swing.JLabel color09Lbl;
    private BookitCodeJComboBox microFormColorChoice;
    private javax.swing.JLabel productionElementsLbl;
    private BookitCodeJComboBox productionElementsChoice;

    private javax.swing.JLabel dataTypeLbl;
    private BookitCodeJComboBox dataTypeChoice;
    private javax.swing.JLabel kindOfDiscCylinderTapeLbl;
    private BookitCodeJComboBox kindOfDiscCylinderTapeChoice;

    private javax.swing.JLabel emulsionOnFilmLbl;
    private BookitCodeJComboBox emulsionOnFilmChoice;
    private javax.swing.JLabel qualityAssuranceTargetsLbl;
    private BookitCodeJComboBox qualityAssuranceTargetsChoice;
    private javax.swing.JLabel pos_negAspect10Lbl;
    private BookitCodeJComboBox pos_negAspect10Choice;

    private javax.swing.JLabel kindOfMaterialLbl;
    private BookitCodeJComboBox kindOfMaterialChoice;

    private javax.swing.JLabel generationLbl;
    private BookitCodeJComboBox microFormGenerationChoice;
    private BookitCodeJComboBox motionPicGenerationChoice;

    private javax.swing.JLabel antecedent_SourceLbl;
    private BookitCodeJComboBox antecedent_SourceChoice;

    private javax.swing.JLabel kindOfCuttingLbl;
    private BookitCodeJComboBox kindOfCuttingChoice;

    private javax.swing.JLabel baseOfFilmLbl;
    private BookitCodeJComboBox microFormBaseOfFilmChoice;
    private BookitCodeJComboBox motionPicBaseOfFilmChoice;

    private javax.swing.JLabel levelOfCompressionLbl;
    private BookitCodeJComboBox levelOfCompressionChoice;
    private javax.swing.JLabel specialPlaybackCharLbl;
    private BookitCodeJComboBox specialPlaybackCharChoice;
    private javax.swing.JLabel refinedCatOfColorLbl;
    private BookitCodeJComboBox refinedCatOfColorChoice;
    private javax.swing.JLabel reformattingQualityLbl;
    private BookitCodeJComboBox reformattingQualityChoice;
    private javax.swing.JLabel captureAndStorageTechniqueLbl;
    private BookitCodeJComboBox captureAndStorageTechniqueChoice;
    private javax.swing.JLabel kindOfColorStockOrPrintLbl;
    private BookitCodeJComboBox kindOfColorStockOrPrintChoice;
    private javax.swing.JLabel deteriorationStageLbl;
    private BookitCodeJComboBox deteriorationStageChoice;
    private javax.swing.JLabel completenessLbl;
    private BookitCodeJComboBox completenessChoice;

    private javax.swing.JLabel filmInspectionDateLbl;
    private javax.swing.JTextField filmInspectionDateTxtFld;

    private javax.swing.JLabel typeOfDateLbl;
    private BookitCodeJComboBox typeOfDateChoice;
    private javax.swing.JLabel date1Lbl;
    private javax.swing.JTextField date1TxtFld;
    private javax.swing.JLabel date2Lbl;
    private javax.swing.JTextField date2TxtFld;
    private javax.swing.JLabel placeOfPublicationLbl;
    private BookitCodeJComboBox placeOfPublicationChoice;
    private javax.swing.JLabel languageLbl;
    private BookitCodeJComboBox languageChoice;
    private javax.swing.JLabel modifiedRecordLbl;
    private BookitCodeJComboBox modifiedRecordChoice;
    private javax.swing.JLabel catalogingSourceLbl;
    private BookitCodeJComboBox catalogingSourceChoice;

    private javax.swing.JLabel illustrations1Lbl;
    private BookitCodeJComboBox illustrations1Choice;
    private javax.swing.JLabel relief1Lbl;
    private BookitCodeJComboBox relief1Choice;
    private javax.swing.JLabel formOfCompositionLbl;
    private BookitCodeJComboBox formOfCompositionChoice;
    private javax.swing.JLabel frequencyLbl;
    private BookitCodeJComboBox frequencyChoice;
    private javax.swing.JLabel runningTimeLbl;
    private javax.swing.JTextField runningTimeTxtFld;

    private javax.swing.JLabel illustrations2Lbl;
    private BookitCodeJComboBox illustrations2Choice;
    private javax.swing.JLabel relief2Lbl;
    private BookitCodeJComboBox relief2Choice;
    private javax.swing.JLabel regularityLbl;
    private BookitCodeJComboBox regularityChoice;

    private javax.swing.JLabel illustrations3Lbl;
    private BookitCodeJComboBox illustrations3Choice;
    private javax.swing.JLabel relief3Lbl;
    private BookitCodeJComboBox relief3Choice;
    private javax.swing.JLabel formatOfScoreLbl;
    private BookitCodeJComboBox formatOfScoreChoice;

    private javax.swing.JLabel illustrations4Lbl;
    private BookitCodeJComboBox illustrations4Choice;
    private javax.swing.JLabel relief4Lbl;
    private BookitCodeJComboBox relief4Choice;
    private javax.swing.JLabel typeOfContinuingResourceLbl;
    private BookitCodeJComboBox typeOfContinuingResourceChoice;
    private javax.swing.JLabel musicPartsLbl;
    private BookitCodeJComboBox musicPartsChoice;
    private javax.swing.JLabel targetAudienceLbl;
    private BookitCodeJComboBox targetAudienceChoice;
    private javax.swing.JLabel projectionLbl;
    private BookitCodeJComboBox projectionChoice;
    private javax.swing.JLabel formOfOriginalItemLbl;
    private BookitCodeJComboBox formOfOriginalItemChoice;
    private javax.swing.JLabel formOfItem23Lbl;
    private BookitCodeJComboBox formOfItem23Choice;

    private javax.swing.JLabel natureOfContents1Lbl;
    private BookitCodeJComboBox natureOfContents1Choice;
    private javax.swing.JLabel accompanyingMatter1Lbl;
    private BookitCodeJComboBox accompanyingMatter1Choice;
    private javax.swing.JLabel natureOfEntireWorkLbl;
    private BookitCodeJComboBox natureOfEntireWorkChoice;

    private javax.swing.JLabel natureOfContents2Lbl;
    private BookitCodeJComboBox natureOfContents2Choice;
    private javax.swing.JLabel typeOfCartographicMaterialLbl;
    private BookitCodeJComboBox typeOfCartographicMaterialChoice;
    private javax.swing.JLabel accompanyingMatter2Lbl;
    private BookitCodeJComboBox accompanyingMatter2Choice;
    private javax.swing.JLabel natureOfContentsS1Lbl;
    private BookitCodeJComboBox natureOfContentsS1Choice;

    private javax.swing.JLabel natureOfContents3Lbl;
    private BookitCodeJComboBox natureOfContents3Choice;
    private javax.swing.JLabel typeOfComputerFileLbl;
    private BookitCodeJComboBox typeOfComputerFileChoice;
    private javax.swing.JLabel accompanyingMatter3Lbl;
    private BookitCodeJComboBox accompanyingMatter3Choice;
    private javax.swing.JLabel natureOfContentsS2Lbl;
    private BookitCodeJComboBox natureOfContentsS2Choice;

    private javax.swing.JLabel natureOfContents4Lbl;
    private BookitCodeJComboBox natureOfContents4Choice;
    private javax.swing.JLabel accompanyingMatter4Lbl;
    private BookitCodeJComboBox accompanyingMatter4Choice;
    private javax.swing.JLabel natureOfContentsS3Lbl;
    private BookitCodeJComboBox natureOfContentsS3Choice;
    private javax.swing.JLabel governmentPublicationLbl;
    private BookitCodeJComboBox governmentPublicationChoice;
    private javax.swing.JLabel accompanyingMatter5Lbl;
    private BookitCodeJComboBox accompanyingMatter5Choice;
    private javax.swing.JLabel conferencePublicationLbl;
    private BookitCodeJComboBox conferencePublicationChoice;
    private javax.swing.JLabel formOfItem29Lbl;
    private BookitCodeJComboBox formOfItem29Choice;
    private javax.swing.JLabel accompanyingMatter6Lbl;
    private BookitCodeJComboBox accompanyingMatter6Choice;
    private javax.swing.JLabel festschriftLbl;
    private BookitCodeJComboBox festschriftChoice;
    private javax.swing.JLabel textForSoundRecordings1Lbl;
    private BookitCodeJComboBox textForSoundRecordings1Choice;

    private javax.swing.JLabel indexLbl;
    private BookitCodeJComboBox indexChoice;
    private javax.swing.JLabel textForSoundRecordings2Lbl;
    private BookitCodeJComboBox textForSoundRecordings2Choice;
    private javax.swing.JLabel literaryFormLbl;
    private BookitCodeJComboBox literaryFormChoice;
    private javax.swing.JLabel specialFormatChar1Lbl;
    private BookitCodeJComboBox specialFormatChar1Choice;

    private javax.swing.JLabel originalAlphabetLbl;
    private BookitCodeJComboBox originalAlphabetChoice;
    private javax.swing.JLabel transpositionLbl;
    private BookitCodeJComboBox transpositionChoice;
    private javax.swing.JLabel typeOfVisualMaterialLbl;
    private BookitCodeJComboBox typeOfVisualMaterialChoice;

    private javax.swing.JLabel biographyLbl;
    private BookitCodeJComboBox biographyChoice;
    private javax.swing.JLabel specialFormatChar2Lbl;
    private BookitCodeJComboBox specialFormatChar2Choice;

    private javax.swing.JLabel entryConventionLbl;
    private BookitCodeJComboBox entryConventionChoice;
    private javax.swing.JLabel techniqueLbl;
    private BookitCodeJComboBox techniqueChoice;

    private javax.swing.JLabel createdLbl;
    private javax.swing.JLabel modifiedLbl;
    private javax.swing.JLabel caSupplierLbl;

    private BookitJTextField createdTxtFld;
    private BookitJTextField modifiedTxtFld;
    private BookitJTextField caSupplierTxtFld;

    private javax.swing.JCheckBox localChangedChkBox;

}
