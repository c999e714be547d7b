/*
 * Runs each router action as one synchronous pipeline. A subclass hook supplies an IProcess, its
 * request goes through MyHttpHelper, and a 200 or 302 body is parsed into a result. The HTTP
 * client is then destroyed and the result is posted to the callback through AppContext. Every base
 * hook returns null, so without overrides each action posts a result with code ERROR_FAIL.
 * loginRouter stores the working name and password on the current router, and the firewall actions
 * read them back, so a successful login has to come first.
 */
package com.evtatra.routermaster.core2.router;

import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.core.model.KownRouter;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.core2.process.BaseReq;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.IProcess;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.LoginResult;

import org.liushui.mycommons.android.log.McLog;

public class BaseRouter implements IRouter{
	protected static final String URL_HEADER = "http://";
	/**通过AppContext投递回调*/
	protected <T extends BaseResult> void postResutToCallback( final OnRouterCallback<T> callback,final T result) {
		if(callback != null){
			AppContext.getInstance().post(new Runnable() {
				
				@Override
				public void run() {
					callback.onResult(result);
				}
			});
		}
	}
	/**
	 * Posts onFail with the exception through AppContext. A null callback drops it.
	 */
	protected void postExceptionCallback( final OnRouterCallback<?> callback,final Exception e) {
		if(callback != null){
			AppContext.getInstance().post(new Runnable() {
				
				@Override
				public void run() {
					callback.onFail(e);
				}
			});
		}
	}
	@Override
	public void loginRouter(OnRouterCallback<LoginResult> callback, String name, String passwd) {
		McLog.mByStackTrace();
		// The default result counts as failed (code ERROR_FAIL, success false). The callback gets
		// it when there is no process, no current router, or no ok HTTP status.
		LoginResult result = new LoginResult();
		IProcess<LoginResult> process = getLoginProcess(name,passwd);
		KownRouter cur = RouterManager.getInstacne().getCurRouter();
		if (process != null && cur!=null) {
			BaseReq req = process.getProcessReq();
			BaseResp resp = MyHttpHelper.access(req);
			if (resp.isHttpOk()) {
				String response = MyHttpHelper.getRespContent(resp.response);
				// The body passes through handlerProcessResp before parsing, so a process can
				// rewrite it first.
				response = process.handlerProcessResp(response);
				result = process.parserResp(response);
				// Only a successful login marks the result OK and saves the credentials.
				// setCurRouter is called again so that the updated router is stored.
				if (result.success) {
					result.code = BaseResult.CODE_OK;
				    //是可以登录的，把用户名和密码记录下来
					cur.setDefaultName(name);
					cur.setDefaultPwd(passwd);
					RouterManager.getInstacne().setCurRouter(cur);
				}
			}
			// The client is released whether or not the status was ok.
			MyHttpHelper.destroyHttpClient(resp.client);
		}
		postResutToCallback(callback, result);
	}
	@Override
	public void getConnectionDevices(OnRouterCallback<DeviceListResult> callback) {
		McLog.mByStackTrace();
		// Posts an empty list with code ERROR_FAIL without sending any request.
		DeviceListResult result = new DeviceListResult();
		postResutToCallback(callback, result);
	}

	@Override
	public void setFireWallEnable(OnRouterCallback<BaseResult> callback) {
		McLog.mByStackTrace();
		BaseResult result = new BaseResult();
		KownRouter router = RouterManager.getInstacne().getCurRouter();
		if(router!=null){
			// These credentials come from the last successful loginRouter; before that they are
			// whatever the current router already holds.
			String name = router.getDefaultName();
			String passwd = router.getDefaultPwd();
			IProcess<BaseResult> process = returnSetFireWallEnableProcess(name,passwd);
			if(process!=null){
				BaseReq req = process.getProcessReq();
				BaseResp resp = MyHttpHelper.access(req);
				// If the status is not ok, the result keeps ERROR_FAIL and its error text stays
				// null.
				if(resp.isHttpOk()){
					String respContent = MyHttpHelper.getRespContent(resp.response);
					result = process.parserResp(respContent);
					// The code is forced to CODE_OK once the HTTP status is ok, overriding
					// whatever the parser set.
					result.code = BaseResult.CODE_OK;
				}
				MyHttpHelper.destroyHttpClient(resp.client);
			}
			
		}
		postResutToCallback(callback, result);
	}

	@Override
	public void addDeviceToFirewall(OnRouterCallback<BaseResult> callback, String mac, String desc) {
		McLog.mByStackTrace();
		BaseResult result = new BaseResult();
		KownRouter router = RouterManager.getInstacne().getCurRouter();
		if(router!=null){
			String name = router.getDefaultName();
			String passwd = router.getDefaultPwd();
			IProcess<BaseResult> process = returnAddDeviceToFirewallProcess(name, passwd, mac, desc);
			if(process!=null){
				BaseReq req = process.getProcessReq();
				BaseResp resp = MyHttpHelper.access(req);
				if(resp.isHttpOk()){
					String respContent = MyHttpHelper.getRespContent(resp.response);
					result = process.parserResp(respContent);
					result.code = BaseResult.CODE_OK;
				}else{
					// The failure text comes from the BaseResp error code; for example, -3 gives
					// the connect-timeout message.
					result.error=resp.getErrorString();
				}
				MyHttpHelper.destroyHttpClient(resp.client);
			}
		}
		postResutToCallback(callback, result);
	}

	@Override
	public void removeDeviceFromFirewall(OnRouterCallback<BaseResult> callback, String mac,String id,String hostId) {
		McLog.mByStackTrace();
		BaseResult result = new BaseResult();
		KownRouter router = RouterManager.getInstacne().getCurRouter();
		if(router!=null){
			String name = router.getDefaultName();
			String passwd = router.getDefaultPwd();
			// id is joined to an empty string, so a null id becomes the text "null".
			IProcess<BaseResult> process = returnRemoveDeviceFromFirewallProcess(name,passwd,""+id,hostId);
			if(process!=null){
				BaseReq req = process.getProcessReq();
				BaseResp resp = MyHttpHelper.access(req);
				if(resp.isHttpOk()){
					String respContent = MyHttpHelper.getRespContent(resp.response);
					result = process.parserResp(respContent);
					result.code = BaseResult.CODE_OK;
				}else{
					result.error=resp.getErrorString();
				}
				MyHttpHelper.destroyHttpClient(resp.client);
			}
		}
		postResutToCallback(callback, result);
	}

	/**
	 * Hooks for subclasses. Each returns null here, which makes the matching action skip the
	 * request and post its default failed result. Callers pass the name and password first, then
	 * the action's own data.
	 */
	protected IProcess<LoginResult> getLoginProcess(String ... args){
		return null;
	}
	protected IProcess<DeviceListResult> returngetConnectionDevicesProcess(String ... args) {
		return null;
	}
	protected IProcess<BaseResult> returnSetFireWallEnableProcess(String ... args) {
		return null;
	}
	protected IProcess<BaseResult> returnAddDeviceToFirewallProcess(String ... args) {
		return null;
	}
	protected IProcess<BaseResult> returnRemoveDeviceFromFirewallProcess(String ... args) {
		return null;
	}
}
