/*
 * Registers the user by SMS. It stores a generated token as setting 4, then sends a text SMS to
 * the number in setting 2. The payload joins, with ":-", two form fields, the first character of
 * the chosen option, setting 9 and the token. Failure shows page 25; success stores "1" as setting
 * 0 and shows page 11.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

final class RegisterThread extends Thread
{
	private MallCanvas owner;
	RegisterThread(MallCanvas o)
	{
		owner = o;
	}
	
	public final void run()
	{
		String token = MallCanvas.generateRandomId(50);
		owner.setSetting(token, 4);
		//send info via SMS
		owner.smsSender.payload = "SMP:-" + ((TextField)owner.registerForm.get(1)).getString() + ":-" 
								+ ((TextField)owner.registerForm.get(2)).getString() + ":-"
								+ ((ChoiceGroup)owner.registerForm.get(3)).getString(((ChoiceGroup)owner.registerForm.get(3)).getSelectedIndex()).charAt(0) + ":-"
								+ owner.getSetting(9) + ":-"
								+ token;
		// sendTo returns true on failure. fatalError separates a send error from a denied
		// permission.
		if(owner.smsSender.sendTo(owner.getSetting(2),0))
		{
			if(owner.smsSender.fatalError)
			{
				owner.formTitle = "SMS Sending Fail!"; 
				owner.formText = "Unable to send SMS for registration. Please ensure your SIM is able to send a message.";
			}else
			{
				owner.formTitle = "SMS Sending Fail!"; 
				owner.formText = "Unable to send SMS for registration. You have disallow the midlet to send a authenticate SMS. Please allow the request to use this application.";
			}
			owner.smsSender.payload = "";
			owner.showPage(25);
		} else
		{
			owner.setSetting("1", 0);
			owner.showPage(11);	
		}
	}
}
