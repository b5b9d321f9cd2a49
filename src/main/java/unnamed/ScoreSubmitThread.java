package unnamed;

/**
 * Asynchronously submits the score to the server within a background thread.
 * 
 */
public final class ScoreSubmitThread extends Thread
{
// attributes:

	/**
	 * Parent scores instance.
	 * 
	 */
	private final HighScores highScores;

	/**
	 * Score.
	 * 
	 */
	private int score;

// constructors:

	/**
	 * Constructs thread using client.
	 * 
	 * @param highScores Parent highscores instance.
	 * @param points Score.
	 */
	public ScoreSubmitThread(final HighScores highScores, final int points)
	{
		this.highScores = highScores;
		this.score = points;
	}

// methods:

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public final void run()
	{
		// Runs on its own thread so the network call does not block the caller. Any failure is
		// swallowed and nothing is reported back.
		try
		{
			// submit score in the background
			HighScores.getSyncForm(highScores).uploadScore("http://scores.example/site/Scores/", "YOUR_GAME_ID", score);
		}
		catch (Exception e)
		{
			// ignore
		}
	}
}
