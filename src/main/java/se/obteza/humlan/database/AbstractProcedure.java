package se.obteza.humlan.database;

/**
 * Base implementation for database procedures.
 */
public abstract class AbstractProcedure implements Procedure
{
    /**
     * The name of the function.
     */
    protected String procedureName = null;

    /**
     * Holds the OUT-parameters of the function.
     */
    protected String[] outNames = null;

    /**
     * Holds the cursor names of the function
     */
    protected String[] curNames = null;

    //
    // Declarations of ingoing and outgoing types of parameters.
    //
    /**
     * IN-parameter type array.
     */
    protected int[] inTypes = null;

    /**
     * OUT-parameter type array.
     */
    protected int[] outTypes = null;

    /**
     * CUR-parameter type array.
     */
    protected int[] curTypes = null;

    /**
     * Returntype for the function.
     */
    protected Class<?> returnClazz = null;

    /**
     * Return OUT-parameter names.
     */
    @Override
    public String[] getOutNames()
    {
        return outNames;
    }

    /**
     * Return cursor names.
     */
    @Override
    public String[] getCurNames()
    {
        return curNames;
    }

    /**
     * Return OUT-parameter type array.
     */
    @Override
    public int[] getOutTypes()
    {
        return outTypes;
    }

    /**
     * Return IN-parameter type array.
     */
    @Override
    public int[] getInTypes()
    {
        return inTypes;
    }

    /**
     * Return the return type of the function.
     */
    @Override
    public Class<?> getReturnClazz()
    {
        return returnClazz;
    }

    /**
     * Set the return type of the function from a class name.
     */
    @Override
    public void setReturnClazz(String clazz)
    {
        try
        {
            // Loads without initializing, through the system class loader, so classes visible only
            // to another loader are not found here.
            returnClazz = Class.forName(clazz, false, ClassLoader.
                getSystemClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is rethrown unchecked, so callers are not forced to handle a
            // misconfigured return class name.
            throw new IllegalStateException("Class not found: " + e);
        }
    }

    /**
     * Return CUR-parameter array.
     */
    @Override
    public int[] getCurTypes()
    {
        return curTypes;
    }

    /**
     * Return name of this procedure.
     */
    @Override
    public String getProcedureName()
    {
        return procedureName;
    }

    /**
     * Return a string representation of this procedure.
     *
     * @return the name of this procedure
     */
    @Override
    public String toString()
    {
        // Only the name is shown; the parameter arrays may be null until a subclass fills them.
        return "Procedure: " + procedureName;
    }
}
