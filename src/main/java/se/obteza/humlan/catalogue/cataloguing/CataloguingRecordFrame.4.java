package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import javax.swing.DefaultCellEditor;
import se.obteza.humlan.components.BookitJFrame;

/**
 * The <code>CataloguingRecordFrame</code> class represents the interface of
 * this module called 'cataloguing'.<br>
 */
public class CataloguingRecordFrame extends BookitJFrame {

    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();

    private ErrorTableModel errorTableModel = new ErrorTableModel();

    private DefaultCellEditor cell = new DefaultCellEditor(pFieldTextEditorTxtFld);

    private String createdText;

    private String modifiedText;
    
    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;
    private String workInProgressText;
    private String viewPFieldStr;
    private String editPFieldStr;
    
    private String head_cataloguing;
    private String head_rec_format;
    private String head_validating_errors;
    private String head_marc21_000;
    private String head_marc21_006;
    private String head_marc21_007;
    private String head_marc21_008;    

    private javax.swing.JLabel objCodeLbl;
    private javax.swing.JLabel fictRefLbl;
    private javax.swing.JLabel mainLangLbl;
    private javax.swing.JLabel publTypeLbl;
    private javax.swing.JLabel ageGroupLbl;
    private javax.swing.JLabel countryOriginLbl;
    private javax.swing.JButton expandMarcDescTreeBtn;
    private javax.swing.JButton collapseMarcDescTreeBtn;
    private javax.swing.JTable cataloguingTable;
    private javax.swing.JLabel formatLbl;
    private javax.swing.JCheckBox noExportChkBox;
    private javax.swing.JCheckBox oaiChkBox;
    private javax.swing.JButton newBtn;
    private javax.swing.JButton localizeBtn;
    private javax.swing.JButton fictiousBtn;
    private javax.swing.JButton sendToBtn;
    private javax.swing.JButton searchBtn;
    private javax.swing.JButton readOrderBtn;
    private javax.swing.JButton copyBtn;
    private javax.swing.JButton resourcesBtn;
    private javax.swing.JButton authCtrlBtn;
    private javax.swing.JButton validateBtn;
    private javax.swing.JButton okBtn;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JButton saveBtn;
    private javax.swing.JButton doIndexBtn;
    private javax.swing.JMenuItem addRowMenuItem;
    private javax.swing.JMenuItem removeRowMenuItem;
    private javax.swing.JMenuItem changePFieldMenuItem;
    private javax.swing.JMenuItem helpMenuItem;

    private javax.swing.JButton field006AddBtn;
    private javax.swing.JButton field006DelBtn;
    private javax.swing.JButton field007AddBtn;
    private javax.swing.JButton field007DelBtn;

    private javax.swing.JLabel recordStatusLbl;
    private javax.swing.JLabel typeOfRecordLbl;
    private javax.swing.JLabel bibliographicLevelLbl;
    private javax.swing.JLabel typeOfControlLbl;
    private javax.swing.JLabel encodingLevelLbl;
    private javax.swing.JLabel descriptiveCatalogingFormLbl;
    private javax.swing.JLabel multipartResourceRecordLevelLbl;
    private javax.swing.JLabel formeOfRecordLbl;
    private javax.swing.JLabel illustrations1006Lbl;
    private javax.swing.JLabel relief1006Lbl;
    private javax.swing.JLabel formOfComposition006Lbl;
    private javax.swing.JLabel frequency006Lbl;
    private javax.swing.JLabel runningTime006Lbl;
    private javax.swing.JLabel illustrations2006Lbl;
    private javax.swing.JLabel relief2006Lbl;
    private javax.swing.JLabel regularity006Lbl;
    private javax.swing.JLabel illustrations3006Lbl;
    private javax.swing.JLabel relief3006Lbl;
    private javax.swing.JLabel formatOfScore006Lbl;
    private javax.swing.JLabel illustrations4006Lbl;
    private javax.swing.JLabel relief4006Lbl;
    private javax.swing.JLabel typeOfContinuingResource006Lbl;
    private javax.swing.JLabel musicParts006Lbl;
    private javax.swing.JLabel targetAudience006Lbl;
    private javax.swing.JLabel projection006Lbl;
    private javax.swing.JLabel formOfOriginalItem006Lbl;
    private javax.swing.JLabel formOfItem23006Lbl;
    private javax.swing.JLabel natureOfContents1006Lbl;
    private javax.swing.JLabel accompanyingMatter1006Lbl;
    private javax.swing.JLabel natureOfEntireWork006Lbl;
    private javax.swing.JLabel natureOfContents2006Lbl;
    private javax.swing.JLabel typeOfCartographicMaterial006Lbl;
    private javax.swing.JLabel accompanyingMatter2006Lbl;
    private javax.swing.JLabel natureOfContentsS1006Lbl;
    private javax.swing.JLabel natureOfContents3006Lbl;
    private javax.swing.JLabel typeOfComputerFile006Lbl;
    private javax.swing.JLabel accompanyingMatter3006Lbl;
    private javax.swing.JLabel natureOfContentsS2006Lbl;
    private javax.swing.JLabel natureOfContents4006Lbl;
    private javax.swing.JLabel accompanyingMatter4006Lbl;
    private javax.swing.JLabel natureOfContentsS3006Lbl;
    private javax.swing.JLabel governmentPublication006Lbl;
    private javax.swing.JLabel accompanyingMatter5006Lbl;
    private javax.swing.JLabel conferencePublication006Lbl;
    private javax.swing.JLabel formOfItem29006Lbl;
    private javax.swing.JLabel accompanyingMatter6006Lbl;
    private javax.swing.JLabel festschrift006Lbl;
    private javax.swing.JLabel textForSoundRecordings1006Lbl;
    private javax.swing.JLabel index006Lbl;
    private javax.swing.JLabel textForSoundRecordings2006Lbl;
    private javax.swing.JLabel literaryForm006Lbl;
    private javax.swing.JLabel specialFormatChar1006Lbl;
    private javax.swing.JLabel originalAlphabet006Lbl;
    private javax.swing.JLabel transposition006Lbl;
    private javax.swing.JLabel typeOfVisualMaterial006Lbl;
    private javax.swing.JLabel biography006Lbl;
    private javax.swing.JLabel specialFormatChar2006Lbl;
    private javax.swing.JLabel entryConvention006Lbl;
    private javax.swing.JLabel technique006Lbl;
    private javax.swing.JLabel categoryOfMaterialLbl;
    private javax.swing.JLabel specificMaterialDesignationLbl;
    private javax.swing.JLabel color03Lbl;
    private javax.swing.JLabel speedLbl;

    /**
     * Initializes texts in headers and labels according to the current locale.
     */
    @Override
    public void initTexts() {
        String[] arr = new String[7];

        // Set table header for field/sub field table
        arr[0] = getString("head_desc");
        arr[1] = getString("head_field");
        arr[2] = getString("head_I1");
        arr[3] = getString("head_I2");
        arr[4] = getString("head_sub_field");
        arr[5] = "";
        arr[6] = "";

        cataloguingTableModel.setHeaders(arr);

        arr = new String[1];
        arr[0] = getString("head_message");

        errorTableModel.setHeaders(arr);

        //Set columns width in CataloguingTable
        javax.swing.table.TableColumnModel cataloguingTableColumnModel = cataloguingTable.getColumnModel();
        cataloguingTableColumnModel.getColumn(0).setPreferredWidth(200);
        cataloguingTableColumnModel.getColumn(0).setMinWidth(150);
        cataloguingTableColumnModel.getColumn(0).setMaxWidth(300);
        cataloguingTableColumnModel.getColumn(1).setPreferredWidth(45);
        cataloguingTableColumnModel.getColumn(1).setMinWidth(35);
        cataloguingTableColumnModel.getColumn(1).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(2).setPreferredWidth(35);
        cataloguingTableColumnModel.getColumn(2).setMinWidth(25);
        cataloguingTableColumnModel.getColumn(2).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(3).setPreferredWidth(35);
        cataloguingTableColumnModel.getColumn(3).setMinWidth(25);
        cataloguingTableColumnModel.getColumn(3).setMaxWidth(50);
        cataloguingTableColumnModel.getColumn(4).setPreferredWidth(400);
        cataloguingTableColumnModel.getColumn(4).setMinWidth(400);

        //Set editor for the p_fields
        cataloguingTableColumnModel.getColumn(4).setCellEditor(cell);

        //Remove obsolete columns
        cataloguingTableColumnModel.removeColumn(cataloguingTableColumnModel.getColumn(5));
        cataloguingTableColumnModel.removeColumn(cataloguingTableColumnModel.getColumn(5));
        
        //Visualize columns with warning if we have field containing error
        cataloguingTable.setDefaultRenderer(String.class, new CatalogueCellRenderer(Color.PINK, 5));  
        cataloguingTable.setDefaultRenderer(javax.swing.JLabel.class, new CatalogueCellRenderer(Color.PINK, 5));

        workInProgressText = getString("txt_working");
        createdText = getString("lbl_created");
        modifiedText = getString("lbl_changed");
        kifChoiceStr = getString("txt_pur");
        illChoiceStr = getString("txt_ill");
        peChoiceStr  = getString("txt_pe");
        viewPFieldStr = getString("txt_view_pfield");
        editPFieldStr = getString("txt_edit_pfield");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        newBtn.setText(getString("btn_new2"));
        localizeBtn.setText(getString("btn_locate_open"));
        fictiousBtn.setText(getString("btn_fictive"));
        sendToBtn.setText(getString("btn_send_to"));
        searchBtn.setText(getString("btn_auth"));
        readOrderBtn.setText(getString("btn_read_order"));
        copyBtn.setText(getString("btn_copy"));
        saveBtn.setText(getString("btn_save"));
        resourcesBtn.setText(getString("btn_resource_open"));
        authCtrlBtn.setText(getString("btn_auth_control"));
        validateBtn.setText(getString("btn_validate"));
        doIndexBtn.setText(getString("btn_re_index"));
        noExportChkBox.setText(getString("lbl_export_rec"));
        oaiChkBox.setText(getString("lbl_oai"));

        formatLbl.setText(getString("lbl_sent_format"));

        objCodeLbl.setText(getString("lbl_adm_obj_objcode"));
        publTypeLbl.setText(getString("lbl_publication_code"));
        ageGroupLbl.setText(getString("lbl_age_group"));
        mainLangLbl.setText(getString("lbl_main_lang"));
        countryOriginLbl.setText(getString("lbl_country_origin"));
        fictRefLbl.setText(getString("lbl_lit_cat"));

        head_cataloguing = getString("head_cataloguing");
        head_rec_format = getString("head_rec_format");
        head_validating_errors = getString("head_validating_errors");
        head_marc21_000 = getString("head_marc21_000");
        head_marc21_006 = getString("head_marc21_006");
        head_marc21_007 = getString("head_marc21_007");
        head_marc21_008 = getString("head_marc21_008");

        field007AddBtn.setText(getString("btn_add"));
        field007DelBtn.setText(getString("btn_del"));
        field006AddBtn.setText(getString("btn_add"));
        field006DelBtn.setText(getString("btn_del"));
        
        recordStatusLbl.setText(getString("lbl_record_status"));
        typeOfRecordLbl.setText(getString("lbl_ca_media_type_id"));
        bibliographicLevelLbl.setText(getString("lbl_bibl_level"));
        typeOfControlLbl.setText(getString("lbl_type_of_control"));
        encodingLevelLbl.setText(getString("lbl_encoding_level"));
        descriptiveCatalogingFormLbl.setText(getString("lbl_descriptive_cataloging"));
        multipartResourceRecordLevelLbl.setText(getString("lbl_multipart_resource"));
        
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        caSupplierLbl.setText(getString("lbl_ca_supplier"));
        localChangedChkBox.setText(getString("txt_local_changed"));

        categoryOfMaterialLbl.setText(getString("lbl_category_of_material"));
        specificMaterialDesignationLbl.setText(getString("lbl_specific_material_designation"));
        color03Lbl.setText(getString("lbl_color"));
        classOfBraille1Lbl.setText(getString("lbl_class_of_braille"));
        pos_negAspect03Lbl.setText(getString("lbl_polarity"));
        altitudeOfSensorLbl.setText(getString("lbl_altitude_of_sensor"));
        speedLbl.setText(getString("lbl_speed"));
        physicalMediumLbl.setText(getString("lbl_physical_medium"));
        classOfBraille2Lbl.setText(getString("lbl_class_of_braille"));
        dimensions04Lbl.setText(getString("lbl_dimensions"));
        baseOfEmulsionLbl.setText(getString("lbl_base_of_emulsion"));
        primarySupportMaterialLbl.setText(getString("lbl_primary_support_material"));
        motionPictureFormatLbl.setText(getString("lbl_motion_picture_format"));
        attitudeOfSensorLbl.setText(getString("lbl_attitude_of_sensor"));
        configOfPlayback04Lbl.setText(getString("lbl_config_of_playback"));
        videorecordingFormatLbl.setText(getString("lbl_format"));
        typeOfReproductionLbl.setText(getString("lbl_type_of_reproduction"));
        soundLbl.setText(getString("lbl_sound"));
        levelOfContractionLbl.setText(getString("lbl_contraction"));
        soundOnMediumLbl.setText(getString("lbl_sound"));
        reductionRatioRangeLbl.setText(getString("lbl_reduction_ratio_range"));
        secondarySupportMaterial05Lbl.setText(getString("lbl_secondary_support_material"));
        cloudCoverLbl.setText(getString("lbl_cloud_cover"));
        grooveWidth_pitchLbl.setText(getString("lbl_groove_width_pitch"));
        production_reprodDetailsLbl.setText(getString("lbl_production_reprod_details"));
        imageBitDepthLbl.setText(getString("lbl_image_bit_depth"));
        brailleMusicFormat1Lbl.setText(getString("lbl_braille_music_format"));
        mediumForSoundLbl.setText(getString("lbl_medium_for_sound"));
        reductionRatioLbl.setText(getString("lbl_reduction_ratio"));
        platformConstructionTypeLbl.setText(getString("lbl_platform_construction_type"));
        dimensions06Lbl.setText(getString("lbl_dimensions"));
        pos_negAspect07Lbl.setText(getString("lbl_polarity"));
        brailleMusicFormat2Lbl.setText(getString("lbl_braille_music_format"));
        dimensions07Lbl.setText(getString("lbl_dimensions"));
        platformUseCategoryLbl.setText(getString("lbl_platform_use_cat"));
        tapeWidthLbl.setText(getString("lbl_tape_width"));
        brailleMusicFormat3Lbl.setText(getString("lbl_braille_music_format"));
        secondarySupportMaterial08Lbl.setText(getString("lbl_secondary_support_material"));
        configOfPlayback08Lbl.setText(getString("lbl_config_of_playback"));
        sensorTypeLbl.setText(getString("lbl_sensor_type"));
        tapeConfigurationLbl.setText(getString("lbl_tape_config"));
        specialPhysicalCharacteristicsLbl.setText(getString("lbl_special_physical_char"));
        fileFormatsLbl.setText(getString("lbl_file_format"));
        color09Lbl.setText(getString("lbl_color"));
        productionElementsLbl.setText(getString("lbl_production_elements"));
        dataTypeLbl.setText(getString("lbl_data_type"));
        kindOfDiscCylinderTapeLbl.setText(getString("lbl_kind_of_disc_cylinder_tape"));
        emulsionOnFilmLbl.setText(getString("lbl_emulsion_on_film"));
        qualityAssuranceTargetsLbl.setText(getString("lbl_quality_assurance_target"));
        pos_negAspect10Lbl.setText(getString("lbl_polarity"));
        kindOfMaterialLbl.setText(getString("lbl_kind_of_material"));
        generationLbl.setText(getString("lbl_generation"));
        antecedent_SourceLbl.setText(getString("lbl_source"));
        kindOfCuttingLbl.setText(getString("lbl_kind_of_cutting"));
        baseOfFilmLbl.setText(getString("lbl_base_of_film"));
        levelOfCompressionLbl.setText(getString("lbl_level_of_compression"));
        specialPlaybackCharLbl.setText(getString("lbl_special_playback_char"));
        refinedCatOfColorLbl.setText(getString("lbl_refined_cat_of_color"));
        reformattingQualityLbl.setText(getString("lbl_reformatting_quality"));
        captureAndStorageTechniqueLbl.setText(getString("lbl_capture_and_storage"));
        kindOfColorStockOrPrintLbl.setText(getString("lbl_kind_of_color_stock_or_print"));
        deteriorationStageLbl.setText(getString("lbl_deterioration_stage"));
        completenessLbl.setText(getString("lbl_completeness"));
        filmInspectionDateLbl.setText(getString("lbl_film_inspection_date"));
        formeOfRecordLbl.setText(getString("lbl_ca_media_type_id"));
        typeOfDateLbl.setText(getString("lbl_type_of_date"));
        date1Lbl.setText(getString("lbl_year_1"));
        date2Lbl.setText(getString("lbl_year_2"));
        placeOfPublicationLbl.setText(getString("lbl_country_origin"));
        languageLbl.setText(getString("lbl_lang_code"));
        modifiedRecordLbl.setText(getString("lbl_modified"));
        catalogingSourceLbl.setText(getString("lbl_cataloging_source"));        
        illustrations1Lbl.setText(getString("lbl_illustrations_1"));
        relief1Lbl.setText(getString("lbl_relief_1"));
        formOfCompositionLbl.setText(getString("lbl_form_of_composition"));
        frequencyLbl.setText(getString("lbl_frequency"));
        runningTimeLbl.setText(getString("lbl_running_time"));
        illustrations2Lbl.setText(getString("lbl_illustrations_2"));
        relief2Lbl.setText(getString("lbl_relief_2"));
        regularityLbl.setText(getString("lbl_regularity"));
        illustrations3Lbl.setText(getString("lbl_illustrations_3"));
        relief3Lbl.setText(getString("lbl_relief_3"));
        formatOfScoreLbl.setText(getString("lbl_format_of_music"));
        illustrations4Lbl.setText(getString("lbl_illustrations_4"));
        relief4Lbl.setText(getString("lbl_relief_4"));
        typeOfContinuingResourceLbl.setText(getString("lbl_type_of_continuing_resource"));
        musicPartsLbl.setText(getString("lbl_music_parts"));
        targetAudienceLbl.setText(getString("lbl_target_audience"));
        projectionLbl.setText(getString("lbl_projection"));
        formOfOriginalItemLbl.setText(getString("lbl_form_of_original_item"));
        formOfItem23Lbl.setText(getString("lbl_form_of_item"));
        natureOfContents1Lbl.setText(getString("lbl_nature_of_contents_1"));
        accompanyingMatter1Lbl.setText(getString("lbl_accompanying_matter_1"));
        natureOfEntireWorkLbl.setText(getString("lbl_nature_of_entire_work"));
        natureOfContents2Lbl.setText(getString("lbl_nature_of_contents_2"));
        typeOfCartographicMaterialLbl.setText(getString("lbl_type_of_cartographic_mat"));
        accompanyingMatter2Lbl.setText(getString("lbl_accompanying_matter_2"));
        natureOfContentsS1Lbl.setText(getString("lbl_nature_of_contents_1"));
        natureOfContents3Lbl.setText(getString("lbl_nature_of_contents_3"));
        typeOfComputerFileLbl.setText(getString("lbl_type_of_computer_file"));
        accompanyingMatter3Lbl.setText(getString("lbl_accompanying_matter_3"));
        natureOfContentsS2Lbl.setText(getString("lbl_nature_of_contents_2"));
        natureOfContents4Lbl.setText(getString("lbl_nature_of_contents_4"));
        accompanyingMatter4Lbl.setText(getString("lbl_accompanying_matter_4"));
        natureOfContentsS3Lbl.setText(getString("lbl_nature_of_contents_3"));
        governmentPublicationLbl.setText(getString("lbl_government_publication"));
        accompanyingMatter5Lbl.setText(getString("lbl_accompanying_matter_5"));
        conferencePublicationLbl.setText(getString("lbl_conference_publication"));
        formOfItem29Lbl.setText(getString("lbl_form_of_item"));
        accompanyingMatter6Lbl.setText(getString("lbl_accompanying_matter_6"));
        festschriftLbl.setText(getString("lbl_festschrift"));
        textForSoundRecordings1Lbl.setText(getString("lbl_text_for_sound_rec_1"));
        indexLbl.setText(getString("lbl_index_2"));
        textForSoundRecordings2Lbl.setText(getString("lbl_text_for_sound_rec_2"));
        literaryFormLbl.setText(getString("lbl_literary_form"));
        specialFormatChar1Lbl.setText(getString("lbl_special_format_char_1"));
        originalAlphabetLbl.setText(getString("lbl_original_alphabet"));
        transpositionLbl.setText(getString("lbl_transposition"));
        typeOfVisualMaterialLbl.setText(getString("lbl_type_of_visual_material"));
        biographyLbl.setText(getString("lbl_biography"));
        specialFormatChar2Lbl.setText(getString("lbl_special_format_char_2"));
        entryConventionLbl.setText(getString("lbl_entry_convention"));
        techniqueLbl.setText(getString("lbl_technique"));

        illustrations1006Lbl.setText(getString("lbl_illustrations_1"));
        relief1006Lbl.setText(getString("lbl_relief_1"));
        formOfComposition006Lbl.setText(getString("lbl_form_of_composition"));
        frequency006Lbl.setText(getString("lbl_frequency"));
        runningTime006Lbl.setText(getString("lbl_running_time"));
        illustrations2006Lbl.setText(getString("lbl_illustrations_2"));
        relief2006Lbl.setText(getString("lbl_relief_2"));
        regularity006Lbl.setText(getString("lbl_regularity"));
        illustrations3006Lbl.setText(getString("lbl_illustrations_3"));
        relief3006Lbl.setText(getString("lbl_relief_3"));
        formatOfScore006Lbl.setText(getString("lbl_format_of_music"));
        illustrations4006Lbl.setText(getString("lbl_illustrations_4"));
        relief4006Lbl.setText(getString("lbl_relief_4"));
        typeOfContinuingResource006Lbl.setText(getString("lbl_type_of_continuing_resource"));
        musicParts006Lbl.setText(getString("lbl_music_parts"));
        targetAudience006Lbl.setText(getString("lbl_target_audience"));
        projection006Lbl.setText(getString("lbl_projection"));
        formOfOriginalItem006Lbl.setText(getString("lbl_form_of_original_item"));
        formOfItem23006Lbl.setText(getString("lbl_form_of_item"));
        natureOfContents1006Lbl.setText(getString("lbl_nature_of_contents_1"));
        accompanyingMatter1006Lbl.setText(getString("lbl_accompanying_matter_1"));
        natureOfEntireWork006Lbl.setText(getString("lbl_nature_of_entire_work"));
        natureOfContents2006Lbl.setText(getString("lbl_nature_of_contents_2"));
        typeOfCartographicMaterial006Lbl.setText(getString("lbl_type_of_cartographic_mat"));
        accompanyingMatter2006Lbl.setText(getString("lbl_accompanying_matter_2"));
        natureOfContentsS1006Lbl.setText(getString("lbl_nature_of_contents_1"));
        natureOfContents3006Lbl.setText(getString("lbl_nature_of_contents_3"));
        typeOfComputerFile006Lbl.setText(getString("lbl_type_of_computer_file"));
        accompanyingMatter3006Lbl.setText(getString("lbl_accompanying_matter_3"));
        natureOfContentsS2006Lbl.setText(getString("lbl_nature_of_contents_2"));
        natureOfContents4006Lbl.setText(getString("lbl_nature_of_contents_4"));
        accompanyingMatter4006Lbl.setText(getString("lbl_accompanying_matter_4"));
        natureOfContentsS3006Lbl.setText(getString("lbl_nature_of_contents_3"));
        governmentPublication006Lbl.setText(getString("lbl_government_publication"));
        accompanyingMatter5006Lbl.setText(getString("lbl_accompanying_matter_5"));
        conferencePublication006Lbl.setText(getString("lbl_conference_publication"));
        formOfItem29006Lbl.setText(getString("lbl_form_of_item"));
        accompanyingMatter6006Lbl.setText(getString("lbl_accompanying_matter_6"));
        festschrift006Lbl.setText(getString("lbl_festschrift"));
        textForSoundRecordings1006Lbl.setText(getString("lbl_text_for_sound_rec_1"));
        index006Lbl.setText(getString("lbl_index_2"));
        textForSoundRecordings2006Lbl.setText(getString("lbl_text_for_sound_rec_2"));
        literaryForm006Lbl.setText(getString("lbl_literary_form"));
        specialFormatChar1006Lbl.setText(getString("lbl_special_format_char_1"));
        originalAlphabet006Lbl.setText(getString("lbl_original_alphabet"));
        transposition006Lbl.setText(getString("lbl_transposition"));
        typeOfVisualMaterial006Lbl.setText(getString("lbl_type_of_visual_material"));
        biography006Lbl.setText(getString("lbl_biography"));
        specialFormatChar2006Lbl.setText(getString("lbl_special_format_char_2"));
        entryConvention006Lbl.setText(getString("lbl_entry_convention"));
        technique006Lbl.setText(getString("lbl_technique"));

        expandMarcDescTreeBtn.setToolTipText(getString("txt_expand_all"));
        collapseMarcDescTreeBtn.setToolTipText(getString("txt_collapse_all"));

        // Popup menu items for the cataloguing table
        addRowMenuItem.setText(getString("txt_add_row"));
        removeRowMenuItem.setText(getString("txt_remove_row"));
        changePFieldMenuItem.setText(viewPFieldStr);
        helpMenuItem.setText(getString("txt_field_help"));
    }
    
}
