/*
 * Reads the Tutorial passed as a serializable extra under "selected Tutorial" and shows all its
 * chapters as one text, each title and text followed by a blank line; trim drops the last
 * separator, so chapters A/"a" and B/"b" give "A\n\na\n\nB\n\nb". Without the extra the text is
 * empty.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials;

import android.os.Bundle;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;

/**
 * Sub Hero tutorial detail screen: the chapters of the selected tutorial.
 */
public class SubHeroTutorialDetailActivity extends McvBaseActivity {

	public static final String SELECTED_CHAPTER = "selected Chapter";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subhero_efficiency_tutorial_detail);

		TutorialContent.Tutorial tutorial = (TutorialContent.Tutorial) getIntent().getSerializableExtra("selected Tutorial");
		StringBuilder text = new StringBuilder();
		if (tutorial != null) {
			for (TutorialContent.Chapter chapter : tutorial.getChapter()) {
				text.append(chapter.getTitle()).append("\n\n").append(chapter.getText()).append("\n\n");
			}
		}
		((TextView) findViewById(R.id.tutorialText)).setText(text.toString().trim());
	}
}
