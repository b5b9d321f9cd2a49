package unnamed;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** With the service down, the start screen shows the fetch error, and Continue still starts the game. */
public class ServerDownTest extends Phone
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot(false);
	}

	@Test
	public void fetchErrorIsShownAndContinueStillStartsTheGame() throws Exception
	{
		until("the error", 5000, () -> current() instanceof Alert);
		assertTrue(((Alert) current()).getString().contains("Connection refused"));
		display().commandAction(Alert.DISMISS_COMMAND, current());
		continueToMenu();
	}
}
