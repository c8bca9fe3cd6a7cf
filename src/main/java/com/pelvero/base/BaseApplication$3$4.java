/*
 * Logs an error-level message whenever onBillingServiceDisconnected is invoked.
 */
package com.pelvero.base;

import com.pelvero.base.utils.Log;

class BaseApplication$3$4 {
  BaseApplication$3 this$1;

  public void onBillingServiceDisconnected() {
    Log.e("onBillingServiceDisconnected");
  }
}
