/*
 * Builds tutorial overlays with the MaterialShowcaseView library on top of views in an Activity. A
 * lazily created shared instance gives access to the helpers. showcaseSingleFeature builds and
 * shows one overlay marked single-use by its tag. showcaseSimpleSequence builds unshown overlays
 * through showcaseSingleFeatureForSequence and queues them in a tagged sequence that starts once
 * every item is added. Each Context passed in is cast to Activity, so it must be one.
 */
package com.beltatix.dealer.utils;

import android.app.Activity;
import android.content.Context;

import com.beltatix.dealer.R;
import com.beltatix.dealer.models.ShowCaseModel;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MyShowCaseUtil {
	public static Context ctx;
	public static MyShowCaseUtil instance;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static MyShowCaseUtil getInstance() {
		if (instance == null) {
			instance = new MyShowCaseUtil();
		}
		return instance;
	}

	public void setShowcase(Context ctx, String className, ArrayList<ShowCaseModel> showCaseList){
		
	}

	// showcase view meant to be added to a sequence
	public MaterialShowcaseView showcaseSingleFeatureForSequence(final Context mCtx, final ShowCaseModel showCasemodel) {
		MaterialShowcaseView singleView = null;

		// Built but not shown, and no singleUse is set, so the sequence decides when the item
		// appears.
		singleView = new MaterialShowcaseView.Builder((Activity) mCtx).setTarget(showCasemodel.getTarget())
				.setDismissText(showCasemodel.getMsgDismiss()).setContentText(showCasemodel.getContent())
				.setSkipText(showCasemodel.getMsgSkip()).setMaskColour(mCtx.getResources().getColor(R.color.THEME_BLUE)).setDelay(300).build();

		return singleView;
	}

	// all independent showcase
	public MaterialShowcaseView showcaseSingleFeature(final Context mCtx, final ShowCaseModel showCasemodel) {
		MaterialShowcaseView singleView = null;

		// singleUse(tag) lets the library remember this showcase was shown under that tag and skip
		// it later; show() displays it right away.
		singleView = new MaterialShowcaseView.Builder((Activity) mCtx).setTarget(showCasemodel.getTarget())
				.setDismissText(showCasemodel.getMsgDismiss()).setContentText(showCasemodel.getContent())
				.setSkipText(showCasemodel.getMsgSkip()).setMaskColour(mCtx.getResources().getColor(R.color.THEME_BLUE)).setDelay(300)
				.singleUse(showCasemodel.getTag()).show();

		return singleView;
	}

	public void showcaseSimpleSequence(final Context mCtx, ArrayList<ShowCaseModel> showCaseList, String tag) {
		ShowcaseConfig config = new ShowcaseConfig();
		// Each sequence item waits 500 ms before appearing.
		config.setDelay(500);

		MaterialShowcaseSequence sequence = new MaterialShowcaseSequence((Activity) mCtx, tag);
		sequence.setConfig(config);

		for (int i = 0; i < showCaseList.size(); i++) {
			ShowCaseModel showcaseModel = showCaseList.get(i);
			// Appends the index to the model's own tag, e.g. "home" at i = 2 becomes "home2"; the
			// caller's models are changed, so a second call on the same list gives "home20".
			showcaseModel.setTag(showcaseModel.getTag() + i);
			sequence.addSequenceItem(showcaseSingleFeatureForSequence(mCtx, showcaseModel));
		}

		// Started only after all items are queued.
		sequence.start();
	}

}
