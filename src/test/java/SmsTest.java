/*
 * Checks the SMS sent by registration and by Invite Friends, read back from the messages the stub
 * Connection keeps in Connection.sent.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SmsTest
{
	@Test
	public void registerSendsSmsAndSavesToken()
	{
		Phone phone = new Phone();
		phone.waitFor("Register");
		phone.fill("Name", "Siti");
		// A five-digit date of birth is refused with "Error input!".
		phone.fill("D.O.B(DDMMYY)", "31129");
		phone.command("Register");
		phone.waitFor("Error input!");
		phone.command("OK");
		phone.waitFor("Register");
		phone.fill("Name", "Siti");
		phone.fill("D.O.B(DDMMYY)", "311299");
		// Index 1 of the Gender choice is sent as F.
		phone.fill("Gender", "1");
		phone.command("Register");
		phone.waitFor("Registration Complete");
		Connection.Sms sms = (Connection.Sms)Connection.sent.lastElement();
		assertEquals("sms://+60100000000:16010", sms.address);
		// The fields are joined by ":-" and end with the token, 50 characters, saved as setting 4.
		// Setting 0 becomes 1.
		assertEquals("SMP:-Siti:-311299:-F:-prangin:-" + phone.setting(4), sms.text);
		assertEquals(50, phone.setting(4).length());
		assertEquals("1", phone.setting(0));
		phone.command("OK");
		phone.waitFor("Main Menu");
	}

	@Test
	public void inviteFriendsTextsTheNumber()
	{
		Phone phone = Phone.registered();
		phone.choose("Invite Friends");
		phone.command("Send");
		phone.waitFor("Please enter a phone number to send!");
		phone.command("Back");
		phone.choose("Invite Friends");
		// The number field has an empty label.
		phone.fill("", "0123456789");
		phone.command("Send");
		phone.waitFor("Main Menu");
		Connection.Sms sms = (Connection.Sms)Connection.sent.lastElement();
		assertEquals("sms://0123456789:16010", sms.address);
		assertEquals("Visit get.mallapp.example on your mobile browser to download MyMall for all phone types", sms.text);
	}
}
