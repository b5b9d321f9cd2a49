/*
 * Boots the host with a 128 × 80 resizable screen and checks two things. The game takes its narrow
 * images and still drops eggs. At game over, the upload prompt opens on the page that holds its
 * answers and keeps the selection there.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** New Game on a 128 x 80 screen takes the narrow layout and its small images; its upload prompt takes two pages. */
public class NarrowGameTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Host arguments go ahead of the ones boot always adds.
		boot(true, "--resizableDevice", "128", "80");
		continueToMenu();
	}

	@Test
	public void narrowScreenPlaysWithTheSmallImages() throws Exception
	{
		choose("New Game");
		untilTop(GameScreen.class, 1000);
		final GameScreen game = (GameScreen) top();
		assertEquals(128, game.canvas.getWidth());
		// Player images are 30 px wide here, against 40 on the 176 px screen.
		assertEquals(30, ((Image[]) field(game, "playerImages"))[0].getWidth());
		// At least one egg in any lane shows that the game runs on this layout.
		until("the first egg", 5000, () -> {
			int eggs = 0;
			for (Lane lane : (Lane[]) field(game, "lanes"))
				eggs += lane.eggs.size();
			return eggs > 0;
		});
		press('0');
		untilTop(MenuScreen.class, 1000);
	}

	@Test
	public void uploadPromptOpensAndStaysOnThePageOfItsAnswers() throws Exception
	{
		ScoresTest.playToGameOver();
		press(FIRE);
		untilTop(MessageScreen2.class, 1000);
		final TextList prompt = (TextList) field(top(), "textList");
		// The prompt opens on its second page, index 1, where the answers are.
		assertEquals(1, field(prompt, "pageIndex"));
		press(DOWN);
		assertEquals("No", prompt.getSelectedItem());
		// Two UPs and a DOWN come back to "No", so the selection stays among the answers.
		press(UP);
		press(UP);
		press(DOWN);
		assertEquals("No", prompt.getSelectedItem());
		// FIRE on "No" returns to the main menu.
		press(FIRE);
		untilTop(MenuScreen.class, 1000);
	}
}
