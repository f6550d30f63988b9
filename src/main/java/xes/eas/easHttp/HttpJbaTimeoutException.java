package xes.eas.easHttp;

/**
 * This class is the application specific exception class.
 *
 */
public class HttpJbaTimeoutException extends HttpJbaException
{
	/**
	 * <b>Description:</b><br>
	 * Basic constructor that produces the exception message for the client.
	 */
    public HttpJbaTimeoutException(String message)
    {
        // Callers that catch HttpJbaException also catch this timeout.
        super(message);
    }
}
