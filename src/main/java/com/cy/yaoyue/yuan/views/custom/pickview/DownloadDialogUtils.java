/*
 * Shows a non-cancelable dialog that downloads an APK into BaseParams.ROOT_PATH/update/ with
 * OkDownload and then opens the system package installer on it. showLoadingDialog picks a mode:
 * type 1 starts at once, and any other type waits for the user to tap the download text. Both
 * modes first ask isDownLoad whether the file name taken from the URL matches the "newest_update"
 * preference and the file exists. If it does, the code installs instead of downloading. updateApp
 * drives the progress bar from download callbacks, records the name on completion and hands the
 * path to install. The dialog and progress bar live in static fields shared by all methods, so
 * each call replaces the ones from the previous call.
 */
package com.cy.yaoyue.yuan.views.custom.pickview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class DownloadDialogUtils {
    private static FullDialog loadingDialog;
    private static ProgressBar progressBar;

    /**
     * In type 1 mode with the file already present, install is posted and the dialog is never
     * shown. Any other type shows the dialog with a close button and a tappable text. That text
     * either installs the existing file or starts the download.
     */
    public static synchronized void showLoadingDialog(Activity activity, String download_url, Handler handler,int type) {
        loadingDialog = new FullDialog(activity, R.style.MyDialog);
        loadingDialog.setContentView(R.layout.progress_dialog);
        loadingDialog.setCancelable(false);
        progressBar = loadingDialog.findViewById(R.id.progressBar);
        TextView tv_download = loadingDialog.findViewById(R.id.tv_download);
        TextView tv_loading = loadingDialog.findViewById(R.id.tv_loading);
        ImageView img_close = loadingDialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
            }
        });
        if(type==1) {
            progressBar.setVisibility(View.VISIBLE);
            tv_loading.setVisibility(View.VISIBLE);
            tv_download.setVisibility(View.GONE);
            img_close.setVisibility(View.GONE);
            if (isDownLoad(download_url)) {
                install(activity, handler,BaseParams.ROOT_PATH + "/update/" + getDownLoadName(download_url) );
            }else {
                loadingDialog.show();
                updateApp(activity, handler, download_url);
            }
        }else {
            progressBar.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);
            tv_download.setVisibility(View.VISIBLE);
            img_close.setVisibility(View.VISIBLE);
            if (isDownLoad(download_url)) {
                // The text is set only in this branch. In the download branch the text defined by
                // the layout is kept.
                tv_download.setText("下载完成，前去安装");
                tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        install(activity, handler,BaseParams.ROOT_PATH + "/update/" + getDownLoadName(download_url) );
                    }
                });
            }else {
                tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starting the download swaps to the progress view and hides the close
                        // button. Because the dialog is non-cancelable, it stays up until taskEnd
                        // dismisses it.
                        progressBar.setVisibility(View.VISIBLE);
                        tv_loading.setVisibility(View.VISIBLE);
                        tv_download.setVisibility(View.GONE);
                        img_close.setVisibility(View.GONE);
                        updateApp(activity, handler, download_url);
                    }
                });
            }
            loadingDialog.show();
        }
    }

    /**
     * Does nothing until showLoadingDialog has built a dialog. The count is passed through
     * unchanged, while the download callback itself feeds the bar a 0 to 100 percentage.
     */
    public static synchronized void setProgressBar(int count) {
        if (progressBar != null) {
            progressBar.setProgress(count);
        }
    }

    public static synchronized void dismssLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 下载并安装新版本
     */
    private static void updateApp(Activity activity, Handler handler, String download_url) {
        String name = getDownLoadName(download_url);
        // getDownLoadName returns an empty string when the text before the first '?' is empty, so
        // the file is then saved under this fixed name.
        if (TextUtil.isEmpty(name)) name = "yaoyue.apk";
        String path = BaseParams.ROOT_PATH + "/update/" + name;
        // setPassIfAlreadyCompleted(false) makes the task fetch again even when a complete file
        // already sits at the path. The 30 ms interval limits how often progress() fires.
        DownloadTask task = new DownloadTask.Builder(download_url, new File(path))
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener1() {

            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                //因为这里会多次调用，所以写代码的时候要注意
                int progress = (int) (currentOffset * 100 / totalLength);
                // The product is formed as a long before dividing, so small fractions are not
                // truncated to zero. For example, 5242880 of 10485760 bytes gives 524288000 /
                // 10485760 = 50.
                progressBar.setProgress(progress);
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                //在这里处理任务结束的状态
                loadingDialog.dismiss();
                // The dialog has already been dismissed, so a failed or canceled download ends
                // silently apart from the log line.
                if (cause != EndCause.COMPLETED) {
                    LogUtils.e("fuck", "下载未完成 cause=" + cause);
                    return;
                }
                // Storing the name here is what lets isDownLoad skip the download on the next
                // call.
                SharedInfo.getInstance().saveValue("newest_update",getDownLoadName(download_url));
                //自动安装包
                install(activity, handler, path);
            }

        });
    }

    /**
     * The intent is built and started inside a Runnable posted to the given handler, so it runs on
     * that handler's thread, not the download callback thread. A missing or zero-length file is
     * ignored.
     */
    private static void install(Activity activity, Handler handler, String path) {
        //安装Apk
        handler.post(new Runnable() {
            @Override
            public void run() {
                File apkFile = new File(path);
                if (!apkFile.exists() || 0 == apkFile.length()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(activity, "com.cy.yaoyue.fileProvider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }

                activity.startActivity(intent);
            }
        });
    }

    /**
     * 判断是否已下载
     */
    private static boolean isDownLoad(String download_url) {
        // The method returns true only when the name is non-empty, equals the last recorded
        // completed download, and the file exists on disk.
        String name = getDownLoadName(download_url);
        if (TextUtil.isEmpty(name)) return false;
        if (name.equals(SharedInfo.getInstance().getValue("newest_update", ""))) {
            String path = BaseParams.ROOT_PATH + "/update/" + name;
            LogUtils.e("fuck", "path=" + path);
            File pathFile = new File(path);
            if (pathFile.exists()) {
                LogUtils.e("fuck", "文件存在");
                return true;
            } else {
                LogUtils.e("fuck", "文件不存在");
            }
        }
        return false;
    }

    /**
     * 获取下载文件名
     */
    private static String getDownLoadName(String download_url) {
        String name = "";
        // Example: "a/b/v2.apk?x=1" splits on '?' into "a/b/v2.apk", then on '/' so the last
        // segment "v2.apk" is returned. A URL with no '?' is handled the same way, using the whole
        // string.
        String[] urls = download_url.split("\\?");
        if (urls != null && !TextUtil.isEmpty(urls[0])) {
            String[] names = urls[0].split("/");
            if (names != null && names.length > 0) {
                name = names[names.length - 1];
            }
        }
        LogUtils.e("fuck", "apk的name=" + name);
        return name;
    }
}
