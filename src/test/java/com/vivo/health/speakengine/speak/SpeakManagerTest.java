/*
 * Starts the speak manager, sends one text and walks the manager through its states by driving
 * Robolectric's text-to-speech shadow by hand. It checks the text is spoken with QUEUE_FLUSH and
 * that the manager returns to Idle once the utterance is reported done.
 */
package com.vivo.health.speakengine.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * A text handed to the speak engine is spoken by the phone's text-to-speech engine (here
 * Robolectric's), and the engine goes back to idle when the line is done.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakManagerTest {

    /**
     * Polls the condition every 10 ms and throws an AssertionError once 5 s have passed without it
     * holding.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void aTextIsSpokenAndTheEngineGoesIdleWhenItIsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpeakManager manager = SpeakManager.getInstance(context);
        // The manager is waited into Idle before any message, so the test starts from a known
        // state.
        await(() -> manager.getCurrentState() instanceof Idle);
        assertFalse(manager.isSpeaking());

        StartSpeakEvent start = new StartSpeakEvent();
        start.text = "5 kilometres done";
        manager.sendMessage(0, start);
        // The engine must exist and the manager be in Initializing before the init callback is
        // invoked below.
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && manager.getCurrentState() instanceof Initializing);
        assertTrue(manager.isSpeaking());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is invoked by hand with SUCCESS so that the manager goes on to speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        await(() -> "5 kilometres done".equals(tts.getLastSpokenText()));
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());

        // Reporting the utterance done lets the manager leave speaking and return to Idle.
        tts.getUtteranceProgressListener().onDone("u");
        await(() -> manager.getCurrentState() instanceof Idle);
        await(() -> !manager.isSpeaking());
    }
}
