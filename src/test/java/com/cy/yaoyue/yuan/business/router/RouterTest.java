/*
 * Checks two routing behaviours of ARouter in this app. A path with no destination ends in a toast
 * instead of a started screen. An object extra travels as a JSON string in the started intent, and
 * the registered SerializationService parses it back. MainKit helpers poll for the toast and take
 * the next started intent.
 */
package com.cy.yaoyue.yuan.business.router;

import android.content.Intent;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.main.MainKit;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyVipRec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void unknownPathShowsComingSoon() throws Exception {
        // Nothing is registered under this path, so the only visible outcome is the toast, and
        // waitUntil polls because the toast may appear after navigation returns.
        ARouter.getInstance().build("/hnlf/user/noSuchPage").navigation();
        MainKit.waitUntil(() -> ShadowToast.showedToast("页面不存在，敬请期待"));
    }

    @Test
    public void objectExtrasTravelAsJson() throws Exception {
        BuyVipRec.DataBean.VipBean vip = new BuyVipRec.DataBean.VipBean();
        vip.setId(3);
        vip.setVip_price("30");
        ARouter.getInstance().build(RouterUrl.USER_LOGIN).withObject("common_object", vip).navigation();
        // Navigation only records the start under Robolectric; nextStarted hands over that intent
        // for inspection.
        Intent intent = MainKit.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is read as a String: withObject ran the bean through the serialization
        // service. Parsing it with the same service must restore id 3 and price "30".
        BuyVipRec.DataBean.VipBean back = ARouter.getInstance().navigation(SerializationService.class)
                .parseObject(intent.getStringExtra("common_object"), BuyVipRec.DataBean.VipBean.class);
        assertEquals("30", back.getVip_price());
        assertEquals(3, back.getId());
    }
}
