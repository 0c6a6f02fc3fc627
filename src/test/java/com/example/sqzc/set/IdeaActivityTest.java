/*
 * Two tests of the feedback screen: text that is sent gets a success toast and the screen
 * finishes, while empty text gets a refusal toast and the screen stays open.
 */
package com.example.sqzc.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;

import org.junit.Test;

public class IdeaActivityTest extends StandInTest {

	@Test
	public void sendsFeedbackAndCloses() {
		IdeaActivity idea = open(home(), R.id.idea, IdeaActivity.class);
		type(idea, R.id.edit_idea, "还车时希望能提前短信提醒");
		idea.findViewById(R.id.button1).performClick();
		awaitToast("意见反馈成功");
		assertTrue(idea.isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefusedAndTheScreenStays() {
		IdeaActivity idea = open(home(), R.id.idea, IdeaActivity.class);
		idea.findViewById(R.id.button1).performClick();
		awaitToast("内容不能为空");
		assertFalse(idea.isFinishing());
	}
}
