/*
 * Runs MallServer on a temporary copy of stubs/mallserver.txt and sends the emulator's HTTP
 * through it as a proxy. The tests then check the screens that need the server: events,
 * promotions, coupons, feedback, update, inbox, pushed messages and a lost connection.
 * server.requests and server.feedback show what the MIDlet sent, and Phone.stored and
 * Phone.setting show what it saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerTest
{
	/**
	 * Replaced on each call to serve and stopped after each test.
	 */
	private MallServer server;

	@Before
	public void startServer() throws Exception
	{
		// Replacing the empty string with itself leaves the data unchanged.
		serve("", "");
	}

	/** (Re)starts the stand-in server on the stubs' data, with one text of it replaced. */
	private void serve(String text, String replacement) throws Exception
	{
		// Stopping the old server first lets a test swap the data in the middle of a run.
		if(server != null) server.stop();
		File data = File.createTempFile("mallserver", ".txt");
		data.deleteOnExit();
		String stubData = new String(Files.readAllBytes(Paths.get("stubs/mallserver.txt")), "UTF-8");
		Files.write(data.toPath(), stubData.replace(text, replacement).getBytes("UTF-8"));
		// Port 0 lets the system pick a free port, which the proxy properties below then name.
		server = new MallServer(0, data.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void eventsListShowAndBookmark()
	{
		Phone phone = Phone.registered();
		phone.choose("Events");
		assertEquals("Events\nChristmas Carnival\nBatik Fair", phone.waitFor("Christmas Carnival"));
		// The first request lists events and carries the mall, the token the MIDlet saved as
		// setting 4, and setting 6, which is 0 before any pushed messages.
		assertEquals("EU:-:prangin:-:" + phone.setting(4) + ":-:0", server.requests.get(0));
		phone.choose("Christmas Carnival");
		assertTrue(phone.text().indexOf("Duration: 20/12/2026 to 26/12/2026") > -1);
		phone.command("Bookmark");
		phone.waitFor("Item Bookmark!");
		// The inbox record is a |-separated list with fields joined by :-:, and each bookmark is
		// appended at the end.
		assertTrue(phone.stored("inbox").endsWith("|Christmas Carnival:-:Carols and games at Atrium A:-:20/12/2026:-:26/12/2026|"));
	}

	@Test
	public void promotionDetailsComeThroughPdu()
	{
		Phone phone = Phone.registered();
		phone.choose("Promotions");
		phone.waitFor("Year End Sale");
		phone.choose("Sushi Tuesday");
		String details = phone.waitFor("Half price sushi");
		// Unlike an event, the promotion's details have no Duration line. Request 0 was the list
		// and request 1 asks for this item.
		assertFalse(details, details.indexOf("Duration") > -1);
		assertEquals("PDU:-:prangin:-:" + phone.setting(4) + ":-:1:-:SKT:-:01", server.requests.get(1));
		assertTrue(phone.find("Bookmark") != null);
	}

	@Test
	public void couponRedeemsOnceAndLandsInInbox()
	{
		Phone phone = Phone.registered();
		phone.choose("E-Coupon");
		phone.waitFor("RM10 Off Pizza");
		phone.choose("RM10 Off Pizza");
		phone.waitFor("RM10 off any large pizza");
		phone.command("Redeem");
		phone.waitFor("Coupon Redeem!");
		phone.command("Back");
		phone.choose("RM10 Off Pizza");
		phone.waitFor("RM10 off any large pizza");
		phone.command("Redeem");
		// The server keys redemptions by token and coupon, so a second redeem of the same coupon
		// is refused.
		phone.waitFor("You have redeemed this coupon before.");
		assertTrue(phone.stored("inbox").endsWith("|RM10 Off Pizza:-:RM10 off any large pizza at PIZZA HUT:-:01/12/2026:-:31/01/2027|"));
	}

	@Test
	public void serverErrorTextIsShown() throws Exception
	{
		Phone phone = Phone.registered();
		phone.choose("E-Coupon");
		phone.waitFor("RM10 Off Pizza");
		// With "COUPON:-:" replaced by "#", every coupon row becomes a comment line. The list is
		// already on screen, but the detail request now gets the server's error text, shown under
		// Info!.
		serve("COUPON:-:", "#");
		phone.choose("RM10 Off Pizza");
		phone.waitFor("Info!\nNo such item.");
	}

	@Test
	public void feedbackReachesServer()
	{
		Phone phone = Phone.registered();
		phone.choose("Feedback");
		phone.fill("Title", "Slow lift");
		phone.command("Send");
		// Title alone is refused; Back returns to the form, which is filled again.
		phone.waitFor("Please do not leave the field empty!");
		phone.command("Back");
		phone.fill("Title", "Slow lift");
		phone.fill("Description", "The lift at Atrium A is slow");
		phone.command("Send");
		phone.waitFor("Your feedback have been submitted. Thank you.");
		// The server keeps the feedback field of the request, title|description.
		assertEquals("Slow lift|The lift at Atrium A is slow", server.feedback.get(0));
	}

	@Test
	public void updateOfferedOnlyToOlderVersion() throws Exception
	{
		Phone phone = Phone.registered();
		phone.choose("Update");
		phone.waitFor("MyMall 1.0.5 is out");
		phone.command("Download");
		// The link handed to the host equals setting 7.
		assertEquals(phone.setting(7), phone.opened.lastElement());
		// The data's version is now the app's own, 1.0.4, so MallServer.older is false and the
		// server answers NU.
		serve("VERSION:-:1.0.5", "VERSION:-:1.0.4");
		phone.command("Back");
		phone.choose("Update");
		phone.waitFor("You have the newest version, 1.0.4.");
	}

	@Test
	public void inboxShowsAndDeletesForGood()
	{
		Phone phone = Phone.registered();
		phone.choose("Events");
		phone.waitFor("Batik Fair");
		phone.choose("Batik Fair");
		phone.command("Bookmark");
		phone.waitFor("Item Bookmark!");
		phone.command("Back");
		phone.command("Back");
		phone.command("Back");
		phone.choose("Inbox");
		phone.choose("Batik Fair");
		phone.waitFor("Batik from all states");
		phone.command("Delete");
		assertEquals("Inbox\nWelcome to Prangin Mall", phone.waitFor("Inbox"));
		// Only the welcome message pushed with the first reply stays in the stored record, so the
		// delete lasts.
		assertEquals("Welcome to Prangin Mall:-:Show this message at the info counter for a free gift.:-::-:|", phone.stored("inbox"));
	}

	@Test
	public void pushedMessagesReachInboxAndSettings()
	{
		Phone phone = Phone.registered();
		phone.choose("Promotions");
		phone.waitFor("Year End Sale");
		// The first reply carried the pushed messages, after which setting 6 is 1.
		assertEquals("1", phone.setting(6));
		phone.command("Back");
		phone.choose("Promotions");
		phone.waitFor("Year End Sale");
		// The server sends pushed messages once per token, so the second reply adds none.
		assertTrue(server.requests.get(1).endsWith(":-:1"));
		phone.command("Back");
		phone.choose("Inbox");
		assertEquals("Inbox\nWelcome to Prangin Mall", phone.text());
	}

	@Test
	public void noServerGivesNetworkError()
	{
		Phone phone = Phone.registered();
		// With the server down the request fails; OK shows the exit screen with the version, then
		// the MIDlet is destroyed.
		server.stop();
		phone.choose("Events");
		phone.waitFor("Network Error!");
		phone.command("OK");
		phone.waitFor("1.0.4");
		phone.waitDestroyed();
	}
}
