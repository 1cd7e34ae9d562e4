package se.obteza.humlan.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bundle generator run through main against the JDBC stand-in (stubs.jdbc.TableDriver) and
 * its tables in stubs/jdbc-data.
 */
public class LanguageResourcesTest {

	@TempDir
	Path outDir;

	/**
	 * All packages, classes and languages: one file per class and language that has texts (none
	 * for EmailDlg, which has no texts, nor for OrgDlg in English), the repeated row once, a help
	 * entry only where the help text is not null.
	 */
	@Test
	void writesOneBundlePerClassAndLanguageWithTexts() throws IOException {
		LanguageResources.main(new String[] { "-url", "jdbc:tables:stubs/jdbc-data", "-o",
				outDir.toString() });

		Set<String> written;
		try (Stream<Path> files = Files.walk(outDir)) {
			written = files.filter(Files::isRegularFile)
					.map(f -> outDir.relativize(f).toString().replace('\\', '/'))
					.collect(Collectors.toCollection(TreeSet::new));
		}
		assertEquals(new TreeSet<String>(Set.of(
				"se/obteza/humlan/administration/OrgDlg_sv.java",
				"se/obteza/humlan/circulation/AddMsgDlg_en.java",
				"se/obteza/humlan/circulation/AddMsgDlg_sv.java",
				"se/obteza/humlan/components/BookitJFrame_en.java",
				"se/obteza/humlan/components/BookitJFrame_sv.java")), written);

		String source = Files.readString(outDir.resolve(
				"se/obteza/humlan/components/BookitJFrame_en.java"), StandardCharsets.UTF_8);
		assertEquals(String.join(System.lineSeparator(),
				"// Machine generated, do not change!!",
				"",
				"package se.obteza.humlan.components.resources;",
				"",
				"import java.util.ListResourceBundle;",
				"",
				"public class BookitJFrame_en extends ListResourceBundle {",
				"   public Object[][] getContents() {",
				"      return contents;",
				"   }",
				"",
				"   static final Object[][] contents = {",
				"      {\"txt_working\", \"Working...\"},",
				"      {\"txt_nothing_to_save\", \"There is nothing to save\"},",
				"      {\"menuitem_copy\", \"Copy\"},",
				"      {\"menuitem_copy_HELP\", \"Copies the selected text\"},",
				"      {\"menuitem_cut\", \"Cut\"},",
				"      {\"menuitem_cut_HELP\", \"Cuts out the selected text\"},",
				"      {\"menuitem_paste\", \"Paste\"},",
				"      {\"menuitem_paste_HELP\", \"Pastes text from the clipboard\"}",
				"   };",
				"}",
				""), source);
	}

	/**
	 * A text with a quote and a help text with a backslash are escaped in the bundle source, so
	 * the literals hold them as stored.
	 */
	@Test
	void escapesQuotesAndBackslashesInTexts(@TempDir Path dataDir) throws IOException {
		Files.writeString(dataDir.resolve("LA_PACKAGE.tsv"),
				"LA_PACKAGE_NAME\nse.obteza.humlan.circulation\n");
		Files.writeString(dataDir.resolve("LA_CLASS.tsv"), "LA_CLASS_NAME\nAddMsgDlg\n");
		Files.writeString(dataDir.resolve("LA_LANGUAGE.tsv"), "LA_LANGUAGE_ID\nen\n");
		Files.writeString(dataDir.resolve("V_LA_KEY_TXT.tsv"), String.join("\t", "LA_CLASS_NAME",
				"LA_LANGUAGE_ID", "LA_PACKAGE_NAME", "LA_KEY_ID", "TXT", "HELP_TXT") + "\n"
				+ String.join("\t", "AddMsgDlg", "en", "se.obteza.humlan.circulation", "lbl_txt",
						"Text \"to all\"", "Saved in C:\\temp") + "\n");
		LanguageResources.main(new String[] { "-url", "jdbc:tables:" + dataDir, "-o",
				outDir.toString() });

		String source = Files.readString(outDir.resolve(
				"se/obteza/humlan/circulation/AddMsgDlg_en.java"), StandardCharsets.UTF_8);
		assertTrue(source.contains(String.join(System.lineSeparator(),
				"      {\"lbl_txt\", \"Text \\\"to all\\\"\"},",
				"      {\"lbl_txt_HELP\", \"Saved in C:\\\\temp\"}")), source);
	}

	/**
	 * A mistyped URL finds no database: the run says so on the console, at error level, and
	 * writes no file.
	 */
	@Test
	void reportsAUrlThatFindsNoDatabase() throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		try {
			LanguageResources.main(new String[] { "-url", "jdbc:tabels:stubs/jdbc-data", "-o",
					outDir.toString() });
		} finally {
			System.setOut(out);
		}

		String printed = console.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("ERROR - java.sql.SQLException"), printed);
		try (Stream<Path> files = Files.walk(outDir)) {
			assertEquals(0, files.filter(Files::isRegularFile).count());
		}
	}
}
