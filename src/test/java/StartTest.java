/*
 * Checks the first-run splash and Register form, the exit path, the Mall Info and Find Mall
 * screens, and how RecordStorage saves a default list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class StartTest
{
	@Test
	public void firstRunShowsSplashThenRegister()
	{
		Phone phone = new Phone();
		// The splash shows version 1.0.4 before the Register form.
		phone.waitFor("1.0.4");
		String register = phone.waitFor("Register");
		assertTrue(register, register.indexOf("D.O.B(DDMMYY)") > -1);
	}

	@Test
	public void newRecordStoreKeepsItsDefaultList()
	{
		// The Phone boots the emulator and its in-memory record store, which RecordStorage needs.
		new Phone();
		Vector defaults = new Vector();
		defaults.addElement("prangin");
		new RecordStorage("defaults", defaults);
		// The list given to the first RecordStorage is saved, and a second one opened with null
		// loads the same list back.
		assertEquals(defaults, new RecordStorage("defaults", null).loadList());
	}

	@Test
	public void quitOnRegisterShowsExitScreenThenDestroys()
	{
		Phone phone = new Phone();
		phone.waitFor("Register");
		phone.command("Quit");
		// Quit shows the exit screen, then the MIDlet is destroyed.
		phone.waitFor("1.0.4");
		phone.waitDestroyed();
	}

	@Test
	public void mallInfoShowsTextAndCalls()
	{
		Phone phone = Phone.registered();
		phone.choose("Mall Info");
		assertTrue(phone.waitFor("Mall Info").indexOf("Operating Times") > -1);
		phone.command("Call");
		assertEquals("tel:+60400000000", phone.opened.lastElement());
	}

	@Test
	public void findMallHandsMapToHost()
	{
		Phone phone = Phone.registered();
		phone.choose("Find Mall");
		// Find Mall hands a Google Maps link to the host.
		assertTrue(phone.opened.lastElement().toString().startsWith("http://maps.google.com.my/maps?"));
	}
}
