package com.vivo.health.speakengine.speak;

class SpeakManager$1 implements Runnable {
  ISpeakStateChangeListener listener;
  SpeakManager manager;

  @Override
  public void run() {
    // Adds a state listener at most once. Duplicates are ignored.
    if(!manager.stateListeners.contains(listener)){
      manager.stateListeners.add(listener);
    }
  }
}
