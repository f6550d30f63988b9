/*
 * Parses an XML accounting file with JDOM and turns each device-name-job-header element under each
 * date element into one job row, plus one media, scan or network row for each numbered sub-block.
 * Every constructor parses the file at once, so root is ready before loadRawPJATable walks it.
 * That method shares the four row vectors across its loops, fills them for one date, hands them to
 * a JDBEngine and then clears them. Record OIDs continue upward from the engine's current maximum,
 * and a job row and all its sub-rows carry the same OID.
 */
package xes.eas.easHttp;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import xes.eas.dbe.JDBEngine;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;

public class ExtractXML
{
    /**
     * Only the constructor that is used sets one of these: the String constructors set xmlFileName
     * and the File constructor sets xmlFile, so the other stays null.
     */
    private String              xmlFileName;
    private File         	xmlFile;
    private Document            doc;
    private SAXBuilder          builder;
    private Element             root;

    /**
     * Row buffers shared by all devices of the current date, written to the engine and emptied
     * once per date.
     */
    private RawPJAVector	rawVector        = new RawPJAVector();
    private RawMediaPJAVector	rawMediaVector   = new RawMediaPJAVector();
    private RawScanPJAVector	rawScanVector    = new RawScanPJAVector();
    private RawNetPJAVector	rawNetVector     = new RawNetPJAVector();

    private final String 	DEFAULT_SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";
    private String		saxDriverClass;

    private final String 	DATE_ELEMENT		= "date";
    private final String 	DEVICE_NAME_JOB_HEADER_ELEMENT = "device-name-job-header";
    private final String 	ACCOUNTING_INFO_ELEMENT	= "accounting-information";
    private final String 	JOB_NAME_ELEMENT	= "job-name";
    private final String 	JOB_ID_ELEMENT		= "job-identifier";
    private final String 	JOB_TYPE_ELEMENT	= "job-type";
    private final String 	JOB_STATE_ELEMENT	= "jba-completed-reasons";
    private final String 	JOB_SETS_ELEMENT	= "job-copies-completed";
    private final String 	COMP_TIME_ELEMENT	= "completion-time";

    /**
     * Prefixes completed with a 1-based counter, giving names such as jba-media-block-1,
     * jba-media-block-2 and so on.
     */
    private final String 	MEDIA_BLOCK_ELEMENT	= "jba-media-block-";
    private final String	SCAN_IMAGE_ELEMENT	= "jba-image-block-";
    private final String 	NET_DEST_ELEMENT	= "jba-net-dest-";
    private final String 	FINISHER_ELEMENT	= "finishing";

    /**
     * Any value of the app.spew property, even an empty one, turns on console output and stack
     * traces; only an unset property keeps them off.
     */
    private String spew =	System.getProperty("app.spew");


    /**
     * Parses the given file straight away, so a parse or I/O error surfaces from the constructor
     * and no instance exists without a root element.
     */
    public ExtractXML(File xmlFile) throws JDOMException, Exception
    {
        this.xmlFile = xmlFile;
        saxDriverClass = DEFAULT_SAX_DRIVER;

        try
        {
            buildSAX(xmlFile);
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        catch(Exception e)
        {
            throw e;
        }
    }
    /**
     * The name is turned into a File in buildSAX, so a relative name resolves against the process
     * working directory.
     */
    public ExtractXML(String xmlFileName) throws JDOMException, Exception
    {
        this.xmlFileName = xmlFileName;
        saxDriverClass = DEFAULT_SAX_DRIVER;

        try
        {
            buildSAX();
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public ExtractXML(String xmlFileName, String saxDriver) throws JDOMException, java.lang.Exception
    {
        this.xmlFileName = xmlFileName;
        saxDriverClass = saxDriver;

        try
        {
            buildSAX();
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    private void buildSAX() throws JDOMException, IOException
    {
        builder = new SAXBuilder();
        // do not resolve external entities from the input file
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // A null xmlFileName makes the File constructor throw NullPointerException before any
        // parsing starts.
        doc = builder.build(new File(xmlFileName));
        root = doc.getRootElement();
    }

    private void buildSAX(File xmlfile) throws JDOMException, IOException
    {
        builder = new SAXBuilder();
        // do not resolve external entities from the input file
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        doc = builder.build(xmlfile);
        root = doc.getRootElement();
    }


    /**
     * Builds all rows and writes them through the engine, one date at a time. A parse or SQL
     * failure ends the load and is thrown to the caller; its stack trace is printed when app.spew
     * is set.
     */
    public void loadRawPJATable(JDBEngine engine) throws Exception
    {
        long	currentMaxOID;

        try
        {
            // The maximum is fetched once, and the loop below increments it in memory, one step
            // per device header.
            currentMaxOID = engine.retrieveMaxRawDataOID();

            if (spew != null) System.out.println("-> current OID= " + currentMaxOID);

            // getChildren returns only direct children of the root with this name, so date
            // elements nested deeper are ignored.
            List date = root.getChildren(DATE_ELEMENT);
            Iterator dateI = date.iterator();

            while (dateI.hasNext())
            {
            	Element dateElem = (Element)dateI.next();
	        List device = dateElem.getChildren(DEVICE_NAME_JOB_HEADER_ELEMENT);
	        Iterator deviceI = device.iterator();

			while (deviceI.hasNext())
			{
				RawPJAPK	pjapk = new RawPJAPK();
				Element deviceElem = (Element)deviceI.next();
				Element elem = null;

          			/*
			     	 *	construct device name, user and account id
				 */
				String devJobHdr = deviceElem.getText().trim();
				// The device name runs from the second character up to the first colon; for
				// "xprn01:job" it is "prn01". Text with no colon gives index -1, and substring
				// throws, which ends the whole load.
				int index = devJobHdr.indexOf(":");
				String deviceName = devJobHdr.substring(1,index);

	        	currentMaxOID++;

	        	pjapk.setRecOID(currentMaxOID);
	        	pjapk.setPrinterName(deviceName);

				// A device header without an accounting-information child makes getText throw
				// NullPointerException, ending the load.
				String acctInfo = deviceElem.getChild(ACCOUNTING_INFO_ELEMENT).getText().trim();
				String parsedAcctInfo = parseAcctInfo(acctInfo);

				// The decoded text is split at its first double quote, user before and account
				// after: "bob\"A12" gives user "bob" and account "A12". Without a quote, index is
				// -1 and substring throws.
				index = parsedAcctInfo.indexOf("\"");
				String userId = parsedAcctInfo.substring(0, index);
				String acctId = parsedAcctInfo.substring(index + 1, parsedAcctInfo.length());
				pjapk.setUserID(userId);
				pjapk.setAccountID(acctId);

			    /*
				 *	get job level data
				 */
				String jobName = "";
				elem = deviceElem.getChild(JOB_NAME_ELEMENT);
				if (elem != null)
	        		jobName = elem.getText().trim();
	        	pjapk.setJobName(jobName);

	        	String jobId = "";
	        	elem = deviceElem.getChild(JOB_ID_ELEMENT);
	        	if (elem != null)
	        		jobId = elem.getText().trim();
	        	pjapk.setJobID(jobId);

	        	String jobType = "";
				elem = deviceElem.getChild(JOB_TYPE_ELEMENT);
				if (elem != null)
	        		jobType = elem.getText().trim();
				pjapk.setJobType(jobType);

				String jobState = "";
				elem = deviceElem.getChild(JOB_STATE_ELEMENT);
				if (elem != null)
		        	jobState = elem.getText().trim();
				pjapk.setJobState(jobState);

		        // A missing element counts as zero sets, but text that is not an integer throws
		        // NumberFormatException.
		        String jobSets = "0";
		        elem = deviceElem.getChild(JOB_SETS_ELEMENT);
		        if (elem != null)
			        jobSets = elem.getText().trim();
		        pjapk.setJobSets(Integer.parseInt(jobSets));

		        String      compTime = "";
				String 		compTimeStr = "";
				elem = deviceElem.getChild(COMP_TIME_ELEMENT);
				// With no completion-time element the job row gets an empty string rather than
				// null.
				if (elem != null)
		        {
			        compTimeStr = elem.getText().trim();
			        compTime = decodeCompTime(compTimeStr);
			        pjapk.setCompTime(compTime);
		        }
		        else
		        	pjapk.setCompTime(compTimeStr);


				/*
				 *	common date time stamp for this record
				 */
				Timestamp ts = createTimeStamp();

		    	/*
			    *	media sub element
			    */
                boolean 	mediaDone = false;
            	int 		mediaCount = 0;

				// Blocks are looked up by rising index and the loop stops at the first missing
				// one, so with blocks 1 and 3 but no 2, only block 1 is read. A present but empty
				// element still yields "" and is decoded.
				while (!mediaDone)
				{
					RawMediaPJAPK pjapkMedia = new RawMediaPJAPK();

					mediaCount++;
                	String mediaBlockName = MEDIA_BLOCK_ELEMENT + mediaCount;

					elem = deviceElem.getChild(mediaBlockName);
					String mediaBlock = null;
					if (elem != null)
						mediaBlock = elem.getText().trim();

					if (mediaBlock != null)
					{
						DecodeMediaData dcmData = new DecodeMediaData(currentMaxOID, deviceName, acctId, userId, ts, mediaBlock);

						// Only the first media block is copied onto the job row as well; later
						// blocks appear only as media rows.
						if (mediaCount == 1)
						{
							pjapk.setMediaWidth(dcmData.getMediaWidth());
							pjapk.setMediaLength(dcmData.getMediaLength());
							pjapk.setMediaType(dcmData.getMediaType());
							pjapk.setMediaSqArea(dcmData.getMediaSqArea());
							pjapk.setMediaSheets(dcmData.getMediaSheets());
				        }

						pjapkMedia.setRecOID(currentMaxOID);
						pjapkMedia.setPrinterName(deviceName);
						pjapkMedia.setMediaWidth(dcmData.getMediaWidth());
						pjapkMedia.setMediaLength(dcmData.getMediaLength());
						pjapkMedia.setMediaType(dcmData.getMediaType());
						pjapkMedia.setMediaSqArea(dcmData.getMediaSqArea());
						pjapkMedia.setMediaSheets(dcmData.getMediaSheets());
						pjapkMedia.setTimeStamp(dcmData.getTimeStamp());
						pjapkMedia.setAccountId(dcmData.getAccountId());
						pjapkMedia.setUserId(dcmData.getUserId());

						rawMediaVector.addData(pjapkMedia);
					}
					else
					{
						mediaDone = true;
					}

				// while (!mediaDone)
				}

				/*
				 *	scan sub element
				 */
				boolean	scanDone = false;
				int 		scanCount = 0;

                // Same stop-at-first-gap numbering as the media loop, here over jba-image-block-N
                // elements.
                while (!scanDone)
                {
                    RawScanPJAPK pjapkScan = new RawScanPJAPK();
                    scanCount++;

					String scanBlockName = SCAN_IMAGE_ELEMENT + scanCount;

					elem = deviceElem.getChild(scanBlockName);
					String scanImage = null;
					if (elem != null)
						scanImage = elem.getText().trim();

					if (scanImage != null)
					{
						DecodeScanData scanData = new DecodeScanData(currentMaxOID, deviceName, acctId, userId, ts, scanImage);
						// The job row takes its scan fields from image block 1 only.
						if (scanCount == 1)
						{
							pjapk.setScanTime(scanData.getScanTime());
							pjapk.setScanWidth(scanData.getScanWidth());
							pjapk.setScanLength(scanData.getScanLength());
							pjapk.setScanSheets(scanData.getScanSheets());
							pjapk.setScanFileSize(scanData.getScanFileSize());
				        }

						pjapkScan.setRecOID(currentMaxOID);
						pjapkScan.setPrinterName(deviceName);
						pjapkScan.setScanTime(scanData.getScanTime());
						pjapkScan.setScanWidth(scanData.getScanWidth());
						pjapkScan.setScanLength(scanData.getScanLength());
						pjapkScan.setScanSheets(scanData.getScanSheets());
						pjapkScan.setScanFileSize(scanData.getScanFileSize());
						pjapkScan.setTimeStamp(scanData.getTimeStamp());
						pjapkScan.setAccountId(scanData.getAccountId());
						pjapkScan.setUserId(scanData.getUserId());

						rawScanVector.addData(pjapkScan);
					}
					else
					{
						scanDone = true;
					}

				// while (!scanDone)
				}

				/*
				 *	network sub element
				 */
				boolean	netDone = false;
				int 		netCount = 0;

                // Same numbering scheme over jba-net-dest-N elements.
                while (!netDone)
                {
                    RawNetPJAPK pjapkNet = new RawNetPJAPK();
                    netCount++;

					String netBlockName = NET_DEST_ELEMENT + netCount;

					elem = deviceElem.getChild(netBlockName);
					String netDest = null;
					if (elem != null)
						netDest = elem.getText().trim();

					if (netDest != null)
					{
						DecodeNetData netData = new DecodeNetData(currentMaxOID,deviceName, acctId, userId, ts, netDest);
						// The job row carries the destination and scan count from net block 1
						// only.
						if (netCount == 1)
						{
							pjapk.setNetDest(netData.getNetDest());
							pjapk.setScanCount(netData.getScanCount());
			        	}

                        pjapkNet.setRecOID(currentMaxOID);
                        pjapkNet.setPrinterName(deviceName);
                        pjapkNet.setNetDest(netData.getNetDest());
                        pjapkNet.setScanCount(netData.getScanCount());
                        pjapkNet.setTimeStamp(netData.getTimeStamp());
                        pjapkNet.setAccountId(netData.getAccountId());
                        pjapkNet.setUserId(netData.getUserId());

                        rawNetVector.addData(pjapkNet);
					}
					else
					{
						netDone = true;
					}

				// while (!netDone)
				}

                elem = deviceElem.getChild(FINISHER_ELEMENT);
                // When there is no finishing element the job row's finish field is left at
                // whatever RawPJAPK holds by default.
                if (elem != null)
                {
	                String finisher = elem.getText().trim();
	                pjapk.setFinish(finisher);
				}

				pjapk.setTimeStamp(ts);

	        	rawVector.addData(pjapk);

			// while(deviceI);
            }

			// Job rows are written first, then media, scan and net rows, one batch of each per
			// date element.
			engine.addRawRecordsToDatabase(rawVector.getVector());
			engine.addMediaRawRecordsToDatabase(rawMediaVector.getVector());
			engine.addScanRawRecordsToDatabase(rawScanVector.getVector());
			engine.addNetRawRecordsToDatabase(rawNetVector.getVector());
			// each date writes its own rows only
			rawVector.getVector().clear();
			rawMediaVector.getVector().clear();
			rawScanVector.getVector().clear();
			rawNetVector.getVector().clear();

		// while(dateI);
		}

		}
		catch(SQLException sqlEx)
		{
			// SQL errors are rethrown unchanged; rows already written for earlier dates remain
			// written by the engine.
			if (spew != null)
    			sqlEx.printStackTrace();
			throw sqlEx;
		}
		catch(Exception ex)
		{
			if (spew != null)
				ex.printStackTrace();
			throw ex;
		}
	}

    public void loadTallyPJATable()
    {

    }

	/**
	 * Builds the shared record timestamp from the current system time in milliseconds.
	 */
	private Timestamp createTimeStamp()
	{
		Calendar 	cal;

		cal = Calendar.getInstance();
		long millis = cal.getTime().getTime();
		return new Timestamp(millis);
	}

	/**
	 * Reformats a 14-character yyyymmddhhmmss value as yyyy-mm-dd hh:mm:ss by slicing fixed
	 * positions. Any other length returns an empty string, and the characters are not checked to
	 * be digits.
	 */
	private String decodeCompTime(String compTimeStr)
	{
		StringBuffer compTime = new StringBuffer(25);
		compTime.append("");
		/*
		 *		input format yyyymmddhhmmss
         *		output format yyyy-mm-dd hh:mm:ss
         */
        if (compTimeStr.length() == 14)
        {
        	String colon = ":";
        	String dash = "-";
        	String year = compTimeStr.substring(0,4);
        	compTime.append(year);
        	compTime.append(dash);
        	String month = compTimeStr.substring(4,6);
        	compTime.append(month);
        	compTime.append(dash);
        	String day = compTimeStr.substring(6,8);
        	compTime.append(day);
        	compTime.append(" ");
        	String hour = compTimeStr.substring(8,10);
        	compTime.append(hour);
        	compTime.append(colon);
        	String min = compTimeStr.substring(10,12);
        	compTime.append(min);
        	compTime.append(colon);
        	String sec = compTimeStr.substring(12,14);
        	compTime.append(sec);
        }

		return compTime.toString();
	}

	/**
	 * Decodes text made of two-character hex codes, each followed by one separator, stepping three
	 * characters at a time. For "41 42 43" (length 8) it reads positions 0, 3 and 6 and returns
	 * "ABC". If the last group has only one character, buffer[i + 1] is out of range and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String parseAcctInfo(String acctInfo)
	{
		int length = acctInfo.length();
		char[] buffer = acctInfo.toCharArray();
		StringBuffer result = new StringBuffer(50);

		char[] number = new char[2];

		// hex pairs, each followed by a separator character
		for (int i=0; i < length; i += 3)
		{
			// A group whose first character is a space is skipped entirely, so runs of spaces add
			// nothing to the result.
			if (buffer[i] != ' ')
			{
				number[0] = buffer[i];
				number[1] = buffer[i + 1];
				result.append(hexToChars(number));
			}
		}
		return result.toString();

	}

	private String hexToChars(char[] number)
	{
		// The first digit is the high nibble and the second the low one: "4A" gives 4*16 + 10 =
		// 74, the character 'J'.
		int i = (hexDigit(number[0])<<4) + hexDigit(number[1]);
		char ch = (char)i;

		return "" + ch;
    }

    /**
     * Accepts upper and lower case hex; any other character counts as 0, so "G1" decodes to
     * character code 1 without any error.
     */
    private int hexDigit(char c)
    {
		if (c >= '0' && c <= '9')
			return c - '0';
		if (c >= 'a' && c <= 'f')
			return c-'a' + 10;
		if (c >= 'A' && c <= 'F')
			return c-'A' + 10;
		return 0;
	}

}
