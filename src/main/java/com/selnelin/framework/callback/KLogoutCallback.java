package com.selnelin.framework.callback;

/**
 * 注销处理结果回调
 */
public interface KLogoutCallback {
	
	/**
	 * 逻辑处理成功
	 */
    public void onSuccess();
    
    /**
     * 逻辑处理失败
     */
    public void onFailed();
}
