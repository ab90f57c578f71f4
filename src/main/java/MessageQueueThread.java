/*
 * Service the oldest received server message
 */
final class MessageQueueThread extends Thread
{
	private AnimationTask owner;
	MessageQueueThread(AnimationTask o)
	{
		owner = o;
	}
	
	public final void run()
	{
		// While busy is set, AnimationTask starts no other handler. The message is removed only
		// after it has been handled.
		owner.canvas.busy = true;
		owner.canvas.handleResponse(owner.canvas.httpClient.responses.elementAt(0).toString());
		owner.canvas.httpClient.responses.removeElementAt(0);
		owner.canvas.busy = false;
	}
}
