/*
 * Wraps one JDBC connection to an embedded HSQLDB file database and holds all of the program's
 * SQL: table creation, raw job records with their media, scan and net blocks, the tally, accounts,
 * users, associations, printers and job options. Methods build SQL and go through update() and
 * query(), which bind parameters and reopen the connection on demand via getConnection(). Those
 * helpers and most public methods are synchronized on the engine, so calls from different threads
 * do not interleave on the shared connection. Any change to accounts, users or associations sets
 * NEEDSAUTH on every printer, and tallyRawData folds untallied raw jobs into the tally before
 * pruning old ones.
 */
package xes.eas.dbe;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.editPrntPK;

/**
 * The embedded database: an HSQLDB file database named AccXESjadb in the AMTdatabase folder beside
 * the program's home (system property app.home, else the working directory). Every create call
 * may run again on an existing table.
 */
public class JDBEngine
{
  /**
   * The three block tables hold per-job detail rows tied to RAWPJA by RECOID; TALLYPJA holds the
   * sums per printer, account and user.
   */
  static final String RAW = "RAWPJA", RAW_MEDIA = "RAWMEDIAPJA", RAW_IMAGE = "RAWIMAGEPJA",
      RAW_NET = "RAWNETPJA", TALLY = "TALLYPJA";

  /** The columns every raw table starts with; a job's blocks share its RECOID and TIMESTAMP. */
  private static final String KEY_COLUMNS = "RECOID,\"TIMESTAMP\",PRINTERNAME,ACCOUNTID,USERID";
  /**
   * Same columns in the same order as KEY_COLUMNS; TIMESTAMP is quoted in both because it is also
   * an SQL keyword.
   */
  private static final String KEY_DDL =
      "RECOID BIGINT, \"TIMESTAMP\" TIMESTAMP, PRINTERNAME VARCHAR(48), ACCOUNTID VARCHAR(32), USERID VARCHAR(32)";
  /**
   * Order matters: addRawRecordsToDatabase passes values in this order, and retrieveRawPJAPage
   * reads columns 1 to 24 by position. TALLIED is left out, so inserted rows take its default of
   * false.
   */
  private static final String RAW_COLUMNS = KEY_COLUMNS + ",JOBNAME,JOBID,JOBTYPE,JOBSTATE,JOBSETS,"
      + "COMPTIME,MEDIATYPE,MEDIAWIDTH,MEDIALENGTH,MEDIASQAREA,MEDIASHEETS,SCANTIME,SCANFILESIZE,"
      + "SCANWIDTH,SCANLENGTH,SCANSHEETS,NETDEST,SCANCOUNT,FINISHER";
  /**
   * Each block list repeats the five key columns, so columns 1 to 5 are read the same way in every
   * retrieve method.
   */
  private static final String MEDIA_COLUMNS = KEY_COLUMNS + ",MEDIATYPE,MEDIAWIDTH,MEDIALENGTH,MEDIASQAREA,MEDIASHEETS";
  private static final String SCAN_COLUMNS = KEY_COLUMNS + ",SCANTIME,SCANFILESIZE,SCANWIDTH,SCANLENGTH,SCANSHEETS";
  private static final String NET_COLUMNS = KEY_COLUMNS + ",NETDEST,SCANCOUNT";

  /**
   * When this is null or closed, the next getConnection opens a new connection; every SQL call of
   * this engine shares it.
   */
  private Connection connection;

  public JDBEngine()
  {
  }

  /** The database path without its file extensions. */
  static String databasePath()
  {
    // Example: app.home /opt/app/bin gives /opt/app/AMTdatabase/AccXESjadb. getAbsoluteFile lets a
    // relative home still have a parent folder.
    String home = System.getProperty("app.home", System.getProperty("user.dir"));
    return new File(new File(home).getAbsoluteFile().getParentFile(), "AMTdatabase/AccXESjadb").getPath();
  }

  /** Opens the connection; an open connection is kept. */
  public synchronized void openDatabase() throws SQLException
  {
    // write_delay=false makes HSQLDB write each change to its log at once instead of after a
    // delay.
    if (connection == null || connection.isClosed())
      connection = DriverManager.getConnection("jdbc:hsqldb:file:" + databasePath() + ";hsqldb.write_delay=false", "SA", "");
  }

  public synchronized void closeDatabase() throws SQLException
  {
    if (connection != null)
      connection.close();
    connection = null;
  }

  /**
   * Shutdown, save and close the database; the next open starts it again.
   */
  public synchronized void shutdownDatabase() throws SQLException
  {
    // The connection is opened first because SHUTDOWN needs a live one. HSQLDB closes its
    // connections on SHUTDOWN, so the field is only cleared, and the next getConnection starts the
    // database again.
    openDatabase();
    execute("SHUTDOWN");
    connection = null;
  }

  synchronized Connection getConnection() throws SQLException
  {
    // Because of this reopen, code calling update or query needs no separate open call after
    // closeDatabase or shutdownDatabase.
    openDatabase();
    return connection;
  }

  synchronized void execute(String sql) throws SQLException
  {
    // For statements with no parameters and no result, such as DDL; the statement is closed even
    // when the SQL fails.
    Statement s = getConnection().createStatement();
    try
    {
      s.execute(sql);
    }
    finally
    {
      s.close();
    }
  }

  public void dropRawTables() throws SQLException
  {
    // IF EXISTS lets this succeed when the tables were never created; the tally table is not
    // dropped.
    execute("DROP TABLE " + RAW + " IF EXISTS");
    execute("DROP TABLE " + RAW_MEDIA + " IF EXISTS");
    execute("DROP TABLE " + RAW_IMAGE + " IF EXISTS");
    execute("DROP TABLE " + RAW_NET + " IF EXISTS");
  }

  public void createRawPJATable() throws SQLException
  {
    // TALLIED marks rows already summed into TALLYPJA by tallyRawData. RECOID is the only key, so
    // inserting the same record id twice fails. CACHED tables keep their rows on disk rather than
    // all in memory.
    execute("CREATE CACHED TABLE IF NOT EXISTS " + RAW + " (" + KEY_DDL + ", JOBNAME VARCHAR(256),"
        + " JOBID VARCHAR(64), JOBTYPE VARCHAR(64), JOBSTATE VARCHAR(128), JOBSETS INT,"
        + " COMPTIME VARCHAR(19), MEDIATYPE VARCHAR(64), MEDIAWIDTH INT, MEDIALENGTH INT,"
        + " MEDIASQAREA BIGINT, MEDIASHEETS INT, SCANTIME INT, SCANFILESIZE BIGINT, SCANWIDTH INT,"
        + " SCANLENGTH INT, SCANSHEETS INT, NETDEST VARCHAR(256), SCANCOUNT INT, FINISHER VARCHAR(64),"
        + " TALLIED BOOLEAN DEFAULT FALSE, PRIMARY KEY (RECOID))");
  }

  public void createRawMediaPJATable() throws SQLException
  {
    // There is no primary key, so any number of media blocks may carry the same RECOID; the scan
    // and net tables are built the same way.
    execute("CREATE CACHED TABLE IF NOT EXISTS " + RAW_MEDIA + " (" + KEY_DDL + ", MEDIATYPE VARCHAR(64),"
        + " MEDIAWIDTH INT, MEDIALENGTH INT, MEDIASQAREA BIGINT, MEDIASHEETS INT)");
  }

  /** The "Raw Image" table holds the scan blocks. */
  public void createRawImagePJATable() throws SQLException
  {
    execute("CREATE CACHED TABLE IF NOT EXISTS " + RAW_IMAGE + " (" + KEY_DDL + ", SCANTIME INT,"
        + " SCANFILESIZE BIGINT, SCANWIDTH INT, SCANLENGTH INT, SCANSHEETS INT)");
  }

  public void createRawNetPJATable() throws SQLException
  {
    execute("CREATE CACHED TABLE IF NOT EXISTS " + RAW_NET + " (" + KEY_DDL + ", NETDEST VARCHAR(256), SCANCOUNT INT)");
  }

  public void createTallyPJATable() throws SQLException
  {
    // The key is the triple that the MERGE in tallyRawData matches on, so each printer, account
    // and user has one tally row.
    execute("CREATE CACHED TABLE IF NOT EXISTS " + TALLY + " (PRINTERNAME VARCHAR(48), ACCOUNTID VARCHAR(32),"
        + " USERID VARCHAR(32), JOBS INT, JOBSETS INT, MEDIASHEETS INT, MEDIASQAREA BIGINT,"
        + " SCANSHEETS INT, SCANFILESIZE BIGINT, SCANCOUNT INT, PRIMARY KEY (PRINTERNAME, ACCOUNTID, USERID))");
  }

  /** The highest raw record OID, 0 when there is none. */
  public synchronized long retrieveMaxRawDataOID() throws SQLException
  {
    Statement s = getConnection().createStatement();
    try
    {
      // MAX over an empty table is SQL NULL, which getLong reads as 0.
      ResultSet rs = s.executeQuery("SELECT MAX(RECOID) FROM " + RAW);
      rs.next();
      return rs.getLong(1);
    }
    finally
    {
      s.close();
    }
  }

  public synchronized void addRawRecordsToDatabase(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      // Every element must be a RawPJAPK or the cast fails. Rows are inserted one by one, so a
      // duplicate RECOID throws SQLException at that row.
      RawPJAPK r = (RawPJAPK)o;
      insert(RAW, RAW_COLUMNS, r.getRecOID(), r.getTimeStamp(), r.getPrinterName(), r.getAccountId(),
          r.getUserId(), r.getJobName(), r.getJobID(), r.getJobType(), r.getJobState(), r.getJobSets(),
          r.getCompTime(), r.getMediaType(), r.getMediaWidth(), r.getMediaLength(), r.getMediaSqArea(),
          r.getMediaSheets(), r.getScanTime(), r.getScanFileSize(), r.getScanWidth(), r.getScanLength(),
          r.getScanSheets(), r.getNetDest(), r.getScanCount(), r.getFinisher());
    }
  }

  public synchronized void addMediaRawRecordsToDatabase(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      RawMediaPJAPK r = (RawMediaPJAPK)o;
      insert(RAW_MEDIA, MEDIA_COLUMNS, r.getRecOID(), r.getTimeStamp(), r.getPrinterName(), r.getAccountId(),
          r.getUserId(), r.getMediaType(), r.getMediaWidth(), r.getMediaLength(), r.getMediaSqArea(),
          r.getMediaSheets());
    }
  }

  /** Scan blocks go to the "Raw Image" table. */
  public synchronized void addScanRawRecordsToDatabase(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      RawScanPJAPK r = (RawScanPJAPK)o;
      insert(RAW_IMAGE, SCAN_COLUMNS, r.getRecOID(), r.getTimeStamp(), r.getPrinterName(), r.getAccountId(),
          r.getUserId(), r.getScanTime(), r.getScanFileSize(), r.getScanWidth(), r.getScanLength(),
          r.getScanSheets());
    }
  }

  public synchronized void addNetRawRecordsToDatabase(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      RawNetPJAPK r = (RawNetPJAPK)o;
      insert(RAW_NET, NET_COLUMNS, r.getRecOID(), r.getTimeStamp(), r.getPrinterName(), r.getAccountId(),
          r.getUserId(), r.getNetDest(), r.getScanCount());
    }
  }

  /** Inserts one row: the values in the order of the columns. */
  private void insert(String table, String columns, Object... values) throws SQLException
  {
    // One placeholder per value: three values give VALUES (?,?,?). Callers pass at least one
    // value, since repeat(-1) throws.
    update("INSERT INTO " + table + " (" + columns + ") VALUES (?" + ",?".repeat(values.length - 1) + ")", values);
  }

  /** Fills the caller's vector with every raw job, oldest first. */
  public void retrieveAllRawPJAFromDatabase(Vector out) throws SQLException
  {
    // Integer.MAX_VALUE as the LIMIT makes the single page cover every row.
    retrieveRawPJAPage(out, 0, Integer.MAX_VALUE);
  }

  /** Fills the caller's vector with up to count raw jobs from the offset-th, oldest first. */
  public synchronized void retrieveRawPJAPage(Vector out, int offset, int count) throws SQLException
  {
    // Binds LIMIT first, then OFFSET: offset 20 with count 10 returns the 21st to 30th job by
    // RECOID.
    ResultSet rs = query("SELECT " + RAW_COLUMNS + " FROM " + RAW + " ORDER BY RECOID LIMIT ? OFFSET ?", count, offset);
    while (rs.next())
    {
      RawPJAPK r = new RawPJAPK();
      r.setRecOID(rs.getLong(1));
      r.setTimeStamp(rs.getTimestamp(2));
      r.setPrinterName(rs.getString(3));
      r.setAccountID(rs.getString(4));
      r.setUserID(rs.getString(5));
      r.setJobName(rs.getString(6));
      r.setJobID(rs.getString(7));
      r.setJobType(rs.getString(8));
      r.setJobState(rs.getString(9));
      r.setJobSets(rs.getInt(10));
      r.setCompTime(rs.getString(11));
      // text() turns NULL into "" for these optional text columns; a NULL numeric column reads as
      // 0 through getInt or getLong.
      r.setMediaType(text(rs, 12));
      r.setMediaWidth(rs.getInt(13));
      r.setMediaLength(rs.getInt(14));
      r.setMediaSqArea(rs.getLong(15));
      r.setMediaSheets(rs.getInt(16));
      r.setScanTime(rs.getInt(17));
      r.setScanFileSize(rs.getLong(18));
      r.setScanWidth(rs.getInt(19));
      r.setScanLength(rs.getInt(20));
      r.setScanSheets(rs.getInt(21));
      r.setNetDest(text(rs, 22));
      r.setScanCount(rs.getInt(23));
      r.setFinish(text(rs, 24));
      out.addElement(r);
    }
    // query() leaves its statement open; closing the statement also closes this result set.
    rs.getStatement().close();
  }

  public void retrieveAllMediaRawPJAFromDatabase(Vector out) throws SQLException
  {
    retrieveMediaRawPJA(out, null);
  }

  /** Fills the caller's vector with the media blocks of one job (see jobKey), or all when key is null. */
  public synchronized void retrieveMediaRawPJA(Vector out, Vector key) throws SQLException
  {
    // jobWhere and jobKey both test key for null, so the four placeholders and the four values are
    // always both present or both absent.
    ResultSet rs = query("SELECT " + MEDIA_COLUMNS + " FROM " + RAW_MEDIA + jobWhere(key) + " ORDER BY RECOID", jobKey(key));
    while (rs.next())
    {
      RawMediaPJAPK r = new RawMediaPJAPK();
      r.setRecOID(rs.getLong(1));
      r.setTimeStamp(rs.getTimestamp(2));
      r.setPrinterName(rs.getString(3));
      r.setAccountId(rs.getString(4));
      r.setUserId(rs.getString(5));
      r.setMediaType(text(rs, 6));
      r.setMediaWidth(rs.getInt(7));
      r.setMediaLength(rs.getInt(8));
      r.setMediaSqArea(rs.getLong(9));
      r.setMediaSheets(rs.getInt(10));
      out.addElement(r);
    }
    rs.getStatement().close();
  }

  public void retrieveAllNetRawPJAFromDatabase(Vector out) throws SQLException
  {
    retrieveNetRawPJA(out, null);
  }

  /** Fills the caller's vector with the scan-to-net blocks of one job, or all when key is null. */
  public synchronized void retrieveNetRawPJA(Vector out, Vector key) throws SQLException
  {
    ResultSet rs = query("SELECT " + NET_COLUMNS + " FROM " + RAW_NET + jobWhere(key) + " ORDER BY RECOID", jobKey(key));
    while (rs.next())
    {
      RawNetPJAPK r = new RawNetPJAPK();
      r.setRecOID(rs.getLong(1));
      r.setTimeStamp(rs.getTimestamp(2));
      r.setPrinterName(rs.getString(3));
      r.setAccountId(rs.getString(4));
      r.setUserId(rs.getString(5));
      r.setNetDest(text(rs, 6));
      r.setScanCount(rs.getInt(7));
      out.addElement(r);
    }
    rs.getStatement().close();
  }

  public void createAccountsDbTable() throws SQLException
  {
    // CREATIONDATE is filled by addIds with the time of insertion.
    execute("CREATE CACHED TABLE IF NOT EXISTS ACCOUNTS (ACCOUNTID VARCHAR(32) PRIMARY KEY, CREATIONDATE TIMESTAMP)");
  }

  public void createUsersDbTable() throws SQLException
  {
    execute("CREATE CACHED TABLE IF NOT EXISTS USERS (USERID VARCHAR(32) PRIMARY KEY, CREATIONDATE TIMESTAMP)");
  }

  /**
   * The associations: a '*' in a column means every printer, account or user. The printers table
   * is created with it, since every change of an association flags the printers for new
   * authorisations.
   */
  public void createAccountsAuthDbTable() throws SQLException
  {
    // The three-column primary key stores each association once; to the database, '*' is an
    // ordinary value.
    execute("CREATE CACHED TABLE IF NOT EXISTS ASSOCIATIONS (PRINTERNAME VARCHAR(48), ACCOUNTID VARCHAR(32),"
        + " USERID VARCHAR(32), PRIMARY KEY (PRINTERNAME, ACCOUNTID, USERID))");
    // The defaults make a new printer start in state 1 with both flags set and no LASTAUTHDATE;
    // addPrinters relies on them.
    execute("CREATE CACHED TABLE IF NOT EXISTS PRINTERS (PRINTERNAME VARCHAR(48) PRIMARY KEY,"
        + " PRINTERDESC VARCHAR(80), IPADDRESS VARCHAR(64), ACCTGSTATE INT DEFAULT 1,"
        + " NEEDSAUTH BOOLEAN DEFAULT TRUE, NEEDSJOBOPTS BOOLEAN DEFAULT TRUE, LASTAUTHDATE TIMESTAMP)");
  }

  public synchronized int countRows(String table) throws SQLException
  {
    // The table name goes into the SQL text because a table name cannot be a bound parameter.
    ResultSet rs = query("SELECT COUNT(*) FROM " + table);
    rs.next();
    int count = rs.getInt(1);
    rs.getStatement().close();
    return count;
  }

  /** Every account, ordered by id. */
  public synchronized Vector retrieveAccounts() throws SQLException
  {
    Vector out = new Vector();
    ResultSet rs = query("SELECT ACCOUNTID, CREATIONDATE FROM ACCOUNTS ORDER BY ACCOUNTID");
    while (rs.next())
    {
      AccountPK a = new AccountPK();
      a.setAccountId(rs.getString(1));
      // Timestamp.toString always shows fractional seconds, so a whole-second value ends in .0,
      // which is removed; any other fraction stays.
      a.setCreationDate(String.valueOf(rs.getTimestamp(2)).replaceFirst("\\.0$", ""));
      out.addElement(a);
    }
    rs.getStatement().close();
    return out;
  }

  /** The ids of one column of a table, ordered. */
  public synchronized Vector retrieveIds(String table, String column) throws SQLException
  {
    Vector out = new Vector();
    // Both names go into the SQL text; ImportLegacyFile calls this with ACCOUNTS/ACCOUNTID and
    // USERS/USERID.
    ResultSet rs = query("SELECT " + column + " FROM " + table + " ORDER BY " + column);
    while (rs.next())
      out.addElement(rs.getString(1));
    rs.getStatement().close();
    return out;
  }

  /** Adds the ids that are not there yet, with the current time as creation date. */
  public synchronized void addIds(String table, String column, Vector ids) throws SQLException
  {
    // INSERT from the one-row VALUES(0) table, guarded by NOT EXISTS, adds the id only when it is
    // absent, so a duplicate is skipped instead of failing on the primary key. The id is bound
    // twice, once for each placeholder.
    for (Object id : ids)
      update("INSERT INTO " + table + " (" + column + ", CREATIONDATE) SELECT ?, LOCALTIMESTAMP(0) FROM"
          + " (VALUES(0)) WHERE NOT EXISTS (SELECT 1 FROM " + table + " WHERE " + column + " = ?)", id, id);
    // Runs even when ids is empty, so every printer is flagged after any call.
    flagPrintersForAuth();
  }

  /** Deletes the ids and the associations that name them. */
  public synchronized void deleteIds(String table, String column, Vector ids) throws SQLException
  {
    for (Object id : ids)
    {
      update("DELETE FROM " + table + " WHERE " + column + " = ?", id);
      // This works because ACCOUNTS and USERS name their key columns like ASSOCIATIONS does; a '*'
      // entry in that column is not removed when a real id is deleted.
      update("DELETE FROM ASSOCIATIONS WHERE " + column + " = ?", id);
    }
    flagPrintersForAuth();
  }

  /**
   * The associations as rows {printer, account, user}: those of the given accounts, or all when
   * accounts is null.
   */
  public synchronized Vector retrieveAssociations(Vector accounts) throws SQLException
  {
    Vector out = new Vector();
    // The account filter runs in Java after every row is read, using Vector.contains (equals); a
    // null accounts keeps every row.
    ResultSet rs = query("SELECT PRINTERNAME, ACCOUNTID, USERID FROM ASSOCIATIONS ORDER BY ACCOUNTID, USERID, PRINTERNAME");
    while (rs.next())
    {
      String[] row = { rs.getString(1), rs.getString(2), rs.getString(3) };
      if (accounts == null || accounts.contains(row[1]))
        out.addElement(row);
    }
    rs.getStatement().close();
    return out;
  }

  /** Adds the rows {printer, account, user} that are not there yet. */
  public synchronized void addAssociations(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      String[] r = (String[])o;
      // With no column list, the three values fill PRINTERNAME, ACCOUNTID and USERID in table
      // order. The NOT EXISTS guard skips stored rows, so a vector with repeated rows does not
      // fail.
      update("INSERT INTO ASSOCIATIONS SELECT ?, ?, ? FROM (VALUES(0)) WHERE NOT EXISTS (SELECT 1 FROM"
          + " ASSOCIATIONS WHERE PRINTERNAME = ? AND ACCOUNTID = ? AND USERID = ?)", r[0], r[1], r[2], r[0], r[1], r[2]);
    }
    flagPrintersForAuth();
  }

  public synchronized void deleteAssociations(Vector rows) throws SQLException
  {
    for (Object o : rows)
    {
      String[] r = (String[])o;
      // Deleting a row that is not stored changes nothing and raises no error.
      update("DELETE FROM ASSOCIATIONS WHERE PRINTERNAME = ? AND ACCOUNTID = ? AND USERID = ?", r[0], r[1], r[2]);
    }
    flagPrintersForAuth();
  }

  // users ------------------------------------------------------

  /** Every user as {id, creation date}, ordered by id. */
  public synchronized Vector retrieveUsers() throws SQLException
  {
    // Unlike retrieveAccounts, users come back as String arrays {id, date} rather than as beans.
    Vector out = new Vector();
    ResultSet rs = query("SELECT USERID, CREATIONDATE FROM USERS ORDER BY USERID");
    while (rs.next())
      out.addElement(new String[] { rs.getString(1), String.valueOf(rs.getTimestamp(2)).replaceFirst("\\.0$", "") });
    rs.getStatement().close();
    return out;
  }

  /** Every printer must be sent its authorisations again. */
  private void flagPrintersForAuth() throws SQLException
  {
    update("UPDATE PRINTERS SET NEEDSAUTH = TRUE");
  }

  /** The printers, ordered by name: every one, or those validated (state 2) only. */
  public synchronized Vector retrievePrinters(boolean verifiedOnly) throws SQLException
  {
    // New printers start at the table default of 1, so they appear in the verified list only after
    // setPrinterAcctgState stores 2.
    return retrievePrinters(verifiedOnly ? " WHERE ACCTGSTATE = 2" : "");
  }

  /** The printers the condition selects, ordered by name. */
  private synchronized Vector retrievePrinters(String where, Object... values) throws SQLException
  {
    Vector out = new Vector();
    // where must be empty or begin with a space, and values bind its placeholders in order.
    ResultSet rs = query("SELECT PRINTERNAME, PRINTERDESC, IPADDRESS, ACCTGSTATE, NEEDSAUTH, NEEDSJOBOPTS,"
        + " LASTAUTHDATE FROM PRINTERS" + where + " ORDER BY PRINTERNAME", values);
    while (rs.next())
    {
      PrinterPK p = new PrinterPK();
      p.setPrinterName(rs.getString(1));
      p.setPrinterDesc(text(rs, 2));
      p.setPrinterIPAddress(text(rs, 3));
      p.setAcctgState(rs.getInt(4));
      p.setNeedsAuth(rs.getBoolean(5));
      p.setNeedsJobOpts(rs.getBoolean(6));
      // A NULL LASTAUTHDATE, as on a new printer, becomes ""; any other date loses a trailing .0.
      p.setLastAuthDate(rs.getTimestamp(7) == null ? "" : String.valueOf(rs.getTimestamp(7)).replaceFirst("\\.0$", ""));
      out.addElement(p);
    }
    rs.getStatement().close();
    return out;
  }

  /** The single job options row; "MEDIAOVHD" holds the display-metric flag. */
  public void createJobOptionsTable() throws SQLException
  {
    execute("CREATE CACHED TABLE IF NOT EXISTS JOBOPTIONS (PRINTERID VARCHAR(32) PRIMARY KEY, RAWKEEPINT INT,"
        + " MAXLOG INT, COMPST BOOLEAN, COMPTIME BOOLEAN, FINDAT BOOLEAN, HALT BOOLEAN, IMGDEST BOOLEAN,"
        + " JOBSETS BOOLEAN, SCANIMG BOOLEAN, MEDIAOVHD BOOLEAN)");
  }

  /** The stored job options, or the defaults when none are stored. */
  public synchronized JobOptPK retrieveJobOptions() throws SQLException
  {
    // The table is created here, so a new database yields default options instead of failing on a
    // missing table. Only the first row is read.
    createJobOptionsTable();
    JobOptPK o = new JobOptPK();
    ResultSet rs = query("SELECT PRINTERID, RAWKEEPINT, MAXLOG, COMPST, COMPTIME, FINDAT, HALT, IMGDEST, JOBSETS,"
        + " SCANIMG, MEDIAOVHD FROM JOBOPTIONS");
    if (rs.next())
    {
      o.setPrinterId(rs.getString(1));
      o.setRawKeepInt(rs.getInt(2));
      o.setMaxLog(rs.getInt(3));
      o.setCompSt(rs.getBoolean(4));
      o.setCompTime(rs.getBoolean(5));
      o.setFinDat(rs.getBoolean(6));
      o.setHalt(rs.getBoolean(7));
      o.setImgDest(rs.getBoolean(8));
      o.setJobSets(rs.getBoolean(9));
      o.setScanImg(rs.getBoolean(10));
      o.setMediaOvhd(rs.getBoolean(11));
    }
    rs.getStatement().close();
    return o;
  }

  /** Replaces the job options row. */
  public synchronized void updateJobOptions(JobOptPK o) throws SQLException
  {
    createJobOptionsTable();
    // Deleting before inserting keeps at most one row, which is the row retrieveJobOptions reads.
    update("DELETE FROM JOBOPTIONS");
    insert("JOBOPTIONS", "PRINTERID,RAWKEEPINT,MAXLOG,COMPST,COMPTIME,FINDAT,HALT,IMGDEST,JOBSETS,SCANIMG,MEDIAOVHD",
        o.getPrinterId(), o.getRawKeepInt(), o.getMaxLog(), o.getCompSt(), o.getCompTime(), o.getFinDat(),
        o.getHalt(), o.getImgDest(), o.getJobSets(), o.getScanImg(), o.getMediaOvhd());
  }

  /** Sets a boolean flag column (NEEDSAUTH or NEEDSJOBOPTS) of the named printers. */
  public synchronized void setPrinterFlag(String column, boolean value, Vector printers) throws SQLException
  {
    // The column name goes into the SQL text, while the value and the printer name are bound; a
    // printer that is not stored changes no row.
    for (Object o : printers)
      update("UPDATE PRINTERS SET " + column + " = ? WHERE PRINTERNAME = ?", value, ((PrinterPK)o).getPrinterName());
  }

// printers ---------------------------------------------------------------------------------------

  /** Adds the printers; a new printer's state is unknown and it needs associations and job options. */
  public synchronized void addPrinters(Vector printers) throws SQLException
  {
    for (Object o : printers)
    {
      PrinterPK p = (PrinterPK)o;
      // Only name, description and address are set, so ACCTGSTATE, NEEDSAUTH and NEEDSJOBOPTS take
      // their defaults of 1, TRUE and TRUE. A name already stored breaks the primary key and
      // throws SQLException.
      insert("PRINTERS", "PRINTERNAME,PRINTERDESC,IPADDRESS", p.getPrinterName(), p.getPrinterDesc(),
          p.getPrinterIPAddress());
    }
  }

  /** The printers whose NAME or IPADDRESS column holds the value, case ignored. */
  public Vector findPrinters(String column, String value) throws SQLException
  {
    // Not synchronized itself; the private retrievePrinters it calls is. UPPER on both sides makes
    // the match ignore case, and the column goes into the SQL text.
    return retrievePrinters(" WHERE UPPER(" + column + ") = UPPER(?)", value);
  }

  /** Writes one edit: the row of the old name and address gets the new ones and the description. */
  public synchronized void editPrinter(editPrntPK edit) throws SQLException
  {
    // The row is chosen by the old name and old address together; when no row has both, the update
    // count is 0.
    update("UPDATE PRINTERS SET PRINTERNAME = ?, IPADDRESS = ?, PRINTERDESC = ? WHERE PRINTERNAME = ?"
        + " AND IPADDRESS = ?", edit.getNewName(), edit.getNewIPAdd(), edit.getPrinterDesc(), edit.getOldName(),
        edit.getOldIPAdd());
  }

  /** The associations of the old printer name move to the new one. */
  public synchronized void renamePrinterInAssociations(String newName, String oldName) throws SQLException
  {
    // ASSOCIATIONS has no foreign key to PRINTERS, so a rename reaches the associations only
    // through this separate call.
    update("UPDATE ASSOCIATIONS SET PRINTERNAME = ? WHERE PRINTERNAME = ?", newName, oldName);
  }

  /** Stores AccountingValidator's result for the printer. */
  public synchronized void setPrinterAcctgState(String name, int state) throws SQLException
  {
    update("UPDATE PRINTERS SET ACCTGSTATE = ? WHERE PRINTERNAME = ?", state, name);
  }

  /** The printers were sent their associations now. */
  public synchronized void setPrinterLastAuthDate(Vector printers) throws SQLException
  {
    // LOCALTIMESTAMP(0) stores whole seconds, which is why the readers strip a trailing .0.
    for (Object o : printers)
      update("UPDATE PRINTERS SET LASTAUTHDATE = LOCALTIMESTAMP(0) WHERE PRINTERNAME = ?", ((PrinterPK)o).getPrinterName());
  }

// job accounting tab -----------------------------------------------------

  /** Fills the caller's vector with the scan blocks of one job, or all when key is null. */
  public synchronized void retrieveScanRawPJA(Vector out, Vector key) throws SQLException
  {
    ResultSet rs = query("SELECT " + SCAN_COLUMNS + " FROM " + RAW_IMAGE + jobWhere(key) + " ORDER BY RECOID", jobKey(key));
    while (rs.next())
    {
      RawScanPJAPK r = new RawScanPJAPK();
      r.setRecOID(rs.getLong(1));
      r.setTimeStamp(rs.getTimestamp(2));
      r.setPrinterName(rs.getString(3));
      r.setAccountId(rs.getString(4));
      r.setUserId(rs.getString(5));
      r.setScanTime(rs.getInt(6));
      r.setScanFileSize(rs.getLong(7));
      r.setScanWidth(rs.getInt(8));
      r.setScanLength(rs.getInt(9));
      r.setScanSheets(rs.getInt(10));
      out.addElement(r);
    }
    rs.getStatement().close();
  }

  /** The condition that picks the blocks of one job; none when key is null. */
  private static String jobWhere(Vector key)
  {
    // The placeholders run printer, account, user, RECOID, the same order in which jobKey returns
    // its values.
    return key == null ? "" : " WHERE PRINTERNAME = ? AND ACCOUNTID = ? AND USERID = ? AND RECOID = ?";
  }

  /** The values of a job key {printer, account, user, record id as a string}. */
  private static Object[] jobKey(Vector key)
  {
    // The fourth element is a String parsed with Long.valueOf, so a non-numeric id throws
    // NumberFormatException. Example: {p1, a1, u1, "42"} binds RECOID 42.
    return key == null ? new Object[0]
        : new Object[] { key.elementAt(0), key.elementAt(1), key.elementAt(2), Long.valueOf((String)key.elementAt(3)) };
  }

  /**
   * Up to count tallied rows from the offset-th, as {printer, account, user, jobs, copies, media
   * sheets, media area, scan sheets, scan file size, scan count}.
   */
  public synchronized Vector retrieveTally(int offset, int count) throws SQLException
  {
    Vector out = new Vector();
    // count binds LIMIT and offset binds OFFSET; ordering by the full key keeps the pages stable
    // between calls.
    ResultSet rs = query("SELECT PRINTERNAME, ACCOUNTID, USERID, JOBS, JOBSETS, MEDIASHEETS, MEDIASQAREA, SCANSHEETS,"
        + " SCANFILESIZE, SCANCOUNT FROM " + TALLY + " ORDER BY PRINTERNAME, ACCOUNTID, USERID LIMIT ? OFFSET ?", count, offset);
    while (rs.next())
    {
      Object[] row = new Object[10];
      // getObject returns each column in the driver's Java type, such as Integer for INT and Long
      // for BIGINT.
      for (int i = 0; i < row.length; i++)
        row[i] = rs.getObject(i + 1);
      out.addElement(row);
    }
    rs.getStatement().close();
    return out;
  }

  /**
   * Adds the untallied raw jobs into the tally per printer, account and user (a job's media, scan
   * and net sums come from its blocks when it has any), marks them tallied, then deletes the
   * tallied jobs stored more than keepDays days ago.
   */
  public synchronized void tallyRawData(int keepDays) throws SQLException
  {
    // The inner query x makes one row per untallied job, with each media, scan and net value taken
    // from blockSum. The middle query groups those rows per printer, account and user and counts
    // the jobs. MERGE then adds each group to its tally row, or inserts a new row. Example: two
    // untallied jobs of p1/a1/u1 with 3 and 4 media sheets add 2 to JOBS and 7 to MEDIASHEETS.
    update("MERGE INTO " + TALLY + " t USING (SELECT PRINTERNAME, ACCOUNTID, USERID, COUNT(*), SUM(JOBSETS), SUM(MS),"
        + " SUM(MA), SUM(SS), SUM(SF), SUM(SC) FROM (SELECT r.PRINTERNAME, r.ACCOUNTID, r.USERID, r.JOBSETS, "
        + blockSum("MEDIASHEETS", RAW_MEDIA) + " MS, " + blockSum("MEDIASQAREA", RAW_MEDIA) + " MA, "
        + blockSum("SCANSHEETS", RAW_IMAGE) + " SS, " + blockSum("SCANFILESIZE", RAW_IMAGE) + " SF, "
        + blockSum("SCANCOUNT", RAW_NET) + " SC FROM " + RAW + " r WHERE NOT r.TALLIED) x"
        + " GROUP BY PRINTERNAME, ACCOUNTID, USERID) AS s(P, A, U, J, JS, MS, MA, SS, SF, SC)"
        + " ON t.PRINTERNAME = s.P AND t.ACCOUNTID = s.A AND t.USERID = s.U WHEN MATCHED THEN UPDATE SET"
        + " JOBS = t.JOBS + s.J, JOBSETS = t.JOBSETS + s.JS, MEDIASHEETS = t.MEDIASHEETS + s.MS,"
        + " MEDIASQAREA = t.MEDIASQAREA + s.MA, SCANSHEETS = t.SCANSHEETS + s.SS, SCANFILESIZE = t.SCANFILESIZE + s.SF,"
        + " SCANCOUNT = t.SCANCOUNT + s.SC WHEN NOT MATCHED THEN INSERT VALUES (s.P, s.A, s.U, s.J, s.JS, s.MS,"
        + " s.MA, s.SS, s.SF, s.SC)");
    // Runs after the merge, so the rows just summed are the ones marked. Being synchronized keeps
    // other calls on this engine from adding raw rows in between, and a later tally does not count
    // these rows again.
    update("UPDATE " + RAW + " SET TALLIED = TRUE WHERE NOT TALLIED");
    // keepDays * 86400000L is computed as a long: 30 days is 2,592,000,000 ms, beyond the int
    // range. Only tallied rows are pruned, so untallied jobs are never deleted here.
    deleteJobsWhere(" WHERE TALLIED AND \"TIMESTAMP\" < ?", new Timestamp(System.currentTimeMillis() - keepDays * 86400000L));
  }

  /** The sum of a column over the blocks of job r, or the job row's own value when it has none. */
  private static String blockSum(String column, String table)
  {
    // SUM over no rows is NULL, so COALESCE falls back to the job's own column. Example: a job row
    // with MEDIASHEETS 4 and blocks of 2 and 3 counts 5; with no blocks it counts 4.
    return "COALESCE((SELECT SUM(" + column + ") FROM " + table + " b WHERE b.RECOID = r.RECOID), r." + column + ")";
  }

  /** Deletes the raw jobs the condition picks, with their blocks. */
  private void deleteJobsWhere(String where, Object... values) throws SQLException
  {
    // Blocks go first because their subquery selects RECOIDs from RAWPJA; deleting the jobs first
    // would leave the blocks unmatched. The same values are bound in each statement, since where
    // holds the placeholders.
    for (String table : new String[] { RAW_MEDIA, RAW_IMAGE, RAW_NET })
      update("DELETE FROM " + table + " WHERE RECOID IN (SELECT RECOID FROM " + RAW + where + ")", values);
    update("DELETE FROM " + RAW + where, values);
  }

  /** Deletes the raw jobs of the given record ids (Long), with their blocks. */
  public synchronized void deleteRawJobs(Vector recoids) throws SQLException
  {
    // Each id is bound as given for the RECOID placeholder; the private deleteJobsWhere runs under
    // this method's lock.
    for (Object id : recoids)
      deleteJobsWhere(" WHERE RECOID = ?", id);
  }

  /** Deletes the tallied rows of the given keys {printer, account, user}. */
  public synchronized void deleteTallyRows(Vector keys) throws SQLException
  {
    for (Object o : keys)
    {
      String[] k = (String[])o;
      // Keys are String arrays {printer, account, user}, unlike the Object rows that retrieveTally
      // returns.
      update("DELETE FROM " + TALLY + " WHERE PRINTERNAME = ? AND ACCOUNTID = ? AND USERID = ?", k[0], k[1], k[2]);
    }
  }

  /** Empties the raw job table and its block tables. */
  public synchronized void deleteAllRawData() throws SQLException
  {
    // TALLYPJA is not emptied, so totals already summed survive.
    for (String table : new String[] { RAW, RAW_MEDIA, RAW_IMAGE, RAW_NET })
      update("DELETE FROM " + table);
  }

  public synchronized void commit() throws SQLException
  {
    getConnection().commit();
  }

  /** Runs an update with its values as parameters. */
  synchronized int update(String sql, Object... values) throws SQLException
  {
    PreparedStatement ps = getConnection().prepareStatement(sql);
    try
    {
      // JDBC parameters are numbered from 1; setObject leaves the SQL type to the driver's mapping
      // of each Java value.
      for (int i = 0; i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      // Returns the number of rows changed; most methods here ignore it.
      return ps.executeUpdate();
    }
    finally
    {
      ps.close();
    }
  }

  /** Runs a query with its values as parameters; the caller closes the result's statement. */
  synchronized ResultSet query(String sql, Object... values) throws SQLException
  {
    // The statement stays open here, because closing it would close the returned result set;
    // callers close it through rs.getStatement().
    PreparedStatement ps = getConnection().prepareStatement(sql);
    for (int i = 0; i < values.length; i++)
      ps.setObject(i + 1, values[i]);
    return ps.executeQuery();
  }

  /** A text column, with SQL NULL read as "". */
  private static String text(ResultSet rs, int column) throws SQLException
  {
    String s = rs.getString(column);
    return s == null ? "" : s;
  }
}
