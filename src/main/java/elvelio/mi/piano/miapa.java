/*
 * Activity that builds the sound pad when created, then shows the inherited rootLayout as its
 * content. Back is handed to GameUtils.goBack instead of the default finish, since super is never
 * called.
 */
package elvelio.mi.piano;

import elvelio.a.util.GameUtils;
import elvelio.mi.a.SoundPadLayout;
import elvelio.mi.a.FullScreenActivity;

import android.os.Bundle;

/**
 * Piano screen: the sound pad fills the root layout.
 */
public class miapa extends FullScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pad is built before setContentView, so rootLayout already holds it when it goes on
		// screen.
		SoundPadLayout.buildPad(this);
		setContentView(rootLayout);
	}

	@Override
	public void onBackPressed() {
		GameUtils.goBack(this);
	}
}
