package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * User settings storage.
 *
 */
public final class Settings
{
// initialization block:

	static
	{
		// Constructing once at class load makes sure a settings record exists before any getter or
		// setter runs.
		new Settings();
	}

// constructors:

	/**
	 * Initializes settings.
	 *
	 */
	private Settings()
	{
		// open record storage
		RecordStorage.open("EggsOptions", true);
		
		// create a setting record ?
		if (RecordStorage.size() == 0)
		{
			// store default settings
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			
			try
			{
				// The default is right handed.
				output.writeBoolean(true);

				RecordStorage.save(buffer);
				output.close();
			}
			catch (IOException e)
			{
			}
		}
		
		// close record storage
		RecordStorage.close();
	}

// methods:

	/**
	 * Returns true if right handed controls are enabled.
	 */
	public static boolean isRightHanded()
	{
		if (RecordStorage.open("EggsOptions", true))
		{
			DataInputStream store = RecordStorage.readRecord(1);
			// Stays true if reading fails.
			boolean result = true;
			
			try
			{
				result = store.readBoolean();
				store.close();
			}
			catch (IOException e)
			{
			}
			
			RecordStorage.close();
			
			return result;
		}
		
		// Right handed is also assumed when the store cannot be opened.
		return true;
	}

	/**
	 * Sets right handed controls.
	 *
	 */
	public static void setRightHanded(final boolean rightHanded)
	{
		if (RecordStorage.open("EggsOptions", true))
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			
			try
			{
				output.writeBoolean(rightHanded);

				// Overwrites record 1 rather than adding a new record.
				RecordStorage.save(buffer, 1);
				output.close();
			}
			catch (IOException e)
			{
			}
			
			RecordStorage.close();
		}
	}
}
