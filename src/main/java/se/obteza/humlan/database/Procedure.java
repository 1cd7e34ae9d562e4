package se.obteza.humlan.database;

/**
 * The interface Procedure describes a procedure object
 */
public interface Procedure {
    /**
     * get the returnType
     * 
     * @return Class the class of the return value of the procedure 
     */  
    Class<?> getReturnClazz();
   
    /**
     * Set the returnType
     * 
     * @param string String of the return class to the procedure 
     */
    void setReturnClazz(String string);
    
    /**
     * Get out parameter names
     * @return array with String of out parameter names  
     */
    String[] getOutNames();
    
    /**
     * Get out parameter types
     * @return integer array with out parameter types  
     */
    int[] getOutTypes();
    
    /**
     * Get in parameter types. 
     * @return integer array with in parameter types 
     */
    int[] getInTypes();
    
    /**
     * Get cursor names
     * @return array of cursor names for cursor type  
     */
    String[] getCurNames();
    
    /**
     * Get cursor type(s)
     * @return integer array with out cursors types  
     */ 
    int[] getCurTypes();
    
    /**
     * The procedure name
     * @return String with the procedure name  
     */
    String getProcedureName();
}
