// Stand-in for the mzip library's archive helper (ir.mahdi.mzip.zip.ZipArchive): unzips with
// java.util.zip, which reads unencrypted archives only.
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip extraction.
 */
public class ZipArchive {

    /**
     * Writes every entry of the archive at zipPath, folders included, under destDir, creating
     * parent folders as needed and overwriting files already there. Only unencrypted archives can
     * be read: java.util.zip cannot decrypt, so the password is not used (an empty one means
     * none) and reading an encrypted entry throws a ZipException.
     *
     * @throws IOException if the archive cannot be read or a file cannot be written
     */
    public static void unzip(String zipPath, String destDir, String password) throws IOException {
        File dest = new File(destDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
