package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Message screen with a selectable exit prompt. Lines are buffered by addLine until onEnter builds
 * the list.
 */
public final class MessageScreen2 extends Screen
{
    private TextList textList;
    private Vector lines;
    private String header;
    private String footer;
    private int exitIndex = 0;
    public GameScreen listener;

    public MessageScreen2(String title, String header, String footer)
	{
		lines = new Vector();
        this.header = header;
        this.footer = footer;
	}

	public final void render(Graphics g, boolean focus)
	{
		// If we're the top screen, draw some stuff
		if (focus)
		{
			// The background
			g.setColor(0x000000);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			// The text options.
			textList.paint(g);
		}
	}

	public final void setActive(boolean focus) {}

	public final void update()
	{
		KeyState.poll(canvas);

		// On fire, close this screen and notify the listener if the exit row is selected
		if( KeyState.isNewlyPressed(GameCanvas.FIRE_PRESSED) )
		{
			// The pop is only queued. saveScore runs while this screen is still on the stack, and
			// the pop applies next frame.
			ScreenStack.getInstance().pop();
            if (textList.getSelectedIndex() == exitIndex && this.listener != null)
                this.listener.saveScore();
		}

		// Scroll text area up
		else if( KeyState.isNewlyPressed(GameCanvas.UP_PRESSED) )
		{
			textList.selectPrevious();
            // can't navigate to above exit prompt
            if (textList.getSelectedIndex() < exitIndex)
                textList.setSelectedIndex(exitIndex);
		}

		// Scroll text area down
		else if( KeyState.isNewlyPressed(GameCanvas.DOWN_PRESSED) )
		{
			textList.selectNext();
		}

		KeyState.endFrame();
	}

	public final void onEnter()
	{
		textList = new TextList(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		textList.showBackground = true;
		textList.showBorder = true;
		textList.alignment = 2;
		textList.highlightEnabled = true;
		textList.highlightBackground = true;

		for (int i = 0; i < lines.size(); i++)
		{
			String rawText = (String)lines.elementAt(i);
			textList.addWrapped(rawText);
		}

		// The null row draws as a blank separator. exitIndex is the row after it, the header, and
		// it is selected initially.
		textList.addWrapped(null);
        this.exitIndex = textList.getItemCount();
		textList.addItem(this.header);
        textList.addItem(this.footer);
        textList.setSelectedIndex(exitIndex);

		// Once lines is null, addLine after onEnter throws NullPointerException, and onEnter can
		// run only once.
		lines.removeAllElements();
		lines = null;
	}

	public final void onExit()
	{
		textList = null;
	}

	/**
	 * Adds a line to the list of displayed text.
	 *
	 * @param text The line of text to be added.
	 */
	public final void addLine(String text)
	{
		lines.addElement(text);
	}
}
