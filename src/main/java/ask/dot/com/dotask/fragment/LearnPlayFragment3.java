/*
 * Shows the third how-to-play page. It inflates the layout, loads the regular and bold Hypatia
 * fonts from assets, and sets bold on the label and regular on the description. initView uses the
 * view and both fonts, so it has to run after onCreateView has set them.
 */
package ask.dot.com.dotask.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ask.dot.com.dotask.R;

public class LearnPlayFragment3 extends Fragment {

	View view;

	TextView label, description;

	Typeface tf, tfBold;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout_ attributes on the layout's root are not applied when
		// inflating.
		view = inflater.inflate(R.layout.fragment_learn_play_3, null);

		tf= Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Regular.ttf");
		tfBold =  Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Bold.ttf");

		initView();

		return view;
	}

	public void initView(){

		label = (TextView) view.findViewById(R.id.lblLabel);
		description = (TextView) view.findViewById(R.id.lblDescr);

		label.setTypeface(tfBold);
		description.setTypeface(tf);
	}
}
