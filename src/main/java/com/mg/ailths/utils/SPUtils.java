/*
 * Reads, writes and removes entries in named SharedPreferences files opened in private mode from
 * the application context. The runtime class picks the storage type: the value's class for put,
 * the default's class for get. String, Integer, Boolean, Float and Long map to the native typed
 * accessors, and any other object is Java-serialized and stored as a Base64 string. Overloads
 * without a file name use the emoji_data file, and the link variants use link_data. Every write
 * ends in SharedPreferencesCompat.apply, which calls Editor.apply by reflection and falls back to
 * commit. A key must be read with a default of the same kind it was written with.
 */
package com.mg.ailths.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mg.ailths.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Describe: SharedPreference保存中间层
 */
public class SPUtils {

    /**
     * 默认,表情文件
     *
     * @param key          变量
     * @param defaultValue 默认保存值
     * @return 保存数据
     */
    public static Object get(String key, Object defaultValue) {
        return get(FILE_NAME, key, defaultValue);
    }

    /**
     * 保存相关内容
     *
     * @param key   变量
     * @param value 值
     */
    public static void put(String key, Object value) {
        put(FILE_NAME, key, value);
    }

    /**
     * SP文件名
     */
    public static final String FILE_NAME = "emoji_data";
    /**
     * SP 链接路径
     */
    public static final String FILE_NAME_LINK = "link_data";
    /**
     * SP1对1
     */
    public static final String FILE_NAME_CHAT = "chat_data";
    /**
     * SP 多媒体
     */
    public static final String FILE_NAME_CALL = "call_data";

    /**
     * @param fileName     SP文件名
     * @param key          变量
     * @param defaultValue 默认保存值
     * @return 保存数据，反序列化失败时返回默认值
     */
    public static Object get(String fileName, String key, Object defaultValue) {

        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // The stored entry's type is never checked here; only the default's class chooses the
        // getter. A null default matches no instanceof test, so it takes the deserializing branch.
        // Reading a key with a typed getter of the wrong kind makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            // A missing key yields an empty string, which decodes to zero bytes. The
            // ObjectInputStream constructor then fails with an IOException, and the default is
            // returned.
            String encoded = sharedPreferences.getString(key, "");
            byte[] base64Bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            // The default is kept unless readObject succeeds, so a stream or class-loading failure
            // silently returns it.
            Object value = defaultValue;
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                value = ois.readObject();
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {

            }
            return value;
        }
    }

    /**
     * 保存好内容的链接地址
     */
    public static void putLink(String key, Object value) {
        put(FILE_NAME_LINK, key, value);
    }

    /**
     * 获取保存好内容的链接地址
     */
    public static Object getLink(String key, Object defaultValue) {
        return get(FILE_NAME_LINK, key, defaultValue);
    }

    /**
     * 保存相关内容
     *
     * @param fileName SP文件名
     * @param key      变量
     * @param value    值
     */
    public static void put(String fileName, String key, Object value) {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);

        } else {
            // A null value also reaches this branch. writeObject records it as null, so a later
            // get returns null rather than the default.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                String string = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, string);
                // This branch commits synchronously. Control still falls through to the shared
                // apply below, like the typed branches.
                editor.commit();
            } catch (IOException e) {
                // If serialization fails, for example because the object is not Serializable,
                // nothing is put for the key and the editor is applied with no change.
                e.printStackTrace();
            }
        }
        // Apply is the single exit for each branch above. Without it, the typed puts would never
        // be written.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 删除相关内容
     *
     * @param key 删除数据
     */
    public static void remove(String key) {
        remove(FILE_NAME, key);
    }

    /**
     * 删除相关内容
     *
     * @param fileName SP文件名
     * @param key      删除数据
     */
    public static void remove(String fileName, String key) {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes the key whatever type it was stored as, and nothing happens if it is absent.
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有内容
     */
    public static void clear() {
        clear(FILE_NAME);
    }

    /**
     * 清除所有内容
     *
     * @param fileName SP文件名
     */
    public static void clear(String fileName) {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Empties the whole named file, not just keys written through this class.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     *
     * @param key 变量
     */
    public static boolean contains(String key) {
        // Unlike get, put and remove, this query has no file-name overload, so it checks only the
        // emoji_data file.
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @return 全部数据
     */
    public static Map<String, ?> getAll() {
        SharedPreferences sharedPreferences = BaseApplication.appContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns the emoji_data file only. Serialized objects appear here as their Base64
        // strings, not decoded.
        return sharedPreferences.getAll();
    }

    /**
     * 支持 SharedPreferencesCompat 版本
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class initializes. It stays null if Editor has no public
         * apply method, and then every call commits.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * The write is asynchronous through apply when the method was found, and synchronous
         * through commit otherwise. Reflection errors are swallowed and also fall back to commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {

            }
            // Reached only when apply is unavailable or invoking it threw.
            editor.commit();
        }
    }
}
