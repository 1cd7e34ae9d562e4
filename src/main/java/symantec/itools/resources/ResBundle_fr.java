/*
 * French texts for wizard button labels and a few single words, served by ResourceBundle lookup
 * from the rows returned by getContents.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

public class ResBundle_fr extends ListResourceBundle {
  
    public Object[][] getContents() {
        return ( contents );
    }
    
    
    /**
     * The "here" key maps to an empty string, so looking it up yields "" rather than throwing
     * MissingResourceException.
     */
    static final Object[][] contents = { 
		{ "put"                             , "Placer" },
		{ "some"                            , "du" },
		{ "text"                            , "texte" },
		{ "in"                              , "ici" },
		{ "here"                            , "" },
		{ "wizard_label_previous"           , "< Retour" },
		{ "wizard_label_next"               , "Prochain >" },
		{ "wizard_label_finish"             , "Terminer" },
		{ "wizard_label_cancel"             , "Annuler" },
		{ "wizard_label_help"               , "Aide" }
	};
	
} // END class ResBundle_fr
