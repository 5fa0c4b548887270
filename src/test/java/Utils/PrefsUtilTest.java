/*
 * Checks how PrefsUtil reads reply lists and chat history and how UrlBuilder encodes query values.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import feedback.common.model.FeedbackItem;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void repliesBecomeDeveloperMessagesThatSurviveTheChatFile() {
        // The trailing newline does not stop the single reply from being read.
        List<FeedbackItem> replies = PrefsUtil.parseReplies("[{\"content\":\"Fixed\",\"time\":1000}]\n");
        assertEquals(1, replies.size());
        FeedbackItem reply = replies.get(0);
        assertEquals("Fixed", reply.content);
        assertEquals(1000L, reply.timestamp);
        assertEquals(1, reply.status);
        assertFalse(reply.isMine);

        // Round trip: the replies are written back to JSON and read as chat history, keeping date
        // and content.
        List<FeedbackItem> again = PrefsUtil.parseChatHistory(PrefsUtil.toJsonArray(replies).toString());
        assertEquals(reply.date, again.get(0).date);
        assertEquals("Fixed", again.get(0).content);
    }

    @Test
    public void anAnswerThatIsNoReplyListGivesNoReplies() {
        assertTrue(PrefsUtil.parseReplies("<html>error</html>").isEmpty());
        // Neither an HTML body nor a reply without a time yields an item.
        assertTrue(PrefsUtil.parseReplies("[{\"content\":\"no time\"}]").isEmpty());
    }

    @Test
    public void queryValuesArePercentEncoded() throws Exception {
        Bundle params = new Bundle();
        params.putString("q", "a b*c~");
        // The value a b*c~ becomes a%20b%2Ac~: the space turns into %20 rather than +, the
        // asterisk into %2A, and the tilde is left as is.
        assertEquals("http://host/s?q=a%20b%2Ac~", UrlBuilder.buildUrl("http://host/s", params).toString());
    }
}
