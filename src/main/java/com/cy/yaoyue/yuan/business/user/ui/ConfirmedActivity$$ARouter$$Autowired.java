/*
 * Copies the "id" int extra from the launching Intent into a ConfirmedActivity's id field. If the
 * Intent has no such extra, the field keeps its current value.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmedActivity substitute = (ConfirmedActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
