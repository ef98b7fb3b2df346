/*
 * A read-only RandomAccessFile whose read(byte[], int, int) copies file bytes through an internal
 * buffer and emits a dot that starts a line twice. Unconsumed input and the line-start flag carry
 * over between calls, so a read may return leftover bytes without touching the file.
 */
package WeldeLor;

import java.io.IOException;
import java.io.RandomAccessFile;

class DotUnstuffingFile extends RandomAccessFile {
    private static final byte DOT = 46;
    private static final byte LINE_FEED = 10;
    private byte[] buffer = new byte[0];
    private int readPos = 0;
    private int available = 0;
    private boolean atLineStart = true;

    DotUnstuffingFile(String name) throws IOException {
        super(name, "r");
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int counter;
        // The file is read only when the caller wants more than is left: leftovers move to the
        // front and the file fills the rest, and -1 comes back only when the file has ended and
        // nothing is left over.
        if (len > this.available) {
            byte[] temp = this.buffer;
            this.buffer = new byte[len];
            System.arraycopy(temp, this.readPos, this.buffer, 0, this.available);
            counter = super.read(this.buffer, this.available, len - this.available);
            if (counter == -1) {
                if (this.available == 0) {
                    return -1;
                }
            } else {
                this.available += counter;
            }
            this.readPos = 0;
        }
        counter = 0;
        int max = this.readPos + this.available;
        for (; (counter < len) && (this.readPos < max); counter++) {
            // a dot at the start of a line is written twice
            if ((this.buffer[this.readPos] == DOT) && (this.atLineStart)) {
                // readPos is not advanced here, so the next pass sees the same dot with the flag
                // cleared and copies it again; input ".a" yields "..a".
                b[off + counter] = DOT;
                this.atLineStart = false;
            } else {
                this.atLineStart = (this.buffer[this.readPos] == LINE_FEED);
                b[off + counter] = this.buffer[(this.readPos++)];
            }
        }

        this.available = (max - this.readPos);
        return counter;
    }
}
