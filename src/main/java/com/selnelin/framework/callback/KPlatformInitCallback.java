package com.selnelin.framework.callback;

import com.selnelin.framework.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * 平台初始化状态信息回调
 */
public interface KPlatformInitCallback {
	
	/**
	 * 初始化成功
	 */
	public void initSuccess();
	
	/**
	 * 初始化失败
	 * @param msg 初始化失败信息
	 */
	public void initFailed(String msg);
	
	/**
	 * 切换账号
	 * 
	 * @param kUser 渠道用户信息
	 * @param ext 扩展参数
	 * @param isReLogin 是否重新登录
	 */
	public void onSwitchUsered(KUserInfo kUser, JSONObject ext,
			boolean isReLogin);
	
	/**
	 * 用户注销登录
	 */
	public void onUserLogout();
	
	/**
	 * 防沉迷状态监听
	 * 
	 * @param state 状态
	 * @param msg 消息
	 */
	public void onAntiAddictionResult(SelneLinAdapterListener.ANTI_STATE state, String msg);
	
	/**
	 * 实名制结果
	 * 
	 * @param state 状态
	 * @param msg 消息
	 */
	public void onRealNameSignInResult(SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE state, String msg);
	
    /**
     * 退出回调结果监听
     * 
     * @param state 退出后状态
     * @param msg 提示消息
     */
	public void onExitResult(SelneLinAdapterListener.EXIT_STATE state, String msg);
}
