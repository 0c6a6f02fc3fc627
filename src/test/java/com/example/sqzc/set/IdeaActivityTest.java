package com.example.sqzc.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IdeaActivityTest extends StandInTest {

	@Test
	public void sendsFeedbackAndCloses() {
		IdeaActivity idea = open(home(), R.id.idea, IdeaActivity.class);
		((EditText) idea.findViewById(R.id.edit_idea)).setText("还车时希望能提前短信提醒");
		idea.findViewById(R.id.button1).performClick();
		await(() -> "意见反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(idea.isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefusedAndTheScreenStays() {
		IdeaActivity idea = open(home(), R.id.idea, IdeaActivity.class);
		idea.findViewById(R.id.button1).performClick();
		await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(idea.isFinishing());
	}
}
