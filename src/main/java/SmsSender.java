/*
 * Sends one SMS through the Wireless Messaging API, either as a text message carrying payload or
 * as a binary message, to an address with an optional port. sendTo resets the error flags and then
 * calls run directly on the caller's thread, so the send has finished by the time it returns. The
 * return value is true when sending failed.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{
	/**
	 * This class handle universal sending to Wireless SMS and/or Binary SMS
	 */
	private String address;
	private int messageType = 0;
	private final int TEXT_MESSAGE = 0;
	private final int BINARY_MESSAGE = 1;
	private boolean sendFailed = false;
	String payload;
	private String port;
	public boolean fatalError = false;
	
	public SmsSender() {}
	
	public SmsSender(String port)
	{
		this.port = port;
	}
	
	public final boolean sendTo(String address, int messageType)
	{
		this.messageType = messageType;
		fatalError = false;
		sendFailed = false;
		this.address = address;
		this.run();
		return sendFailed;
	}
	
	public final void run()
	{
		String url = "sms://" + address + (port.equals("")?"":(":" + this.port));
		MessageConnection smsConnection = null;
		 
		try{
			smsConnection = (MessageConnection)Connector.open(url);
			 
			// Any messageType other than 0 is sent as a binary message.
			if(messageType == TEXT_MESSAGE){
				TextMessage textMessage = (TextMessage)smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
				textMessage.setAddress(url);
				textMessage.setPayloadText(payload);
				smsConnection.send(textMessage);
			}else{
				BinaryMessage binaryMessage = (BinaryMessage)smsConnection.newMessage(MessageConnection.BINARY_MESSAGE);
				binaryMessage.setAddress(url);
				binaryMessage.setPayloadData(null);
				smsConnection.send(binaryMessage);
			}
			 
		}catch(SecurityException se)
		{
			//permission denied
			sendFailed = true;
		}catch(Throwable t){
			sendFailed = true;
			fatalError = true;
			t.printStackTrace();
		}
		 
		// The connection is closed whether or not the send succeeded.
		if(smsConnection != null){
			try{
				smsConnection.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
