/*
 * Tests game over, the upload prompt and the high-score download and screen on one booted phone,
 * in name order, so each test starts where the previous one left off. Test a expects no download
 * yet. Test b plays two games, uploading only the first. Test c lists the scores that b
 * downloaded.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/** Game over, the upload prompt, Download High-Score and the High-Score screen against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot(true);
		continueToMenu();
	}

	/** Plays a game on its last life, never moving, and returns its points once it is over. */
	static int playToGameOver() throws InterruptedException
	{
		choose("New Game");
		untilTop(GameScreen.class, 1000);
		final GameScreen game = (GameScreen) top();
		set(game, "lives", 1);
		// With one life and no input the game ends on its own, so this waits up to 20 seconds for
		// the points message.
		untilTop(MessageScreen.class, 20000);
		return (Integer) field(game, "score");
	}

	static void download() throws InterruptedException
	{
		final ScoreSyncForm form = HighScores.getSyncForm(HighScores.getInstance());
		// Clearing names lets the wait below see a fresh download rather than names left from an
		// earlier one.
		form.names = null;
		choose("Download High-Score");
		until("the download", 5000, () -> HighScores.getInstance().size() == 10 && form.names[9] != null);
	}

	@Test
	public void aHighScoreScreenAsksForADownloadFirst() throws Exception
	{
		choose("High-Score");
		untilTop(HighScoreScreen.class, 1000);
		// Before any download, the screen shows only this prompt, and '5' leaves it for the menu.
		assertTrue(menu().getSelectedItem().startsWith("You need to download"));
		press('5');
		untilTop(MenuScreen.class, 1000);
	}

	/** Closes the points message, answers the upload prompt, then downloads the scores. */
	static void answerThenDownload(final String answer) throws InterruptedException
	{
		press(FIRE);
		untilTop(MessageScreen2.class, 1000);
		// Yes is selected first, so one DOWN picks No, and the assertion below checks the choice.
		if (answer.equals("No"))
			press(DOWN);
		assertEquals(answer, ((TextList) field(top(), "textList")).getSelectedItem());
		press(FIRE);
		untilTop(MenuScreen.class, 1000);
		// Waiting for every ScoreSubmitThread to end makes the download below include this upload.
		until("the upload", 5000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ScoreSubmitThread));
		download();
	}

	@Test
	public void bGameOverUploadsWithYesAndNotWithNo() throws Exception
	{
		final int points = playToGameOver();
		assertEquals("Your Points : " + points, menuLine(1));
		answerThenDownload("Yes");
		assertEquals("YOUR_GAME_ID", HighScores.getInstance().getName(0));
		assertEquals(points, HighScores.getInstance().getScore(0));

		playToGameOver();
		answerThenDownload("No");
		// With No nothing is stored, so row 1 keeps the empty name the server sends for rows
		// beyond its stored scores.
		assertEquals("", HighScores.getInstance().getName(1));
	}

	/** Row i of the message on top. */
	static String menuLine(final int i)
	{
		final TextList text = (TextList) field(top(), "menu");
		// This moves the list's selection to row i to read it, so the selection changes as a side
		// effect.
		text.setSelectedIndex(i);
		return text.getSelectedItem();
	}

	@Test
	public void cHighScoreScreenListsTheDownload() throws Exception
	{
		choose("High-Score");
		untilTop(HighScoreScreen.class, 1000);
		final TextList list = menu();
		assertEquals(10, list.getItemCount());
		list.setSelectedIndex(0);
		// This relies on test b having stored YOUR_GAME_ID as the best score.
		assertEquals("1. YOUR_GAME_ID - " + HighScores.getInstance().getScore(0) + " points", list.getSelectedItem());
		press(FIRE);
		untilTop(MenuScreen.class, 1000);
	}
}
