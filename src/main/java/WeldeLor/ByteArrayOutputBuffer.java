package WeldeLor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer: bytes, characters and numbers are appended to it, and it is read back as
 * bytes or as UTF-8 text.
 */
public class ByteArrayOutputBuffer {
	/**
	 * Starts at 64 bytes and at least doubles when full.
	 */
	private byte[] buf = new byte[64];
	private int count;

	public void reset() {
		// The array is kept, so old bytes stay past count until overwritten.
		this.count = 0;
	}

	public int size() {
		return this.count;
	}

	/** The same as size, for callers that read the backing array through getBuffer. */
	public int getLength() {
		return this.count;
	}

	/** The backing array itself, which may be longer than the content; the first size() bytes count. */
	public byte[] getBuffer() {
		return this.buf;
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(this.buf, this.count);
	}

	public String asString() {
		return new String(this.buf, 0, this.count, StandardCharsets.UTF_8);
	}

	public void set(byte[] data) {
		this.count = 0;
		// null leaves the buffer empty.
		if (data != null) {
			append(data, data.length);
		}
	}

	/** Holds the first length bytes of data. */
	public void set(byte[] data, int length) {
		this.count = 0;
		// data must hold at least length bytes.
		append(data, length);
	}

	public void set(String text) {
		set(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
	}

	public void append(byte[] data, int length) {
		ensure(length);
		System.arraycopy(data, 0, this.buf, this.count, length);
		this.count += length;
	}

	public void append(byte[] data) {
		append(data, data.length);
	}

	/** The same as append(data, length). */
	public void write(byte[] data, int length) {
		append(data, length);
	}

	public void append(ByteArrayOutputBuffer other) {
		append(other.buf, other.count);
	}

	public void append(byte b) {
		ensure(1);
		this.buf[this.count++] = b;
	}

	/** Appends the character as UTF-8. */
	public void append(char c) {
		// ASCII takes one byte; other characters take 2 or 3, so 'é' appends C3 A9.
		if (c < 0x80) {
			append((byte) c);
		} else {
			append(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Appends the decimal digits of the number. */
	public void append(int number) {
		// A negative number keeps its sign: -12 appends '-', '1', '2'.
		append(Integer.toString(number).getBytes(StandardCharsets.US_ASCII));
	}

	private void ensure(int more) {
		if (this.count + more > this.buf.length) {
			// The larger of double the size and what is needed, so one large append copies once.
			this.buf = Arrays.copyOf(this.buf, Math.max(this.buf.length * 2, this.count + more));
		}
	}
}
