final class ResponseCheckThread extends Thread
{
	private MallCanvas owner;
	ResponseCheckThread(MallCanvas o)
	{
		owner = o;
	}
	
	public final void run()
	{
		MallCanvas.sleepMillis(1500);
		if(owner.getSetting(0).equals("1")) owner.gotoPage(1); else owner.gotoPage(10);
	}
}
