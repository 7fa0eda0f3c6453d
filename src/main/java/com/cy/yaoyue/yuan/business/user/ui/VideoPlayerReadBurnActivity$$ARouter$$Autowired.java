/*
 * Copies routed intent extras into a VideoPlayerReadBurnActivity. String extras "id2", "id", "url"
 * and "path" go to dynamiclListId, id, url and imageUrl and become null when absent, while int
 * extras "code" and "type" keep the fields' current values when missing. Callers must use the keys
 * "id2" and "path" rather than the field names.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPlayerReadBurnActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPlayerReadBurnActivity substitute = (VideoPlayerReadBurnActivity)target;
    substitute.dynamiclListId = substitute.getIntent().getStringExtra("id2");
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.code = substitute.getIntent().getIntExtra("code", substitute.code);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.imageUrl = substitute.getIntent().getStringExtra("path");
  }
}
