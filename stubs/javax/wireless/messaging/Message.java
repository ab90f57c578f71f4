package javax.wireless.messaging;

/**
 * Stand-in for the Wireless Messaging API (JSR 120) that MicroEmulator lacks:
 * only the members MyMall calls.
 */
public interface Message
{
	void setAddress(String address);
}
