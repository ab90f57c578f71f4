/*
 * Drives the Directory and Floor Plan screens through Phone, each test from a freshly registered
 * run at the Main Menu. The tests cover category and shop lists, product search, the Call, More
 * Info and map actions of a shop, same-floor routing, and floor plan zoom and tapping.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DirectoryTest
{
	/**
	 * Walks from the Main Menu through Directory, Fashion, the given category (Shoes or Apparel)
	 * and the shop. It returns on the shop's description screen.
	 */
	private static Phone atShop(String category, String shop)
	{
		Phone phone = Phone.registered();
		phone.choose("Directory");
		// Phone.choose casts the current screen to a List at once, so each waitFor keeps a choice
		// from landing on the screen being replaced.
		phone.waitFor("Choose A Category");
		phone.choose("Fashion");
		phone.choose(category);
		phone.waitFor("Shop List");
		phone.choose(shop);
		phone.waitFor("Shop Description");
		return phone;
	}

	@Test
	public void directoryBrowsesCategoriesAndDescribesShop()
	{
		Phone phone = Phone.registered();
		phone.choose("Directory");
		phone.choose("Fashion");
		// Fashion's subcategories come up under the same title as the top categories, and Back
		// returns to Fashion and Food.
		assertEquals("Choose A Category\nShoes\nApparel", phone.text());
		phone.command("Back");
		assertEquals("Choose A Category\nFashion\nFood", phone.text());
		phone.choose("Food");
		// Food has no subcategories, so choosing it leads straight to its Shop List.
		assertEquals("Shop List\nPIZZA HUT\nSUSHI KING\nMCDONALDS", phone.text());
		phone.command("Back");
		phone.choose("Fashion");
		phone.choose("Shoes");
		assertEquals("Shop List\nBATA\nVINCCI", phone.text());
		phone.choose("VINCCI");
		String description = phone.text();
		// The screen text is the assertion message, so a failure prints the whole description.
		assertTrue(description, description.indexOf("Location: 1-02") > -1 && description.indexOf("Product: Ladies shoes") > -1);
		assertTrue(description, description.indexOf("Contact Number: 04-2622222 EXT 12") > -1);
	}

	@Test
	public void searchFindsByProductIgnoringCase()
	{
		Phone phone = Phone.registered();
		phone.choose("Directory");
		// The first Search opens the search field; the second submits it empty, and the warning is
		// the last line of the screen text.
		phone.command("Search");
		phone.command("Search");
		assertTrue(phone.text().endsWith("Please do not leave search field empty"));
		phone.fill("Search", "nothing like it");
		phone.command("Search");
		assertTrue(phone.text().endsWith("No Match Found"));
		// "SANDALS" is not a shop name, so BATA is found through its product, with case ignored.
		phone.fill("Search", "SANDALS");
		phone.command("Search");
		assertEquals("Shop List\nBATA", phone.text());
		phone.choose("BATA");
		assertTrue(phone.text().indexOf("Location: G-20") > -1);
	}

	@Test
	public void shopActionsShowMapCallAndMoreInfo()
	{
		Phone phone = atShop("Shoes", "VINCCI");
		phone.command("Call");
		// The dialled number drops the "EXT 12" that the description shows.
		assertEquals("tel:04-2622222", phone.opened.lastElement());
		phone.command("More Info");
		assertEquals("http://www.mallapp.example/prangin/vincci", phone.opened.lastElement());
		phone.command("Go Map");
		// The map is a Canvas, so its text is what it draws, with "0:EXIT" among it; key 0 leaves
		// the map.
		assertTrue(phone.waitFor("0:EXIT").indexOf("First Floor : VINCCI") > -1);
		phone.key('0');
		phone.waitFor("Shop Description");
	}

	@Test
	public void takeMeThereRoutesOnSameFloorOnly()
	{
		Phone phone = atShop("Shoes", "BATA");
		phone.command("Take Me There");
		phone.fill("Search", "pizza");
		phone.command("Search");
		phone.choose("PIZZA HUT");
		// BATA is on the ground floor (G-20), the same floor as PIZZA HUT, so a route map is
		// drawn.
		assertTrue(phone.waitFor("0:EXIT").indexOf("Ground Floor : PIZZA HUT") > -1);
		phone.key('0');
		phone.command("Take Me There");
		phone.fill("Search", "burgers");
		phone.command("Search");
		phone.choose("MCDONALDS");
		// For MCDONALDS a message to change floor comes up instead of a route.
		phone.waitFor("Please go down 1 floor and use this feature again");
	}

	@Test
	public void floorPlanZoomsAndReturns()
	{
		Phone phone = Phone.registered();
		phone.choose("Floor Plan");
		phone.choose("First Floor");
		assertTrue(phone.waitFor("First Floor").indexOf("VINCCI") > -1);
		// After key 3 VINCCI is no longer drawn, and key 1 brings it back.
		phone.key('3');
		assertFalse(phone.text().indexOf("VINCCI") > -1);
		phone.key('1');
		assertTrue(phone.text().indexOf("VINCCI") > -1);
		// The tap is in canvas pixels, and this point leads to the Fifth Floor screen.
		phone.tap(88, 215);
		phone.waitFor("Fifth Floor");
	}
}
