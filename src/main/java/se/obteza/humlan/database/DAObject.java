package se.obteza.humlan.database;

 /**
  * Interface för objekt med värden per kolumn.
  */
public interface DAObject{

  /**
   * Metoden sätter värdet på kolumnen.
   *
   * @param    key                 a  String
   * @param    o                   an Object
   *
   */
	public void addValue(String key, Object o);

  /**
   * Metoden returnerar värdet på kolumnen efter key.
   *
   * @param    key                 a  String
   *
   * @return   an Object
   *
   */
	public Object getValue(String key);

}
