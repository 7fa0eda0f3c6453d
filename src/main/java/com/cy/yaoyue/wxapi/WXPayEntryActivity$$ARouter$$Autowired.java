/*
 * Fills the two bean fields of a WXPayEntryActivity from its launching intent. The string extras
 * "common_object" and "common_object1" are parsed into the VIP bean and gold bean types through
 * the SerializationService that ARouter resolves. When no such service is found, both fields keep
 * their current values and one error is logged for each field.
 */
package com.cy.yaoyue.wxapi;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyGoldRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyVipRec;

public class WXPayEntryActivity$$ARouter$$Autowired implements ISyringe {
  /**
   * Looked up again on every inject call rather than cached across calls.
   */
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WXPayEntryActivity substitute = (WXPayEntryActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the full nested generic type to parseObject;
      // the extra string is passed as read, even when absent.
      substitute.vipBean = serializationService.parseObject(substitute.getIntent().getStringExtra("common_object"), new TypeWrapper<BuyVipRec.DataBean.VipBean>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'vipBean' in class 'WXPayEntryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.goldBean = serializationService.parseObject(substitute.getIntent().getStringExtra("common_object1"), new TypeWrapper<BuyGoldRec.DataBean.GoldBean>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'goldBean' in class 'WXPayEntryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
