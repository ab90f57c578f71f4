/*
 * Sends a form-encoded POST on a background thread and queues each successful response body as a
 * string in responses. post opens and configures the connection on the caller's thread, then
 * starts a worker thread that runs run: it writes the body, checks the status, reads the reply and
 * closes everything. Any open, status or read error sets failed for the caller to poll. busy makes
 * a later post wait until the previous worker has finished.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpClient implements Runnable {
	
	private HttpConnection connection = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	String url = "";
	private String requestBody = "";
	private Thread worker;
	private boolean busy;
	Vector responses;
	public boolean failed;
	 
	public HttpClient()
	{
		busy = false;
		responses = new Vector();
		failed = false;
	}
	
	public final void post(String data)
	{
		// An empty payload returns here before any connection is made, though requestBody has
		// already been overwritten.
		requestBody = "data=" + data;
		if(data.equals("")) return;
		// Blocks the calling thread, polling every five seconds, until the previous worker clears
		// busy.
		while(busy) {try {Thread.sleep(5000);}catch(Exception err){} }
		busy = true;
		System.out.println(url);
		failed = false;
		try{
			connection = (HttpConnection)Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("IF-Modified-Since", "20 Nov 2001 16:33:19 GMT");
			connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}catch(IOException ioE){
			failed = true;
		}catch(Exception e)
		{
			failed = true;
		}
		
		worker = null;
		inputStream = null;
		outputStream = null;
		// Replacing worker means any older thread still inside run no longer matches it and
		// returns at its next check.
		worker = new Thread(this);
		worker.start();
	}
	
	//Streaming client NON-GUI
	public final void run()
	{
		try{
			
			Thread currentThread = Thread.currentThread();
			
			
			busy = true;
			
			try
			{
				// This stale-worker check is repeated after each blocking step, so only the newest
				// thread keeps using the shared connection and streams.
				if(currentThread != worker) {busy = false;return;}
				try
				{
					outputStream = connection.openOutputStream();
					if(currentThread != worker) {busy = false;return;}
					if(requestBody != null)
					{
						try{
							outputStream.write(requestBody.getBytes());
						}catch(UnsupportedEncodingException un)
						{
							outputStream.write(requestBody.getBytes());
						}
					}
				}catch(IOException ioe)
				{
					//a failed upload still goes on to read the response
				}finally
				{
					try {if (outputStream != null) outputStream.close();} catch (IOException ioe) {} finally{	outputStream = null; }//close all
				}
				if(currentThread != worker) {busy = false;return;}
				
				// A status other than 200 marks the request failed, and the body is never read.
				int rc = connection.getResponseCode();
				if (rc != HttpConnection.HTTP_OK ) {
					failed = true;
				}else
				{
					inputStream = connection.openInputStream();
					if(currentThread != worker) {busy = false;return;}
					if (inputStream != null)
					{
						try
						{
							StringBuffer buffer = new StringBuffer();
							while(true)
							{
								int readData;
								// Each byte becomes one char in order. At end of stream (-1), the
								// whole body is queued as a single element.
								if((readData = inputStream.read())== -1)
								{
									responses.addElement(buffer.toString());
									break;
								}
								buffer.append((char)readData);
							}
							if(currentThread != worker) {busy = false;return;}
						}catch(Exception e)
						{
							failed  = true;
						}
					}else failed = true;
				}
				
			}catch(IOException ioe)
			{
				failed = true;
			}catch(Exception error)
			{
				failed = true;
			}finally{
				// Let's close every stream
				try {
					// The fields are cleared so that the next post starts with a fresh connection
					// and fresh streams.
					if (connection != null){connection.close(); connection = null;}
					if (inputStream != null){inputStream.close(); inputStream = null;}
					if (outputStream != null) {outputStream.close(); outputStream = null;}
				} catch (Exception closeError) {}
			}
			
			// Only the current worker releases busy, so a superseded thread cannot unblock a newer
			// request.
			if(currentThread == worker) busy = false;
		}catch(Exception rr) {}
	}
}
