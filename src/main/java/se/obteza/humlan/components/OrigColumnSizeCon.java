package se.obteza.humlan.components;

/**
 * The original sizes, name and place of a column of a <code>BookitJTable</code>, and whether the
 * user shows it. The id of the row that stores the user's choice is null until it is stored.
 */
public class OrigColumnSizeCon {

  private String  identifier;
  private String  name;
  private int     preferredWidth;
  private int     minWidth;
  private int     maxWidth;
  private boolean showCol;
  private int     showOrder;
  private Integer syUserHideColumnId;

  /**
   * Every field starts at its default: null, 0 or false, so the column counts as not shown until
   * showCol is set.
   */
  public OrigColumnSizeCon() {
  }

  /**
   * A column as stored for the user.
   */
  public OrigColumnSizeCon(String identifier, boolean showCol, Integer syUserHideColumnId,
      int showOrder, int preferredWidth) {
    this.identifier = identifier;
    this.showCol = showCol;
    this.syUserHideColumnId = syUserHideColumnId;
    this.showOrder = showOrder;
    this.preferredWidth = preferredWidth;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPreferredWidth() {
    return preferredWidth;
  }

  public void setPreferredWidth(int preferredWidth) {
    this.preferredWidth = preferredWidth;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public void setMinWidth(int minWidth) {
    this.minWidth = minWidth;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public boolean isShowCol() {
    return showCol;
  }

  public void setShowCol(boolean showCol) {
    this.showCol = showCol;
  }

  public int getShowOrder() {
    return showOrder;
  }

  public void setShowOrder(int showOrder) {
    this.showOrder = showOrder;
  }

  public Integer getSyUserHideColumnId() {
    return syUserHideColumnId;
  }

  public void setSyUserHideColumnId(Integer syUserHideColumnId) {
    this.syUserHideColumnId = syUserHideColumnId;
  }
}
