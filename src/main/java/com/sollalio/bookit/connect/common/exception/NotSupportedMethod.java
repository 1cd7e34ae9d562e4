/*
 * SQLException with a fixed message, an empty SQL state and vendor code -99.
 */
package com.sollalio.bookit.connect.common.exception;

import java.sql.SQLException;

public class NotSupportedMethod extends SQLException
{
    public NotSupportedMethod()
    {
        super("Not supported method", "", -99);
    }
}
