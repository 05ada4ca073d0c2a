/*
 * Downloads an APK over HTTP on a worker thread, reports progress to a Handler, and then opens the
 * system installer on the saved file. downLoadAndInstallApk prepares new.apk in the app's external
 * files directory and starts the thread. download streams the response body to disk, posts
 * progress percentages in msg.obj and sends DOWNLOAD_SUCESS once. On any failure it returns null,
 * which the caller turns into DOWNLOAD_ERROR. The Context and the progress bookkeeping live in
 * static fields shared by every call.
 */
package com.android.bjrc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadUtil
{
	/**
	 * Stops DOWNLOAD_SUCESS from being sent twice during one download; it is reset after the read
	 * loop.
	 */
	private static boolean commplete = false;
	private static final int DOWNLOAD_UPDATE = 0;
	private static final int DOWNLOAD_SUCESS = 1;
	public static final int DOWNLOAD_ERROR = 15;

	private static File file;
	private static int progress;
	private static int pre_progress; // 用于记录上次progress
	public static Context context;

	private static void installApk(File file)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Starting an Activity from a Context that may not be an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, and this method runs on the worker thread.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 取得下载apk的路径并下载apk; 最后安装apk
	 * 
	 * @param apkURL
	 * @param ctx
	 * @param handler
	 */
	public static void downLoadAndInstallApk(final String apkURL, Context ctx,
            final Handler handler) {
		context = ctx;
		file = new File(ctx.getExternalFilesDir(null), "new.apk");
		if (file.exists())
		{
			file.delete();

			file = new File(ctx.getExternalFilesDir(null), "new.apk");
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The static file field is replaced by the result, which is null on failure.
				file = DownLoadUtil.download(handler, apkURL, file.getAbsolutePath());
				if (file != null)
				{
					installApk(file);
				}
				else
				{

					Message msg = new Message();
					msg.what = DOWNLOAD_ERROR;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	public static File download(Handler handler, String path, String savedpath)
	{
		File file = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(path);
			HttpResponse response = httpClient.execute(httpGet);
			// 服务器返回错误状态（如404）时按下载失败处理
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}
			is = response.getEntity().getContent();

			Message msg = new Message();
			msg.what = DOWNLOAD_UPDATE;

			// getContentLength returns -1 when the server sends no length, and the checks below
			// handle that case.
			int max = (int) response.getEntity().getContentLength();
			file = new File(savedpath);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			int process = 0;

			while ((len = is.read(buffer)) != -1)
			{
				fos.write(buffer, 0, len);
				process += len;

				// obtain returns a cleared Message whose what is 0, the value of DOWNLOAD_UPDATE,
				// so progress messages need no explicit what.
				msg = Message.obtain();
				// For example, 51200 of 102400 bytes gives 50.0, which is formatted as "50" and
				// parsed back to 50. With no fraction digits and values of at most 100, no
				// grouping separator appears.
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
				numberFormat.setMaximumFractionDigits(0);
				// 没有长度（分块传输）时不计算进度
				progress = max > 0 ? Integer.parseInt(numberFormat.format((float) process / (float) max
                        * 100)) : 0;
				msg.obj = progress;
				// 防止返回时，handler有时候不能及时停止
				if (progress > pre_progress + 2)
				{
					// Only jumps of more than 2 points are posted: starting from 0, the first
					// message goes out at 3, and the next at 6 or later.
					pre_progress = progress;
					handler.sendMessage(msg);
				}

				if (progress == 100 && !commplete)
				{
					commplete = true;
					handler.sendEmptyMessage(DOWNLOAD_SUCESS);
				}

			}
			// 没有长度时读完即下载成功
			if (max < 0)
			{
				handler.sendEmptyMessage(DOWNLOAD_SUCESS);
			}

			// Resetting the static flags lets the next download in this process start from a clean
			// state.
			commplete = false;
			pre_progress = 0;
			fos.flush();
			fos.close();

		}
		catch (Exception e)
		{
			// 下载失败时返回null, 由调用方发送DOWNLOAD_ERROR
			file = null;
		}
		finally
		{
			// 出错时也关闭文件流和响应流
			try
			{
				if (fos != null) fos.close();
				if (is != null) is.close();
			}
			catch (IOException e)
			{
			}
		}
		return file;
	}
}
