/*
 * Declares one method that returns a File to callers.
 */
package app.core;

import java.io.File;

public interface FileProvider2 {
    File getFile();
}
