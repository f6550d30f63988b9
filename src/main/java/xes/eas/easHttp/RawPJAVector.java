/*
 * Holds RawPJAPK records in addData order; getVector returns the backing Vector itself, so edits
 * made through it change size and elements.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

import xes.ejb.eas.dbe.RawPJAPK;

public class RawPJAVector
{
	private Vector data;
	
	
	public RawPJAVector(){
		data=new Vector();	
	}
	
	public void addData(RawPJAPK raw){
		data.addElement(raw);
		
	}
	public int size(){
	
		return data.size();
	}
	
	public Enumeration elements(){
		return data.elements();
	}
	
	public Vector getVector(){
		return data;
	}
	
	

}
