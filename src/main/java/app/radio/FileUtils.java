package app.radio;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

    /**
     * The whole file as UTF-8 text.
     */
    public static String readFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
        try {
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1)
                sb.append(buffer, 0, n);
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * True if the path names an existing regular file.
     */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Extracts every entry of the zip into dir; the password is used if the zip is encrypted.
     */
    public static void unzip(String zip, String dir, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zip);
        if (zipFile.isEncrypted())
            zipFile.setPassword(password);
        zipFile.extractAll(dir);
    }
}
