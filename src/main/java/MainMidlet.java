/*
 * MIDlet entry point. It builds one MallCanvas, shows page 0 only on the first start, and forwards
 * every command event to the canvas. Destroying the MIDlet cancels the canvas refresh timer and
 * requests garbage collection.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements CommandListener
{
	Display display;
	private MallCanvas canvas;
	private boolean firstStart = true;
	
	public MainMidlet()
	{
		display = Display.getDisplay(this);
		canvas = new MallCanvas(this);
	}
    public void startApp()
    {
		// startApp also runs when the app resumes after a pause; this flag keeps page 0 from being
		// shown again.
		if(firstStart)
		{
			canvas.showPage(0);
			display.setCurrent(canvas);
			firstStart = false;
		}
    }
    
    public void pauseApp()
    {
	
	}
    
    public void destroyApp(boolean unconditional)
    {
		try
		{
			try {canvas.refreshTimer.cancel();}catch(Exception err){}
			System.gc();
		} catch(Exception e) {}
    }
	
	public void commandAction(Command c, Displayable d)
	{
		canvas.handleCommand(c);
	}
}
