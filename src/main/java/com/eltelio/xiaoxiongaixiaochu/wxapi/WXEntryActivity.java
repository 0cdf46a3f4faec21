/*
 * Forwards WeChat SDK intents, requests and responses from this activity to the shared
 * LTShareSDKUtil instance, and closes the activity once a response has been forwarded.
 */
package com.eltelio.xiaoxiongaixiaochu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltelio.common.sdk.LTShareSDKUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LTShareSDKUtil.instance().WXonNewIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this intent and not the
        // one that first launched the activity.
        setIntent(intent);
        LTShareSDKUtil.instance().WXonNewIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LTShareSDKUtil.instance().WXonReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LTShareSDKUtil.instance().WXonResp(baseResp);
        // Ends the activity once the response is forwarded.
        finish();
    }
}
