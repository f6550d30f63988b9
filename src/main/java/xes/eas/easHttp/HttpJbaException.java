package xes.eas.easHttp;

/**
 * This class is the application specific exception class.
 *
 */

public class HttpJbaException extends Exception
{
	/**
	 * <b>Description:</b><br>
	 * Basic constructor that produces the exception message for the client.
	 */
    public HttpJbaException(String message)
    {
        // The message is kept as the Throwable message, so getMessage returns it unchanged.
        super(message);
    }
}
