/**
 * After a 1.5-second pause, shows page 1 if setting 0 equals "1", otherwise page 10.
 */
final class StartupThread extends Thread
{
	private MallCanvas owner;
	StartupThread(MallCanvas o)
	{
		owner = o;
	}
	
	public final void run()
	{
		MallCanvas.sleep(1500);
		if(owner.getSetting(0).equals("1")) owner.showPage(1); else owner.showPage(10);
	}
}
