package xes.eas.easHttp;

/**
 * This class is the application specific exception class.
 *
 */
public class HttpJbaConnectionException extends HttpJbaException
{
	/**
	 * <b>Description:</b><br>
	 * Basic constructor that produces the exception message for the client.
	 */
    public HttpJbaConnectionException(String message)
    {
        // Callers that catch HttpJbaException also catch this connection failure.
        super(message);
    }
}
