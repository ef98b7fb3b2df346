package WeldeLor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * A file attached to a mail: read from the file, or from the stream when one is given; sent in
 * base64 with its name. An empty content type is guessed from the file name.
 */
public class MailAttachment extends TextBodyPart {
    private final String fileName;
    private final InputStream stream;
    private String name;

    public MailAttachment(String fileName, String name, InputStream stream, String contentType) {
        this.fileName = fileName;
        this.stream = stream;
        // An empty name falls back to the file's last path part: /tmp/a.pdf gives a.pdf.
        this.name = name.length() > 0 ? name : new File(fileName).getName();
        String guessed = URLConnection.guessContentTypeFromName(fileName);
        // The given type wins, then the guess from the file name, then application/octet-stream.
        this.contentType = contentType.length() > 0 ? contentType : guessed != null ? guessed : "application/octet-stream";
        this.encoding = 2;
    }

    public String getFileName() {
        return fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public byte[] getData() throws MailException {
        try {
            // A given stream is read to its end instead of the file.
            return stream != null ? stream.readAllBytes() : Files.readAllBytes(new File(fileName).toPath());
        } catch (IOException e) {
            throw new MailException(304, "Could not read attachment \"" + fileName + "\": " + e.getMessage());
        }
    }

    @Override
    public String getHeaders() {
        // name= is inserted before the first CRLF, so it joins the first header line;
        // Content-Disposition follows.
        return super.getHeaders().replaceFirst("\r\n", "; name=\"" + name + "\"\r\n")
                + "Content-Disposition: attachment; filename=\"" + name + "\"\r\n";
    }
}
