/*
 * Holds one literature category's id and name, and supports a shallow copy through clone.
 */
package se.obteza.humlan.database.ca;

public class CaLitCatCon
implements Cloneable {

  public CaLitCatCon() {
  }


  @Override
  public Object clone() {
    try {
      return super.clone();
    }
    catch(CloneNotSupportedException exc) {
       return this;
    }
  }

  public Integer caLitCatIdInt = null;
  public String nameStr;
}
