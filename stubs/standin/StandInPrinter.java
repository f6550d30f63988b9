// Stand-in for a networked printer's job-accounting HTTP interface (a device that is not here),
// written from the client in xes.eas.easHttp.JbaHttp. It holds the jobs, the configuration and the
// user/account lists in memory and closes the connection after every reply.
package standin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Usage: java -cp target/classes standin.StandInPrinter &lt;address&gt; &lt;port&gt; &lt;spool-file&gt;
 */
public class StandInPrinter
{
  /** The job store: the date line and the job blocks, LF endings. */
  private static String spool;
  private static List<String> config = new ArrayList<>(List.of("accounting-version=1.0",
      "accounting-enabled=true", "accounting-job-field=finishing",
      "accounting-disable-server-when-log-full=false", "accounting-maximum-log-entry=15000"));
  private static TreeSet<String> accounts = new TreeSet<>();
  /** user -> the accounts the user may charge to */
  private static TreeMap<String, TreeSet<String>> users = new TreeMap<>();
  /** generic user -> account */
  private static TreeMap<String, String> generic = new TreeMap<>();

  public static void main(String[] args) throws IOException
  {
    spool = Files.readString(Path.of(args[2]), StandardCharsets.ISO_8859_1);
    ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getByName(args[0]));
    System.out.println("stand-in printer on " + args[0] + ":" + args[1] + ", " + jobs() + " jobs from " + args[2]);
    while (true)
    {
      Socket s = server.accept();
      new Thread(() -> serve(s)).start();
    }
  }

  private static void serve(Socket s)
  {
    try (s)
    {
      s.setSoTimeout(10000);
      InputStream in = new BufferedInputStream(s.getInputStream());
      String[] request = readLine(in).split(" ");
      int length = 0;
      for (String h; !(h = readLine(in)).isEmpty(); )
      {
        if (h.regionMatches(true, 0, "Content-Length:", 0, 15))
          length = Integer.parseInt(h.substring(15).trim());
      }
      String body = new String(in.readNBytes(length), StandardCharsets.ISO_8859_1);
      // The client sends one more line separator that Content-Length does not count; reading it
      // before the close keeps the close from resetting the connection.
      s.setSoTimeout(1000);
      try
      {
        readLine(in);
      }
      catch (SocketTimeoutException e)
      {
      }
      OutputStream out = s.getOutputStream();
      out.write(answer(request[0] + " " + (request.length > 1 ? request[1] : ""), body)
          .getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
    }
    catch (IOException e)
    {
      System.out.println("connection error: " + e);
    }
  }

  private static synchronized String answer(String request, String body)
  {
    String status = "200 OK", type = "text/plain", text = "";
    switch (request)
    {
      case "GET /images/white.gif":
        type = "image/gif"; // sent empty: the client reads this reply with no place for a body
        break;
      case "GET /acct/get_config":
        text = config.isEmpty() ? "" : String.join("\n", config) + "\n";
        break;
      case "POST /acct/set_config":
        config = lines(body);
        System.out.println("configuration now: " + config);
        break;
      case "POST /acct/set_auth":
        setAuth(body);
        break;
      case "GET /acct/purge":
        spool = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).format(new Date()) + "\n";
        clearLists();
        break;
      case "GET /acct/get_acct":
        System.out.println(request + " -> 200 chunked, " + jobs() + " jobs");
        StringBuilder sb = new StringBuilder(
            "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n");
        for (int i = 0; i < spool.length(); i += 256)
        {
          String chunk = spool.substring(i, Math.min(spool.length(), i + 256));
          sb.append(Integer.toHexString(chunk.length())).append("\r\n").append(chunk).append("\r\n");
        }
        return sb.append("0\r\n\r\n").toString();
      default:
        status = "404 Not Found";
        text = "not found\n";
    }
    System.out.println(request + " -> " + status + " (" + body.length() + " bytes in)");
    return "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + text.length()
        + "\r\nConnection: close\r\n\r\n" + text;
  }

  /**
   * Applies the "+aaav1.0+" body lines: each id is followed by a quote.
   */
  private static void setAuth(String body)
  {
    System.out.print("set_auth received:\n" + body);
    for (String line : lines(body))
    {
      int q = line.indexOf('"');
      String op = q < 0 ? line : line.substring(0, q);
      String idText = q < 0 ? "" : line.substring(q + 1);
      List<String> ids = idText.isEmpty() ? List.of() : Arrays.asList(idText.split("\""));
      String first = ids.isEmpty() ? "" : ids.get(0);
      List<String> rest = ids.size() > 1 ? ids.subList(1, ids.size()) : List.of();
      switch (op)
      {
        case "+aaav1.0+":
          break;
        case "+u":
        case "+m":
          users.computeIfAbsent(first, k -> new TreeSet<>()).addAll(rest);
          break;
        case "-m":
          if (users.containsKey(first))
            users.get(first).removeAll(rest);
          break;
        case "+a":
          for (String u : rest)
            users.computeIfAbsent(u, k -> new TreeSet<>()).add(first);
          break;
        case "+al":
          accounts.addAll(ids);
          break;
        case "-al":
          accounts.removeAll(ids);
          users.values().forEach(a -> a.removeAll(ids));
          break;
        case "-ul":
          users.keySet().removeAll(ids);
          break;
        case "+g":
          generic.put(first, rest.isEmpty() ? "" : rest.get(0));
          break;
        case "+purge":
          clearLists();
          break;
        default:
          System.out.println("set_auth: unknown line " + line);
      }
    }
    System.out.println("accounts: " + accounts + "\nusers: " + users + "\ngeneric: " + generic);
  }

  private static void clearLists()
  {
    accounts.clear();
    users.clear();
    generic.clear();
  }

  private static long jobs()
  {
    return spool.lines().filter(l -> l.startsWith("\"")).count();
  }

  private static List<String> lines(String text)
  {
    List<String> result = new ArrayList<>();
    for (String l : text.split("\n"))
    {
      if (!l.trim().isEmpty())
        result.add(l.replace("\r", ""));
    }
    return result;
  }

  /** One line without its CR/LF; "" at the end of the stream. */
  private static String readLine(InputStream in) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    for (int c; (c = in.read()) != -1 && c != '\n'; )
    {
      if (c != '\r')
        sb.append((char)c);
    }
    return sb.toString();
  }
}
