package com.selnelin.framework.callback;

import com.selnelin.framework.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * 登录结果回调
 */
public interface KLoginCallback {
    /**
     * 帐号是否直接登录(自动登录)或重新登录成功
     * 
     * @param kUser 渠道用户信息
     * @param ext 扩展参数
     * @param switchAccount false帐号是当前帐号直接登录，true为切换帐号登录
     */
    public void onSuccess(KUserInfo kUser, JSONObject ext, boolean switchAccount);
    
    /**
     * 帐号登录失败
     * @param error 错误标识
     */
    public void onFailed(String error);
}
