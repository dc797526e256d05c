package com.vivo.health.speakengine.speak;

class SpeakManager$6 implements  Runnable{
  Object pending;
  SpeakManager manager;

  @Override
  public void run() {
    // Removes a pending request only if it is present in the list.
    if(manager.pendingRequests.contains(pending)){
      manager.pendingRequests.remove(pending);
    }
  }
}
