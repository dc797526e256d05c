package com.vivo.health.speakengine.speak;

class SpeakManager$2 implements Runnable {
  ISpeakStateChangeListener listener;
  SpeakManager manager;

  @Override
  public void run() {
    // Removes a state listener. If it is absent, nothing changes.
    manager.stateListeners.remove(listener);
  }
}
