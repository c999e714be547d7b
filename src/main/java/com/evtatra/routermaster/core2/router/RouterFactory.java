/*
 * Picks an IRouter implementation for a detected router. The checks run in a fixed order and the
 * first match wins; UnknowRouter covers the rest, and its inherited actions all post failed
 * results.
 */
package com.evtatra.routermaster.core2.router;

import com.evtatra.routermaster.core.model.KownRouterHelper;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.core2.router.ext.fast.FastRouter;
import com.evtatra.routermaster.core2.router.ext.netcore.NetcoreRouter;
import com.evtatra.routermaster.core2.router.ext.tenda.TendaRouter;
import com.evtatra.routermaster.core2.router.ext.tplink.TpLinkRouter;

public class RouterFactory {
    /**
     * From a probe response, only the isTP_LINK and isNetCore checks run, so any other router
     * becomes UnknowRouter here.
     */
    public static IRouter isKownRouter(BaseResp httpResult){
        if( KownRouterHelper.isTP_LINK(httpResult)) return new TpLinkRouter();
        if( KownRouterHelper.isNetCore(httpResult)) return new NetcoreRouter();
        return new UnknowRouter();
    }
    /**
     * The check by network name also tries FastRouter and TendaRouter, after TpLinkRouter and
     * NetcoreRouter.
     */
    public static IRouter isKownRouter(String ssid,String bssid){
        if( KownRouterHelper.isTP_LINK(ssid)) return new TpLinkRouter();
        if( KownRouterHelper.isNetCore(ssid)) return new NetcoreRouter();
        if( KownRouterHelper.isFast(ssid)) return new FastRouter();
        if( KownRouterHelper.isTenda(ssid)) return new TendaRouter();
        return new UnknowRouter();
    }
}
