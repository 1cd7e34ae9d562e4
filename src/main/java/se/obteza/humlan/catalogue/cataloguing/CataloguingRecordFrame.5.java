package se.obteza.humlan.catalogue.cataloguing;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.RefreshJButton;

public class CataloguingRecordFrame extends BookitJFrame {

	private JScrollPane cataloguingScrollPane;
	private JTable cataloguingTable;

	private JComboBox<String> formatComboBox;

	private JCheckBox oaiChkBox;
	private JCheckBox noExportChkBox;

	private JComboBox<String> catFormatComboBx;
	private JButton validateBtn;

	private JTextField pFieldTextEditorTxtFld = new JTextField();

	private BookitJComboBox marcDescComboBox = new BookitJComboBox();
	private BookitJComboBox fieldCodeComboBox = new BookitJComboBox();
	private int marcStdId;

	List<Component> editors = new ArrayList<Component>();

	ToolTipManager toolTipManager = ToolTipManager.sharedInstance();

	CaretListener caretListener = new CaretListener() {
		@Override
		public void caretUpdate(final CaretEvent e) {
			setAuthCtrlEnabled(cataloguingTableModel.getCatalogRow(cataloguingTable.getSelectedRow()));
		}
	};

	private ItemListener formatListener = new ItemListener() {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				displayFormatedRecord();
			}
		}
	};

	private JScrollPane getScrollPane(final JComponent component) {
		final JScrollPane scrollPane = new JScrollPane(component);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		scrollPane.setAlignmentY(TOP_ALIGNMENT);
		scrollPane.setEnabled(true);
		scrollPane.setVisible(true);
		return scrollPane;
	}

	private void initListeners() {

		pFieldTextEditorTxtFld.addKeyListener(new FieldCodeKeyListener());

		pFieldTextEditorTxtFld.addCaretListener(caretListener);

		templateTree.addTreeSelectionListener(templateTreeSelectionListener);

		// table listeners
		cataloguingTable.addMouseListener(new TableMouseHandler());
		cataloguingTable.getSelectionModel().addListSelectionListener(selectionListener);
		cataloguingScrollPane.addMouseListener(new TableMouseHandler());
		cataloguingTable.addKeyListener(tableKeyListener);

		marcDescComboBox.addItemListener(itemListener);
		fieldCodeComboBox.addItemListener(itemListener);

		formatComboBox.addItemListener(formatListener);

		catFormatComboBx.addItemListener(comboBoxListener);

		editors.add(marcDescComboBox);
		editors.add(fieldCodeComboBox);

		noExportChkBox.addItemListener(itemListener);

		oaiChkBox.addItemListener(itemListener);

		// component listeners
		final SymActionDoInBackground symActionDoInBackground = new SymActionDoInBackground();

		newBtn.addActionListener(symActionDoInBackground);
		localizeBtn.addActionListener(symActionDoInBackground);
		fictiousBtn.addActionListener(symActionDoInBackground);
		sendToBtn.addActionListener(symActionDoInBackground);
		searchBtn.addActionListener(symActionDoInBackground);
		readOrderBtn.addActionListener(symActionDoInBackground);
		removeBtn.addActionListener(symActionDoInBackground);
		copyBtn.addActionListener(symActionDoInBackground);
		resourcesBtn.addActionListener(symActionDoInBackground);
		authCtrlBtn.addActionListener(symActionDoInBackground);
		validateBtn.addActionListener(symActionDoInBackground);
		okBtn.addActionListener(symActionDoInBackground);
		cancelBtn.addActionListener(symActionDoInBackground);
		saveBtn.addActionListener(symActionDoInBackground);
		doIndexBtn.addActionListener(symActionDoInBackground);

		final SymAction symAction = new SymAction();

		reLoadTemplateBtn.addActionListener(symAction);
		expandMarcDescTreeBtn.addActionListener(symAction);
		collapseMarcDescTreeBtn.addActionListener(symAction);

		addRowMenuItem.addActionListener(symAction);
		removeRowMenuItem.addActionListener(symAction);
		changePFieldMenuItem.addActionListener(symAction);
		helpMenuItem.addActionListener(symAction);

		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent evt) {
				//Delegate the task to the EDT so that the tab in the tabbedPane
				//is completely selected before this listener takes any action
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tabbedPaneStateChanged();
					}
				});
			}
		});

		if (marcStdId == 1) {
			objCodeChoice.addItemListener(itemListener);
			publTypeChoice.addItemListener(itemListener);
			ageGroupChoice.addItemListener(itemListener);
			mainLangChoice.addItemListener(itemListener);
			countryOriginChoice.addItemListener(itemListener);
			fictRefChoice.addItemListener(itemListener);

			final SymText lSymText = new SymText();
			objCodeTxtFld.addActionListener(lSymText);
			publTypeTxtFld.addActionListener(lSymText);
			mainLangTxtFld.addActionListener(lSymText);
			countryOriginTxtFld.addActionListener(lSymText);
			fictRefTxtFld.addActionListener(lSymText);
			ageGroupTxtFld.addActionListener(lSymText);
		}

		if (marcStdId == 3) {
			// "000" tab Listeners
			recordStatusChoice.addItemListener(itemM21field000Listener);
			addToolTip(recordStatusChoice, "000", "5");
			typeOfRecordChoice.addItemListener(itemM21field000Listener);
			addToolTip(typeOfRecordChoice, "000", "6");
			bibliographicLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(bibliographicLevelChoice, "000", "7");
			typeOfControlChoice.addItemListener(itemM21field000Listener);
			addToolTip(typeOfControlChoice, "000", "8");
			encodingLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(encodingLevelChoice, "000", "17");
			descriptiveCatalogingFormChoice.addItemListener(itemM21field000Listener);
			addToolTip(descriptiveCatalogingFormChoice, "000", "18");
			multipartResourceRecordLevelChoice.addItemListener(itemM21field000Listener);
			addToolTip(multipartResourceRecordLevelChoice, "000", "19");

			// "006" tab Listeners
			marc21Field006List.addListSelectionListener(listListener);
			field006AddBtn.addActionListener(symAction);
			field006DelBtn.addActionListener(symAction);

			formOfRecordChoice.addItemListener(itemM21field006Listener);
			addToolTip(formOfRecordChoice, "006", "0");
			illustrations1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations1006Choice, "006", "1");
			relief1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief1006Choice, "006", "1");
			formOfComposition006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfComposition006Choice, "006", "1-2");
			frequency006Choice.addItemListener(itemM21field006Listener);
			addToolTip(frequency006Choice, "006", "1");
			illustrations2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations2006Choice, "006", "2");
			relief2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief2006Choice, "006", "2");
			regularity006Choice.addItemListener(itemM21field006Listener);
			addToolTip(regularity006Choice, "006", "2");
			illustrations3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations3006Choice, "006", "3");
			relief3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief3006Choice, "006", "3");
			formatOfScore006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formatOfScore006Choice, "006", "3");
			illustrations4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(illustrations4006Choice, "006", "4");
			relief4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(relief4006Choice, "006", "4");
			typeOfContinuingResource006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfContinuingResource006Choice, "006", "4");
			musicParts006Choice.addItemListener(itemM21field006Listener);
			addToolTip(musicParts006Choice, "006", "4");
			targetAudience006Choice.addItemListener(itemM21field006Listener);
			addToolTip(targetAudience006Choice, "006", "5");
			projection006Choice.addItemListener(itemM21field006Listener);
			addToolTip(projection006Choice, "006", "5-6");
			formOfOriginalItem006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfOriginalItem006Choice, "006", "5");
			formOfItem23006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfItem23006Choice, "006", "6");
			natureOfContents1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents1006Choice, "006", "7");
			accompanyingMatter1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter1006Choice, "006", "7");
			natureOfEntireWork006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfEntireWork006Choice, "006", "7");
			natureOfContents2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents2006Choice, "006", "8");
			typeOfCartographicMaterial006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfCartographicMaterial006Choice, "006", "8");
			accompanyingMatter2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter2006Choice, "006", "8");
			natureOfContentsS1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS1006Choice, "006", "8");
			natureOfContents3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents3006Choice, "006", "9");
			typeOfComputerFile006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfComputerFile006Choice, "006", "9");
			accompanyingMatter3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter3006Choice, "006", "9");
			natureOfContentsS2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS2006Choice, "006", "9");
			natureOfContents4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContents4006Choice, "006", "10");
			accompanyingMatter4006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter4006Choice, "006", "10");
			natureOfContentsS3006Choice.addItemListener(itemM21field006Listener);
			addToolTip(natureOfContentsS3006Choice, "006", "10");
			governmentPublication006Choice.addItemListener(itemM21field006Listener);
			addToolTip(governmentPublication006Choice, "006", "11");
			accompanyingMatter5006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter5006Choice, "006", "11");
			conferencePublication006Choice.addItemListener(itemM21field006Listener);
			addToolTip(conferencePublication006Choice, "006", "12");
			formOfItem29006Choice.addItemListener(itemM21field006Listener);
			addToolTip(formOfItem29006Choice, "006", "12");
			accompanyingMatter6006Choice.addItemListener(itemM21field006Listener);
			addToolTip(accompanyingMatter6006Choice, "006", "12");
			festschrift006Choice.addItemListener(itemM21field006Listener);
			addToolTip(festschrift006Choice, "006", "13");
			textForSoundRecordings1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(textForSoundRecordings1006Choice, "006", "13");
			index006Choice.addItemListener(itemM21field006Listener);
			addToolTip(index006Choice, "006", "14");
			textForSoundRecordings2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(textForSoundRecordings2006Choice, "006", "14");
			literaryForm006Choice.addItemListener(itemM21field006Listener);
			addToolTip(literaryForm006Choice, "006", "16");
			specialFormatChar1006Choice.addItemListener(itemM21field006Listener);
			addToolTip(specialFormatChar1006Choice, "006", "16");
			originalAlphabet006Choice.addItemListener(itemM21field006Listener);
			addToolTip(originalAlphabet006Choice, "006", "16");
			transposition006Choice.addItemListener(itemM21field006Listener);
			addToolTip(transposition006Choice, "006", "16");
			typeOfVisualMaterial006Choice.addItemListener(itemM21field006Listener);
			addToolTip(typeOfVisualMaterial006Choice, "006", "16");
			biography006Choice.addItemListener(itemM21field006Listener);
			addToolTip(biography006Choice, "006", "17");
			specialFormatChar2006Choice.addItemListener(itemM21field006Listener);
			addToolTip(specialFormatChar2006Choice, "006", "17");
			entryConvention006Choice.addItemListener(itemM21field006Listener);
			addToolTip(entryConvention006Choice, "006", "17");
			technique006Choice.addItemListener(itemM21field006Listener);
			addToolTip(technique006Choice, "006", "17");

			// "007" tab Listeners
			marc21Field007List.addListSelectionListener(listListener);
			field007AddBtn.addActionListener(symAction);
			field007DelBtn.addActionListener(symAction);

			categoryOfMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(categoryOfMaterialChoice, "007", "0");
			mapSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapSpecMatDesignChoice, "007", "1");
			electSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(electSpecMatDesignChoice, "007", "1");
			globeSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeSpecMatDesignChoice, "007", "1");
			tactileSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(tactileSpecMatDesignChoice, "007", "1");
			projectedSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedSpecMatDesignChoice, "007", "1");
			microFormSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormSpecMatDesignChoice, "007", "1");
			nonProjGraphSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(nonProjGraphSpecMatDesignChoice, "007", "1");
			motionPicSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicSpecMatDesignChoice, "007", "1");
			kitSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(kitSpecMatDesignChoice, "007", "1");
			notatedMusSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(notatedMusSpecMatDesignChoice, "007", "1");
			renSensingImageSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(renSensingImageSpecMatDesignChoice, "007", "1");
			soundRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundRecSpecMatDesignChoice, "007", "1");
			textSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(textSpecMatDesignChoice, "007", "1");
			videoRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecSpecMatDesignChoice, "007", "1");
			unSpecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
			addToolTip(unSpecSpecMatDesignChoice, "007", "1");
			mapColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapColorChoice, "007", "3");
			electColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(electColorChoice, "007", "3");
			globeColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeColorChoice, "007", "3");
			projectedColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedColorChoice, "007", "3");
			nonProjGraphColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(nonProjGraphColorChoice, "007", "3");
			motionPicColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicColorChoice, "007", "3");
			videoRecColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecColorChoice, "007", "3");
			classOfBraille1Choice.addItemListener(itemM21field007Listener);
			addToolTip(classOfBraille1Choice, "007", "3");
			pos_negAspect03Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect03Choice, "007", "3");
			altitudeOfSensorChoice.addItemListener(itemM21field007Listener);
			addToolTip(altitudeOfSensorChoice, "007", "3");
			speedChoice.addItemListener(itemM21field007Listener);
			addToolTip(speedChoice, "007", "3");
			mapPhysicalMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapPhysicalMediumChoice, "007", "4");
			globePhysicalMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(globePhysicalMediumChoice, "007", "4");
			classOfBraille2Choice.addItemListener(itemM21field007Listener);
			addToolTip(classOfBraille2Choice, "007", "4");
			electDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(electDimensionsChoice, "007", "4");
			microFormDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormDimensionsChoice, "007", "4");
			baseOfEmulsionChoice.addItemListener(itemM21field007Listener);
			addToolTip(baseOfEmulsionChoice, "007", "4");
			primarySupportMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(primarySupportMaterialChoice, "007", "4");
			motionPictureFormatChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPictureFormatChoice, "007", "4");
			attitudeOfSensorChoice.addItemListener(itemM21field007Listener);
			addToolTip(attitudeOfSensorChoice, "007", "4");
			configOfPlayback04Choice.addItemListener(itemM21field007Listener);
			addToolTip(configOfPlayback04Choice, "007", "4");
			videorecordingFormatChoice.addItemListener(itemM21field007Listener);
			addToolTip(videorecordingFormatChoice, "007", "4");
			mapTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
			addToolTip(mapTypeOfReproductionChoice, "007", "5");
			globeTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
			addToolTip(globeTypeOfReproductionChoice, "007", "5");
			soundChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundChoice, "007", "5");
			levelOfContractionChoice.addItemListener(itemM21field007Listener);
			addToolTip(levelOfContractionChoice, "007", "5");
			projectedSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedSoundOnMediumChoice, "007", "5");
			motionPicSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicSoundOnMediumChoice, "007", "5");
			videoRecSoundOnMediumChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecSoundOnMediumChoice, "007", "5");
			reductionRatioRangeChoice.addItemListener(itemM21field007Listener);
			addToolTip(reductionRatioRangeChoice, "007", "5");
			secondarySupportMaterial05Choice.addItemListener(itemM21field007Listener);
			addToolTip(secondarySupportMaterial05Choice, "007", "5");
			cloudCoverChoice.addItemListener(itemM21field007Listener);
			addToolTip(cloudCoverChoice, "007", "5");
			grooveWidth_pitchChoice.addItemListener(itemM21field007Listener);
			addToolTip(grooveWidth_pitchChoice, "007", "5");
			production_reprodDetailsChoice.addItemListener(itemM21field007Listener);
			addToolTip(production_reprodDetailsChoice, "007", "6");
			brailleMusicFormat1Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat1Choice, "007", "6");
			projectedMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedMediumForSoundChoice, "007", "6");
			motionPicMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicMediumForSoundChoice, "007", "6");
			videoRecMediumForSoundChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecMediumForSoundChoice, "007", "6");
			platformConstructionTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(platformConstructionTypeChoice, "007", "6");
			soundRecDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(soundRecDimensionsChoice, "007", "6");
			pos_negAspect07Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect07Choice, "007", "7");
			brailleMusicFormat2Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat2Choice, "007", "7");
			projectedDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(projectedDimensionsChoice, "007", "7");
			motionPicDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicDimensionsChoice, "007", "7");
			videoRecDimensionsChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecDimensionsChoice, "007", "7");
			platformUseCategoryChoice.addItemListener(itemM21field007Listener);
			addToolTip(platformUseCategoryChoice, "007", "7");
			tapeWidthChoice.addItemListener(itemM21field007Listener);
			addToolTip(tapeWidthChoice, "007", "7");
			brailleMusicFormat3Choice.addItemListener(itemM21field007Listener);
			addToolTip(brailleMusicFormat3Choice, "007", "8");
			secondarySupportMaterial08Choice.addItemListener(itemM21field007Listener);
			addToolTip(secondarySupportMaterial08Choice, "007", "8");
			motionPicConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicConfigOfPlaybackChoice, "007", "8");
			videoRecConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
			addToolTip(videoRecConfigOfPlaybackChoice, "007", "8");
			sensorTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(sensorTypeChoice, "007", "8");
			tapeConfigurationChoice.addItemListener(itemM21field007Listener);
			addToolTip(tapeConfigurationChoice, "007", "8");
			specialPhysicalCharacteristicsChoice.addItemListener(itemM21field007Listener);
			addToolTip(specialPhysicalCharacteristicsChoice, "007", "9");
			fileFormatsChoice.addItemListener(itemM21field007Listener);
			addToolTip(fileFormatsChoice, "007", "9");
			microFormColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormColorChoice, "007", "9");
			productionElementsChoice.addItemListener(itemM21field007Listener);
			addToolTip(productionElementsChoice, "007", "9");
			dataTypeChoice.addItemListener(itemM21field007Listener);
			addToolTip(dataTypeChoice, "007", "9-10");
			kindOfDiscCylinderTapeChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfDiscCylinderTapeChoice, "007", "9");
			emulsionOnFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(emulsionOnFilmChoice, "007", "10");
			qualityAssuranceTargetsChoice.addItemListener(itemM21field007Listener);
			addToolTip(qualityAssuranceTargetsChoice, "007", "10");
			pos_negAspect10Choice.addItemListener(itemM21field007Listener);
			addToolTip(pos_negAspect10Choice, "007", "10");
			kindOfMaterialChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfMaterialChoice, "007", "10");
			microFormGenerationChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormGenerationChoice, "007", "11");
			motionPicGenerationChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicGenerationChoice, "007", "11");
			antecedent_SourceChoice.addItemListener(itemM21field007Listener);
			addToolTip(antecedent_SourceChoice, "007", "11");
			kindOfCuttingChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfCuttingChoice, "007", "11");
			microFormBaseOfFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(microFormBaseOfFilmChoice, "007", "12");
			motionPicBaseOfFilmChoice.addItemListener(itemM21field007Listener);
			addToolTip(motionPicBaseOfFilmChoice, "007", "12");
			levelOfCompressionChoice.addItemListener(itemM21field007Listener);
			addToolTip(levelOfCompressionChoice, "007", "12");
			specialPlaybackCharChoice.addItemListener(itemM21field007Listener);
			addToolTip(specialPlaybackCharChoice, "007", "12");
			refinedCatOfColorChoice.addItemListener(itemM21field007Listener);
			addToolTip(refinedCatOfColorChoice, "007", "13");
			reformattingQualityChoice.addItemListener(itemM21field007Listener);
			addToolTip(reformattingQualityChoice, "007", "13");
			captureAndStorageTechniqueChoice.addItemListener(itemM21field007Listener);
			addToolTip(captureAndStorageTechniqueChoice, "007", "13");
			kindOfColorStockOrPrintChoice.addItemListener(itemM21field007Listener);
			addToolTip(kindOfColorStockOrPrintChoice, "007", "14");
			deteriorationStageChoice.addItemListener(itemM21field007Listener);
			addToolTip(deteriorationStageChoice, "007", "15");
			completenessChoice.addItemListener(itemM21field007Listener);
			addToolTip(completenessChoice, "007", "16");

			// "008" tab Listeners
			typeOfDateChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfDateChoice, "008", "6");
			placeOfPublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(placeOfPublicationChoice, "008", "15-17");
			languageChoice.addItemListener(itemM21field008Listener);
			addToolTip(languageChoice, "008", "36-37");
			modifiedRecordChoice.addItemListener(itemM21field008Listener);
			addToolTip(modifiedRecordChoice, "008", "38");
			catalogingSourceChoice.addItemListener(itemM21field008Listener);
			addToolTip(catalogingSourceChoice, "008", "39");
			illustrations1Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations1Choice, "008", "18");
			relief1Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief1Choice, "008", "18");
			formOfCompositionChoice.addItemListener(itemM21field008Listener);
			addToolTip(formOfCompositionChoice, "008", "18-19");
			frequencyChoice.addItemListener(itemM21field008Listener);
			addToolTip(frequencyChoice, "008", "18");
			illustrations2Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations2Choice, "008", "19");
			relief2Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief2Choice, "008", "19");
			regularityChoice.addItemListener(itemM21field008Listener);
			addToolTip(regularityChoice, "008", "19");
			illustrations3Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations3Choice, "008", "20");
			relief3Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief3Choice, "008", "20");
			formatOfScoreChoice.addItemListener(itemM21field008Listener);
			addToolTip(formatOfScoreChoice, "008", "20");
			illustrations4Choice.addItemListener(itemM21field008Listener);
			addToolTip(illustrations4Choice, "008", "21");
			relief4Choice.addItemListener(itemM21field008Listener);
			addToolTip(relief4Choice, "008", "21");
			typeOfContinuingResourceChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfContinuingResourceChoice, "008", "21");
			musicPartsChoice.addItemListener(itemM21field008Listener);
			addToolTip(musicPartsChoice, "008", "21");
			targetAudienceChoice.addItemListener(itemM21field008Listener);
			addToolTip(targetAudienceChoice, "008", "22");
			projectionChoice.addItemListener(itemM21field008Listener);
			addToolTip(projectionChoice, "008", "22-23");
			formOfOriginalItemChoice.addItemListener(itemM21field008Listener);
			addToolTip(formOfOriginalItemChoice, "008", "22");
			formOfItem23Choice.addItemListener(itemM21field008Listener);
			addToolTip(formOfItem23Choice, "008", "23");
			natureOfContents1Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents1Choice, "008", "24");
			accompanyingMatter1Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter1Choice, "008", "24");
			natureOfEntireWorkChoice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfEntireWorkChoice, "008", "24");
			natureOfContents2Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents2Choice, "008", "25");
			typeOfCartographicMaterialChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfCartographicMaterialChoice, "008", "25");
			accompanyingMatter2Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter2Choice, "008", "25");
			natureOfContentsS1Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS1Choice, "008", "25");
			natureOfContents3Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents3Choice, "008", "26");
			typeOfComputerFileChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfComputerFileChoice, "008", "26");
			accompanyingMatter3Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter3Choice, "008", "26");
			natureOfContentsS2Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS2Choice, "008", "26");
			natureOfContents4Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContents4Choice, "008", "27");
			accompanyingMatter4Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter4Choice, "008", "27");
			natureOfContentsS3Choice.addItemListener(itemM21field008Listener);
			addToolTip(natureOfContentsS3Choice, "008", "27");
			governmentPublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(governmentPublicationChoice, "008", "28");
			accompanyingMatter5Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter5Choice, "008", "28");
			conferencePublicationChoice.addItemListener(itemM21field008Listener);
			addToolTip(conferencePublicationChoice, "008", "29");
			formOfItem29Choice.addItemListener(itemM21field008Listener);
			addToolTip(formOfItem29Choice, "008", "29");
			accompanyingMatter6Choice.addItemListener(itemM21field008Listener);
			addToolTip(accompanyingMatter6Choice, "008", "29");
			festschriftChoice.addItemListener(itemM21field008Listener);
			addToolTip(festschriftChoice, "008", "30");
			textForSoundRecordings1Choice.addItemListener(itemM21field008Listener);
			addToolTip(textForSoundRecordings1Choice, "008", "30");
			indexChoice.addItemListener(itemM21field008Listener);
			addToolTip(indexChoice, "008", "31");
			textForSoundRecordings2Choice.addItemListener(itemM21field008Listener);
			addToolTip(textForSoundRecordings2Choice, "008", "31");
			literaryFormChoice.addItemListener(itemM21field008Listener);
			addToolTip(literaryFormChoice, "008", "33");
			specialFormatChar1Choice.addItemListener(itemM21field008Listener);
			addToolTip(specialFormatChar1Choice, "008", "33");
			originalAlphabetChoice.addItemListener(itemM21field008Listener);
			addToolTip(originalAlphabetChoice, "008", "33");
			transpositionChoice.addItemListener(itemM21field008Listener);
			addToolTip(transpositionChoice, "008", "33");
			typeOfVisualMaterialChoice.addItemListener(itemM21field008Listener);
			addToolTip(typeOfVisualMaterialChoice, "008", "33");
			biographyChoice.addItemListener(itemM21field008Listener);
			addToolTip(biographyChoice, "008", "34");
			specialFormatChar2Choice.addItemListener(itemM21field008Listener);
			addToolTip(specialFormatChar2Choice, "008", "34");
			entryConventionChoice.addItemListener(itemM21field008Listener);
			addToolTip(entryConventionChoice, "008", "34");
			techniqueChoice.addItemListener(itemM21field008Listener);
			addToolTip(techniqueChoice, "008", "34");

			// Adding Listeners
			final M21SymText lSymText = new M21SymText();
			runningTime006TxtFld.addActionListener(lSymText);
			addToolTip(runningTime006TxtFld, "006", "1-3");
			imageBitDepthTxtFld.addActionListener(lSymText);
			addToolTip(imageBitDepthTxtFld, "007", "6-8");
			reductionRatioTxtFld.addActionListener(lSymText);
			addToolTip(reductionRatioTxtFld, "007", "6-8");
			filmInspectionDateTxtFld.addActionListener(lSymText);
			addToolTip(filmInspectionDateTxtFld, "007", "17-22");
			date1TxtFld.addActionListener(lSymText);
			addToolTip(date1TxtFld, "008", "7-10");
			date2TxtFld.addActionListener(lSymText);
			addToolTip(date2TxtFld, "008", "11-14");
			runningTimeTxtFld.addActionListener(lSymText);
			addToolTip(runningTimeTxtFld, "008", "18-20");

			final SymFocus symFocus = new SymFocus();
			runningTime006TxtFld.addFocusListener(symFocus);
			imageBitDepthTxtFld.addFocusListener(symFocus);
			reductionRatioTxtFld.addFocusListener(symFocus);
			filmInspectionDateTxtFld.addFocusListener(symFocus);
			date1TxtFld.addFocusListener(symFocus);
			date2TxtFld.addFocusListener(symFocus);
			runningTimeTxtFld.addFocusListener(symFocus);
		}

		for (final Component component : retrieveAllComponents(this)) {
			if (component instanceof BookitCodeJComboBox) {
				continue;
			}
			component.addKeyListener(keyListener);
		}

		toolTipManager.setDismissDelay(4000);
		toolTipManager.setEnabled(true);
		toolTipManager.setInitialDelay(500);
		toolTipManager.setReshowDelay(500);
		toolTipManager.registerComponent(pFieldTextEditorTxtFld);

		pFieldTextEditorTxtFld.getDocument().addUndoableEditListener(new UndoableListener());

	}

	private JTextField objCodeTxtFld;
	private BookitCodeJComboBox objCodeChoice;
	private JTextField fictRefTxtFld;
	private JComboBox<String> fictRefChoice;
	private JTextField mainLangTxtFld;
	private JComboBox<String> mainLangChoice;
	private JTextField publTypeTxtFld;
	private JComboBox<String> publTypeChoice;
	private JTextField ageGroupTxtFld;
	private JComboBox<String> ageGroupChoice;
	private JTextField countryOriginTxtFld;
	private JComboBox<String> countryOriginChoice;

	private JTextField runningTime006TxtFld;

	private RefreshJButton reLoadTemplateBtn;
	private JButton expandMarcDescTreeBtn;
	private JButton collapseMarcDescTreeBtn;

	private JTree templateTree;
	private JButton newBtn;
	private JButton localizeBtn;
	private JButton fictiousBtn;
	private JButton sendToBtn;
	private JButton searchBtn;
	private JButton readOrderBtn;
	private DeleteJButton removeBtn = new DeleteJButton();
	private JButton copyBtn;
	private JButton resourcesBtn;
	private JButton authCtrlBtn;

	private JButton okBtn;
	private JButton cancelBtn;
	private JButton saveBtn;
	private JButton doIndexBtn;

	private JMenuItem addRowMenuItem;
	private JMenuItem removeRowMenuItem;
	private JMenuItem changePFieldMenuItem;
	private JMenuItem helpMenuItem;

	private JList<String> marc21Field006List;
	private JList<String> marc21Field007List;

	private JButton field006AddBtn;
	private JButton field006DelBtn;
	private JButton field007AddBtn;
	private JButton field007DelBtn;

	private JTabbedPane tabbedPane;

	private BookitCodeJComboBox accompanyingMatter1006Choice;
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
	private BookitCodeJComboBox frequency006Choice;
	private BookitCodeJComboBox regularity006Choice;
	private BookitCodeJComboBox illustrations2006Choice;
	private BookitCodeJComboBox relief2006Choice;
	private BookitCodeJComboBox formatOfScore006Choice;
	private BookitCodeJComboBox illustrations3006Choice;
	private BookitCodeJComboBox relief3006Choice;
	private BookitCodeJComboBox typeOfContinuingResource006Choice;
	private BookitCodeJComboBox illustrations4006Choice;
	private BookitCodeJComboBox relief4006Choice;
	private BookitCodeJComboBox targetAudience006Choice;
	private BookitCodeJComboBox formOfOriginalItem006Choice;
	private BookitCodeJComboBox projection006Choice;
	private BookitCodeJComboBox natureOfContents1006Choice;
	private BookitCodeJComboBox natureOfEntireWork006Choice;
	private BookitCodeJComboBox natureOfContents2006Choice;
	private BookitCodeJComboBox formOfComposition006Choice;
	private BookitCodeJComboBox musicParts006Choice;
	private BookitCodeJComboBox formOfItem23006Choice;
	private BookitCodeJComboBox typeOfCartographicMaterial006Choice;
	private BookitCodeJComboBox index006Choice;

}
