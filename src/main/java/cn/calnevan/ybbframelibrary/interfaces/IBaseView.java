package cn.calnevan.ybbframelibrary.interfaces;

import android.databinding.ViewDataBinding;

import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

/**
 * 对MVP中V层的抽取，将那些共同的，统一的抽取出来
 */

public interface IBaseView {
    /**
     * 获取DataBinding对象
     */
    ViewDataBinding getBinding();

    /**
     * 展示请求成功
     */
    void showSuccess(Object o);

    /**
     * 请求失败的处理
     *
     * @param info 请求响应信息
     */
    void showError(ResponseInfo info);
}
