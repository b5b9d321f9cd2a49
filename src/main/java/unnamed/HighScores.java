package unnamed;

/**
 * The game's high scores. Uploads and downloads run on their own threads through one
 * ScoreSyncForm; the list is the form's names and scores once a download has filled them.
 */
public final class HighScores
{
	private static HighScores instance = null;

	private final ScoreSyncForm form = new ScoreSyncForm();

	private HighScores() {}

	public static synchronized HighScores getInstance()
	{
		if (instance == null)
			instance = new HighScores();

		return instance;
	}

	public static ScoreSyncForm getSyncForm(final HighScores highScores)
	{
		return highScores.form;
	}

	public final void submitScore(final int score)
	{
		new ScoreSubmitThread(this, score).start();
	}

	public final void downloadScores()
	{
		new ScoreDownloadThread(this).start();
	}

	/**
	 * Zero until a download has filled the list.
	 */
	public final int size()
	{
		return (form.names == null) ? 0 : form.names.length;
	}

	public final String getName(final int index)
	{
		return form.names[index];
	}

	public final int getScore(final int index)
	{
		return form.scores[index];
	}
}
