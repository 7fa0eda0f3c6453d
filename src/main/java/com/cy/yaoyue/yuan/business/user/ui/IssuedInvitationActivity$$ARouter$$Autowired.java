/*
 * Copies the launching intent's "id" int extra into the invitation screen's id field. If the extra
 * is missing, the field keeps its current value, which is 0 for a fresh instance.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IssuedInvitationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IssuedInvitationActivity substitute = (IssuedInvitationActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
