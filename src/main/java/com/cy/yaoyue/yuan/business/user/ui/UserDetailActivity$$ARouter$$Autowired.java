/*
 * Fills the id field of UserDetailActivity from the "id" extra of its launch intent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailActivity substitute = (UserDetailActivity)target;
    // When the extra is missing, the field keeps its current value, which is 0 unless set earlier.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
