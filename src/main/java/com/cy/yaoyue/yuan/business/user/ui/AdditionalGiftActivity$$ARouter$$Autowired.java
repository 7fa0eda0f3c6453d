/*
 * Injects this activity's routed Int extras into its annotated fields. It reads extra "position"
 * into inviteId and extra "id" into id. When an extra is absent, the field's current value is kept
 * as the default.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AdditionalGiftActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up, but the two Int extras below do not use it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdditionalGiftActivity substitute = (AdditionalGiftActivity)target;
    substitute.inviteId = substitute.getIntent().getIntExtra("position", substitute.inviteId);
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
