package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS network: MicroEmulator's Connector opens an sms:// URL through
 * this class. Sending prints one line with the destination and the text, and keeps the message
 * in {@link #sent}. A destination that is not a phone number is refused.
 */
public class Connection implements ClosedConnection, MessageConnection
{
	/** Every message that left, oldest first. */
	public static final Vector sent = new Vector();

	public javax.microedition.io.Connection open(String name) throws IOException
	{
		if(!name.matches("sms://\\+?[0-9]+(:[0-9]+)?"))
			throw new IOException("Not a phone number: " + name);
		return new Connection();
	}

	public Message newMessage(String type)
	{
		return new Sms();
	}

	public void send(Message message) throws IOException
	{
		Sms sms = (Sms)message;
		System.out.println("SMS to " + sms.address + ": " + sms.text);
		sent.addElement(sms);
	}

	public void close() {}

	/** A message on its way: a text or binary payload and the address it goes to. */
	public static class Sms implements TextMessage, BinaryMessage
	{
		public String address;
		public String text;
		public byte[] data;

		public void setAddress(String address) { this.address = address; }
		public void setPayloadText(String text) { this.text = text; }
		public void setPayloadData(byte[] data) { this.data = data; }
	}
}
