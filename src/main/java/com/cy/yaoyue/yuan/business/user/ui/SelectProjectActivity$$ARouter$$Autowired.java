/*
 * Copies the "id" and "code" int extras from the target activity's intent into its matching
 * fields.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectProjectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectProjectActivity substitute = (SelectProjectActivity)target;
    // The field's current value is the fallback, so a missing extra leaves it unchanged.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
    substitute.code = substitute.getIntent().getIntExtra("code", substitute.code);
  }
}
