/*
 * A synchronized lazy singleton creates and registers the IWXAPI once. sendAuth() builds a
 * user-info sign-in request and stamps it with a fresh random state before sending it.
 */
package wechat;

import com.android.base.application.BaseApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/** WeChat sign-in: the app's IWXAPI, and the state each sign-in request carries so its answer can be matched. */
public class Constants {
    /** The WeChat app id this build is registered under: none in this build. */
    public static final String APP_ID = "";
    /**
     * Static and rewritten by every sendAuth(), so it holds only the state of the latest request;
     * an earlier request's state is gone once a new one is sent.
     */
    public static String state = "";

    private static Constants instance;
    private final IWXAPI api;

    private Constants() {
        api = WXAPIFactory.createWXAPI(BaseApp.instance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized Constants getInstance() {
        // Because getInstance is synchronized, concurrent first calls share one instance, so
        // registerApp runs once.
        if (instance == null) instance = new Constants();
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /** Asks WeChat for a sign-in code; the answer comes to WXEntryActivity. */
    public boolean sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        state = UUID.randomUUID().toString();
        req.state = state;
        // The return value only says whether the SDK accepted the request; the sign-in answer
        // arrives later, elsewhere.
        return api.sendReq(req);
    }
}
