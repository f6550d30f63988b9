/*
 * Checks the collection path from printer to raw tables. startPrinter runs StandInPrinter.main on
 * a daemon thread that serves a spool file on a free local port, and waits until it accepts
 * connections. The first test fetches the accounting spool through JbaHttp, turns it into XML with
 * JbaParser2, loads it through Client.testRaw, and reads back the raw, media and net tables
 * through JDBEngine. Later tests load hand-written spools and XML through ExtractXML into raw
 * tables recreated each time. Others drive JbaHttp against one-reply servers from serve to cover
 * refusals, 404 answers, body reads and stalled downloads. All tests share one temporary app.home,
 * set before anything opens the database.
 */
package xes.eas.easHttp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPrinter;
import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.parser.JbaParser2;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;

/**
 * The collection job: the stand-in printer's spool fetched through JbaHttp, parsed, and loaded
 * into the raw tables as the command-line Client does.
 */
class CollectionTest
{
  /**
   * The port the printer thread listens on, shared by every test that talks to it.
   */
  static int port;

  @BeforeAll
  static void startPrinter() throws Exception
  {
    Path home = Files.createDirectories(Files.createTempDirectory("eas").resolve("home"));
    System.setProperty("app.home", home.toString());
    port = freePort();
    Thread printer = new Thread(() -> {
      try
      {
        // The arguments are host, port as text, and spool path. The path is relative, so it
        // resolves against the working directory.
        StandInPrinter.main(new String[] { "127.0.0.1", "" + port, "stubs/standin/example.spool" });
      }
      catch (Exception e)
      {
        // Errors are only printed. If the printer never listens, the loop below gives up after 50
        // tries, about five seconds, without failing, and the tests then fail at their first
        // connection.
        e.printStackTrace();
      }
    });
    printer.setDaemon(true);
    printer.start();
    for (int i = 0; i < 50; i++)
    {
      // A successful connect shows the printer is listening; the socket is closed at once.
      try (Socket s = new Socket("127.0.0.1", port))
      {
        return;
      }
      catch (Exception e)
      {
        Thread.sleep(100);
      }
    }
  }

  static int freePort() throws Exception
  {
    // Port 0 asks the system for any free port. The socket is closed on return, so the port is
    // unbound when the caller uses it.
    try (ServerSocket s = new ServerSocket(0))
    {
      return s.getLocalPort();
    }
  }

  @Test
  void collectedJobsLandInTheRawTables() throws Exception
  {
    JbaHttp h = new JbaHttp("127.0.0.1", port);
    // Both must be true: the server answers as an accounting printer, and the spool was fetched so
    // getAcctSpoolFile can hand it over.
    assertTrue(h.isJbaAccounting());
    assertTrue(h.getAccounts());
    File xml = new JbaParser2(h.getAcctSpoolFile()).parse();
    // Loads the XML into the raw tables the way the command-line Client does.
    new Client().testRaw(xml);

    JDBEngine db = new JDBEngine();
    Vector raw = new Vector(), media = new Vector(), net = new Vector();
    db.retrieveAllRawPJAFromDatabase(raw);
    db.retrieveAllMediaRawPJAFromDatabase(media);
    db.retrieveAllNetRawPJAFromDatabase(net);
    // The example spool yields two jobs, first a print and then a scan.
    assertEquals(2, raw.size());
    RawPJAPK print = (RawPJAPK)raw.get(0), scan = (RawPJAPK)raw.get(1);
    assertEquals("lp1", print.getPrinterName());
    assertEquals("testuser1", print.getUserId());
    assertEquals("acct1", print.getAccountId());
    assertEquals("\"drawing1.plt\"", print.getJobName());
    assertEquals("job-completed-successfully", print.getJobState());
    assertEquals(2, print.getJobSets());
    assertEquals("2007-01-15 10:29:59", print.getCompTime());
    // the first media block is on the job row, its area multiplied by the sheets
    assertEquals("bond", print.getMediaType());
    assertEquals(914, print.getMediaWidth());
    assertEquals(1219, print.getMediaLength());
    // 914 times 1219 is 1114166, and twice that is 2228332.
    assertEquals(2228332, print.getMediaSqArea());
    assertEquals("none", print.getFinisher());
    assertEquals("acct6", scan.getAccountId());
    assertEquals(30, scan.getScanTime());
    assertEquals(4096, scan.getScanFileSize());
    assertEquals(914, scan.getScanWidth());
    assertEquals("lab", scan.getNetDest());
    assertEquals(1, scan.getScanCount());
    // Oids are handed out in load order, so the scan's oid is one above the print's.
    assertEquals(scan.getRecOID(), print.getRecOID() + 1);

    assertEquals(2, media.size());
    RawMediaPJAPK film = (RawMediaPJAPK)media.get(1);
    // The second media row carries the print job's oid, which links an extra media block back to
    // its job.
    assertEquals(print.getRecOID(), film.getRecOID());
    assertEquals("film", film.getMediaType());
    assertEquals(557540, film.getMediaSqArea());
    assertEquals(1, net.size());
    // The only net row belongs to the scan job.
    assertEquals(scan.getRecOID(), ((RawNetPJAPK)net.get(0)).getRecOID());
  }

  /** Loads a spool into emptied raw tables and returns the raw rows. */
  static Vector load(String spool) throws Exception
  {
    // A new temporary file per call, so the spool text goes through JbaParser2 just as a fetched
    // one does.
    File f = File.createTempFile("spool", "dat");
    Files.writeString(f.toPath(), spool);
    return loadXml(new JbaParser2(f).parse());
  }

  static Vector loadXml(File xml) throws Exception
  {
    JDBEngine db = new JDBEngine();
    // Drops and recreates every raw table, so rawRows sees only the rows of this load.
    db.dropRawTables();
    db.createRawPJATable();
    db.createRawMediaPJATable();
    db.createRawImagePJATable();
    db.createRawNetPJATable();
    new ExtractXML(xml).loadRawPJATable(db);
    return rawRows();
  }

  static Vector rawRows() throws Exception
  {
    Vector raw = new Vector();
    new JDBEngine().retrieveAllRawPJAFromDatabase(raw);
    return raw;
  }

  @Test
  void extractDecodesFieldsAndRejectsAJobWithoutAccounting() throws Exception
  {
    // 'bob"A12' in hex; a completion time that is not 14 digits is left empty; a scan block with a
    // field that is no number is a parse failure of that block only; oids go on upward
    String job = "\"x9:7\"\naccounting-information=62 6f 62 22 41 31 32\ncompletion-time=2007011510\n"
        + "jba-image-block-1=914X1219,1,abc,4096\n";
    // Only the first job row of the load is checked.
    RawPJAPK r = (RawPJAPK)load("Mon Jan 15 10:30:00 2007\n" + job).get(0);
    assertEquals("x9", r.getPrinterName());
    assertEquals("bob", r.getUserId());
    assertEquals("A12", r.getAccountId());
    assertEquals("", r.getCompTime());
    assertEquals(0, r.getJobSets());
    assertEquals(1, r.getRecOID());

    // one job without accounting information stops the whole load, and the caller is told
    assertThrows(NullPointerException.class, () -> load("Mon Jan 15 10:30:00 2007\n" + job + "\"x9:8\"\njob-type=print\n"));
    assertEquals(0, rawRows().size());

    // each date of a file is written once
    String device = "<device-name-job-header>\"x9:7\"<accounting-information>62 6f 62 22 41 31 32"
        + "</accounting-information></device-name-job-header>";
    File twoDates = File.createTempFile("dates", "xml");
    Files.writeString(twoDates.toPath(), "<job_acct_log><date>d1" + device + "</date><date>d2" + device + "</date></job_acct_log>");
    assertEquals(2, loadXml(twoDates).size());
  }

  /**
   * A server on a free port that answers each request with reply(request line), then counts the
   * connections that the client closes within two seconds. A get_acct reply is held open (a
   * download that stalls); any other reply ends the stream.
   */
  static int serve(Function<String, String> reply, AtomicInteger closed) throws Exception
  {
    // Port 0 gives a free port. The accept loop runs on a daemon thread, so it does not keep the
    // JVM alive.
    ServerSocket server = new ServerSocket(0);
    Thread t = new Thread(() -> {
      while (true)
        try (Socket s = server.accept())
        {
          InputStream in = s.getInputStream();
          // Only the first request line is read and passed to reply.
          String request = new BufferedReader(new InputStreamReader(in)).readLine();
          s.getOutputStream().write(reply.apply(request).getBytes());
          // For any other request the output is shut, so the client sees end of stream after the
          // reply. A get_acct reply is left open, so a client waiting for more data stalls.
          if (!request.contains("get_acct"))
            s.shutdownOutput();
          // Drains until the client closes. A client still connected after two seconds causes
          // SocketTimeoutException, which is swallowed without counting, and the loop accepts the
          // next connection.
          s.setSoTimeout(2000);
          while (in.read() != -1)
            ;
          // Counted only when the client closed its side within the timeout.
          closed.incrementAndGet();
        }
        catch (SocketTimeoutException e)
        {
        }
        catch (Exception e)
        {
          // A connection that sends no line leaves request null. The resulting
          // NullPointerException, or any other non-timeout error, ends the server thread.
          return;
        }
    });
    t.setDaemon(true);
    t.start();
    return server.getLocalPort();
  }

  @Test
  void configurationRoundTripsAndFailuresAreAnswers() throws Exception
  {
    JbaHttp h = new JbaHttp("127.0.0.1", port);
    // The current configuration, plus one default JobOptPK, is built into a set request and sent
    // back. Reading the configuration again must then show the two lines checked below.
    HttpResponse config = new JbaHttpConfig(h.getConfiguration(), new Vector(java.util.List.of(new JobOptPK())))
        .setConfiguration();
    assertTrue(h.setConfiguration(config));
    Vector now = new Vector();
    for (java.util.Enumeration e = h.getConfiguration().elements(); e.hasMoreElements();)
      now.add(e.nextElement());
    assertTrue(now.contains("accounting-job-field=jba-image-block-n"), now.toString());
    assertTrue(now.contains("accounting-disable-server-when-log-full=true"), now.toString());

    // a refused connection fails the constructor
    assertThrows(HttpJbaException.class, () -> new JbaHttp("127.0.0.1", freePort()));

    // a server that answers 404 to everything is no accounting printer
    JbaHttp other = new JbaHttp("127.0.0.1", serve(r -> "HTTP/1.1 404 Not Found\r\n\r\n", new AtomicInteger()));
    assertFalse(other.httpServerOK());
    assertNull(other.getConfiguration());
    assertFalse(other.isJbaAccounting());
    assertFalse(other.purge());

    // an answer with a body is read to its end and the connection closed
    AtomicInteger closed = new AtomicInteger();
    // The server counts a close once the client has read the body and closed its side; the loop
    // waits up to about three seconds for that count.
    assertTrue(new JbaHttp("127.0.0.1", serve(r -> "HTTP/1.1 200 OK\r\n\r\nGIF89a\r\n", closed)).httpServerOK());
    for (int i = 0; i < 100 && closed.get() == 0; i++)
      Thread.sleep(30);
    assertEquals(1, closed.get());

    // a download that stalls part way fails
    JbaHttp stalled = new JbaHttp("127.0.0.1", serve(r -> r.contains("get_acct")
        ? "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nabcde\r\n" : "HTTP/1.1 200 OK\r\n\r\n", closed));
    // A 500 ms read timeout ends the stalled download in HttpJbaException well before the server's
    // two-second drain limit.
    stalled.setIoTimeout(500);
    assertThrows(HttpJbaException.class, stalled::getAccounts);
  }
}
