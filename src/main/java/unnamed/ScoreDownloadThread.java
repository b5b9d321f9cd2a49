/*
 * Runs one score download on a separate thread and swallows any exception, so a failed request
 * ends the thread quietly.
 */
package unnamed;

public final class ScoreDownloadThread extends Thread
{
	private final HighScores highScores;

	public ScoreDownloadThread(HighScores highScores)
	{
		this.highScores = highScores;
	}

	public final void run()
	{
		try
		{
			HighScores.getSyncForm(highScores).downloadScores("http://scores.example/site/Scores/", "YOUR_GAME_ID");
		}
		catch (Exception e)
		{
		}
	}
}
