/*
 * Downloads a file over HTTP on a background thread, saves it under the title plus ".pdf", and
 * reports the outcome both as a broadcast and through Handler messages. downLoadPDF stores the
 * caller's context, handler and a new dialog in static fields, then a worker thread calls
 * getFileFromServer1. On success the static handler relays message 100 to the caller's handler; on
 * failure it shows a toast. All state is static, so a second download started before the first
 * ends replaces the context, handler and dialog that both of them use.
 */
package com.dalbevex.xfbroker.xbui.util.webview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.dialog.CustomDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadPDF {

    private static DownLoadPDF instance = null;

    /**
     * Content length from the last response, set by either fetch method; -1 when the server sends
     * none.
     */
    public static int length;
    /**
     * Result of the last download; the worker's catch branch reads it for the failure broadcast,
     * where it may still be null or an earlier result.
     */
    private static File file;
    private static Context context;
    private static CustomDialog builder = null;

    /**
     * 获取单例引用
     */
    public static DownLoadPDF getInstance() {
        // Checked again inside the lock so two threads passing the first check together still
        // create only one instance.
        if (instance == null) {
            synchronized (DownLoadPDF.class) {
                if (instance == null) {
                    instance = new DownLoadPDF();
                }
            }
        }
        return instance;
    }

    /**
     * Caller's handler, replaced on every downLoadPDF call; it receives message 100 once a
     * download succeeds.
     */
    private static Handler ddhandle;

    public void downLoadPDF(Context con, final String url, final String title, Handler ddhandler) {
        ddhandle = ddhandler;
        context = con;
        builder = new CustomDialog(con);

        new Thread() {

            @Override
            public void run() {
                try {
                    file = getFileFromServer1(url, title);
                    sleep(200);
                    // A null result means external storage was not mounted; the fetch already
                    // queued -1 for that case, so nothing more is reported here and the dialog is
                    // not dismissed.
                    if (file != null) {
                        BrokerBroadcast.broadcastHeTong(true, true, "" + file);
                        handler.sendEmptyMessage(2);
                        builder.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BrokerBroadcast.broadcastHeTong(false, true, "" + file);
                    builder.dismiss();
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    /**
     * Does nothing when no download has created a dialog yet, or when the dialog is not showing.
     */
    public void closeDilaoig() {
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
    }

    /**
     * Built with no looper argument, so it binds to the looper of the thread that loads this
     * class. Message 0 arrives once per chunk and is ignored, 2 is success, and -1 shows the
     * failure toast using the stored context.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 2:
                    ddhandle.sendEmptyMessage(100);
                    break;
                case -1:
                    Toast.makeText(context, "下载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }

        ;
    };

    /**
     * Alternative fetch with the same storage check and output name, using a 2048-byte buffer and
     * closing its streams in a finally block; downLoadPDF calls getFileFromServer1 instead.
     */
    public static File getFileFromServer(String path, String title) throws Exception {
        File file;
        //如果相等的话表示sdcard存在   //获取SDCard的状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            //获取到文件的大小
            length = conn.getContentLength();

            InputStream is = conn.getInputStream();

            // No directory is added; for example, the title "a" gives a file named a.pdf.
            String str = title + ".pdf";
            file = new File(str);
            // FileOutputStream below creates or truncates the file in any case, so this only makes
            // sure it exists beforehand.
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream fis = null;
            BufferedOutputStream bos = null;
            try {
                fis = is;
                bos = new BufferedOutputStream(new FileOutputStream(file));
                byte buf[] = new byte[2048];
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                    // One message 0 per chunk; it carries no byte count, and the handler ignores
                    // it.
                    handler.sendEmptyMessage(0);

                }
                bos.flush();
                return file;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Rethrown after printing, so the caller still sees the failure.
                throw e;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Errors while closing are only printed, so they never replace the returned file
                // or an exception already on its way out.
                try {
                    if (bos != null)
                        bos.close();
                    if (fis != null)
                        fis.close();
                    if (conn != null) {
                        conn.connect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Storage not mounted: queue the failure toast and return null without touching the
            // network.
            handler.sendEmptyMessage(-1);
            file = null;
        }
        return file;
    }

    /**
     * Fetch used by downLoadPDF: connects with a 5-second connect timeout, records the content
     * length, copies the body in 1024-byte chunks to title plus ".pdf", and returns that file.
     */
    public static File getFileFromServer1(String path, String title) throws Exception {
        //如果相等的话表示sdcard存在   //获取SDCard的状态
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.connect();

            length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            String str = title + ".pdf";
            File file = new File(str);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                handler.sendEmptyMessage(0);

            }
            fos.flush();
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            // Same no-storage outcome as in getFileFromServer: failure toast queued and null
            // returned.
            handler.sendEmptyMessage(-1);
            return null;
        }
    }
}
