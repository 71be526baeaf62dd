/*
 * Holds tutorials, each an id with an ordered list of chapters that have an id, a title and a
 * text. Every class is Serializable so a single Tutorial can travel as an Intent extra.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The efficiency tutorials (assets/tutorial_content.json): tutorials made of chapters.
 */
public class TutorialContent implements Serializable {

	/**
	 * Starts empty rather than null; the getter returns this same list, so changes through it
	 * change the content.
	 */
	private List<Tutorial> tutorials = new ArrayList<Tutorial>();

	public List<Tutorial> getTutorials() {
		return tutorials;
	}

	public static class Tutorial implements Serializable {
		private String id;
		/**
		 * Chapter order here is the order the detail screen shows them in.
		 */
		private ArrayList<Chapter> chapter = new ArrayList<Chapter>();

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public ArrayList<Chapter> getChapter() {
			return chapter;
		}

		public void setChapter(ArrayList<Chapter> chapter) {
			this.chapter = chapter;
		}
	}

	/**
	 * Has only getters, so its fields are filled without setters or stay null.
	 */
	public static class Chapter implements Serializable {
		private String id;
		private String title;
		private String text;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}
	}
}
