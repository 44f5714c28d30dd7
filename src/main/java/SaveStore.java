/*
 * Keeps int arrays and strings in RMS record stores, one value list or one string per record,
 * encoded with DataOutputStream. writeInts and writeString encode their data and hand the bytes to
 * write, which opens or creates the store and then sets or adds the record. readInts and
 * readString decode the stream that read returns. Each call opens and closes its store itself, and
 * checked failures come out as a RuntimeException that carries only the message text.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Ints and strings kept in the phone's record stores. Record ids start at 1; a write sets the
 * record or adds it. Reading a missing store or record throws a RuntimeException.
 */
public class SaveStore
{

    /**
     * Each int takes 4 bytes, so 8 values make a 32-byte record. readInts must ask for no more
     * ints than were written, or its read runs out and throws.
     */
    public void writeInts(String store, int values[], int recordId)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            for(int i = 0; i < values.length; i++)
                out.writeInt(values[i]);
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
        write(store, bytes.toByteArray(), recordId);
    }

    public int[] readInts(String store, int count, int recordId)
    {
        DataInputStream in = read(store, recordId);
        int values[] = new int[count];
        try
        {
            for(int i = 0; i < count; i++)
                values[i] = in.readInt();
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
        return values;
    }

    public void writeString(String store, String text, int recordId)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            // writeUTF puts a 2-byte length before the text, and readUTF in readString reads that
            // length back.
            new DataOutputStream(bytes).writeUTF(text);
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
        write(store, bytes.toByteArray(), recordId);
    }

    public String readString(String store, int recordId)
    {
        try
        {
            return read(store, recordId).readUTF();
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
    }

    /**
     * 0 for a store that does not exist.
     */
    public int getRecordCount(String store)
    {
        try
        {
            // With false, a missing store throws instead of being created, and the catch turns
            // that into 0.
            RecordStore records = RecordStore.openRecordStore(store, false);
            int count = records.getNumRecords();
            records.closeRecordStore();
            return count;
        }
        catch(Exception exception)
        {
            return 0;
        }
    }

    /**
     * A store that does not exist is left as it is.
     */
    public void deleteStore(String store)
    {
        try
        {
            RecordStore.deleteRecordStore(store);
        }
        catch(Exception exception) { }
    }

    private void write(String store, byte data[], int recordId)
    {
        RecordStore records = null;
        try
        {
            records = RecordStore.openRecordStore(store, true);
            try
            {
                // setRecord throws InvalidRecordIDException for an id the store lacks. addRecord
                // then takes the store's next id, which equals recordId only when records are
                // written in order, as with record 1 of a new store.
                records.setRecord(recordId, data, 0, data.length);
            }
            catch(InvalidRecordIDException missing)
            {
                records.addRecord(data, 0, data.length);
            }
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
        finally
        {
            // This runs even when opening failed and records is null, and close swallows the
            // exception that follows.
            close(records);
        }
    }

    private DataInputStream read(String store, int recordId)
    {
        RecordStore records = null;
        try
        {
            records = RecordStore.openRecordStore(store, false);
            // getRecord returns the bytes as an array, so the stream can still be read after
            // finally closes the store.
            return new DataInputStream(new ByteArrayInputStream(records.getRecord(recordId)));
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception.toString());
        }
        finally
        {
            close(records);
        }
    }

    private void close(RecordStore records)
    {
        try
        {
            records.closeRecordStore();
        }
        catch(Exception exception) { }
    }
}
