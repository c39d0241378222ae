/*
 * Base for the encryption tools: encrypt and decrypt return their input unchanged and init does
 * nothing, so subclasses override them. createEncryptionTool builds a subclass by reflection and
 * returns null on any failure.
 */
package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

import android.content.Context;

/**
 * 加密
 */
public class BaseEncryptionTool {
    public String encrypt(String string) {
        return string;
    }

    public String decrypt(String string) {
        return string;
    }

    public void init(Context context) {
    }

    /**
     * 创建加密类
     *
     * @param cls 要创建的加密类
     * @param <T> 指定类型
     * @return cls的实例，创建失败时返回null
     */
    public <T extends BaseEncryptionTool> T createEncryptionTool(Class<T> cls) {
        T mEncryptionTool = null;
        try {
            // Needs an accessible no-arg constructor; init is not called on the new instance, so
            // the caller must call it.
            mEncryptionTool = (T) Class.forName(cls.getName()).newInstance();
        } catch (Exception exception) {
        }
        return mEncryptionTool;
    }


}
