package com.mivilor.util;

import android.app.Activity;
import android.content.Context;

import com.mivilor.main.Config;

/**
 * Province name and id. A province's id is its 1-based position in Config.getProvinceNameArray(),
 * the rule ProvinceWindow uses. The chosen province is kept in the preferences as "province".
 */
public class LocationUtil {

    public LocationUtil(Activity activity) {
    }

    /** Nothing locates the device in this build, so there is nothing to stop. */
    public void stopLocation() {
    }

    /** The saved province id, 1 when none is saved. */
    public static long getProvinceId() {
        return Config.app().getSharedPreferences("com.mivilor.version_preferences", Context.MODE_PRIVATE).getLong("province", 1);
    }

    /** The name for an id, or "" for an id outside the list. */
    public static String getProvinceName(long provinceId) {
        String[] names = Config.getProvinceNameArray();
        if (names == null || provinceId < 1 || provinceId > names.length) {
            return "";
        }
        return names[(int) provinceId - 1];
    }

    /** The id for a name, or 0 (no province) for a name not in the list. */
    public static Long getProvinceID(String provinceName) {
        String[] names = Config.getProvinceNameArray();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(provinceName)) {
                    return Long.valueOf(i + 1);
                }
            }
        }
        return Long.valueOf(0);
    }
}
