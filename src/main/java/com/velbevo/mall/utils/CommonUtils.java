package com.velbevo.mall.utils;

import android.content.Context;
import android.widget.Toast;

import java.math.BigInteger;

import com.velbevo.mylibrary.CheckUtils;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reply codes, phone numbers, coordinates and hashing.
 */
public class CommonUtils {

    /** True for code 1, so the caller goes on; otherwise the server's message is shown. */
    public static boolean isSuccess(Context context, int code, String msg) {
        return CheckUtils.isSuccess(context, code, msg);
    }

    /** BD-09 latitude and longitude to GCJ-02, as {latitude, longitude}. */
    public static double[] bd09ToGcj02(double lat, double lng) {
        // The 0.0065 and 0.006 offsets come off first. The sine and cosine terms then undo BD-09's
        // small radial and angular shifts.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        // y came from the latitude, so index 0 is the latitude.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** Shows a reply code that the screen does not handle. */
    public static void showErrorCode(Context context, String code) {
        // The code is appended as given, so null shows as "null".
        Toast.makeText(context, "操作失败，错误码：" + code, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobile(String phone) {
        return CheckUtils.isMobile(phone);
    }

    /** MD5 as 32 hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the value positive and %032x pads with zeros, so a digest opening
            // with byte 0x0f starts "0f" rather than losing a digit.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
