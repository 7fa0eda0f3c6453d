/*
 * Fills the routed fields of SearchListActivity from its launching Intent. content comes from the
 * "content" string extra, and id from the "id" int extra.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchListActivity substitute = (SearchListActivity)target;
    substitute.content = substitute.getIntent().getStringExtra("content");
    // Passing the field's current value as the default leaves id unchanged when the Intent carries
    // no "id" extra.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
