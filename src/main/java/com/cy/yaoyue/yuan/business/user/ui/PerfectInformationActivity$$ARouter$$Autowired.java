/*
 * Fills PerfectInformationActivity's gender field from the launching intent's int extra "code"
 * when ARouter runs injection for the activity; if the extra is absent, the field keeps its
 * current value.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PerfectInformationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PerfectInformationActivity substitute = (PerfectInformationActivity)target;
    substitute.gender = substitute.getIntent().getIntExtra("code", substitute.gender);
  }
}
