package com.selnelin.framework.callback;

/**
 * 服务器调用结果返回
 */
public interface KServerResultCallback{
    
    /**
     * Status value passed to onResult when the server call succeeded; ERROR (-1) marks failure.
     */
    public int OK = 1;
    /**
     * Interface fields are constants. Compare status with OK and ERROR, not with literals.
     */
    public int ERROR = -1;
    
    /**
     * 处理结果回调
     * 
     * @param status 处理结果状态信息
     * @param msg 消息提示,错误信息或成功文字信息
     * @param data(JSON) 服务器回调的数据
     */
    public void onResult(int status, String msg, String data);
}
