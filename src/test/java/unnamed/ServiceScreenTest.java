/*
 * Tests the service's start and exit screens in name order on one booted phone. Test a waits for
 * the served logo, checks the title and labels, then takes Continue to the splash and game. Test b
 * picks Exit from the game menu, checks the exit screen's labels, then ends the MIDlet.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** The service's start and exit screens, with their menu from the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceScreenTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot(true);
	}

	@Test
	public void aStartScreenShowsTheServedMenuAndContinueStartsTheGame() throws Exception
	{
		until("the served logo", 5000, () -> current() instanceof CommandMenuCanvas && field(current(), "logo") != null);
		final CommandMenuCanvas screen = (CommandMenuCanvas) current();
		assertEquals("Eggs Catcher", field(screen, "title"));
		assertEquals("Continue;Rate this game;More games;", labels(screen));

		// '*' opens the command menu. DOWN then UP returns to index 0, so FIRE picks Continue.
		press('*');
		assertEquals(true, field(screen, "menuOpen"));
		press(DOWN);
		assertEquals(1, field(screen, "selectedIndex"));
		press(UP);
		press(FIRE);
		untilTop(SplashScreen.class, 2000);
		assertTrue(current() instanceof GameLoopCanvas);
	}

	@Test
	public void bExitShowsTheExitScreenAndItsExitEndsTheMidlet() throws Exception
	{
		untilTop(MenuScreen.class, 6000);
		// The MIDlet is kept so the last wait can see it replaced once Exit ends it.
		final Object midlet = MIDletBridge.getCurrentMIDlet();
		choose("Exit");
		until("the exit screen", 3000, () -> current() instanceof CommandMenuCanvas && field(current(), "logo") != null);
		assertEquals("Exit;Rate this game;More games;", labels((CommandMenuCanvas) current()));
		press(SOFT);
		press('1');
		until("the MIDlet to end", 3000, () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
