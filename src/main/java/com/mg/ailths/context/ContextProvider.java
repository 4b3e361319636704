package com.mg.ailths.context;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources and services through the class's context; the bodies are in ContextHelper.
 */
public interface ContextProvider {

    Context getContext();

    default Resources getResources() {
        return ContextHelper.getResources(this);
    }

    default String getString(int id) {
        return ContextHelper.getString(this, id);
    }

    default String getString(int id, Object... formatArgs) {
        return ContextHelper.getString(this, id, formatArgs);
    }

    default Drawable getDrawable(int id) {
        return ContextHelper.getDrawable(this, id);
    }

    default int getColor(int id) {
        return ContextHelper.getColor(this, id);
    }

    default <T> T getSystemService(Class<T> serviceClass) {
        return ContextHelper.getSystemService(this, serviceClass);
    }
}
