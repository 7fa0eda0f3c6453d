package com.cy.yaoyue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.rules.ExternalResource;

/** ARouter keeps static state across tests while Robolectric makes a new Application per test: reset it after each. */
public class ARouterReset extends ExternalResource {
    @Override
    protected void after() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}
