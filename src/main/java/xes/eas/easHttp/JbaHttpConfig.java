package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import xes.ejb.eas.dbe.JobOptPK;

/**
  * getConfigResponse holds the configuration read from the device and
  * setConfigResponse holds the configuration built to be written back.
  * the http order is "get" the configuration, make some changes, and "set"
  * the changes back to the device.
  *
  */
public class JbaHttpConfig
{

    /**
     * Every device entry is kept as one "name=value" string, and setConfiguration writes them back
     * in this order.
     */
    private Vector currentJobOptions=new Vector();

    private  Vector dbOptionSelections;
    private HttpResponse getConfigResponse=null;
    private HttpResponse setConfigResponse=null;
    private final String accountingJobFieldKey="accounting-job-field=";
    private final String []accountingJobFieldAttributes=
    {"finishing","jba-completed-reasons","jba-image-block-N","jba-net-dest-N","job-copies-completed","completion-time"};


    private final String accountingDisableServerWhenLogFull="accounting-disable-server-when-log-full";
    private final String accountingMaximumLogEntry="accounting-maximum-log-entry";




    public JbaHttpConfig(HttpResponse response, Vector jobopts)
    {

        getConfigResponse=response;
        dbOptionSelections=jobopts;
        // Loading must come before reconstructConfiguration, which edits the loaded entries in
        // place.
        loadCurrentConfigToVector();
        reconstructConfiguration();
    }


    /**
      * Loads the current JBA http properties into member currentJobOptions.
      * gives the flexibility to do whatever is need to currentJobOptions.
      */
    private  void loadCurrentConfigToVector()
    {
        Enumeration responses=getConfigResponse.elements();
        while(responses.hasMoreElements())
        {
            currentJobOptions.addElement(responses.nextElement());
        }
    }

    /**
    * Takes the current configuration stored on the printer and
    * merges it with the database option selections.
    * addMultipleBlockFields are performed here due to the potential for "N" number of fields with the same name.
    */
    private void reconstructConfiguration()
    {

        // An empty vector leaves the device entries unchanged except for the read-only ones
        // removed below.
        Iterator iter=dbOptionSelections.iterator();
        //remove the read-only attributes
        removeAccountingReadOnlyStrings();

        //only the first JobOpt in the vector is used
        boolean onceOnly=false;
        while(!onceOnly && iter.hasNext())
        {
            onceOnly=true;
            JobOptPK jobopts=(JobOptPK)iter.next();
            if(jobopts.getFinDat())
                addAccountingJobField("finishing");
            else
                removeAccountingJobField("finishing");


            if(jobopts.getCompTime())
                addAccountingJobField("completion-time");
            else
                removeAccountingJobField("completion-time");

            if(jobopts.getJobSets())
                addAccountingJobField("job-copies-completed");
            else
                removeAccountingJobField("job-copies-completed");

            if(jobopts.getCompSt())
                addAccountingJobField("jba-completed-reasons");
            else
                removeAccountingJobField("jba-completed-reasons");

            // Numbered entries that already exist are kept when enabled; when disabled, every
            // entry with this prefix is dropped.
            if(jobopts.getImgDest())
                addMultipleBlockFields("jba-net-dest-");
            else
                removeMultipleBlockFields("jba-net-dest-");

            if(jobopts.getScanImg())
                addMultipleBlockFields("jba-image-block-");
            else
                removeMultipleBlockFields("jba-image-block-");

            if(jobopts.getHalt())
                addSystemAttribute("accounting-disable-server-when-log-full=true");

            else
                addSystemAttribute("accounting-disable-server-when-log-full=false");

            //values outside 1..15000 fall back to 15000
            int maxlog=jobopts.getMaxLog();
            // For example, 0 and 20000 both give 15000, while 500 is written as 500.
            if(maxlog<=0 || maxlog>15000)
                addSystemAttribute("accounting-maximum-log-entry=15000");
            else
                addSystemAttribute(("accounting-maximum-log-entry="+maxlog));



        }
    }

    /**
      * Adds a system attribute to configuration member currentJobOptions,
      * replacing any existing entry with the same name.
      */
    private void addSystemAttribute(String attribute)
    {
        //find the equal sign after the attribute name
        int index=attribute.indexOf('=');
        // The attribute must contain '='. Without it, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String searchStr=attribute.substring(0,index);
        int position=hasSystemAttribute(searchStr);
        if(position>=0)
        {
            // A replaced entry is removed and then appended, so it moves to the end of the list.
            currentJobOptions.removeElementAt(position);
        }

        currentJobOptions.addElement(attribute);



    }
    /**
      * Checks for existance of an attribute in member currentJobOptions.
      * returns the element position or -1
      */
    private int hasSystemAttribute(String attribute)
    {
        boolean found=false;
        int position=-1;
        int size=currentJobOptions.size();
        String str;
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            // This is a prefix match, and only the first matching position is returned.
            if(str.startsWith(attribute))
            {
                found=true;
                position=i;

            }


        }

        return position;
    }

    /**
      * Adds a field to member currentJobOptions.
      */
    private void addAccountingJobField(String jobField)
    {
        // Skipping an existing entry keeps the list free of duplicate job fields.
        if(hasAccountingJobField(jobField)==-1)
        {
            currentJobOptions.addElement((accountingJobFieldKey+jobField));
        }

    }

    /**
      * removes all read-only attributes from member currentJobOptions.
      */
    private void removeAccountingReadOnlyStrings()
    {

        //accounting-version
        //accounting-enabled
        String str=null;
        boolean found=false;
        int size=currentJobOptions.size();
        String accountingVersion="accounting-version";
        String accountingEnabled="accounting-enabled";

        // Only the first entry starting with each name is removed. The loop stops as soon as it
        // has removed one.
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            if(str.startsWith(accountingVersion))
            {

                found=true;
                currentJobOptions.removeElementAt(i);

            }

        }
        found=false;
        size=currentJobOptions.size();
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            if(str.startsWith(accountingEnabled))
            {

                found=true;
                currentJobOptions.removeElementAt(i);

            }

        }



    }

    /**
      *removes the parameter prop from accounting-job-field list
      */
    private void removeAccountingJobField(String jobField)
    {
        int position=hasAccountingJobField(jobField);
        if(position>=0)
            currentJobOptions.removeElementAt(position);



    }
    /**
      * returns the position in the vector of the job field
      * returns -1 if not found.
      */
    private int hasAccountingJobField(String jobField)
    {
        boolean found=false;
        int size=currentJobOptions.size();
        String str=null;
        String accountingJobField=(accountingJobFieldKey+jobField);
        int position=-1;
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            // The comparison ignores case because setConfiguration lowercases every entry before
            // it is written.
            if(str.equalsIgnoreCase(accountingJobField))
            {
                found=true;
                position=i;
            }

        }
        return position;
    }

    /**
      * returns true|false if any Accounting job field starts with the block field
      * designed to pick up when the number changes
      */
    private boolean hasMultipleBlockFields(String blockField)
    {
        int size=currentJobOptions.size();
        String str=null;
        // For example, a blockField of "jba-image-block-" matches
        // "accounting-job-field=jba-image-block-3" and any other number.
        String accountingJobField=(accountingJobFieldKey+blockField);
        boolean found=false;
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            if(str.startsWith(accountingJobField))
                found=true;

        }
        return found;

    }
    /**
      * removes all accounting job field starting with a blockField
      */
    private void removeMultipleBlockFields(String blockField)
    {
        int size=currentJobOptions.size();
        String str=null;
        String accountingJobField=(accountingJobFieldKey+blockField);
        // Assumes no more than 50 entries share the prefix, which is the size of this array.
        String [] matches=new String[50];
        int matchCt=0;
        for(int i=0;i<size;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            if(str.startsWith(accountingJobField))
            {

                matches[matchCt]=str;
                matchCt++;

            }

        }
        // Matches are collected first and removed afterwards, so the scan above never runs over a
        // shrinking vector.
        for(int i=0;i<matchCt;i++)
        {
            removeElement(matches[i]);
        }
    }


    private void removeElement(String val)
    {
        int size=currentJobOptions.size();
        boolean found=false;
        String str;
        for(int i=0;i<size&&!found;i++)
        {
            str=(String)currentJobOptions.elementAt(i);
            // Only the first entry that matches, ignoring case, is removed. Each collected match
            // gets its own call.
            if(str.equalsIgnoreCase(val))
            {
                currentJobOptions.removeElementAt(i);
                found=true;
            }
        }
    }
    /**
      * adds a block field ending in "n" unless one with the same prefix exists
      */
    private void addMultipleBlockFields(String blockField)
    {
        if(!hasMultipleBlockFields(blockField))
        {
            // For example, a blockField of "jba-net-dest-" adds
            // "accounting-job-field=jba-net-dest-n".
            String accountingJobField=(accountingJobFieldKey+blockField+"n");
            currentJobOptions.addElement(accountingJobField);
        }
    }


    /**
      * Builds a new HttpResponse holding the lowercased entries of
      * currentJobOptions, ready to be written back to the device.
      */
    public HttpResponse setConfiguration()
    {
        setConfigResponse=new HttpResponse();

        Iterator iter=currentJobOptions.iterator();

        String str=null;

        while(iter.hasNext())
        {
            str=(String)iter.next();
            // Every entry is lowercased, values included.
            setConfigResponse.addData(str.toLowerCase());
        }

        return setConfigResponse;

    }

}
