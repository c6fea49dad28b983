/*
 * Unpacks a zip file into a folder and renames entries that carry the archive's own name as a
 * prefix. Entries are read in order through one stream; each is checked to resolve inside the
 * destination, its folders are created, and its contents are copied through a shared buffer. The
 * method returns true when every entry is written. It prints the stack trace and returns false on
 * any IOException, and closes the stream and rethrows on other errors. Entries already written
 * stay on disk in both failure cases.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ZipExtractor {
    // Extracts the archive into destinationFolder; entry names starting with the archive's name get that prefix replaced by "d".
    public static final boolean unzip(String sourceFile, String destinationFolder) {
        String fileName;
        Intrinsics.checkNotNullParameter(sourceFile, "sourceFile");
        Intrinsics.checkNotNullParameter(destinationFolder, "destinationFolder");
        // Takes the part after the last slash, extension included, so "/x/frames" gives "frames";
        // with no slash the whole path is kept.
        String baseName = sourceFile.substring(sourceFile.lastIndexOf("/") + 1);
        Intrinsics.checkNotNullExpressionValue(baseName, "(this as java.lang.String).substring(startIndex)");
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
            byte[] buffer = new byte[2048];
            String destinationPath = new File(destinationFolder).getCanonicalPath();
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                if (name != null) {
                    // Drops the entry's first path segment. A name with no slash is kept whole,
                    // since indexOf gives -1.
                    fileName = name.substring(name.indexOf("/") + 1);
                    Intrinsics.checkNotNullExpressionValue(fileName, "(this as java.lang.String).substring(startIndex)");
                } else {
                    fileName = null;
                }
                // Longer prefixes are tested first. For baseName "frames", the entry
                // "frames/frames_007.png" becomes "frames_007.png" and then "d7.png", whereas
                // testing "_" first would give "d007.png". replace swaps every occurrence of the
                // prefix, not only the leading one.
                if (fileName != null && fileName.startsWith(baseName + "_00")) {
                    fileName = fileName.replace(baseName + "_00", "d");
                } else if (fileName != null && fileName.startsWith(baseName + "_0")) {
                    fileName = fileName.replace(baseName + "_0", "d");
                } else if (fileName != null && fileName.startsWith(baseName + "_")) {
                    fileName = fileName.replace(baseName + "_", "d");
                }
                File file = new File(destinationFolder, String.valueOf(fileName));
                // An entry whose path leads out of the destination folder fails the whole archive
                String entryPath = file.getCanonicalPath();
                // Appending the separator stops a sibling such as /out2 from passing for /out. The
                // folder itself is allowed, since a directory entry naming it resolves there.
                if (!entryPath.equals(destinationPath) && !entryPath.startsWith(destinationPath + File.separator)) {
                    // ZipException is an IOException, so this ends in the false return below.
                    throw new ZipException("Entry outside the destination folder: " + name);
                }
                // Directory entries need the folder itself, and file entries need their parent,
                // which may not exist yet when the archive has no separate directory entry.
                File parentFile = nextEntry.isDirectory() ? file : file.getParentFile();
                Intrinsics.checkNotNullExpressionValue(parentFile, "dir");
                if (!parentFile.isDirectory()) {
                    if (!parentFile.mkdirs()) {
                        throw new FileNotFoundException("Invalid path: " + parentFile.getAbsolutePath());
                    }
                }
                if (!nextEntry.isDirectory()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            // The zip stream reports -1 at the end of the current entry, not at
                            // the end of the whole archive.
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (Throwable writeError) {
                        // Closes the output, attaching any close failure to the write error,
                        // before that error propagates to the outer handlers.
                        CloseableKt.closeFinally(fileOutputStream, writeError);
                        throw writeError;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                }
            }
            try {
                // A close failure here is only printed, and the extraction still counts as
                // successful.
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }
}
