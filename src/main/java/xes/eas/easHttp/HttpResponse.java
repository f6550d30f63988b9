package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is the essence of a HttpJba response.
 * It is simply a wrapper for a Vector containing the
 * response data strings.
 *
 * This class provides methods to access individual
 * entries in the list, and to iterate over the entire list.
 *
 */
public class HttpResponse
{
    /**
     * Holds only Strings, since addData is the only way in; firstData relies on that for its cast.
     * Insertion order is kept.
     */
    private Vector data;

    /**
     * Basic constructor which allocates the Vector.
     * <BR>
     */
    public HttpResponse()
    {
        data = new Vector();
    }

    /**
     * <b>Description:</b><br>
     * This method adds a new entry to the current list.<br>
     *
     * @param str	the new data value
     */
    public void addData(String str)
    {
        data.addElement(str);
    }

    /**
     * <b>Description:</b><br>
     * Retrieves the first entry from the current list.<br>
     *
     * @return		the first entry.
     */
    public String firstData()
    {
        // Throws NoSuchElementException when nothing has been added, so check getNumData first.
        return (String)data.firstElement();
    }

    /**
     * <b>Description:</b><br>
     * This method tells the caller how many entries are currently
     * in the list.<br>
     *
     * @return		the number of elements in the vector.
     */
    public int getNumData()
    {
        return data.size();
    }

    /**
     * <b>Description:</b><br>
     * This method returns an enumeration object for iterating over the
     * list of vector elements.<br>
     *
     * @return		an enumeration object capable of iterating over all
     * 				elements in the vector.
     */
    public Enumeration elements()
    {
        return data.elements();
    }
}
