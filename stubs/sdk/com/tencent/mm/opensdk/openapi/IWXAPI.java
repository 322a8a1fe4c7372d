// Stand-in for WeChat's com.tencent.mm.opensdk.openapi.IWXAPI.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Declares only registerApp and sendReq, fewer methods than WeChat's interface.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
