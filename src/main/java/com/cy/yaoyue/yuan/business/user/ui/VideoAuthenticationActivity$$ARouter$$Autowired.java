/*
 * Fills the id field of a VideoAuthenticationActivity from the int extra "id" of its launching
 * intent, keeping the field's current value when the extra is absent; the target passed in must be
 * that activity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoAuthenticationActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoAuthenticationActivity substitute = (VideoAuthenticationActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
