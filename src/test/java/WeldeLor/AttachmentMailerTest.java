/*
 * Tests AttachmentMailer by sending real SMTP traffic to an in-process GreenMail server and
 * reading back what it received. Each test gets a fresh server on a free port and a fresh temp
 * directory, which stop() tears down afterwards. The tests check that the text and attachment
 * bytes arrive unchanged even when lines start with dots, and that the mailer refuses edits from a
 * listener callback during a send. The last test reads a file through DotUnstuffingFile directly,
 * in chunks of several sizes.
 */
package WeldeLor;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AttachmentMailerTest {
    private GreenMail smtp;
    private File dir;

    @Before
    public void start() throws Exception {
        // A dynamic port lets parallel or repeated runs avoid a fixed SMTP port that may already
        // be taken.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        dir = Files.createTempDirectory("mail").toFile();
    }

    @After
    public void stop() {
        smtp.stop();
        // Only plain files are created in the directory, so deleting its direct children is enough
        // for the directory delete to succeed.
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }

    private AttachmentMailer mailer(Object listener) {
        AttachmentMailer mailer = new AttachmentMailer(listener, null);
        mailer.setMailServer("127.0.0.1");
        mailer.setMailPort(smtp.getSmtp().getPort());
        mailer.setFrom("sender@example.test");
        mailer.setSendTo("one@example.test");
        mailer.setSubject("files");
        return mailer;
    }

    @Test
    public void sendsTextAndTwoAttachmentsIntact() throws Exception {
        File text = new File(dir, "notes.txt");
        // Lines starting with one and two dots check that the attachment survives the SMTP rule
        // that a leading dot must be doubled on the wire.
        Files.write(text.toPath(), ".leading dot\r\n..two dots\r\nend".getBytes(StandardCharsets.UTF_8));
        File binary = new File(dir, "data.bin");
        byte[] bytes = new byte[6000];
        // The fixed seed makes the 6000 bytes the same on every run, so a failure can be
        // reproduced.
        new Random(7).nextBytes(bytes);
        Files.write(binary.toPath(), bytes);

        AttachmentMailer mailer = mailer(null);
        mailer.setMessageText("Hello there.\r\n.a dotted line\r\n");
        mailer.addNamedAttachment(text.getPath());
        mailer.addNamedAttachment(binary.getPath());
        // Attachment indexes start at 0, so [1] is data.bin, the second file added.
        mailer.config("AttachmentType[1]=application/x-test");
        assertEquals("application/x-test", mailer.config("AttachmentType[1]"));
        assertEquals("2", mailer.config("AttachmentEncoding[0]"));
        mailer.send();
        // send() has finished its work by the time it returns, so the mailer is idle again.
        assertTrue(mailer.isIdle());

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("files", received[0].getSubject());
        Multipart parts = (Multipart) received[0].getContent();
        // Three parts: the message text at 0, then the attachments in the order they were added.
        assertEquals(3, parts.getCount());
        assertEquals("Hello there.\r\n.a dotted line\r\n", parts.getBodyPart(0).getContent());
        BodyPart first = parts.getBodyPart(1);
        assertEquals("notes.txt", first.getFileName());
        assertArrayEquals(Files.readAllBytes(text.toPath()), first.getInputStream().readAllBytes());
        BodyPart second = parts.getBodyPart(2);
        assertTrue(second.getContentType().startsWith("application/x-test"));
        assertArrayEquals(bytes, second.getInputStream().readAllBytes());
        // Still only the two input files, so sending left no extra files in this directory.
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void refusesChangesWhileBusy() throws Exception {
        // One-element arrays act as mutable holders, because the anonymous listener can only
        // capture effectively final locals.
        final AttachmentMailer[] self = new AttachmentMailer[1];
        final int[] busyCode = new int[1];
        MailListener listener = new MailListener() {
            public void fireError(String errorText, int errorNumber, String context) { }
            public void fireMessageStatus(int messageId, String status) { }
            public void fireContinue(int continueTime) { }
            public void fireStatusCode(int statusCode) { }
            public void fireStatus(int statusCode, String status) { }
            // The mailer calls fireTransfer while it is sending, so editing the message from here
            // must be refused.
            public void fireTransfer(int direction, long bytes, byte[] chunk) {
                try {
                    self[0].setMessageText("changed");
                } catch (MailException e) {
                    busyCode[0] = e.getCode();
                }
            }
        };
        File file = new File(dir, "a.txt");
        Files.write(file.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        self[0] = mailer(listener);
        self[0].setMessageText("original");
        self[0].addNamedAttachment(file.getPath());
        self[0].send();
        // The refusal is a MailException with code 166, which the listener stored.
        assertEquals(166, busyCode[0]);
        Multipart parts = (Multipart) smtp.getReceivedMessages()[0].getContent();
        // The failed edit changed nothing: the message went out with its original text.
        assertEquals("original", parts.getBodyPart(0).getContent());
    }

    @Test
    public void plainMessageWithoutAttachments() throws Exception {
        AttachmentMailer mailer = mailer(null);
        mailer.setMessageText("just text, \u00fcml\u00e4ut\r\n.\r\nafter a lone dot");
        mailer.send();
        // With no attachments the content comes back as a single String rather than a Multipart,
        // and the lone "." line survives the trip.
        assertEquals("just text, \u00fcml\u00e4ut\r\n.\r\nafter a lone dot", smtp.getReceivedMessages()[0].getContent());
    }

    @Test
    public void dotUnstuffingFileDoublesLeadingDotsAcrossReads() throws Exception {
        File file = new File(dir, "dots.txt");
        Files.write(file.toPath(), ".a\n..b\nc.d\n.".getBytes(StandardCharsets.US_ASCII));
        for (int size : new int[] {1, 3, 100}) {
            StringBuilder read = new StringBuilder();
            try (RandomAccessFile in = new DotUnstuffingFile(file.getPath())) {
                // Reading at offset 1 with lengths 1, 3 and 100 puts line starts on chunk
                // boundaries, so the reader must remember across calls whether the next byte
                // begins a line.
                byte[] buf = new byte[size + 1];
                for (int n; (n = in.read(buf, 1, size)) > 0;)
                    read.append(new String(buf, 1, n, StandardCharsets.US_ASCII));
            }
            // Only dots at a line start are doubled: ".a" becomes "..a", "..b" becomes "...b", the
            // final "." becomes "..", and the dot inside "c.d" is left alone.
            assertEquals("chunk " + size, "..a\n...b\nc.d\n..", read.toString());
        }
    }
}
