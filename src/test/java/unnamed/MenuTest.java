package unnamed;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** The game's own screens, from the host's start to the main menu and back. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot(true);
	}

	@Test
	public void firstContinueShowsSplashThenLogoThenMenu() throws Exception
	{
		// SOFT then '1' takes Continue on the host's start screen.
		until("start screen", 5000, () -> current() instanceof CommandMenuCanvas);
		press(SOFT);
		press('1');
		untilTop(SplashScreen.class, 2000);
		// The game's screens are drawn on the GameLoopCanvas, which is now the display's current
		// screen.
		assertTrue(current() instanceof GameLoopCanvas);
		final long shown = System.currentTimeMillis();
		untilTop(SplashScreen2.class, 3000);
		// The first splash stays on top at least 1.5 s before the second one replaces it.
		assertTrue(System.currentTimeMillis() - shown >= 1500);
		untilTop(MenuScreen.class, 4000);
	}

	@Test
	public void menuMovesWithBothKeySetsAndSelects() throws Exception
	{
		assertEquals(7, menu().getItemCount());
		assertEquals("New Game", menu().getSelectedItem());
		// '8' and DOWN each move one item down, so two moves reach index 2; UP and '2' then move
		// back two.
		press('8');
		press(DOWN);
		assertEquals("Download High-Score", menu().getSelectedItem());
		press(UP);
		press('2');
		assertEquals("New Game", menu().getSelectedItem());
		// FIRE selects like '5': it opens the game, and '0' leaves it.
		press(FIRE);
		untilTop(GameScreen.class, 1000);
		press('0');
		untilTop(MenuScreen.class, 1000);
	}

	@Test
	public void messagesPageAndCloseWithFire() throws Exception
	{
		choose("Instructions");
		untilTop(MessageScreen.class, 1000);
		// The message text is held in the screen's field named "menu".
		final TextList text = (TextList) field(top(), "menu");
		press(DOWN);
		assertEquals(1, field(text, "pageIndex"));
		press(UP);
		assertEquals(0, field(text, "pageIndex"));
		press(FIRE);
		untilTop(MenuScreen.class, 1000);

		choose("About");
		untilTop(MessageScreen.class, 1000);
		// About's text uses alignment 1, which the Instructions check above does not look at.
		assertEquals(1, ((TextList) field(top(), "menu")).alignment);
		press(FIRE);
		untilTop(MenuScreen.class, 1000);
	}

	@Test
	public void optionsToggleIsStoredAndSwitchesGameKeys() throws Exception
	{
		choose("Options");
		untilTop(OptionsScreen.class, 1000);
		// '8' moves onto the handedness item and '5' flips it.
		press('8');
		assertEquals("Right Handed : TRUE", menu().getSelectedItem());
		press('5');
		assertEquals("Right Handed : FALSE", menu().getSelectedItem());
		// The choice is written at once to record 1 of "EggsOptions"; its first byte 0 means
		// false.
		final RecordStore store = RecordStore.openRecordStore("EggsOptions", false);
		assertEquals(0, store.getRecord(1)[0]);
		store.closeRecordStore();
		press(UP);
		press(FIRE);
		untilTop(MenuScreen.class, 1000);

		choose("New Game");
		untilTop(GameScreen.class, 1000);
		// With left-handed keys, both '6' and '4' leave playerSide at 1.
		press('6');
		assertEquals(1, field(top(), "playerSide"));
		press('4');
		assertEquals(1, field(top(), "playerSide"));
		press('0');
		untilTop(MenuScreen.class, 1000);
		// Puts right-handed back for the tests that follow.
		Settings.setRightHanded(true);
	}

	@Test
	public void pauseAndResumeReturnToTheRunningGame() throws Exception
	{
		choose("New Game");
		untilTop(GameScreen.class, 1000);
		final GameScreen game = (GameScreen) top();
		// Pauses the way the host does, through the MIDlet and the canvas both.
		MIDletBridge.getMIDletAccess().pauseApp();
		game.canvas.hideNotify();
		Thread.sleep(100);
		// Sampled after a 100 ms settle; if nothing has changed 900 ms later, the game loop is
		// stopped.
		final Object countdown = field(game, "missCountdown"), elapsed = field(game, "elapsed");
		Thread.sleep(900);
		assertEquals(countdown, field(game, "missCountdown"));
		assertEquals(elapsed, field(game, "elapsed"));

		// After resuming, the same canvas is current and elapsed moves again.
		MIDletBridge.getMIDletAccess().startApp();
		game.canvas.showNotify();
		assertSame(game.canvas, current());
		until("the game to run on", 2000, () -> !elapsed.equals(field(game, "elapsed")));
		press('0');
		untilTop(MenuScreen.class, 1000);
	}
}
