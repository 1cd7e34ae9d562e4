/*
 * Supplies display names for category keys through the standard ResourceBundle lookup, which calls
 * getContents and indexes its key/value rows.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

/**
 Resources for preferences and properties category names.
 */
public class GroupBundle extends ListResourceBundle {
  
    /**
     * Returns the shared static array itself, so a caller changing a row alters what bundles
     * loaded afterwards index.
     */
    public Object[][] getContents() {
        return ( contents );
    }
    
    
    /**
     * Each row is a key followed by its English display text.
     */
    static final Object[][] contents = { { "GroupAWTAdditions"       , "AWT Additions"       },
                                         { "GroupAWTMultimedia"      , "AWT Multimedia"      },
                                         { "GroupShape"              , "Shape"               },
                                         { "GroupPreDefinedTF"       , "Predefined TextFields" },
                                         { "GroupSwingAdditions"     , "Swing Additions"      } };
                                         
                                         
} // END class GroupBundle
