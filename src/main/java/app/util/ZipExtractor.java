package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    // Extracts the archive into destinationFolder; entry names starting with the archive's name get that prefix replaced by "d".
    public static final boolean unzip(String sourceFile, String destinationFolder) {
        String fileName;
        m.p.b.e_2.e(sourceFile, "sourceFile");
        m.p.b.e_2.e(destinationFolder, "destinationFolder");
        String baseName = sourceFile.substring(m.u.e_2.o(sourceFile, "/", 0, false, 6) + 1);
        m.p.b.e_2.d(baseName, "(this as java.lang.String).substring(startIndex)");
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
            byte[] buffer = new byte[2048];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                if (name != null) {
                    fileName = name.substring(m.u.e_2.k(name, "/", 0, false, 6) + 1);
                    m.p.b.e_2.d(fileName, "(this as java.lang.String).substring(startIndex)");
                } else {
                    fileName = null;
                }
                if (fileName != null && m.u.e_2.b(fileName, baseName + "_00", false, 2)) {
                    fileName = m.u.e_2.t(fileName, baseName + "_00", "d", false, 4);
                } else if (fileName != null && m.u.e_2.b(fileName, baseName + "_0", false, 2)) {
                    fileName = m.u.e_2.t(fileName, baseName + "_0", "d", false, 4);
                } else if (fileName != null && m.u.e_2.b(fileName, baseName + "_", false, 2)) {
                    fileName = m.u.e_2.t(fileName, baseName + "_", "d", false, 4);
                }
                File file = new File(destinationFolder, String.valueOf(fileName));
                File parentFile = nextEntry.isDirectory() ? file : file.getParentFile();
                m.p.b.e_2.d(parentFile, "dir");
                if (!parentFile.isDirectory()) {
                    if (!parentFile.mkdirs()) {
                        throw new FileNotFoundException("Invalid path: " + parentFile.getAbsolutePath());
                    }
                }
                if (!nextEntry.isDirectory()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (Throwable writeError) {
                        j.n.a.a.h_2.n(fileOutputStream, writeError);
                        throw writeError;
                    }
                    j.n.a.a.h_2.n(fileOutputStream, null);
                }
            }
            try {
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
