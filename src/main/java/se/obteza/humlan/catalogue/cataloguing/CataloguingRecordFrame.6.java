package se.obteza.humlan.catalogue.cataloguing;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.mainframe.GlobalInfo;

public class CataloguingRecordFrame extends BookitJFrame {    
    private CaCataloguingM21Choice caCataloguingM21Choice = null;

    private JTextArea dummyTextArea = new JTextArea();
    private JCheckBox oaiChkBox;
    private JButton authCtrlBtn;

    private void initValues() {
        fillMarcFormatOptions();
        fillSendToOptions();
        fillCatFormatOptions();
        fillMardDependentOptions();
        fetchTemplateGroups();
        fetchCaSupplier();

        dummyTextArea.setLineWrap(true);
        dummyTextArea.setWrapStyleWord(true);
        dummyTextArea.setSize(new Dimension(400, 300));
        dummyTextArea.setMinimumSize(new Dimension(400, 300));
        dummyTextArea.setPreferredSize(new Dimension(400, 300));

        try {
            oaiChkBox.setVisible(GlobalInfo.isAvailableModule("module_oai"));
        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }

        enableButtons(false);
        authCtrlBtn.setEnabled(false);
    }

    private void fillMardDependentOptions() {
        if (marcStdId == 1) {
            fillObjCodeOptions();
            fillpublTypeOptions();
            fillCountryOriginOptions();
            fillMainLangOptions();
            fillAgeGroupOptions();
            fillfictRefOptions();
        } else if (marcStdId == 3) {
            caCataloguingM21Choice = new CaCataloguingM21Choice(super.dbConn);
            try {
                caCataloguingM21Choice.getAllChoices();
            } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
            }
            
            // Record type: 1 record status
            fillChoice(recordStatusChoice, 1, 1);

            // Record type: 2 type of record
            fillChoice(typeOfRecordChoice, 2, 1);

            // Record type: 3 bibliographic level
            fillChoice(bibliographicLevelChoice, 3, 1);

            // Record type: 4 type of control	
            fillChoice(typeOfControlChoice, 4, 0);

            // Record type: 5 encoding level	
            fillChoice(encodingLevelChoice, 5, 0);

            // Record type: 6 descriptive cataloguing form	
            fillChoice(descriptiveCatalogingFormChoice, 6, 0);

            // Record type: 7 multipart resource record level	
            fillChoice(multipartResourceRecordLevelChoice, 7, 0);

            // Record type: 2006 beg type of material
            fillChoice(formOfRecordChoice, 2, 0);

            // Record type: 2006 beg illustrations
            fillChoice(illustrations1006Choice, 12, 0);
            fillChoice(illustrations2006Choice, 12, 0);
            fillChoice(illustrations3006Choice, 12, 0);
            fillChoice(illustrations4006Choice, 12, 0);

            // Record type: 2006 beg target audience
            fillChoice(targetAudience006Choice, 13, 2);

            // Record type: 2006 beg form of item
            fillChoice(formOfItem23006Choice, 14, 2);

            // Record type: x end nature of contents
            fillChoice(natureOfContents1006Choice, 15, 0);
            fillChoice(natureOfContents2006Choice, 15, 0);
            fillChoice(natureOfContents3006Choice, 15, 0);
            fillChoice(natureOfContents4006Choice, 15, 0);

            // Record type: 2006 beg government publication
            fillChoice(governmentPublication006Choice, 16, 2);

            // Record type: 2006 beg conference publication
            fillChoice(conferencePublication006Choice, 17, 2);

            // Record type: 2006 beg festschrift
            fillChoice(festschrift006Choice, 18, 2);

            // Record type: 2006 beg index
            fillChoice(index006Choice, 19, 2);

            // Record type: 2006 beg literary form
            fillChoice(literaryForm006Choice, 20, 2);

            // Record type: 2006 beg biography
            fillChoice(biography006Choice, 21, 0);

            // Record type: f beg type of computer file
            fillChoice(typeOfComputerFile006Choice, 22, 2);

            // Record type: 2006 beg relief
            fillChoice(relief1006Choice, 23, 2);
            fillChoice(relief2006Choice, 23, 2);
            fillChoice(relief3006Choice, 23, 2);
            fillChoice(relief4006Choice, 23, 2);

            // Record type: 2 projection and ('e' beg)
            fillChoice(projection006Choice, 24, 0);

            // Record type: e beg type of cartographic material
            fillChoice(typeOfCartographicMaterial006Choice, 25, 2);

            // Record type: 2006 beg form of item
            fillChoice(formOfItem29006Choice, 14, 2);

            // Record type: 2 special format characteristics
            fillChoice(specialFormatChar1006Choice, 26, 0);
            fillChoice(specialFormatChar2006Choice, 26, 0);

            // Record type: c beg form of composition
            fillChoice(formOfComposition006Choice, 27, 3);

            // Record type: 2006 beg format of score
            fillChoice(formatOfScore006Choice, 28, 2);

            // Record type: 2 music parts
            fillChoice(musicParts006Choice, 29, 0);

            // Record type: xx beg accompanying matter
            fillChoice(accompanyingMatter1006Choice, 30, 2);
            fillChoice(accompanyingMatter2006Choice, 30, 2);
            fillChoice(accompanyingMatter3006Choice, 30, 2);
            fillChoice(accompanyingMatter4006Choice, 30, 2);
            fillChoice(accompanyingMatter5006Choice, 30, 2);
            fillChoice(accompanyingMatter6006Choice, 30, 2);

            // Record type: x beg text for sound recordings
            fillChoice(textForSoundRecordings1006Choice, 31, 2);
            fillChoice(textForSoundRecordings2006Choice, 31, 2);

            // Record type: j beg transposition and arrangement
            fillChoice(transposition006Choice, 32, 0);

            // Record type: s beg frequency
            fillChoice(frequency006Choice, 33, 0);

            // Record type: 2006 beg regularity
            fillChoice(regularity006Choice, 34, 2);

            // Record type: s beg type of continuing resource
            fillChoice(typeOfContinuingResource006Choice, 35, 2);

            // Record type: s beg form of original item
            fillChoice(formOfOriginalItem006Choice, 36, 2);

            fillChoice(natureOfEntireWork006Choice, 15, 0);

            fillChoice(natureOfContentsS1006Choice, 15, 0);
            fillChoice(natureOfContentsS2006Choice, 15, 0);
            fillChoice(natureOfContentsS3006Choice, 15, 0);

            fillChoice(originalAlphabet006Choice, 37, 2);

            fillChoice(entryConvention006Choice, 38, 2);

            fillChoice(typeOfVisualMaterial006Choice, 39, 2);

            fillChoice(technique006Choice, 40, 2);

            // 007 beg
            fillChoice(categoryOfMaterialChoice, 41, 0);

            fillChoice(mapSpecMatDesignChoice, 42, 2);
            fillChoice(mapColorChoice, 43, 2);
            fillChoice(mapPhysicalMediumChoice, 44, 2);
            fillChoice(mapTypeOfReproductionChoice, 45, 2);

            // 007 beg
            fillChoice(production_reprodDetailsChoice, 46, 2);
            fillChoice(pos_negAspect07Choice, 47, 2);

            // beg ('c')
            fillChoice(electSpecMatDesignChoice, 48, 2);
            fillChoice(electColorChoice, 49, 2);
            fillChoice(electDimensionsChoice, 50, 2);
            fillChoice(soundChoice, 51, 2);

            // ElectronicResourceCharacteristics ('c', pl.)
            fillChoice(fileFormatsChoice, 52, 2);
            fillChoice(qualityAssuranceTargetsChoice, 53, 2);
            fillChoice(antecedent_SourceChoice, 54, 2);
            fillChoice(levelOfCompressionChoice, 55, 2);
            fillChoice(reformattingQualityChoice, 56, 2);

            // beg
            fillChoice(globeSpecMatDesignChoice, 57, 2);
            fillChoice(globeColorChoice, 58, 2);
            fillChoice(globePhysicalMediumChoice, 59, 2);
            fillChoice(globeTypeOfReproductionChoice, 60, 2);

            // beg
            fillChoice(tactileSpecMatDesignChoice, 61, 2);
            fillChoice(classOfBraille1Choice, 62, 2);
            fillChoice(classOfBraille2Choice, 62, 2);
            fillChoice(levelOfContractionChoice, 63, 2);
            fillChoice(brailleMusicFormat1Choice, 64, 2);
            fillChoice(brailleMusicFormat2Choice, 64, 2);
            fillChoice(brailleMusicFormat3Choice, 64, 2);
            fillChoice(specialPhysicalCharacteristicsChoice, 65, 2);

            // ProjectedMediumGraphisMaterialCharacteristics ("g")
            fillChoice(projectedSpecMatDesignChoice, 66, 2);
            fillChoice(projectedColorChoice, 67, 2);
            fillChoice(baseOfEmulsionChoice, 68, 2);
            fillChoice(projectedSoundOnMediumChoice, 69, 2);
            fillChoice(projectedMediumForSoundChoice, 70, 2);
            fillChoice(projectedDimensionsChoice, 71, 2);
            fillChoice(secondarySupportMaterial08Choice, 72, 2);

            // Mikroskopform ('h', pl.)
            fillChoice(microFormSpecMatDesignChoice, 73, 2);
            fillChoice(pos_negAspect03Choice, 74, 2);
            fillChoice(microFormDimensionsChoice, 75, 2);
            fillChoice(reductionRatioRangeChoice, 76, 2);
            fillChoice(microFormColorChoice, 77, 2);
            fillChoice(emulsionOnFilmChoice, 78, 2);
            fillChoice(microFormGenerationChoice, 79, 2);
            fillChoice(microFormBaseOfFilmChoice, 80, 2);

            // NonprojectedGraphicMaterialCharacteristics- Fotografimaterial - ('k')
            fillChoice(nonProjGraphSpecMatDesignChoice, 81, 2);
            fillChoice(nonProjGraphColorChoice, 82, 2);
            fillChoice(primarySupportMaterialChoice, 83, 2);
            fillChoice(secondarySupportMaterial05Choice, 83, 2);
            
            // Rorliga bilder ('m')
            fillChoice(motionPicSpecMatDesignChoice, 84, 2);
            fillChoice(motionPicColorChoice, 85, 2);
            fillChoice(motionPictureFormatChoice, 86, 2);
            fillChoice(motionPicSoundOnMediumChoice, 87, 2);
            fillChoice(motionPicMediumForSoundChoice, 70, 2);
            fillChoice(motionPicDimensionsChoice, 88, 2);
            fillChoice(motionPicConfigOfPlaybackChoice, 89, 2);
            fillChoice(productionElementsChoice, 90, 2);
            fillChoice(pos_negAspect10Choice, 91, 2);
            fillChoice(motionPicGenerationChoice, 92, 2);
            fillChoice(motionPicBaseOfFilmChoice, 80, 2);
            fillChoice(refinedCatOfColorChoice, 93, 2);
            fillChoice(kindOfColorStockOrPrintChoice, 94, 2);
            fillChoice(deteriorationStageChoice, 95, 2);
            fillChoice(completenessChoice, 96, 2);

            fillChoice(kitSpecMatDesignChoice, 97, 2);

            // 007 beg (Notated music)
            fillChoice(notatedMusSpecMatDesignChoice, 98, 2);

            // 007 beg (Remote-Sensing Image)
            fillChoice(renSensingImageSpecMatDesignChoice, 99, 2);
            fillChoice(altitudeOfSensorChoice, 100, 2);
            fillChoice(attitudeOfSensorChoice, 101, 2);
            fillChoice(cloudCoverChoice, 102, 2);
            fillChoice(platformConstructionTypeChoice, 103, 2);
            fillChoice(platformUseCategoryChoice, 104, 2);
            fillChoice(sensorTypeChoice, 105, 2);
            fillChoice(dataTypeChoice, 106, 2);

            // beg (Sound Recording)
            fillChoice(soundRecSpecMatDesignChoice, 107, 2);
            fillChoice(speedChoice, 108, 2);
            fillChoice(configOfPlayback04Choice, 109, 2);
            fillChoice(grooveWidth_pitchChoice, 110, 2);
            fillChoice(soundRecDimensionsChoice, 111, 2);
            fillChoice(tapeWidthChoice, 112, 2);
            fillChoice(tapeConfigurationChoice, 113, 2);
            fillChoice(kindOfDiscCylinderTapeChoice, 114, 2);
            fillChoice(kindOfMaterialChoice, 115, 2);
            fillChoice(kindOfCuttingChoice, 116, 2);
            fillChoice(specialPlaybackCharChoice, 117, 2);
            fillChoice(captureAndStorageTechniqueChoice, 118, 2);

            // 007 beg(Text)
            fillChoice(textSpecMatDesignChoice, 119, 2);

            // beg "v"
            fillChoice(videoRecSpecMatDesignChoice, 120, 2);
            fillChoice(videoRecColorChoice, 121, 2);
            fillChoice(videorecordingFormatChoice, 122, 2);
            fillChoice(videoRecSoundOnMediumChoice, 123, 2);
            fillChoice(videoRecMediumForSoundChoice, 124, 2);
            fillChoice(videoRecDimensionsChoice, 125, 2);
            fillChoice(videoRecConfigOfPlaybackChoice, 126, 2);

            // 007 beg 'z'
            fillChoice(unSpecSpecMatDesignChoice, 127, 2);

            // 008 beg (Type of Date), Publication Status
            fillChoice(typeOfDateChoice, 8, 2);

            // 008 beg (Place of publication)
            fillChoice(placeOfPublicationChoice, 9, 0);

            // 008 beg (range - Language)
            fillLanguageChoice();

            // 008 beg (Modified record)
            fillChoice(modifiedRecordChoice, 10, 0);

            // 008 beg (Cataloging source)
            fillChoice(catalogingSourceChoice, 11, 0);

            // 008 beg (Illustrations)
            fillChoice(illustrations1Choice, 12, 0);
            fillChoice(illustrations2Choice, 12, 0);
            fillChoice(illustrations3Choice, 12, 0);
            fillChoice(illustrations4Choice, 12, 0);

            // 008 beg (Target audience)
            fillChoice(targetAudienceChoice, 13, 2);

            // 008 beg (Form of item //(Electronic resources)//(Globes))
            fillChoice(formOfItem23Choice, 14, 2);

            // 008 beg (Nature of contents)
            fillChoice(natureOfContents1Choice, 15, 0);
            fillChoice(natureOfContents2Choice, 15, 0);
            fillChoice(natureOfContents3Choice, 15, 0);
            fillChoice(natureOfContents4Choice, 15, 0);

            // 008 beg (Government publication)
            fillChoice(governmentPublicationChoice, 16, 2);

            // 008 beg (Conference publication)
            fillChoice(conferencePublicationChoice, 17, 2);

            // 008 beg (Festschrift)
            fillChoice(festschriftChoice, 18, 2);

            // 008 beg (Index)
            fillChoice(indexChoice, 19, 2);

            // 008 beg (Literary form)
            fillChoice(literaryFormChoice, 20, 2);

            // 008 beg (Biography)
            fillChoice(biographyChoice, 21, 0);

            // 008 beg (Type of computer file)
            fillChoice(typeOfComputerFileChoice, 22, 2);

            // 008 beg (Relief)
            fillChoice(relief1Choice, 23, 2);
            fillChoice(relief2Choice, 23, 2);
            fillChoice(relief3Choice, 23, 2);
            fillChoice(relief4Choice, 23, 2);

            // 008 beg e (Projection)    d (Globes)
            fillChoice(projectionChoice, 24, 0);

            // 008 beg (Type of cartographic material)
            fillChoice(typeOfCartographicMaterialChoice, 25, 2);

            // 008 beg (Form of item)
            fillChoice(formOfItem29Choice, 14, 2);

            // 008 beg (Special format characteristics)
            fillChoice(specialFormatChar1Choice, 26, 0);
            fillChoice(specialFormatChar2Choice, 26, 0);

            // 008 beg (Form of composition)
            fillChoice(formOfCompositionChoice, 27, 3);
            
            // 008 beg (Format of score)
            fillChoice(formatOfScoreChoice, 28, 2);

            // 008 beg (Music parts)
            fillChoice(musicPartsChoice, 29, 0);

            // 008 beg (Accompanying matter - 1 to 6)
            fillChoice(accompanyingMatter1Choice, 30, 2);
            fillChoice(accompanyingMatter2Choice, 30, 2);
            fillChoice(accompanyingMatter3Choice, 30, 2);
            fillChoice(accompanyingMatter4Choice, 30, 2);
            fillChoice(accompanyingMatter5Choice, 30, 2);
            fillChoice(accompanyingMatter6Choice, 30, 2);

            // 008 beg (text for Sound Recordings)
            fillChoice(textForSoundRecordings1Choice, 31, 2);
            fillChoice(textForSoundRecordings2Choice, 31, 2);

            // 008 beg (Transposition and arrangement)
            fillChoice(transpositionChoice, 32, 0);

            // 008 beg (Frequency)
            fillChoice(frequencyChoice, 33, 0);

            // 008 beg (Regularity)
            fillChoice(regularityChoice, 34, 2);

            // 008 beg (Type of continuing resource)
            fillChoice(typeOfContinuingResourceChoice, 35, 2);

            // 008 beg (Form of original item mfd videorec)
            fillChoice(formOfOriginalItemChoice, 36, 2);

            fillChoice(natureOfEntireWorkChoice, 15, 0);

            fillChoice(natureOfContentsS1Choice, 15, 0);
            fillChoice(natureOfContentsS2Choice, 15, 0);
            fillChoice(natureOfContentsS3Choice, 15, 0);

            fillChoice(originalAlphabetChoice, 37, 2);

            fillChoice(entryConventionChoice, 38, 2);

            fillChoice(typeOfVisualMaterialChoice, 39, 2);

            fillChoice(techniqueChoice, 40, 2);
        }
    }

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
    private BookitCodeJComboBox categoryOfMaterialChoice;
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
    private int marcStdId;
    
    private void fillMarcDesc() {
        marcDescComboBox.removeAllItems();
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
        FieldCodeCon fieldCodeCon;
        while (it.hasNext()) {
            if (marcStdId == 3) {
                fieldCodeCon = it.next();
                if ((fieldCodeCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) || (fieldCodeCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0)) {
                    continue;
                }
                marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
            } else {
                fieldCodeCon = it.next();
                marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
            }
        }
    }

    private void fillFieldCodes() {
        fieldCodeComboBox.removeAllItems();
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
        FieldCodeCon fieldCodeCon;

        while (it.hasNext()) {
            if (marcStdId == 3) {
                fieldCodeCon = it.next();
                if ((fieldCodeCon.getMarcFieldConceptId().compareTo("c_add_mat_code") == 0) || (fieldCodeCon.getMarcFieldConceptId().compareTo("c_carrier_code") == 0)) {
                    continue;
                }
                fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
            } else {
                fieldCodeCon = it.next();
                fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
            }
        }
    }
}
