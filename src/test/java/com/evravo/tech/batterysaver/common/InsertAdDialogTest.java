/*
 * Robolectric tests for InsertAdDialog, built from a stub NativeAd with fixed texts and image
 * heights. Each test shows a dialog and idles the main looper so queued work runs. It then
 * searches the dialog's whole view tree for the expected texts and views. The static mLastShowTime
 * is shared by every dialog and every test, so setUp resets it before each one.
 */
package com.evravo.tech.batterysaver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsertAdDialogTest {

	private NativeAd mAd;

	@Before
	public void setUp() {
		// Local paths that do not exist: Glide's loads fail quietly and touch no network.
		mAd = new NativeAd("Title", "Subtitle", "Body", "Install",
				new NativeAd.Image("/nonexistent/icon.png", 50), new NativeAd.Image("/nonexistent/cover.png", 321));
		// The field is static, so the previous test's value would otherwise remain; the reset lets
		// the first test prove that show writes a time above zero.
		InsertAdDialog.mLastShowTime = -1;
	}

	/**
	 * Shows a fresh dialog and idles the main looper so posted work finishes. It returns the last
	 * dialog Robolectric saw shown, which the tests take to be this one.
	 */
	private Dialog show() {
		new InsertAdDialog(RuntimeEnvironment.getApplication(), mAd).show();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Adds view and then, depth first, all of its descendants, each parent before its children,
	 * and returns the same list it was given.
	 */
	private static List<View> views(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), views);
		return views;
	}

	/**
	 * Starts from the window's decor view so that every view the window holds is searched.
	 */
	private static List<View> views(Dialog dialog) {
		return views(dialog.getWindow().getDecorView(), new ArrayList<View>());
	}

	/**
	 * Returns the first view, in tree order, whose text equals text exactly. The AssertionError
	 * makes a missing text fail the test, so a bare call works as an assertion, as in the loop of
	 * the first test.
	 */
	private static TextView text(Dialog dialog, String text) {
		for (View view : views(dialog))
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
				return (TextView) view;
		throw new AssertionError("no view shows " + text);
	}

	@Test
	public void showShowsTheAdAndRecordsTheTime() {
		Dialog dialog = show();
		assertTrue(dialog.isShowing());
		for (String s : new String[] {"Title", "Subtitle", "Body", "Install"})
			text(dialog, s);
		boolean coverSlot = false;
		// The cover ImageView is found by its layout height, which must equal the cover Image's
		// 321; the icon's 50 does not match.
		for (View view : views(dialog))
			coverSlot |= view instanceof ImageView && view.getLayoutParams().height == 321;
		assertTrue(coverSlot);
		assertTrue(InsertAdDialog.mLastShowTime > 0);
	}

	@Test
	public void secondShowWhileVisibleAndNullAdDoNothing() {
		InsertAdDialog adDialog = new InsertAdDialog(RuntimeEnvironment.getApplication(), mAd);
		adDialog.show();
		// Set to 1 after the first show, so a second show that ran again would overwrite it with
		// the current time and fail the check below.
		InsertAdDialog.mLastShowTime = 1;
		adDialog.show();
		assertEquals(1, InsertAdDialog.mLastShowTime);

		// Forgets the dialog shown above, so a null result below proves that the null ad showed
		// nothing.
		ShadowDialog.reset();
		new InsertAdDialog(RuntimeEnvironment.getApplication(), null).show();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, InsertAdDialog.mLastShowTime);
	}

	@Test
	public void clickOnTheAdClosesThePopup() {
		Dialog dialog = show();
		((View) text(dialog, "Body").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void onErrorLogsTheMessage() {
		new InsertAdDialog(RuntimeEnvironment.getApplication(), mAd).onError(mAd, new AdError("no fill"));
		// Reads the first log entry under tag maco, so onError must log exactly "onError ! " plus
		// the AdError message, ahead of anything else under that tag.
		assertEquals("onError ! no fill", ShadowLog.getLogsForTag("maco").get(0).msg);
	}
}
