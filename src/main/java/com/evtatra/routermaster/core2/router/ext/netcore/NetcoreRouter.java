/*
 * Declares a router type that adds nothing to BaseRouter and inherits all of its behaviour.
 */
package com.evtatra.routermaster.core2.router.ext.netcore;

import com.evtatra.routermaster.core2.router.BaseRouter;

public class NetcoreRouter extends BaseRouter{
}
