/*
 * Locale variant chosen by the _ja suffix during ResourceBundle.getBundle lookup; each value is
 * the same English text as in the base bundle.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

/**
 Resources for preferences and properties category names.
 */
public class GroupBundle_ja extends ListResourceBundle {
  
    /**
     * The static array is returned directly, uncopied.
     */
    public Object[][] getContents() {
        return ( contents );
    }
    
    
    /**
     * Keys must stay identical to the base bundle's, because lookups for missing keys go on to the
     * parent bundle.
     */
    static final Object[][] contents = { { "GroupAWTAdditions"       , "AWT Additions"       },
                                         { "GroupAWTMultimedia"      , "AWT Multimedia"      },
                                         { "GroupShape"              , "Shape"               },
                                         { "GroupPreDefinedTF"       , "Predefined TextFields" },
                                         { "GroupSwingAdditions"     , "Swing Additions"      } };
                                         
                                         
} // END class GroupBundle_ja
