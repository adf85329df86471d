/*
 * Static helpers for an Android screen-casting receiver app. They build QR code drawables by
 * encoding with ZXing, cropping the white margin, pasting a logo in the centre and rounding the
 * corners. They also query network and Wi-Fi state, compute MD5 hashes of strings and files,
 * install APK files through two intent styles, start the app's background services, recolour
 * keywords in text views, and fetch background image URLs over HTTP and post them to a Handler.
 * Most methods reach resources through getContext(), the application singleton. Many catch every
 * exception, log it, and return a default such as 0, "", null or false.
 */
package com.elrotor.cast.sink.utils;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.ContextPath;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.sink.util.BuildConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.elrotor.cast.sink.EasyApplication;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.service.AirPlayService;
import com.elrotor.cast.sink.service.JobHandlerService;
import com.elrotor.cast.sink.service.RefreshService;
import com.elrotor.cast.sink.service.RemoteService;
import com.elrotor.cast.sink.store.Preference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    private static final String AUTH_KEY = "AUTH_KEY_PLACEHOLDER";
    private static final String TAG = "Utils";
    public static int SCREEN_WIDTH = -1;
    public static final int TYPE_DELETE_VIDEO_FILE = 0;
    public static final int TYPE_DELETE_IMAGE_FILE = 1;

    /**
     * 判断网络是否可用.
     *
     * @return 是否可用
     */
    public static boolean isNetworkAvailable() {
        // Returns true only when the connectivity service exists, an active network is present and
        // that network reports itself available. A missing service, no active network or any
        // exception falls through to false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity == null) {
                //  Unknown
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info == null) {

                } else {
                    return connectivity.getActiveNetworkInfo().isAvailable();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return false;
    }

    public static Bitmap createQRCode(String string, int size) {
        // A padding of 0 means the white margin is cropped right to the edge of the code whenever
        // the code does not already start at column 0.
        return createQRCode(string, size, 0);
    }

    // 获取二维码。size二维码像素点尺寸
    public static Drawable createDrawable(String string, int size, int padding, int logo) {
        // Pipeline order is encode, then logo, then rounding. Rounding runs last so the logo is
        // clipped by the same corners as the code. The radius is calculation(8): 8 px on a
        // 1920x1080 reference, scaled down to this screen, so a 1280x720 screen gets min(5, 5) = 5
        // px.
        Bitmap logoQr = addQrLogo(createQRCode(string, size, padding), logo);
        Bitmap roundQr = bitmapAddCornerRadius(logoQr, calculation(8));
        BitmapDrawable drawable = new BitmapDrawable(roundQr);
        // Bounds are set to the requested size even when cropping made the bitmap smaller, so the
        // drawable is drawn stretched to size x size.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    // size二维码像素点尺寸
    public static Bitmap createQRCode(String string, int size, int padding) {
        Bitmap bitmap = null;
        int crop = padding;
        try {
            // UTF-8 lets non-ASCII text encode. Level M error correction lets a reader rebuild
            // part of the damaged code, which the centred logo from addQrLogo depends on.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置二维码字符编码
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);//设置容错规则
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // ZXing scales the modules to fit size x size and fills the rest with a white quiet
            // zone, so the code sits inside a margin.
            BitMatrix matrix = qrCodeWriter.encode(string, BarcodeFormat.QR_CODE, size, size, hints);
            // In this row-major scan, the first dark pixel found is the top-left corner of the
            // finder pattern. fromX and fromY are therefore the widths of the left and top white
            // margins.
            boolean find = false;
            int fromX = 0;
            int fromY = 0;
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        if (!find) {
                            find = true;
                            fromX = x;
                            fromY = y;
                        }
                        // Opaque black for set modules and opaque white elsewhere, in ARGB_8888
                        // order.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            // 留白不超过保留边距时不裁剪
            int left = fromX - crop;
            int top = fromY - crop;
            if (left <= 0) {
                return bitmap;
            }
            if (left < 0 || top < 0) {
                return bitmap;
            }
            // The same amount is trimmed from the right and bottom as from the left and top, which
            // relies on the encoder centring the code. Continuing the example, a 270x270 bitmap is
            // cut from (15, 15), leaving 5 px of white on every side.
            return Bitmap.createBitmap(bitmap, left, top, w - left * 2, h - top * 2);
        } catch (Exception e) {
            Logger.w(TAG, e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Draws the QR bitmap, then the logo resource scaled to a width of qrSize / 3.3 with its
     * aspect ratio kept, centred on both axes. For a 330 px code and a 200x100 logo, factor = 100
     * and the logo becomes 100x50, drawn at (115, 140). If anything throws, the input bitmap is
     * returned unchanged.
     */
    public static Bitmap addQrLogo(Bitmap QR, int logorId) {
        Bitmap result = QR;
        try {
            Drawable drawable = getContext().getResources().getDrawable(logorId);
            int qrSize = QR.getWidth(); // 二维码的边长
            int qrHeight = QR.getHeight();
            Bitmap newLogo = drawableToBitmap(drawable); // drawable 转换成 bitmap
            float widthLogo = newLogo.getWidth(); // logo图的边长
            float heightLogo = newLogo.getHeight();
            // logo宽度为二维码的1/3.3
            float factor = qrSize * 1.0f / 3.3f;
            newLogo = resize(newLogo, factor, heightLogo * factor / widthLogo); // 重新调整logo图大小
            float logoSizeWidth = newLogo.getWidth(); // 调整后的logo图
            float logoSizeHeight = newLogo.getHeight();
            result = Bitmap.createBitmap(qrSize, qrHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(QR, 0, 0, null);
            canvas.drawBitmap(newLogo, (qrSize - logoSizeWidth) / 2, (qrHeight - logoSizeHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return result;
    }

    /**
     * Renders the drawable at its intrinsic size. Opaque drawables get RGB_565, which has no alpha
     * and uses 2 bytes per pixel; all others get ARGB_8888. A drawable without an intrinsic size
     * reports -1, and createBitmap then throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales by w / width and h / height with filtering, so the result is about w x h pixels. For
     * example, 200x100 with w = 100 and h = 50 scales by 0.5 on both axes.
     */
    public static Bitmap resize(Bitmap bitmap,float w,float h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        matrix.postScale(w / width, h / height);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return result;
    }

    public static Bitmap bitmapAddCornerRadius(Bitmap bitmap, float radius) {
        // ARGB_4444 keeps only 4 bits per channel, so colours in the pasted logo are quantised
        // while pure black and white stay exact.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // The canvas is cleared to fully transparent first, so pixels outside the rounded
        // rectangle end up empty.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the rounded-rectangle mask was painted, which cuts
        // the corners to transparency.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    /**
     * Maps the default locale to one of three codes. Chinese with a country ending in hk or tw
     * gives "zhhk", so zh_TW becomes "zhhk". Other Chinese gives "zh", so zh_CN becomes "zh".
     * Every other language gives "en", so fr_FR becomes "en".
     */
    public static String getLanguageDes() {
        Locale language = Locale.getDefault();
        String lan = language.getLanguage();
        String country = language.getCountry().toLowerCase();

        Logger.d(TAG, "KEY_MAIN_RECYCLER_DATA " + lan);
        if (lan.endsWith("zh")) {
            if (country.toLowerCase().endsWith("hk") || country.toLowerCase().endsWith("tw")) {
                return "zhhk";
            } else {
                return "zh";
            }
        } else {
            return "en";
        }
    }

    /**
     * dpi转px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values: 9 dp at density 1.5 is
        // 13.5 + 0.5, which gives 14 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 缩放demo.
     *
     * @param view 需要缩放的view
     */
    public static void scaleViewZoom(View view) {
        // Enlarges the view by 8%; scaleViewDefault animates it back to its normal size.
        scaleView(view, 1.08f);
    }

    public static void scaleViewDefault(View view) {
        scaleView(view, 1.0f);
    }

    public static void scaleView(View view, float scale) {
        scaleView(view, scale, 250);
    }

    /**
     * Both axes animate together from the view's current scale, so overlapping calls continue from
     * wherever the view is. The overshoot interpolator passes the target briefly and then settles
     * on it. A null view is ignored.
     */
    public static void scaleView(View view, float scale, long duration) {
        if (view != null) {
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scale);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scale);
            final AnimatorSet set = new AnimatorSet();
            set.setDuration(duration);
            set.play(scaleXAnimator).with(scaleYAnimator);// 两个动画同时执行
            set.setInterpolator(new OvershootInterpolator());
            set.start();
        }
    }

    /**
     * Together with deleteAllChildFile this recurses depth-first. Children are removed first
     * because File.delete fails on a non-empty directory. Only the top-level delete result is
     * returned; failures on children are not reported.
     */
    public static boolean deleteFile(File dir) {
        Logger.i(TAG, "delete dir: " + dir.getAbsolutePath());
        if (dir.isDirectory()) {
            deleteAllChildFile(dir);
        }
        return dir.delete();
    }

    /**
     * 如果是目录名删除所有子文件，如果是文件则不处理
     *
     * @param file File对象
     */
    public static void deleteAllChildFile(File file) {
        if (file.isDirectory()) {
            // list() returns null on an I/O error, in which case nothing is deleted.
            String[] children = file.list();
            if (children != null)
                for (int i = 0; i < children.length; i++) {
                    deleteFile(new File(file, children[i]));
                }
        }
    }

    /**
     * 判断是否有外存储
     *
     * @return 有外存储true；无外存储false
     */
    private static boolean hasExternalStorage() {
        boolean flag = false;
        try {
            // Only the read-write mounted state counts; a read-only mount gives false.
            flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return flag;
    }

    /**
     * Returns 32 lowercase hex characters, or "" for a null or empty input or on error.
     */
    public static String getStringMd5(String str) {
        String res = "";
        try {
            if (TextUtils.isEmpty(str)) {
                return res;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            char chars[] = str.toCharArray();
            byte bytes[] = new byte[chars.length];

            for (int i = 0; i < chars.length; i++) {
                // Each char is narrowed to its low 8 bits, so only characters up to U+00FF hash as
                // their Latin-1 bytes; for ASCII text this equals the UTF-8 bytes.
                bytes[i] = (byte) chars[i];
            }

            byte value[] = digest.digest(bytes);

            for (byte c : value) {
                String temp = Integer.toHexString(c & 0xFF);
                // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a".
                if (temp.length() == 1)
                    temp = "0" + temp;
                res += temp;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return res;
    }

    public static String getMacMd5(String mac) {
        // Colons are stripped and letters upper-cased before hashing, and the hex is upper-cased
        // afterwards. "aa:bb" and "AABB" therefore give the same digest. A null mac throws.
        mac = mac.replaceAll(":", "");
        return getStringMd5(mac.toUpperCase()).toUpperCase();
    }

    @SuppressLint("NewApi")
    public static int getWifiType(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Class WifiInfo = Class.forName("android.net.wifi.WifiInfo");
                Object object = WifiInfo.getDeclaredMethod("is5GHz").invoke(info);
                int type = (Boolean) object ? 1 : 0;
                Logger.d(TAG, "true 5G");
                return type;
            } catch (Exception e) {
                Logger.w(TAG, e);
                return getTypeUnder21(context);
            }
        } else {
            return getTypeUnder21(context);
        }
    }

    public static boolean isWifiConnected(Context context) {
        // On API 23 and above, it returns false when there is no active network or no
        // capabilities, or when the active type is Ethernet. Otherwise it reports whether the
        // network has internet capability. On older releases, any available non-Ethernet active
        // network counts if it is connected.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities networkCapabilities = cm
                    .getNetworkCapabilities(network);
            if (networkCapabilities == null) return false;
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (!activeNetInfo.isAvailable()) return false; // 网络不可用
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
                return false;// 有线网络
            return networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo == null) return false; // 网络不可用
            if (!activeNetInfo.isAvailable()) return false;// 网络不可用
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_ETHERNET)
                return activeNetInfo.isConnected();
            return false;
        }
    }

    /**
     * Returns 1 when a scan result with the current SSID reports a frequency between 4900 and 5900
     * MHz, and 0 otherwise.
     */
    public static int getTypeUnder21(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wm.getConnectionInfo();
        try {
            String ssid = wifiinfo.getSSID();
            if (ssid != null && ssid.length() > 2) {
                // getSSID wraps a decodable name in double quotes, which are stripped here, so
                // "\"Home\"" becomes Home. Names of two characters or fewer are not searched.
                ssid = ssid.substring(1, ssid.length() - 1);
                List<ScanResult> scanresult = wm.getScanResults();
                for (ScanResult result : scanresult) {
                    if (result.SSID.equals(ssid)) {
                        // For example, a matching entry at 5180 MHz returns 1, while one at 2437
                        // MHz is skipped. A null scan list throws and ends in 0.
                        if (result.frequency > 4900 && result.frequency < 5900) {
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return 0;
    }

    public static void install(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        // The file is made world-readable and up to four parent directories are set to mode 755,
        // so the package installer, which runs as another process, can open it.
        file.setReadable(true, false);
        setFilePermission(file.getParent(), 4);
        if (Build.VERSION.SDK_INT >= 24) {
            if (!installForSdkInt24(file)) {
                installForSdkInt23(file);
            }
        } else {
            if (!installForSdkInt23(file)) {
                installForSdkInt24(file);
            }
        }
    }


    /**
     * 7.0的安装方式
     *
     * @param file
     * @return
     */
    private static boolean installForSdkInt24(File file) {
        Logger.i(TAG, "7.0 install....");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // declared in the manifest whose paths cover the file; otherwise getUriForFile throws
            // and false is returned.
            Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.i(TAG, "7.0 install failed..");
            Logger.w(TAG, e);
            return false;
        }
    }

    /**
     * 6.0，5.0，4.0，3.0，2.0，1.0，都使用此安装方式
     *
     * @param file
     * @return
     */
    private static boolean installForSdkInt23(File file) {
        Logger.i(TAG, "user 6.0 install..");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.i(TAG, "6.0 install failed..");
            Logger.w(TAG, e);
            return false;
        }
    }

    /**
     * Walks up one directory per iteration. With path /a/b/c/d and times 4, it runs chmod on
     * /a/b/c/d, /a/b/c, /a/b and /a. Each command is launched without waiting for it, and launch
     * failures are only logged.
     */
    public static void setFilePermission(String path, int times) {
        for (int i = 0; i < times; i++) {
            String permission = "chmod 755 " + path;
            try {
                Runtime.getRuntime().exec(permission);
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
            File file = new File(path);
            path = file.getParent();
        }
    }

    /**
     * Joins entries as key=value with &, in the map's iteration order. Null values become empty,
     * and nothing is URL-encoded. For an ordered map {a=1, b=null} the result is "a=1&b=". A null
     * or empty map gives "".
     */
    public static String getMapParams(Map<String, String> params) {
        String paramsInfo = "";
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value == null) value = "";
                paramsInfo += key + "=" + value + "&";
            }
        }

        // Removes the trailing & left by the loop.
        if (!TextUtils.isEmpty(paramsInfo) && paramsInfo.length() > 1) {
            paramsInfo = paramsInfo.substring(0, paramsInfo.length() - 1);
        }
        return paramsInfo;
    }

    /**
     * 获取apk包名
     *
     * @param context
     * @param filePath
     * @return
     */
    public static String getAPKPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive's manifest without installing it; a file that cannot be parsed yields
        // null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return null;
        }
        String packName = packageInfo.packageName;
        return packName;
    }

    public static String getSDKVersion() {
        String Version = "";
        try {
            // Returns a fixed prefix joined to BuildConfig.sBUVersion with a hyphen, or "" when
            // sBUVersion is -1 or reading it throws.
            if (BuildConfig.sBUVersion != -1) {
                return "60046" + "-" + BuildConfig.sBUVersion;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            return "";
        }
        return Version;
    }

    public static String getWifiBSSID(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Returns "" if the call throws.
            return wifiManager.getConnectionInfo().getBSSID();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return "";
    }


    /**
     * Returns the name of the first H.264 decoder that is not one of the OMX.google software
     * codecs. API 21 and above use the MediaCodecList instance; API 16 to 20 use the indexed
     * static calls. Below API 16, or when none matches, it returns "".
     */
    public static String getAVCName() {
        String name = "";
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
                MediaCodecInfo[] mediaCodecInfo = mcl.getCodecInfos();
                for (int i = 0; i < mediaCodecInfo.length; i++) {
                    final String aavcName = getAVCName(mediaCodecInfo[i]);
                    if (!TextUtils.isEmpty(aavcName)) {
                        return aavcName;
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    int numCodecs = MediaCodecList.getCodecCount();
                    for (int i = 0; i < numCodecs; i++) {
                        final String aavcName = getAVCName(MediaCodecList.getCodecInfoAt(i));
                        if (!TextUtils.isEmpty(aavcName)) {
                            return aavcName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return name;
    }

    public static String getAVCName(MediaCodecInfo mediaCodecInfo) {
        // Encoders and the built-in software codecs named "OMX.google." are skipped, leaving
        // hardware decoders.
        if (mediaCodecInfo.isEncoder()) return "";
        if (mediaCodecInfo.getName().startsWith("OMX.google.")) return "";
        String[] types = mediaCodecInfo.getSupportedTypes();
        for (int j = 0; j < types.length; j++) {
            if (types[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                return mediaCodecInfo.getName();
            }
        }
        return "";
    }

    /**
     * Copies a named asset from a fixed asset subfolder to the absolute path name, overwriting any
     * existing file, in 1 KB chunks. It returns false if opening, reading or writing throws. The
     * finally block closes both streams on every path.
     */
    public static boolean assetsFile2datadata(String name, String fileName) {
        boolean done = true;
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            File libFile = new File(name);
            myInput = getContext().getAssets().open(ContextPath.jointPath("hpplay", fileName));
            myOutput = new FileOutputStream(libFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            Logger.w(TAG, "Core Library Load Failed!", e);
            done = false;
        } finally {
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
        }

        return done;
    }


    /**
     * Measures str in pixels at a text size given in pixels, using a fresh TextView's default
     * paint, and rounds half up.
     */
    public static int getTextViewWidthForTextSize(Context context, int size, String str) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        Paint paint = textView.getPaint();
        return (int) (paint.measureText(str) + 0.5f);
    }

    public static boolean isFragmentValid(Fragment fragment) {
        // True only when the fragment is attached to an activity that is not finishing.
        return fragment != null && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    public static boolean isActivityValid(Activity act) {
        return act != null && !act.isFinishing();
    }

    public static Context getContext() {
        // Every resource and service helper in this class goes through this application instance.
        return EasyApplication.getInstance();
    }

    public static String getString(int id) {
        // Returns "" when the resource is missing or lookup throws.
        String msg = "";
        try {
            msg = getContext().getString(id);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return msg;
    }

    public static int getColor(int id) {
        // A missing colour yields 0, which is fully transparent black.
        int color = 0;
        try {
            color = getContext().getResources().getColor(id);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return color;
    }

    public static int getColor(String colorString) {
        int color = 0;
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; anything else,
            // including null, yields 0.
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return color;
    }

    public static Drawable getDrawable(int id) {
        Drawable drawable = null;
        try {
            drawable = getContext().getResources().getDrawable(id);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return drawable;
    }

    public static int getDpo(int id) {
        int pixel = 0;
        try {
            pixel = getContext().getResources().getDimensionPixelOffset(id);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return pixel;
    }

    public static int parseInt(String text) {
        int parseInt = 0;
        try {
            // Null or non-numeric text yields 0, so a failure cannot be told apart from a real
            // "0".
            parseInt = Integer.parseInt(text);
        } catch (Exception e) {
            Logger.W(TAG, e);
        }
        return parseInt;
    }

    /**
     * JobService是否存在
     *
     * @return true 存在
     */
    public static boolean isJobServiceExist() {
        // True only on API 21 or higher when the JobService class can be loaded.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Class.forName("android.app.job.JobService");
                return true;
            } catch (Exception e) {
                Logger.w(TAG, e);
                return false;
            }
        }
        return false;
    }

    public static void startServer() {
        Logger.i(TAG, "startServer...");
        // The job service is started first, and only when JobService exists and the channel check
        // passes; the regular services are started in every case.
        if (Utils.isJobServiceExist() && SpecialUtil.isNeedStartJobServiceForChannel()) {
            startJobService();
        }
        startService();
    }

    private static void startService() {
        Logger.i(TAG, "startService...");
        try {
            // AirPlayService and RemoteService always start. Any exception, such as the
            // IllegalStateException that API 26 and above raise for background service starts, is
            // logged and stops the remaining starts.
            getContext().startService(new Intent(getContext(), AirPlayService.class));
            getContext().startService(new Intent(getContext(), RemoteService.class));
            Intent intent = new Intent();
            int interval = Preference.getInstance().getCastcodeRefreshTime();
            // RefreshService starts only when a refresh interval is configured. The interval
            // travels in the "type" extra.
            if (interval != 0) {
                intent.putExtra("type", interval);
                intent.setClass(getContext(), RefreshService.class);
                getContext().startService(intent);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 开启JOB服务
     */
    private static void startJobService() {
        Logger.i(TAG, "startJobService...");
        try {
            Intent intent = new Intent();
            intent.setClass(getContext(), JobHandlerService.class);
            getContext().startService(intent);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * keywords alternate between text and an Integer colour, such as ("abc", Color.RED, "x",
     * Color.GREEN). Only the first occurrence of each keyword is coloured. Each keyword must occur
     * in the text, and every keyword must be followed by a colour.
     */
    public static void setTextForeground(TextView textView, Object... keywords) {
        String content = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        for (int i = 0; i < keywords.length; i = i + 2) {
            int fromIndex = content.indexOf(keywords[i] + "");
            int toIndex = fromIndex + String.valueOf(keywords[i]).length();
            ssb.setSpan(new ForegroundColorSpan((Integer) keywords[i + 1]), fromIndex, toIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(ssb);
    }

    public static void setTextForegroundForSameMutiple(TextView textView, int defaultColor, Object... keywords) {
        String content = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // The whole text first gets defaultColor; keyword spans are then laid over it.
        ssb.setSpan(new ForegroundColorSpan(defaultColor), 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        for (int i = 0; i < keywords.length; i = i + 2) {
            String key = String.valueOf(keywords[i]);
            if (!content.contains(key)) continue;
            int spannColor = (Integer) keywords[i + 1];
            // The quoted pattern treats the keyword literally, and the limit -1 keeps trailing
            // empty pieces, so there is always one more piece than there are occurrences.
            String[] spliteds = content.split(Pattern.quote(key), -1);
            int toIndex = 0;
            for (int j = 0; j < spliteds.length; j++) {
                toIndex += spliteds[j].length();
                // Each span covers the keyword after a piece, and the last piece has none. For
                // "a-b-c" with key "-", the pieces are a, b and c; spans cover 1..2 and 3..4, and
                // c is skipped.
                if (j != 0 && j == spliteds.length - 1) {// 最后一段后面没有关键字（只有一段时除外）
                    continue;
                }
                int fromIndex = toIndex;
                toIndex += key.length();
                ssb.setSpan(new ForegroundColorSpan(spannColor), fromIndex, toIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        textView.setText(ssb);
    }

    public static String getMd5ByFile(String path) {
        Logger.i(TAG, "getMd5ByFile: " + path);
        // A null or empty path yields null.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return getMd5ByFile(new File(path));
        }
    }

    public static String getMd5ByFile(File file) {
        // A missing file yields null, while a read or digest failure yields "", so callers can
        // tell the two apart.
        if (!file.exists()) return null;
        String value = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only instead of streaming it. Files larger than
            // Integer.MAX_VALUE bytes make map throw, which results in "".
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte[] bs = md5.digest();
            for (byte c : bs) {
                String temp = Integer.toHexString(c & 0xFF);
                if (temp.length() == 1)
                    temp = "0" + temp;
                value += temp;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.w(TAG, e);
            }
        }
        Logger.i(TAG, "getMd5ByFile: " + value);
        return value;
    }

    /**
     * Free space available to this app equals block size times available blocks. The long getters
     * on API 18 and above avoid int overflow on large volumes; for example, 4096-byte blocks times
     * 1,000,000 blocks is about 4.1 GB.
     */
    public static long getAvailSize(String path) {
        StatFs statFs = new StatFs(path);
        //获取block的SIZE
        long blockSize = Build.VERSION.SDK_INT < 18 ? statFs.getBlockSize() : statFs.getBlockSizeLong();
        //获取BLOCK数量
        long availableBlocks = Build.VERSION.SDK_INT < 18 ? statFs.getAvailableBlocks()
                : statFs.getAvailableBlocksLong();
        //可使用的存储空间
        return blockSize * availableBlocks;
    }

    public static PackageInfo getPackageInfo(String packagename) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = getContext().getPackageManager();
            // Returns null when the package is not found. GET_UNINSTALLED_PACKAGES also matches
            // packages removed with their data kept.
            packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return packageInfo;
    }

    public static void setTransitionGroup(ViewGroup tv) {
        try {
            // Does nothing below API 21, where the method does not exist.
            if (Build.VERSION.SDK_INT >= 21) {
                // 根据需被设置为组中内容的子视图的数量。对于setTransitionGroup(boolean)方法的调用，
                // 该值为true的操作视图将被称为转换组。转换变化的作用范围将是这个视图。内容子视图。
                // 对于其他视图， 可以使用TransitionManager的beginDelayedTransition(ViewGroup, Transition)方法明确指出哪些变换将被播放。boolean
                tv.setTransitionGroup(true);
                Logger.i(TAG, "setTransitionGroup true view: " + tv);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 格式化MAC地址
     *
     * @param mac 原MAC地址
     * @return 去掉冒号并转为大写后的MAC地址
     */
    public static String formatMac(String mac) {
        // Null or empty input is returned unchanged. Unlike getMacMd5, no hashing is done.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replace(":", "").toUpperCase();
        }
        return mac;
    }

    public static int getChineseCount(String str) {
        // Counts characters in the CJK Unified Ideographs range U+4E00 to U+9FA5. The pattern has
        // no groups, so the inner loop runs once per match and "ab中文" gives 2. A null string
        // throws.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        int count = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 格式化时间
     *
     * @param pattern 时间格式串
     * @param date    时间
     * @return "pattern"格式的时间串
     */
    public static String formatDate(String pattern, long date) {
        // Uses the default locale and a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(date));
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Finds this process's pid among the running app processes, returning null when the list
        // is null or has no match.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcessInfo = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfo == null) return null;
        for (RunningAppProcessInfo appProcess : runningAppProcessInfo) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isLongUrl(String shortUrl) {
        // True only when the URL contains both "remotePort" and "cname".
        if (!TextUtils.isEmpty(shortUrl) && shortUrl.contains("remotePort") && shortUrl.contains("cname")) {
            return true;
        }
        return false;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Returns the larger display dimension whatever the orientation, so a portrait 1080x1920
        // screen gives 1920; getScreenHeight returns the smaller one, 1080.
        return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * Scales a size designed for 1920x1080 to this screen and takes the smaller of the two axis
     * ratios so the result fits both. On 1280x800, calculation(30) gives min(20, 22) = 20.
     */
    public static int calculation(int size) {
        int pxWidth = (int) ((getScreenWidth() / 1920f) * size);
        int pxHeight = (int) ((getScreenHeight() / 1080f) * size);
        return pxWidth > pxHeight ? pxHeight : pxWidth;
    }

    /**
     * 校验是否是数字
     *
     * @param text
     * @return
     */
    public static boolean isInteger(String text) {
        // Accepts an optional sign followed by any number of digits, so "", "+" and "-" match.
        // There is no range check, so "99999999999" matches even though parseInt would return 0
        // for it.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(text).matches();
    }

    /**
     * 当前连接网络名称
     */
    public static String getNetWorkName() {
        // Passes the localised labels for wired, wireless, mobile and error states to the
        // network-name lookup.
        return NetworkUtil.getNetWorkName(getContext(), getString(R.string.wired_network), getString(R.string.wireless_network),
                getString(R.string.mobile_network), getString(R.string.net_error));
    }

    /**
     * Reads the stream as UTF-8 line by line and ends every line with \n, so \r\n endings become
     * \n and non-empty output ends in a newline. The stream is not closed here; the caller keeps
     * ownership.
     */
    public static String getRawString(InputStream inputStream) {
        InputStreamReader inputreader = null;
        try {
            inputreader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, e);
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuffer text = new StringBuffer("");
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
        } catch (IOException e) {
            Logger.w(TAG, e);
        }
        return text.toString();
    }

    /**
     * view抖动效果
     */
    public static void jitterView(View v) {
        float fromFactor = 0;
        float toFactor = Dimen.PX_10;
        // 位移动画
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(v, "translationX", fromFactor, toFactor, toFactor, fromFactor);
        // 重复次数
        animatorA.setRepeatCount(4);
        // 设置动画时间
        animatorA.setDuration(100
        );
        animatorA.start();
    }

    /**
     * 版本信息
     */
    public static String getVersion() {
        // The format is "v1.2.10_1 " followed by getSDKVersion(). When that returns "", the string
        // ends with a space.
        return String.format(Locale.getDefault(), "v%s_%s %s", "1.2.10",
                1, Utils.getSDKVersion());
    }


    /**
     * 分隔配对码，长度为4的倍数时每4位隔开，否则每3位隔开
     *
     * @param mode
     */
    public static String dividePinCode(String mode) {
        // Groups in fours when the length is a multiple of 4, and in threes otherwise. A space is
        // never inserted before the last character, so a lone trailing digit is not split off.
        // "12345678" gives "1234 5678", "123456" gives "123 456", and "1234567" gives "123 4567".
        // A null code throws.
        char cs[] = mode.toCharArray();
        int space = 3;
        if (cs.length % 4 == 0) {
            space = 4;
        }
        String contentDestString = "";
        for (int i = 0; i < cs.length; i++) {
            if (i != 0 && i < cs.length && (i % space == 0) && i < cs.length - 1) {
                contentDestString += " ";
            }
            contentDestString += String.valueOf(cs[i]);
        }
        return contentDestString;
    }

    /**
     * 获取apk下载路径
     */
    public static String getApkDir() {
        // Places the apk folder under the directory chosen by getAppDir.
        return ContextPath.jointPath(getAppDir(), "apk");
    }

    public static String getAppDir() {
        // Uses external storage only when it is mounted read-write and write permission has been
        // granted; otherwise it uses the app cache directory. Both paths end in the package name
        // followed by sink/app.
        if(hasExternalStorage() && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED){
            return ContextPath.jointPath(Environment.getExternalStorageDirectory(), getContext().getPackageName(), "sink/app");
        }else{
            return ContextPath.jointPath(Utils.getContext().getCacheDir().getAbsolutePath(), getContext().getPackageName(), "sink/app");
        }
    }

    /**
     * Synchronized on the class. startScan only requests a scan asynchronously, so getScanResults
     * returns the last cached results, which may be older than this call. Without a Wi-Fi service
     * the list is empty.
     */
    public static synchronized List<ScanResult> getWifiList() {
        List<ScanResult> results = new ArrayList<>();
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            manager.startScan();
            results = manager.getScanResults();
        }
        return results;
    }

    /**
     * wifi是否已开启
     *
     * @return
     */
    public static boolean checkWifiIsEnable() {
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isNeedDelayStartServer() {
        // True only for three specific Build.MODEL values.
        return "DM4036".equals(Build.MODEL) ||
                "CM201z".equals(Build.MODEL) ||
                "DB4036".equals(Build.MODEL);
    }

    /**
     * 获取背景信息
     */
    public static void requestBgData(final Handler handler) {
        // The request runs asynchronously. The listener collects data.pageList[].sumItem[].imgurl
        // into a list in order.
        AsyncHttpParameter parameter = new AsyncHttpParameter(Url.getLunchUrl(), "");
        AsyncManager.getInstance().exeHttpTask(parameter, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter param) {
                Logger.i(TAG, "requestBgData onRequestResult resultType: " + param.out.resultType);
                List<String> imageUrls = new ArrayList<>();
                if (!TextUtils.isEmpty(param.out.result)) {
                    try {
                        JSONObject object = new JSONObject(param.out.result);
                        JSONObject data = object.getJSONObject("data");
                        JSONArray pageObject = data.getJSONArray("pageList");
                        for (int i = 0; i < pageObject.length(); i++) {
                            JSONObject obj = (JSONObject) pageObject.get(i);
                            JSONArray sumItems = obj.getJSONArray("sumItem");
                            for (int j = 0; j < sumItems.length(); j++) {
                                JSONObject item = (JSONObject) sumItems.get(j);
                                String imageUrl = item.getString("imgurl");
                                imageUrls.add(imageUrl);
                            }
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, e);
                    }
                }
                // A what = 100 message is always sent, carrying the list, even when it is empty
                // because the request or parsing failed; the handler processes it on its own
                // looper. A null handler throws.
                Message message = new Message();
                message.obj = imageUrls;
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }
}
