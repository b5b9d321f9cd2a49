/*
 * Tests the rules that ScreenStack, KeyState, TextList, FrameLimiter and CommandMenuCanvas follow.
 * They run inside the booted host, with no server and no game started. Recording screens append
 * each callback to the shared log, so a test can assert the exact order of the stack's calls. Keys
 * lets a test set the key bits that KeyState.poll reads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the screens rest on, in the running host but with the game not started. */
public class RulesTest extends Phone
{
	/**
	 * Shared by every Recording; the tests clear it between checks.
	 */
	static final StringBuilder log = new StringBuilder();

	/** A screen that logs the callbacks the base hands on to. */
	static final class Recording extends Screen
	{
		final String name;

		Recording(final String name)
		{
			this.name = name;
		}

		public void onEnter() { log.append(name).append(".enter "); }

		public void onExit() { log.append(name).append(".leave "); }

		public void handleKeys() { log.append(name).append(".keys "); }

		public void tick(final boolean active) { log.append(name).append(".tick(").append(active).append(") "); }

		public void render(final Graphics g, final boolean focus) { log.append(name).append(".render(").append(focus).append(") "); }
	}

	/** A canvas whose key states the test sets. */
	static final class Keys extends GameCanvas
	{
		int states;

		Keys()
		{
			// false leaves key events delivered to the canvas as well as the polled states.
			super(false);
		}

		public int getKeyStates()
		{
			return states;
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// No server: boot points the proxy at port 1.
		boot(false);
	}

	@Test
	public void screenStackAppliesQueuedChangesInOrderAtTheNextRender()
	{
		// No canvas; render(null) passes a null Graphics, which Recording never touches.
		ScreenStack.init(null);
		final ScreenStack stack = ScreenStack.getInstance();
		stack.push(new Recording("a"));
		stack.push(new Recording("b"));
		stack.pop();
		stack.replace(new Recording("c"));
		// push, pop and replace only queue; nothing runs until the next render.
		assertEquals("", log.toString());
		KeyState.setPendingKey(53);

		stack.render(null);
		// The queue runs in call order. a and b enter, pop takes b out, and replace takes a out
		// and enters c. c's first update ticks with false because active is set at render, and c
		// then renders with focus.
		assertEquals("a.enter b.enter b.leave a.leave c.enter c.keys c.tick(false) c.render(true) ", log.toString());
		// The pending '5' set before the changes has been dropped by the time they apply.
		assertFalse(KeyState.consumeKey(53));

		log.setLength(0);
		stack.push(new Recording("d"));
		stack.render(null);
		stack.render(null);
		// Only the top screen d updates, while c is still drawn beneath it without focus. d ticks
		// false on its first frame and true on the next.
		assertEquals("d.enter d.keys d.tick(false) c.render(false) d.render(true) d.keys d.tick(true) c.render(false) d.render(true) ", log.toString());

		log.setLength(0);
		// Three pops over two screens: the extra pop has no effect, and once the stack is empty
		// nothing updates or renders.
		stack.pop();
		stack.pop();
		stack.pop();
		stack.render(null);
		assertEquals("d.leave c.leave ", log.toString());
	}

	@Test
	public void keyStateReportsANewPressOnceAndConsumesThePendingKey()
	{
		final Keys keys = new Keys();
		keys.states = GameCanvas.FIRE_PRESSED;
		// FIRE counts as newly pressed on its first poll. After endFrame, a poll with the same
		// bits no longer reports it.
		KeyState.poll(keys);
		assertTrue(KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED));
		assertFalse(KeyState.isNewlyPressed(GameCanvas.UP_PRESSED));
		KeyState.endFrame();
		KeyState.poll(keys);
		assertFalse(KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED));
		KeyState.endFrame();

		KeyState.setPendingKey(53);
		// A key that does not match leaves the pending key in place, and a match consumes it once.
		assertFalse(KeyState.consumeKey(50));
		assertTrue(KeyState.consumeKey(53));
		assertFalse(KeyState.consumeKey(53));
	}

	@Test(timeout = 10000)
	public void textListPagesSkipsBlankRowsAndWrapsOnWords()
	{
		final TextList list = new TextList(5, 5, 100, 30 + 2 * Font.getDefaultFont().getHeight());
		list.addItem("a");
		// The null item is a blank row: selectNext goes from 0 straight to 2, and " c " comes back
		// trimmed.
		list.addItem(null);
		list.addItem(" c ");
		list.addItem("d");
		list.addItem("e");
		list.selectNext();
		assertEquals("c", list.getSelectedItem());
		assertEquals(2, list.getSelectedIndex());
		list.selectNext();
		list.selectNext();
		list.selectNext();
		// selectNext stops at the last index, 4, without wrapping.
		assertEquals(4, list.getSelectedIndex());
		list.selectPrevious();
		list.selectPrevious();
		assertEquals("c", list.getSelectedItem());
		// pageUp from "c" lands on 1, and three pageDowns stop at 4.
		list.pageUp();
		assertEquals(1, list.getSelectedIndex());
		list.pageDown();
		list.pageDown();
		list.pageDown();
		assertEquals(4, list.getSelectedIndex());

		final TextList narrow = new TextList(5, 5, 80, 400);
		// addWrapped returns false for "ab", which fits one row, and true for text that needs more
		// than one.
		assertFalse(narrow.addWrapped("ab"));
		final String text = "one two three four five six";
		assertTrue(narrow.addWrapped(text));
		assertTrue(narrow.getItemCount() > 2);
		final StringBuilder joined = new StringBuilder();
		// Starts at 1 because row 0 holds "ab". Each wrapped row is at most 65 px wide, and
		// rejoining the rows with single spaces gives back the text.
		for (int i = 1; i < narrow.getItemCount(); i++)
		{
			narrow.setSelectedIndex(i);
			assertTrue(Font.getDefaultFont().stringWidth(narrow.getSelectedItem()) <= 65);
			joined.append(i > 1 ? " " : "").append(narrow.getSelectedItem());
		}
		assertEquals(text, joined.toString());
		assertTrue(narrow.addWrapped(null));

		narrow.clear();
		// A word wider than a row stays whole on its own row: "a", the alphabet, "b".
		narrow.addWrapped("a abcdefghijklmnopqrstuvwxyz b");
		assertEquals(3, narrow.getItemCount());
		narrow.setSelectedIndex(1);
		assertEquals("abcdefghijklmnopqrstuvwxyz", narrow.getSelectedItem());

		// With blanks on both sides, the selection at 1 has nowhere to move and stays.
		final TextList blanks = new TextList(5, 5, 100, 400);
		blanks.addItem(null);
		blanks.addItem("b");
		blanks.addItem(null);
		blanks.setSelectedIndex(1);
		blanks.selectNext();
		assertEquals(1, blanks.getSelectedIndex());
		blanks.selectPrevious();
		assertEquals(1, blanks.getSelectedIndex());
	}

	@Test
	public void frameStepIsTheNearestWholeMillisecondTiesGoingLonger()
	{
		// The step is the nearest whole millisecond. 1000/30 = 33.3 rounds to 33 and 1000/60 =
		// 16.7 to 17; 1000/16 = 62.5 is a tie and goes to 63.
		assertEquals(40, FrameLimiter.nearestFrameStep(25));
		assertEquals(33, FrameLimiter.nearestFrameStep(30));
		assertEquals(17, FrameLimiter.nearestFrameStep(60));
		assertEquals(63, FrameLimiter.nearestFrameStep(16));
		// 0 and 61 fps are rejected with IllegalArgumentException.
		for (int fps : new int[] {0, 61})
			try
			{
				FrameLimiter.nearestFrameStep(fps);
				fail();
			}
			catch (IllegalArgumentException e)
			{
			}
	}

	static CommandMenuCanvas served()
	{
		final Hashtable a = new Hashtable();
		// Item 0 has type 9. Item 1 has priority "x", item 2 has no type, and item 3 has text but
		// no Uri, so item 4 comes after that gap.
		final String[] fields = {"Title", "T", "Text0", "zero", "Uri0", "u0", "Priority0", "5", "Type0", "9",
				"Text1", "one", "Uri1", "u1", "Type1", "3", "Priority1", "x", "Text2", "two", "Uri2", "u2", "Priority2", "5",
				"Text3", "gap", "Text4", "four", "Uri4", "u4"};
		for (int i = 0; i < fields.length; i += 2)
			a.put(fields[i], fields[i + 1]);
		final CommandMenuCanvas menu = new CommandMenuCanvas(null);
		// A text/html load adds no commands; the items are taken on the image/png load.
		menu.loadMenu(a, "text/html", 0, null);
		assertEquals("", labels(menu));
		menu.loadMenu(a, "image/png", 0, new ByteArrayInputStream(new byte[0]));
		return menu;
	}

	@Test
	public void commandMenuReadsItemsUpToTheFirstGapWithDefaultsInPriorityOrder()
	{
		final CommandMenuCanvas menu = served();
		assertEquals("T", field(menu, "title"));
		// "one", with its non-numeric priority, comes first; zero and two, both priority 5, keep
		// their item order. Item 4 is never read. Zero's type 9 comes out as 8, the same as two,
		// which has none.
		assertEquals("one;zero;two;", labels(menu));
		final Vector commands = (Vector) field(menu, "commands");
		final int[] types = {3, 8, 8};
		for (int i = 0; i < 3; i++)
			assertEquals(types[i], ((Command) commands.elementAt(i)).getCommandType());
		// The command keeps its item's Uri as its value.
		assertEquals("u1", ((LabeledCommand) commands.elementAt(0)).getValue());
	}

	@Test
	public void commandMenuKeysOpenTheListAndRunCommands()
	{
		final CommandMenuCanvas menu = served();
		final StringBuilder ran = new StringBuilder();
		menu.setCommandListener(new CommandListener()
		{
			public void commandAction(final Command c, final Displayable d)
			{
				ran.append(c.getLabel()).append(';');
			}
		});
		// None of these keys, nor '*' and '2' below, leaves the list open.
		for (int key : new int[] {'1', '0', -3, FIRE})
			menu.keyPressed(key);
		assertEquals(false, field(menu, "menuOpen"));
		menu.keyPressed('*');
		menu.keyPressed('2');
		assertEquals(false, field(menu, "menuOpen"));
		menu.keyPressed(SOFT);
		for (int key : new int[] {DOWN, DOWN, DOWN})
			menu.keyPressed(key);
		// DOWN stops at the last of the three commands.
		assertEquals(2, field(menu, "selectedIndex"));
		for (int key : new int[] {UP, UP, UP, FIRE})
			menu.keyPressed(key);
		// "zero" ran from a key pressed while the list was closed, and "one" from FIRE on index 0.
		assertEquals("zero;one;", ran.toString());
	}
}
