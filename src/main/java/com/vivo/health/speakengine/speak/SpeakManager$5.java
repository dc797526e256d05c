package com.vivo.health.speakengine.speak;

class SpeakManager$5 implements  Runnable {
  Object pending;
  SpeakManager manager;
  @Override
  public void run() {
    // Adds a pending request at most once. Duplicates are ignored.
    if(!manager.pendingRequests.contains(pending)){
      manager.pendingRequests.add(pending);
    }
  }
}
