package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scrollable, paged list of text lines drawn inside a rectangle.
 * This class is NOT a screen, it is just a class to perform a fairly
 * common set of tasks.
 */
public final class TextList
{
    /** Left bound */
    private int left;

    /** Top Bound */
    private int top;

    /** Right bound */
    private int right;

    /** Bottom bound */
    private int bottom;

    /** Flag indicating if background should be drawn */
    public boolean showBackground;

    /** Background colour to use */
    private int bgColor;

    /** Flag indicating if border should be drawn */
    public boolean showBorder;

    /** Border colour to use */
    private int borderColor;

    /** Text colour */
    private int textColor;

    /** Flag indicating if the selected row is highlighted */
    public boolean highlightEnabled;

    /** Row currently selected */
    public int selectedRow;

    /** Highlighted text colour */
    private int highlightTextColor;

    /** Highlight background colour */
    private int highlightColor;

    /** Flag indicating if the highlight background should be drawn */
    public boolean highlightBackground;

    /** Stores the text lines */
    private Vector items = new Vector();

    /** Text alignment, 0 to 3 */
    public int alignment;

	/**
	 * -1 marks the count as stale. Every change to items resets it so getPageCount recomputes.
	 */
	private int pageCount;

	 /** Padding around the text area */
    private int paddingTop = 10, paddingBottom = 10;
    private int paddingLeft = 5, paddingRight = 5;

    /** Stores the current page being viewed */
    private int pageIndex = 0;

	/** Index to scroll to */
	private int scrollTarget = -1;

	/** Flag indicating if arrows should be displayed */
	private boolean showArrows = true;

	/** Flag indicating if word wrap should apply */
	private boolean wrapEnabled = false;

	/** Arrow sprite */
	private static Sprite arrowSprite = null;

    /**
     * Constructs the text area.
     *
     * @param l The left boundary (ignored, always 5).
     * @param t The top boundary (ignored, always 5).
     * @param r The right boundary.
     * @param b The bottom boundary.
     */
    public TextList(int l, int t, int r, int b)
    {
        // initialise text area boundaries
        left = 5;
        // left and top are always 5; l and t are not used.
        right = r;
        top = 5;
        bottom = b;

        // Sey text colour and alignment
        bgColor = 0x111111;
        borderColor = 0x888888;
        textColor = 0x888888;
        showBackground = false;
        showBorder = false;
        alignment = 0;
        
        // Highlight options
        highlightEnabled = false;
        selectedRow = 0;
        highlightTextColor = 0xFFFFFF;
        highlightColor = 0x333333;
        highlightBackground = false;

        lineHeight = Font.getDefaultFont().getHeight();
        // Computed from b, not b - top. With b 315, padding 10 + 10 and lineHeight 15: (315 - 5 -
        // 20) / 15 = 19 rows. Paging assumes at least one row fits.
        rowsPerPage = (b - 5 - paddingTop - paddingBottom) / lineHeight;
		pageCount = -1;

        // Load the sprite if required
        if (arrowSprite == null)
        {
            try
            {
                arrowSprite = new Sprite(Image.createImage("/arrows.png"), 8, 8);
            }
            catch (IOException e) {}
        }
    }

    /**
     * Scratch fields shared by paint and getPageItemCount. Calling either overwrites firstRow,
     * endRow and rowCount.
     */
    private int lineHeight;
    private int rowsPerPage;
    private int firstRow;
    private int endRow;
    private int rowCount;
    private int rowY;
    private int rowIndex;
    private String currentLine;
    private int rowCursor;

    /**
     * Paints the contents of the text list to the specified graphics object.
     *
     * @param g The graphics object.
     */
    public final void paint(Graphics g)
    {
        // Is a background fill flag set, if so fill it
        if (showBackground)
        {
            g.setColor(bgColor);
            g.fillRect(left, top, right - left, bottom - top);
        }

        // Is a border fill flag set, if so fill it
        if (showBorder)
        {
            g.setColor(borderColor);
            g.drawRect(left, top, right - left, bottom - top);
        }

        // Sets the position to begin drawing to
        g.setColor(textColor);

        // Loop from first row to page boudnary drawing them
		firstRow = pageIndex * rowsPerPage;
		// With 19 rows per page, page 2 starts at row 38.
		endRow = firstRow + rowsPerPage;

		// Rows to render, taking into acount remaining rows for last page
		if (endRow > items.size())
		{
			endRow = items.size();
		}

		// Calculate how many rows will be rendered for this page
		rowCount = endRow - firstRow;

		// Calculate first row position
		rowY = top + paddingTop;

		// If aligning vertically, need to take into account
		// how many items will be rendered
		if (this.alignment == 2 || this.alignment == 3)
		{
			// top 5, bottom 315, 4 rows of 15: 5 + 155 - 30 - 7 = 123. Integer division drops half
			// a row for odd counts: 3 rows give 138.
			rowY = top + (bottom - top) / 2 - (rowCount / 2) * this.lineHeight - this.lineHeight / 2;
		}

		// Draw up and down arrows to indicate more rows are off screen
		if (showArrows)
		{
			// If not at first page of text
			if (firstRow != 0)
			{
				// Draw arrow
				arrowSprite.setFrame( 2 );
				// Minus 4 centres the 8-pixel-wide frame. Frame 2 is used for the up arrow and
				// frame 3 for the down arrow.
				arrowSprite.setPosition(left + (right - left) / 2 - 4, top + 2);
				arrowSprite.paint( g );
			}

			// If not at last page of text
			if (endRow < items.size())
			{
				// Draw arrow
				arrowSprite.setFrame( 3 );
				arrowSprite.setPosition(left + (right - left) / 2 - 4, bottom - 10);
				arrowSprite.paint( g );
			}
		}

        // Draw each visible row to the screen
        rowIndex = 0;
        for (rowCursor = firstRow; rowCursor < endRow; rowCursor++)
        {
            if (highlightEnabled)
			{
				// selectedRow is relative to the page, like rowIndex.
				if (rowIndex == selectedRow)
				{
					// Is a background fill flag set, if so fill it
					if (highlightBackground)
					{
						g.setColor(highlightColor);
						g.fillRect(left + paddingLeft, rowY, (right - left) - paddingLeft - paddingRight, this.lineHeight);
					}

					g.setColor(highlightTextColor);
				}
				else
				{
					// Sets the position to begin drawing to
					g.setColor(textColor);
				}
			}
            // Draw depending on alignment
            currentLine = (String)items.elementAt(rowCursor);
            // A null item still takes a row height but draws nothing.
            if (currentLine != null)
            {
                // Alignments 2 and 3 place text like 1 and 0 horizontally. They differ only by the
                // vertical centring above.
                if (this.alignment == 0)
                    g.drawString(currentLine, left + paddingLeft, rowY, Graphics.LEFT | Graphics.TOP);
                else if (this.alignment == 1)
                    g.drawString(currentLine, left + (right - left) / 2, rowY, Graphics.HCENTER | Graphics.TOP);
                else if (this.alignment == 2)
                    g.drawString(currentLine, left + (right - left) / 2, rowY, Graphics.HCENTER | Graphics.TOP);
                else if (this.alignment == 3)
                    g.drawString(currentLine, left + paddingLeft, rowY, Graphics.LEFT | Graphics.TOP);
            }
            rowY += lineHeight;
            rowIndex++;
        }
		if (scrollTarget != -1)
		{
			this.setSelectedIndex(scrollTarget);
			scrollTarget = -1;
		}
    }

    /**
     * Adds a line to the list of displayed text.
     *
     * @param text The line of text to be added.
     */
    public final void addItem(String text)
    {
        // null is stored as is, to mark a blank row.
        if (text != null)
            text = text.trim();

        items.addElement(text);
		this.pageCount = -1;
    }

    /**
     * Adds text to the text box wrapping it on a word boundary rather than a
     * letter.
     *
     * @param text The line of text to be added.
     */
    public final boolean addWrapped(String text)
    {
		// Greedy wrap. Returns true if the text spilled onto another row, or if it was null.
		boolean bLineBroken = false;
        if (text != null)
        {
            String word;
            
            int wordlen;
            StringBuffer line = new StringBuffer();
            String lineStr;
            int pos = 0;

            // get the default font
            Font font = Font.getDefaultFont();

            while (pos < text.length())
            {
                // Get the next word
                wordlen = TextList.nextWordLength(pos, text);
                // A space comes back as its own one-char word: "ab cd" gives "ab", " " and "cd".
                word = text.substring(pos, pos + wordlen);

                // check whether we can use the full width of the display; a word wider than that
                // takes a row of its own
                if (line.length() > 0 && (font.stringWidth(line.toString()) + font.stringWidth(word)) > ((right - left) - paddingLeft - paddingRight))
                {
                    bLineBroken = true;
                    lineStr = line.toString();
                    // trim removes the space carried over at a break.
                    lineStr = lineStr.trim();
                    this.addItem(lineStr);
                    line.setLength(0);
                    continue;
                }

                // append the word
                line.append(word);
                pos += wordlen;
            }

            lineStr = line.toString();
            lineStr = lineStr.trim();
            this.addItem(lineStr);
        }
        else
        {
            // add a new line
            bLineBroken = true;
            this.addItem(null);
        }

		this.pageCount = -1;

		return bLineBroken;
    }

    /**
     * Returns the length of the next word
     */
    private static int nextWordLength(int pos, String text)
    {
        int count = 0;
        char ch;

        for (; pos < text.length(); pos++)
        {
            ch = text.charAt(pos);
            if (ch == ' ')
            {
                // A leading space counts as length 1 so pos always advances. Otherwise the space
                // ends the word uncounted: "hi there" gives 2 at 0 and 1 at 2.
                count = (count == 0) ? ++count : count;
                break;
            }
            count++;
        }

        return count;
    }

    /**
     * Moves the selection cursor down.
     */
    public final void selectNext()
    {
        // Past the page's last row, moves to row 0 of the next page. On the last page it stays
        // put. Null rows are skipped by recursion.
        selectedRow++;

        // Move to next page if required
        int pageItemCount = this.getPageItemCount();
        if (selectedRow >= pageItemCount)
        {
            // As long as there are still pages left go there
            if (this.getPageCount() > pageIndex + 1)
            {
                this.pageIndex++;
                this.selectedRow = 0;
            }
            else
            {
                selectedRow--;
                // Nothing lies below, so blank rows are skipped upwards instead.
                if (this.getSelectedItem() == null)
                    this.selectPrevious();
                return;
            }
        }

        // if selected item is null, skip it
        if (this.getSelectedItem() == null)
            this.selectNext();
    }

    /**
     * Moves the selection cursor up.
     */
    public final void selectPrevious()
    {
        selectedRow--;

        // If at the page bottom, go to previous page
        if (selectedRow < 0)
        {
            // As long as there are still pages left go there
            if (pageIndex > 0)
            {
                pageIndex--;
                // Stepping above row 0 lands on the last row of the previous page, or stays at 0
                // on the first page.
                selectedRow = this.getPageItemCount() - 1;
            }
            else
            {
                selectedRow = 0;
                // Nothing lies above, so blank rows are skipped downwards instead.
                if (this.getSelectedItem() == null)
                    this.selectNext();
                return;
            }
        }

        // if this item is null, skip it
        if (this.getSelectedItem() == null)
            this.selectPrevious();
    }

    /**
     * Moves up a page.
     */
    public final void pageUp()
    {
        if( pageIndex > 0 )
		{
            pageIndex--;
			selectedRow = this.getPageItemCount() - 1;
		}
    }

    /**
     * Moves down a page.
     */
    public final void pageDown()
    {
        if( pageIndex < this.getPageCount() - 1)
		{
            pageIndex++;
			selectedRow = 0;
		}
    }

    /**
     * Returns the current value that's selected by the user.
     *
     * @return String The current value.
     */
    public final String getSelectedItem()
    {
        // Calculate the index of the current selection
        int index = pageIndex * rowsPerPage + selectedRow;

        // Vector.elementAt throws if the index is out of range, including on an empty list.
        return (String)items.elementAt(index);
    }

    /**
     * Returns the number of pages available based of the list of availabe text.
     *
     * @return int The page count, always atleast 1.
     */
    private int getPageCount()
    {
		// 40 items at 19 per page: i goes 19, 38, 57, giving 3 pages. An empty list still counts
		// 1.
		if (pageCount == -1)
		{
			pageCount = 1;

			// Add one page for every n rows
			int i = rowsPerPage;
			while (i < items.size())
			{
				i += rowsPerPage;
				pageCount++;
			}
		}
        // Count number fo pages
        return pageCount;
    }

    /**
     * Returns the number of items on the current page.
     *
     * @return int
     */
    private int getPageItemCount()
    {
        // Loop from first row to page boudnary drawing them
		firstRow = pageIndex * rowsPerPage;
		// Rows on the current page, clipped for the last page. Writes the shared scratch fields.
		endRow = firstRow + rowsPerPage;

		// Rows to render, taking into acount remaining rows for last page
		if (endRow > items.size())
		{
			endRow = items.size();
		}

		// Calculate how many rows will be rendered for this page
		rowCount = endRow - firstRow;

        return rowCount;
    }

    /**
     * Returns the total number of items in the list.
     *
     * @return int The item count.
     */
    public final int getItemCount()
    {
        return items.size();
    }

    /**
     * Gets the overall index of the selected item, that is
     * page index * rows per page + selected row.
     *
     * @return Index The currently selected value's index.
     */
    public final int getSelectedIndex()
    {
        return pageIndex * rowsPerPage + selectedRow;
    }

    /**
     * Sets the selected item by it's overall index, this is the same as page
     * number * rows per page + row selected on page. 2 * 5 + 4, this would set
     * the 15th item in the list as the current selection.
     * @param index The overall index of the requested item.
     */
    public final void setSelectedIndex(int index)
    {
        // 19 rows per page, index 40: page 2, row 2.
        pageIndex = index / rowsPerPage;
        selectedRow = index - (pageIndex * rowsPerPage);
    }

	/**
	 * Removes all text data stored in this text area.
	 */
	public final void clear()
	{
		selectedRow = 0;
		pageIndex = 0;
		this.items.removeAllElements();
		this.pageCount = -1;
	}
}
