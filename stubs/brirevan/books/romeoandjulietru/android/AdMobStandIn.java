/*
 * Stand-in for what the Android launcher did with AdMob: no ads are shown here. Each call only
 * logs that it was asked, and getVersion gives the version name.
 */
package brirevan.books.romeoandjulietru.android;

import brirevan.books.romeoandjulietru.Bookbase;
import com.badlogic.gdx.Gdx;

public class AdMobStandIn implements Bookbase.BookbaseListener {
	private static final String TAG = "AdMobStandIn";

	@Override
	public void showAdmobAd() {
		Gdx.app.log(TAG, "showAdmobAd");
	}

	@Override
	public void hideAdmobAd() {
		Gdx.app.log(TAG, "hideAdmobAd");
	}

	@Override
	public void showInterstitialAdmobAd() {
		Gdx.app.log(TAG, "showInterstitialAdmobAd");
	}

	@Override
	public String getVersion() {
		return "1.0";
	}
}
