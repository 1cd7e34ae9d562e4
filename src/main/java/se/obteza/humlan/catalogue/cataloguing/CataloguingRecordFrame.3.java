package se.obteza.humlan.catalogue.cataloguing;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJComboBoxTableCellEditor;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.JComboBoxTableCellEditor;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame class for the "Cataloguing record" function.
 */
public class CataloguingRecordFrame extends BookitJFrame {

    // DB objects and other variables
    private CaCatRec caCatRec = null;
    private CaUserTemplate caUserTemplate = null;
    private CaTemplateGroup templateGroup = null;
    private CaTemplateField caTemplateField = null;
    private CatalogType catalogType = null;
    private CaCatRecAuthContr catRec = null;
    private Marc marc = null;
    private SyFormatMarc syFormatMarc = null;
    private CaAuthSupplier caAuthSupplier = null;
    private CaSupplier caSupplier = null;
    private OrderedTable<Integer, MarcCon> marcOrdTab;
    private BookitJComboBox marcDescComboBox = new BookitJComboBox();
    private BookitJComboBox fieldCodeComboBox = new BookitJComboBox();
    private JComboBox<String> indOneComboBox = new JComboBox<>();
    private JComboBox<String> indTwoComboBox = new JComboBox<>();
    private int marcStdId;

    private String head_cataloguing;
    private String head_rec_format;
    private String head_validating_errors;
    private String head_marc21_000;
    private String head_marc21_006;
    private String head_marc21_007;
    private String head_marc21_008;

    private JTabbedPane tabbedPane;

    private JPanel mainPanel;

    // Main panel Choice fields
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
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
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

    private JPopupMenu popupMenu;
    private JMenuItem addRowMenuItem;
    private JMenuItem removeRowMenuItem;
    private JMenuItem changePFieldMenuItem;
    private JMenuItem helpMenuItem;

    // MARC 21
    private JPanel marc21Field000Panel;
    private JPanel marc21Field006Panel;
    private JPanel marc21Field007Panel;
    private JPanel marc21Field008Panel;

    // MARC 21 Field 000
    private JTextField marc21Field000TxtFld;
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

    // MARC 21 Field 006
    private JList<String> marc21Field006List;
    private JButton field006AddBtn;
    private JButton field006DelBtn;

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

    // MARC 21 Field 007
    private JList<String> marc21Field007List;
    private JButton field007AddBtn;
    private JButton field007DelBtn;

    // MARC 21 Field 008
    private JTextField marc21Field008TxtFld;

    /**
     * Method to initiate the layout
     */
    private void initLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new MigLayout("fill")); // base layout manager
        mainPanel.setLayout(new MigLayout("fill"));

        // ***************** Main Panel *******************
        if (marcStdId == 1) {
            Choicepanel.setLayout(new MigLayout("ins 0"));
            Choicepanel.add(objCodeLbl);
            Choicepanel.add(objCodeTxtFld, "w 25:25:30");
            Choicepanel.add(objCodeChoice, "w 100:250:500");
            Choicepanel.add(fictRefLbl);
            Choicepanel.add(fictRefTxtFld, "w 17:17:20");
            Choicepanel.add(fictRefChoice, "growx, pushx");
            Choicepanel.add(mainLangLbl);
            Choicepanel.add(mainLangTxtFld, "w 35:35:40");
            Choicepanel.add(mainLangChoice, "growx, pushx, wrap");
            Choicepanel.add(publTypeLbl);
            Choicepanel.add(publTypeTxtFld, "w 25:25:30");
            Choicepanel.add(publTypeChoice, "w 100:250:500");
            Choicepanel.add(ageGroupLbl);
            Choicepanel.add(ageGroupTxtFld, "w 17:17:20");
            Choicepanel.add(ageGroupChoice, "growx, pushx");
            Choicepanel.add(countryOriginLbl);
            Choicepanel.add(countryOriginTxtFld, "w 35:35:40");
            Choicepanel.add(countryOriginChoice, "growx, pushx");
            mainPanel.add(Choicepanel, "growx, pushx, wrap");
        }
        mainSplitPane.setDividerSize(10);
        mainSplitPane.setDividerLocation(200);
        mainSplitPane.setOneTouchExpandable(true);

        // left panel for template fields
        templatePanel.setLayout(new MigLayout());

        // toolbar to use for the template tree
        marcTreeToolBar.setRollover(true);
        marcTreeToolBar.setBorder(null);
        marcTreeToolBar.setFloatable(false);
        marcTreeToolBar.setFocusable(false);

        reLoadTemplateBtn.setFocusable(false);
        marcTreeToolBar.add(reLoadTemplateBtn);

        expandMarcDescTreeBtn.setIcon(new ImageIcon(
                getClass().getResource("/images/expand.png")));
        expandMarcDescTreeBtn.setFocusable(false);
        marcTreeToolBar.add(expandMarcDescTreeBtn);

        collapseMarcDescTreeBtn.setIcon(new ImageIcon(
                getClass().getResource("/images/collapse.png")));
        collapseMarcDescTreeBtn.setFocusable(false);
        marcTreeToolBar.add(collapseMarcDescTreeBtn);
        templatePanel.add(marcTreeToolBar, "align right, wrap");

        // template tree
        templateTree.setRootVisible(false); // hide root
        templateTree.setShowsRootHandles(true); // but still show handles for
                                                // root children
        templateTreeScrollPane.setViewportView(templateTree);
        templatePanel.add(templateTreeScrollPane, "grow, push, wrap");

        JPanel createModifiedPanel = new JPanel();
        createModifiedPanel.setLayout(new MigLayout("ins 0"));
        createModifiedPanel.add(caSupplierLbl, "span 2, wrap");
        caSupplierTxtFld.setEditable(false);
        createModifiedPanel.add(caSupplierTxtFld, "span 2, growx, pushx, wrap");
        localChangedChkBox.setEnabled(false);
        createModifiedPanel.add(localChangedChkBox, "skip 1,  wrap");
        createModifiedPanel.add(createdLbl);
        createdTxtFld.setEditable(false);
        createModifiedPanel.add(createdTxtFld, "w 170, wrap");
        createModifiedPanel.add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        createModifiedPanel.add(modifiedTxtFld, "w 170, wrap");

        templatePanel.add(createModifiedPanel);

        mainSplitPane.setLeftComponent(templatePanel);

        // scroll pane for the cataloguing table
        cataloguingScrollPane.setBorder(null);
        cataloguingScrollPane.setViewportView(cataloguingTable);

        mainSplitPane.setRightComponent(cataloguingScrollPane);

        mainPanel.add(mainSplitPane, "grow, push");

        // add the main panel to the tabbed pane
        tabbedPane.addTab(head_cataloguing, mainPanel);

        // ***************** Formated record format Panel *******************

        formatedFormatPanel.setLayout(new MigLayout("fill"));

        topPanel.setLayout(new MigLayout("ins 0"));
        topPanel.add(formatLbl, "align left");
        topPanel.add(formatComboBox, "align left");
        formatedFormatPanel.add(topPanel, "align left, wrap");

        formatedRecordScrollPane.setViewportView(catRecordJEditPane);
        formatedFormatPanel.add(formatedRecordScrollPane, "grow, push");

        tabbedPane.addTab(head_rec_format, formatedFormatPanel);

        // ***************** Validating Errors Panel *******************
        errorPanel.setLayout(new MigLayout("fill"));

        errorScrollPane.setViewportView(errorTable);
        errorPanel.add(errorScrollPane, "grow, push");

        tabbedPane.addTab(head_validating_errors, errorPanel);

        // ***************** MARC 21 Fields *******************

        if (marcStdId == 3) { // only for MARC21 record standard

            // Field 000

            marc21Field000Panel.setLayout(new MigLayout("fill"));

            // Field 000 "Leader" text field
            marc21Field000Panel.add(marc21Field000TxtFld, "span 2, aligny top, "
                    + "alignx center, wrap");

            // Field 000 "Leader" fields
            JPanel field000Panel = new JPanel(new MigLayout("fill"));
            field000Panel.setBorder(BorderFactory.createTitledBorder(""));

            field000Panel.add(recordStatusLbl);
            field000Panel.add(recordStatusChoice, "growx, pushx, wrap");
            field000Panel.add(typeOfRecordLbl);
            field000Panel.add(typeOfRecordChoice, "growx, pushx, wrap");
            field000Panel.add(bibliographicLevelLbl);
            field000Panel.add(bibliographicLevelChoice, "growx, pushx, wrap");
            field000Panel.add(typeOfControlLbl);
            field000Panel.add(typeOfControlChoice, "growx, pushx, wrap");
            field000Panel.add(encodingLevelLbl);
            field000Panel.add(encodingLevelChoice, "growx, pushx, wrap");
            field000Panel.add(descriptiveCatalogingFormLbl);
            field000Panel.add(descriptiveCatalogingFormChoice, "growx, pushx, "
                    + "wrap");
            field000Panel.add(multipartResourceRecordLevelLbl);
            field000Panel.add(multipartResourceRecordLevelChoice, "growx, "
                    + "pushx, wrap");

            marc21Field000Panel.add(field000Panel, "aligny top, "
                    + "growx, pushx");

            // dummy panel
            JPanel dummyPnl = new JPanel(new MigLayout("fill"));
            marc21Field000Panel.add(dummyPnl, "span 2, grow, push");

            tabbedPane.addTab(head_marc21_000, marc21Field000Panel);

            // Field 006

            marc21Field006Panel.setLayout(new MigLayout());

            JPanel marc21Field006LeftPanel = new JPanel(new MigLayout());
            JPanel marc21Field006RightPanel = new JPanel(new MigLayout("fill",
                    "10[]10", "2[]1"));

            // Field 006 text list
            JPanel pnl006AddRemoveButtons = new JPanel(new MigLayout("ins 0"));
            pnl006AddRemoveButtons.add(field006AddBtn, "cell 0 0");
            pnl006AddRemoveButtons.add(field006DelBtn, "cell 0 1");
            marc21Field006List.setVisibleRowCount(2);
            JScrollPane marc21Field006ScrollPane = getScrollPane(
                    marc21Field006List);
            pnl006AddRemoveButtons.add(marc21Field006ScrollPane, "cell 1 0 1 2");
            marc21Field006Panel.add(pnl006AddRemoveButtons,
                    "span 2, aligny top, " + "alignx center, wrap");

            // common fields
            marc21Field006LeftPanel.add(formeOfRecordLbl, "hidemode 3");
            marc21Field006LeftPanel.add(formOfRecordChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief1006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief1006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formOfComposition006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfComposition006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(frequency006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(frequency006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(runningTime006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(runningTime006TxtFld,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(illustrations2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief2006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(regularity006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(regularity006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations3006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief3006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formatOfScore006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formatOfScore006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(illustrations4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(illustrations4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(relief4006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(relief4006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfContinuingResource006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfContinuingResource006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(musicParts006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(musicParts006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(targetAudience006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(targetAudience006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(projection006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(projection006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(formOfOriginalItem006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfOriginalItem006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(formOfItem23006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(formOfItem23006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(natureOfContents1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfEntireWork006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfEntireWork006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfCartographicMaterial006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfCartographicMaterial006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(accompanyingMatter2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfComputerFile006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfComputerFile006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(accompanyingMatter3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter3006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContents4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContents4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter4006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter4006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS3006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(natureOfContentsS3006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(governmentPublication006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(governmentPublication006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter5006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter5006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(conferencePublication006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(conferencePublication006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(formOfItem29006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(formOfItem29006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter6006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(accompanyingMatter6006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(festschrift006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(festschrift006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(textForSoundRecordings1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings1006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(index006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(index006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(textForSoundRecordings2006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(literaryForm006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(literaryForm006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar1006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar1006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(originalAlphabet006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(originalAlphabet006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(transposition006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(transposition006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(typeOfVisualMaterial006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(typeOfVisualMaterial006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(biography006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(biography006Choice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar2006Lbl,
                    "hidemode 3");
            marc21Field006RightPanel.add(specialFormatChar2006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(entryConvention006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(entryConvention006Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field006RightPanel.add(technique006Lbl, "hidemode 3");
            marc21Field006RightPanel.add(technique006Choice,
                    "growx, pushx, wrap, hidemode 3");

            // make all fields invisible
            makeAll006FildsInviselbel();

            marc21Field006Panel.add(marc21Field006LeftPanel,
                    "aligny top, growx, pushx");
            marc21Field006Panel.add(marc21Field006RightPanel,
                    "aligny top, growx, pushx");

            tabbedPane.addTab(head_marc21_006, marc21Field006Panel);

            // Field 007

            marc21Field007Panel.setLayout(new MigLayout());

            // Field 007 text list
            JPanel pnl007AddRemoveButtons = new JPanel(new MigLayout("ins 0"));
            pnl007AddRemoveButtons.add(field007AddBtn, "cell 0 0");
            pnl007AddRemoveButtons.add(field007DelBtn, "cell 0 1");
            marc21Field007List.setVisibleRowCount(2);
            JScrollPane marc21Field007ScrollPane = getScrollPane(
                    marc21Field007List);
            pnl007AddRemoveButtons.add(marc21Field007ScrollPane, "cell 1 0 1 2");
            marc21Field007Panel.add(pnl007AddRemoveButtons,
                    "span 2, aligny top, " + "alignx center, wrap");

            marc21Field007Panel.add(categoryOfMaterialLbl);
            marc21Field007Panel.add(categoryOfMaterialChoice,
                    "growx, pushx, wrap");

            // (MAP) fields
            marc21Field007Panel.add(specificMaterialDesignationLbl,
                    "hidemode 3");
            marc21Field007Panel.add(mapSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(electSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TACTILE) fields
            marc21Field007Panel.add(tactileSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED) fields
            marc21Field007Panel.add(projectedSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(microFormSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(nonProjGraphSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (KIT) fields
            marc21Field007Panel.add(kitSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NOTATED MUSIC) fields
            marc21Field007Panel.add(notatedMusSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(renSensingImageSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(soundRecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT) fields
            marc21Field007Panel.add(textSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (UNSPECIFIED) fields
            marc21Field007Panel.add(unSpecSpecMatDesignChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(color03Lbl, "hidemode 3");
            marc21Field007Panel.add(mapColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(electColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED) fields
            marc21Field007Panel.add(projectedColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(nonProjGraphColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(classOfBraille1Lbl, "hidemode 3");
            marc21Field007Panel.add(classOfBraille1Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(pos_negAspect03Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect03Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(altitudeOfSensorLbl, "hidemode 3");
            marc21Field007Panel.add(altitudeOfSensorChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(speedLbl, "hidemode 3");
            marc21Field007Panel.add(speedChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(physicalMediumLbl, "hidemode 3");
            marc21Field007Panel.add(mapPhysicalMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globePhysicalMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(classOfBraille2Lbl, "hidemode 3");
            marc21Field007Panel.add(classOfBraille2Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (ELECTRONIC) fields
            marc21Field007Panel.add(dimensions04Lbl, "hidemode 3");
            marc21Field007Panel.add(electDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(microFormDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(baseOfEmulsionLbl, "hidemode 3");
            marc21Field007Panel.add(baseOfEmulsionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(primarySupportMaterialLbl,
                    "hidemode 3");
            marc21Field007Panel.add(primarySupportMaterialChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPictureFormatLbl,
                    "hidemode 3");
            marc21Field007Panel.add(motionPictureFormatChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(attitudeOfSensorLbl, "hidemode 3");
            marc21Field007Panel.add(attitudeOfSensorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(configOfPlayback04Lbl, "hidemode 3");
            marc21Field007Panel.add(configOfPlayback04Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(videorecordingFormatLbl,
                    "hidemode 3");
            marc21Field007Panel.add(videorecordingFormatChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MAP) fields
            marc21Field007Panel.add(typeOfReproductionLbl,
                    "hidemode 3");
            marc21Field007Panel.add(mapTypeOfReproductionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (GLOBE) fields
            marc21Field007Panel.add(globeTypeOfReproductionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(soundLbl, "hidemode 3");
            marc21Field007Panel.add(soundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TACTILE) fields
            marc21Field007Panel.add(levelOfContractionLbl, "hidemode 3");
            marc21Field007Panel.add(levelOfContractionChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(soundOnMediumLbl, "hidemode 3");
            marc21Field007Panel.add(projectedSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecSoundOnMediumChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reductionRatioRangeLbl, "hidemode 3");
            marc21Field007Panel.add(reductionRatioRangeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(secondarySupportMaterial05Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(secondarySupportMaterial05Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(cloudCoverLbl, "hidemode 3");
            marc21Field007Panel.add(cloudCoverChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(grooveWidth_pitchLbl,
                    "hidemode 3");
            marc21Field007Panel.add(grooveWidth_pitchChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT), (MOTION PICTURE), (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(production_reprodDetailsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(production_reprodDetailsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(imageBitDepthLbl, "hidemode 3");
            marc21Field007Panel.add(imageBitDepthTxtFld,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(brailleMusicFormat1Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat1Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(mediumForSoundLbl, "hidemode 3");
            marc21Field007Panel.add(projectedMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecMediumForSoundChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reductionRatioLbl, "hidemode 3");
            marc21Field007Panel.add(reductionRatioTxtFld,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(platformConstructionTypeLbl,
                    "hidemode 3");
            marc21Field007Panel.add(platformConstructionTypeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(dimensions06Lbl, "hidemode 3");
            marc21Field007Panel.add(soundRecDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(pos_negAspect07Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect07Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (TEXT) fields
            marc21Field007Panel.add(brailleMusicFormat2Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat2Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(dimensions07Lbl, "hidemode 3");
            marc21Field007Panel.add(projectedDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecDimensionsChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(platformUseCategoryLbl,
                    "hidemode 3");
            marc21Field007Panel.add(platformUseCategoryChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(tapeWidthLbl, "hidemode 3");
            marc21Field007Panel.add(tapeWidthChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(brailleMusicFormat3Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(brailleMusicFormat3Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (NONPROJECTED GRAPHIC) fields
            marc21Field007Panel.add(secondarySupportMaterial08Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(secondarySupportMaterial08Choice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(configOfPlayback08Lbl,
                    "hidemode 3");
            marc21Field007Panel.add(motionPicConfigOfPlaybackChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (VIDEO RECORDING) fields
            marc21Field007Panel.add(videoRecConfigOfPlaybackChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(sensorTypeLbl, "hidemode 3");
            marc21Field007Panel.add(sensorTypeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(tapeConfigurationLbl,
                    "hidemode 3");
            marc21Field007Panel.add(tapeConfigurationChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(specialPhysicalCharacteristicsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(specialPhysicalCharacteristicsChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(fileFormatsLbl, "hidemode 3");
            marc21Field007Panel.add(fileFormatsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(color09Lbl, "hidemode 3");
            marc21Field007Panel.add(microFormColorChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(productionElementsLbl, "hidemode 3");
            marc21Field007Panel.add(productionElementsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (SOUND RECORDING) fields
            marc21Field007Panel.add(dataTypeLbl, "hidemode 3");
            marc21Field007Panel.add(dataTypeChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(kindOfDiscCylinderTapeLbl,
                    "hidemode 3");
            marc21Field007Panel.add(kindOfDiscCylinderTapeChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(emulsionOnFilmLbl, "hidemode 3");
            marc21Field007Panel.add(emulsionOnFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(qualityAssuranceTargetsLbl,
                    "hidemode 3");
            marc21Field007Panel.add(qualityAssuranceTargetsChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (PROJECTED GRAPHIC) fields
            marc21Field007Panel.add(pos_negAspect10Lbl, "hidemode 3");
            marc21Field007Panel.add(pos_negAspect10Choice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfMaterialLbl, "hidemode 3");
            marc21Field007Panel.add(kindOfMaterialChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(generationLbl, "hidemode 3");
            marc21Field007Panel.add(microFormGenerationChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicGenerationChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (REMOTE SENSING IMAGE) fields
            marc21Field007Panel.add(antecedent_SourceLbl, "hidemode 3");
            marc21Field007Panel.add(antecedent_SourceChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfCuttingLbl, "hidemode 3");
            marc21Field007Panel.add(kindOfCuttingChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(baseOfFilmLbl, "hidemode 3");
            marc21Field007Panel.add(microFormBaseOfFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(motionPicBaseOfFilmChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(levelOfCompressionLbl,
                    "hidemode 3");
            marc21Field007Panel.add(levelOfCompressionChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(specialPlaybackCharLbl,
                    "hidemode 3");
            marc21Field007Panel.add(specialPlaybackCharChoice,
                    "growx, pushx, wrap, hidemode 3");
            marc21Field007Panel.add(refinedCatOfColorLbl, "hidemode 3");
            marc21Field007Panel.add(refinedCatOfColorChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MICROFROM) fields
            marc21Field007Panel.add(reformattingQualityLbl, "hidemode 3");
            marc21Field007Panel.add(reformattingQualityChoice,
                    "growx, pushx, wrap, hidemode 3");

            // (MOTION PICTURE) fields
            marc21Field007Panel.add(captureAndStorageTechniqueLbl,
                    "hidemode 3");
            marc21Field007Panel.add(captureAndStorageTechniqueChoice,
                    "growx, pushx, wrap, hidemode 3");

            marc21Field007Panel.add(kindOfColorStockOrPrintLbl);
            marc21Field007Panel.add(kindOfColorStockOrPrintChoice,
                    "growx, pushx, wrap");

            marc21Field007Panel.add(deteriorationStageLbl);
            marc21Field007Panel.add(deteriorationStageChoice,
                    "growx, pushx, wrap");

            marc21Field007Panel.add(completenessLbl);
            marc21Field007Panel.add(completenessChoice, "growx, pushx, wrap");

            marc21Field007Panel.add(filmInspectionDateLbl);
            marc21Field007Panel.add(filmInspectionDateTxtFld,
                    "growx, pushx, wrap");

            // make all fields invisible
            makeAll007FildsInviselbel();

            tabbedPane.addTab(head_marc21_007, marc21Field007Panel);

            // Field 008

            marc21Field008Panel.setLayout(new MigLayout());

            JPanel marc21Field008LeftPanel = new JPanel(new MigLayout());
            JPanel marc21Field008RightPanel = new JPanel(new MigLayout("fill",
                    "10[]10", "3[]2"));
            marc21Field008LeftPanel.setBorder(BorderFactory.createTitledBorder(
                    ""));
            marc21Field008RightPanel.setBorder(BorderFactory.createTitledBorder(
                    ""));

            // Field 008 "Fixed-Length Data Elements" text field
            marc21Field008Panel.add(marc21Field008TxtFld, "span 2, aligny top, "
                    + "alignx center, wrap");

            // all materials fields
            marc21Field008LeftPanel.add(typeOfDateLbl);
            marc21Field008LeftPanel.add(typeOfDateChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(date1Lbl);
            marc21Field008LeftPanel.add(date1TxtFld, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(date2Lbl);
            marc21Field008LeftPanel.add(date2TxtFld, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(placeOfPublicationLbl);
            marc21Field008LeftPanel.add(placeOfPublicationChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(languageLbl);

            marc21Field008LeftPanel.add(languageChoice, "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(modifiedRecordLbl);
            marc21Field008LeftPanel.add(modifiedRecordChoice,
                    "w 160:250:max, wrap");
            marc21Field008LeftPanel.add(catalogingSourceLbl);
            marc21Field008LeftPanel.add(catalogingSourceChoice,
                    "w 160:250:max, wrap");

            marc21Field008RightPanel.add(illustrations1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief1Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(formOfCompositionLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(formOfCompositionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(frequencyLbl, "hidemode 3");
            marc21Field008RightPanel.add(frequencyChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(runningTimeLbl, "hidemode 3");
            marc21Field008RightPanel.add(runningTimeTxtFld,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(regularityLbl, "hidemode 3");
            marc21Field008RightPanel.add(regularityChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formatOfScoreLbl, "hidemode 3");
            marc21Field008RightPanel.add(formatOfScoreChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(illustrations4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(illustrations4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(relief4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(relief4Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfContinuingResourceLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfContinuingResourceChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(musicPartsLbl, "hidemode 3");
            marc21Field008RightPanel.add(musicPartsChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(targetAudienceLbl, "hidemode 3");
            marc21Field008RightPanel.add(targetAudienceChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(projectionLbl, "hidemode 3");
            marc21Field008RightPanel.add(projectionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(formOfOriginalItemLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(formOfOriginalItemChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formOfItem23Lbl, "hidemode 3");
            marc21Field008RightPanel.add(formOfItem23Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter1Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfEntireWorkLbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfEntireWorkChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(typeOfCartographicMaterialLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfCartographicMaterialChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter2Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents3Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfComputerFileLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfComputerFileChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter3Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter3Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContents4Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContents4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter4Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter4Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS3Lbl, "hidemode 3");
            marc21Field008RightPanel.add(natureOfContentsS3Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(governmentPublicationLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(governmentPublicationChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter5Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter5Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(conferencePublicationLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(conferencePublicationChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(formOfItem29Lbl, "hidemode 3");
            marc21Field008RightPanel.add(formOfItem29Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter6Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(accompanyingMatter6Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(festschriftLbl, "hidemode 3");
            marc21Field008RightPanel.add(festschriftChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(textForSoundRecordings1Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(textForSoundRecordings1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(indexLbl, "hidemode 3");
            marc21Field008RightPanel.add(indexChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(textForSoundRecordings2Lbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(textForSoundRecordings2Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(literaryFormLbl, "hidemode 3");
            marc21Field008RightPanel.add(literaryFormChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar1Lbl, "hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar1Choice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(originalAlphabetLbl, "hidemode 3");
            marc21Field008RightPanel.add(originalAlphabetChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(transpositionLbl, "hidemode 3");
            marc21Field008RightPanel.add(transpositionChoice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(typeOfVisualMaterialLbl,
                    "hidemode 3");
            marc21Field008RightPanel.add(typeOfVisualMaterialChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(biographyLbl, "hidemode 3");
            marc21Field008RightPanel.add(biographyChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar2Lbl, "hidemode 3");
            marc21Field008RightPanel.add(specialFormatChar2Choice,
                    "w 160:350:max, wrap, hidemode 3");

            marc21Field008RightPanel.add(entryConventionLbl, "hidemode 3");
            marc21Field008RightPanel.add(entryConventionChoice,
                    "w 160:350:max, wrap, hidemode 3");
            marc21Field008RightPanel.add(techniqueLbl, "hidemode 3");
            marc21Field008RightPanel.add(techniqueChoice,
                    "w 160:350:max, wrap, hidemode 3");

            // make all fields invisible
            makeAll008FildsInviselbel();

            marc21Field008Panel.add(marc21Field008LeftPanel,
                    "aligny top, growx, pushx");
            marc21Field008Panel.add(marc21Field008RightPanel,
                    "aligny top, growx, pushx");

            tabbedPane.addTab(head_marc21_008, marc21Field008Panel);
        } // end only for MARC21 record standard

        contentPane.add(tabbedPane, "grow, push, wrap");
        // ***************** Button Bar *******************

        // Buttonbar at bottom of frame
        buttonBar.setLayout(new MigLayout());
        buttonBar.add(workInProgressPanel, "cell 0 0");
        buttonBar.add(noExportChkBox, "cell 1 0");
        buttonBar.add(newBtn, "cell 2 0");
        buttonBar.add(localizeBtn, "cell 3 0");
        buttonBar.add(fictiousBtn, "cell 4 0");
        buttonBar.add(sendToBtn, "cell 5 0");
        buttonBar.add(sendToComboBx, "cell 6 0, growx, pushx");
        buttonBar.add(searchBtn, "cell 7 0");
        buttonBar.add(readOrderBtn, "cell 8 0");
        buttonBar.add(removeBtn, "cell 9 0");

        buttonBar.add(doIndexBtn, "cell 0 1");
        buttonBar.add(oaiChkBox, "cell 1 1");
        buttonBar.add(copyBtn, "cell 2 1");
        buttonBar.add(resourcesBtn, "cell 3 1");
        buttonBar.add(authCtrlBtn, "cell 4 1");
        buttonBar.add(validateBtn, "cell 5 1");
        buttonBar.add(catFormatComboBx, "cell 6 1, growx, pushx");
        buttonBar.add(okBtn, "cell 7 1");
        buttonBar.add(cancelBtn, "cell 8 1");
        buttonBar.add(saveBtn, "cell 9 1");

        contentPane.add(buttonBar, "growx, pushx, hidemode 3");

        setLocationRelativeTo(getOwner());

        // ******************* Popup menu ********************

        // add row
        addRowMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/row_add.png")));
        addRowMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        addRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        popupMenu.add(addRowMenuItem);
        // remove row
        removeRowMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/row_delete.png")));
        removeRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        popupMenu.add(removeRowMenuItem);
        // change P-field
        changePFieldMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.ALT_MASK));
        popupMenu.add(changePFieldMenuItem);
        // divider line
        popupMenu.addSeparator();
        // help
        helpMenuItem.setIcon(new ImageIcon(
                getClass().getResource("/images/help.png")));
        helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        popupMenu.add(helpMenuItem);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        super.initBTJ();

        int iMinWidth = 1024;
        int iMinHeight = 620;
        setMinWidth(iMinWidth);
        setMinHeight(iMinHeight);
        setSize(iMinWidth, iMinHeight);
        changeMinWidthHeight();
        ensureMinSize();

        // initialize dbConn
        dbConn = new DBConn(this);

        caCatRec = new CaCatRec(dbConn);
        marc = new Marc(dbConn);
        caUserTemplate = new CaUserTemplate(dbConn);
        templateGroup = new CaTemplateGroup(dbConn);
        caTemplateField = new CaTemplateField(dbConn);
        catalogType = new CatalogType(dbConn);
        catRec = new CaCatRecAuthContr(dbConn);
        syFormatMarc = new SyFormatMarc(dbConn);
        caAuthSupplier = new CaAuthSupplier(dbConn);
        caSupplier = new CaSupplier(dbConn);

        // use combo boxes for column 0 and 1 in the cataloguing table
        cataloguingTable.getColumnModel().getColumn(0).setCellEditor(
                new BookitJComboBoxTableCellEditor(marcDescComboBox));
        cataloguingTable.getColumnModel().getColumn(1).setCellEditor(
                new BookitJComboBoxTableCellEditor(fieldCodeComboBox));

        cataloguingTable.getColumnModel().getColumn(2).setCellEditor(
                new JComboBoxTableCellEditor(indOneComboBox));

        cataloguingTable.getColumnModel().getColumn(3).setCellEditor(
                new JComboBoxTableCellEditor(indTwoComboBox));

        // Get MARC standard id.
        marcStdId = GlobalInfo.getMarcStdId();

        marcOrdTab = marc.getMarcForMarcStd(marcStdId);

    }

}
