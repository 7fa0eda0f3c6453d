/*
 * Runs when ARouter injects ToSignUpNewActivity and copies the "id" int extra from the launching
 * Intent into its id field; if the extra is absent, the field keeps its current value.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ToSignUpNewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToSignUpNewActivity substitute = (ToSignUpNewActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
