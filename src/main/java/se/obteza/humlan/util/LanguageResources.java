package se.obteza.humlan.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Generate ResourceBundles using the information stored in the database.
 */
public class LanguageResources {

    /** Log4j instance for this class. */
    private static Logger logger = Logger.getLogger(LanguageResources.class);

    /** Database driver */
    private static final String DRIVER = "oracle.jdbc.OracleDriver";

    /** Database connection string */
    private static String URL = "";

    /** Database username */
    private static final String UID = "town";

    /** Database password */
    private static final String PWD = "YOUR_DB_PASSWORD";

    /** SELECT statement for available packages */
    private static final String PACKAGE_STMT = "SELECT LA_PACKAGE_NAME FROM LA_PACKAGE";

    /** SELECT statement for available classes */
    private static final String CLASS_STMT = "SELECT LA_CLASS_NAME FROM LA_CLASS";

    /** SELECT statement for available languages */
    private static final String LANGUAGE_STMT = "SELECT LA_LANGUAGE_ID FROM LA_LANGUAGE";

    /** SELECT statement for key texts */
    private static final String V_LA_KEY_TXT_STMT = "SELECT UNIQUE LA_KEY_ID, TXT, HELP_TXT "
            + "FROM V_LA_KEY_TXT";

    /** Keyword */
    private static final String WHERE_CLASS = " WHERE LA_CLASS_NAME = '";

    /** Keyword */
    private static final String AND_LANGUAGE = "' AND LA_LANGUAGE_ID = '";

    /** Keyword */
    private static final String AND_PACKAGE = "' AND LA_PACKAGE_NAME = '";

    /** Keyword */
    private static final String AND_VERSION = "' AND LA_TXT_VERSION = '";

    /** The end of a string ' */
    private static final String FNUTT = "'";

    /** No language, generate database version of the class. */
    private static final String NONE = "NONE";

    /** Append HELP_END to a keyId. */
    private static final String HELP_END = "_HELP";

    /** ends with resources */
    private static final String RESOURCES = ".resources";

    /** .java */
    private static final String JAVA_END = ".java";

    /** All packages, languages or classes */
    private static final String ANY = "*";

    /** Debug switch */
    private static final boolean DEBUG = false;

    /** The initial size of vectors */
    private static final int INITIAL_VECTOR_SIZE = 20;

    /** THe step the vector is inceased with */
    private static final int VECTOR_INCREMENT = 20;

    /** JDBC Connection */
    private Connection con = null;

    /** JDBC statement used in calls to the database */
    private Statement stmt = null;

    /** All available packages */
    private Vector<String> packageVector = null;

    /** All available classes */
    private Vector<String> classVector = null;

    /** All available languages */
    private Vector<String> languageVector = null;

    /**
     * Full-argument form. A non-null url replaces the static URL, so it also holds for any later
     * instance in the same JVM. Every failure, including a missing driver, a refused connection or
     * an SQL error, is only logged and nothing is returned to the caller.
     */
    public LanguageResources(String packageName, String className,
            String language, String version, boolean genDB, String output,
            String url) {
        try {
            // When url is null the current static URL is used, which starts out as an empty
            // string.
            if (url != null) {
                URL = url;
            }
            Class.forName(DRIVER);
            con = DriverManager.getConnection(URL, UID, PWD);
            stmt = con.createStatement();
            // The order matters: createClasses walks languageVector, packageVector and
            // classVector, so all three must be filled before it runs.
            getLanguages(language, genDB);
            getPackages(packageName);
            getClassNames(className);
            createClasses(version, output);
        } catch (Exception ex) {
            logger.error(ex, ex);
        } finally {
            try {
                // If getConnection failed, stmt is still null and this call throws, so con.close()
                // is skipped. The exception lands in the catch below.
                stmt.close();
                con.close();
            } catch (Exception ex) {
                logger.debug(ex, ex);
            }
        }
    }

    /**
     * Same as the form with a url, but always connects with the current static URL.
     */
    public LanguageResources(String packageName, String className,
            String language, String version, boolean genDB, String output) {
        try {
            Class.forName(DRIVER);
            con = DriverManager.getConnection(URL, UID, PWD);
            stmt = con.createStatement();
            getLanguages(language, genDB);
            getPackages(packageName);
            getClassNames(className);
            createClasses(version, output);
        } catch (Exception ex) {
            logger.debug(ex, ex);
        } finally {
            try {
                stmt.close();
                con.close();
            } catch (Exception ex) {
                logger.debug(ex, ex);
            }
        }
    }

    /**
     * Get all languages in the database.
     * 
     * @throws SQLException
     */
    private void getLanguages(String language, boolean genDB) throws SQLException {

        Vector<String> vector = null;
        // "*" loads every language id from LA_LANGUAGE. Any other value is taken as the single
        // language to generate.
        if (language.equals(ANY)) {
            vector = new Vector<String>(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
            // The ResultSet is read to the end and not closed here. It is closed implicitly when
            // stmt runs its next query.
            ResultSet rs = stmt.executeQuery(LANGUAGE_STMT);
            while (rs.next()) {
                vector.addElement(rs.getString(1));
            }
        } else {
            vector = new Vector<String>(1);
            vector.addElement(language);
        }
        // NONE is appended last, after the real languages. A NONE pass writes the plain
        // DatabaseResourceBundle subclass instead of a per-language bundle.
        if (genDB) {
            vector.addElement(NONE);
        }

        logger.debug("Available languages: " + vector);
        languageVector = vector;
    }

    /**
     * Get all packages in the database.
     * 
     * @throws SQLException
     */
    private void getPackages(String packageName) throws SQLException {
        Vector<String> vector = null;
        // "*" loads every package name from LA_PACKAGE. Any other value is used as given.
        if (packageName.equals(ANY)) {
            vector = new Vector<String>(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
            ResultSet rs = stmt.executeQuery(PACKAGE_STMT);
            while (rs.next()) {
                vector.addElement(rs.getString(1));
            }
        } else {
            vector = new Vector<String>(1);
            vector.addElement(packageName);
        }
        logger.debug("Available packages: " + vector);
        packageVector = vector;
    }

    /**
     * Get all classes in the database.
     * 
     * @throws SQLException
     */
    private void getClassNames(String className) throws SQLException {
        Vector<String> vector = null;
        // "*" loads every class name from LA_CLASS. Any other value is used as given.
        if (className.equals(ANY)) {
            vector = new Vector<String>(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
            ResultSet rs = stmt.executeQuery(CLASS_STMT);
            while (rs.next()) {
                vector.addElement(rs.getString(1));
            }
        } else {
            vector = new Vector<String>(1);
            vector.addElement(className);
        }
        logger.debug("Available classes: " + vector);
        classVector = vector;
    }

    /**
     * Loop through all languages, and for each language, loop through all
     * packages and classes.
     * 
     * @throws SQLException
     */
    private void createClasses(String version, String output)
            throws SQLException {
        String className = "";
        String language = "";
        String packageName = "";
        StringBuilder tmp = null;
        File f;
        StringTokenizer st;

        // Every language × package × class combination is tried. newFile skips any combination
        // that has no rows.
        Iterator<String> langiageIterator = languageVector.iterator();
        while (langiageIterator.hasNext()) {
            language = langiageIterator.next();
            Iterator<String> packageIterator = packageVector.iterator();
            while (packageIterator.hasNext()) {
                packageName = packageIterator.next();
                // Get all tokens in a package
                st = new StringTokenizer(packageName, ".");
                tmp = new StringBuilder();
                while (st.hasMoreTokens()) {
                    tmp.append(st.nextToken());
                    // Build the target directory in which to generate this
                    // classes resources
                    f = new File(output + File.separator + tmp.toString());
                    // A failed mkdir is not checked here. It only shows up later, when the
                    // FileWriter cannot open its file.
                    if (!f.isDirectory()) {
                        if (!DEBUG) {
                            f.mkdir();
                        }
                    }
                    tmp.append(File.separator);
                }

                Iterator<String> classIterator = classVector.iterator();
                while (classIterator.hasNext()) {
                    className = classIterator.next();
                    newFile(packageName, className, language, version, output,
                            tmp.toString());
                }

            }
        }
    }

    /**
     * Escape single quotes for use inside an SQL string literal.
     */
    private static String quote(String value) {
        // Doubles each single quote so a value with ' stays inside its SQL string literal. For
        // example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Escape a text for use inside a Java string literal.
     */
    private static String escape(String value) {
        // The backslash goes first, so the backslashes added for the other characters stay
        // single. For example, say "C:\" becomes say \"C:\\\".
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Generate a java file.
     * 
     * @param packageName
     *            A String containing the name of a package
     * @param className
     *            A String containing the name of a class
     * @param language
     *            A String containing the id of a language
     * 
     * @throws SQLException
     */
    private void newFile(String packageName, String className,
            String language, String version, String output, String tmp)
            throws SQLException {

        PrintWriter pw = null;
        String classFile = null;
        if (!language.equals(NONE)) {
            // A language gives Name_xx.java, the ResourceBundle naming for that locale. NONE gives
            // the base Name.java.
            classFile = className + "_" + language + JAVA_END;
        } else {
            classFile = className + JAVA_END;
        }
        StringBuilder sb = new StringBuilder(V_LA_KEY_TXT_STMT);

        sb.append(WHERE_CLASS);
        sb.append(quote(className));
        // For NONE the language filter is left out, so any row for the class and package is enough
        // to generate the database class.
        if (!language.equals(NONE)) {
            sb.append(AND_LANGUAGE);
            sb.append(quote(language));
        }
        sb.append(AND_PACKAGE);
        sb.append(quote(packageName));
        // A null version matches every LA_TXT_VERSION.
        if (version != null) {
            sb.append(AND_VERSION);
            sb.append(quote(version));
        }
        // Closes the literal opened by the last condition appended. Every condition ends with an
        // open quote, so this closing quote is always needed.
        sb.append(FNUTT);
        String select = sb.toString();
        ResultSet rs = stmt.executeQuery(select);
        // No rows means no file is written. For a real language, the row already read here is the
        // first entry.
        if (rs.next()) {
            logger.debug("Generating class: " + packageName + "." + classFile);
            try {
                pw = new PrintWriter(new FileWriter(output + File.separator
                        + tmp + File.separator + classFile));
                if (!language.equals(NONE)) {
                    printStart(pw, packageName, className, language);
                    // The first row is printed without a leading comma. Each later row starts with
                    // ",", so the array has no trailing comma.
                    printFirstLine(pw, rs);
                    while (rs.next()) {
                        printLine(pw, rs);
                    }
                    printEnd(pw);
                } else {
                    printDatabaseClass(pw, packageName, className);
                }
                // Not reached if printing throws. Only the IOException from opening the writer is
                // caught.
                pw.close();
            } catch (IOException ex) {
                logger.debug(ex.getMessage());
                logger.debug(ex, ex);
            }
        }
    }

    /**
     * Print out the castings nessesary to extend ListResourceBundle.
     * 
     * @param pw
     *            Printwriter to direct output to
     * @param packageName
     *            Full name of the package
     * @param className
     *            Name of the class, not including languageId
     * @param language
     *            Language of this class
     */
    private void printStart(PrintWriter pw, String packageName,
            String className, String language) {
        pw.println("// Machine generated, do not change!!");
        pw.println();
        pw.print("package ");
        // The generated class is placed in the ".resources" subpackage, while its directory is the
        // bare package path.
        pw.println(packageName + RESOURCES + ";");
        pw.println();
        pw.println("import java.util.ListResourceBundle;");
        pw.println();
        pw.println("public class " + className + "_" + language
                + " extends ListResourceBundle {");
        pw.println("   public Object[][] getContents() {");
        pw.println("      return contents;");
        pw.println("   }");
        pw.println();
        pw.println("   static final Object[][] contents = {");
    }

    /**
     * Print first line of class, exculde ","
     * 
     * @param pw
     * @param rs
     * @throws SQLException
     */
    private void printFirstLine(PrintWriter pw, ResultSet rs)
            throws SQLException {
        String keyId = rs.getString(1);
        String helpId = keyId + HELP_END;
        String txt = escape(rs.getString(2));
        String helpTxt = escape(rs.getString(3));
        // Texts are escaped, so a quote, backslash or newline stays inside its Java string literal.
        pw.print("      {\"" + keyId + "\", \"" + txt + "\"}");
        // The help entry is only emitted when HELP_TXT is not null. Its key is keyId + "_HELP".
        if (helpTxt != null) {
            pw.println(",");
            pw.print("      {\"" + helpId + "\", \"" + helpTxt + "\"}");
        }
    }

    /**
     * Print out key - txt structures.
     * 
     * @param pw
     *            Printwriter to direct output to
     * @param rs
     *            ResultSet with LA_KEY_TXTs
     * @throws SQLException
     */
    private void printLine(PrintWriter pw, ResultSet rs) throws SQLException {
        String keyId = rs.getString(1);
        String helpId = keyId + HELP_END;
        String txt = escape(rs.getString(2));
        String helpTxt = escape(rs.getString(3));
        // The separator comes before the entry. This pairs with printFirstLine, which omits it.
        pw.println(",");
        pw.print("      {\"" + keyId + "\", \"" + txt + "\"}");
        if (helpTxt != null) {
            pw.println(",");
            pw.print("      {\"" + helpId + "\", \"" + helpTxt + "\"}");
        }
    }

    /**
     * Print closing code.
     * 
     * @param pw
     *            Printwriter to direct output to
     */
    private void printEnd(PrintWriter pw) {
        // Ends the last entry's line, which was printed without a newline.
        pw.println();
        pw.println("   };");
        pw.println("}");
    }

    /**
     * Print class that extends DatabaseResourceBundle.
     * 
     * @param pw
     *            Printwriter to direct output to
     * @param packageName
     *            Full name of the package
     * @param className
     *            Name of the class, not including languageId
     */
    private void printDatabaseClass(PrintWriter pw, String packageName,
            String className) {
        pw.println("// Machinegenerated, do not change!!");
        pw.println();
        pw.print("package ");
        pw.println(packageName + RESOURCES + ";");
        pw.println();
        pw.println("import se.obteza.humlan.util.DatabaseResourceBundle;");
        pw.println();
        pw.println("public class " + className
                + " extends DatabaseResourceBundle {");
        pw.println("}");
    }

    /**
     * Show usage.
     */
    private static void showUsage() {
        logger.debug("Usage: java btj.humlan.LanguageResources [-?]");
        logger.debug(" [-c class] [-d] [-l language] [-p package]");
        logger.debug("Options:");
        logger.debug("  -? print this message");
        logger.debug("  -c <class> name of the class to create, default all");
        logger.debug("  -d <language> creates databaseclasses too");
        logger.debug("  -l <language> languages to create, default all");
        logger.debug("  -p <package> packages to create, default all");
        logger.debug("  -v <version> version to create, default all");
        logger.debug("  -o <output> output directory, default current dircetory");
        logger.debug("  -url <url> connection string to database");
    }

    /**
     * Generate ResourceBundles using the information stored in the database.
     * 
     * Possible arguments
     * 
     * @param argv
     */
    public static void main(String argv[]) {
        String packageName = ANY;
        String className = ANY;
        String language = ANY;
        String version = null;
        boolean genDB = false;
        String output = ".";
        String url = null;

        // An option that takes a value reads argv[++i]. If it is the last argument, this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equalsIgnoreCase("-?")) {
                showUsage();
                System.exit(0);
            } else if (argv[i].equalsIgnoreCase("-c")) {
                className = argv[++i];
            } else if (argv[i].equalsIgnoreCase("-d")) {
                genDB = true;
            } else if (argv[i].equalsIgnoreCase("-l")) {
                language = argv[++i];
            } else if (argv[i].equalsIgnoreCase("-p")) {
                packageName = argv[++i];
            } else if (argv[i].equalsIgnoreCase("-v")) {
                version = argv[++i];
            } else if (argv[i].equalsIgnoreCase("-o")) {
                output = argv[++i];
            } else if (argv[i].equalsIgnoreCase("-url")) {
                url = argv[++i];
            } else {
                showUsage();
                System.exit(1);
            }
        }
        /*
         * Set the Log4j logging level.
         */
        Logger rootLogger = Logger.getRootLogger();
        // At ERROR level, every logger.debug call in this class is filtered out, including the
        // usage text and all caught exceptions.
        Level level = Level.ERROR;

        ConsoleAppender ca = new ConsoleAppender(
                new PatternLayout("%-5p - %m\r\n"));
        ca.setName("STDOUT");
        /*
         * Initiate log4j.
         */
        rootLogger.setLevel(level);
        rootLogger.addAppender(ca);

        logger.debug("package: " + packageName);
        logger.debug("class: " + className);
        logger.debug("language: " + language);
        logger.debug("version: " + version);
        logger.debug("genDB: " + genDB);
        logger.debug("output: " + output);
        if (url != null) {
            logger.debug("url: " + url);
        }
        new LanguageResources(packageName, className, language, version, genDB,
                output, url);
    }
}
