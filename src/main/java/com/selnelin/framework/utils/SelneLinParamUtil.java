/*
 * Decodes a Base64-encoded JSON configuration and reads values out of it. getRootObject must run
 * first, because the JSONObject it returns is the root that every other reader takes. getPlatforms
 * turns common.channelList into the list that getPlatformBean and getPlatformParam search before
 * they read the "channel" section or the "platform" array. The static getters pull URLs and keys
 * from the "common" and "parament" sections. A long run of string constants pairs one class name
 * with another, and getClassName reads them back by field name through reflection. getVERIFY
 * builds a digest string from a JSON object's values and a caller-supplied key.
 */
package com.selnelin.framework.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so no instance is needed. The only values that can change are the public
 * non-final strings CONFVERIFY and APPKEY, and an assignment to either is seen by every later
 * call.
 */
public class SelneLinParamUtil {

    /**
     * These are section and field names in the decoded JSON. COMMON holds hostUrl, orderStatusUrl,
     * login_url, signKeyClient, channelList and the appKey entry. PARAM holds KID, CHANNEL holds
     * one object per channel name, and PLATFORM names the array indexed by getPlatformParam.
     */
    private static final String HOST_URL = "hostUrl";
    private static final String ORURL = "orderStatusUrl";
    private static final String SERVER = "server";
    private static final String LOGIN_URL = "login_url";
    private static final String PLAT = "plat";
    private static final String CHANNEL = "channel";
    private static final String COMMON = "common";
    private static final String PARAM = "parament";
    private static final String KID = "KID";
    /**
     * Several getters below declare a local variable named KEY, which hides this constant inside
     * their bodies.
     */
    private static final String KEY = "key";
    private static final String PLATFORM = "platform";
    private static final String KKEY = "signKeyClient";

    /**
     * Each name without the _PLATFORM suffix holds a fully qualified class name, and its _PLATFORM
     * partner holds the adapter class name for that pair. getClassName looks these up by field
     * name, so renaming a field changes the key that callers must pass.
     */
    private static final String ucandroid = "cn.uc.gamesdk.UCGameSDK";
    private static final String ucandroid_PLATFORM = "com.selnelin.framework.platform.PlatformUC";

    /**
     * Unlike the other pairs, this pair is public, so callers can read it directly as well as
     * through getClassName.
     */
    public static final String gfanandroid = "com.mappn.sdk.uc.activity.LoginActivity";
    public static final String gfanandroid_PLATFORM = "com.selnelin.framework.platform.PlatformJF";

    private static final String wdjandroid = "com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer";
    private static final String wdjandroid_PLATFORM = "com.selnelin.framework.platform.PlatformWDJ";

    private static final String ndandroid = "com.nd.commplatform.NdCommplatform";
    private static final String ndandroid_PLATFORM = "com.selnelin.framework.platform.PlatformND";

    private static final String miandroid = "com.xiaomi.gamecenter.sdk.MiCommplatform";
    private static final String miandroid_PLATFORM = "com.selnelin.framework.platform.PlatformXMI";

    private static final String sohaandroid = "vn.soha.game.sdk.SohaSDK";
    private static final String sohaandroid_PLATFORM = "com.selnelin.framework.platform.PlatformSoha";

    private static final String gamebeginandroid = "com.gamebegin.sdk.GameBegin";
    private static final String gamebeginandroid_PLATFORM = "com.selnelin.framework.platform.PlatformGameBegin";

    private static final String cmgeandroid = "com.zz.sdk.LoginCallbackInfo";
    private static final String cmgeandroid_PLATFORM = "com.selnelin.framework.platform.PlatformZSY";

    private static final String threegandroid = "com.jiubang.game2324.RechargeCallBack";
    private static final String threegandroid_PLATFORM = "com.selnelin.framework.platform.Platform3G";

    private static final String mosandroid = "com.iwgame.sdk.mos.common.IwPlatform";
    private static final String mosandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLVAN";

    private static final String qihooandroid = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
    private static final String qihooandroid_PLATFORM = "com.selnelin.framework.platform.Platform360";

    private static final String coolpadandroid = "com.iapppay.sdk.main.CoolPadPay";
    private static final String coolpadandroid_PLATFORM = "com.selnelin.framework.platform.PlatformCoolpad";

    private static final String coolpad2android = "com.coolcloud.uac.android.api.Coolcloud";
    private static final String coolpad2android_PLATFORM = "com.selnelin.framework.platform.PlatformCoolpad2";

    private static final String huaweiandroid = "com.huawei.opensdk.OpenSDK";
    private static final String huaweiandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHW";

    private static final String i9133android = "com.youai.sdk.YouaiSDK";
    private static final String i9133android_PLATFORM = "com.selnelin.framework.platform.PlatformI9133";

    private static final String itoolsandroid = "cn.itools.paysdk.ITSAPI";
    private static final String itoolsandroid_PLATFORM = "com.selnelin.framework.platform.PlatformItools";

    private static final String lenovoandroid = "com.lenovo.lsf.gamesdk.LenovoGameApi";
    private static final String lenovoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLENOVO";

    /**
     * This pair has the same first string as the previous pair but a different adapter, so that
     * class name alone cannot tell the two apart.
     */
    private static final String lenovotransportoneandroid = "com.lenovo.lsf.gamesdk.LenovoGameApi";
    private static final String lenovotransportoneandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLENOVOTransportone";

    private static final String pptvandroid = "com.pptv.vassdk.agent.PptvVasAgent";
    private static final String pptvandroid_PLATFORM = "com.selnelin.framework.platform.PlatformPPTV";

    /**
     * The next two pairs reuse this first string, each with its own adapter, so lookups have to go
     * by field name rather than by value.
     */
    private static final String wanmzandroid = "com.meizu.gamecenter.sdk.MzAccountInfo";
    private static final String wanmzandroid_PLATFORM = "com.selnelin.framework.platform.PlatformFlymeMZwanmz";

    private static final String sy37android = "com.meizu.gamecenter.sdk.MzAccountInfo";
    private static final String sy37android_PLATFORM = "com.selnelin.framework.platform.PlatformFlymeMZsy37mxw";

    private static final String flymeandroid = "com.meizu.gamecenter.sdk.MzAccountInfo";
    private static final String flymeandroid_PLATFORM = "com.selnelin.framework.platform.PlatformFlymeMZ";

    private static final String oppoandroid = "com.nearme.oauth.model.UserInfo";
    private static final String oppoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformOPPO";

    private static final String mpandroid = "com.snowfish.cn.ganga.helper.SFOnlineHelper";
    private static final String mpandroid_PLATFORM = "com.selnelin.framework.platform.PlatformMoPing";

    // 4399
    private static final String m4399android = "cn.m4399.operate.OperateCenter";
    private static final String m4399android_PLATFORM = "com.selnelin.framework.platform.Platform4399KFPT";

    private static final String dyandroid = "com.dyoo.activity.demo.LoginActivity";
    private static final String dyandroid_PLATFORM = "com.selnelin.framework.platform.PlatformDianYou";

    private static final String mmandroid = "mm.purchasesdk.Purchase";
    private static final String mmandroid_PLATFORM = "com.selnelin.framework.platform.PlatformMM";

    /**
     * This adapter value is the same as threegandroid_PLATFORM, so two different first strings
     * lead to one adapter.
     */
    private static final String gandroid = "com.jiubang.game2324.Game2324Manager";
    private static final String gandroid_PLATFORM = "com.selnelin.framework.platform.Platform3G";

    private static final String hongyanandroid = "com.net1798.sdk.Sdk";
    private static final String hongyanandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHongYan";

    private static final String leygameandroid = "com.leygame.demoactivity.LeygameSDKManager";
    private static final String leygameandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLEYOU";

    private static final String pjandroid = "com.paojiao.sdk.PJApi";
    private static final String pjandroid_PLATFORM = "com.selnelin.framework.platform.PlatformPaojiao";

    private static final String ylyandroid = "com.qlcx.sdk.QLGameSDK";
    private static final String ylyandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYouleyuan";

    private static final String dqandroid = "com.yaowang.dianqu.modle.LoginParam";
    private static final String dqandroid_PLATFORM = "com.selnelin.framework.platform.PlatformDOUNIWAN";

    private static final String ewanandroid = "cn.ewan.supersdk.open.CollectInfo";
    private static final String ewanandroid_PLATFORM = "com.selnelin.framework.platform.PlatformEWan";

    private static final String nduoandroid = "com.nduo.pay.lib.ICallback";
    private static final String nduoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformNDUO";

    private static final String vivoandroid = "com.vivo.account.base.activity.LoginActivity";
    private static final String vivoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformVIVO";

    private static final String g5wanandroid = "com.fgwansdk.FGwan";
    private static final String g5wanandroid_PLATFORM = "com.selnelin.framework.platform.Platform37MXZ";

    private static final String bdydandroid = "com.baidu.gamesdk.BDGameSDK";
    private static final String bdydandroid_PLATFORM = "com.selnelin.framework.platform.PlatformBDYX";

    private static final String ccgameandroid = "com.lion.ccpay.CCPaySdk";
    private static final String ccgameandroid_PLATFORM = "com.selnelin.framework.platform.PlatformChongChong";

    private static final String pipawandroid = "com.pipaw.pipawpay.PipawPayRequest";
    private static final String pipawandroid_PLATFORM = "com.selnelin.framework.platform.PlatformPPW";

    private static final String lbyxandroid = "com.game.sdk.TTWSDKManager";
    private static final String lbyxandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLBYX";

    private static final String ppsandroid = "com.pps.sdk.platform.PPSPlatform";
    private static final String ppsandroid_PLATFORM = "com.selnelin.framework.platform.PlatformPPS";

    private static final String lepayandroid = "com.letv.accountoathsdk.LetvAccountOathSDK";
    private static final String lepayandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLePay";

    private static final String mzwandroid = "com.muzhiwan.sdk.login.MzwApiCallback";
    private static final String mzwandroid_PLATFORM = "com.selnelin.framework.platform.PlatformMZW";

    private static final String mmyandroid = "com.mumayi.paymentmain.ui.PaymentCenterInstance";
    private static final String mmyandroid_PLATFORM = "com.selnelin.framework.platform.PlatformMMY";

    private static final String kuaiyongandroid = "com.anguotech.xsdk.AGPlatFormManager";
    private static final String kuaiyongandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKuaiyong";

    private static final String sinaandroid = "cn.sina.youxi.pay.sdk.WyxAuthListener";
    private static final String sinaandroid_PLATFORM = "com.selnelin.framework.platform.PlatformSina";

    private static final String sinagameandroid = "com.weibo.game.sdk.WeiboGameSDKAPI";
    private static final String sinagameandroid_PLATFORM = "com.selnelin.framework.platform.PlatformSinaGame";

    private static final String lejuandroid = "org.joyany.sdk.JoyanySDK";
    private static final String lejuandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLeju";

    private static final String amigoplayandroid = "com.gionee.gsp.GnCommplatform";
    private static final String amigoplayandroid_PLATFORM = "com.selnelin.framework.platform.PlatformAmigo";

    private static final String qidianandroid = "com.donggao.game.library.api.GameApi";
    private static final String qidianandroid_PLATFORM = "com.selnelin.framework.platform.PlatformQidian";

    private static final String lhhandroid = "lhhsdk.mobile.game.sdk.LhhSdkAPI";
    private static final String lhhandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLhh";

    private static final String gufangandroid = "tuu.sdk.Tuu";
    private static final String gufangandroid_PLATFORM = "com.selnelin.framework.platform.PlatformGuFang";

    /**
     * This first string is also held by lbyxandroid, but the adapter differs.
     */
    private static final String ddwandroid = "com.game.sdk.TTWSDKManager";
    private static final String ddwandroid_PLATFORM = "com.selnelin.framework.platform.PlatformDDW";

    private static final String tencentandroid = "com.tencent.msdk.api.MsdkBaseInfo";
    private static final String tencentandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYYB";

    private static final String kudongandroid = "com.mogoo.appserver.MGBaseAbstract";
    private static final String kudongandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKD";

    private static final String qikeandroid = "com.diannaoban.sdk.QikeGameSDK";
    private static final String qikeandroid_PLATFORM = "com.selnelin.framework.platform.PlatformQike";

    /**
     * This first string is also held by gamebeginandroid, with a different adapter.
     */
    private static final String gamebegin2android = "com.gamebegin.sdk.GameBegin";
    private static final String gamebegin2android_PLATFORM = "com.selnelin.framework.platform.PlatformGameBeginEN";

    /**
     * This first string is also held by qihooandroid, with a different adapter.
     */
    private static final String qihoo2android = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
    private static final String qihoo2android_PLATFORM = "com.selnelin.framework.platform.Platform360Test";

    private static final String kugouandroid = "com.kugou.game.sdk.api.online.KGPlatform";
    private static final String kugouandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKugou";
    private static final String kuwoandroid = "cn.kuwo.game.KuwoGameSDK";
    private static final String kuwoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKuwo";

    private static final String jodoandroid = "com.jodo.paysdk.JodoPlaySDKManager";
    private static final String jodoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformZHUODONG";

    /**
     * This first string is also held by mmandroid, with a different adapter.
     */
    private static final String hemmandroid = "mm.purchasesdk.Purchase";
    private static final String hemmandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHemmHY";

    private static final String heimagaandroid = "com.gameboss.GameProxy";
    private static final String heimagaandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHeimaGA";

    private static final String caohuaandroid = "com.chsdk.core.CHSDKInstace";
    private static final String caohuaandroid_PLATFORM = "com.selnelin.framework.platform.PlatformCaohua";

    private static final String heandroid = "cn.cmgame.billing.api.GameInterface";
    private static final String heandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHe";

    private static final String yileandroid = "com.yileweb.sdk.YLNetPlatform";
    private static final String yileandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYile";

    private static final String wo17android = "com.future.playgame.coin.manager.PlayGCManager";
    private static final String wo17android_PLATFORM = "com.selnelin.framework.platform.PlatformWo17";

    private static final String shoumandroid = "com.sdklm.shoumeng.sdk.game.ShouMengSDKManager";
    private static final String shoumandroid_PLATFORM = "com.selnelin.framework.platform.PlatformShoum";

    private static final String htcjlandroid = "com.jolo.sdk.JoloSDK";
    private static final String htcjlandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHTC";

    private static final String wanaerandroid = "com.pt.gamesdk.PTGameSDK";
    private static final String wanaerandroid_PLATFORM = "com.selnelin.framework.platform.PlatformNAGAME";

    private static final String qxzandroid = "com.kding.qxzapi.QxzSdkApi";
    private static final String qxzandroid_PLATFORM = "com.selnelin.framework.platform.PlatformQiXiaZi";

    private static final String haojieruandroid = "com.hjr.sdkkit.core.HJRSDKKitPlateformCore";
    private static final String haojieruandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHJR";

    private static final String guopanandroid = "com.flamingo.sdk.access.GPApiFactory";
    private static final String guopanandroid_PLATFORM = "com.selnelin.framework.platform.PlatformXX";

    private static final String haimaandroid = "com.haima.plugin.haima.HMPay";
    private static final String haimaandroid_PLATFORM = "com.selnelin.framework.platform.PlatformHAIMA";

    private static final String yygameandroid = "com.yy.gamesdk.YYGame";
    private static final String yygameandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYygame";

    private static final String kpzsandroid = "com.kaopu.supersdk.api.KPSuperSDK";
    private static final String kpzsandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKaoPu";

    private static final String kfzsandroid = "com.hjr.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore";
    private static final String kfzsandroid_PLATFORM = "com.selnelin.framework.platform.PlatformKuaifa";

    private static final String youlongandroid = "com.yx19196.utils.YLGameSDK";
    private static final String youlongandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYoulong";

    private static final String anzhiandroid = "com.anzhi.usercenter.sdk.AnzhiUserCenter";
    private static final String anzhiandroid_PLATFORM = "com.selnelin.framework.platform.PlatformAnZhi";

    private static final String anfanandroid = "com.anfeng.pay.AnFengPaySDK";
    private static final String anfanandroid_PLATFORM = "com.selnelin.framework.platform.PlatformAnFeng";

    private static final String anquandroid = "com.diannaoban.sdk.AnquGameSDK";
    private static final String anquandroid_PLATFORM = "com.selnelin.framework.platform.PlatformAnqu";

    private static final String gaoquandroid = "com.appfame.android.sdk.AppFame";
    private static final String gaoquandroid_PLATFORM = "com.selnelin.framework.platform.PlatformGaoQuWang";

    private static final String baofengandroid = "com.baofeng.game.sdk.CXPlatform";
    private static final String baofengandroid_PLATFORM = "com.selnelin.framework.platform.PlatformBf";

    private static final String baofengyyandroid = "com.baofeng.game.sdk.BFGameSDK";
    private static final String baofengyyandroid_PLATFORM = "com.selnelin.framework.platform.PlatformBaoFeng";

    private static final String gaoandroid = "com.iapppay.sdk.main.IAppPay";
    private static final String gaoandroid_PLATFORM = "com.selnelin.framework.platform.PlatformGao";

    private static final String bddkandroid = "com.duoku.platform.IDKSDKCallBack";
    private static final String bddkandroid_PLATFORM = "com.selnelin.framework.platform.PlatformBDDK";

    private static final String suiyueandroid = "com.cmge.sdk.CmgeSdkManager";
    private static final String suiyueandroid_PLATFORM = "com.selnelin.framework.platform.PlatformCMGE";

    private static final String egameandroid = "egame.terminal.usersdk.EgameUser";
    private static final String egameandroid_PLATFORM = "com.selnelin.framework.platform.PlatformEGAME";

    private static final String weiuuandroid = "com.weiuu.sdk.util.User";
    private static final String weiuuandroid_PLATFORM = "com.selnelin.framework.platform.PlatformWEIUU";

    // sogou
    private static final String sogouandroid = "com.sogou.gamecenter.sdk.bean.UserInfo";
    private static final String sogouandroid_PLATFORM = "com.selnelin.framework.platform.PlatformSoGou";

    // youmi
    private static final String youmiandroid = "net.ouwan.umipay.android.api.GameParamInfo";
    private static final String youmiandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYoumi";

    private static final String youkuandroid = "com.youku.gamesdk.act.YKCallBack";
    private static final String youkuandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYK";

    // yyh
    private static final String yyhandroid = "com.yyh.sdk.YYHSDKAPI";
    private static final String yyhandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYYH";

    //联通
    private static final String unicomandroid = "com.unipay.account.AccountAPI";
    private static final String unicomandroid_PLATFORM = "com.selnelin.framework.platform.PlatformLT";

    //dcn
    private static final String djandroid = "com.downjoy.Downjoy";
    private static final String djandroid_PLATFORM = "com.selnelin.framework.platform.PlatformDCN";

    private static final String yyandroid = "com.yy.android.yygamesdk.entity.YYPayResult";
    private static final String yyandroid_PLATFORM = "com.selnelin.framework.platform.PlatformYY";

    /**
     * The field is public and not final. getClassName("CONFVERIFY") returns whatever value it
     * holds at call time, "confverify.php" unless it has been reassigned.
     */
    public static String CONFVERIFY = "confverify.php";

    /**
     * getAPPKEY uses this value as the field name to read from common. Reassigning it changes
     * which entry every later getAPPKEY call returns.
     */
    public static String APPKEY = "appKey";

    // Resolves one of the constants above by its field name; null if there is none.
    public static String getClassName(String key) {
        String result = null;
        try {
            // getDeclaredField also finds private fields, and the class is reading its own
            // members, so get succeeds without setAccessible.
            Field field2 = SelneLinParamUtil.class.getDeclaredField(key);
            // Every field here is static, so the object passed to get is ignored. Every declared
            // field is a String, so the cast holds. For example, "HOST_URL" returns "hostUrl".
            result = (String) field2.get(field2);
        } catch (NoSuchFieldException noSuchFieldException) {
        } catch (IllegalAccessException illegalAccessException) {
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    /**
     * Reads the whole stream as text, Base64-decodes it, and parses the resulting bytes as a
     * single JSON object. It returns null when reading or parsing fails.
     */
    public static JSONObject getRootObject(InputStream inputStream) {
        JSONObject t = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        StringBuilder result = new StringBuilder();
        try {
            // readLine strips line terminators, so a Base64 body wrapped over several lines is
            // joined into one unbroken string before decoding.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and neither
            // catch clause below handles that exception.
            byte[] decode = Base64.decode(result.toString(), Base64.DEFAULT);
            // The decoded bytes become text using the platform's default charset.
            t = new JSONObject(new String(decode));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is null after any caught failure. The readers below call methods on root
        // directly, so callers should check for null before passing the result on.
        return t;
    }

    /**
     * Returns the entries of common.channelList as strings, in array order. It returns null, not
     * an empty list, when common or channelList is missing or has the wrong type.
     */
    public static List<String> getPlatforms(JSONObject t) {
        List<String> platforms = new ArrayList<String>();
        JSONArray ret;
        try {
            JSONObject commonJSON = t.getJSONObject(COMMON);
            // Rebuilding the object from its text gives a separate copy, so reading from it cannot
            // change the object held in t.
            JSONObject commonObject = new JSONObject(commonJSON.toString());
            ret = commonObject.getJSONArray("channelList");
            for (int i = 0; i < ret.length(); i++) {
                // Concatenating with "" turns each element into its text form. For example, the
                // number 7 becomes "7" and a nested object becomes its JSON text.
                String temp = ret.get(i) + "";
                platforms.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null here means the configuration had no usable channel list, which callers cannot
            // confuse with a list that is merely empty.
            platforms = null;
        }
        return platforms;
    }

    /**
     * Returns channel.<platFlag> from root, but only when platFlag appears in the given list. It
     * returns null if the name is missing from the list or from the channel section.
     */
    public static JSONObject getPlatformBean(JSONObject root, List<String> partforms, String platFlag) {
        JSONObject platformBeanJSON = null;
        int position = -1;
        for (int i = 0; i < partforms.size(); i++) {
            String temp = partforms.get(i);
            // The match is exact and case-sensitive. platFlag is the receiver of equals, so it
            // must be non-null. If the list holds duplicates, the first one wins because of the
            // break.
            if (platFlag.equals(temp)) {
                // Here position only records that a match was found. The lookup below goes by
                // name, unlike getPlatformParam, which uses position as an array index.
                position = i + 1;
                break;
            }
        }
        if (position != -1) {
            try {
                JSONObject channelJSON = root.getJSONObject(CHANNEL);
                // A missing channel section or channel entry throws JSONException. The exception
                // is caught and the method returns null.
                platformBeanJSON = channelJSON.getJSONObject(platFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return platformBeanJSON;
    }

    /**
     * Finds platFlag in the channel list and reads the field named key from the platform array
     * element at that index plus one. It returns null if the name is not found or any step of the
     * lookup fails.
     */
    public static String getPlatformParam(JSONObject root, List<String> partforms, String platFlag, String key) {
        JSONObject platformBeanJSON = null;
        String value = null;
        int position = -1;
        for (int i = 0; i < partforms.size(); i++) {
            String temp = partforms.get(i);
            if (platFlag.equals(temp)) {
                // one past the matched index
                position = i + 1;
                break;
            }
        }
        if (position != -1) {
            try {
                JSONArray paramt = root.getJSONArray(PLATFORM);
                // Because of the +1, the first listed channel maps to platform[1], and platform[0]
                // is never read here. For example, the list ["a","b"] with platFlag "b" gives i =
                // 1 and position 2, so element 2 supplies the value.
                platformBeanJSON = paramt.getJSONObject(position);
                // An index past the end of the array, an element that is not an object, or a
                // missing key each throws JSONException, which leaves value null.
                value = platformBeanJSON.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads common.hostUrl. Any JSONException, including one for a missing common section, is
     * swallowed and the method returns null.
     */
    public static String getHostUrl(JSONObject root) {
        String url = null;
        try {
            JSONObject common = root.getJSONObject(COMMON);
            url = common.getString(HOST_URL);
        } catch (JSONException e) {
        }
        return url;
    }

    /**
     * Reads common.login_url and returns null on any JSONException, in the same way as getHostUrl.
     */
    public static String getLoginUrl(JSONObject root) {
        String url = null;
        try {
            JSONObject common = root.getJSONObject(COMMON);
            url = common.getString(LOGIN_URL);
        } catch (JSONException e) {
        }
        return url;
    }

    /**
     * Reads common.orderStatusUrl and returns null on any JSONException.
     */
    public static String getOrderUrl(JSONObject root) {
        String url = null;
        try {
            JSONObject common = root.getJSONObject(COMMON);
            url = common.getString(ORURL);
        } catch (JSONException e) {
        }
        return url;
    }

    /**
     * Unlike the other getters, this one reads KID from the "parament" section, not from "common".
     * It returns null if either is missing.
     */
    public static String getKID(JSONObject root) {
        String KEY = null;
        try {
            JSONObject common = root.getJSONObject(PARAM);
            KEY = common.getString(KID);
        } catch (JSONException e) {

        }
        return KEY;
    }

    /**
     * Reads common.signKeyClient and returns null on any JSONException.
     */
    public static String getKKEY(JSONObject root) {
        String KEY = null;
        try {
            JSONObject common = root.getJSONObject(COMMON);
            KEY = common.getString(KKEY);
        } catch (JSONException e) {

        }
        return KEY;
    }


    /**
     * The field name comes from the mutable APPKEY at call time, so this getter follows any
     * reassignment of it.
     */
    public static String getAPPKEY(JSONObject root) {
        String KEY = null;
        try {
            JSONObject common = root.getJSONObject(COMMON);
            KEY = common.getString(APPKEY);
        } catch (JSONException e) {

        }
        return KEY;
    }

    /**
     * Joins the object's values in sorted-key order with "." between them, appends key, and
     * returns what KUtils.getMD5Str yields for that string.
     */
    public static String getVERIFY(JSONObject loginObject, String key) {
        List<String> list = new ArrayList<String>();
        // Only the values end up in the joined text. The key names decide only the order in which
        // those values appear.
        Iterator<String> it = loginObject.keys();
        while (it.hasNext()) {
            String key1 = it.next();
            list.add(key1);
        }
        // Sorting uses String natural order, which is case-sensitive, so "B" comes before "a". The
        // result depends on this order, not on insertion order.
        Collections.sort(list);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            try {
                // If getString throws for a key, that value and its dot are both left out, so the
                // joined text no longer has one entry per key.
                buffer.append(loginObject.getString(list.get(i) + ""));
                buffer.append(".");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       // Drops the trailing dot, then trims surrounding whitespace. For example, {"b":"2","a":"1"}
       // builds "1.2." and then becomes "1.2". With no keys the buffer is empty, the end index is
       // -1, and substring throws.
       String map=buffer.toString().substring(0,buffer.toString().length()-1).trim();
        // key is appended with no separator. For example, "1.2" with key "k" passes "1.2k" to
        // KUtils.getMD5Str.
        return KUtils.getMD5Str(map+key, null);
    }


}
