/*
 * Keeps a list of strings in one RMS record, stored as a single UTF string with each item followed
 * by '|'. The constructor opens or creates the named store and loads its first record into value.
 * If that fails, it adds a record holding the current value and, when defaults are given, saves
 * them. saveList joins the items and saveValue rewrites record 1. loadList splits value from
 * memory and does not read the store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
	/**
	 * This object save string formatted data to RMS storage
	 */
	
	private String value = "";
	private String storeName = "";
	
	public RecordStorage(String storeName, Vector defaultValue)
	{
		this.storeName = storeName;
		RecordStore rs = null;
		try {
			      /* Open/Create the RecordStore */
			rs = RecordStore.openRecordStore(this.storeName, true );
			RecordEnumeration re = rs.enumerateRecords(null, null, true);
			// In an empty store, nextRecordId throws, which sends control to the catch that
			// creates the record.
			byte[] temp = rs.getRecord(re.nextRecordId());
			ByteArrayInputStream bain = new ByteArrayInputStream(temp);
			DataInputStream di = new DataInputStream(bain);
			value = di.readUTF();
			rs.closeRecordStore();
		} catch (Exception e) 
		{
			try
			{
				ByteArrayOutputStream baout = new ByteArrayOutputStream();
				DataOutputStream dout = new DataOutputStream(baout);
				dout.writeUTF(value);
				dout.flush();
				dout.close();
				byte[] newRecord = baout.toByteArray();
				rs.addRecord(newRecord, 0, newRecord.length);
				if (defaultValue != null) saveList(defaultValue);
			}catch(Exception getEmAll)
			{
			}
		}finally{ if (rs != null) try { rs.closeRecordStore(); }catch(Exception rse){}} 
	}
	
	private boolean saveValue(String data)
	{
		// An empty string keeps the previous value, and that value is then written again.
		if(!data.equals("") && data != null) value = data;
		RecordStore rs = null;
		
		try
		{
			rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(baout);
			dout.writeUTF(value);
			dout.flush();
			dout.close();
			
			byte[] newRecord = baout.toByteArray();
			// This always overwrites record 1, which is the first record the constructor adds to a
			// new store.
			rs.setRecord(1, newRecord, 0, newRecord.length);
		}catch(Exception e) { return false; } 
		finally
		{
			if (rs != null) try { rs.closeRecordStore(); }catch(Exception rse){}
		}
		return true;
	}
	
	public final boolean saveList(Vector list)
	{
		String temp = "";
		for(int i=0;i<list.size();i++)
		{
			temp += (list.elementAt(i).toString() + "|");
		}
		value = temp;
		return saveValue(value);
	}
	
	public final Vector loadList()
	{
		Vector temp = new Vector();
		String a = "";
		int len = value.length();
		for(int i=0;i< len;i++)
		{
			// Text after the last '|' is dropped, so "a|b|" gives [a, b] but "a|b" gives only [a].
			if(value.charAt(i) != '|') a += value.charAt(i);
			else
			{
				temp.addElement(a);
				a = "";
			}
		}
		
		return temp;
	}
}
