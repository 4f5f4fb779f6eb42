/*
 * Builds and manages paths under an app folder on external storage, with an Images subfolder for
 * arrival photos. The constructor creates both folders when they are missing, so the path getters
 * can assume they exist. Arrival and arrival-assaying image paths combine the last serial stored
 * in the database for the QCI and image type with a file-system check through
 * Utils.getNextFileNumber. saveFile replaces any existing file, and the two delete helpers remove
 * either a folder's direct entries or a single file.
 */
package com.fenvivio.pc.mspwh.manager.file;

import android.content.Context;
import android.os.Environment;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {

    private final String PARENT_DIR_NAME = "MSP-Warehouse";
    private final String WAREHOUSE_ARRIVAL_IMAGES_DIR_NAME = "Images";

    private Context mContext;

    public FileManager(Context context) {

        this.mContext = context;

        // Directory creation
        File mspParentDir = new File(getAppParentDirectoryPath());
        // mkdir creates only one level, so the parent folder has to exist before the Images folder
        // is made below it.
        if (!mspParentDir.exists()) {
            mspParentDir.mkdir();
        }

        File arrivalImagesDir = new File(getArrivalImageDirectoryPath());
        if (!arrivalImagesDir.exists()) {
            arrivalImagesDir.mkdir();
        }
    }

    public String getAppParentDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PARENT_DIR_NAME;
    }

    public String getArrivalImageDirectoryPath() {
        return getAppParentDirectoryPath() + File.separator + WAREHOUSE_ARRIVAL_IMAGES_DIR_NAME;
    }

    /**
     * Names a file from the database's last serial for this QCI with the ARRIVALS type. It passes
     * that file's path in the Images folder to Utils.getNextFileNumber, then builds the final name
     * again with the number that call returns.
     */
    public String getArrivalsImageFilePath(String QCI) {
        String imageName = Utils.generateArrivalFileName(QCI,
                DatabaseUtils.getLastSerialNumberByImageType(mContext, QCI, Constants.ImageTypePrefix.ARRIVALS));
        int sequentialNumber = Utils.getNextFileNumber(getArrivalImageDirectoryPath() + File.separator + imageName);
        return getArrivalImageDirectoryPath() + File.separator + Utils.generateArrivalFileName(QCI, sequentialNumber);
    }

    /**
     * Uses the same two-step naming as getArrivalsImageFilePath, but with the ARRIVAL_ASSAYING
     * type and its own name generator, in the same Images folder.
     */
    public String getArrivalAssayingImageFilePath(String QCI) {
        String imageName = Utils.generateArrivalAssayingFileName(QCI,
                DatabaseUtils.getLastSerialNumberByImageType(mContext, QCI, Constants.ImageTypePrefix.ARRIVAL_ASSAYING));
        int sequentialNumber = Utils.getNextFileNumber(getArrivalImageDirectoryPath() + File.separator + imageName);
        return getArrivalImageDirectoryPath() + File.separator + Utils.generateArrivalAssayingFileName(QCI, sequentialNumber);
    }

    public void saveFile(File file, byte[] fileData) throws IOException {

        // The old file is deleted and recreated, so the new bytes replace its content instead of
        // being appended to it.
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();

        //write the bytes in file
        FileOutputStream ostream = new FileOutputStream(file);
        // try-with-resources closes the buffered stream, which also closes the FileOutputStream it
        // wraps.
        try (BufferedOutputStream outStream = new BufferedOutputStream(ostream)) {
            outStream.write(fileData);
            outStream.flush();
        }
    }

    public void saveFile(String filePath, byte[] fileData) throws IOException {
        File file = new File(filePath);
        saveFile(file, fileData);
    }

    public String getFileName(String filePath) {
        File file = new File(filePath);
        return getFileName(file);
    }

    public String getFileName(File file) {
        return file.getName();
    }

    /**
     * Deletes only the direct entries of a directory, not the directory itself. listFiles returns
     * null for a plain file, so such a file is left untouched, and a non-empty subfolder stays
     * because File.delete does not remove it.
     */
    public void deleteFile(File file) throws IOException {
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    public void deleteSingleFile(File file) throws IOException {
        if (file != null) {
            file.delete();
        }
    }
}
