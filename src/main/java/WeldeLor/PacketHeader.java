/*
 * Mutable holder of a record's type, length, flags, payload, checksum and trailer, with no logic.
 */
package WeldeLor;

public class PacketHeader
{
	public RecordSequenceState type;
	public short length;

	public byte flags;
	public byte[] payload;
	public byte checksum;
	public byte[] trailer;
}
