package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Runs the MIDlet as its host does, in MicroEmulator's Headless in this JVM, with the stand-in
 * server as its HTTP proxy, and drives it through the emulator's display as a person would.
 * Each test class gets a JVM of its own.
 */
abstract class Phone
{
	static final int UP = -1, DOWN = -2, FIRE = -5, SOFT = -6;

	static HttpServer server;

	/** Starts the server (unless down) and the MIDlet with the given host arguments. */
	static void boot(final boolean serverUp, final String... hostArgs) throws Exception
	{
		int port = 1;
		if (serverUp)
		{
			server = StandInServer.start(0, new File("stubs/server"));
			port = server.getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		final String[] args = new String[hostArgs.length + 5];
		System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
		System.arraycopy(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.WRAPPER"}, 0, args, hostArgs.length, 5);
		Headless.main(args);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current()
	{
		return display().getCurrent();
	}

	/** Holds the key for a few frames, then lets it go. */
	static void press(final int key) throws InterruptedException
	{
		display().keyPressed(key);
		Thread.sleep(150);
		display().keyReleased(key);
		Thread.sleep(100);
	}

	static void until(final String what, final long millis, final BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
	}

	/** The screen on top of the game's stack. */
	static Screen top()
	{
		return ScreenStack.getInstance() == null ? null : (Screen) field(ScreenStack.getInstance(), "currentScreen");
	}

	/** Waits for the screen to be on top and entered: ScreenStack clears pendingOp only after onEnter. */
	static void untilTop(final Class<?> screen, final long millis) throws InterruptedException
	{
		until(screen.getSimpleName(), millis, () ->
		{
			final Screen shown = top();
			return screen.isInstance(shown) && (Short) field(ScreenStack.getInstance(), "pendingOp") == 0;
		});
	}

	/** From the service start screen, Continue, then waits for the main menu. */
	static void continueToMenu() throws InterruptedException
	{
		until("start screen", 5000, () -> current() instanceof CommandMenuCanvas);
		press(SOFT);
		press('1');
		untilTop(MenuScreen.class, 8000);
	}

	/** The list of the screen on top. */
	static TextList menu()
	{
		return (TextList) field(top(), "menu");
	}

	static final List<String> ITEMS = Arrays.asList("New Game", "High-Score", "Download High-Score", "Options", "Instructions", "About", "Exit");

	/** Moves the main menu's selection to item, with 2 or 8, and selects it with 5. */
	static void choose(final String item) throws InterruptedException
	{
		for (int i = menu().getSelectedIndex(); i < ITEMS.indexOf(item); i++)
			press('8');
		for (int i = menu().getSelectedIndex(); i > ITEMS.indexOf(item); i--)
			press('2');
		assertEquals(item, menu().getSelectedItem());
		press('5');
	}

	/** The labels of a service screen's commands, in their order. */
	static String labels(final CommandMenuCanvas screen)
	{
		final StringBuilder labels = new StringBuilder();
		for (Object c : (Vector) field(screen, "commands"))
			labels.append(((Command) c).getLabel()).append(';');
		return labels.toString();
	}

	static Object field(final Object target, final String name)
	{
		try
		{
			return declared(target.getClass(), name).get(target);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(final Object target, final String name, final Object value)
	{
		try
		{
			declared(target.getClass(), name).set(target, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field declared(Class<?> type, final String name) throws NoSuchFieldException
	{
		for (;; type = type.getSuperclass())
			try
			{
				final Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
				if (type.getSuperclass() == null)
					throw e;
			}
	}
}
