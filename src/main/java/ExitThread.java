/**
 * Waits one second, then destroys the owning MIDlet and reports it destroyed.
 */
final class ExitThread extends Thread
{
	private MallCanvas owner;
	ExitThread(MallCanvas o)
	{
		owner = o;
	}
	
	public final void run()
	{
		MallCanvas.sleep(1000);
		owner.midlet.destroyApp(false);
		owner.midlet.notifyDestroyed();
	}
}
