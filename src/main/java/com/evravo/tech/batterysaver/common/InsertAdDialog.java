package com.evravo.tech.batterysaver.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Popup built from a NativeAd that closes itself when the ad is clicked. With a null ad, no dialog
 * is built and show() does nothing.
 */
public class InsertAdDialog implements AdListener{

	private NativeAd mAd;

	private Context mContext;
	private Dialog mDialog;
	
	/**
	 * Shared by all instances. It is -1 until any dialog has been shown, then holds the wall-clock
	 * millis of the latest show.
	 */
	public static long mLastShowTime = -1;

	public InsertAdDialog(Context context, NativeAd ad) {
		mAd = ad;
		mContext = context;
		if (mAd != null) {
			// Needed so that onAdClicked can dismiss this dialog.
			mAd.setAdListener(this);
			createDialog();
		}
	}

	private View getView() {
		LinearLayout rootLl = new LinearLayout(mContext);
		rootLl.setBackgroundColor(Color.WHITE);
		rootLl.setOrientation(LinearLayout.VERTICAL);
		// Sizes here are raw pixels, not dp, so the popup's apparent size changes with screen
		// density.
		rootLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1500));

		LinearLayout firstLl  = new LinearLayout(mContext);
		firstLl.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLl.addView(firstLl, firstParams);

		ImageView coverIv = new ImageView(mContext);
		TextView titleTv = new TextView(mContext);
		ImageView iconIv = new ImageView(mContext);
		TextView descTv = new TextView(mContext);
		TextView subTitleTv = new TextView(mContext);
		Button actionBtn = new Button(mContext);
		

		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(250, 250);
		iconParam.setMargins(30, 30, 30, 30);
		firstLl.addView(iconIv, iconParam);

		LinearLayout.LayoutParams wrapContentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wrapContentParam.setMargins(10, 10, 10, 10);

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleParam.setMargins(30, 10, 10, 10);

		LinearLayout titleLayout = new LinearLayout(mContext);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(15);
		subTitleTv.setTextColor(Color.BLACK);
		subTitleTv.setTextSize(17);
		titleLayout.addView(subTitleTv,wrapContentParam);
		titleLayout.addView(titleTv, wrapContentParam);
		firstLl.addView(titleLayout, titleParam);

		descTv.setTextSize(13);
		descTv.setTextColor(Color.BLACK);
		rootLl.addView(descTv, wrapContentParam);

		// The cover slot takes the ad's reported image height in pixels. The image itself arrives
		// later through Glide.
		LinearLayout.LayoutParams coverParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAd.getAdCoverImage().getHeight());
		coverParam.setMargins(20, 50, 20, 50);
		rootLl.addView(coverIv, coverParam);

		actionBtn.setTextColor(Color.BLACK);
		actionBtn.setTextSize(17);
		actionBtn.setBackgroundColor(Color.GRAY);
		LinearLayout.LayoutParams actionBtnParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		actionBtnParam.setMargins(40, 20, 40, 20);
		actionBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLl.addView(actionBtn, actionBtnParam);

		titleTv.setText(mAd.getAdSubtitle());
		// Glide loads asynchronously and keeps both source and resized images in its disk cache.
		Glide.with(mContext).load(mAd.getAdIcon().getUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(iconIv);
		Glide.with(mContext).load(mAd.getAdCoverImage().getUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(coverIv);
		descTv.setText(mAd.getAdBody());
		subTitleTv.setText(mAd.getAdTitle());
		actionBtn.setText(mAd.getAdCallToAction());

		try {
			// Makes the whole layout clickable as the ad. Any failure here is ignored and the view
			// is still returned.
			mAd.registerViewForInteraction(rootLl);
		} catch (Exception e) {}
		Log.d("tube", "getView 11"); 
		return rootLl;
	}

	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setView(getView());
		mDialog = builder.create();
	}

	public void show() {
		// A repeat call while visible neither reshows the popup nor moves mLastShowTime.
		if (mDialog != null && mDialog.isShowing())
			return;
		if (mAd != null) {
			// A system alert window type lets the popup appear without an activity context. This
			// needs the overlay permission.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mDialog.show();
			mLastShowTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.d("maco", "onError ! "+adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
