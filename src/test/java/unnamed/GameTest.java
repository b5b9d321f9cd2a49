package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** New Game on the wide (176 px) screen, played with the right-handed keys. */
public class GameTest extends Phone
{
	/** The right-handed key whose catcher side catches the eggs of lane 0, 1, 2 and 3. */
	static final char[] CATCHER = {'2', '5', '1', '4'};

	@BeforeClass
	public static void start() throws Exception
	{
		boot(true);
		continueToMenu();
	}

	/** Waits for the egg on the last step of its ramp and returns its lane. */
	static int fallingLane(final GameScreen game) throws InterruptedException
	{
		final int[] lane = {-1};
		until("an egg at the ramp's end", 6000, () -> {
			final Lane[] lanes = (Lane[]) field(game, "lanes");
			for (int k = 0; k < 4; k++)
				for (Object egg : new Vector(lanes[k].eggs))
					if (((Counter) egg).value == 3)
						lane[0] = k;
			return lane[0] >= 0;
		});
		return lane[0];
	}

	@Test
	public void aCatchScoresAndShortensTheStepAndAMissCostsALife() throws Exception
	{
		choose("New Game");
		untilTop(GameScreen.class, 1000);
		final GameScreen game = (GameScreen) top();
		assertEquals(40, ((Image[]) field(game, "playerImages"))[0].getWidth());
		assertEquals(3, field(game, "missCountdown"));
		until("the countdown", 4000, () -> field(game, "missCountdown").equals(0));

		press(CATCHER[fallingLane(game)]);
		until("a catch", 2000, () -> field(game, "score").equals(1));
		assertEquals(795L, field(game, "interval"));
		assertEquals(3, field(game, "lives"));

		final int lane = fallingLane(game);
		press(CATCHER[(lane + 1) % 4]);
		until("a miss", 2000, () -> field(game, "lives").equals(2));
		assertEquals(3, field(game, "missCountdown"));
		assertEquals(800L, field(game, "interval"));
		assertEquals(lane < 2 ? 1 : 0, field(game, "missSide"));
		assertEquals("1", field(game, "scoreText").toString());
	}

	@Test
	public void zeroReturnsToTheMenu() throws Exception
	{
		if (!(top() instanceof GameScreen))
			choose("New Game");
		untilTop(GameScreen.class, 1000);
		press('0');
		untilTop(MenuScreen.class, 1000);
	}
}
