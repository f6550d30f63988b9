package xes.eas.easHttp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 *	Opens a socket on a helper thread so that the caller can give up
 *	after a timeout instead of blocking in the connect.
 */

public class
TimedSocketConnection {
	// socket connection poll period
	private static final int sockDelay = 100;		// 0.1s

	public TimedSocketConnection() {
		return;
	}
	
	public static Socket
	getSocket(String socketHost, int socketPort, int socketTimeout)
		throws InterruptedIOException, IOException
	{
		int timer = 0;
		// The name is resolved here on the caller's thread, before the timed wait starts.
		InetAddress inet = InetAddress.getByName(socketHost);
		BlockingSocketThread sThread = new BlockingSocketThread(inet, socketPort);
		sThread.start();
		while (true) {
			// A connection is checked before an error, so a socket that is already set always
			// wins.
			if (sThread.isConnected()) {
				return sThread.getSocket();
			}
			if (sThread.isError()) {
				throw sThread.getException();
			} else try {
				Thread.sleep(sockDelay);
			} catch(InterruptedException i) {
				// the interrupt is kept, so the sleeps that follow end at once and the wait times out
				Thread.currentThread().interrupt();
			}
			// Only sleep time is counted. With socketTimeout 1000 the loop gives up after 11
			// sleeps, when timer reaches 1100.
			timer += sockDelay;
			if (timer > socketTimeout)
				throw new InterruptedIOException
				("failed to connect for "+socketTimeout+" msecs");
		}
	}
	
	/**
	 *	performs the blocking connect
	 */
	static class BlockingSocketThread
	extends Thread {
		private int	sThreadPort = 0;
		private InetAddress sThreadInet = null;
		private volatile IOException sThreadException = null;
		/**
		 * The fields are volatile so the polling thread sees the socket or the error as soon as
		 * run() stores it.
		 */
		private volatile Socket sThreadConnection = null;
		
		public BlockingSocketThread(InetAddress inetAddr, int port) {
			sThreadInet = inetAddr;
			sThreadPort = port;
		}
		
		public void
		run() {
			Socket socket = null;
			try {
				socket = new Socket(sThreadInet, sThreadPort);
			} catch (IOException ioe) {
				sThreadException = ioe;
				return;
			}
			sThreadConnection = socket;
		}
		
		public Socket getSocket() {
			return sThreadConnection;
		}

		public IOException getException() {
			return sThreadException;
		}
		
		public boolean isConnected() {
			if (sThreadConnection != null)
				return true;
			else
				return false;
		}

		public boolean isError() {
			if (sThreadException != null)
				return true;
			else
				return false;
		}
	}

}
