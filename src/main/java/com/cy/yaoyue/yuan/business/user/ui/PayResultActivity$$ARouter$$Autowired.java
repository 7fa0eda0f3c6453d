/*
 * Sets PayResultActivity.id from the launching intent's "id" int extra, keeping the field's
 * current value when the extra is absent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayResultActivity substitute = (PayResultActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
