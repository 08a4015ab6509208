/*
 * Tests the common phrase list. Adding a phrase through AddSentences shows it as a row, and
 * picking a row opens the same editor, where saving replaces that phrase. The list screen is kept
 * in an ActivityController so it can be paused and resumed. That is when it shows what the editor
 * saved.
 */
package com.example.courierapp.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsedSentencesTest {

	private static String row(ListView list, int position) {
		// Each row of this list is itself a TextView.
		TextView row = (TextView) list.getAdapter().getView(position, null, list);
		return row.getText().toString();
	}

	/** Saves the text on the AddSentences screen that the list screen started. */
	private static AddSentences save(Intent started, String text) {
		AddSentences add = Robolectric.buildActivity(AddSentences.class, started).setup().get();
		((EditText) add.findViewById(R.id.sentences_input)).setText(text);
		add.findViewById(R.id.app_save_text).performClick();
		// Saving must close the editor; if it stayed open, the phrase was not saved.
		assertTrue(add.isFinishing());
		return add;
	}

	@Test
	public void addsAPhraseAndEditsIt() {
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<UsedSentences> controller = Robolectric.buildActivity(UsedSentences.class).setup();
		UsedSentences screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.sentencesList);
		assertEquals(0, list.getAdapter().getCount());

		screen.findViewById(R.id.add_btn).performClick();
		save(shadowOf(screen).getNextStartedActivity(), "马上到，请稍等");
		// Pause then resume, as when returning from the editor, so the same ListView shows the
		// saved phrase.
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("马上到，请稍等", row(list, 0));

		// A row click opens the editor for that phrase; its title 修改常用语 tells it apart from
		// adding.
		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		AddSentences editor = save(edit, "已到楼下");
		assertEquals("修改常用语", ((TextView) editor.findViewById(R.id.app_title_textview)).getText().toString());
		controller.pause().resume();
		// Still one row after the edit, so editing replaces the phrase rather than adding a second
		// one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("已到楼下", row(list, 0));
	}
}
