/*
 * Uses BaseRouter unchanged, so every action posts its default failed result.
 */
package com.evtatra.routermaster.core2.router;

public class UnknowRouter  extends BaseRouter {

}
