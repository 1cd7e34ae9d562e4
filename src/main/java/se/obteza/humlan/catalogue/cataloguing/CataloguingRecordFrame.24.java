package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.JLabel;
import javax.swing.JTextField;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;

public class CataloguingRecordFrame extends BookitJFrame {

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

    private void make006FildsViselbel () {
        makeAll006FildsInviselbel ();

        //Set the parts that are needed for first(Form of Record) fixfield.

        formeOfRecordLbl.setVisible(true);
        formOfRecordChoice.setVisible(true);

        String s = formOfRecordChoice.getSelectedCode();

        if (s.equals("a") || s.equals("t")) {

            //Set the parts that are needed for a or t.
            illustrations1006Lbl.setVisible(true);
            illustrations1006Choice.setVisible(true);
            illustrations2006Lbl.setVisible(true);
            illustrations2006Choice.setVisible(true);
            illustrations3006Lbl.setVisible(true);
            illustrations3006Choice.setVisible(true);
            illustrations4006Lbl.setVisible(true);
            illustrations4006Choice.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            natureOfContents1006Lbl.setVisible(true);
            natureOfContents1006Choice.setVisible(true);
            natureOfContents2006Lbl.setVisible(true);
            natureOfContents2006Choice.setVisible(true);
            natureOfContents3006Lbl.setVisible(true);
            natureOfContents3006Choice.setVisible(true);
            natureOfContents4006Lbl.setVisible(true);
            natureOfContents4006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            conferencePublication006Lbl.setVisible(true);
            conferencePublication006Choice.setVisible(true);
            festschrift006Lbl.setVisible(true);
            festschrift006Choice.setVisible(true);
            index006Lbl.setVisible(true);
            index006Choice.setVisible(true);
            literaryForm006Lbl.setVisible(true);
            literaryForm006Choice.setVisible(true);
            biography006Lbl.setVisible(true);
            biography006Choice.setVisible(true);
        } else if (s.equals("m")){
            //Set the parts that are needed for m.
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            typeOfComputerFile006Lbl.setVisible(true);
            typeOfComputerFile006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
        } else if (s.equals("e") || s.equals("f")){
            //Set the parts that are needed for e or f.
            relief1006Lbl.setVisible(true);
            relief1006Choice.setVisible(true);
            relief2006Lbl.setVisible(true);
            relief2006Choice.setVisible(true);
            relief3006Lbl.setVisible(true);
            relief3006Choice.setVisible(true);
            relief4006Lbl.setVisible(true);
            relief4006Choice.setVisible(true);
            projection006Lbl.setVisible(true);
            projection006Choice.setVisible(true);
            typeOfCartographicMaterial006Lbl.setVisible(true);
            typeOfCartographicMaterial006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            formOfItem29006Lbl.setVisible(true);
            formOfItem29006Choice.setVisible(true);
            index006Lbl.setVisible(true);
            index006Choice.setVisible(true);
            specialFormatChar1006Lbl.setVisible(true);
            specialFormatChar1006Choice.setVisible(true);
            specialFormatChar2006Lbl.setVisible(true);
            specialFormatChar2006Choice.setVisible(true);
        } else if (s.equals("c") || s.equals("d") || s.equals("i") || s.equals("j")){
            //Set the parts that are needed for c or d or i or j.
            formOfComposition006Lbl.setVisible(true);
            formOfComposition006Choice.setVisible(true);
            formatOfScore006Lbl.setVisible(true);
            formatOfScore006Choice.setVisible(true);
            musicParts006Lbl.setVisible(true);
            musicParts006Choice.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            accompanyingMatter1006Lbl.setVisible(true);
            accompanyingMatter1006Choice.setVisible(true);
            accompanyingMatter2006Lbl.setVisible(true);
            accompanyingMatter2006Choice.setVisible(true);
            accompanyingMatter3006Lbl.setVisible(true);
            accompanyingMatter3006Choice.setVisible(true);
            accompanyingMatter4006Lbl.setVisible(true);
            accompanyingMatter4006Choice.setVisible(true);
            accompanyingMatter5006Lbl.setVisible(true);
            accompanyingMatter5006Choice.setVisible(true);
            accompanyingMatter6006Lbl.setVisible(true);
            accompanyingMatter6006Choice.setVisible(true);
            textForSoundRecordings1006Lbl.setVisible(true);
            textForSoundRecordings1006Choice.setVisible(true);
            textForSoundRecordings2006Lbl.setVisible(true);
            textForSoundRecordings2006Choice.setVisible(true);
            transposition006Lbl.setVisible(true);
            transposition006Choice.setVisible(true);
        } else if (s.equals("g") || s.equals("k") || s.equals("o") || s.equals("r")){
            //Set the parts that are needed for g or k or o or r.
            runningTime006Lbl.setVisible(true);
            runningTime006TxtFld.setVisible(true);
            targetAudience006Lbl.setVisible(true);
            targetAudience006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            formOfItem29006Lbl.setVisible(true);
            formOfItem29006Choice.setVisible(true);
            typeOfVisualMaterial006Lbl.setVisible(true);
            typeOfVisualMaterial006Choice.setVisible(true);
            technique006Lbl.setVisible(true);
            technique006Choice.setVisible(true);
        } else if (s.equals("p")){
            //Set the parts that are needed for p.
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
        } else if (s.equals("s")){
            //Set the parts that are needed for s.
            frequency006Lbl.setVisible(true);
            frequency006Choice.setVisible(true);
            regularity006Lbl.setVisible(true);
            regularity006Choice.setVisible(true);
            typeOfContinuingResource006Lbl.setVisible(true);
            typeOfContinuingResource006Choice.setVisible(true);
            formOfOriginalItem006Lbl.setVisible(true);
            formOfOriginalItem006Choice.setVisible(true);
            formOfItem23006Lbl.setVisible(true);
            formOfItem23006Choice.setVisible(true);
            natureOfEntireWork006Lbl.setVisible(true);
            natureOfEntireWork006Choice.setVisible(true);
            natureOfContentsS1006Lbl.setVisible(true);
            natureOfContentsS1006Choice.setVisible(true);
            natureOfContentsS2006Lbl.setVisible(true);
            natureOfContentsS2006Choice.setVisible(true);
            natureOfContentsS3006Lbl.setVisible(true);
            natureOfContentsS3006Choice.setVisible(true);
            governmentPublication006Lbl.setVisible(true);
            governmentPublication006Choice.setVisible(true);
            conferencePublication006Lbl.setVisible(true);
            conferencePublication006Choice.setVisible(true);
            originalAlphabet006Lbl.setVisible(true);
            originalAlphabet006Choice.setVisible(true);
            entryConvention006Lbl.setVisible(true);
            entryConvention006Choice.setVisible(true);
        } else {
            formeOfRecordLbl.setVisible(false);
            formOfRecordChoice.setVisible(false);
        }

    }

    private void makeAll006FildsInviselbel () {

        //Set the all parts to be invisible
        formeOfRecordLbl.setVisible(false);
        formOfRecordChoice.setVisible(false);
        illustrations1006Lbl.setVisible(false);
        illustrations1006Choice.setVisible(false);
        relief1006Lbl.setVisible(false);
        relief1006Choice.setVisible(false);
        formOfComposition006Lbl.setVisible(false);
        formOfComposition006Choice.setVisible(false);
        frequency006Lbl.setVisible(false);
        frequency006Choice.setVisible(false);
        runningTime006Lbl.setVisible(false);
        runningTime006TxtFld.setVisible(false);
        illustrations2006Lbl.setVisible(false);
        illustrations2006Choice.setVisible(false);
        relief2006Lbl.setVisible(false);
        relief2006Choice.setVisible(false);
        regularity006Lbl.setVisible(false);
        regularity006Choice.setVisible(false);
        illustrations3006Lbl.setVisible(false);
        illustrations3006Choice.setVisible(false);
        relief3006Lbl.setVisible(false);
        relief3006Choice.setVisible(false);
        formatOfScore006Lbl.setVisible(false);
        formatOfScore006Choice.setVisible(false);
        illustrations4006Lbl.setVisible(false);
        illustrations4006Choice.setVisible(false);
        relief4006Lbl.setVisible(false);
        relief4006Choice.setVisible(false);
        typeOfContinuingResource006Lbl.setVisible(false);
        typeOfContinuingResource006Choice.setVisible(false);
        musicParts006Lbl.setVisible(false);
        musicParts006Choice.setVisible(false);
        targetAudience006Lbl.setVisible(false);
        targetAudience006Choice.setVisible(false);
        projection006Lbl.setVisible(false);
        projection006Choice.setVisible(false);
        formOfOriginalItem006Lbl.setVisible(false);
        formOfOriginalItem006Choice.setVisible(false);
        formOfItem23006Lbl.setVisible(false);
        formOfItem23006Choice.setVisible(false);
        natureOfContents1006Lbl.setVisible(false);
        natureOfContents1006Choice.setVisible(false);
        accompanyingMatter1006Lbl.setVisible(false);
        accompanyingMatter1006Choice.setVisible(false);
        natureOfEntireWork006Lbl.setVisible(false);
        natureOfEntireWork006Choice.setVisible(false);
        natureOfContents2006Lbl.setVisible(false);
        natureOfContents2006Choice.setVisible(false);
        typeOfCartographicMaterial006Lbl.setVisible(false);
        typeOfCartographicMaterial006Choice.setVisible(false);
        accompanyingMatter2006Lbl.setVisible(false);
        accompanyingMatter2006Choice.setVisible(false);
        natureOfContentsS1006Lbl.setVisible(false);
        natureOfContentsS1006Choice.setVisible(false);
        natureOfContents3006Lbl.setVisible(false);
        natureOfContents3006Choice.setVisible(false);
        typeOfComputerFile006Lbl.setVisible(false);
        typeOfComputerFile006Choice.setVisible(false);
        accompanyingMatter3006Lbl.setVisible(false);
        accompanyingMatter3006Choice.setVisible(false);
        natureOfContentsS2006Lbl.setVisible(false);
        natureOfContentsS2006Choice.setVisible(false);
        natureOfContents4006Lbl.setVisible(false);
        natureOfContents4006Choice.setVisible(false);
        accompanyingMatter4006Lbl.setVisible(false);
        accompanyingMatter4006Choice.setVisible(false);
        natureOfContentsS3006Lbl.setVisible(false);
        natureOfContentsS3006Choice.setVisible(false);
        governmentPublication006Lbl.setVisible(false);
        governmentPublication006Choice.setVisible(false);
        accompanyingMatter5006Lbl.setVisible(false);
        accompanyingMatter5006Choice.setVisible(false);
        conferencePublication006Lbl.setVisible(false);
        conferencePublication006Choice.setVisible(false);
        formOfItem29006Lbl.setVisible(false);
        formOfItem29006Choice.setVisible(false);
        accompanyingMatter6006Lbl.setVisible(false);
        accompanyingMatter6006Choice.setVisible(false);
        festschrift006Lbl.setVisible(false);
        festschrift006Choice.setVisible(false);
        textForSoundRecordings1006Lbl.setVisible(false);
        textForSoundRecordings1006Choice.setVisible(false);
        index006Lbl.setVisible(false);
        index006Choice.setVisible(false);
        textForSoundRecordings2006Lbl.setVisible(false);
        textForSoundRecordings2006Choice.setVisible(false);
        literaryForm006Lbl.setVisible(false);
        literaryForm006Choice.setVisible(false);
        specialFormatChar1006Lbl.setVisible(false);
        specialFormatChar1006Choice.setVisible(false);
        originalAlphabet006Lbl.setVisible(false);
        originalAlphabet006Choice.setVisible(false);
        transposition006Lbl.setVisible(false);
        transposition006Choice.setVisible(false);
        typeOfVisualMaterial006Lbl.setVisible(false);
        typeOfVisualMaterial006Choice.setVisible(false);
        biography006Lbl.setVisible(false);
        biography006Choice.setVisible(false);
        specialFormatChar2006Lbl.setVisible(false);
        specialFormatChar2006Choice.setVisible(false);
        entryConvention006Lbl.setVisible(false);
        entryConvention006Choice.setVisible(false);
        technique006Lbl.setVisible(false);
        technique006Choice.setVisible(false);
    }

}
