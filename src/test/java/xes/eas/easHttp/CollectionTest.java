package xes.eas.easHttp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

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
        StandInPrinter.main(new String[] { "127.0.0.1", "" + port, "stubs/standin/example.spool" });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    });
    printer.setDaemon(true);
    printer.start();
    for (int i = 0; i < 50; i++)
    {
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
    try (ServerSocket s = new ServerSocket(0))
    {
      return s.getLocalPort();
    }
  }

  @Test
  void collectedJobsLandInTheRawTables() throws Exception
  {
    JbaHttp h = new JbaHttp("127.0.0.1", port);
    assertTrue(h.isJbaAccounting());
    assertTrue(h.getAccounts());
    File xml = new JbaParser2(h.getAcctSpoolFile()).parse();
    new Client().testRaw(xml);

    JDBEngine db = new JDBEngine();
    Vector raw = new Vector(), media = new Vector(), net = new Vector();
    db.retrieveAllRawPJAFromDatabase(raw);
    db.retrieveAllMediaRawPJAFromDatabase(media);
    db.retrieveAllNetRawPJAFromDatabase(net);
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
    assertEquals(2228332, print.getMediaSqArea());
    assertEquals("none", print.getFinisher());
    assertEquals("acct6", scan.getAccountId());
    assertEquals(30, scan.getScanTime());
    assertEquals(4096, scan.getScanFileSize());
    assertEquals(914, scan.getScanWidth());
    assertEquals("lab", scan.getNetDest());
    assertEquals(1, scan.getScanCount());
    assertEquals(scan.getRecOID(), print.getRecOID() + 1);

    assertEquals(2, media.size());
    RawMediaPJAPK film = (RawMediaPJAPK)media.get(1);
    assertEquals(print.getRecOID(), film.getRecOID());
    assertEquals("film", film.getMediaType());
    assertEquals(557540, film.getMediaSqArea());
    assertEquals(1, net.size());
    assertEquals(scan.getRecOID(), ((RawNetPJAPK)net.get(0)).getRecOID());
  }

  /** Loads a spool into emptied raw tables and returns the raw rows. */
  static Vector load(String spool) throws Exception
  {
    JDBEngine db = new JDBEngine();
    db.dropRawTables();
    db.createRawPJATable();
    db.createRawMediaPJATable();
    db.createRawImagePJATable();
    db.createRawNetPJATable();
    File f = File.createTempFile("spool", "dat");
    Files.writeString(f.toPath(), spool);
    new ExtractXML(new JbaParser2(f).parse()).loadRawPJATable(db);
    Vector raw = new Vector();
    db.retrieveAllRawPJAFromDatabase(raw);
    return raw;
  }

  @Test
  void extractDecodesFieldsAndRejectsAJobWithoutAccounting() throws Exception
  {
    // 'bob"A12' in hex; a completion time that is not 14 digits is left empty; oids go on upward
    String job = "\"x9:7\"\naccounting-information=62 6f 62 22 41 31 32\ncompletion-time=2007011510\n";
    RawPJAPK r = (RawPJAPK)load("Mon Jan 15 10:30:00 2007\n" + job).get(0);
    assertEquals("x9", r.getPrinterName());
    assertEquals("bob", r.getUserId());
    assertEquals("A12", r.getAccountId());
    assertEquals("", r.getCompTime());
    assertEquals(0, r.getJobSets());
    assertEquals(1, r.getRecOID());

    // one job without accounting information stops the whole load
    assertEquals(0, load("Mon Jan 15 10:30:00 2007\n" + job + "\"x9:8\"\njob-type=print\n").size());
  }

  @Test
  void configurationRoundTripsAndFailuresAreAnswers() throws Exception
  {
    JbaHttp h = new JbaHttp("127.0.0.1", port);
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
    try (ServerSocket server = new ServerSocket(0))
    {
      Thread t = new Thread(() -> {
        while (true)
          try (Socket s = server.accept(); OutputStream out = s.getOutputStream())
          {
            out.write("HTTP/1.1 404 Not Found\r\n\r\n".getBytes());
          }
          catch (Exception e)
          {
            return;
          }
      });
      t.setDaemon(true);
      t.start();
      JbaHttp other = new JbaHttp("127.0.0.1", server.getLocalPort());
      assertFalse(other.httpServerOK());
      assertNull(other.getConfiguration());
      assertFalse(other.isJbaAccounting());
      assertFalse(other.purge());
    }
  }
}
