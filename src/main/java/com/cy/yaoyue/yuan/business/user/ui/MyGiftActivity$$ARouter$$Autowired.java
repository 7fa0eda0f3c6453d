/*
 * Copies the launching intent's int extras "id" and "position" into MyGiftActivity's id and
 * inviteId fields. When an extra is missing, the field keeps its current value. inject expects its
 * target to be a MyGiftActivity and casts it to that type.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyGiftActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyGiftActivity substitute = (MyGiftActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
    substitute.inviteId = substitute.getIntent().getIntExtra("position", substitute.inviteId);
  }
}
