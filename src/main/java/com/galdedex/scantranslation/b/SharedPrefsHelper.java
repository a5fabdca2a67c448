/*
 * Reads and writes private SharedPreferences files through one lazily created instance. Strings
 * are stored as given, while objects go through Java serialization and Base64 so they fit in a
 * string value; getObject reverses what putObject stored. An empty file name falls back to
 * "defaultcfg" on writes but makes reads return null.
 */
package com.galdedex.scantranslation.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galdedex.scantranslation.Myapplication;
import com.galdedex.scantranslation.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPrefsHelper {

    private SharedPrefsHelper() {
    }

    private static SharedPrefsHelper instance;

    private String serialize(Object object) {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Encodes the serialized bytes as Base64 text. The object must be Serializable;
            // otherwise writing throws and null is returned.
            String serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

            objectOutputStream.close();
            return serStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object deserialize(String str) {
        // Any decoding or class-loading failure is printed and yields null, the same result as a
        // missing key.
        byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object obj = objectInputStream.readObject();
            objectInputStream.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public Object getObject(String file, String k) {
        if (StringUtil.isEmpty(file) || StringUtil.isEmpty(k)) {

            return null;
        }
        SharedPreferences sharedPrefer = Myapplication.getContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key gives null without trying to decode.
        String objStr = sharedPrefer.getString(k, null);
        if (objStr != null) {
            return deserialize(objStr);
        }
        return null;
    }

    public String getString(String file, String k) {
        if (StringUtil.isEmpty(file) || StringUtil.isEmpty(k)) {
            return null;
        }
        SharedPreferences sharedPrefer = Myapplication.getContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        // Returns "" for a missing key, but null when the file or key name is empty.
        return sharedPrefer.getString(k, "");
    }

    public void putObject(String file, String k, Object obj) {
        if (StringUtil.isEmpty(k)) return;
        if(StringUtil.isEmpty(file)) {
            file = "defaultcfg";
        }
        SharedPreferences sharedPreferences = Myapplication.getContext().getSharedPreferences(
                file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null from serialize is passed to the editor as the stored value.
        String str = serialize(obj);
        editor.putString(k, str);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public boolean putString(String file, String k, String v) {
        if (StringUtil.isEmpty(k)) return false;
        if(StringUtil.isEmpty(file)) {
            file = "defaultcfg";
        }
        // A null value is stored as an empty string, which getString cannot tell apart from a
        // missing key.
        if(null == v) {
            v = "";
        }
        final String f = file;

        SharedPreferences sharedPreferences = Myapplication.getContext().getSharedPreferences(
                f, Context.MODE_PRIVATE);
        // Returns the result of commit, which is true when the write succeeded.
        return sharedPreferences.edit().putString(k, v).commit();
    }
}
