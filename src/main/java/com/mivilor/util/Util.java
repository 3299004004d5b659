package com.mivilor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.widget.EditText;

import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Util {
    private static final String MIXED_CHARS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    public Util(Context context) {
    }

    /** True when the field holds nothing but blanks. */
    public static boolean isEmpty(EditText editText) {
        return editText.getText() == null || editText.getText().toString().trim().length() == 0;
    }

    /** The Android release, e.g. "4.0.4"; sent as the Trader's client version. */
    public static String getAndroidSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A random string of letters and digits of the given length. */
    public static String generateMixed(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(MIXED_CHARS.charAt(random.nextInt(MIXED_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The picture with its lower half mirrored below it, fading out, 4 px apart. A picture less
     * than 2 px high is returned as it is.
     */
    public static Bitmap createReflectedImage(Bitmap original) {
        final int gap = 4;
        int width = original.getWidth();
        int height = original.getHeight();
        if (height < 2) {
            return original;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
        Bitmap result = Bitmap.createBitmap(width, height + gap + height / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height + gap, null);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, result.getHeight(), paint);
        reflection.recycle();
        return result;
    }

    /** The date in the given pattern, or "" for no date. */
    public static String getDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Two decimals, no currency sign: 59.9 gives "59.90". */
    public static String getDecimalPoint(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** "￥" and two decimals: 59.9 gives "￥59.90". */
    public static String getPriceString(double price) {
        return "￥" + getDecimalPoint(price);
    }

    /** The price the product sells at, with "￥"; "" when it has none. */
    public static String getPriceString(ProductVO productVO) {
        Double price = getRealPrice(productVO);
        return price == null ? "" : getPriceString(price.doubleValue());
    }

    /** The promotion price when there is one above 0, else the normal price (may be null). */
    public static Double getRealPrice(ProductVO productVO) {
        Double promotionPrice = productVO.getPromotionPrice();
        if (promotionPrice != null && promotionPrice.doubleValue() > 0) {
            return promotionPrice;
        }
        return productVO.getPrice();
    }

    /**
     * The shop's normal price when a lower promotion price is what the product sells at (shown
     * struck through beside it); 0 otherwise.
     */
    public static double getyihaodianPrice(ProductVO productVO) {
        Double price = productVO.getPrice();
        Double realPrice = getRealPrice(productVO);
        if (price != null && realPrice != null && price.doubleValue() > realPrice.doubleValue()) {
            return price.doubleValue();
        }
        return 0;
    }

    public static String getNullString(String s) {
        return s == null ? "" : s;
    }

    /** Receiver and phone on the first line, the full address on the second. */
    public static String getGoodReceiverString(GoodReceiverVO vo) {
        String phone = getNullString(vo.getReceiverMobile());
        if (phone.length() == 0) {
            phone = getNullString(vo.getReceiverPhone());
        }
        return getNullString(vo.getReceiveName()) + "  " + phone + "\n"
                + getNullString(vo.getProvinceName()) + getNullString(vo.getCityName())
                + getNullString(vo.getCountyName()) + getNullString(vo.getAddress1());
    }
}
