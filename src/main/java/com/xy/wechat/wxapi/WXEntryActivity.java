/*
 * Holds a static, synchronized list of handlers. Each intent that WeChat delivers, at creation or
 * as a new intent, goes to the API's handleIntent, which calls back onReq or onResp. Those pass
 * the event to every handler and then finish the activity.
 */
package com.xy.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import wechat.Constants;

/** The activity WeChat answers: it hands each request and response to the registered handlers, then closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final List<IWXAPIEventHandler> handlers = new ArrayList<>();

    public static synchronized void add(IWXAPIEventHandler handler) {
        // Adding the same handler twice registers it only once; a handler stays listed until
        // remove is called.
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static synchronized void remove(IWXAPIEventHandler handler) {
        handlers.remove(handler);
    }

    private static synchronized List<IWXAPIEventHandler> snapshot() {
        // Dispatch walks a copy, so a handler may add or remove itself while it is being told
        // without breaking the loop.
        return new ArrayList<>(handlers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the API cannot handle closes the activity at once.
        if (!Constants.getInstance().getApi().handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        for (IWXAPIEventHandler handler : snapshot()) handler.onReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        for (IWXAPIEventHandler handler : snapshot()) handler.onResp(resp);
        finish();
    }
}
