/*
 * Checks JbaParser2 and XMLwriter, which turn a text accounting spool into XML with date and
 * device-name-job-header elements. Each test writes spool text to a file in a JUnit temporary
 * folder and parses it. The result is read back both as raw text, to pin the exact layout, and
 * through a JDOM SAXBuilder, to check element content. The expected shape: the first line becomes
 * the date element's text, each quoted header line opens a job, and each name=value line becomes a
 * child element whose text is the value.
 */
package xes.eas.easHttp.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JbaParser2Test
{
  /**
   * The first line of every spool in these tests; it becomes the date element's text.
   */
  static final String DATE = "Mon Jan 15 10:30:00 2007\n";
  /**
   * Two jobs separated by a blank line. The values must come through exactly as written, including
   * leading zeros and the spaced hex pairs.
   */
  static final String SPOOL = DATE
    + "\"lp1:101\"\n"
    + "job-name=\"drawing1.plt\"\n"
    + "job-identifier=101\n"
    + "job-type=print\n"
    + "accounting-information=74 65 73 74 75 73 65 72 31 22 61 63 63 74 31\n"
    + "jba-completed-reasons=job-completed-successfully\n"
    + "job-copies-completed=0912\n"
    + "jba-media-block-1=bond,white,914X1219,2,1114166\n"
    + "finishing=none\n"
    + "\n"
    + "\"lp1:102\"\n"
    + "job-identifier=102\n"
    + "jba-net-dest-1=lab,1\n";

  @TempDir
  File dir;

  File parse(String text) throws Exception
  {
    // The file name comes from the text's hash, so the two parses in one test write separate files
    // unless their texts hash alike.
    File f = new File(dir, "spool" + text.hashCode());
    Files.writeString(f.toPath(), text);
    return new JbaParser2(f).parse();
  }

  Element date(File xml) throws Exception
  {
    // Returns only the first date element under the root.
    return new SAXBuilder().build(xml).getRootElement().getChild("date");
  }

  @Test
  void exampleSpoolGivesOneElementPerJob() throws Exception
  {
    File xml = parse(SPOOL);
    String text = Files.readString(xml.toPath());
    // Pins the exact head of the output: the declared iso8859-1 encoding, the date text inside the
    // date element, and values wrapped in CDATA with their own indentation. Any change in spacing
    // fails this check.
    assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"iso8859-1\"?>\n <job_acct_log>\n"
      + "  <date>\n     Mon Jan 15 10:30:00 2007\n   <device-name-job-header>\n"
      + "      <![CDATA[\"lp1:101\"]]>\n     <job-name><![CDATA[\n        \"drawing1.plt\"\n"
      + "     ]]></job-name>\n"), text);
    // Each job element must close before the date element does, with the blank lines the writer
    // emits.
    assertTrue(text.endsWith("   </device-name-job-header>\n\n\n  </date>\n </job_acct_log>\n"), text);
    // A +header+ line and CRLF line ends give the same output.
    assertEquals(text, Files.readString(parse("+jbalog+\r\n" + SPOOL.replace("\n", "\r\n")).toPath()));

    Element date = date(xml);
    assertEquals("Mon Jan 15 10:30:00 2007", date.getTextTrim());
    List<?> jobs = date.getChildren("device-name-job-header");
    assertEquals(2, jobs.size());
    Element job = (Element) jobs.get(0);
    // The header text keeps its quotes.
    assertEquals("\"lp1:101\"", job.getTextTrim());
    assertEquals("101", job.getChildTextTrim("job-identifier"));
    assertEquals("print", job.getChildTextTrim("job-type"));
    assertEquals("74 65 73 74 75 73 65 72 31 22 61 63 63 74 31",
      job.getChildTextTrim("accounting-information"));
    assertEquals("job-completed-successfully", job.getChildTextTrim("jba-completed-reasons"));
    // Values are kept as text, so the leading zero survives.
    assertEquals("0912", job.getChildTextTrim("job-copies-completed"));
    assertEquals("bond,white,914X1219,2,1114166", job.getChildTextTrim("jba-media-block-1"));
    assertEquals("none", job.getChildTextTrim("finishing"));
    assertEquals("lab,1", ((Element) jobs.get(1)).getChildTextTrim("jba-net-dest-1"));
  }

  @Test
  void writerClosesEachDeviceOnceInTheLatin1ItDeclares() throws Exception
  {
    // Call order is header, date, then for each job attrDevice, its name and value pairs and
    // attrDeviceEnd, and finally close. The two jobs must come out as two sibling elements.
    XMLwriter w = new XMLwriter();
    w.header();
    w.date("d");
    w.attrDevice("\"a:1\"");
    w.attrName("job-name");
    // A non-ASCII value reads back unchanged only if the bytes written match the iso8859-1
    // encoding the header declares.
    w.attrValue("pl\u00e4n");
    w.attrDeviceEnd();
    w.attrDevice("\"b:2\"");
    w.attrDeviceEnd();
    w.close();
    List<?> jobs = date(w.getXMLOutputFile()).getChildren("device-name-job-header");
    assertEquals(2, jobs.size());
    assertEquals("pl\u00e4n", ((Element) jobs.get(0)).getChildTextTrim("job-name"));
  }

  @Test
  void malformedLineThrowsParseException()
  {
    // A doubled "=" and a value of "@" must each be refused with ParseException.
    assertThrows(ParseException.class, () -> parse(DATE + "\"lp1:1\"\njob-name==x\n"));
    assertThrows(ParseException.class, () -> parse(DATE + "\"lp1:1\"\njob-name=@\n"));
  }

  @Test
  void dateOnlyGivesValidXmlWithoutJobs() throws Exception
  {
    // A spool holding only the date line must still give a well-formed document whose date element
    // has no children.
    Element date = date(parse(DATE));
    assertEquals("Mon Jan 15 10:30:00 2007", date.getTextTrim());
    assertTrue(date.getChildren().isEmpty());
  }
}
