/*
 * Parses an HTTP reply head from a raw stream without buffering: read() consumes the status line
 * and header lines and stores each field as a lowercase name with its trimmed value. Afterwards
 * getContent returns the same stream at the body's first byte. For a chunked body the caller
 * alternates getChunkSize and reading that many bytes, then calls getChunkedFooter. Every line
 * goes through readLine, one byte at a time, so no body byte is ever read too soon.
 */
package xes.eas.easHttp;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP reply read from the device: the status line and the header fields are read byte by
 * byte, so the stream is left at the first byte of the body.
 */
public class Reply
{
  private InputStream in;
  /**
   * Keys are lowercase; a repeated field keeps its last value.
   */
  private Map headers = new LinkedHashMap();

  public Reply(InputStream in)
  {
    this.in = in;
  }

  /**
   * Reads the status line and the header fields up to the empty line.
   */
  public void read() throws IOException
  {
    readLine(in); // the status line; its code is not looked at
    String line;
    // An empty line ends the head; so does the end of the stream, where readLine returns "".
    while ((line = readLine(in)).length() > 0)
    {
      int colon = line.indexOf(':');
      // For example, "Content-Length: 42" stores "content-length" → "42". A line with no colon, or
      // one that starts with a colon, is skipped.
      if (colon > 0)
        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
    }
  }

  public boolean containsHeaderField(String name)
  {
    return headers.containsKey(name.toLowerCase());
  }

  /**
   * The first token of the Transfer-Encoding field, before any ';'.
   */
  public String getTransferEncoding()
  {
    String value = (String)headers.get("transfer-encoding");
    if (value == null)
      return "";
    int semi = value.indexOf(';');
    // For example, "chunked; x=1" gives "chunked"; case is kept.
    return (semi < 0 ? value : value.substring(0, semi)).trim();
  }

  public InputStream getContent()
  {
    return in;
  }

  /**
   * Reads one chunk-size line; -1 when it is not a hex number.
   */
  public int getChunkSize(InputStream is) throws IOException
  {
    try
    {
      // For example, "1A" gives 26, and "0" marks the last chunk.
      return Integer.parseInt(readLine(is).trim(), 16);
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /**
   * Reads one line without its CR/LF; "" at the end of the stream.
   */
  public String readLine(InputStream is) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    int c;
    // Stops at LF or at the end of the stream and drops every CR; each byte becomes one char from
    // 0 to 255.
    while ((c = is.read()) != -1 && c != '\n')
    {
      if (c != '\r')
        sb.append((char)c);
    }
    return sb.toString();
  }

  /**
   * Reads the trailer lines after the last chunk, up to the first line with no ':'.
   */
  public void getChunkedFooter(InputStream is) throws IOException
  {
    // Ends at the empty line after the trailer, or at the end of the stream.
    while (readLine(is).indexOf(':') >= 0)
      ;
  }

  public void removeHeaderField(String name)
  {
    headers.remove(name.toLowerCase());
  }

  public void setHeaderField(String name, int value)
  {
    // Lowercased to match the keys that read() stores.
    headers.put(name.toLowerCase(), String.valueOf(value));
  }
}
