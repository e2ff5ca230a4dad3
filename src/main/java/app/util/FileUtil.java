/*
 * Deletes a file or a whole directory tree, emptying each directory depth first before removing
 * it. The other two methods are aliases.
 */
package app.util;

import java.io.File;

/**
 * Recursive file deletion. Missing files are ignored.
 */
public class FileUtil {

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, in which case the code goes straight to
            // deleting the directory itself.
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. If any child stays, the directory is not empty
                    // and the final delete returns false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }
}
