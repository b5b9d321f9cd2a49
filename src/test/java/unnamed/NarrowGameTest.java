package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** New Game on a 128 x 160 screen takes the narrow layout and its small images. */
public class NarrowGameTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot(true, "--resizableDevice", "128", "160");
		continueToMenu();
	}

	@Test
	public void narrowScreenPlaysWithTheSmallImages() throws Exception
	{
		choose("New Game");
		untilTop(GameScreen.class, 1000);
		final GameScreen game = (GameScreen) top();
		assertEquals(128, game.canvas.getWidth());
		assertEquals(30, ((Image[]) field(game, "runnerImages"))[0].getWidth());
		until("the first egg", 5000, () -> {
			int eggs = 0;
			for (Lane lane : (Lane[]) field(game, "lanes"))
				eggs += lane.eggs.size();
			return eggs > 0;
		});
		press('0');
		untilTop(MenuScreen.class, 1000);
	}
}
