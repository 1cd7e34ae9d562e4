/*
 * Table that differs from its parent only by using the catalogue font.
 */
package se.obteza.humlan.components;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;

public class BookitCatalogJTable<K, M> extends BookitJTable<K, M>{

  private static final long serialVersionUID = 1L;

  public BookitCatalogJTable(BookitJTableModel<K, M> model) {
    super(model);
    setFont(BookitJFrame.catalogFontS);
  }
}
