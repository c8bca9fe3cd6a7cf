/*
 * Holds the BaseApplication$3 instance passed to its constructor in this$1.
 */
package com.pelvero.base;

class BaseApplication$3$3 {
  final BaseApplication$3 this$1;

  BaseApplication$3$3(BaseApplication$3 thread) {
    this$1 = thread;
  }
}
