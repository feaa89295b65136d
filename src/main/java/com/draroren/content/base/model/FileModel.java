/*
 * Maps a content id to folders under the app-private "contents" directory, finds files inside
 * them, and runs deletion and zip extraction for an id on background threads. Paths are built by
 * joining strings: getContentsPath ends in "/", getFolderPath adds the id and "/", and the file
 * and extracted-folder helpers add to that. deleteContent and decompress go through
 * verifyIntegrityAndRun, which uses the static taskIdList shared by all instances, so a second
 * task for the same id waits until the first one removes the id. The static helpers split names
 * and URLs, list files with a given extension, and total folder sizes while leaving out tmp, temp
 * and download files.
 */
package com.draroren.content.base.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FileModel {

    /**
     * Suffix for the folder that extracted content goes into. getContentFolderExtracted appends it
     * straight after the name without extension, so "book.zip" for id 7 gives
     * ".../contents/7/bookextracted/".
     */
    private static final String EXTRACTED_FOLDER_NAME = "extracted";
    /**
     * Content ids whose task has claimed them. It is static, so every FileModel shares it, and a
     * synchronized list, so single add and remove calls are locked. The wait loop also locks the
     * list explicitly so the check and the add happen as one step.
     */
    private static List<Integer> taskIdList = Collections.synchronizedList(new ArrayList<Integer>());
    protected Context context;

    public FileModel(Context context) {
        this.context = context;
    }


    /**
     * The name check compares the File's last path element with pdfFileName, so a name that
     * contains a slash fails it even when the file exists.
     */
    public boolean isContentExists(int contentId, String pdfFileName) {
        return findFilenameAtPath(new File(getFolderPath(contentId), pdfFileName), pdfFileName);
    }

    /**
     * Joins the strings without checking that the file exists; id 7 and "a.pdf" give
     * ".../contents/7/a.pdf".
     */
    public String getContentPath(int contentId, String pdfFileName) {
        return (getFolderPath(contentId) + pdfFileName);
    }

    public String[] getContentPath(int contentId, String bookName, String fileExtention) {
        return getContentPath(context, contentId, bookName, fileExtention);
    }


    /**
     * Lists files ending in fileExtention, either directly in the extracted folder or one level
     * below it, as absolute paths. The result is an empty array when the folder is missing or
     * empty. The name loses an extension here and again inside getContentFolderExtracted, so
     * "book.v1.zip" becomes "book.v1" and then "book".
     */
    public static String[] getContentPath(Context context, int contentId, String contentName, String fileExtention) {
        List<String> list = getHtmlListOnFolderAsString(new File(getContentFolderExtracted(context, contentId, getFileNameWithoutExtension(contentName))), fileExtention);
        return list.toArray(new String[list.size()]);
    }


    public String getContentFolder(int contentId, String contentName) {
        // A null name leaves the id folder itself, with a trailing slash.
        return getFolderPath(contentId) + ((contentName == null) ? "" : contentName) + "/";
    }

    public String getContentFolderExtracted(int contentId, String contentName) {
        return getContentFolderExtracted(context, contentId, contentName);
    }

    /**
     * A null name gives ".../contents/<id>/extracted/".
     */
    public static String getContentFolderExtracted(Context context, int contentId, String contentName) {
        return getFolderPath(context, contentId) +
                ((contentName != null) ? getFileNameWithoutExtension(contentName) : "") + EXTRACTED_FOLDER_NAME + "/";
    }

    public String getContentFolderExtracted(int contentId) {
        return getExtractedFolder(contentId);
    }

    /**
     * Returns the absolute path, without a trailing slash, of the first subdirectory in listing
     * order whose full path contains "extracted". It returns null when no such folder exists or
     * when the listing throws.
     */
    private String getExtractedFolder(int contentId) {
        try {
            File folder = new File(getFolderPath(contentId));
            if (folder.isDirectory()) {
                for (File file : folder.listFiles()) {
                    if (file.isDirectory())
                        if (file.getAbsolutePath().contains(EXTRACTED_FOLDER_NAME)) {
                            return file.getAbsolutePath();
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean findFilenameAtPath(File path, String name) {
        return path.exists() && (path.getName()).equals(name);
    }

    public static String getFolderPath(Context context, int contentId) {
        return getContentsPath(context) + contentId + "/";
    }

    public String getFolderPath(int contentId) {
        return getFolderPath(context, contentId);
    }

    public String getContentsPath() {
        return getContentsPath(context);
    }

    /**
     * getDir creates the private directory if it does not exist yet. Every content, folder and
     * extracted path in this class starts from this value.
     */
    public static String getContentsPath(Context context) {
        return context.getDir("contents", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }


    public String getAssetsPath() {
        return context.getDir("assets", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }

    /**
     * Starts one new thread per call, so callers return at once. The thread blocks while another
     * task holds the id, checking again at most every 500 ms, then claims the id, runs the task
     * and releases the id. Tasks for different ids run in parallel.
     */
    private void verifyIntegrityAndRun(final int contentId, final Runnable task) {
        //create new Thread and each thread will add its content id to a list that is used to make
        // sure only one task per content id runs at a time
        new Thread(new Runnable() {
            @Override
            public void run() {
                //if true it is already in the list, so we need to wait before operating
                synchronized (taskIdList) {
                    while (taskIdList.contains(contentId)) {
                        try {
                            taskIdList.wait(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Adding the id under the same lock as the check stops two waiting threads
                    // from both claiming it.
                    taskIdList.add(contentId);
                }
                task.run();
                // This line runs only when task.run returns without throwing, so the tasks below
                // also remove the id in their own catch blocks.
                taskIdList.remove((Integer) contentId);
            }
        }).start();
    }


    /**
     * Deletes the id folder on a background thread and returns before the deletion finishes. The
     * method lock only covers starting the thread. Files with the extension tmp, temp or download
     * stay, and while any remain the id folder stays too.
     */
    public synchronized void deleteContent(final int contentId) {
        verifyIntegrityAndRun(contentId, new Runnable() {
            @Override
            public void run() {
                try {
                    File path = new File(getFolderPath(contentId));
                    deleteRecursive(contentId, path,null);
                } catch (Exception e) {
                    taskIdList.remove((Integer) contentId);
                }
            }
        });
    }

    /**
     * Works like deleteContent(int), but any file or folder named fileNameToSkip, at any depth, is
     * kept together with everything inside it.
     */
    public synchronized void deleteContent(final int contentId, final String fileNameToSkip) {
        verifyIntegrityAndRun(contentId, new Runnable() {
            @Override
            public void run() {
                try {
                    File path = new File(getFolderPath(contentId));
                    deleteRecursive(contentId, path,fileNameToSkip);
                } catch (Exception e) {
                    taskIdList.remove((Integer) contentId);
                }
            }
        });
    }

    /**
     * Deletes depth first, so children go before their directory and the directory is empty when
     * its own delete is tried. Entries with the extension tmp, temp or download are never visited.
     * A folder whose name equals contentId is kept while it still has children. Any other
     * non-empty directory stays only because File.delete fails on it.
     */
    private void deleteRecursive(int contentId, File fileOrDirectory, String fileNameToSkip) {
        try {
            if (!fileOrDirectory.exists())
                return;

            if(fileNameToSkip != null){
                if(fileOrDirectory.getName().equals(fileNameToSkip))
                    return;
            }

            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    if (!getFileExtension(child.getName()).equals("tmp") &&
                            !getFileExtension(child.getName()).equals("temp") &&
                            !getFileExtension(child.getName()).equals("download"))
                        deleteRecursive(contentId, child, fileNameToSkip);
            }

            //keep the content folder itself while it still holds files (e.g. skipped downloads)
            if (fileOrDirectory.getName().equals(String.valueOf(contentId)) && fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0) {
                return;
            }

            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes only the last extension: "a.b.zip" gives "a.b". A name without a dot, or null, comes
     * back unchanged.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        if (fileName == null)
            return fileName;
        if (!fileName.contains("."))
            return fileName;
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }

    /**
     * Takes the text after the last slash and drops its last extension, so "a/b/book.pdf" gives
     * "book". A null url throws inside the try, and the catch returns null.
     */
    public static String getFileNameFromUrl(String url) {
        try {
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            if (fileName.contains("."))
                return fileName.substring(0, fileName.lastIndexOf('.'));
            return fileName;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Keeps the extension, so "a/b/book.pdf" gives "book.pdf". A url without a slash comes back
     * whole, because lastIndexOf gives -1 and the substring starts at 0.
     */
    public static String getFileNameWithExtensionFromUrl(String url) {
        if (url == null)
            return null;
        try {
            return url.substring(url.lastIndexOf('/') + 1, url.length());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites dst, copying in 1024-byte chunks. Try-with-resources closes both streams even
     * when a read or write throws, and the IOException still reaches the caller.
     */
    public void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }


    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". A name without a dot returns
     * an empty string, and so does a null name, because its exception is swallowed.
     */
    public static String getFileExtension(String f) {
        String ext = "";
        try {
            int i = f.lastIndexOf('.');
            if (i >= 0) {
                ext = (f.substring(i + 1));
            }
        } catch (Exception e) {
        }
        return ext;
    }

    /**
     * Runs on the background thread for the id, so both handlers run there and not on the caller's
     * thread. After DecompressZip.unzip returns, matching files in outputDirectory are gathered as
     * absolute paths. onSuccessHandler runs once that list is built, and the list is not passed
     * on. An exception thrown before subscribing, from unzip or from the folder listing, releases
     * the id and runs onErrorHandler.
     */
    public synchronized void decompress(final int contentId, final String zipFile, final String outputDirectory, final String fileExtension, final Runnable onSuccessHandler, final Runnable onErrorHandler) {
        verifyIntegrityAndRun(contentId, new Runnable() {
            @Override
            public void run() {
                try {
                    DecompressZip d = new DecompressZip(zipFile, outputDirectory);
                    d.unzip("");
                    Observable.from(getHtmlListOnFolder(new File(outputDirectory), fileExtension))
                            .map(new Func1<File, String>() {
                                @Override
                                public String call(File file) {
                                    return file.getAbsolutePath();
                                }
                            })
                            .toList()
                            .subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(final List<String> filePathsVec) {
                                    onSuccessHandler.run();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onErrorHandler.run();
                                }
                            });
                } catch (Exception e) {
                    taskIdList.remove((Integer) contentId);
                    onErrorHandler.run();
                }
            }
        });
    }

    /**
     * Entries in dir are sorted by path. Subfolders are searched one level deep only, and their
     * files keep listing order without sorting. endsWith matches any suffix, so "html" also
     * matches "xhtml".
     */
    private List<File> getHtmlListOnFolder(File dir, String type) {
        List<File> files = new ArrayList<File>();
        File[] file = dir.listFiles();
        if (file != null && file.length != 0) {
            Arrays.sort(file);
            for (File file2 : file) {
                if (file2.isDirectory()) {
                        File[] listFiles = file2.listFiles();
                        for (File l : listFiles) {
                            if (l.getName().endsWith(type)) {
                                files.add(l);
                            }
                        }
                    }
                else
                    if (file2.getName().endsWith(type)) {
                    files.add(file2);
                }
            }
            return files;
        } else {
            return new ArrayList<File>();
        }
    }


    /**
     * Follows the same steps as getHtmlListOnFolder, but collects absolute path strings instead of
     * File objects.
     */
    private static List<String> getHtmlListOnFolderAsString(File dir, String fileExtention) {
        List<String> files = new ArrayList<String>();
        File[] file = dir.listFiles();
        if (file != null && file.length != 0) {
            Arrays.sort(file);
            for (File file2 : file) {
                if (file2.isDirectory()) {
                       File[] listFiles = file2.listFiles();
                        for (File l : listFiles) {
                            if (l.getName().endsWith(fileExtention)) {
                                files.add(l.getAbsolutePath());
                            }
                        }
                    }
                else
                    if (file2.getName().endsWith(fileExtention)) {
                    files.add(file2.getAbsolutePath());
                }
            }
            return files;
        } else {
            return new ArrayList<String>();
        }
    }


    /**
     * Runs on the caller's thread without claiming an id. Passing -1 means the folder-keeping rule
     * applies only to a folder named "-1".
     */
    public void deleteAssets() {
        deleteRecursive(-1, new File(getAssetsPath()),null);
    }

    public void deleteContents() {
        Log.e("TAG","deleteContents");
        deleteRecursive(-1, new File(getContentsPath()),null);
    }

    public void deleteAll() {
        Log.e("TAG","deleteAll");
        // Targets the same directory as deleteContents, but reaches it through getPath instead of
        // the absolute path.
        deleteRecursive(-1, new File(context.getDir("contents", Context.MODE_PRIVATE).getPath()),null);
    }

    /**
     * Adds up file lengths recursively. Files and folders with the extension tmp, temp or download
     * are skipped at every level. A missing path gives 0, and an exception keeps the size counted
     * up to that point.
     */
    public long getFileFolderSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                if (f.isDirectory()) {
                    for (File file : f.listFiles()) {
                        if (!getFileExtension(file.getName()).equals("tmp") &&
                                !getFileExtension(file.getName()).equals("temp") &&
                                !getFileExtension(file.getName()).equals("download")) {
                            size += file.isFile() ? file.length() : getFileFolderSize(file);
                        }
                    }
                } else if (f.isFile()) {
                    if (!getFileExtension(f.getName()).equals("tmp") &&
                            !getFileExtension(f.getName()).equals("temp") &&
                            !getFileExtension(f.getName()).equals("download"))
                        size += f.length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * True while any deletion or extraction task started by any FileModel holds an id in
     * taskIdList.
     */
    public boolean isServiceRunning() {
        return taskIdList.size() > 0;
    }
}
