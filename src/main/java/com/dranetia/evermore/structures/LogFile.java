/*
 * Keeps two date-stamped text logs, interactive and broadcast, in a folder at the external storage
 * root, and appends lines to them. Constructing it fills the static file names, creates the folder
 * and each day's file, and deletes the file named by the previous preference when the name
 * changed. The static log methods write to whatever names the last construction stored, sharing
 * the static logFile field, so a LogFile must be built before messages land anywhere.
 */
package com.dranetia.evermore.structures;

import android.content.Context;
import android.os.Environment;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

public class LogFile {


    public static String interactiveLogFile = "";
    public static String broadcastLogFile = "";
    public static String logFolder = "evermore_Report_";
    private String fileDate = "";
    private static File root = new File(Environment.getExternalStorageDirectory(), logFolder);
    private static File logFile = null;
    /**
     * Captured once when the class loads; date, month and year below read this fixed moment, so
     * later instances in the same process keep the load-time date.
     */
    private static Calendar cal = Calendar.getInstance();
    int date = cal.get(Calendar.DATE);
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    private Utils utils;

    public LogFile(Context context) {
        try {
            utils = new Utils(context);
            if (!root.exists()) {
                root.mkdirs();
            }

            // Calendar.MONTH is zero-based, so January gives 0 and the name's middle number is one
            // less than the calendar month.
            this.fileDate = date + "_" + month + "_" + year;
            interactiveLogFile = Constants.INTERACTIVE_LOG_FILE + "_" + fileDate + ".txt";
            broadcastLogFile = Constants.BROADCAST_LOG_FILE + "_" + fileDate + ".txt";

            fileGeneration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fileGeneration() {
        interactiveFileCreation();
        broadcastFileCreation();
    }

    private void interactiveFileCreation() {
        try {
            String prevFileName = utils.getPreference(Constants.INTERACTIVE_LOG_FILE);
            logFile = new File(root, interactiveLogFile);

            // An empty stored name means no file was recorded yet; when the stored name equals
            // today's, nothing is created here, and FileWriter in writefile creates a missing file
            // on its first append.
            if (prevFileName.equals("")) {
                //First time creation
                utils.setPreference(Constants.INTERACTIVE_LOG_FILE, interactiveLogFile);
                logFile.createNewFile();
            } else if (!prevFileName.equals(interactiveLogFile)) {

                // The old day's file is removed before the new name is saved, so the previous
                // day's log does not linger next to the new one.
                File prevfile = new File(root, prevFileName);
                prevfile.delete();
                //Different file creation
                utils.setPreference(Constants.INTERACTIVE_LOG_FILE, interactiveLogFile);
                logFile.createNewFile();
            }
            logFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastFileCreation() {
        try {
            String prevFileName = utils.getPreference(Constants.BROADCAST_LOG_FILE);
            logFile = new File(root, broadcastLogFile);

            if (prevFileName.equals("")) {
                //First time creation
                utils.setPreference(Constants.BROADCAST_LOG_FILE, broadcastLogFile);
                logFile.createNewFile();
            } else if (!prevFileName.equals(broadcastLogFile)) {
                File prevfile = new File(root, prevFileName);
                prevfile.delete();
                //Different file creation
                utils.setPreference(Constants.BROADCAST_LOG_FILE, broadcastLogFile);
                logFile.createNewFile();
            }
            logFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void InteractivelogMessage(String msg) {
        logFile = new File(root, interactiveLogFile);
        writefile(logFile, msg);
    }

    /**
     * e must be non-null; its message follows the caller's text after an Exception:: prefix.
     */
    public static void InteractiveErrorlogMessage(String msg, Exception e) {
        logFile = new File(root, interactiveLogFile);
        writefile(logFile, "Exception::" + msg + " " + e.getMessage());
    }

    public static void BroadcastlogMessage(String msg) {
        logFile = new File(root, broadcastLogFile);
        writefile(logFile, msg);
    }

    /**
     * Appends the message as one line. Socket threads log at the same time, so writes take turns;
     * a file that cannot be written (no LogFile built yet, no storage) is skipped.
     */
    public static synchronized void writefile(File file, String string) {
        try {
            FileWriter writer = new FileWriter(file, true);
            writer.append(string).append("\n");
            writer.close();
        } catch (Exception e) {
        }
    }
}
