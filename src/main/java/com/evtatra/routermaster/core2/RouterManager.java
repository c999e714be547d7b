/*
 * Keeps one process-wide RouterManager that serves the active IRouter through a dynamic proxy,
 * alongside a separately stored KownRouter. setCurrentRouter wraps an implementation so that each
 * IRouter call is handed to ThreadWorker.execute and returns null at once, and failures are only
 * logged. The constructor installs a BaseRouter, and the KownRouter field changes only through
 * setCurRouter.
 */
package com.evtatra.routermaster.core2;

import com.evtatra.routermaster.core.model.KownRouter;
import com.evtatra.routermaster.core2.router.BaseRouter;
import com.evtatra.routermaster.core2.router.IRouter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.thread.ThreadWorker;

public class RouterManager
{
    /**
     * Proxy around the last non-null router given to setCurrentRouter; getCurrentRouter returns
     * this proxy, not the implementation.
     */
    IRouter proxyRouter;
    
    public static RouterManager getInstacne()
    {
        return instacne;
    }
    
    private RouterManager()
    {
        setCurrentRouter(new BaseRouter());
    }
    
    public IRouter getCurrentRouter()
    {
        return proxyRouter;
    }
    
    public void setCurrentRouter(IRouter impl)
    {
        // A null impl is ignored and the previous proxy stays in place.
        if(impl!=null){
        Class<? extends IRouter> cls = impl.getClass();
        Class[] inters = {IRouter.class};
        // The proxy implements only IRouter and uses the implementation's class loader; each call
        // on it reaches a ProxyRouter that holds impl.
        Object obj = Proxy.newProxyInstance(cls.getClassLoader(), inters,
            new ProxyRouter(impl));
        try
        {
            this.proxyRouter = (IRouter)obj;
        }
        catch (Exception e)
        {
            McLog.e("", e);
        }
        }
    }
    
    public KownRouter getCurRouter(){
        return mCurrentRouter;
    }
    
    public void setCurRouter(KownRouter curRouter){
        this.mCurrentRouter=curRouter;
    }
    
    /**私有变量*/
    private KownRouter mCurrentRouter;
    /**
     * Built eagerly at class initialization, so getInstacne never returns null.
     */
    static RouterManager instacne = new RouterManager();
    
    static class ProxyRouter implements InvocationHandler
    {
        IRouter impl;
        
        ProxyRouter(IRouter r){
            this.impl=r;
        }
        
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args)
            throws Throwable
        {
            McLog.i("%s-->%s",proxy.getClass(),method.getName());
            // Object's own methods (toString, hashCode, equals) answer at once from the router.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(impl, args);
            }
            // Interface methods run later through ThreadWorker while this call returns null at
            // once; anything the router throws arrives as InvocationTargetException and is only
            // logged.
            ThreadWorker.execute(new Runnable() {
                @Override
                public void run()
                {
                    if(impl!=null){
                        try
                        {
                            method.invoke(impl, args);
                        }
                        catch (IllegalAccessException e)
                        {
                            McLog.e("", e);
                        }
                        catch (IllegalArgumentException e)
                        {
                            McLog.e("", e);
                        }
                        catch (InvocationTargetException e)
                        {
                            McLog.e("", e);
                        }
                    }
                }
            });
            return null;
        }
    }
}
