package se.obteza.humlan.components;

/**
 * A BookitJTextField that only switches to the catalog font.
 */
public class BookitCatalogJTextField extends BookitJTextField {

  private static final long serialVersionUID = 1L;

  public BookitCatalogJTextField() {
    super();
    // Set after the base constructor, so this font replaces any font set there.
    setFont(BookitJFrame.catalogFontS);
  }
}
