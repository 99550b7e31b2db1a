/*
 * Downloads a new app package in a started Service and hands it to the system installer.
 * onStartCommand reads the download URL from the "path" extra, prepares a fixed file under
 * /Syveria/New on external storage, shows a progress notification with id 0 and starts an
 * UpdateRunnable on a new thread. The runnable streams the URL into that file, rebuilds the
 * notification at every 5 percent step, and posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to a Handler
 * on the main thread. On completion the handler stores the path and a done flag in
 * SharePreferenceHelp, launches the installer and stops the service; update() reads the same keys
 * back to offer installation in a dialog.
 */
package cn.syveria.syveria.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 在Service保存下载的文件
 */

public class UpdateService extends Service {
    /**
     * Values for the one Message that UpdateRunnable sends to its Handler; any other value only
     * stops the service.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * Keeps its old value when the system restarts the service with a null Intent, so an empty
     * value means no download is started.
     */
    private String newVisionPath = "";

    /**
     * Set only when external storage is mounted; if it stays null, UpdateRunnable.run throws on it
     * inside its try and reports DOWNLOAD_FAIL.
     */
    private File updateDir = null;
    private File updateFile = null;

    /*** 这个是下载的东西 */
    private NotificationManager updateNotificationManager = null;
    /**
     * Each setLatestEventInfo call replaces this object rather than changing it, and the result is
     * reposted under id 0.
     */
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    /**
     * Opens MainActivity; only the final 100% notification carries it.
     */
    private PendingIntent updatePendingIntent = null;

    /** Notification.setLatestEventInfo is gone at this API level: the same fields through a Builder. */
    private void setLatestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
        // The icon and ticker are read from the current notification, so both must be set on it
        // before the first call, as onStartCommand does. The Builder copies them into the new
        // object, so later calls keep them.
        updateNotification = new Notification.Builder(context).setSmallIcon(updateNotification.icon)
                .setTicker(updateNotification.tickerText).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).build();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("aaa", "UpdateService");
        if (intent != null) {
            newVisionPath = intent.getStringExtra("path");
        }
        // Without a URL the service does nothing and is not stopped here.
        if (!Util.isBlank(newVisionPath)) {// 关键是判断是否有外部存储设备sdcard
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                updateDir = new File(Environment.getExternalStorageDirectory(),
                        "/Syveria/New");
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                // The file name never changes, and the download later opens the file with append
                // false, so an earlier package is overwritten.
                updateFile = new File(updateDir.getPath(), "淘牛帮.apk");

                if (!updateFile.exists()) {
                    try {
                        updateFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateNotificationManager = (NotificationManager) this
                    .getSystemService(NOTIFICATION_SERVICE);
            // This bare notification only carries the icon and ticker into setLatestEventInfo,
            // which replaces it with a built one.
            updateNotification = new Notification();

            updateIntent = new Intent(this, MainActivity.class);
            updatePendingIntent = PendingIntent.getActivity(this, 0,
                    updateIntent, 0);

            /** 这是通知栏显示内容 */
            updateNotification.icon = R.drawable.ic_launcher;
            updateNotification.tickerText = "新版本开始下载，请稍候...";
            // Starts at 0% with no click action; the progress updates reuse id 0, and a successful
            // download cancels it.
            setLatestEventInfo(this, "淘牛帮", "0%", null);
            updateNotificationManager.notify(0, updateNotification);
            // The network I/O runs on its own thread so the main thread, which runs
            // onStartCommand, is not blocked; results come back through the runnable's Handler.
            new Thread(new UpdateRunnable()).start();// 这个是下载的重点，是下载的过程
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class UpdateRunnable implements Runnable {
        @SuppressLint("HandlerLeak")
        private Handler updateHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The path is written to "pagepath" and then read back, so instll gets the
                    // stored value. The service stops whether or not the file still exists.
                    case DOWNLOAD_COMPLETE:
                        updateNotificationManager.cancel(0);

                        SharePreferenceHelp sp = SharePreferenceHelp.getInstance(UpdateService.this);
                        if (sp != null) {
                            sp.setStringValue("pagepath", updateFile.getPath());
                            sp.setBooleanValue("downOK", true);
                        }
                        // 安装文件
                        String filepath = sp.getStringValue("pagepath");
                        if (!Util.isBlank(filepath)) {
                            File file = new File(filepath);
                            if (file.exists()) {
                                instll(file);
                            }

                        }
                        UpdateService.this.stopSelf();
                        break;
                    // Leaves a failure notification under id 0 with no click action, then stops
                    // the service.
                    case DOWNLOAD_FAIL:
                        // 下载失败
                        setLatestEventInfo(
                                UpdateService.this, "淘牛帮", "新版本下载失败，请稍后再试。",
                                null);
                        updateNotificationManager.notify(0, updateNotification);
                        UpdateService.this.stopSelf();
                        break;
                    default:
                        UpdateService.this.stopSelf();
                        break;
                }
            }
        };

        /**
         * A single Message per runnable; run sets its what and sends it on each way out of the
         * try.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            try {
                // Recreates the directory and file in case they were removed after onStartCommand;
                // a null updateDir throws here and ends in DOWNLOAD_FAIL.
                if (!updateDir.exists())
                    updateDir.mkdirs();
                if (!updateFile.exists())
                    updateFile.createNewFile();
                boolean ok = downloadUpdateFile(newVisionPath, updateFile);
                if (ok) {
                    message.what = DOWNLOAD_COMPLETE;
                    updateHandler.sendMessage(message);
                } else {
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Util.debug(ex.toString());
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }

        /**
         * 下载文件
         *
         * @throws Exception
         */
        public boolean downloadUpdateFile(String downloadUrl, File saveFile)
                throws Exception {
            // currentSize stays 0 in this method, so the Range header below is not added and every
            // download starts at byte 0.
            int currentSize = 0;// 当前进度
            long totalSize = 0;// 总进度
            int baifenbi = 0;// 百分比进度
            HttpURLConnection httpConnection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            /**
             * 计算进度 用于计算普通的 发送HTTP的GET请求，得到返回的文件的总长度
             */
            long updateTotalSize = 0;

            try {
                URL url = new URL(downloadUrl);
                /** 给服务器发送HTTP的GET请求，有断点时带上开始位置 */
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection
                        .setRequestProperty("User-Agent", "PacificHttpClient");
                if (currentSize > 0) {
                    httpConnection.setRequestProperty("RANGE", "bytes="
                            + currentSize + "-");
                }
                httpConnection.setConnectTimeout(5000);
                httpConnection.setReadTimeout(5000);
                /** 获取到文件的大小 */
                updateTotalSize = httpConnection.getContentLength();
                // Only 404 is turned into an exception here; other error statuses make
                // getInputStream throw instead.
                if (httpConnection.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }
                is = httpConnection.getInputStream();

                /** 保存文件以新文件名 */
                fos = new FileOutputStream(saveFile, false);
                /** 用来保存从输入流中读取出来的内容 */
                byte[] buffer = new byte[1024];
                int readsize = 0;
                /** 使用循环不断从输入流中读入内容，放到buffer中 */
                while ((readsize = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, readsize);
                    fos.flush();

                    totalSize += readsize;
                    /**
                     * 为了防止频繁的通知导致应用吃紧 ，个人觉得可以这样写
                     * 在更新进度超过5%的时候通知更新
                     */
                    if ((int) ((totalSize / (float) updateTotalSize) * 100)
                            - baifenbi >= 5) {
                        baifenbi = (int) (((float) totalSize / (float) updateTotalSize) * 100);
                        setLatestEventInfo(
                                UpdateService.this, "新版本正在下载，请稍候...", "已下载  : "
                                        + baifenbi + "%",
                                null);
                        updateNotificationManager.notify(0, updateNotification);

                    }

                }

            } finally {
                // Runs on success and on error, so the connection and both streams are closed
                // before any exception reaches run.
                if (httpConnection != null) {
                    /**
                     * 关，起，开，闭！
                     */
                    httpConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            boolean downOK;
            // -1 when the server sends no length (e.g. chunked): the stream then ended complete
            if (updateTotalSize < 0 || totalSize == updateTotalSize) {
                setLatestEventInfo(UpdateService.this, "新版本正在下载，请稍候...", "已下载  : 100%", updatePendingIntent);
                updateNotificationManager.notify(0, updateNotification);
                downOK = true;
            } else {
                downOK = false;
            }
            return downOK;
        }
    }


    /**
     * 显示提示框
     */
    private void update() {
        // Posts the install notification first, then returns early unless "downOK" records a
        // finished download and the file at "pagepath" still exists.
        initnotifi();
        final SharePreferenceHelp sp = SharePreferenceHelp.getInstance(UpdateService.this);
        boolean isdownOK = sp.getBooleanValue("downOK");
        if (!isdownOK) {
            return;
        }
        final String filepath = sp.getStringValue("pagepath");
        if (Util.isBlank(filepath)) {
            return;
        }
        final File file = new File(filepath);
        if (!file.exists()) {
            return;
        }

        boolean is_must = sp.getBooleanValue("isMast");

        final Dialog selectDialog = new Dialog(getBaseContext(), 0);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.layout_dialog_content6);
        Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
        btn_ok.setText("安装");
        // Forced update: touching outside does not close the dialog, and the cancel button ends
        // the process through System.exit.
        if (is_must) {
            selectDialog.setCanceledOnTouchOutside(false);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectDialog.dismiss();
                    instll(file);
                    sp.setBooleanValue("downOK", false);

                }
            });
            Button btn_quxiao = (Button) selectDialog
                    .findViewById(R.id.button_quxiao);
            btn_quxiao.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectDialog.dismiss();
                    // 强制更新时取消即退出应用
                    System.exit(0);
                    sp.setBooleanValue("downOK", false);

                }
            });
        } else {
            // Optional update: touching outside closes the dialog, and both buttons clear "downOK"
            // so the prompt is not shown again.
            selectDialog.setCanceledOnTouchOutside(true);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectDialog.dismiss();
                    instll(file);
                    sp.setBooleanValue("downOK", false);

                }
            });
            Button btn_quxiao = (Button) selectDialog
                    .findViewById(R.id.button_quxiao);
            btn_quxiao.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectDialog.dismiss();
                    sp.setBooleanValue("downOK", false);

                }
            });
        }
        // A Service has no activity window, so the dialog is given a system alert window type.
        selectDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        selectDialog.show();
    }

    /**
     * 安装文件
     */
    private void instll(File file) {
        // 安装文件
        Uri uri = Uri.fromFile(file);
        // The APK MIME type routes the file to the system package installer;
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 显示提示
     */
    private void initnotifi() {
        // Depends on updateFile and updateNotificationManager, which onStartCommand sets. Id 22 is
        // separate from the progress id 0, so cancelling the progress notification leaves this one
        // in place. FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 22,
        // and auto-cancel removes the notification once it is tapped.
        Uri uri = Uri.fromFile(updateFile);
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 22,
                openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setTicker("新版本下载完成,请点击安装。")
                .setContentInfo("新版本下载完成,请点击安装。").setContentTitle("淘牛帮")
                .setContentText("新版本下载完成,请点击安装。").setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).build();
        notification.icon = R.drawable.ic_launcher;
        updateNotificationManager.notify(22, notification);
    }

    /**
     * A started-only service: returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
