/*
 * Path constants that other classes read to build file names.
 */
package oblelin.ui;

import java.io.File;

/**
 * The program's folder (the working directory) and the file separator. CodeToHtml writes its
 * pages and equation images into DirPath/cachedir/, made here when it is missing.
 */
public class SetEnv {

    public static final String fSep = File.separator;
    public static final String DirPath = System.getProperty("user.dir");

    static {
        // Runs once, when the class is first used. mkdirs returns false without throwing when the
        // folder exists or cannot be made, and that result is not checked.
        new File(DirPath + fSep + "cachedir").mkdirs();
    }
}
