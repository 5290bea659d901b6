/*
 * Connects the game to the Tss protection, Midas payment and login platform calls. Setup comes
 * first: tencentTssJavaInit stores the activity and the two app ids, and tencentMidasASInit stores
 * the native handle. The game then reports login and pause state to Tss. A top-up request
 * refreshes the cached login data through getLoginRet, builds a Midas request from it and launches
 * payment on the UI thread. The payment callback turns each result into a numeric code (11001 to
 * 11004) sent to that handle.
 */
package com.dravano.engine.ext.tencent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;
import com.tencent.tp.TssSdkInitInfo;
import com.tencent.tp.TssSdkUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game to the Tss, Midas and login calls; results go back to the native side through
 * DorvaZoGlobal.nativeMessage using handles stored by the As-init methods.
 */
public class MirageTencent implements Tencent
{
    static public final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
    private DorvaZoBaseGameActivity mActivity;

    private int mGame_id;

    public String mQQAccessToken;

    /**
     * Set by tencentTssJavaInit. Read by the Tss login calls and used when building the extended
     * pf string for payment.
     */
    private String mQQAppID = "";
    private String mWxAppID = "";
    /**
     * Native callback handles. Zero means none is registered yet, and the payment launch returns
     * early in that case.
     */
    private int asTssObj = 0;
    private int asMidasObj = 0;
    private boolean isSended = true;

    /**
     * Parallel FIFO queues: element 0 of lens is the length of element 0 of datas, so both must be
     * removed together in the same order.
     */
    private Vector<byte[]> datas = new Vector<byte[]>();
    private Vector<Integer> lens = new Vector<Integer>();

    public long mQQAccessTokenExpire;
    public String mQQPayToken;
    public long mQQPayTokenExpire;
    // 0 = QQ, 1 = WeChat, 4 = not logged in yet
    public int mPlatform = 4;
    private String mOpenId;
    private String mPf;
    private String mPfKey;

    private String mWxAccessToken;
    private long mWxAccessTokenExpire;
    private String mWxRefreshToken;
    private long mWxRefreshTokenExpire;
    private String mWxCode;
    private long mWxCodeExpire;

    private List<Runnable> events = new ArrayList<Runnable>();

    @Override
    public void tencentTssJavaInit(DorvaZoBaseGameActivity activity, int game_id, String QQAppID, String WeChatAppID)
    {
        // Everything stored here must be in place before any Tss login call or payment launch,
        // because they read the activity and app ids.
        mActivity = activity;
        mQQAppID = QQAppID;
        mWxAppID = WeChatAppID;
        mGame_id = game_id;

        final TssSdkInitInfo init_info = new TssSdkInitInfo();
        init_info.game_id = mGame_id;
        TssSdk.init(init_info);
    }

    @Override
    public void tencentTssAsInit(int callbackObj)
    {
        asTssObj = callbackObj;
    }

    @Override
    public byte[] tencentTssGetData()
    {
        // Takes the oldest queued chunk. The caller must know one is waiting, because
        // Vector.remove(0) on an empty vector throws.
        return datas.remove(0);
    }

    @Override
    public void tencentTssQQLogin(String openId)
    {
        TssSdkUserInfo user_info = new TssSdkUserInfo();
        // Same as the WeChat variant except for the QQ app id and entry_id 1, where WeChat uses 2.
        user_info.app_id_type = 2;
        user_info.app_id_str = mQQAppID;
        user_info.entry_id = 1;
        user_info.uin_type = 2;
        user_info.uin_str = openId;
        TssSdk.setuserinfo(user_info);
    }

    @Override
    public void tencentTssWeChatLogin(String openId)
    {
        TssSdkUserInfo user_info = new TssSdkUserInfo();
        user_info.app_id_type = 2;
        user_info.app_id_str = mWxAppID;
        user_info.entry_id = 2;
        user_info.uin_type = 2;
        user_info.uin_str = openId;
        TssSdk.setuserinfo(user_info);
    }

    @Override
    public void tencentTssGameResume()
    {
        TssSdkGameStatusInfo status_info = new TssSdkGameStatusInfo();
        status_info.game_status = 1;
        TssSdk.setgamestatus(status_info);
    }

    @Override
    public void tencentTssGamePause()
    {
        TssSdkGameStatusInfo status_info = new TssSdkGameStatusInfo();
        status_info.game_status = 2;
        TssSdk.setgamestatus(status_info);
    }

    @Override
    public int tencentTssGetDataLength()
    {
        // Pairs with tencentTssGetData. Call both once per chunk so the two queues stay aligned.
        return lens.remove(0);
    }

    /****************************** Midas ****************************************/
    @Override
    public void tencentMidasASInit(int handler)
    {
        // Every payment result, login failure and error for Midas is sent to this handle.
        asMidasObj = handler;
    }

    @Override
    public String tencentMidasGetVersion()
    {
        return APMidasPayAPI.getMidasPluginVersion();
    }

	@Override
	public void tencentMidasLaunchMPSaveCurrencyView(String saveValue,String zoneId,String pfplus,String payChannel,String discountType,String discountUrl, String extras)
	{
		DorvaZoLog.d(MirageTencentImpl.tag, "tencentMidasLaunchMPSaveCurrencyView:saveValue" + saveValue + ", zoneId:" + zoneId + ", pfplus:" + pfplus + ", payChannel:" + payChannel + ", discountType:" + discountType + ", discountUrl:" + discountUrl + ", extras:" + extras);
		
		DorvaZoLog.e(MirageTencentImpl.tag,"payChannel: APPayGameService.PAY_CHANNEL_BANK:bank");
		DorvaZoLog.e(MirageTencentImpl.tag,"payChannel: APPayGameService.PAY_CHANNEL_BANK:wechat");

		// Without a handle no result could be reported, so nothing is launched.
		if(asMidasObj == 0)
		{
            DorvaZoLog.e(tag, "asMidasObj == 0");
			return;
		}
		
		// Refreshes mPlatform, mOpenId, mPf, mPfKey and the tokens; a failed check notifies the
		// native side with 11004 and launches nothing.
		if(!getLoginRet())
		{
			DorvaZoLog.e(tag, "UnipayNeedLogin");
			DorvaZoGlobal.nativeMessage(asMidasObj, 11004, null);
			return;
		}
		// Both pf values fall back to the plain login pf unless pfplus splits into exactly three
		// parts.
		String tQQPF = mPf;
		String tWeChatPF = mPf;
		
		try
        {
			// Example: pfplus "L-M-R" yields the QQ pf mPf + "-" + mQQAppID + "*1*" + openId +
			// "*L*" + channelId + "*M*R". A pfplus with two or four parts leaves mPf unchanged.
			String[] split = pfplus.split("-");
            if (split.length == 3)
            {
                String rechargelevel = split[0];
                String memberType = split[1];
                String rechargeType = split[2];

                tQQPF = mPf + "-" + mQQAppID + "*" + "1" + "*" + mOpenId + "*" + rechargelevel + "*" + WGPlatform.WGGetChannelId() + "*" + memberType + "*" + rechargeType;
                tWeChatPF = mPf + "-" + mWxAppID + "*" + "1" + "*" + mOpenId + "*" + rechargelevel + "*" + WGPlatform.WGGetChannelId() + "*" + memberType + "*" + rechargeType;
            }
		} catch (Exception e)
        {
			DorvaZoLog.e(MirageTencentImpl.tag,"没有加入经分");
		}
				
		int resId = MirageUtils.getIdByName(mActivity, "R.drawable.mirage_vip");
		
		String sessionId = null;
		String sessionType = null;
		String userKey = null;
		String tempPf = null;
		final String acctType = "common"; // 固定为"common"
		// getLoginRet succeeded, so mPlatform is 0 (QQ: pay token as openKey) or 1 (WeChat: access
		// token as openKey).
		if (mPlatform == 0)
		{
			sessionId = "openid";
			sessionType = "kp_actoken";
			userKey = mQQPayToken;
			tempPf = tQQPF;
		} else
		{
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
			userKey = mWxAccessToken;
			tempPf = tWeChatPF;
		}
		
		final APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = MirageTencentImpl.mOfferId;
		request.openId  = mOpenId;
		request.openKey = userKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = tempPf;
		request.pfKey = mPfKey;
		request.acctType = acctType;
		request.saveValue = "" + saveValue;
		request.isCanChange = false;
		request.extendInfo.unit = "个";
		request.resId = resId;
		request.mpInfo.discountType = discountType;
		request.mpInfo.discountUrl = discountUrl;
		
		// launchPay runs later on the activity's UI thread, so this method returns before payment
		// starts and every outcome arrives through the callback.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				APMidasPayAPI.launchPay(mActivity, request, new IAPMidasPayCallBack(){

					@Override
					public void MidasPayCallBack(APMidasResponse payInfo) 
					{
						DorvaZoLog.d(MirageTencentImpl.tag, "UnipayCallBack \n\n" + "resultCode = " + payInfo.resultCode + "\n" + "payChannel = " + payInfo.payChannel + "\n" + "payState = " + payInfo.payState + "\n" + "providerState = " + payInfo.provideState);

						// The payload for the success and not-yet-delivered codes. Failures send
						// only resultMsg instead.
						JSONObject jsonObject = new JSONObject();
						try
						{
							jsonObject.put("session_id", "openid");
							jsonObject.put("session_type", "kp_actoken");
							jsonObject.put("openid",mOpenId);
							jsonObject.put("openkey",mQQAccessToken);
							jsonObject.put("pay_token",mQQPayToken);
							jsonObject.put("pf",mPf);
							jsonObject.put("pfkey",mPfKey);
							jsonObject.put("resultmsg",payInfo.resultMsg); // 错误返回信息
							jsonObject.put("realsavenum",payInfo.realSaveNum); // 实际扣款:游戏币数量
							jsonObject.put("extendinfo",payInfo.extendInfo);
						} catch (JSONException e)
						{
							e.printStackTrace();
							DorvaZoGlobal.nativeMessage(asMidasObj, 11003,"构建JSONException");
						}

						// Example: resultCode 0, payState 0, provideState 0 gives 11001.
						// resultCode 0 with provideState -1 gives 11003. resultCode 0 with
						// provideState 1 matches neither condition and gives 11002.
						if (payInfo.resultCode == 0 && payInfo.payState == 0 && payInfo.provideState == 0 )
						{
							// 购买完成，物品已发放
							DorvaZoGlobal.nativeMessage(asMidasObj, 11001,jsonObject.toString()); // 购买完成，物品已发放
						} else if (payInfo.resultCode == 0 && (payInfo.payState == -1 || payInfo.provideState == -1))
						{
							// 购买完成，物品未发放，需要应用层调用道具发放接口进行发货
							DorvaZoGlobal.nativeMessage(asMidasObj, 11003,jsonObject.toString());
						} else
						{
							// 购买失败
							DorvaZoGlobal.nativeMessage(asMidasObj, 11002,payInfo.resultMsg);
						}
						
						// This runs after the branch above. resultCode 3 already produced 11002
						// there, so the native side receives two 11002 messages.
						if (payInfo.resultCode == 3)
						{
							DorvaZoLog.e(MirageTencentImpl.tag, "pay 参数错误");
							DorvaZoGlobal.nativeMessage(asMidasObj, 11002,"pay 参数错误");
						}
					
					}

					@Override
					public void MidasPayNeedLogin() 
					{
						DorvaZoLog.e(MirageTencentImpl.tag, "UnipayNeedLogin");
						// The same code as the check before launch, but this path passes a message
						// string where that one passes null.
						DorvaZoGlobal.nativeMessage(asMidasObj, 11004, "UnipayNeedLogin");
						return;
					}
				});
			}
		});
	}

	// Keeps token values out of the log; only tells whether one is set.
	private static String maskSecret(String secret){
		// A null secret stays null, so the log can tell an unset value apart from a set one.
		return secret == null ? null : "***";
	}

	private boolean getLoginRet(){
		// 调用登录态查询接口，如果返回登录态有效，可以直接查询余额或发起支付流程
		LoginRet loginRet = new LoginRet();
		// Fills loginRet with the stored login record and returns its platform id.
		int platId = WGPlatform.WGGetLoginRecord(loginRet);
		
		// A nonzero flag means no usable login. The state logged here is whatever an earlier call
		// cached.
		if(loginRet.flag != 0){
			DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
			DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
			DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
			DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
			DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
			DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
			DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
			DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
			DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo end");
			return false;
		}
		if(platId == WeGame.QQPLATID){
			DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.QQPLATID");
			// A null or whitespace-only open id fails without touching any cached field.
			if(loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")){
				return false;
			}
			mPlatform = 0;
			mOpenId = loginRet.open_id;
			mPf = loginRet.pf;
			mPfKey = loginRet.pf_key;
			// Only types 1 (access) and 2 (pay) are kept. A token missing from the list leaves the
			// value from an earlier login in place.
			for (TokenRet tr : loginRet.token) {
				switch (tr.type) {
                case 1:
                    mQQAccessToken = tr.value;
                    mQQAccessTokenExpire = tr.expiration;
                    break;
                case 2:
                    mQQPayToken = tr.value;
                    mQQPayTokenExpire = tr.expiration;
                    break;
                default:
                    break;
                }
			}
			return true;
		}else if(platId == WeGame.WXPLATID){
			DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.WXPLATID");
			if(loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")){
				return false;
			}
			mPlatform = 1;
			mOpenId = loginRet.open_id;
			mPf = loginRet.pf;
			mPfKey = loginRet.pf_key;
			// Type 3 is the access token, 5 the refresh token and 4 the code. Other types are
			// ignored, and missing ones keep their old values.
			for (TokenRet tr : loginRet.token) {
				switch (tr.type) {
                case 3:
                    mWxAccessToken = tr.value;
                    mWxAccessTokenExpire = tr.expiration;
                    break;
                case 5:
                    mWxRefreshToken = tr.value;
                    mWxRefreshTokenExpire = tr.expiration;
                    break;
                case 4:
                    mWxCode = tr.value;
                    mWxCodeExpire = tr.expiration;
                    break;
                    
            	default:
            		break;
				}
			}
			return true;
		}
		
		
		// Reached when the platform id is neither QQ nor WeChat. mPlatform and the cached tokens
		// are left unchanged.
		DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
		DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
		DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
		DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
		DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
		
		
		DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo end");
		return false;
	}
}
