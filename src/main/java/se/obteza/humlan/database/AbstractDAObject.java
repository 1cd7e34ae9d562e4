package se.obteza.humlan.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for Data Access Objects (DAO objects).
 */
public abstract class AbstractDAObject implements DAObject
{
    /**
     * SQL queries used with this DAObject.
     */
    private static Map<String, Procedure> procedureMap =
        new HashMap<String, Procedure>();

    /**
     * Additional values.
     */
    private Map<String, Object> valueMap = new HashMap<String, Object>();

    /**
     * Constructor.
     */
    protected AbstractDAObject()
    {
    }

    /**
     * Add SQL query to the map of SQL queries.
     *
     * @param name Query name
     * @param procedure SQL procedure
     */
    public static void addProcedure(String name, Procedure procedure)
    {
        // The map is static and shared by every DAO subclass, so a second registration under the
        // same name replaces the first for all of them.
        procedureMap.put(name, procedure);
    }

    /**
     * Return SQL query with specified name.
     *
     * @param name Query name
     * @return SQL procedure
     */
    public static Procedure getProcedure(String name)
    {
        // Returns null when no procedure was registered under the name.
        return procedureMap.get(name);
    }

    /**
     * Add additional named value.
     *
     * @param name value name
     * @param value value
     */
    @Override
    public void addValue(String name, Object value)
    {
        // Values are per instance, unlike the shared procedure map; a repeated name overwrites.
        valueMap.put(name, value);
    }

    /**
     * Returns additional named value.
     *
     * @param name value name
     * @return value
     */
    @Override
    public Object getValue(String name)
    {
        // Null means either absent or stored as null; the two cannot be told apart here.
        return valueMap.get(name);
    }
}
