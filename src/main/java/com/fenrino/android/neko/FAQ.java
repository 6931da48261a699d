/*
 * Activity that fills the faq layout's list with one bold question TextView followed by one answer
 * TextView per entry. The entries come from the faqq and faqa string arrays, paired by index.
 */
package com.fenrino.android.neko;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android.liveneko.R;

public class FAQ extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void loadData() {
		LinearLayout list = (LinearLayout) this.findViewById(R.id.list);
		if (list != null) {
			String[] questions = this.getResources().getStringArray(R.array.faqq);
			String[] answers = this.getResources().getStringArray(R.array.faqa);
			// The loop bound comes from the questions array, and answers is read at the same
			// index. answers needs at least as many entries, or answers[i] throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < questions.length; i++) {
				TextView q = new TextView(this.getBaseContext());
				q.setTextColor(Color.WHITE);
				q.setTypeface(Typeface.DEFAULT_BOLD);
				// Question text is 1.5 times the default pixel size and answer text 1.2 times;
				// both values go back through the scaled-pixel setter.
				q.setTextSize(q.getTextSize() * 1.5f);
				q.setText(questions[i]);
				q.setPadding(5, 5, 5, 5);
				list.addView(q);
				
				TextView a = new TextView(this.getBaseContext());
				a.setTextColor(Color.WHITE);
				a.setTextSize(a.getTextSize() * 1.2f);
				a.setText(answers[i]);
				a.setPadding(8, 0, 5, 5);
				list.addView(a);

			}
		}
	}

}
