/*
 * Plays a three-second countdown animation on a Lottie view and speaks each number through
 * VoiceManager in step with it. startCount speaks the first number at once, then an update
 * listener reads the elapsed animation time and speaks the other two at the one-second and
 * two-second marks. An end listener runs the caller's callback. cancel removes both listeners
 * before stopping the animation, and each startCount adds a fresh pair of listeners to the view.
 */
package com.vivo.health.v2.widget

import android.animation.Animator
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.v2.voice.VoiceConstant
import com.vivo.health.v2.voice.VoiceContent
import com.vivo.health.v2.voice.VoiceManager

class CountDownWidget(lavCountDown: LottieAnimationView) {

    private val lottieView = lavCountDown


    fun startCount(completeCallback: (() -> Unit)) {
        // Counts the numbers still to speak after the first one; starting at 2 means 3 is spoken
        // right away, then 2 and 1.
        var reSpeak = 2
        //start the count down over, see the animation
        speakCountDown(reSpeak + 1)

        //set animation and start
        lottieView.setAnimation(R.raw.lottie_count_down)
        lottieView.playAnimation()
        lottieView.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                //speak the remaining numbers as each second passes
                if(reSpeak <= 0){
                    LogUtils.i(TAG,"voice count down over")
                    return
                }
                // Elapsed time in ms is progress (0 to 1) times duration. With reSpeak 2 the
                // threshold is (3 - 2) * 1000 = 1000 ms, so 2 is spoken after one second; then
                // reSpeak 1 waits for 2000 ms.
                val currentPoint = lottieView.progress * lottieView.duration
                if(currentPoint >= (3 - reSpeak) * 1000){
                    speakCountDown(reSpeak)
                    reSpeak--
                }
            }
        })
        lottieView.addAnimatorListener(object :DefaultAnimatorListener{
            override fun onAnimationEnd(animation: Animator) {
                completeCallback()
            }
        })
    }

    private fun speakCountDown(i : Int){
        val content = VoiceConstant.CountDown.getCountDownContent(i)
        // When build() returns null, nothing is spoken.
        VoiceContent.Builder().addText(content).build()?.let { VoiceManager.getInstance().speak(it) }
    }

    fun cancel(){
        // Listeners go first, so no callback from this widget, including completeCallback, runs
        // during or after the cancel.
        lottieView.removeAllUpdateListeners()
        lottieView.removeAllAnimatorListeners()
        lottieView.cancelAnimation()
        lottieView.clearAnimation()
    }

    companion object {
        private const val TAG = "vz-CountDownWidget"
    }
}
