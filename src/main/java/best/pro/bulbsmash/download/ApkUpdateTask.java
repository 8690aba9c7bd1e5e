/*
 * Downloads an update package over HTTP on a background thread and, when asked, opens the system
 * package installer on it. downloadAndInstall first calls the static downloadFile. That method
 * streams the response body into a fixed, version-named file in the download directory and writes
 * percent progress into the shared AppState.downloadProgress as bytes arrive. The install step
 * then rebuilds the same file path and starts the installer only if that file exists, so a non-200
 * reply never leads to an install.
 */
package best.pro.bulbsmash.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import best.pro.bulbsmash.config.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.net.HttpURLConnection.HTTP_OK;

/**
 * Background Async Task to download file
 * */
public class ApkUpdateTask extends AsyncTask<String, Void, Void> {
    
    private Context context;
    
    @Override
    protected Void doInBackground(String... params) {return downloadAndInstall(params);}
    
    public ApkUpdateTask(Context context) {
        this.context = context;
    }
    
    /**
     * Expects two params: the download URL, then a flag string. With only one, param[1] throws
     * ArrayIndexOutOfBoundsException after the download, and that is not caught here because only
     * IOException is.
     */
    protected Void downloadAndInstall(String... param) {
        try {
    
            // The saveDir argument is empty; the target file is fixed inside downloadFile whatever
            // is passed.
            downloadFile(param[0], "");
            // Must match the path downloadFile writes to; if the directory or naming changes in
            // only one place, the exists check looks at the wrong file.
            File apk = new File("/mnt/sdcard/Download/BulbSmashCash"+ AppState.audioManager.getVersion() +".apk");
            // matches takes a regex, but "true" has no special characters, so this is an exact,
            // case-sensitive test. After a non-200 reply apk.exists() is false, because
            // downloadFile deleted any older copy before connecting.
            if(param[1].matches("true") && apk.exists()) {
                Intent installApp = new Intent(Intent.ACTION_VIEW);
                installApp.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the held context is not
                // an activity.
                installApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installApp);
            }
        } catch (IOException e) {
            // Network and file errors end here; the task still finishes and returns null, so no
            // failure reaches the caller except this log line.
            Log.e("UpdateAPP", "Update error! " + e.getMessage());
        }
        
        return null;
    }
    
    public static void downloadFile(String fileURL, String saveDir) throws IOException {
        String fileName = "";
        File dir = new File("/mnt/sdcard/Download/");
        dir.mkdirs();
        // Fixed target file; deleting a leftover copy resets progress to 0 so a new download
        // starts from an empty file.
        final File myFile = new File(dir, "BulbSmashCash"+ AppState.audioManager.getVersion() +".apk");
        if (myFile.exists()) {
            AppState.downloadProgress = 0;
            myFile.delete();
        }
        URL url = new URL(fileURL);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        try {
        int responseCode = httpConn.getResponseCode();
        // always check HTTP response code first
        if (responseCode == HTTP_OK) {
            String disposition = httpConn.getHeaderField("Content-Disposition");
            String contentType = httpConn.getContentType();
            int contentLength = httpConn.getContentLength();
            
            if (disposition != null) {
                // extracts file name from header field
                int index = disposition.indexOf("filename=");
                // index > 0 ignores a header that begins with filename=. The +10 skips the nine
                // characters of "filename=" plus the opening quote, and length()-1 drops the
                // closing quote. For attachment; filename="a.apk", index is 12, so the substring
                // starts at 22 and yields a.apk.
                if (index > 0) {
                    fileName = disposition.substring(index + 10,
                            disposition.length() - 1);
                }
            } else {
                // extracts file name from URL
                fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
                        fileURL.length());
            }
            
            System.out.println("Content-Type = " + contentType);
            System.out.println("Content-Disposition = " + disposition);
            System.out.println("Content-Length = " + contentLength);
            System.out.println("fileName = " + fileName);
            
            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();
            String saveFilePath = saveDir + File.separator + fileName;
            FileOutputStream outputStream = null;
            try {
            // opens an output stream to save into file
            outputStream = new FileOutputStream(myFile);
            
            int bytesRead;
            byte[] buffer = new byte[4096];
            long total = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                total += bytesRead;
                // publishing the progress....
                outputStream.write(buffer, 0, bytesRead);
                // total is a long, so total*100 does not overflow for large files. With 4096 of
                // 8192 bytes read, progress is 50; integer division means 100 appears only once
                // the last byte arrives.
                if (contentLength > 0) AppState.downloadProgress = (int)((total*100)/contentLength);
            }
            // With no length the progress is known only at the end.
            if (contentLength <= 0) AppState.downloadProgress = 100;
            } finally {
                // The nested finally still closes the input stream if closing the output throws.
                try {
                    if (outputStream != null) outputStream.close();
                } finally {
                    inputStream.close();
                }
            }
            
            Log.e("File downloaded", "Success");
            
        } else {
            System.out.println("No file to download. Server replied HTTP code: " + responseCode);
        }
        } finally {
            // Runs on every path, including non-200 replies and read failures.
            httpConn.disconnect();
        }
    }
}
