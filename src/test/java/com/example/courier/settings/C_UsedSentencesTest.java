/*
 * Checks the phrase screens. The list count is taken first, and the add button's intent opens
 * C_AddSentences. Saving with no text shows a toast and keeps the screen open; saving a phrase
 * finishes it. Pausing and resuming the list screen then shows one more row, with the new phrase
 * last.
 */
package com.example.courier.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courier.bean.C_SentencesBean;
import com.example.courierapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class C_UsedSentencesTest {

	@Test
	public void aPhraseIsAddedAndListedButNotAnEmptyOne() {
		ActivityController<C_UsedSentences> used = Robolectric.buildActivity(C_UsedSentences.class).setup();
		ListView list = (ListView) used.get().findViewById(R.id.sentencesList);
		int before = list.getAdapter().getCount();
		used.get().findViewById(R.id.add_btn).performClick();
		Intent intent = shadowOf(used.get()).getNextStartedActivity();

		C_AddSentences add = Robolectric.buildActivity(C_AddSentences.class, intent).setup().get();
		TextView save = (TextView) add.findViewById(R.id.c_app_save_text);
		// Nothing has been typed yet, so save must show the "no phrase entered" toast rather than
		// finish.
		save.performClick();
		assertEquals("未输入常用语句", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.sentences_input)).setText("您好，我已到楼下");
		save.performClick();
		assertTrue(add.isFinishing());

		// The list is re-read on resume; the view and its adapter are looked up again afterwards,
		// so the count reflects the reload.
		used.pause().resume();
		list = (ListView) used.get().findViewById(R.id.sentencesList);
		// The new phrase sits at index before, the end of the old list.
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("您好，我已到楼下",
				((C_SentencesBean) list.getAdapter().getItem(before)).getS_statement_name());
	}
}
