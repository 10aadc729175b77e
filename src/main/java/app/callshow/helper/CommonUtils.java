/*
 * Gathers static helpers: network and VPN checks, opening store pages and other apps, package
 * lookup, manual text wrapping for a TextView, and reading assets. Every activity launch here goes
 * through startActivitySafely, which reports failure as false instead of throwing.
 */
package app.callshow.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Common helpers for network state, store links, packages, text and assets
 */
public class CommonUtils {
    /**
     * A null context, no active network, or a network that is not available each give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static boolean openAppInStore(String appPackage, Context context) {
        if (appPackage == null || appPackage.length() == 0) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + appPackage));

        return startActivitySafely(context, intent);
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException, becomes false; a null
     * context or intent gives false without trying.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean isSuccess = false;
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    public static boolean isEmpty(CharSequence target) {
        return isNull(target) || target.length() == 0;
    }

    public static boolean isCollectionEmpty(Collection<?> list) {
        return isNull(list) || list.isEmpty();
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Only interfaces that are up and have an address count; one named tun0 or ppp0 gives true,
     * and any error gives false.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }

                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Inserts explicit breaks so each line fits the view's width inside its padding. Call it after
     * layout: before that getWidth is 0, and every character lands on its own line.
     */
    public static String wrapText(TextView tv) {
        String text = tv.getText().toString();

        Paint paint = tv.getPaint();
        float desiredWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        // Carriage returns are dropped and each paragraph is handled alone; one that already fits
        // is copied unchanged.
        String[] sourceStrArray = text.replaceAll("\r", "").split("\n");
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < sourceStrArray.length; i++) {
            String singleParagraph = sourceStrArray[i];
            //获取该段字符串宽度
            float desiredParagraphWidth = paint.measureText(singleParagraph);
            if (desiredParagraphWidth <= desiredWidth) {//该段字符串宽度小于可用宽度,说明该段字符串只占用一行, 不做处理
                stringBuilder.append(singleParagraph);
            } else {//该段字符串宽度大于可用宽度,说明该段字符串占用不止一行, 需要遍历每一个字符, 增加换行逻辑

                float currentLineWidth = 0f;
                for (int j = 0; j != singleParagraph.length(); ++j) {
                    char ch = singleParagraph.charAt(j);

                    float charWidth = paint.measureText(String.valueOf(ch));
                    currentLineWidth += charWidth;
                    // A character wider than the whole line still goes on a line of its own.
                    if (currentLineWidth <= desiredWidth || currentLineWidth == charWidth) { //小于剩余最大宽度, 直接拼接字符到 StringBuilder
                        stringBuilder.append(ch);
                    } else { //将本次 for 循环好未拼接的字符填充到下一行

                        // Example with a 100 px line and 30 px characters: "abcd" reaches 30, 60,
                        // 90, then 120 at d, so a break goes in, the width resets and j-- makes
                        // the next pass put d on the new line, giving "abc\nd".
                        stringBuilder.append("\n");

                        currentLineWidth = 0f; //重置行宽度
                        j--; //指针前移, 把未处理的字符保留到下次
                    }

                }
            }

            // Restores the break that split removed after each paragraph.
            stringBuilder.append("\n");
        }

        // The final newline is dropped only when the source had none; empty text becomes "\n" and
        // then "".
        if (!text.endsWith("\n")) {  //原文本没有'\n'结尾,去除多余的'\n'
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Same store link as openAppInStore, with no result returned; a null or empty package does
     * nothing.
     */
    public static void openInStore(Context context, String appPackage) {
        try {
            if (!TextUtils.isEmpty(appPackage)) {
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param packageName 包名
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null package, or one that is not found, gives false.
        if (packageName != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return packageInfo != null;
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launcher entry for the package the launch intent is null and nothing happens.
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, launchIntent);
        }
    }

    public static String readAssetFile(String name, Context context) {
        StringBuilder response = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager
                .open(name), "utf-8"))) {


            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line endings and none are added back, so lines "a" and "b" come
                // back as "ab"; on IOException the text read so far is returned, possibly "".
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response.toString();
    }

    public static boolean isLowDensityDevice() {
        // The value is the density bucket. Below 320 gives true, 320 up to but not including 640
        // gives false, and anything else keeps the default true.
        float densityDpi = CallShowApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        boolean isLowDensity = true;
        if (densityDpi >= 0.0f && densityDpi < DisplayMetrics.DENSITY_LOW) {
            isLowDensity = true;
        } else if (densityDpi >= DisplayMetrics.DENSITY_LOW && densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            isLowDensity = true;
        } else if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM && densityDpi < DisplayMetrics.DENSITY_HIGH) {
            isLowDensity = true;
        } else if (densityDpi >= DisplayMetrics.DENSITY_HIGH && densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            isLowDensity = true;
        } else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH && densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            isLowDensity = false;
        } else if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH && densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            isLowDensity = false;
        }
        return isLowDensity;
    }

}
