package com.selnelin.framework.callback;

/**
 * SDK退出视图回调
 */
public interface KExitCallback {
    /**
     * 退出
     */
    public void exit();
    
    /**
     * 进入兴趣社区
     */
    public void enterBBS();
}
