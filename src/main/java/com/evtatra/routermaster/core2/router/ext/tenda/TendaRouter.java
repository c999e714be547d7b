/*
 * Defines a router subclass with an empty body, so every operation comes from BaseRouter.
 */
package com.evtatra.routermaster.core2.router.ext.tenda;

import com.evtatra.routermaster.core2.router.BaseRouter;

public class TendaRouter extends BaseRouter{
}
