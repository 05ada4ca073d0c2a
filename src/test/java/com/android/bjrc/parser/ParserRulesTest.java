/*
 * Checks how replies are turned into listener calls: ResponStatusParser.setCommonAttribute reads
 * the envelope, WorkListParser picks the result entity by request number, and
 * CommonUtils.isJsonFormat sorts out replies that are not JSON. The test listener Calls records
 * every completion and turns any failure callback into an error. parseList runs WorkListParser on
 * a reply, requires exactly one completion carrying the same request number, and returns its
 * entity as a Response.
 */
package com.android.bjrc.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.bjrc.entity.ApplyedWorkListEntity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.CollectedWorkListEntity;
import com.android.bjrc.entity.InviteEntity;
import com.android.bjrc.entity.LectureList;
import com.android.bjrc.entity.NewsList;
import com.android.bjrc.entity.PushFocusEntity;
import com.android.bjrc.entity.PushPositionsEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WhoReadEntity;
import com.android.bjrc.entity.WorkListEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply rules the parsers apply: the envelope fields, the result entity chosen by the request
 * number, and what a reply that is not JSON gives the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	/**
	 * One reply of status 1 with a total of 25 and a single position, parsed under every request
	 * number.
	 */
	private static final String LIST_REPLY = "{\"status\":\"1\",\"message\":\"ok\",\"result\":"
			+ "{\"total\":25,\"list\":[{\"position_id\":\"7\",\"title\":\"Java开发\"}]}}";

	/** Records each listener call. */
	private static class Calls implements RequestCompleteListener<BaseEntity> {
		final List<BaseEntity> entities = new ArrayList<BaseEntity>();
		final List<Integer> whiches = new ArrayList<Integer>();

		@Override
		public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
			entities.add(entity);
			whiches.add(whichRequest);
		}

		@Override
		public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
			// Throwing here makes any route to the failure callback fail the test.
			throw new AssertionError("no failure expected");
		}
	}

	private static Response parseList(String reply, int which) throws Exception {
		Calls calls = new Calls();
		new WorkListParser().parseJson(null, calls, reply, which);
		// Exactly one completion per reply; a parser that called the listener twice or never would
		// fail here.
		assertEquals(1, calls.entities.size());
		assertEquals(Integer.valueOf(which), calls.whiches.get(0));
		// A null entity casts to null, which the non-JSON test relies on.
		return (Response) calls.entities.get(0);
	}

	@Test
	public void envelopeGivesStatusMessageAndCode() throws Exception {
		Response r = ResponStatusParser.setCommonAttribute(null,
				new JSONObject("{\"status\":\"0\",\"message\":\"密码错误\",\"code\":3}"));
		assertEquals("0", r.getStatus());
		assertEquals("密码错误", r.getMessage());
		assertEquals(3, r.getCode());

		// Missing keys stay unset; a code that is not a number is dropped, status and message kept.
		r = ResponStatusParser.setCommonAttribute(null, new JSONObject("{\"status\":\"1\"}"));
		assertEquals("1", r.getStatus());
		assertNull(r.getMessage());
		// A missing code reads as 0.
		assertEquals(0, r.getCode());
		r = ResponStatusParser.setCommonAttribute(null,
				new JSONObject("{\"status\":\"1\",\"message\":\"ok\",\"code\":\"x\"}"));
		assertEquals("ok", r.getMessage());
		assertEquals(0, r.getCode());
	}

	@Test
	public void workListParserChoosesEntityByWhich() throws Exception {
		// Request numbers 3, 26 and 41 all give a WorkListEntity whose total and first title come
		// from the reply.
		for (int which : new int[] { 3, 26, 41 }) {
			WorkListEntity works = (WorkListEntity) parseList(LIST_REPLY, which).getResult();
			assertEquals(25, works.getTotal());
			assertEquals("Java开发", works.getList().get(0).getTitle());
		}
		assertTrue(parseList(LIST_REPLY, 12).getResult() instanceof ApplyedWorkListEntity);
		assertTrue(parseList(LIST_REPLY, 13).getResult() instanceof CollectedWorkListEntity);
		assertTrue(parseList(LIST_REPLY, 28).getResult() instanceof WhoReadEntity);
		assertTrue(parseList(LIST_REPLY, 29).getResult() instanceof PushPositionsEntity);
		assertTrue(parseList(LIST_REPLY, 30).getResult() instanceof PushFocusEntity);
		assertTrue(parseList(LIST_REPLY, 42).getResult() instanceof InviteEntity);
		assertTrue(parseList(LIST_REPLY, 45).getResult() instanceof NewsList);
		assertTrue(parseList(LIST_REPLY, 46).getResult() instanceof LectureList);

		// Another number, or no result key: the listener still gets the envelope, without a result.
		Response other = parseList(LIST_REPLY, 99);
		assertEquals("1", other.getStatus());
		assertNull(other.getResult());
		// A reply without a result key also reaches the listener, its message intact.
		Response failed = parseList("{\"status\":\"0\",\"message\":\"请先登录\"}", 3);
		assertEquals("请先登录", failed.getMessage());
		assertNull(failed.getResult());
	}

	@Test
	public void replyThatIsNotJsonGivesNullResponse() throws Exception {
		assertTrue(CommonUtils.isJsonFormat(LIST_REPLY));
		String page = "<html><body>502 Bad Gateway</body></html>";
		// A reply cut off mid-object starts like JSON but does not parse.
		String cut = "{\"status\":\"1\",\"result\":{\"total\":";
		assertFalse(CommonUtils.isJsonFormat(page));
		assertFalse(CommonUtils.isJsonFormat(cut));

		// A page that is not JSON still reaches the listener once, as a null entity.
		assertNull(parseList(page, 3));
		assertNull(parseList(cut, 3));

		// A blank reply is not passed on at all.
		Calls calls = new Calls();
		// Two spaces count as blank.
		new WorkListParser().parseJson(null, calls, "  ", 3);
		assertTrue(calls.entities.isEmpty());
	}
}
