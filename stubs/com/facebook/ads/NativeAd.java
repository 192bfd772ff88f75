// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a caller
// makes an already loaded ad from its content, and a click on the registered view reaches the
// listener's onAdClicked.
package com.facebook.ads;

import android.view.View;

public class NativeAd implements Ad {

	public static class Image {

		private final String mUrl;
		private final int mHeight;

		public Image(String url, int height) {
			mUrl = url;
			mHeight = height;
		}

		public String getUrl() {
			return mUrl;
		}

		public int getHeight() {
			return mHeight;
		}
	}

	private final String mTitle;
	private final String mSubtitle;
	private final String mBody;
	private final String mCallToAction;
	private final Image mIcon;
	private final Image mCoverImage;
	private AdListener mAdListener;

	/**
	 * Takes the ad's content directly, whereas the SDK's NativeAd is built from a context and a
	 * placement id and is filled by loadAd.
	 */
	public NativeAd(String title, String subtitle, String body, String callToAction, Image icon, Image coverImage) {
		mTitle = title;
		mSubtitle = subtitle;
		mBody = body;
		mCallToAction = callToAction;
		mIcon = icon;
		mCoverImage = coverImage;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public String getAdTitle() {
		return mTitle;
	}

	public String getAdSubtitle() {
		return mSubtitle;
	}

	public String getAdBody() {
		return mBody;
	}

	public String getAdCallToAction() {
		return mCallToAction;
	}

	public Image getAdIcon() {
		return mIcon;
	}

	public Image getAdCoverImage() {
		return mCoverImage;
	}

	public void registerViewForInteraction(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdListener != null)
					mAdListener.onAdClicked(NativeAd.this);
			}
		});
	}
}
