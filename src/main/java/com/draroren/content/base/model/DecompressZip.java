/*
 * Extracts a zip archive into a target directory with zip4j. The directory is created when the
 * object is built, and unzip then extracts every entry into it.
 */
package com.draroren.content.base.model;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;

public class DecompressZip {
    private String location;
    private String zipFile;

    public DecompressZip(String zipFile, String location) {

        this.zipFile = zipFile;
        this.location = location;

        // With an empty suffix, only location itself is created, and mkdirs also creates any
        // missing parents.
        _dirChecker("");
    }

    public void unzip(String password) throws Exception {

        try {
            ZipFile zipFile = new ZipFile(this.zipFile);

            // The password is applied only to encrypted archives, so an unencrypted zip extracts
            // regardless of the password passed.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }

            zipFile.extractAll(location);

        } catch (Exception e) {
            throw e;
        }
    }

    private void _dirChecker(String dir) {
        File f = new File(location + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
