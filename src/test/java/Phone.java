import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Test driver: starts the real MainMidlet in MicroEmulator's headless host, in process, with an
 * in-memory record store, and works its screens as a user would.
 */
final class Phone
{
	/** URLs the MIDlet asked the host to open (platformRequest). */
	final Vector opened = new Vector();
	boolean destroyed;
	private final DisplayAccess display;

	Phone()
	{
		// The MIDlet runs in this JVM; the bridge is then wrapped so exits and platform requests
		// are recorded rather than acted on.
		Headless.main(new String[] {"MainMidlet"});
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator(new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() { return host.getRecordStoreManager(); }
			public Launcher getLauncher() { return host.getLauncher(); }
			public String getAppProperty(String key) { return host.getAppProperty(key); }
			public InputStream getResourceAsStream(String name) { return host.getResourceAsStream(name); }
			// Not passed to the host; waitDestroyed polls this flag.
			public void notifyDestroyed(MIDletContext context) { destroyed = true; }
			public void destroyMIDletContext(MIDletContext context) { host.destroyMIDletContext(context); }
			public int checkPermission(String permission) { return host.checkPermission(permission); }
			// Nothing is opened; the URL is only kept for assertions.
			public boolean platformRequest(String url) { opened.addElement(url); return false; }
		});
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** A first run up to the Main Menu, through the Register form. */
	static Phone registered()
	{
		Phone phone = new Phone();
		phone.waitFor("Register");
		phone.fill("Name", "Ali");
		phone.fill("D.O.B(DDMMYY)", "010190");
		phone.command("Register");
		phone.waitFor("Registration Complete");
		phone.command("OK");
		phone.waitFor("Main Menu");
		return phone;
	}

	/** What the MIDlet saved in its record store of that name. */
	String stored(String name)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, false);
			// Reads record 1 only, as one writeUTF string; a missing store fails the test, since
			// create is false.
			String value = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
			store.closeRecordStore();
			return value;
		}catch(Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/** Setting i as the MIDlet saved it. */
	String setting(int i)
	{
		// Settings are one |-separated string; limit -1 keeps trailing empty fields, so indexes
		// stay fixed.
		return stored("setting").split("\\|", -1)[i];
	}

	Displayable screen()
	{
		return display.getCurrent();
	}

	/** The title, then every text the screen shows, a line each. */
	String text()
	{
		Displayable d = screen();
		final StringBuffer text = new StringBuffer(d.getTitle() == null ? "" : d.getTitle());
		if(d instanceof Form)
		{
			Form form = (Form)d;
			for(int i = 0; i < form.size(); i++)
			{
				Item item = form.get(i);
				// Label and value run together on one line, so tests match on substrings.
				text.append('\n').append(item.getLabel() == null ? "" : item.getLabel());
				if(item instanceof StringItem) text.append(((StringItem)item).getText());
				if(item instanceof TextField) text.append(((TextField)item).getString());
			}
		}else if(d instanceof List)
		{
			for(int i = 0; i < ((List)d).size(); i++) text.append('\n').append(((List)d).getString(i));
		}else if(d instanceof TextBox)
		{
			text.append('\n').append(((TextBox)d).getString());
		}else if(d instanceof Canvas)
		{
			// Canvas text is collected in drawing order by a Graphics that keeps only drawString;
			// images and shapes are dropped.
			display.paint(new Graphics() {
				public void drawString(String s, int x, int y, int anchor) { text.append('\n').append(s); }
				public void drawImage(Image image, int x, int y, int anchor) {}
				public void drawRect(int x, int y, int w, int h) {}
				public void fillRect(int x, int y, int w, int h) {}
				public void drawLine(int x1, int y1, int x2, int y2) {}
				public void setClip(int x, int y, int w, int h) {}
				public void setColor(int rgb) {}
				public void setColor(int r, int g, int b) {}
				public void setFont(Font font) {}
			});
		}
		return text.toString();
	}

	/** Waits up to twenty seconds for a screen whose text holds the given words. */
	String waitFor(String words)
	{
		long end = System.currentTimeMillis() + 20000;
		String text = "";
		while(System.currentTimeMillis() < end)
		{
			try
			{
				// text() can throw while a screen is still being built; that counts as not ready
				// and is retried every 50 ms. On timeout the last text seen is in the error.
				text = text();
				if(text.indexOf(words) > -1)
				{
					sleep(100); //lets the MIDlet's thread finish the page it shows
					return text;
				}
			}catch(RuntimeException notReady) {}
			sleep(50);
		}
		throw new AssertionError("no screen with \"" + words + "\"; last seen:\n" + text);
	}

	void fill(String label, String value)
	{
		Displayable d = screen();
		if(d instanceof TextBox)
		{
			((TextBox)d).setString(value);
			return;
		}
		Form form = (Form)d;
		for(int i = 0; i < form.size(); i++)
		{
			if(label.equals(form.get(i).getLabel()))
			{
				// For a ChoiceGroup the value is the index to select, e.g. "1" selects the second
				// choice.
				if(form.get(i) instanceof ChoiceGroup) ((ChoiceGroup)form.get(i)).setSelectedIndex(Integer.parseInt(value), true);
				else ((TextField)form.get(i)).setString(value);
				return;
			}
		}
		throw new AssertionError("no field " + label);
	}

	/** Highlights the entry of the shown list that reads so, and fires the list's select. */
	void choose(String entry)
	{
		List list = (List)screen();
		for(int i = 0; i < list.size(); i++)
		{
			if(list.getString(i).equals(entry))
			{
				list.setSelectedIndex(i, true);
				display.commandAction(List.SELECT_COMMAND, list);
				settle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry + " in\n" + text());
	}

	void command(String label)
	{
		Command c = find(label);
		if(c == null) throw new AssertionError("no command " + label + " on\n" + text());
		display.commandAction(c, screen());
		settle();
	}

	/** The command of the shown screen with that label, or null. */
	Command find(String label)
	{
		try
		{
			// getCommands is not public, so it is reached by reflection; any reflection failure
			// fails the test.
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			Vector all = (Vector)commands.invoke(screen());
			for(int i = 0; i < all.size(); i++)
			{
				// The first command with the label wins.
				if(((Command)all.elementAt(i)).getLabel().equals(label)) return (Command)all.elementAt(i);
			}
			return null;
		}catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	void key(int keyCode)
	{
		display.keyPressed(keyCode);
		settle();
	}

	void tap(int x, int y)
	{
		display.pointerPressed(x, y);
		settle();
	}

	/** Waits until the emulator's event thread has run what was asked of it, and what that asked in turn. */
	void settle()
	{
		// A round that times out after five seconds is let pass; a later waitFor or assertion then
		// fails instead.
		for(int round = 0; round < 2; round++)
		{
			CountDownLatch done = new CountDownLatch(1);
			display.getDisplay().callSerially(done::countDown);
			try {done.await(5, TimeUnit.SECONDS);}catch(InterruptedException e) {}
		}
	}

	/** Waits up to three seconds for the MIDlet to tell the host it is destroyed. */
	void waitDestroyed()
	{
		// 60 tries of 50 ms give the three seconds.
		for(int i = 0; i < 60 && !destroyed; i++) sleep(50);
		if(!destroyed) throw new AssertionError("the MIDlet was not destroyed");
	}

	static void sleep(int millis)
	{
		try {Thread.sleep(millis);}catch(InterruptedException e) {}
	}
}
