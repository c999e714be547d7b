/*
 * Operations a router type supports. Each reports through its callback rather than a return value.
 * In BaseRouter, the firewall operations use the credentials stored by loginRouter.
 */
package com.evtatra.routermaster.core2.router;

import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.LoginResult;

public interface IRouter {
    public void loginRouter(OnRouterCallback<LoginResult> callback,String name, String passwd);
    public void getConnectionDevices(OnRouterCallback<DeviceListResult> callback);
    public void setFireWallEnable(OnRouterCallback<BaseResult> callback);
    public void addDeviceToFirewall(OnRouterCallback<BaseResult> callback,String mac,String desc);
    public void removeDeviceFromFirewall(OnRouterCallback<BaseResult> callback,String mac,String id,String hostId);
}
