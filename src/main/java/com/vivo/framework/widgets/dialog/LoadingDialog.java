/*
 * Shows a progress dialog whose content is one image playing the frame animation set as its
 * background, and which a touch outside cancels.
 */
package com.vivo.framework.widgets.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.vivo.health.framework.R;

public class LoadingDialog extends ProgressDialog {
	private Context context;
	private AnimationDrawable frameAnimation;
	private  ImageView loadingImage;
	private int loadCount = 0;

	public LoadingDialog(Context context) {
		super(context, R.style.ProgressDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
	}	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		// initContent must run first, since it sets loadingImage, which startAnimation reads.
		initContent();
        startAnimation();
    }
	

	private void startAnimation(){
        // The image's background in the layout must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        // Start is posted to the image's queue so it runs once the view is attached; started
        // directly in onCreate it may show only the first frame.
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
				frameAnimation.start();
            }
        });
    }

	private void initContent() {
		setContentView(R.layout.dialog_loading);
		loadingImage = (ImageView) findViewById(R.id.loadingIv);
	}

}
