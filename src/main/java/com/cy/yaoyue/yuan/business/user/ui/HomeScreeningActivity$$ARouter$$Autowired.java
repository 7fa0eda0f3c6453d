/*
 * Copies the "id" int extra from the activity's launching intent into HomeScreeningActivity.id,
 * using the field's current value as the default when that extra is absent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeScreeningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeScreeningActivity substitute = (HomeScreeningActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
