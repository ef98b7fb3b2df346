package WeldeLor;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks that a text is a usable file path and, when asked, that the file exists. */
public class FileValidator {
    public static void validate(String path, boolean mustExist) throws Exception {
        Path p;
        try {
            // Text the file system cannot take as a path is reported with the path in the message.
            // A null path throws NullPointerException.
            p = Paths.get(path);
        } catch (InvalidPathException ex) {
            throw new Exception("Invalid file path: " + path, ex);
        }
        // Existence is checked only when asked. Files.exists is also false when existence cannot
        // be determined.
        if (mustExist && !Files.exists(p))
            throw new FileNotFoundException(path);
    }
}
