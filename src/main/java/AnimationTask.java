import java.util.TimerTask;

/*
 * Handle all animation and polling interval here!
 */

final class AnimationTask extends TimerTask
{
	final MallCanvas canvas;
	public AnimationTask(MallCanvas canvas) { this.canvas = canvas; }
	public final void run()
	{
		canvas.animationTick++;
		// The counter wraps to 0 at 9999, so it never overflows. 0 is a multiple of both 10 and
		// 50, so the checks below also fire on the wrapped value.
		if(canvas.animationTick==9999) canvas.animationTick = 0;
		
		//every 50 ticks, try manual gc
		if(canvas.animationTick%50 == 0) System.gc();
		
		if(canvas.mapVisible) return;//manually suspend all animation when map is shown
		
		switch(canvas.currentPage)
		{
			case 6:
			case 40:
				//ticker effect
				if(canvas.animationTick % 10 == 0)
				{
					// The ticker shows on ticks ending in 0 and hides on ticks ending in 5, so it
					// is on for five ticks and off for five.
					canvas.tickerEnabled = true;
					canvas.repaint();
					// Paint now so the blink state is drawn before the tick ends.
					canvas.serviceRepaints();
				}else if(canvas.animationTick % 10 == 5)
				{
					canvas.tickerEnabled = false;
					canvas.repaint();
					canvas.serviceRepaints();
				}
				
				//ticker for floor label
				if(canvas.mapFont.stringWidth(canvas.floorLabel) > canvas.screenWidth)
				{
					// Scrolls 2 pixels per tick. With a 300-pixel label on a 240-pixel screen, it
					// resets once labelScroll passes 60.
					canvas.labelScroll += 2;
					canvas.repaint();
					if(canvas.mapFont.stringWidth(canvas.floorLabel) - canvas.labelScroll < canvas.screenWidth)
					{
						canvas.labelScroll = 0;
					}
				}
				break;
			case 22:
			case 26:
				canvas.repaint();
				break;
		}
		
		// Only one queued response is handled at a time. The busy flag blocks a new handler until
		// the current one finishes.
		if(canvas.httpClient.responses.size() > 0 && !canvas.busy)
		{
			new MessageQueueThread(this).start();
		}
		
		if(canvas.httpClient.failed)
		{
			canvas.formTitle = "Network Error!"; 
			canvas.formText = "Unable to connect to server. Please ensure your mobile internet is available and try again later.";
			canvas.showPage(25);
			// A fresh client clears failed, so the error page is not shown again on every tick.
			canvas.httpClient = new HttpClient(); //start over with a fresh client
		}
	}

}
