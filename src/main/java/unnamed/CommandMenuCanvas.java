package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements a <tt>Canvas</tt> Menu.
 * 
 */
public final class CommandMenuCanvas extends Canvas implements Menu
{
// attributes:
	/**
	 * <tt>CommandListener</tt>.
	 */
	private CommandListener commandListener;

	/**
	 * List of commands.
	 */
	private Vector commands = new Vector();

	/**
	 * Menu title.
	 */
	private String title;

	/**
	 * Currently showing menu.
	 */
	private boolean menuOpen;

	/**
	 * Currently selected index.
	 */
	private int selectedIndex;

	/**
	 * Splash image.
	 */
	private Image logo;

// constructors:
	/**
	 * Initializes and constructs menu.
	 * 
	 * @param listener Application.
	 */
	public CommandMenuCanvas(final App listener)
	{
		// go fullscreen
		super.setFullScreenMode(true);
	}

// methods:
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Displayable#addCommand(javax.microedition.lcdui.Command)
	 */
	public final void addCommand(final Command command)
	{
		// did we get a labeled Command ?
		if (command instanceof LabeledCommand)
		{
			// Only LabeledCommand instances are kept; other commands are ignored. They are not
			// passed to Displayable.addCommand, so this menu is the only way to reach them.
			LabeledCommand labeled;
			LabeledCommand other;
			int i;
			
			labeled = (LabeledCommand) command;
			
			for (i = 0; i < commands.size(); i++)
			{
				other = (LabeledCommand) commands.elementAt(i);
				
				// sort according to priority
				if (other.getPriority() > labeled.getPriority())
				{
					// Inserted before the first strictly higher priority, so the list stays
					// ascending and equal priorities keep their add order: adding 2 to [1, 3, 3]
					// gives [1, 2, 3, 3].
					commands.insertElementAt(labeled, i);
					
					return;
				}
			}
			
			// append at end of list
			commands.addElement(labeled);
		}
	}

	/**
	 * Runs Command.
	 * 
	 * @param index Command index.
	 */
	private void runCommand(final int index)
	{
		LabeledCommand c;
		
		// Runs only while the menu is open, a listener is set and the index is in range.
		if (menuOpen && commandListener != null && index >= 0 && index < commands.size())
		{
			// get selected Command
			c = (LabeledCommand) commands.elementAt(index);
			
			// run Command and close menu
			commandListener.commandAction(c, this);
			// The menu closes after the listener returns.
			menuOpen = false;
			
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.Menu#loadMenu(java.util.Hashtable, java.lang.String, long, java.io.InputStream)
	 */
	public final void loadMenu(final Hashtable attributes, final String type, final long length, final InputStream response)
	{
		String value;
		int index;
		int commandType;
		int priority;
		String uri;
		String target;
		String label;
		
		// did we get an image menu ?
		if (type.startsWith("image"))
		{
			// At most ten items, Text0 to Text9; reading stops at the first index missing a Text
			// or Uri attribute.
			for (index = 0; index < 10; index++)
			{
				label = (String) attributes.get("Text" + index);
				
				uri = (String) attributes.get("Uri" + index);
				
				if (label == null || uri == null)
				{
					break;
				}
				
				// get command type
				value = (String) attributes.get("Type" + index);
				commandType = App.parseInt(value, -1);
				
				// A missing, unparsable or out-of-range type (outside 1 to 8) becomes 8.
				if (commandType <= 0 || commandType > 8)
				{
					commandType = 8;
				}
				
				// get priority
				value = (String) attributes.get("Priority" + index);
				priority = App.parseInt(value, 0);
				
				// get target
				target = (String) attributes.get("Target" + index);
				
				// create command for item
				Command labeled = new LabeledCommand(null, commandType, priority, uri, target, label);
				
				addCommand(labeled);
			}
			
			// set title
			value = (String) attributes.get("Title");
			
			// A null title means no header bar is painted.
			setTitle(value);
			
			try
			{
				// load splash image
				logo = Image.createImage(response);
			}
			catch (Exception e)
			{
			}
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.Menu#onStart()
	 */
	public final void onStart()
	{
	}

	/* (non-Javadoc)
	 * @see unnamed.Menu#onStop()
	 */
	public final void onStop()
	{
	}
	
// canvas methods:
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected final void keyPressed(final int key)
	{
		int index;
		
		// quick menu access (keys 1 - 9)
		if (menuOpen && key >= '1' && key <= '9')
		{
			// convert and run Command immediately
			index = key - '1';
			
			if (index >= 0 && index < commands.size())
			{
				runCommand(index);
				
				return;
			}
		}
		
		// Keys not taken above are tried as game actions first; a number key the device maps to an
		// action acts as that action.
		switch (getGameAction(key))
		{
			case Canvas.UP:
			{
				// navigate up
				if (--selectedIndex < 0)
				{
					selectedIndex = 0;
				}
				
				repaint();
				
				return;
			}
			case Canvas.DOWN:
			{
				// navigate down
				if (++selectedIndex >= commands.size())
				{
					// With no commands this leaves selectedIndex at -1, which runCommand rejects.
					selectedIndex = commands.size() - 1;
				}
				
				repaint();
				
				return;
			}
			case Canvas.FIRE:
			{
				// run selected Command
				runCommand(selectedIndex);
				
				return;
			}
			case Canvas.LEFT:
			case Canvas.RIGHT:
			{
				return;
			}
		}
		
		switch (key)
		{
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			// Number keys without a game action do nothing; any other key opens or closes the
			// menu.
			case '0':
			{
				// number keys are consumed
				break;
			}
			default:
			{
				// toggle menu
				menuOpen = !menuOpen;
				
				repaint();
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected final void paint(final Graphics g)
	{
		LabeledCommand c;
		String label;
		int labelWidth;
		int width;
		int height;
		Font f;
		int barHeight;
		int maxWidth;
		int itemHeight;
		int y;
		int x;
		width = this.getWidth();
		height = this.getHeight();
		
		// get font
		f = g.getFont();
		
		// get bar height
		barHeight = f.getHeight() + 6;
		
		// render background
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		
		// render splash
		if (logo != null)
		{
			g.drawImage(logo, (width - logo.getWidth()) / 2, (height - logo.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
		}
		
		if (title != null)
		{
			// render header
			g.setColor(0x333333);
			g.fillRect(0, 0, width, barHeight);
			
			// set center header position
			labelWidth = f.stringWidth(title);
			x = (width - labelWidth) / 2;
			
			// render header
			g.setColor(0xffffff);
			g.drawString(title, x, 3, Graphics.LEFT | Graphics.TOP);
		}
		
		// menu open ?
		if (menuOpen)
		{
			maxWidth = 0;
			itemHeight = f.getHeight() + 6;
			
			// determine maximum width
			for (int i = 0; i < commands.size(); i++)
			{
				c = (LabeledCommand) commands.elementAt(i);
				
				// get label
				label = (i + 1) + ".  " + c.getLabel();
				
				// determine label width
				labelWidth = f.stringWidth(label);
				
				// determine if larger
				if (labelWidth > maxWidth)
				{
					maxWidth = labelWidth;
				}
			}
			
			// set position
			y = height - (commands.size() * itemHeight);
			
			// render commands
			for (int i = 0; i < commands.size(); i++)
			{
				c = (LabeledCommand) commands.elementAt(i);
				
				// get label
				label = (i + 1) + ".  " + c.getLabel();
				
				if (selectedIndex == i)
				{
					// set highlight color
					g.setColor(0xdddddd);
				}
				else
				{
					// set normal color
					g.setColor(0xffffff);
				}
				
				// render background
				g.fillRect(0, y, maxWidth + 10, itemHeight);
				
				if (selectedIndex == i)
				{
					// render red border
					g.setColor(0xff0000);
				}
				else
				{
					// render grey border
					g.setColor(0x888888);
				}
				
				// render border
				g.drawRect(0, y, maxWidth + 10, itemHeight - 1);
				
				if (selectedIndex == i)
				{
					// render black label
					g.setColor(0xff000000);
				}
				else
				{
					// render black label
					g.setColor(0x000000);
				}
				
				// render label
				g.drawString(label, 5, y + 3, Graphics.LEFT | Graphics.TOP);
				
				// advance position
				y += itemHeight;
			}
		}
		else
		{
			// render footer
			g.setColor(0x000000);
			g.fillRect(0, height - barHeight, width, barHeight);
			
			// get menu label width
			label = "Menu";
			labelWidth = f.stringWidth(label);
			x = 0;
			
			// render open menu button
			g.setColor(0x333333);
			g.fillRect(x, height - barHeight, labelWidth + 10, barHeight);
			// The triangle extends the button 20 pixels to the right.
			g.fillTriangle(x + labelWidth + 10, height - barHeight, x + labelWidth + 10, height, x + labelWidth + 30, height);
			
			// render label
			g.setColor(0xffffff);
			g.drawString(label, x + 5, height - barHeight + 3, Graphics.LEFT | Graphics.TOP);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Displayable#setCommandListener(javax.microedition.lcdui.CommandListener)
	 */
	public final void setCommandListener(final CommandListener l)
	{
		super.setCommandListener(l);
		
		// Kept separately because runCommand calls the listener directly.
		this.commandListener = l;
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Displayable#setTitle(java.lang.String)
	 */
	public final void setTitle(final String s)
	{
		// overwrite title attribute
		this.title = s;
		
		// set title to null to disable default behaviour
		super.setTitle(null);
	}
}
