package com.mg.ailths.context;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The bodies of ContextProvider.
 */
public class ContextHelper {

    public static Resources getResources(ContextProvider provider) {
        return provider.getContext().getResources();
    }

    public static String getString(ContextProvider provider, int id) {
        return provider.getContext().getString(id);
    }

    public static String getString(ContextProvider provider, int id, Object... formatArgs) {
        return provider.getContext().getString(id, formatArgs);
    }

    public static Drawable getDrawable(ContextProvider provider, int id) {
        return ContextCompat.getDrawable(provider.getContext(), id);
    }

    public static int getColor(ContextProvider provider, int id) {
        return ContextCompat.getColor(provider.getContext(), id);
    }

    public static <T> T getSystemService(ContextProvider provider, Class<T> serviceClass) {
        return ContextCompat.getSystemService(provider.getContext(), serviceClass);
    }
}
