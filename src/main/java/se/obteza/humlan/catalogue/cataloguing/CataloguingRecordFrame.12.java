package se.obteza.humlan.catalogue.cataloguing;
import javax.swing.JList;
import javax.swing.JTextField;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;

@SuppressWarnings("serial")
public class CataloguingRecordFrame extends BookitJFrame {
  private JList<String>            marc21Field007List;

  private BookitCodeJComboBox      categoryOfMaterialChoice;

  private BookitCodeJComboBox      mapSpecMatDesignChoice;
  private BookitCodeJComboBox      electSpecMatDesignChoice;
  private BookitCodeJComboBox      globeSpecMatDesignChoice;
  private BookitCodeJComboBox      tactileSpecMatDesignChoice;
  private BookitCodeJComboBox      projectedSpecMatDesignChoice;
  private BookitCodeJComboBox      microFormSpecMatDesignChoice;
  private BookitCodeJComboBox      nonProjGraphSpecMatDesignChoice;
  private BookitCodeJComboBox      motionPicSpecMatDesignChoice;
  private BookitCodeJComboBox      kitSpecMatDesignChoice;
  private BookitCodeJComboBox      notatedMusSpecMatDesignChoice;
  private BookitCodeJComboBox      renSensingImageSpecMatDesignChoice;
  private BookitCodeJComboBox      soundRecSpecMatDesignChoice;
  private BookitCodeJComboBox      textSpecMatDesignChoice;
  private BookitCodeJComboBox      videoRecSpecMatDesignChoice;
  private BookitCodeJComboBox      unSpecSpecMatDesignChoice;

  private BookitCodeJComboBox      mapColorChoice;
  private BookitCodeJComboBox      electColorChoice;
  private BookitCodeJComboBox      globeColorChoice;
  private BookitCodeJComboBox      projectedColorChoice;
  private BookitCodeJComboBox      nonProjGraphColorChoice;
  private BookitCodeJComboBox      motionPicColorChoice;
  private BookitCodeJComboBox      videoRecColorChoice;
  private BookitCodeJComboBox      classOfBraille1Choice;
  private BookitCodeJComboBox      pos_negAspect03Choice;
  private BookitCodeJComboBox      altitudeOfSensorChoice;
  private BookitCodeJComboBox      speedChoice;

  private BookitCodeJComboBox      mapPhysicalMediumChoice;
  private BookitCodeJComboBox      globePhysicalMediumChoice;
  private BookitCodeJComboBox      classOfBraille2Choice;
  private BookitCodeJComboBox      electDimensionsChoice;
  private BookitCodeJComboBox      microFormDimensionsChoice;
  private BookitCodeJComboBox      baseOfEmulsionChoice;
  private BookitCodeJComboBox      primarySupportMaterialChoice;
  private BookitCodeJComboBox      motionPictureFormatChoice;
  private BookitCodeJComboBox      attitudeOfSensorChoice;
  private BookitCodeJComboBox      configOfPlayback04Choice;
  private BookitCodeJComboBox      videorecordingFormatChoice;

  private BookitCodeJComboBox      mapTypeOfReproductionChoice;
  private BookitCodeJComboBox      globeTypeOfReproductionChoice;
  private BookitCodeJComboBox      soundChoice;
  private BookitCodeJComboBox      levelOfContractionChoice;
  private BookitCodeJComboBox      projectedSoundOnMediumChoice;
  private BookitCodeJComboBox      motionPicSoundOnMediumChoice;
  private BookitCodeJComboBox      videoRecSoundOnMediumChoice;
  private BookitCodeJComboBox      reductionRatioRangeChoice;
  private BookitCodeJComboBox      secondarySupportMaterial05Choice;
  private BookitCodeJComboBox      cloudCoverChoice;
  private BookitCodeJComboBox      grooveWidth_pitchChoice;

  private BookitCodeJComboBox      production_reprodDetailsChoice;
  private JTextField               imageBitDepthTxtFld;
  private BookitCodeJComboBox      brailleMusicFormat1Choice;
  private BookitCodeJComboBox      projectedMediumForSoundChoice;
  private BookitCodeJComboBox      motionPicMediumForSoundChoice;
  private BookitCodeJComboBox      videoRecMediumForSoundChoice;
  private JTextField               reductionRatioTxtFld;
  private BookitCodeJComboBox      platformConstructionTypeChoice;
  private BookitCodeJComboBox      soundRecDimensionsChoice;

  private BookitCodeJComboBox      pos_negAspect07Choice;
  private BookitCodeJComboBox      brailleMusicFormat2Choice;
  private BookitCodeJComboBox      projectedDimensionsChoice;
  private BookitCodeJComboBox      motionPicDimensionsChoice;
  private BookitCodeJComboBox      videoRecDimensionsChoice;
  private BookitCodeJComboBox      platformUseCategoryChoice;
  private BookitCodeJComboBox      tapeWidthChoice;

  private BookitCodeJComboBox      brailleMusicFormat3Choice;
  private BookitCodeJComboBox      secondarySupportMaterial08Choice;
  private BookitCodeJComboBox      motionPicConfigOfPlaybackChoice;
  private BookitCodeJComboBox      videoRecConfigOfPlaybackChoice;
  private BookitCodeJComboBox      sensorTypeChoice;
  private BookitCodeJComboBox      tapeConfigurationChoice;

  private BookitCodeJComboBox      specialPhysicalCharacteristicsChoice;
  private BookitCodeJComboBox      fileFormatsChoice;

  // Fills the field 007 choices and text fields from the selected list entry,
  // depending on the category of material (position 0).
  private void setFiled007Options() {
    setSelectedCodeForChoice(categoryOfMaterialChoice, marc21Field007List, 0, 0);
    String code = categoryOfMaterialChoice.getSelectedCode();

    if (code.equals("a")) { // category of material: Map--genre/form: map/atlas
      setSelectedCodeForChoice(mapSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(mapColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(mapPhysicalMediumChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(mapTypeOfReproductionChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(production_reprodDetailsChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(pos_negAspect07Choice, marc21Field007List, 7, 7);
    } else if (code.equals("c")) { // category of material: Electronic recource--genre/form:
                                   // software/data(numerical)
      setSelectedCodeForChoice(electSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(electColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(electDimensionsChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(soundChoice, marc21Field007List, 5, 5);
      imageBitDepthTxtFld.setText(((String)marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex())).substring(6, 9));

      setSelectedCodeForChoice(fileFormatsChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(qualityAssuranceTargetsChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(antecedent_SourceChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(levelOfCompressionChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(reformattingQualityChoice, marc21Field007List, 13, 13);
    } else if (code.equals("d")) { // category of material: Globe--genre/form: globe
      setSelectedCodeForChoice(globeSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(globeColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(globePhysicalMediumChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(globeTypeOfReproductionChoice, marc21Field007List, 5, 5);
    } else if (code.equals("f")) { // category of material: Tactile material--genre/form: braille+DMR
      setSelectedCodeForChoice(tactileSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(classOfBraille1Choice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(classOfBraille2Choice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(levelOfContractionChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(brailleMusicFormat1Choice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(brailleMusicFormat2Choice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(brailleMusicFormat3Choice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(specialPhysicalCharacteristicsChoice, marc21Field007List, 9, 9);
    } else if (code.equals("g")) { // category of material: Projected graphic--genre/form:
                                   // filmstrip + overheadtransp. + slide + transparency
      setSelectedCodeForChoice(projectedSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(projectedColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(baseOfEmulsionChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(projectedSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(projectedMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(projectedDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(secondarySupportMaterial08Choice, marc21Field007List, 8, 8);
    } else if (code.equals("h")) { // category of material: Microform--genre/form:
                                   // aperture card/microfiche/microfilm
      setSelectedCodeForChoice(microFormSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(pos_negAspect03Choice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(microFormDimensionsChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(reductionRatioRangeChoice, marc21Field007List, 5, 5);
      reductionRatioTxtFld.setText(((String)marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex())).substring(6, 9));
      setSelectedCodeForChoice(microFormColorChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(emulsionOnFilmChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(microFormGenerationChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(microFormBaseOfFilmChoice, marc21Field007List, 12, 12);
    } else if (code.equals("k")) { // category of material: Non-projected graphic--genre/form: drawing + other
      setSelectedCodeForChoice(nonProjGraphSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(nonProjGraphColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(primarySupportMaterialChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(secondarySupportMaterial05Choice, marc21Field007List, 5, 5);
    } else if (code.equals("m")) { // category of material: Motion picture--genre/form: film + videorec.(w/lt line)
      setSelectedCodeForChoice(motionPicSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(motionPicColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(motionPictureFormatChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(motionPicSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(motionPicMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(motionPicDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(motionPicConfigOfPlaybackChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(productionElementsChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(pos_negAspect10Choice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(motionPicGenerationChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(motionPicBaseOfFilmChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(refinedCatOfColorChoice, marc21Field007List, 13, 13);
      setSelectedCodeForChoice(kindOfColorStockOrPrintChoice, marc21Field007List, 14, 14);
      setSelectedCodeForChoice(deteriorationStageChoice, marc21Field007List, 15, 15);
      setSelectedCodeForChoice(completenessChoice, marc21Field007List, 16, 16);
      filmInspectionDateTxtFld.setText(((String)marc21Field007List.getModel().getElementAt(marc21Field007List.getSelectedIndex())).substring(17, 23));
    } else if (code.equals("o")) { // category of material: Kit--genre/form: kit
      setSelectedCodeForChoice(kitSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("q")) { // category of material: Notated musical(scores + parts)--genre/form:
                                   // notated music
      setSelectedCodeForChoice(notatedMusSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("r")) { // category of material: Remote-sensing image--genre/form: remoteSensingImage
      setSelectedCodeForChoice(renSensingImageSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(altitudeOfSensorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(attitudeOfSensorChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(cloudCoverChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(platformConstructionTypeChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(platformUseCategoryChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(sensorTypeChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(dataTypeChoice, marc21Field007List, 9, 10);
    } else if (code.equals("s")) { // category of material: Sound recording--genre/form: soundRecording
      setSelectedCodeForChoice(soundRecSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(speedChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(configOfPlayback04Choice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(grooveWidth_pitchChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(soundRecDimensionsChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(tapeWidthChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(tapeConfigurationChoice, marc21Field007List, 8, 8);
      setSelectedCodeForChoice(kindOfDiscCylinderTapeChoice, marc21Field007List, 9, 9);
      setSelectedCodeForChoice(kindOfMaterialChoice, marc21Field007List, 10, 10);
      setSelectedCodeForChoice(kindOfCuttingChoice, marc21Field007List, 11, 11);
      setSelectedCodeForChoice(specialPlaybackCharChoice, marc21Field007List, 12, 12);
      setSelectedCodeForChoice(captureAndStorageTechniqueChoice, marc21Field007List, 13, 13);
    } else if (code.equals("t")) { // category of material: Text--genre/form: text
      setSelectedCodeForChoice(textSpecMatDesignChoice, marc21Field007List, 1, 1);
    } else if (code.equals("v")) { // category of material: Videorec.(w/o lt line)--genre/form: motionPicture +
                                   // videoRecording
      setSelectedCodeForChoice(videoRecSpecMatDesignChoice, marc21Field007List, 1, 1);
      setSelectedCodeForChoice(videoRecColorChoice, marc21Field007List, 3, 3);
      setSelectedCodeForChoice(videorecordingFormatChoice, marc21Field007List, 4, 4);
      setSelectedCodeForChoice(videoRecSoundOnMediumChoice, marc21Field007List, 5, 5);
      setSelectedCodeForChoice(videoRecMediumForSoundChoice, marc21Field007List, 6, 6);
      setSelectedCodeForChoice(videoRecDimensionsChoice, marc21Field007List, 7, 7);
      setSelectedCodeForChoice(videoRecConfigOfPlaybackChoice, marc21Field007List, 8, 8);
    } else if (code.equals("z")) { // category of material: Unspecified
      setSelectedCodeForChoice(unSpecSpecMatDesignChoice, marc21Field007List, 1, 1);
    }
  } // setFiled007Options()

} //class
