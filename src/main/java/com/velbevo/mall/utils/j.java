package com.velbevo.mall.utils;

import android.content.Context;
import android.widget.Toast;

import com.velbevo.mylibrary.k;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reply codes, phone numbers and hashing.
 */
public class j {

    /** True for code 1, so the caller goes on; otherwise the server's message is shown. */
    public static boolean a(Context context, int code, String msg) {
        return k.a(context, code, msg);
    }

    /** Shows a reply code that the screen does not handle. */
    public static void b(Context context, String code) {
        Toast.makeText(context, "操作失败，错误码：" + code, Toast.LENGTH_SHORT).show();
    }

    public static boolean c(String phone) {
        return k.c(phone);
    }

    /** MD5 as 32 hex digits. */
    public static String e(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
