package com.selnelin.framework.callback;

/**
 * SDK的回调监听器,各渠道的SDK被初始化后需要把用户操作结果回调给内核，
 * 此类实现这些回调结果接口供渠道回调使用
 */
public interface SelneLinAdapterListener {
    
    /**
     * 初始化状态枚举
     */
    public enum INITIALIZE_STATE {
        /**
         * 初始化成功
         */
        INIT_SUCCESS,
        
        /**
         * 初始化失败
         */
        INIT_FAILED
    }
    
    /**
     * 支付状态枚举
     */
    public enum PAY_STATE {
        /**
         * 支付成功
         */
        PAY_SUCCESS,
        
        /**
         * 支付失败，网络/数据错误
         */
        PAY_FAILED_ERROR,
        
        /**
         * 发起支付失败
         */
        PAY_SUBMIT,
        
        /**
         * 支付失败，取消支付
         */
        PAY_FAILED_CANCEL,
        
        /**
         * 未登录渠道
         */
        PAY_UNLOGIN,
        
        /**
         * 支付失败
         */
        PAY_FAILED_OTHER
    }
    
    /**
     * 用户状态枚举
     */
    public enum USER_STATE {
        /**
         * 登录成功
         */
        LOGIN_SUCC,
        
        /**
         * 登录失败
         */
        LOGIN_ERROR,
        
        /**
         * 注销成功
         */
        LOGOUT_SUCC,
        
        /**
         * 注销失败
         */
        LOGOUT_FAILED,
        
        /**
         * 切换帐号成功
         */
        SWITCH_ACCOUNT_SUCC,
        
        /**
         * 切换帐号失败
         */
        SWITCH_ACCOUNT_FAILED, 
        
        /**
         * 用户主动注销成功
         */
        USER_INITIATIVE_LOGOUT_SUCC;
    }
    
    /**
     * 防沉迷状态枚举
     */
    public enum ANTI_STATE {
        /** 
         * 无提示消息 
         */
        NOMESSAGE,

        /** 
         * 未满18岁 
         */
        NONAGE,

        /** 
         * 满18岁不能领取礼包 
         */
        ADULTHOOD, 
    }
    
    /**
     * 实名制状态枚举
     */
    public enum REAL_NAME_SIGNIN_STATE {
        
        /** 
         * 实名制登记完成
         */
        REAL_NAME_SIGNIN_OVER;
    }
    
    /**
     * 退出状态枚举
     */
    public enum EXIT_STATE{
        
        /**
         * 退出
         */
        EXIT,
        
        /**
         * 进入兴趣社区
         */
        ENTER_BBS;
    }
    
    /**
     * 初始化回调结果监听
     * 
     * @param state 初始化状态
     * @param msg 初始化提示消息
     */
    public void onInitializeResult(INITIALIZE_STATE state, String msg);
    
    /**
     * 支付结果回调监听
     * 
     * @param state 支付状态
     * @param msg 后台返回的订单号
     */
    public void onPayResult(PAY_STATE state, String msg);
    
    /**
     * 用户登录/切换账号结果回调监听
     * 
     * @param state 用户状态
     * @param msg 用信息
     */
    public void onUserState(USER_STATE state, String msg);
    
    /**
     * 防沉迷查询结果回调
     * 
     * @param state 防沉迷状态
     * @param msg 提示消息
     */
    public void onAntiAddictionResult(ANTI_STATE state, String msg);
    
    /**
     * 实名制登记回调结果监听
     * 
     * @param state 实名制状态
     * @param msg 附带信息
     */
    public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg);
    
    /**
     * 退出回调结果监听
     * 
     * @param state 退出后状态
     * @param msg 提示消息
     */
    public void onExitResult(EXIT_STATE state, String msg);
}
