/*
 * Static helpers shared across the app cover network checks, string and date formatting, dialogs
 * and activity launches, image decoding and JPEG compression, and saving app state. Image
 * compression runs through onCompressImage. It calls createNewBitmapAndCompressByFile to decode a
 * down-sampled bitmap, then readPictureDegree and rotateBitmap to undo EXIF rotation, then
 * re-encodes at falling JPEG quality into TEMP_PATH. Most stored values (search records, filters,
 * login, resume, city, keywords, user and push ids) go through StoreUtils into the default
 * SharedPreferences under fixed string keys, and each getter reads the key its matching store
 * method writes. The static filters field keeps the stored Filters for getFilterById once that
 * method finds them.
 */
package com.android.bjrc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.TipActivity;
import com.android.bjrc.activity.WorkListActivity;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Education;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.Filters.FilterType;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.PositionEntity.Position;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.Salary;
import com.android.bjrc.entity.SearchRecord;
import com.android.bjrc.entity.User;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkMode;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.listener.DialogDismissListener;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Return codes of getNetworkType. They are the app's own values, not ConnectivityManager type
     * constants; getNetworkType maps the system types onto them.
     */
    public static final int NOCONNECTION = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Scratch folder for compressed images, resolved once at class load under the external storage
     * root. It ends with a separator, so callers append a bare file name, and onCompressImage
     * creates it when it is missing.
     */
    public static final String TEMP_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Bjrc" + File.separator + "temp" + File.separator;

    /**
     * 判断网络是否可用
     * 
     * @param context
     * @return
     */
    @SuppressWarnings("unused")
    public static boolean isNetworkAvailable(Context context) {
        // Scans every network the system reports, not only the active one, and returns true at the
        // first one whose state is CONNECTED. A missing connectivity service or a null list leaves
        // the result false.
        boolean result = false;
        ConnectivityManager mConnectivity =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivity != null) {
            NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断字串是否为json
     * 
     * @param content
     * @return
     */
    public static boolean isJsonFormat(String content) {
        // Gson's JsonParser decides validity: any input it parses without throwing
        // JsonParseException counts as JSON. A rejected string is logged before false is returned.
        JsonParser parser = new JsonParser();
        boolean result = false;
        try {
            parser.parse(content);
            result = true;
        } catch (JsonParseException e) {
            LogUtils.i(TAG, "bad json: " + content);
            result = false;
        }
        return result;
    }

    /**
     * 将时间毫秒数转换为yyyy-MM-dd HH:mm:ss
     * 
     * @param millis
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertToTime(long millis) {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe. The output uses the device's default time zone.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    /**
     * Email格式验证
     * 
     * @param strEmail
     * @return
     */
    public static boolean isEmail(String strEmail) {
        // Blank input, null or the text null is rejected before the regex runs. The regex accepts
        // a local part of letters, digits, underscore, hyphen and dot. After the @ it takes either
        // dotted domain labels or a bracketed three-part numeric prefix, and it ends in a 2–4
        // letter or 1–3 digit label with an optional closing bracket.
        if (CommonUtils.isNull(strEmail)) {
            return false;
        } else {
            String strPattern =
                    "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        }
    }

    /**
     * 隐藏软键盘
     * 
     * @param activity
     */
    public static void hideSoftKeybord(Activity activity) {
        try {
            if (null != activity) {
                // peekDecorView does not create the window decor. A view without a window token is
                // not attached, so there is no input to close. Any exception here is swallowed, so
                // the caller never sees one.
                View v = activity.getWindow().peekDecorView();
                if (null != v && null != v.getWindowToken()) {

                    InputMethodManager imm =
                            (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从设置项中读取该项是否设置为“仅Wi-Fi网络环境下显示图片”,如果设置了该项，
     * 第二个判断条件再读取当前网络连接状态，若当前有Wi-Fi连接则显示图片，否则不显示
     * 
     * @return boolean 是否显示网络图片
     */
    public static boolean shouldShowImage(Context context) {

        // When the preference is unset or false, the result is true on every network. Only when it
        // is true does the answer depend on getNetworkType returning WIFI.
        boolean wifi_show_picture =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("image_show_state", false);
        return !wifi_show_picture || (getNetworkType(context) == WIFI);
    }

    /**
     * 获取当前网络连接状态:网络不可用（NoConnection,值为0）
     * Wifi可用(Wifi,值为1)、移动网络可用(Mobile,值为2)
     * 
     * @return int 0\1\2
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result stays NOCONNECTION. Every other active type,
        // non-cellular ones included, is reported as MOBILE rather than returned raw.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        int type = NOCONNECTION;
        if (null != networkInfo) {
            type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                type = WIFI;
            } else {
                type = MOBILE;
            }
        }
        return type;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param str
     *            ：要判断的字符串
     * @return true：字符串为空；false：字符串不为空
     */
    public static boolean isNull(String str) {
        // The null test short-circuits before trim runs. Whitespace-only text counts as empty. The
        // word null in any case also counts, but only unpadded, because that comparison uses the
        // untrimmed string: " null " is not treated as empty.
        return null == str
                || "".equals(str.trim())
                || "null".equalsIgnoreCase(str);
    }

    /**
     * 获取当前日期
     * 
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Uses a different pattern from convertToTime: slashes instead of hyphens and no seconds,
        // in the default time zone.
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(date);
    }

    /**
     * 获取当前应用版本
     * 
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Falls back to 1.0 only when the package lookup throws NameNotFoundException. Otherwise
        // the manifest's versionName is returned as read.
        String version = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 显示一个对话框
     * 
     * @param context
     * @param title
     * @param msg
     * @param iconId
     */
    public static void showDialog(
            final Activity context,
            String title,
            String msg,
            int iconId,
            final String positiveText,
            final String negativeText,
            final DialogDismissListener listener,
            final int whichCase) {
        // An iconId of -1 means no icon. Each pipe in msg becomes a line break, so callers can
        // pass several lines in one string; msg therefore must not be null.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (-1 != iconId) {
            dialog.setIcon(iconId);
        }
        dialog.setTitle(title);
        dialog.setMessage(msg.replace("|", "\n"));
        // A button is added only when its text passes isNull, so null or blank text omits it. Each
        // click forwards whichCase, which lets one listener serve several dialogs.
        if (!isNull(positiveText)) {
            dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != listener) {
                        listener.onOkBtnClick(whichCase);
                    }
                }
            });
        }

        if (!isNull(negativeText)) {
            dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != listener) {
                        listener.onCancelBtnClick(whichCase);
                    }
                }
            });
        }
        // onDismiss fires only on cancel, such as a back press or a touch outside. A button click
        // dismisses without cancelling, so it reports only onOkBtnClick or onCancelBtnClick.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (null != listener) {
                    listener.onDismiss(whichCase);
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示一个带有取消/确定按钮的自定义对话框
     * 
     * @param context
     * @param title
     * @param msg
     * @param iconId
     */
    public static void showCustomDialog(
            final Activity context,
            String title,
            String msg,
            int iconId,
            final String positiveText,
            final String negativeText,
            final DialogDismissListener listener,
            final int whichCase) {
        // Inflates dialog_layout and fills in the title, the message and the two buttons; the
        // confirm button is the view with id update_btn.
        View view = View.inflate(context, R.layout.dialog_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setText(negativeText);
        Button okBtn = (Button) view.findViewById(R.id.update_btn);
        okBtn.setText(positiveText);
        descTv.setText(msg);
        // Each button closes the dialog before it notifies the listener, so the dialog is already
        // gone when the callback runs.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onCancelBtnClick(whichCase);;
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onOkBtnClick(whichCase);
                }
            }
        });
        dialog.setCancelable(true);
        // A back press or a touch outside cancels the dialog through an empty handler, so the
        // listener is not told. Only the two buttons reach it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 显示一个带有取消/确定按钮的自定义对话框
     * 
     * @param context
     * @param title
     * @param msg
     * @param iconId
     */
    public static void showExitDialog(
            final Activity context,
            String title,
            String msg,
            int iconId,
            final String positiveText,
            final String negativeText,
            final DialogDismissListener listener,
            final int whichCase) {
        // Same dialog as showCustomDialog, but msg is shown in the title view and the divider and
        // description are hidden. The result is one line of text above the two buttons, and title
        // is not displayed.
        View view = View.inflate(context, R.layout.dialog_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(msg);
        view.findViewById(R.id.title_line).setVisibility(View.GONE);
        TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setText(negativeText);
        Button okBtn = (Button) view.findViewById(R.id.update_btn);
        okBtn.setText(positiveText);
        descTv.setText(msg);
        descTv.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onCancelBtnClick(whichCase);;
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onOkBtnClick(whichCase);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 跳转到activity
     * 
     * @param at
     * @param cls
     */
    public static void launchActivity(Context at, Class<?> cls) {
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition for the launched screen.
        Intent intent = new Intent(at, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        at.startActivity(intent);
    }

    /**
     * 跳转到activity
     * 
     * @param at
     * @param cls
     * @param bundle
     */
    public static void launchActivity(Context at, Class<?> cls, Bundle bundle) {
        // The bundle's extras are copied into the intent before launch, with the same no-animation
        // flag as the plain overload.
        Intent intent = new Intent(at, cls);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        at.startActivity(intent);
    }

    /**
     * 跳转到activity并监听返回结果
     * 
     * @param at
     * @param cls
     * @param requestCode
     */
    public static void launchActivityForResult(Activity at, Class<?> cls,
            int requestCode) {
        // The result comes back to at's onActivityResult under requestCode, so requestCode must be
        // unique among that activity's pending requests.
        Intent intent = new Intent(at, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        at.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到activity并监听返回结果
     * 
     * @param at
     * @param cls
     * @param requestCode
     * @param bundle
     */
    public static void launchActivityForResult(Activity at, Class<?> cls,
            int requestCode, Bundle bundle) {
        Intent intent = new Intent(at, cls);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        at.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取assets某个文件
     * 
     * @param filename
     * @return
     */
    public static String readFromFile(Context mContext, String filename) {
        StringBuilder fileLines = new StringBuilder();
        try {
            // Returns null for a null or empty name and for any failure while opening or reading
            // the asset. Lines are joined without separators, so a file holding a and b on two
            // lines yields ab; this suits single-line or JSON content.
            if (filename == null || filename.equals("")) {
                return null;
            }
            InputStream mInputStream = mContext.getAssets().open(filename);
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(mInputStream,
                            "UTF-8"));
            String line = reader.readLine();

            fileLines.append(line);
            while ((line = reader.readLine()) != null) {
                fileLines.append(line);
            }
        } catch (Exception e) {
            return null;
        }

        return fileLines.toString();
    }

    /**
     * 判断一个字符串是否为数字
     * 
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        // matches() requires the whole string to be digits. A leading zero is refused unless it is
        // the only character: 0 and 12 pass, while 007, 1.5 and -3 fail. The empty string is
        // rejected earlier by the length check.
        Pattern pattern = Pattern.compile("\\d*$");
        boolean flag = false;
        if (str.length() <= 0) {// 若字串长度小等于0 将不进行下面比对
            return false;
        }
        Matcher matcher = pattern.matcher(str); // 在pattern中搜索相等的字符串
        if (matcher.matches()) {
            flag = true;
            if (str.length() > 1) {
                if (str.charAt(0) == '0') {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * dp转px
     * 
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates. For example, 10
        // dp at density 1.5 gives 15 px, and at 1.33 gives 13.3, which becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取folder大小（单位MB）
     * 
     * @param file
     * @return
     * @throws Exception
     */
    public static double getFolderSize(File file) throws Exception {
        // Sizes are added up in bytes and divided by 1024*1024 once, at the end. For example, a
        // folder with a 1,048,576-byte file and a subfolder holding 2 MB returns 3.0.
        double size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                // 子目录大小以MB返回，先换回字节再累加
                size = size + getFolderSize(fileList[i]) * 1024.0 * 1024.0;
            } else {
                size = size + fileList[i].length();
            }
        }
        return size / (1024.0 * 1024.0);
    }

    /**
     * Returns the text between the first and second colon. tel:12345 gives 12345, a string with no
     * colon gives the empty string, and anything after a second colon is dropped.
     */
    public static String parsePhone(String phoneUrl) {
        String phoneNumber = "";
        String[] t = phoneUrl.split(":");
        if (t.length > 1) {
            phoneNumber = t[1];
        }
        return phoneNumber;
    }

    /**
     * 拨打电话
     * 
     * @param context
     * @param phoneNumber
     */
    public static void dail(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent myIntentDial =
                new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                        + phoneNumber));
        context.startActivity(myIntentDial);
    }

    /**
     * 打开邮箱
     * 
     * @param context
     * @param mailto
     */
    public static void mail(Context context, String mailto) {
        // mailto is parsed as the whole URI, so it must already carry the mailto: scheme for
        // ACTION_SENDTO to reach a mail app.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse(mailto));
        context.startActivity(mailIntent);
    }

    /**
     * 判断是否有sdcard
     * 
     * @return
     */
    public static boolean hasSdcard() {
        boolean hasSd = false;
        // Besides checking that external storage is mounted, this creates the picture folder as a
        // side effect. mkdir makes only the last path segment, so that folder appears only if its
        // parent already exists.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = ConstantValues.TAKE_PICTURE_PATH;
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            hasSd = true;
        }
        return hasSd;
    }

    /**
     * 解析uri获取bitmap
     * 
     * @param uri
     * @return
     */
    public static Bitmap getUriBitmap(Context context, Uri uri, int reqWidth,
            int reqHeight) {
        // Makes two passes over the uri. The first, with inJustDecodeBounds, reads only the image
        // size into newOpts. calculateInSampleSize then picks the sampling step, and the second
        // pass decodes the reduced bitmap. The stream is opened afresh for each pass.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        decodeUriAsBitmap(context, uri, newOpts);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize =
                calculateInSampleSize(newOpts, reqWidth, reqHeight);
        return decodeUriAsBitmap(context, uri, newOpts);
    }

    public static Bitmap decodeUriAsBitmap(
            Context context,
            Uri uri,
            BitmapFactory.Options options) {
        // Returns null for a null uri or for any failure to open or decode. In bounds-only mode
        // BitmapFactory returns null but still fills options.outWidth and outHeight, which is what
        // getUriBitmap's first pass needs.
        Bitmap bitmap = null;
        if (null != uri) {
            ContentResolver resolver = context.getContentResolver();
            try {
                InputStream is = resolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static int readPictureDegree(String path) {
        // Maps only the three pure rotation tags to degrees. Normal, mirrored or missing
        // orientation, and files that cannot be read, all give 0, so callers skip rotation.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL); // 获取图片属性
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns 1 when the image already fits both bounds. Otherwise the ratio comes from the
     * shorter source side. Example: 4000x3000 against 800x600 is wider than tall, so
     * round(3000/600) = 5. A 3000x4000 portrait against 600x800 takes the width branch:
     * round(3000/600) = 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 保存图片
     * 
     * @param bmp
     * @param fileName
     * @return
     */
    public static String saveBitToSD(Bitmap bmp, String fileName) {
        // Returns the empty string for a null or recycled bitmap. If a file with the same name
        // exists, it is kept and its path returned without writing, so a reused name keeps the
        // earlier picture.
        String path = "";
        if (null != bmp && !bmp.isRecycled()) {
            File fileF = new File(ConstantValues.TAKE_PICTURE_PATH);
            File pathf = new File(fileF.getAbsolutePath());
            if (!pathf.exists()) {
                pathf.mkdirs();
            }
            File pathFig = new File(pathf, fileName);
            if (pathFig.exists()) {
                return pathFig.getAbsolutePath();
            } else {
                bitmap2File(bmp, pathFig.getAbsolutePath());
                return pathFig.getAbsolutePath();
            }
        }
        return path;
    }

    public static void bitmap2File(Bitmap bitmap, String pathname) {
        // The whole JPEG is encoded at quality 100 into memory before the file is opened. Write
        // failures are printed, not thrown.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pathname);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passing true for filter smooths the rotated pixels. The result is a new bitmap sized to the
     * rotated bounds (a 90-degree turn makes 400x300 into 300x400), and the input bitmap stays
     * with the caller.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // Initialize a new matrix
        Matrix matrix = new Matrix();
        // Rotate the bitmap
        matrix.postRotate(angle);
        // Create a new bitmap from the original using the matrix to modify it
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
        // Return the rotated bitmap
        return rotatedBitmap;
    }

    /**
     * Returns the path of a new JPEG in TEMP_PATH, or the empty string when filePath is blank or
     * any step in the try block throws. maxWidth and maxHeight bound the decode, with 0 in either
     * meaning the 720x1280 default. maxSize is a size target in KB.
     */
    public static String onCompressImage(
            String filePath,
            int maxWidth,
            int maxHeight,
            int maxSize) {
        if (isNull(filePath)) {
            return "";
        } else {
            File saveFolder = new File(TEMP_PATH);
            // mkdirs also creates the Bjrc folder, which a gallery pick never made.
            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }
            // 解析文件名
            int start = filePath.lastIndexOf("/");
            // Name and extension come from the last slash and the last dot: /sdcard/DCIM/a.b.jpg
            // gives name a.b and type jpg. The timestamp in compressPath keeps repeated
            // compressions of one file from overwriting each other.
            int end = filePath.lastIndexOf(".");
            String fileName = filePath.substring((start + 1), end);
            String fileType = filePath.substring((end + 1), filePath.length());
            // 当前压缩文件
            String compressPath =
                    TEMP_PATH + fileName + "_" + System.currentTimeMillis()
                            + "_" + "compress." + fileType;
            // 当前生成文件
            Bitmap bitMap =
                    createNewBitmapAndCompressByFile(filePath, new int[] {
                            maxWidth, maxHeight });
            // Rotation is read from the original file's EXIF data, since the decoded bitmap
            // carries no orientation tag. A nonzero angle replaces bitMap with an upright copy.
            int degree = readPictureDegree(filePath);
            if (0 != degree) {
                bitMap = rotateBitmap(degree, bitMap);
            }

            try {
                // 设置压缩参数
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Quality drops by 10 while the encoded size, in whole KB by integer division, is
                // above maxSize. With maxSize 200: 500 KB at 100 and 320 KB at 90 keep going, 190
                // KB at 80 stops, and options stays 80. A 200.9 KB result counts as 200 and
                // passes.
                int options = 100;
                while (baos.toByteArray().length / 1024 > maxSize) {
                    options -= 10;
                    if (options < 10) {
                        break;
                    }
                    // 重置baos即清空baos
                    baos.reset();
                    // 压缩basitMap到baos
                    bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                baos.flush();
                baos.close();

                // The chosen bytes are decoded back into a bitmap and encoded again at the same
                // quality into the file. The written size is therefore close to the measured one
                // but not guaranteed equal.
                ByteArrayInputStream isBm =
                        new ByteArrayInputStream(baos.toByteArray());
                bitMap = BitmapFactory.decodeStream(isBm, null, null);
                isBm.close();
                // 创建文件输出流
                FileOutputStream out = new FileOutputStream(compressPath);
                // 将图片写入文件中
                bitMap.compress(Bitmap.CompressFormat.JPEG, options, out);
                out.flush();
                out.close();
                // Only the path leaves this method, so the final bitmap is recycled here to
                // release its pixels.
                if (!bitMap.isRecycled()) {
                    bitMap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return compressPath;
        }
    }

    /**
     * 通过传入的文件地址来压缩返回对应的图片
     * 
     * @param filePath
     *            文件地址
     * @return
     */
    public static Bitmap createNewBitmapAndCompressByFile(
            String filePath,
            int[] destSize) {
        // Quality is 100 for files up to 2 MB and 90 above that. Both lower ranges leave 100, so
        // only files over 2,097,152 bytes are re-encoded near the end.
        File file = new File(filePath);
        long fileSize = file.length();
        int quality = 100;

        if ((204800 < fileSize) && (fileSize <= 1024 * 1024 * 2d)) {
            quality = 100;
        } else if (1024 * 1024 * 2d < fileSize) {
            quality = 90;
        }

        Bitmap resultBitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只解码边缘区域，这样可以快速获取到图片的高和宽
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inDither = false;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, newOpts);
        int bmpheight = newOpts.outHeight;
        int bmpWidth = newOpts.outWidth;

        // 未指定尺寸时默认按 720x1280 计算
        if (destSize[0] == 0 || destSize[1] == 0) {
            // Both entries are replaced when either one is 0, and the write goes into the caller's
            // own array.
            destSize[0] = 720;
            destSize[1] = 1280;
        }

        // Integer division picks the larger of the height and width ratios. A 3000x4000 image
        // against 720x1280 gives 4000/1280 = 3 versus 3000/720 = 4, so sampleRatio is 4. A ratio
        // of 0 or 1 leaves inSampleSize at its default.
        int sampleRatio = 1;

        if (bmpheight / destSize[1] > bmpWidth / destSize[0]) {
            sampleRatio = bmpheight / destSize[1];
        } else {
            sampleRatio = bmpWidth / destSize[0];
        }

        // 设置采样率
        if (sampleRatio > 1) {
            newOpts.inSampleSize = sampleRatio;
        }

        // 重新读入图片，设置为缩小了的图片，不再设置尺寸，只读取图片本身大小
        newOpts.inJustDecodeBounds = false;
        // A file that cannot be opened returns null before any pixel decode.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return resultBitmap;
        }

        try {
            // Running out of memory during decode yields null instead of propagating the error,
            // and a garbage collection is requested afterwards.
            resultBitmap = BitmapFactory.decodeStream(in, null, newOpts);
        } catch (OutOfMemoryError e) {
            resultBitmap = null;
            System.gc();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 解码失败时没有图片可压缩
        if (quality != 100 && resultBitmap != null) {
            // The quality-90 copy is used only when its JPEG bytes are fewer than the original
            // file's; for example, 1.5 MB against a 3 MB file qualifies. Otherwise the first
            // decode is returned unchanged.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] buffer = baos.toByteArray();
            if (buffer.length < fileSize) {
                // 压缩之后，大小比原图小，就用压缩图
                resultBitmap =
                        BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
        }
        return resultBitmap;
    }

    /**
     * 获取imsi号
     * 
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        // getSubscriberId needs the phone-state permission and can return null, for example when
        // no SIM is present.
        TelephonyManager tm =
                (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();
        return IMSI;
    }

    /**
     * 保存搜索记录
     * 
     * @param searchRecord
     */
    public static void storeSearchRecord(
            Context context,
            SearchRecord searchRecord) {
        // A null record is ignored. Null industry or function lists are replaced on the record
        // itself with empty lists, so the comparison below and later reads of records stored here
        // do not meet null there.
        if (null != searchRecord) {
            ArrayList<SearchRecord> searchRecords = getSearchRecord(context);
            if (null == searchRecords) {
                searchRecords = new ArrayList<SearchRecord>();
            }
            ArrayList<Position> currIndustries = searchRecord.getIndustry();
            if (null == currIndustries) {
                currIndustries = new ArrayList<Position>();
                searchRecord.setIndustry(currIndustries);
            }
            ArrayList<Position> currFunctions = searchRecord.getFunction();
            if (null == currFunctions) {
                currFunctions = new ArrayList<Position>();
                searchRecord.setFunction(currFunctions);
            }
            boolean hasExist = false;
            // A record is a duplicate only when key, work place, industry list, function list and
            // publish date all match. The lists compare element by element in order, so the same
            // items in another order count as a new record.
            for (SearchRecord temp : searchRecords) {
                if (temp.getKey().equals(searchRecord.getKey())
                        && temp.getWorkPlace().equals(
                                searchRecord.getWorkPlace())
                        && temp.getIndustry().equals(
                                searchRecord.getIndustry())
                        && temp.getFunction().equals(
                                searchRecord.getFunction())
                        && temp.getPublishDate().equals(
                                searchRecord.getPublishDate())) {
                    hasExist = true;
                    break;
                }
            }
            // A new record is appended and the whole list is written back; there is no cap on its
            // length. A duplicate leaves storage untouched.
            if (!hasExist) {
                LogUtils.i(TAG, "has not Exist");
                LogUtils.i(TAG, "searchRecord->" + searchRecord);
                searchRecords.add(searchRecord);
                StoreUtils.storeObject(
                        PreferenceManager.getDefaultSharedPreferences(context),
                        "search_record", searchRecords);
            }
        }
    }

    /**
     * 删除搜索记录
     * 
     * @param context
     * 
     * @param searchRecord
     */
    public static void deleteSearchRecord(
            Context context,
            SearchRecord searchRecord) {
        if (null != searchRecord) {
            // Only the first record that equals the argument under SearchRecord.equals is removed.
            // The list is written back even when nothing matched.
            ArrayList<SearchRecord> searchRecords = getSearchRecord(context);
            if (null == searchRecords || searchRecords.isEmpty()) {
                return;
            }
            Iterator<SearchRecord> it = searchRecords.iterator();
            while (it.hasNext()) {
                SearchRecord temp = it.next();
                if (searchRecord.equals(temp)) {
                    it.remove();
                    break;
                }
            }
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "search_record", searchRecords);
        }
    }

    /**
     * 获取搜索记录
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<SearchRecord> getSearchRecord(Context context) {
        // Returns null, not an empty list, when nothing is stored. The cast is unchecked, so a
        // stored list of another element type fails only when an element is used.
        ArrayList<SearchRecord> searchRecords = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "search_record");
        if (null != temp) {
            searchRecords = (ArrayList<SearchRecord>) temp;
        }
        return searchRecords;
    }

    /**
     * 清除搜索记录
     */
    public static void clearSearchRecords(Context context) {
        // Overwrites the stored list with null instead of removing the key.
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "search_record", null);
    }

    /**
     * 存储行业职能数据
     */
    public static void storePosition(
            Context context,
            ArrayList<Position> industry_function_data) {
        // A null list is ignored and the earlier value kept. The selected-function,
        // selected-industry and filter stores behave the same way, and the push-label store skips
        // blank text. The login, resume, city, keyword, user and push-id stores write whatever
        // they are given, null included.
        if (null != industry_function_data) {
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "industry_function_data", industry_function_data);
        }
    }

    /**
     * 获取行业职能数据
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Position> getPosition(Context context) {
        // Like the other getters here, this returns null when the key holds nothing and casts
        // without checking element types.
        ArrayList<Position> industry_function_data = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "industry_function_data");
        if (null != temp) {
            industry_function_data = (ArrayList<Position>) temp;
        }
        return industry_function_data;
    }

    /**
     * 存储职能数据
     */
    public static void storeSelectedFunctions(
            Context context,
            ArrayList<Position> selectedFunctions) {
        if (null != selectedFunctions) {
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "selected_functions", selectedFunctions);
        }
    }

    /**
     * 获取职能数据
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Position> getSelectedFunctions(Context context) {
        ArrayList<Position> selectedFunctions = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "selected_functions");
        if (null != temp) {
            selectedFunctions = (ArrayList<Position>) temp;
        }
        return selectedFunctions;
    }

    /**
     * 存储行业数据
     */
    public static void storeSelectedIndustry(
            Context context,
            ArrayList<Position> selectedIndustry) {
        if (null != selectedIndustry) {
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "selected_industry", selectedIndustry);
        }
    }

    /**
     * 获取行业数据
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Position> getSelectedIndustry(Context context) {
        ArrayList<Position> selectedIndustry = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "selected_industry");
        if (null != temp) {
            selectedIndustry = (ArrayList<Position>) temp;
        }
        return selectedIndustry;
    }

    /**
     * 存储过滤数据
     */
    public static void storeFilters(Context context, Filters filters) {
        if (null != filters) {
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "filter", filters);
        }
    }

    /**
     * 获取过滤数据
     * 
     * @return
     */
    public static Filters getFilters(Context context) {
        Filters filter = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "filter");
        if (null != temp) {
            filter = (Filters) temp;
        }
        return filter;
    }

    /**
     * 存储推送过来的label
     */
    public static void storePushLabel(Context context, String pushLabel) {
        // Blank labels and the text null are skipped, so an empty push cannot overwrite a stored
        // label.
        if (!isNull(pushLabel)) {
            StoreUtils.storeObject(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    "push_label_extra", pushLabel);
        }
    }

    /**
     * 获取推送过来的label
     * 
     * @return
     */
    public static String getPushLabel(Context context) {
        String pushLabel = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "push_label_extra");
        if (null != temp) {
            pushLabel = (String) temp;
        }
        return pushLabel;
    }

    /**
     * 存储登录信息
     * 
     * @param loginEntity
     */
    public static void storeLoginInfo(Context context, LoginEntity loginEntity) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "login_info", loginEntity);
    }

    /**
     * 获取登录信息
     * 
     * @return
     */
    public static LoginEntity getLoginInfo(Context context) {
        LoginEntity loginEntity = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "login_info");
        if (null != temp) {
            loginEntity = (LoginEntity) temp;
        }
        return loginEntity;
    }

    /**
     * 存储简历信息
     * 
     * @param resume
     */
    public static void storeResume(Context context, Resume resume) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "resume_info", resume);
    }

    /**
     * 获取简历信息
     * 
     * @return
     */
    public static Resume getResume(Context context) {
        Resume resume = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "resume_info");
        if (null != temp) {
            resume = (Resume) temp;
        }
        return resume;
    }

    /**
     * 存储城市
     */
    public static void storeSelectedCity(Context context, City city) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "selected_city_extra", city);
    }

    /**
     * 获取城市
     * 
     * @return
     */
    public static City getSelectedCity(Context context) {
        City city = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "selected_city_extra");
        if (null != temp) {
            city = (City) temp;
        }
        return city;
    }

    /**
     * 存储关键字
     */
    public static void storeKeywords(Context context, String keywords) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "key_word_extra", keywords);
    }

    /**
     * 获取关键字
     * 
     * @return
     */
    public static String getKeywords(Context context) {
        String keywords = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "key_word_extra");
        if (null != temp) {
            keywords = (String) temp;
        }
        return keywords;
    }

    /**
     * 判断用户是否已经登录
     * 
     * @return
     */
    public static boolean hasLogin(Context context) {
        // Login state is just the presence of stored login info; none of its contents are checked.
        LoginEntity loginEntity = getLoginInfo(context);
        boolean flag = false;
        if (loginEntity != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取职能
     * 
     * @param selectedFunctions
     * @return
     */
    public static String getFunctions(ArrayList<Position> selectedFunctions) {
        // Joins names with a semicolon and a space, then strips the trailing separator: names A
        // and B give A; B. A null or empty list gives the empty string, the latter through the
        // isNull check.
        if (null != selectedFunctions) {
            String functions;
            StringBuffer buffer = new StringBuffer();
            for (Position position : selectedFunctions) {
                buffer.append(position.getName()).append("; ");
            }
            functions = buffer.toString();
            if (!CommonUtils.isNull(functions)) {
                if (functions.endsWith("; ")) {
                    functions =
                            functions.substring(0, functions.length() - 2);
                }
                return functions;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取行业
     * 
     * @param selectedIndustry
     * @return
     */
    public static String getIndustry(ArrayList<Position> selectedIndustry) {
        // Same joining rule as getFunctions, applied to the industry list.
        if (null != selectedIndustry) {
            String industries;
            StringBuffer buffer = new StringBuffer();
            for (Position position : selectedIndustry) {
                buffer.append(position.getName()).append("; ");
            }
            industries = buffer.toString();
            if (!CommonUtils.isNull(industries)) {
                if (industries.endsWith("; ")) {
                    industries =
                            industries.substring(0, industries.length() - 2);
                }
                return industries;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 按搜索记录启动职位列表
     * 
     * @param context
     * @param searchRecord
     */
    public static void launchWorkList(Context context, SearchRecord searchRecord) {
        if (null != searchRecord) {
            // The extra names are the same strings the store methods above use as preference keys.
            Intent intent = new Intent(context, WorkListActivity.class);
            intent.putExtra("key_word_extra", searchRecord.getKey());
            intent.putExtra(
                    "selected_city_extra",
                    searchRecord.getWorkPlace());
            intent.putExtra(
                    "selected_industry",
                    searchRecord.getIndustry());
            intent.putExtra(
                    "selected_functions",
                    searchRecord.getFunction());
            intent.putExtra(
                    "selected_date_extra",
                    searchRecord.getPublishDate());
            context.startActivity(intent);

        }
    }

    /**
     * 选择日期
     * 
     * @param context
     * @param tv
     * @param defalutDate
     *            yyyy-MM-dd
     */
    @SuppressWarnings("deprecation")
    public static void showDatePickerDialog(
            Context context,
            final TextView tv,
            String defalutDate) {
        if (null != context && null != tv) {
            // defalutDate is parsed by getTimeMinFromStr. Blank, unparsable or pre-epoch values
            // give 0 or less, so the picker opens on the current date.
            Calendar calendar = Calendar.getInstance();
            long times = getTimeMinFromStr(defalutDate);
            if (times > 0) {
                calendar.setTimeInMillis(times);
            }

            // No date-set listener is passed. Both buttons are replaced, and the positive one
            // reads the picker directly and writes the text.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker dp =
                                    datePickerDialog.getDatePicker();
                            String mStr;
                            String daystr;
                            // DatePicker months start at 0, hence the +1. Month and day are
                            // zero-padded to two digits, so month index 2 and day 5 become -03-05
                            // after the year.
                            int m = dp.getMonth() + 1;
                            mStr = String.valueOf(m);
                            int d = dp.getDayOfMonth();
                            daystr = String.valueOf(d);
                            if (d < 10) {
                                daystr = "0" + daystr;
                            }
                            if (m < 10) {
                                mStr = "0" + mStr;
                            }
                            tv.setText(dp.getYear() + "-" + mStr + "-" + daystr);
                            dialog.dismiss();
                        }
                    });
            datePickerDialog.show();
        }
    }

    /**
     * 启动系统相机
     * 
     * @param context
     */
    public static void startCamera(Activity context) {
        // The result arrives in onActivityResult under LAUNCH_CAMERA_CODE. No output uri is
        // supplied, so the camera app decides what it returns.
        Intent imageCaptureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        context.startActivityForResult(
                imageCaptureIntent,
                ConstantValues.LAUNCH_CAMERA_CODE);
    }

    /**
     * 启动系统相册
     * 
     * @param activity
     */
    public static void startDCIM(Activity activity) {
        // ACTION_PICK on the external images table returns the chosen picture's content uri under
        // LAUNCH_DCIM_CODE.
        Intent getImageByalbum = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(getImageByalbum,
                ConstantValues.LAUNCH_DCIM_CODE);
    }

    /**
     * 将json对象的各个值拼接为查询条件
     * 
     * @param jsonStr
     * @return
     */
    public static String getConditions(String jsonStr) {
        // Each value, numbers included via getString, is followed by a plus sign, the last one
        // too: values x and y give x+y+. Key order follows JSONObject iteration, which may differ
        // from the source text. Invalid JSON gives the empty string.
        StringBuffer buffer = new StringBuffer();
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            Iterator<?> it = jobj.keys();
            while (it.hasNext()) {
                buffer.append(jobj.getString((String) it.next()));
                buffer.append("+");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Cache for getFilterById. It is loaded from storage while still null and then reused for the
     * life of the process, so later storeFilters calls do not refresh it.
     */
    private static Filters filters;

    /**
     * 根据id获取过滤器信息
     * 
     * @param id
     * @param filterType
     * @return
     */
    public static Filter getFilterById(
            Context context,
            String id,
            FilterType filterType) {
        // The cache is loaded before the id check, so even a call with a blank id fills it. A
        // blank id returns null.
        Filter filter = null;
        if (filters == null) {
            filters = getFilters(context);
        }
        if (CommonUtils.isNull(id)) {
            return null;
        }
        switch (filterType) {
            case CITY:
                ArrayList<City> cities = filters.getCity();
                // Cities are searched two levels deep, each parent before its children. The
                // labeled break leaves both loops at the first matching id.
                loop: for (City city : cities) {
                    if (city.getId().equals(id)) {
                        filter = city;
                        break loop;
                    }
                    if (city.getChild() != null && !city.getChild().isEmpty()) {
                        for (City cc : city.getChild()) {
                            if (cc.getId().equals(id)) {
                                filter = cc;
                                break loop;
                            }
                        }
                    }
                }
                break;
            case WORK_YEAR:
                // In the flat lists the first entry with an equal id wins, and no match leaves
                // filter null.
                for (WorkYear wy : filters.getWork_year()) {
                    if (wy.getId().equals(id)) {
                        filter = wy;
                        break;
                    }
                }
                break;
            case EDUCATION:
                ArrayList<Education> educations = filters.getEducation();
                for (Education edu : educations) {
                    if (edu.getId().equals(id)) {
                        filter = edu;
                        break;
                    }
                }
                break;
            case SALAY:
                for (Salary sa : filters.getSalary()) {
                    if (sa.getId().equals(id)) {
                        filter = sa;
                        break;
                    }
                }
                break;
            case WORK_MODE:
                for (WorkMode wm : filters.getWork_mode()) {
                    if (wm.getId().equals(id)) {
                        filter = wm;
                        break;
                    }
                }
                break;
            case POSITION:
                ArrayList<Position> positions = filters.getPosition();
                // Positions use the same two-level search as cities, except that a child list is
                // tried whenever it is non-null, even if empty.
                powLoop: for (Position pos : positions) {
                    if (pos.getId().equals(id)) {
                        filter = pos;
                        break powLoop;
                    }
                    if (pos.getChild() != null) {
                        for (Position chiPos : pos.getChild()) {
                            if (chiPos.getId().equals(id)) {
                                filter = chiPos;
                                break powLoop;
                            }
                        }
                    }
                }
                break;
            default:
                filter = null;
                break;
        }
        return filter;
    }

    /**
     * 获取收藏职位查询条件
     * 
     * @param works
     * @return
     */
    public static String getWorksConditionsJson(ArrayList<Work> works) {
        // Builds a JSON array with one object per work holding its position and company ids. A
        // null or empty list gives [].
        String keyPosition = "position_id";
        String keyCompany = "company_id";
        JSONArray jsonArray = new JSONArray();
        if (works != null) {
            try {
                JSONObject itemObject;
                for (Work work : works) {
                    itemObject = new JSONObject();
                    itemObject.put(keyPosition, work.getPosition_id());
                    itemObject.put(keyCompany, work.getCompany_id());
                    jsonArray.put(itemObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }

    /**
     * 获取单个职位查询条件
     * 
     * @param positionId
     * @param companyId
     * @return
     */
    public static String getWorkConditionsJson(String positionId,
            String companyId) {
        String keyPosition = "position_id";
        String keyCompany = "company_id";
        // Builds a one-element array in the same shape as getWorksConditionsJson. org.json drops a
        // key whose value is null, so a null id leaves its field out.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject itemObject;
            itemObject = new JSONObject();
            itemObject.put(keyPosition, positionId);
            itemObject.put(keyCompany, companyId);
            jsonArray.put(itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Enlarges view's touch area by the given pixels on each side, and the parent routes hits in
     * the larger rect to view. The work is posted to the parent's queue so it runs after layout,
     * when getHitRect returns real bounds. The parent must already be a View when this is called.
     */
    public static void expandViewTouchDelegate(
            final View view,
            final int top_p,
            final int bottom_p,
            final int left_p,
            final int right_p) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top_p;
                bounds.bottom += bottom_p;
                bounds.left -= left_p;
                bounds.right += right_p;

                TouchDelegate touchDelegate =
                        new TouchDelegate(bounds, view);

                // A parent holds a single TouchDelegate, so expanding two children of the same
                // parent keeps only the last one.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 存储是否记住密码
     * 
     * @param remember
     */
    public static void storeRememberPassword(Context context, boolean remember) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is boxed as a Boolean so it goes through StoreUtils like the other stored
        // objects.
        StoreUtils.storeObject(preferences, "remember_password_key",
                Boolean.valueOf(remember));
    }

    /**
     * 获取是否记住密码，未存储时默认记住
     * 
     * @return
     */
    public static boolean getRememberPassword(Context context) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true. With nothing stored, the cast yields null and unboxing it throws; the
        // exception is caught, leaving true.
        boolean isRememberPass = true;
        try {
            isRememberPass = (Boolean) StoreUtils.getObject(preferences,
                    "remember_password_key");
        } catch (Exception e) {
        }
        return isRememberPass;
    }

    /**
     * 存储用户信息
     * 
     * @param user
     */
    public static void storeUser(Context context, User user) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "user_key", user);
    }

    /**
     * 获取用户信息
     * 
     * @return
     */
    public static User getUser(Context context) {
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "user_key");
        User user = null;
        if (null != temp) {
            user = (User) temp;
        }
        return user;
    }

    /**
     * 存储百度用户id
     */
    public static void storeBaiduUserId(Context context, String baiduUserId) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "baidu_user_id", baiduUserId);
    }

    /**
     * 获取百度用户id
     * 
     * @return
     */
    public static String getBaiduUserId(Context context) {
        String baiduUserId = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "baidu_user_id");
        if (null != temp) {
            baiduUserId = (String) temp;
        }
        return baiduUserId;
    }

    /**
     * 存储百度channelId
     */
    public static void storeBaiduChannelId(Context context, String channel) {
        StoreUtils.storeObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "baidu_channel_id", channel);
    }

    /**
     * 获取百度channelId
     * 
     * @return
     */
    public static String getBaiduChannel(Context context) {
        String channel = null;
        Object temp = StoreUtils.getObject(
                PreferenceManager.getDefaultSharedPreferences(context),
                "baidu_channel_id");
        if (null != temp) {
            channel = (String) temp;
        }
        return channel;
    }

    /**
     * 启动tipActivity
     * @param context
     * @param title
     * @param content
     * @param btText
     */
    public static void launchTipActivity(
            Context context,
            String title,
            String content,
            String btText) {
        // Puts title, message and button text under fixed extra names and opens TipActivity
        // through launchActivity, so the same no-animation flag applies.
        Bundle extras = new Bundle();
        extras.putString("title_extra", title);
        extras.putString("message_extra", content);
        extras.putString("btn_text_extra", btText);
        CommonUtils.launchActivity(
                context,
                TipActivity.class,
                extras);
    }

    /**
     * 日期转毫秒
     * @param dateStr yyyy-MM-dd
     * @return
     */
    public static long getTimeMinFromStr(String dateStr) {
        // Returns 0 for blank input or text that fails to parse; otherwise the milliseconds of
        // local midnight on that date. SimpleDateFormat is lenient by default, so day 30 of month
        // 2 rolls into the next month, and text after the date is ignored.
        long times = 0;
        if (!CommonUtils.isNull(dateStr)) {
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = sdf.parse(dateStr, pos);
            if (strtodate != null) {
                times = strtodate.getTime();
            }
        }
        return times;
    }

    /**
     * 设置简历信息是否发生改变
     * 
     * @param isChanged
     */
    public static void setResumeChanged(Context context, boolean isChanged) {
        SharedPreferences pfs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Written directly through SharedPreferences rather than StoreUtils. commit writes
        // synchronously, so the flag is saved before this returns.
        SharedPreferences.Editor editor = pfs.edit();
        editor.putBoolean("sp_resume_changed", isChanged);
        editor.commit();
    }
    /**
     * Returns false when the flag has never been set.
     */
    public static boolean isResumeChanged(Context context) {
        SharedPreferences pfs =
                PreferenceManager.getDefaultSharedPreferences(context);
        return pfs.getBoolean("sp_resume_changed", false);
    }
}
