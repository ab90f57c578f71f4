package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the Wireless Messaging API (JSR 120) that MicroEmulator lacks:
 * only the members MyMall calls.
 */
public interface MessageConnection extends Connection
{
	String TEXT_MESSAGE = "text";
	String BINARY_MESSAGE = "binary";

	Message newMessage(String type);

	void send(Message message) throws IOException;
}
