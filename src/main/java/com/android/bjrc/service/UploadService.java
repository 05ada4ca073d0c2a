/*
 * Compresses a picture whose path arrives in the starting Intent, uploads the result through
 * RequestUtils.uploadPhoto, then stops itself. onCreate records the screen size, and onStart reads
 * the path and launches CompressImageTask. That task compresses the picture in the background and
 * stores the output path in mUploadPath. Back on the main thread it either calls doPublish or
 * stops. Both listener callbacks call stopSelf, so the service ends whether compression fails, the
 * upload succeeds or the upload fails.
 */
package com.android.bjrc.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.afinal.http.AjaxParams;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传图片服务
 */
public class UploadService extends Service implements RequestCompleteListener<BaseEntity> {

    private static final String TAG = "UploadService";

    /**
     * Fallback sizes that onCreate overwrites with the real display metrics in pixels before any
     * task runs.
     */
    private int mScreenWidth = 480;
    private int mScreenHeight = 854;

    /**
     * Keeps its previous value, or stays null, when onStart receives a null Intent.
     */
    private String mPicturePath;
    /**
     * Written by doInBackground and read by doPublish. onPostExecute runs only after
     * doInBackground returns, so the value is set before it is read.
     */
    private String mUploadPath;

    private ArrayList<String> mUploadList;


    public UploadService() {
        mUploadList = new ArrayList<String>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The path must be read before the task starts because doInBackground reads mPicturePath.
        // Each start command launches another task that shares these same fields.
        initData(intent);
        new CompressImageTask().execute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 初始化数据
     */
    private void initData(Intent data) {
        if (data != null) {
            mPicturePath = data.getStringExtra(ConstantValues.SELECTED_PATH_EXTRA);
        }
    }

    /**
     * 上传压缩后的图片作为登录用户的简历照片
     */
    private void doPublish() {
        AjaxParams params = ParamsUtils.getSavePictureParams(this, true, mUploadPath);
        // This service is passed as both the context and the listener, so the result comes back to
        // onRequestCompleteListener or onRequestFailListener below.
        RequestUtils requestUtils = new RequestUtils(this, this, 48);
        requestUtils.uploadPhoto(true, params);
    }

    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        stopSelf();
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
        stopSelf();
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete removes
     * only empty directories. A null listFiles result is treated like an empty directory. A path
     * that is neither a file nor a directory matches no branch and is left alone.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    delete(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * 压缩图片
     */
    private class CompressImageTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            if (mUploadList != null && !mUploadList.isEmpty()) {
                mUploadList.clear();
            }
            String destFile = CommonUtils.onCompressImage(mPicturePath, mScreenWidth, mScreenHeight, 300);
            mUploadPath = destFile;
            // 压缩失败时没有文件可上传
            return !CommonUtils.isNull(destFile);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so doPublish and stopSelf are both called
            // there.
            if (result) {
                doPublish();
            } else {
                stopSelf();
            }
        }

    }

}
