package com.android.bjrc.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传图片服务
 */
public class UploadService extends Service {

    private static final String TAG = "UploadService";

    private int mScreenWidth = 480;
    private int mScreenHeight = 854;

    private String mPicturePath;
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

    private void doPublish() {
    }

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
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                doPublish();
            }
        }

    }

}
