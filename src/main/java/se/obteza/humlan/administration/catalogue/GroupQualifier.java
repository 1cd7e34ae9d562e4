/*
 * Tree node wrapping a lexeme group record, which also serves as the node's user object; its
 * getters read the record's level, index parameter id and lexeme id, while a separate lexeme flag
 * is kept on the node.
 */
package se.obteza.humlan.administration.catalogue;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.lexeme.CaLexemeGroupCon;

public class GroupQualifier extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 1L;
  private CaLexemeGroupCon groupCon;
  /**
   * Starts false and is independent of groupCon; only setLexeme changes it.
   */
  private boolean isLexeme = false;

  public GroupQualifier(CaLexemeGroupCon groupCon) {
    super(groupCon);
    this.groupCon = groupCon;
  }

  /**
   * Reads through groupCon, so a node built with a null record throws NullPointerException here.
   */
  public Integer getGroupLevel() {
    return groupCon.getGroupLevel();
  }

  public Integer getCaIndexParam() {
    return groupCon.getCaIndexParamId();
  }

  public Integer getCaLexemeId() {
    return groupCon.getCaLexemeId();
  }

  public CaLexemeGroupCon getGroupCon() {
    return groupCon;
  }

  public boolean isLexeme() {
    return isLexeme;
  }

  public void setLexeme(boolean lexeme) {
    isLexeme = lexeme;
  }

}
