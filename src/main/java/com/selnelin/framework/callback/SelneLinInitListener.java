package com.selnelin.framework.callback;

/**
 * 初始化数据完成初始化监听器
 */
public interface SelneLinInitListener {
    /**
     * 初始化完成
     */
    public void onSuccess();
    
    /**
     * 初始化失败
     * 
     * @param error 错误信息
     */
    public void onFailed(String error);
}
