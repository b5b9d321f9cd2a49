package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One record store open at a time over javax.microedition.rms.RecordStore. Failures are
 * swallowed: open returns false, size 0, and readRecord an empty stream.
 */
public final class RecordStorage
{
	/** The store opened last. */
	private static RecordStore store;

	private RecordStorage() {}

	public static boolean open(final String name, final boolean create)
	{
		try
		{
			store = RecordStore.openRecordStore(name, create);
			return true;
		}
		catch (RecordStoreException e)
		{
			return false;
		}
	}

	public static int size()
	{
		try
		{
			return store.getNumRecords();
		}
		catch (RecordStoreException e)
		{
			return 0;
		}
	}

	/**
	 * Adds the buffer as a new record.
	 */
	public static void save(final ByteArrayOutputStream buffer)
	{
		try
		{
			store.addRecord(buffer.toByteArray(), 0, buffer.size());
		}
		catch (RecordStoreException e)
		{
		}
	}

	/**
	 * Overwrites record id with the buffer.
	 */
	public static void save(final ByteArrayOutputStream buffer, final int id)
	{
		try
		{
			store.setRecord(id, buffer.toByteArray(), 0, buffer.size());
		}
		catch (RecordStoreException e)
		{
		}
	}

	public static DataInputStream readRecord(final int id)
	{
		byte[] data = new byte[0];
		try
		{
			data = store.getRecord(id);
		}
		catch (RecordStoreException e)
		{
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public static void close()
	{
		try
		{
			store.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
		}
	}
}
