package se.obteza.humlan.catalogue.cataloguing;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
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
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * This class implements the UI for editing and viewing catalog records.
 */
public class CataloguingRecordFrame extends BookitJFrame {

    private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();
    private ErrorTableModel errorTableModel = new ErrorTableModel();
    private int rowHeight;
    private int marcStdId;
    private int currentlyEditingRow = -1;
    List<Component> editors = new ArrayList<>();
    // remember the CatalogFieldCon for the row being edited
    private CatalogFieldCon currentCatalogFieldCon;

    private JTabbedPane tabbedPane;
    private JPanel mainPanel;

    /*
     * The Choicepanel is supposed to show information/properties about the matching field selected in the Cataloguing Table.
     */
    private JPanel Choicepanel;

    private JLabel objCodeLbl;
    private JTextField objCodeTxtFld;
    private BookitCodeJComboBox objCodeChoice;

    private JLabel fictRefLbl;
    private JTextField fictRefTxtFld;
    private JComboBox<String> fictRefChoice;

    private JLabel mainLangLbl;
    private JTextField mainLangTxtFld;
    private JComboBox<String> mainLangChoice;

    private JLabel publTypeLbl;
    private JTextField publTypeTxtFld;
    private JComboBox<String> publTypeChoice;

    private JLabel ageGroupLbl;
    private JTextField ageGroupTxtFld;
    private JComboBox<String> ageGroupChoice;

    private JLabel countryOriginLbl;
    private JTextField countryOriginTxtFld;
    private JComboBox<String> countryOriginChoice;

    private JSplitPane mainSplitPane;
    private JPanel templatePanel;
    private JToolBar marcTreeToolBar;
    private RefreshJButton reLoadTemplateBtn;
    private JButton expandMarcDescTreeBtn;
    private JButton collapseMarcDescTreeBtn;
    private JScrollPane templateTreeScrollPane;
    private JTree templateTree;
    private JScrollPane cataloguingScrollPane;
    private JTable cataloguingTable;

    private JPanel formatedFormatPanel;

    private JPanel topPanel;
    private JLabel formatLbl;
    private JComboBox<String> formatComboBox;
    private JScrollPane formatedRecordScrollPane;
    private JPanel errorPanel;
    private JScrollPane errorScrollPane;
    private JTable errorTable;
    private WorkingJPanel workInProgressPanel;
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
    private JButton copyBtn;
    private JButton resourcesBtn;
    private JButton authCtrlBtn;
    private JButton validateBtn;
    private JComboBox<String> catFormatComboBx;
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton saveBtn;
    private JButton doIndexBtn;
    private JPopupMenu popupMenu;
    private JMenuItem addRowMenuItem;
    private JMenuItem removeRowMenuItem;
    private JMenuItem changePFieldMenuItem;
    private JMenuItem helpMenuItem;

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



    private void initComponents() {

        tabbedPane = new JTabbedPane();
        mainPanel = new JPanel();
        Choicepanel = new JPanel();

        objCodeLbl = new JLabel();
        objCodeTxtFld = new JTextField();
        objCodeChoice = new BookitCodeJComboBox();

        fictRefLbl = new JLabel();
        fictRefTxtFld = new JTextField();
        fictRefChoice = new JComboBox<>();

        mainLangLbl = new JLabel();
        mainLangTxtFld = new JTextField();
        mainLangChoice = new JComboBox<>();

        publTypeLbl = new JLabel();
        publTypeTxtFld = new JTextField();
        publTypeChoice = new JComboBox<>();

        ageGroupLbl = new JLabel();
        ageGroupTxtFld = new JTextField();
        ageGroupChoice = new JComboBox<>();

        countryOriginLbl = new JLabel();
        countryOriginTxtFld = new JTextField();
        countryOriginChoice = new JComboBox<>();

        mainSplitPane = new JSplitPane();
        templatePanel = new JPanel();
        marcTreeToolBar = new JToolBar();
        reLoadTemplateBtn = new RefreshJButton(false);
        expandMarcDescTreeBtn = new JButton();
        collapseMarcDescTreeBtn = new JButton();
        templateTreeScrollPane = new JScrollPane();
        templateTree = new JTree();
        cataloguingScrollPane = new JScrollPane();
        cataloguingTable = new JTable() {

            private static final long serialVersionUID = 1L;

            //Implement table cell tool tip.
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int columnIndex = columnAtPoint(p);
                tip = cataloguingTableModel.getToolTipText(rowIndex, columnIndex);
                return tip;
            }

            @Override
            public void setEditingRow(int row) {
                if (row != -1) {
                    if (currentlyEditingRow == -1)
                        currentlyEditingRow = row;
                    currentCatalogFieldCon = cataloguingTableModel.getCatalogRow(row);
                    if (currentCatalogFieldCon.getFieldConceptId()!=null) {
                        if (marcStdId==3) {
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc")==0 && currentCatalogFieldCon.getFieldCode().compareTo("000")==0) {
                                tabbedPane.setSelectedIndex(3);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes")==0) {
                                tabbedPane.setSelectedIndex(6);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_add_mat_code")==0) {
                                tabbedPane.setSelectedIndex(4);
                                return;
                            }
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_carrier_code")==0) {
                                tabbedPane.setSelectedIndex(5);
                                return;
                            }
                        }
                    }
                    Component editorComponent = getEditorComponent();
                    editorComponent.requestFocusInWindow();
                    if (editorComponent instanceof JTextField) {
                        JTextField editorTextField = (JTextField) editorComponent;
                        if (!editors.contains(editorTextField)) {
                            editorTextField.addKeyListener(tableKeyListener);
                            editors.add(editorTextField);
                        }
                        editorTextField.setCaretPosition(0);
                    }
                    setAuthCtrlEnabled(currentCatalogFieldCon);

                    cataloguingTable.setRowHeight(row, rowHeight+15);
                    if (marcStdId==1) {
                        if (currentCatalogFieldCon.getFieldConceptId()!=null) {
                            if (currentCatalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes")==0 || 
                                    currentCatalogFieldCon.getFieldConceptId().compareTo("c_foreign_marc")==0) {
                                ChoicepanelSetEnabled(false);
                                Choicepanel.setEnabled(false);
                            }
                        }
                    }
                }
                super.setEditingRow(row);
            }
        };
        cataloguingTable.setModel(cataloguingTableModel);
        cataloguingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cataloguingTable.getTableHeader().setFocusable(false);
        rowHeight = GlobalParams.fontSize + BookitJTable.getRowHeightOffset(GlobalParams.fontSize);
        cataloguingTable.setRowHeight(rowHeight);
        formatedFormatPanel = new JPanel();
        topPanel = new JPanel();
        formatLbl = new JLabel();
        formatComboBox = new JComboBox<>();
        formatedRecordScrollPane = new JScrollPane();
        errorPanel = new JPanel();
        errorScrollPane = new JScrollPane();
        errorTable = new JTable();
        errorTable.setModel(errorTableModel);
        errorTable.getTableHeader().setFocusable(false);
        workInProgressPanel = new WorkingJPanel();
        buttonBar = new JPanel();
        noExportChkBox = new JCheckBox();
        oaiChkBox = new JCheckBox();
        newBtn = new DefaultActionButton();
        localizeBtn = new DefaultActionButton();
        fictiousBtn = new DefaultActionButton();
        sendToBtn = new DefaultActionButton();
        sendToComboBx = new JComboBox<>();
        searchBtn = new DefaultActionButton();
        readOrderBtn = new DefaultActionButton();
        copyBtn = new DefaultActionButton();
        resourcesBtn = new DefaultActionButton();
        authCtrlBtn = new DefaultActionButton();
        validateBtn = new DefaultActionButton();
        catFormatComboBx = new JComboBox<>();
        okBtn = new DefaultActionButton();
        cancelBtn = new DefaultActionButton();
        saveBtn = new DefaultActionButton();
        doIndexBtn = new DefaultActionButton();
        marc21Field000Panel = new JPanel();
        marc21Field006Panel = new JPanel();
        marc21Field007Panel = new JPanel();
        marc21Field008Panel = new JPanel();
        marc21Field000TxtFld = new JTextField();
        marc21Field006ListModel = new DefaultListModel<>();
        marc21Field006List = new JList<>(marc21Field006ListModel);
        field006AddBtn = new DefaultActionButton();
        field006DelBtn = new DefaultActionButton();
        marc21Field007ListModel = new DefaultListModel<>();
        marc21Field007List = new JList<>(marc21Field007ListModel);
        field007AddBtn = new DefaultActionButton();
        field007DelBtn = new DefaultActionButton();
        marc21Field008TxtFld = new JTextField();

        marc21Field000TxtFld.setEditable(false);
        marc21Field006List.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field006List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        marc21Field008TxtFld.setEditable(false);
        marc21Field000TxtFld.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field007List.setFont(BookitJFrame.monoSpacedFontS);
        marc21Field007List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        marc21Field008TxtFld.setFont(BookitJFrame.monoSpacedFontS);

        recordStatusLbl = new JLabel();
        recordStatusChoice = new BookitCodeJComboBox();
        typeOfRecordLbl = new JLabel();
        typeOfRecordChoice = new BookitCodeJComboBox();
        bibliographicLevelLbl = new JLabel();
        bibliographicLevelChoice = new BookitCodeJComboBox();
        typeOfControlLbl = new JLabel();
        typeOfControlChoice = new BookitCodeJComboBox();
        encodingLevelLbl = new JLabel();
        encodingLevelChoice = new BookitCodeJComboBox();
        descriptiveCatalogingFormLbl = new JLabel();
        descriptiveCatalogingFormChoice = new BookitCodeJComboBox();
        multipartResourceRecordLevelLbl = new JLabel();
        multipartResourceRecordLevelChoice = new BookitCodeJComboBox();
        formeOfRecordLbl = new JLabel();
        formOfRecordChoice = new BookitCodeJComboBox();
        illustrations1006Lbl = new JLabel();
        illustrations1006Choice = new BookitCodeJComboBox();
        relief1006Lbl = new JLabel();
        relief1006Choice = new BookitCodeJComboBox();
        formOfComposition006Lbl = new JLabel();
        formOfComposition006Choice = new BookitCodeJComboBox();
        frequency006Lbl = new JLabel();
        frequency006Choice = new BookitCodeJComboBox();
        runningTime006Lbl = new JLabel();
        runningTime006TxtFld = new JTextField();
        illustrations2006Lbl = new JLabel();
        illustrations2006Choice = new BookitCodeJComboBox();
        relief2006Lbl = new JLabel();
        relief2006Choice = new BookitCodeJComboBox();
        regularity006Lbl = new JLabel();
        regularity006Choice = new BookitCodeJComboBox();
        illustrations3006Lbl = new JLabel();
        illustrations3006Choice = new BookitCodeJComboBox();
        relief3006Lbl = new JLabel();
        relief3006Choice = new BookitCodeJComboBox();
        formatOfScore006Lbl = new JLabel();
        formatOfScore006Choice = new BookitCodeJComboBox();
        illustrations4006Lbl = new JLabel();
        illustrations4006Choice = new BookitCodeJComboBox();
        relief4006Lbl = new JLabel();
        relief4006Choice = new BookitCodeJComboBox();
        typeOfContinuingResource006Lbl = new JLabel();
        typeOfContinuingResource006Choice = new BookitCodeJComboBox();
        musicParts006Lbl = new JLabel();
        musicParts006Choice = new BookitCodeJComboBox();
        targetAudience006Lbl = new JLabel();
        targetAudience006Choice = new BookitCodeJComboBox();
        projection006Lbl = new JLabel();
        projection006Choice = new BookitCodeJComboBox();
        formOfOriginalItem006Lbl = new JLabel();
        formOfOriginalItem006Choice = new BookitCodeJComboBox();
        formOfItem23006Lbl = new JLabel();
        formOfItem23006Choice = new BookitCodeJComboBox();
        natureOfContents1006Lbl = new JLabel();
        natureOfContents1006Choice = new BookitCodeJComboBox();
        accompanyingMatter1006Lbl = new JLabel();
        accompanyingMatter1006Choice = new BookitCodeJComboBox();
        natureOfEntireWork006Lbl = new JLabel();
        natureOfEntireWork006Choice = new BookitCodeJComboBox();
        natureOfContents2006Lbl = new JLabel();
        natureOfContents2006Choice = new BookitCodeJComboBox();
        typeOfCartographicMaterial006Lbl = new JLabel();
        typeOfCartographicMaterial006Choice = new BookitCodeJComboBox();
        accompanyingMatter2006Lbl = new JLabel();
        accompanyingMatter2006Choice = new BookitCodeJComboBox();
        natureOfContentsS1006Lbl = new JLabel();
        natureOfContentsS1006Choice = new BookitCodeJComboBox();
        natureOfContents3006Lbl = new JLabel();
        natureOfContents3006Choice = new BookitCodeJComboBox();
        typeOfComputerFile006Lbl = new JLabel();
        typeOfComputerFile006Choice = new BookitCodeJComboBox();
        accompanyingMatter3006Lbl = new JLabel();
        accompanyingMatter3006Choice = new BookitCodeJComboBox();
        natureOfContentsS2006Lbl = new JLabel();
        natureOfContentsS2006Choice = new BookitCodeJComboBox();
        natureOfContents4006Lbl = new JLabel();
        natureOfContents4006Choice = new BookitCodeJComboBox();
        accompanyingMatter4006Lbl = new JLabel();
        accompanyingMatter4006Choice = new BookitCodeJComboBox();
        natureOfContentsS3006Lbl = new JLabel();
        natureOfContentsS3006Choice = new BookitCodeJComboBox();
        governmentPublication006Lbl = new JLabel();
        governmentPublication006Choice = new BookitCodeJComboBox();
        accompanyingMatter5006Lbl = new JLabel();
        accompanyingMatter5006Choice = new BookitCodeJComboBox();
        conferencePublication006Lbl = new JLabel();
        conferencePublication006Choice = new BookitCodeJComboBox();
        formOfItem29006Lbl = new JLabel();
        formOfItem29006Choice = new BookitCodeJComboBox();
        accompanyingMatter6006Lbl = new JLabel();
        accompanyingMatter6006Choice = new BookitCodeJComboBox();
        festschrift006Lbl = new JLabel();
        festschrift006Choice = new BookitCodeJComboBox();
        textForSoundRecordings1006Lbl = new JLabel();
        textForSoundRecordings1006Choice = new BookitCodeJComboBox();
        index006Lbl = new JLabel();
        index006Choice = new BookitCodeJComboBox();
        textForSoundRecordings2006Lbl = new JLabel();
        textForSoundRecordings2006Choice = new BookitCodeJComboBox();
        literaryForm006Lbl = new JLabel();
        literaryForm006Choice = new BookitCodeJComboBox();
        specialFormatChar1006Lbl = new JLabel();
        specialFormatChar1006Choice = new BookitCodeJComboBox();
        originalAlphabet006Lbl = new JLabel();
        originalAlphabet006Choice = new BookitCodeJComboBox();
        transposition006Lbl = new JLabel();
        transposition006Choice = new BookitCodeJComboBox();
        typeOfVisualMaterial006Lbl = new JLabel();
        typeOfVisualMaterial006Choice = new BookitCodeJComboBox();
        biography006Lbl = new JLabel();
        biography006Choice = new BookitCodeJComboBox();
        specialFormatChar2006Lbl = new JLabel();
        specialFormatChar2006Choice = new BookitCodeJComboBox();
        entryConvention006Lbl = new JLabel();
        entryConvention006Choice = new BookitCodeJComboBox();
        technique006Lbl = new JLabel();
        technique006Choice = new BookitCodeJComboBox();
        categoryOfMaterialLbl = new JLabel();
        categoryOfMaterialChoice = new BookitCodeJComboBox();
        specificMaterialDesignationLbl = new JLabel();
        mapSpecMatDesignChoice = new BookitCodeJComboBox();
        electSpecMatDesignChoice = new BookitCodeJComboBox();
        globeSpecMatDesignChoice = new BookitCodeJComboBox();
        tactileSpecMatDesignChoice = new BookitCodeJComboBox();
        projectedSpecMatDesignChoice = new BookitCodeJComboBox();
        microFormSpecMatDesignChoice = new BookitCodeJComboBox();
        nonProjGraphSpecMatDesignChoice = new BookitCodeJComboBox();
        motionPicSpecMatDesignChoice = new BookitCodeJComboBox();
        kitSpecMatDesignChoice = new BookitCodeJComboBox();
        notatedMusSpecMatDesignChoice = new BookitCodeJComboBox();
        renSensingImageSpecMatDesignChoice = new BookitCodeJComboBox();
        soundRecSpecMatDesignChoice = new BookitCodeJComboBox();
        textSpecMatDesignChoice = new BookitCodeJComboBox();
        videoRecSpecMatDesignChoice = new BookitCodeJComboBox();
        unSpecSpecMatDesignChoice = new BookitCodeJComboBox();
        color03Lbl = new JLabel();
        mapColorChoice = new BookitCodeJComboBox();
        electColorChoice = new BookitCodeJComboBox();
        globeColorChoice = new BookitCodeJComboBox();
        projectedColorChoice = new BookitCodeJComboBox();
        nonProjGraphColorChoice = new BookitCodeJComboBox();
        motionPicColorChoice = new BookitCodeJComboBox();
        videoRecColorChoice = new BookitCodeJComboBox();
        classOfBraille1Lbl = new JLabel();
        classOfBraille1Choice = new BookitCodeJComboBox();
        pos_negAspect03Lbl = new JLabel();
        pos_negAspect03Choice = new BookitCodeJComboBox();
        altitudeOfSensorLbl = new JLabel();
        altitudeOfSensorChoice = new BookitCodeJComboBox();
        speedLbl = new JLabel();
        speedChoice = new BookitCodeJComboBox();
        physicalMediumLbl = new JLabel();
        mapPhysicalMediumChoice = new BookitCodeJComboBox();
        globePhysicalMediumChoice = new BookitCodeJComboBox();
        classOfBraille2Lbl = new JLabel();
        classOfBraille2Choice = new BookitCodeJComboBox();
        dimensions04Lbl = new JLabel();
        electDimensionsChoice = new BookitCodeJComboBox();
        microFormDimensionsChoice = new BookitCodeJComboBox();
        baseOfEmulsionLbl = new JLabel();
        baseOfEmulsionChoice = new BookitCodeJComboBox();
        primarySupportMaterialLbl = new JLabel();
        primarySupportMaterialChoice = new BookitCodeJComboBox();
        motionPictureFormatLbl = new JLabel();
        motionPictureFormatChoice = new BookitCodeJComboBox();
        attitudeOfSensorLbl = new JLabel();
        attitudeOfSensorChoice = new BookitCodeJComboBox();
        configOfPlayback04Lbl = new JLabel();
        configOfPlayback04Choice = new BookitCodeJComboBox();
        videorecordingFormatLbl = new JLabel();
        videorecordingFormatChoice = new BookitCodeJComboBox();
        typeOfReproductionLbl = new JLabel();
        mapTypeOfReproductionChoice = new BookitCodeJComboBox();
        globeTypeOfReproductionChoice = new BookitCodeJComboBox();
        soundLbl = new JLabel();
        soundChoice = new BookitCodeJComboBox();
        levelOfContractionLbl = new JLabel();
        levelOfContractionChoice = new BookitCodeJComboBox();
        soundOnMediumLbl = new JLabel();
        projectedSoundOnMediumChoice = new BookitCodeJComboBox();
        motionPicSoundOnMediumChoice = new BookitCodeJComboBox();
        videoRecSoundOnMediumChoice = new BookitCodeJComboBox();
        reductionRatioRangeLbl = new JLabel();
        reductionRatioRangeChoice = new BookitCodeJComboBox();
        secondarySupportMaterial05Lbl = new JLabel();
        secondarySupportMaterial05Choice = new BookitCodeJComboBox();
        cloudCoverLbl = new JLabel();
        cloudCoverChoice = new BookitCodeJComboBox();
        grooveWidth_pitchLbl = new JLabel();
        grooveWidth_pitchChoice = new BookitCodeJComboBox();
        production_reprodDetailsLbl = new JLabel();
        production_reprodDetailsChoice = new BookitCodeJComboBox();
        imageBitDepthLbl = new JLabel();
        imageBitDepthTxtFld = new JTextField();
        brailleMusicFormat1Lbl = new JLabel();
        brailleMusicFormat1Choice = new BookitCodeJComboBox();
        mediumForSoundLbl = new JLabel();
        projectedMediumForSoundChoice = new BookitCodeJComboBox();
        motionPicMediumForSoundChoice = new BookitCodeJComboBox();
        videoRecMediumForSoundChoice = new BookitCodeJComboBox();
        reductionRatioLbl = new JLabel();
        reductionRatioTxtFld = new JTextField();
        platformConstructionTypeLbl = new JLabel();
        platformConstructionTypeChoice = new BookitCodeJComboBox();
        dimensions06Lbl = new JLabel();
        soundRecDimensionsChoice = new BookitCodeJComboBox();
        pos_negAspect07Lbl = new JLabel();
        pos_negAspect07Choice = new BookitCodeJComboBox();
        brailleMusicFormat2Lbl = new JLabel();
        brailleMusicFormat2Choice = new BookitCodeJComboBox();
        dimensions07Lbl = new JLabel();
        projectedDimensionsChoice = new BookitCodeJComboBox();
        motionPicDimensionsChoice = new BookitCodeJComboBox();
        videoRecDimensionsChoice = new BookitCodeJComboBox();
        platformUseCategoryLbl = new JLabel();
        platformUseCategoryChoice = new BookitCodeJComboBox();
        tapeWidthLbl = new JLabel();
        tapeWidthChoice = new BookitCodeJComboBox();
        brailleMusicFormat3Lbl = new JLabel();
        brailleMusicFormat3Choice = new BookitCodeJComboBox();
        secondarySupportMaterial08Lbl = new JLabel();
        secondarySupportMaterial08Choice = new BookitCodeJComboBox();
        configOfPlayback08Lbl = new JLabel();
        motionPicConfigOfPlaybackChoice = new BookitCodeJComboBox();
        videoRecConfigOfPlaybackChoice = new BookitCodeJComboBox();
        sensorTypeLbl = new JLabel();
        sensorTypeChoice = new BookitCodeJComboBox();
        tapeConfigurationLbl = new JLabel();
        tapeConfigurationChoice = new BookitCodeJComboBox();
        specialPhysicalCharacteristicsLbl = new JLabel();
        specialPhysicalCharacteristicsChoice = new BookitCodeJComboBox();
        fileFormatsLbl = new JLabel();
        fileFormatsChoice = new BookitCodeJComboBox();
        color09Lbl = new JLabel();
        microFormColorChoice = new BookitCodeJComboBox();
        productionElementsLbl = new JLabel();
        productionElementsChoice = new BookitCodeJComboBox();
        dataTypeLbl = new JLabel();
        dataTypeChoice = new BookitCodeJComboBox();
        kindOfDiscCylinderTapeLbl = new JLabel();
        kindOfDiscCylinderTapeChoice = new BookitCodeJComboBox();
        emulsionOnFilmLbl = new JLabel();
        emulsionOnFilmChoice = new BookitCodeJComboBox();
        qualityAssuranceTargetsLbl = new JLabel();
        qualityAssuranceTargetsChoice = new BookitCodeJComboBox();
        pos_negAspect10Lbl = new JLabel();
        pos_negAspect10Choice = new BookitCodeJComboBox();
        kindOfMaterialLbl = new JLabel();
        kindOfMaterialChoice = new BookitCodeJComboBox();
        generationLbl = new JLabel();
        microFormGenerationChoice = new BookitCodeJComboBox();
        motionPicGenerationChoice = new BookitCodeJComboBox();
        antecedent_SourceLbl = new JLabel();
        antecedent_SourceChoice = new BookitCodeJComboBox();
        kindOfCuttingLbl = new JLabel();
        kindOfCuttingChoice = new BookitCodeJComboBox();
        baseOfFilmLbl = new JLabel();
        microFormBaseOfFilmChoice = new BookitCodeJComboBox();
        motionPicBaseOfFilmChoice = new BookitCodeJComboBox();
        levelOfCompressionLbl = new JLabel();
        levelOfCompressionChoice = new BookitCodeJComboBox();
        specialPlaybackCharLbl = new JLabel();
        specialPlaybackCharChoice = new BookitCodeJComboBox();
        refinedCatOfColorLbl = new JLabel();
        refinedCatOfColorChoice = new BookitCodeJComboBox();
        reformattingQualityLbl = new JLabel();
        reformattingQualityChoice = new BookitCodeJComboBox();
        captureAndStorageTechniqueLbl = new JLabel();
        captureAndStorageTechniqueChoice = new BookitCodeJComboBox();
        kindOfColorStockOrPrintLbl = new JLabel();
        kindOfColorStockOrPrintChoice = new BookitCodeJComboBox();
        deteriorationStageLbl = new JLabel();
        deteriorationStageChoice = new BookitCodeJComboBox();
        completenessLbl = new JLabel();
        completenessChoice = new BookitCodeJComboBox();
        filmInspectionDateLbl = new JLabel();
        filmInspectionDateTxtFld = new JTextField();
        typeOfDateLbl = new JLabel();
        typeOfDateChoice = new BookitCodeJComboBox();
        date1Lbl = new JLabel();
        date1TxtFld = new JTextField();
        date2Lbl = new JLabel();
        date2TxtFld = new JTextField();
        placeOfPublicationLbl = new JLabel();
        placeOfPublicationChoice = new BookitCodeJComboBox();
        languageLbl = new JLabel();
        languageChoice = new BookitCodeJComboBox();
        modifiedRecordLbl = new JLabel();
        modifiedRecordChoice = new BookitCodeJComboBox();
        catalogingSourceLbl = new JLabel();
        catalogingSourceChoice = new BookitCodeJComboBox();
        illustrations1Lbl = new JLabel();
        illustrations1Choice = new BookitCodeJComboBox();
        relief1Lbl = new JLabel();
        relief1Choice = new BookitCodeJComboBox();
        formOfCompositionLbl = new JLabel();
        formOfCompositionChoice = new BookitCodeJComboBox();
        frequencyLbl = new JLabel();
        frequencyChoice = new BookitCodeJComboBox();
        runningTimeLbl = new JLabel();
        runningTimeTxtFld = new JTextField();
        illustrations2Lbl = new JLabel();
        illustrations2Choice = new BookitCodeJComboBox();
        relief2Lbl = new JLabel();
        relief2Choice = new BookitCodeJComboBox();
        regularityLbl = new JLabel();
        regularityChoice = new BookitCodeJComboBox();
        illustrations3Lbl = new JLabel();
        illustrations3Choice = new BookitCodeJComboBox();
        relief3Lbl = new JLabel();
        relief3Choice = new BookitCodeJComboBox();
        formatOfScoreLbl = new JLabel();
        formatOfScoreChoice = new BookitCodeJComboBox();
        illustrations4Lbl = new JLabel();
        illustrations4Choice = new BookitCodeJComboBox();
        relief4Lbl = new JLabel();
        relief4Choice = new BookitCodeJComboBox();
        typeOfContinuingResourceLbl = new JLabel();
        typeOfContinuingResourceChoice = new BookitCodeJComboBox();
        musicPartsLbl = new JLabel();
        musicPartsChoice = new BookitCodeJComboBox();
        targetAudienceLbl = new JLabel();
        targetAudienceChoice = new BookitCodeJComboBox();
        projectionLbl = new JLabel();
        projectionChoice = new BookitCodeJComboBox();
        formOfOriginalItemLbl = new JLabel();
        formOfOriginalItemChoice = new BookitCodeJComboBox();
        formOfItem23Lbl = new JLabel();
        formOfItem23Choice = new BookitCodeJComboBox();
        natureOfContents1Lbl = new JLabel();
        natureOfContents1Choice = new BookitCodeJComboBox();
        accompanyingMatter1Lbl = new JLabel();
        accompanyingMatter1Choice = new BookitCodeJComboBox();
        natureOfEntireWorkLbl = new JLabel();
        natureOfEntireWorkChoice = new BookitCodeJComboBox();
        natureOfContents2Lbl = new JLabel();
        natureOfContents2Choice = new BookitCodeJComboBox();
        typeOfCartographicMaterialLbl = new JLabel();
        typeOfCartographicMaterialChoice = new BookitCodeJComboBox();
        accompanyingMatter2Lbl = new JLabel();
        accompanyingMatter2Choice = new BookitCodeJComboBox();
        natureOfContentsS1Lbl = new JLabel();
        natureOfContentsS1Choice = new BookitCodeJComboBox();
        natureOfContents3Lbl = new JLabel();
        natureOfContents3Choice = new BookitCodeJComboBox();
        typeOfComputerFileLbl = new JLabel();
        typeOfComputerFileChoice = new BookitCodeJComboBox();
        accompanyingMatter3Lbl = new JLabel();
        accompanyingMatter3Choice = new BookitCodeJComboBox();
        natureOfContentsS2Lbl = new JLabel();
        natureOfContentsS2Choice = new BookitCodeJComboBox();
        natureOfContents4Lbl = new JLabel();
        natureOfContents4Choice = new BookitCodeJComboBox();
        accompanyingMatter4Lbl = new JLabel();
        accompanyingMatter4Choice = new BookitCodeJComboBox();
        natureOfContentsS3Lbl = new JLabel();
        natureOfContentsS3Choice = new BookitCodeJComboBox();
        governmentPublicationLbl = new JLabel();
        governmentPublicationChoice = new BookitCodeJComboBox();
        accompanyingMatter5Lbl = new JLabel();
        accompanyingMatter5Choice = new BookitCodeJComboBox();
        conferencePublicationLbl = new JLabel();
        conferencePublicationChoice = new BookitCodeJComboBox();
        formOfItem29Lbl = new JLabel();
        formOfItem29Choice = new BookitCodeJComboBox();
        accompanyingMatter6Lbl = new JLabel();
        accompanyingMatter6Choice = new BookitCodeJComboBox();
        festschriftLbl = new JLabel();
        festschriftChoice = new BookitCodeJComboBox();
        textForSoundRecordings1Lbl = new JLabel();
        textForSoundRecordings1Choice = new BookitCodeJComboBox();
        indexLbl = new JLabel();
        indexChoice = new BookitCodeJComboBox();
        textForSoundRecordings2Lbl = new JLabel();
        textForSoundRecordings2Choice = new BookitCodeJComboBox();
        literaryFormLbl = new JLabel();
        literaryFormChoice = new BookitCodeJComboBox();
        specialFormatChar1Lbl = new JLabel();
        specialFormatChar1Choice = new BookitCodeJComboBox();
        originalAlphabetLbl = new JLabel();
        originalAlphabetChoice = new BookitCodeJComboBox();
        transpositionLbl = new JLabel();
        transpositionChoice = new BookitCodeJComboBox();
        typeOfVisualMaterialLbl = new JLabel();
        typeOfVisualMaterialChoice = new BookitCodeJComboBox();
        biographyLbl = new JLabel();
        biographyChoice = new BookitCodeJComboBox();
        specialFormatChar2Lbl = new JLabel();
        specialFormatChar2Choice = new BookitCodeJComboBox();
        entryConventionLbl = new JLabel();
        entryConventionChoice = new BookitCodeJComboBox();
        techniqueLbl = new JLabel();
        techniqueChoice = new BookitCodeJComboBox();
        createdLbl = new JLabel();
        modifiedLbl = new JLabel();
        caSupplierLbl = new JLabel();
        createdTxtFld = new BookitJTextField();
        modifiedTxtFld = new BookitJTextField();
        caSupplierTxtFld = new BookitJTextField();
        localChangedChkBox = new JCheckBox();
        popupMenu = new JPopupMenu();
        addRowMenuItem = new JMenuItem();
        removeRowMenuItem = new JMenuItem();
        changePFieldMenuItem = new JMenuItem();
        helpMenuItem = new JMenuItem();
    }
    
    private void addToolTip(Object coponent, String field, String pos) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString("lbl_marc_master"));
        sb.append(" ");
        sb.append(field);
        sb.append(" ");        
        sb.append(getString("lbl_position"));
        sb.append(" ");  
        sb.append(pos);  
        if (coponent instanceof JLabel)  {
            ((JLabel) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof BookitCodeJComboBox) {
            ((BookitCodeJComboBox) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof JTextField) {
            ((JTextField) coponent).setToolTipText(sb.toString());
        }
    }
}
