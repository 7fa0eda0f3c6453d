/*
 * Copies the "id" int extra from the target's intent into MultiSelectActivity.id, keeping the
 * field's current value when the extra is absent; the target must be a MultiSelectActivity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MultiSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MultiSelectActivity substitute = (MultiSelectActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
