package com.vivo.health.speakengine.speak;

class SpeakManager$3 implements  Runnable {
  ISpeakEventListener listener;
  SpeakManager manager;
  @Override
  public void run() {
    // Removes an event listener. If it is absent, nothing changes.
    manager.eventListeners.remove(listener);
  }
}
