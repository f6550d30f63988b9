package xes.eas.easHttp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * JbaHttp is a java implementation of an http client that can talk to the various eas servers
 * to perform proprietary accounting operations.  It talks to an LPM via HTTP requests
 *
 */
public class JbaHttp
{
   private String  ipAddress; // ip address of the lpm
   private int     port;      // port on which lpm's http server listens on
   private boolean connected = false; // flag which indicates if an HTTP connection to a server can be established
   private boolean logging = false;

   private HttpResponse      response;

   /**
    * Every set_auth body starts with this header line.
    */
   private String HDR = "+aaav1.0+\n";
   /**
    * Every id is followed by this quote rather than separated by it, so the last id also ends with
    * one. The action strings supply the opening quote.
    */
   private String ACCT_STR_DLIM = "\"";  // defines delimiter for multiple acct/users
   private String AUTH_LINE_DELIM = "\n";

   // socket timeout fields
   private int connectionTimeout = 6500; // milliseconds
   private int ioTimeout = 10000; // milliseconds

   /**
    * This stays null until getAccounts creates the spool file.
    */
   private File acctTempFile = null;


   /**
    * constructor  - if an exception occurs, an HttpJbaException will be thrown which in essence
    * means that the specified server is not an HTTP server that we can talk to.  if the server
    * answers with 200 OK, then the connected flag will be set to true
    */
   public JbaHttp(final String ipAddr, final int portNum) throws HttpJbaException
   {
      this.ipAddress = ipAddr;
      this.port = portNum;

      try {

         // first, check if a connection can be established
         Socket clientSocket = TimedSocketConnection.getSocket(ipAddr, portNum, connectionTimeout);
         // The read timeout bounds every readLine in getPage, so a silent server ends the exchange
         // instead of blocking it.
         clientSocket.setSoTimeout(ioTimeout);

         this.log("opening a client socket -> " + clientSocket);

         // request a small image; a 200 OK answer means the web server is reachable

         String[] init = {
               "GET /images/white.gif HTTP/1.1\n"
               +"Host:mss\n"
               +"Connection: close\r\n"
               +"\r\n"
         };

         // connected stays false when the server answers with anything other than 200 OK, and no
         // exception is raised for that case.
         if ( getPage(clientSocket, init, null) )
         {
            this.log("client connection to web server successful!");
            connected = true;  // we are connected if and only if we can get something back
         }
      } catch (InterruptedIOException iioe) {// the recipient is not responding quickly enough
         this.log("JbaHttp() timedout: " + iioe);
         throw new HttpJbaTimeoutException ("Timed out trying to connect to the server (in constructor)");
      } catch (MalformedURLException urle) {
         this.log("JbaHttp() MalformedURLException: " + urle);
         throw new HttpJbaException("malformed url specified (in constructor)");
      } catch (UnknownHostException e) {
         this.log("JbaHttp() UnknownHostException: " + e);
         throw new HttpJbaConnectionException ("Failed to connect to the server");
      } catch (SocketException se) {
         this.log("JbaHttp() socket exception: " + se);
         throw new HttpJbaException("socket i/o exception (in constructor)");
      } catch (IOException ioe) {
         this.log("JbaHttp() IOException: " + ioe);
         throw new HttpJbaException("network I/O exception (in constructor)");
      }

   }

   /**
    * Set SocketConnection timeout. Default value is 6500 milliseconds.
    * @param msecs timeout, accepted between 500 and 180000 milliseconds
    */
   public void setConnectionTimeout (int msecs)
   {
     // Values outside 500..180000 are ignored and the previous timeout is kept. The new value
     // applies only to sockets opened afterwards, so the connection check in the constructor
     // always uses the default.
     if (msecs >= 500 && msecs <= 180*1000) {
       this.connectionTimeout = msecs;
     }
   }

   public int getConnectionTimeout ()
   {
     return this.connectionTimeout;
   }

   /**
    * Set Io read operation timeout. Default value is 10000 milliseconds.
    * @param msecs timeout, accepted between 500 and 180000 milliseconds
    */
   public void setIoTimeout (int msecs)
   {
     // Same range rule as setConnectionTimeout. The value is applied to each new socket through
     // setSoTimeout.
     if (msecs >= 500 && msecs <= 180*1000) {
       this.ioTimeout = msecs;
     }
   }

   public int getIoTimeout ()
   {
     return this.ioTimeout;
   }

   public boolean httpServerOK ()
   {
      return this.connected;
   }

   public void setLogging(boolean val)
   {
      this.logging = val;
   }

   /**
    * Generic function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   private boolean setAuth (String[] usersOrAccts, String action) throws HttpJbaException
   {
      String command = "";
      String uaStr = "";

      // The ids go on one line after the action. For setAuthRemoveAccounts({"A1","A2"}) the body
      // is the header, then -al"A1"A2" and a newline. An empty array sends just the action and
      // newline.
      for (int i = 0; i < usersOrAccts.length; i++ )
      {
         uaStr += usersOrAccts[i] + ACCT_STR_DLIM;
      }
      // Content-Length is the byte count of the whole body, including the header line.
      command = HDR + action + uaStr + AUTH_LINE_DELIM;
      int cmdLength = command.getBytes().length;

      this.log (command + "[length:" + cmdLength + "]");
      String[] cmdStr = {
          "POST /acct/set_auth HTTP/1.1\r\n"
         +"Host: ["+ this.ipAddress +"]\r\n"
         + "Content-Type: application/xrx-acct-data\r\n"
         +"Content-Length: " + cmdLength +"\r\n"
         +"Authorization: Basic ABC123\r\n"
         +"Connection: close\r\n"
         +"\r\n"
         + command
      };

      return sendClientRequest(cmdStr);
   }

   /**
    * addUserToAccounts function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthAddUserToAccounts (JbaHttpUsersAccounts jbaUA) throws HttpJbaException
   {
      String action = "+u\"";
      String body = "";
      String command = "";

      Enumeration e = jbaUA.elements();
      while (e.hasMoreElements()) {
         String acctStr = "";
         // Each UserAccts entry becomes one line, and only the first user of the entry is sent.
         // For user "u1" with accounts {"A","B"} the line is +u"u1"A"B" followed by a newline. An
         // entry with no users cannot be encoded.
         UserAccts entry = (UserAccts)e.nextElement();
         String[] accounts =  entry.getAccounts();
         String[] users =  entry.getUsers();
         for (int i = 0; i < accounts.length; i++)
         {
            acctStr += accounts[i] + ACCT_STR_DLIM;
         }
         String user = users[0];
         body =  action + user + ACCT_STR_DLIM + acctStr + AUTH_LINE_DELIM;
         command += body;
      }
      // The header line is prepended once, ahead of all entry lines. An empty jbaUA sends a body
      // made of the header alone.
      command = HDR + command;
      int cmdLength = command.getBytes().length;

      this.log (command);
      String[] cmdStr = {
            "POST /acct/set_auth HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: " + cmdLength +"\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
           + command
        };
      return sendClientRequest(cmdStr);
   }


   /**
    * addAccountAndUsers function to support various acct_auth commands (both add account
    * and multiple users
    *
    * @param jbaUA JbaHttpUsersAccounts
    *
    * @return false if could not enter user/account pair in the server, true if successful
    * @throws HttpJbaException
    */
   public boolean setAuthAddAccountAndUsers (JbaHttpUsersAccounts jbaUA) throws HttpJbaException
   {
      String action = "+a\"";
      String body = "";
      String command = "";

      Enumeration e = jbaUA.elements();
      while (e.hasMoreElements()) {
         String userStr = "";
         UserAccts entry = (UserAccts)e.nextElement();
         String[] users =  entry.getUsers();
         String[] accounts =  entry.getAccounts();
         for (int i = 0; i < users.length; i++)
         {
            userStr += users[i] + ACCT_STR_DLIM;
         }
         // This mirrors the add-user form with account first: account "A" with users {"u1","u2"}
         // gives +a"A"u1"u2" followed by a newline.
         String account = accounts[0];
         body =  action + account + ACCT_STR_DLIM + userStr + AUTH_LINE_DELIM;
         command += body;
      }
      command = HDR + command;
      int cmdLength = command.getBytes().length;

      this.log (command);
      String[] cmdStr = {
            "POST /acct/set_auth HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: " + cmdLength +"\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
           + command
        };
      return sendClientRequest(cmdStr);
   }

   /**
    * remove accounts function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthRemoveAccounts (String[] accounts)  throws HttpJbaException
   {
      String action = "-al\"";
      return this.setAuth (accounts, action);
   }

   /**
    * remove users function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthRemoveUsers (String[] users)  throws HttpJbaException
   {
      String action = "-ul\"";
      return this.setAuth (users, action);
   }

   /**
    * Add accounts function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthAddAccounts (String[] accounts)  throws HttpJbaException
   {
      String action = "+al\"";
      return this.setAuth (accounts, action);
   }

   /**
    * Generic function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   private boolean setAuthAccess (JbaHttpUsersAccounts jbaUA, String action)  throws HttpJbaException
   {
      String body = "";
      String command = "";

      Enumeration e = jbaUA.elements();
      while (e.hasMoreElements()) {
         String acctStr = "";
         UserAccts entry = (UserAccts)e.nextElement();
         String[] accounts =  entry.getAccounts();
         String[] users =  entry.getUsers();
         for (int i = 0; i < accounts.length; i++)
         {
            acctStr += accounts[i] + ACCT_STR_DLIM;
         }
         // Lines have the same shape as in setAuthAddUserToAccounts. Only the action prefix, +m or
         // -m, differs.
         String user = users[0];
         body =  action + user + ACCT_STR_DLIM + acctStr + AUTH_LINE_DELIM;
         command += body;
      }
      command = HDR + command;
      int cmdLength = command.getBytes().length;

      this.log (command);
      String[] cmdStr = {
            "POST /acct/set_auth HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: " + cmdLength +"\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
           + command
        };
      return sendClientRequest(cmdStr);
   }

   /**
    * Add user access function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthAddUserAccess (JbaHttpUsersAccounts jbaUA) throws HttpJbaException
   {

      String action = "+m\"";
      return this.setAuthAccess (jbaUA,action);
   }

   /**
    * Remove user access function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthRemoveUserAccess (JbaHttpUsersAccounts jbaUA) throws HttpJbaException
   {
      String action = "-m\"";
      return this.setAuthAccess (jbaUA,action);
   }

   /**
    * Purge function to support various acct_auth commands
    *
    * @return false if could not enter user/account pair in the server, true if successful
    */
   public boolean setAuthPurge  ()  throws HttpJbaException
   {

      String command = "+purge" + AUTH_LINE_DELIM;
      command = HDR + command;
      // The header is 10 bytes and "+purge\n" is 7, so Content-Length here is 17.
      int cmdLength = command.getBytes().length;

      this.log (command);
      String[] cmdStr = {
            "POST /acct/set_auth HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: " + cmdLength +"\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
           + command
        };
      return sendClientRequest(cmdStr);
   }

   /**
    * Adds a generic user and account
    *
    * @param user generic user id
    * @param account generic account id
    * @return true if the server accepted the request
    */
   public boolean setAuthAddGenericId (String user,String account) throws HttpJbaException
   {
      String command = "";
      String action = "+g\"";

      // For user "g" and account "x" the line is +g"g"x" followed by a newline.
      command = HDR + action + user + ACCT_STR_DLIM + account + ACCT_STR_DLIM + AUTH_LINE_DELIM;
      int cmdLength = command.getBytes().length;
      this.log (command + "[length:" + cmdLength + "]");

      String[] cmdStr = {
            "POST /acct/set_auth HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: " + cmdLength +"\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
           + command
      };
      return sendClientRequest(cmdStr);
   }

   /**
    * get account
    *
    * @return true if successful
    */
   public boolean getAccounts () throws HttpJbaException
   {
      boolean success = true;

      this.log("in getAccount()");
      String[] accts = {
           "GET /acct/get_acct HTTP/1.1\r\n"
           +"Host: ["+ this.ipAddress +"]\r\n"
           + "Content-Type: application/xrx-acct-data\r\n"
           +"Content-Length: 0\r\n"
           +"Authorization: Basic ABC123\r\n"
           +"Connection: close\r\n"
           +"\r\n"
      };

      try {
         Socket clientSocket = getSocket();
         if ( clientSocket != null ) {
            // Each call creates a fresh temporary file, with no directory given so the default
            // temp directory is used. The field is pointed at it, so getAcctSpoolFile reports only
            // the latest download. The file is removed when the JVM exits.
            this.acctTempFile = File.createTempFile("xesjba", "dat", null);
            this.acctTempFile.deleteOnExit();
            if ( !readChunkedData(clientSocket, accts ) ) {
               success = false;
            }
         } else {
            success = false;
         }
      } catch (HttpJbaException e) {
        throw e;
      } catch (java.io.IOException e) {
         this.log("Can't create temporary dat file IOException: " + e);
         throw new HttpJbaException("Can't create temporary dat file IOException");
      }
      return success;

   }

   void copy(InputStream in, OutputStream out, int length) throws IOException {

        // A zero length copies nothing and leaves the stream where it was.
        if (length == 0) {
            return;
        }

        byte[] buffer = new byte[8 * 1024];
        long start = System.currentTimeMillis();
        long now = 0;
        long then = start;
        double bytesPerSecond = 0d;
        int currentLength = -1;
        while (true) {
            // A positive length caps every read at the bytes still owed, so a copy never reads
            // past the current chunk into the CRLF and size line that follow it. A length of -1
            // means copy until end of stream.
            int n = ((length > 0) ? Math.min(length, buffer.length) : buffer.length);
            n = in.read(buffer, 0, n);
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            now = System.currentTimeMillis();
            bytesPerSecond = (double) currentLength / ((double) (now - start) / (double) 1000);

            if (now - then > 1000L) { // flush when more than a second passed since the previous read
                out.flush();
            }

            // The remaining count only drops for a bounded copy. With -1 the loop ends only when
            // read returns a negative value.
            if (length != -1) {
                length -= n;
                if (length == 0) {
                    break;
                }
            }
            then = now ;

        }
        out.flush();
    }



   /**
    * Process the chunked data from the lpm and spool it to a temporary file
    *
    * @param socket connection to the lpm
    * @param commands request lines to send
    * @return true unless reading failed before completion
    * @throws HttpJbaException
    */
   private boolean readChunkedData(Socket socket, String[] commands) throws HttpJbaException
    {
      boolean success = true;
       try {
          InputStream     in = socket.getInputStream();
          Reply rep = new Reply(in);

          // Autoflush is on, so each println sends its request text immediately, before the reply
          // is read.
          PrintWriter outbound = new PrintWriter (new OutputStreamWriter(socket.getOutputStream()), true);

          int i;
          for (i = 0; i < commands.length; i++)
             outbound.println(commands[i]);

          rep.read();
          if (rep.containsHeaderField("Transfer-Encoding") && rep.getTransferEncoding().equals("chunked"))
          {
            BufferedWriter  buffWriter = new BufferedWriter(new FileWriter(this.acctTempFile));
            int contentLength = 0;
            int size = 0;
            in = rep.getContent();
            // Each pass copies exactly one chunk of the size just read, then readLine consumes the
            // CRLF that ends the chunk's data. A chunk size of 0 ends the loop, and the trailer is
            // read after it. Chunks of 16 and then 8 bytes leave contentLength at 24.
            while ((size = rep.getChunkSize(in)) > 0) {
                ByteArrayOutputStream chunk = new ByteArrayOutputStream(8192);
                contentLength += size;
                copy(in, chunk, size);
                InputStream is = new ByteArrayInputStream(chunk.toByteArray());
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                while (r.ready()) buffWriter.write(r.read());
                rep.readLine(in);
            }
            buffWriter.close();
            rep.getChunkedFooter(in);
            rep.removeHeaderField("Transfer-Encoding");
            // Once the body has been decoded into the spool file, the reply's headers are
            // rewritten to match: Transfer-Encoding is removed and Content-length is set to the
            // total decoded size.
            rep.setHeaderField("Content-length", contentLength);

          }
          else
          {
             in = rep.getContent();
             readNonChunked(in);
          }
          in.close();
          socket.close();

       } catch (java.io.InterruptedIOException iioe) {
          this.log("remote host timedout during read operation");
          throw new HttpJbaException("remote host timedout during read operation");
       } catch (java.io.IOException ioe) {
          this.log("IOException: " + ioe);
          throw new HttpJbaException("remote host timedout during read operation");
       } finally {
          try { socket.close(); } catch (IOException e) { }
       }
       return success;
   }

   void readNonChunked(InputStream is) throws IOException
    {
      int c = -1;
      StringBuffer sb = new StringBuffer();

      // This writes to the file set by getAccounts, so it must run after acctTempFile has been
      // assigned. Characters are buffered and written in blocks of 8192.
      FileWriter fw = new FileWriter(this.getAcctSpoolFile());
      System.out.println(this.getAcctSpoolFile());
      while ( (c = is.read()) != -1 )
      {
         if (sb.length() < 8192)
         {
            sb.append ( (char)c );
         }
         if (sb.length() >= 8192)
         {
            fw.write(sb.toString());
            sb = new StringBuffer();
         }
      }
      fw.write(sb.toString());
      fw.close();
   }

   /**
    * This is null until getAccounts has run. After that it is the file from the most recent call.
    */
   public File getAcctSpoolFile()
   {
      return this.acctTempFile;
   }

   /**
    * get page
    *
    * @return true if the server answered with 200 OK
    */
   private boolean getPage(Socket socket, String[] commands, HttpResponse httpResponse) throws HttpJbaException
   {
      BufferedReader inbound = null;
      boolean success = false; // upon getting a 200 OK status code, return true
      boolean startOfBody = false;

      try {

         inbound = new BufferedReader(
                   new InputStreamReader(socket.getInputStream())  );
         PrintWriter outbound = new PrintWriter (new OutputStreamWriter(socket.getOutputStream()), true);
         // send the commands
         int i;
         for (i = 0; i < commands.length; i++)
            outbound.println(commands[i]);

         String responseLine;
         // need to get the status code
         if ( (responseLine = inbound.readLine()) != null) {
            if ( responseLine.indexOf("200 OK") != -1 )
            {
               this.log(responseLine);
               success = true;
            }
            else if ( responseLine.indexOf("100 Continue") != -1 )
            {
               this.log(responseLine);
               if ( (responseLine = inbound.readLine()) != null)
               {
                  this.log("read CRLF in the 100 Continue " + responseLine);
                  if ((responseLine = inbound.readLine() ) != null && responseLine.indexOf("200 OK") != -1)
                  {
                     this.log(responseLine);
                     success = true;
                  }
               }
            }
         }

         // readLine strips the CRLF, so the blank line that ends the headers arrives as "". Header
         // lines are not kept. Body lines are stored until a line containing "</HTML>", and that
         // line itself is not stored. The match is case-sensitive.
         while ((responseLine = inbound.readLine()) != null) {
            if ( !startOfBody )
            {
               if ( responseLine.equals("") )  // an empty line ends the headers
                  startOfBody = true;
            }
            else  // this is the body of the page
            {
               if ( responseLine.indexOf("</HTML>") == -1 ) {
                  // the constructor and sendClientRequest keep no body
                  if ( httpResponse != null )
                     httpResponse.addData(responseLine);
               } else if ( responseLine.indexOf("</HTML>") != -1 ) {
                  break; // we are done reading the page
               }
            }
         }
         outbound.close();
         inbound.close();

         socket.close();

      } catch (java.io.InterruptedIOException iioe) {
         this.log("remote host timedout during read operation");
         throw new HttpJbaException("remote host timedout during read operation");
      } catch (java.io.IOException ioe) {
         this.log("IOException: " + ioe);
         throw new HttpJbaException("remote host timedout during read operation");
      } finally {
         try { socket.close(); } catch (IOException e) { }
      }
      return success;
   }

   /**
    * get the accounting configuration
    */
   public HttpResponse getConfiguration() throws HttpJbaException
   {
      this.log("in getConfiguration()");
      String[] config = {
            "GET /acct/get_config HTTP/1.1\r\n"
          + "Host: ["+ this.ipAddress +"]\r\n"
          + "Content-Type: application/xrx-acct-data\r\n"
          + "Content-Length: 0\r\n"
          + "Authorization: Basic ABC123\r\n"
          + "Connection: close\r\n"
          + "\r\n"
      };

      // The field is replaced on every call. null is returned unless the server answered with 200
      // OK.
      this.response = new HttpResponse();
      if ( this.sendClientRequestWithResponse(config, this.response) )
      {
         return this.response;
      }
      else
      {
         return null;
      }
   }

   /**
    * Set the accounting configuration
    */
   public boolean setConfiguration(HttpResponse request) throws HttpJbaException
   {
      String command = "";

      this.log("in setConfiguration()");

      Enumeration e = request.elements();
      while (e.hasMoreElements()) {
         // Every configuration line is sent followed by "\n". An empty request gives a body and
         // Content-Length of 0.
         command = command + e.nextElement() + "\n";
      }
      this.log(command);

      int cmdLength = command.getBytes().length;
      String[] config = {
            "POST /acct/set_config HTTP/1.1\r\n"
          + "Host: ["+ this.ipAddress +"]\r\n"
          + "Content-Type: application/xrx-acct-data\r\n"
          + "Content-Length: " + cmdLength + "\r\n"
          + "Authorization: Basic ABC123\r\n"
          + "Connection: close\r\n"
          + "\r\n"
          + command
      };

      return sendClientRequest(config);
   }

   /**
    * Purge the accounting data
    */
   public boolean purge ()  throws HttpJbaException
   {
      this.log("in purge()");

      String[] purge = {
            "GET /acct/purge HTTP/1.1\r\n"
          + "Host: ["+ this.ipAddress +"]\r\n"
          + "Content-Type: application/xrx-acct-data\r\n"
          + "Content-Length: 0\r\n"
          + "Authorization: Basic ABC123\r\n"
          + "Connection: close\r\n"
          + "\r\n"
      };

      return sendClientRequest (purge);
   }

   public boolean isJbaAccounting() throws HttpJbaException
   {
      boolean success = false;
      HttpResponse resp = this.getConfiguration();
      // This is true only when the configuration request succeeded and returned at least one body
      // line.
      if ( resp != null  && resp.getNumData()>0 )
      {
         success = true;
      }
      return success;
   }

   // this function sends a client request to the server
   private boolean sendClientRequest(String[] commands) throws HttpJbaException
   {

      // Each request opens its own connection, because every request asks for Connection close
      // and getPage closes the socket when it is done.
      Socket clientSocket = null;
      boolean status = false;
      try
      {
         // connects to the server
         clientSocket = TimedSocketConnection.getSocket(ipAddress, port, connectionTimeout);
         clientSocket.setSoTimeout(ioTimeout);
         status = this.getPage(clientSocket, commands, null);
      } catch (InterruptedIOException iioe) {// the recipient is not responding quickly enough
         this.log("sendClientRequest() timedout: " + iioe);
         throw new HttpJbaTimeoutException ("Timed out trying to connect to the server (in sendClientRequest)");
      } catch (MalformedURLException urle) {
         this.log("sendClientRequest() MalformedURLException: " + urle);
         throw new HttpJbaException("malformed url specified (in sendClientRequest)");
      } catch (UnknownHostException e) {
         this.log("sendClientRequest() UnknownHostException: " + e);
         throw new HttpJbaConnectionException ("Failed to connect to the server (in sendClientRequest)");
      } catch (SocketException se) {
         this.log("sendClientRequest() socket exception: " + se);
         throw new HttpJbaException("socket i/o exception (in sendClientRequest)");
      } catch (IOException ioe) {
         this.log("sendClientRequest() IOException: " + ioe);
         throw new HttpJbaException("network I/O exception (in sendClientRequest)");
      }
      return status;
   }

   // this function sends a client request to the server and collects the response body
   private boolean sendClientRequestWithResponse(String[] commands, HttpResponse response) throws HttpJbaException
   {

      Socket clientSocket = null;
      boolean status = false;
      try
      {
         // connects to the server
         clientSocket = TimedSocketConnection.getSocket(ipAddress, port, connectionTimeout);
         clientSocket.setSoTimeout(ioTimeout);
         status = this.getPage(clientSocket, commands, response);
      }  catch (InterruptedIOException iioe) {// the recipient is not responding quickly enough
         this.log("sendClientRequestWithResponse() timedout: " + iioe);
         throw new HttpJbaTimeoutException ("Timed out trying to connect to the server (in sendClientRequestWithResponse)");
      } catch (MalformedURLException urle) {
         this.log("sendClientRequestWithResponse() MalformedURLException: " + urle);
         throw new HttpJbaException("malformed url specified (in sendClientRequestWithResponse)");
      } catch (UnknownHostException e) {
         this.log("sendClientRequestWithResponse() UnknownHostException: " + e);
         throw new HttpJbaConnectionException ("Failed to connect to the server (in sendClientRequestWithResponse)");
      } catch (SocketException se) {
         this.log("sendClientRequestWithResponse() socket exception: " + se);
         throw new HttpJbaException("socket i/o exception (in sendClientRequestWithResponse)");
      } catch (IOException ioe) {
         this.log("sendClientRequestWithResponse() IOException: " + ioe);
         throw new HttpJbaException("network I/O exception (in sendClientRequestWithResponse)");
      }
      return status;
   }


   private void log(final String str)
   {
      if ( logging )
         System.out.println (str);
   }

   /**
    * helper method to open a socket to the server
    */
   private Socket getSocket() throws HttpJbaException
   {

      Socket clientSocket = null;

      try {

         // first, check if a connection can be established
         clientSocket = TimedSocketConnection.getSocket(this.ipAddress, this.port, this.connectionTimeout);
         // The returned socket already has the read timeout applied, so callers reading from it
         // are bounded the same way as in sendClientRequest.
         clientSocket.setSoTimeout(this.ioTimeout);

      } catch (InterruptedIOException iioe) {// the recipient is not responding quickly enough
         this.log("getSocket() timedout: " + iioe);
         throw new HttpJbaTimeoutException ("Timed out trying to connect to the server (in getSocket)");
      } catch (MalformedURLException urle) {
         this.log("getSocket() MalformedURLException: " + urle);
         throw new HttpJbaException("malformed url specified (in getSocket)");
      } catch (UnknownHostException e) {
         this.log("getSocket() UnknownHostException: " + e);
         throw new HttpJbaConnectionException ("Failed to connect to the server (in getSocket)");
      } catch (SocketException se) {
         this.log("getSocket() socket exception: " + se);
         throw new HttpJbaException("socket i/o exception (in getSocket)");
      } catch (IOException ioe) {
         this.log("getSocket() IOException: " + ioe);
         throw new HttpJbaException("network I/O exception (in getSocket)");
      }
      return clientSocket;
   }

}
