/**
 * Send prepared form data to server and get data back
 */
final class SendInfoThread extends Thread
{
	private MallCanvas owner;
	SendInfoThread(MallCanvas o)
	{
		owner = o;
	}
	
	public final void run()
	{
		owner.httpClient.url = owner.getSetting(1);
		System.out.println("SEND INFO:" + owner.pendingRequest);
		// post may block while an earlier request is in flight. pendingRequest is cleared only
		// after post returns.
		owner.httpClient.post(owner.pendingRequest);
		owner.pendingRequest = "";
		owner.animationTick = 0; //reset the tick counter
	}
}
