package com.selnelin.framework.callback;

import com.selnelin.framework.platform.bean.KOrderInfo;

/**
 * 支付结果回调
 */
public interface KPayCallback {
    
    /**
     * 确定支付成功
     * 
     * @param kOrderInfo 订单信息
     */
    public void onSuccess(KOrderInfo kOrderInfo);
    
    /**
     * 支付失败
     * 
     * @param error 错误信息
     */
    public void onFailed(String error); 
    
    /**
     * 支付结果未知
     * 
     * @param kOrderInfo 订单信息
     */
    public void onUnknownResult(KOrderInfo kOrderInfo);
}
