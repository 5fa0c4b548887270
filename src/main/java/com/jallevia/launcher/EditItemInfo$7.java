package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

class EditItemInfo$7
  implements Runnable
{
  final EditItemInfo this$0;

  EditItemInfo$7(EditItemInfo editItemInfo)
  {
    this$0 = editItemInfo;
  }

  @Override
  public void run()
  {
    // Flushes analytics before the process kills itself, since nothing runs after killProcess.
    MobclickAgent.onKillProcess(this$0.mLauncher);
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
