package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A received HTTP request as input processors see it: its body, read as UTF-8 text.
 */
class HttpRequestData {
    private final InputStream body;

    public HttpRequestData(InputStream body) {
        this.body = body;
    }

    /** Reads the whole body as text. */
    public String readBody() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = this.body.read(buffer)) != -1) {
            data.write(buffer, 0, n);
        }
        // Decoding waits until every byte is in, so a multi-byte UTF-8 character split across two
        // reads stays whole.
        return new String(data.toByteArray(), StandardCharsets.UTF_8);
    }
}
