/*
 * Checked exception carrying, beside its message and optional cause, an HTTP status from the
 * JAX-RS Response.Status enum and a SQL error code. Constructors that omit the status set
 * INTERNAL_SERVER_ERROR, except the message-only one; constructors that omit the SQL code leave it
 * at the int default of 0.
 */
package com.sollalio.bookit.connect.common.exception;

import javax.ws.rs.core.Response;

public class ConnectException extends Exception
{
    Response.Status httpStatusCode;
    int sqlErrorCode;
    
    public ConnectException(String message, Response.Status httpStatusCode, Throwable cause, int sqlErrorCode)
    {
        super(message, cause);
        this.httpStatusCode = httpStatusCode;
        this.sqlErrorCode = sqlErrorCode;

    }

    public ConnectException(String message, Throwable cause, int sqlErrorCode)
    {
        super(message, cause);
        this.httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR;
        this.sqlErrorCode = sqlErrorCode;
    }

    public ConnectException(String message, Response.Status httpStatusCode, int sqlErrorCode)
    {
        super(message);
        this.httpStatusCode = httpStatusCode;
        this.sqlErrorCode = sqlErrorCode;
    }

    public ConnectException(String message, int sqlErrorCode)
    {
        super(message);
        this.httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR;
        this.sqlErrorCode = sqlErrorCode;
    }
    
    public ConnectException(String message, Throwable cause)
    {
        super(message, cause);
        this.httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR;
    }

    public ConnectException(String message, Response.Status httpStatusCode)
    {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * The only constructor that leaves httpStatusCode null, so getHttpStatusCode returns null for
     * such an exception.
     */
    public ConnectException(String message)
    {
        super(message);
    }

    public Response.Status getHttpStatusCode()
    {
        return httpStatusCode;
    }

    public int getSqlErrorCode()
    {
        return sqlErrorCode;
    }
    
}
