/*
 * Plain holder for one record's sequence number (split across two longs), epoch, payload,
 * timestamp and length.
 */
package WeldeLor;

public class RecordSequenceState {

    public long sequenceNumberHigh, sequenceNumberLow;

    public int epoch;

    public byte[] payload;

    public long recordTimestamp;

    public int recordLength;

}
