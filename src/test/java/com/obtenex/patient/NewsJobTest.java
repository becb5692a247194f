/*
 * Covers the news section under bottom_4: four channels with refresh and load-more, recovery after
 * a channel's first load fails offline, the article page's praise, collect and share, and the
 * collection list with uncollect. channel clicks a tab and waits until the list holds the expected
 * rows with the expected first title, and shown returns the channel fragment so tests call its
 * XListView listener directly instead of dragging the list.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obtenex.patient.activity.CollectionActivity;
import com.obtenex.patient.activity.InfomationActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.collect.CollectUtil;
import com.obtenex.patient.view.XListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 资讯：四个频道的列表与刷新加载、资讯详情的点赞收藏分享、我的收藏
 */
public class NewsJobTest extends JobBase {

	/**
	 * Looked up again on every call, so callers see whichever list the channel container currently
	 * holds.
	 */
	private static XListView list(MainActivity a) {
		return (XListView) a.findViewById(R.id.ch_fragment).findViewById(R.id.listview);
	}

	/** 点频道（0为底栏进入时的默认频道），等首行标题出现 */
	private static XListView channel(MainActivity a, int tab, String first, int rows) {
		// tab 0 means no click, keeping the channel shown on entering from the bottom bar.
		waitFor("频道", () -> a.findViewById(R.id.ch_fragment) != null);
		if (tab != 0) {
			click(a, tab);
		}
		waitFor(first, () -> {
			XListView lv = list(a);
			// rows + 2 counts the header and footer; matching row 1's title proves the new
			// channel's data is shown, not the previous one's.
			return lv.getAdapter() != null && lv.getAdapter().getCount() == rows + 2 && first.equals(text(row(lv, 1), R.id.info_title));
		});
		return list(a);
	}

	private static XListView.IXListViewListener shown(MainActivity a) {
		// The channel fragment sits in ch_fragment inside the child manager of the fragment at
		// linear_id; it implements the list listener, so tests call onRefresh and onLoadMore on
		// it.
		return (XListView.IXListViewListener) a.getSupportFragmentManager().findFragmentById(R.id.linear_id)
				.getChildFragmentManager().findFragmentById(R.id.ch_fragment);
	}

	@Test
	public void channelTabsShowTheirListsWithRefreshAndMore() {
		registerAndLogin("13911000001", "abc123");
		MainActivity a = start(MainActivity.class);
		click(a, R.id.bottom_4);
		// Recovery is the default channel; news has two articles and the others one each.
		channel(a, 0, "慢阻肺的呼吸康复训练", 1);
		channel(a, R.id.magazine, "《家庭健康》第六期：心脏的四季养护", 1);
		channel(a, R.id.special, "专题：血糖监测的正确方法", 1);
		XListView lv = channel(a, R.id.news, "夏季高血压患者如何平稳控压", 2);
		assertTrue(a.findViewById(R.id.news).isSelected() && !a.findViewById(R.id.special).isSelected());
		shown(a).onRefresh();
		waitFor("刷新", () -> "刷新完成".equals(toast()));
		// Load more finds nothing further, so the footer says no more and the count stays at
		// header, two rows and footer.
		shown(a).onLoadMore();
		waitFor("没有更多", () -> "没有更多了".equals(text(row(lv, lv.getAdapter().getCount() - 1), R.id.xlistview_footer_hint_textview)));
		assertEquals(4, lv.getAdapter().getCount());
	}

	/**
	 * The footer is the adapter's last row.
	 */
	private static View footer(XListView lv) {
		return row(lv, lv.getAdapter().getCount() - 1).findViewById(R.id.xlistview_footer_content);
	}

	/** 首次加载失败后加载更多、刷新；到底后刷新又能加载更多；刷新还没返回就换了频道 */
	@Test
	public void channelsRecoverFromFailedFirstLoad() {
		registerAndLogin("13911000004", "abc123");
		MainActivity a = start(MainActivity.class);
		click(a, R.id.bottom_4);
		waitFor("频道", () -> a.findViewById(R.id.magazine) != null);
		int[] tabs = {R.id.magazine, R.id.special, R.id.news, R.id.recovery};
		String[] first = {"《家庭健康》第六期：心脏的四季养护", "专题：血糖监测的正确方法", "夏季高血压患者如何平稳控压", "慢阻肺的呼吸康复训练"};
		for (int i = 0; i < tabs.length; i++) {
			offline();
			click(a, tabs[i]);// 上一频道的刷新还没返回
			// The loading dialog must close once the offline load fails.
			waitFor("加载失败", () -> !ShadowDialog.getLatestDialog().isShowing());
			online();
			// After the failed first load, load more must still show the footer, and refresh must
			// then fill the list.
			shown(a).onLoadMore();
			XListView lv = list(a);
			waitFor("加载更多", () -> lv.getAdapter() != null && footer(lv).getVisibility() == View.VISIBLE);
			shown(a).onRefresh();
			// Index 2 is news, with two articles.
			channel(a, 0, first[i], i == 2 ? 2 : 1);
			// performClick returns true only when a click listener ran, so the footer still loads
			// more after the list reached its end.
			assertTrue(footer(lv).performClick());
			shown(a).onRefresh();
		}
		// Ends on news to check that the last refresh, interrupted by switching, left it usable.
		channel(a, R.id.news, first[2], 2);
	}

	@Test
	public void articlePraiseCollectAndShare() {
		int uid = registerAndLogin("13911000002", "abc123");
		MainActivity a = start(MainActivity.class);
		click(a, R.id.bottom_4);
		XListView lv = channel(a, R.id.news, "夏季高血压患者如何平稳控压", 2);
		// Position 1 skips the header row.
		lv.performItemClick(row(lv, 1), 1, 1);
		android.content.Intent open = nextStarted(InfomationActivity.class);
		InfomationActivity d = start(InfomationActivity.class, open);
		WebView web = (WebView) d.findViewById(R.id.webview);
		waitFor("详情", () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:2800/w/news.html?userId=" + uid + "&infoId=1", url);

		click(d, R.id.praise);
		// One praise sets the list row's count to 13 and the server records user:info; a second
		// tap is refused with a toast.
		waitFor("点赞", () -> "13".equals(text(row(lv, 1), R.id.tv_zan)));
		assertTrue(state("praises").contains(uid + ":1"));
		click(d, R.id.praise);
		assertEquals("您已经点过赞了", toast());

		click(d, R.id.collect);
		waitFor("收藏", () -> "收藏成功".equals(toast()));
		assertEquals(1, state("collects").size());
		// 重新打开时详情里已是收藏状态，再点即取消
		InfomationActivity again = start(InfomationActivity.class, open);
		waitFor("详情", () -> shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl() != null);
		click(again, R.id.collect);
		waitFor("取消收藏", () -> "取消收藏成功".equals(toast()));
		assertEquals(0, state("collects").size());

		click(again, R.id.share);
		// Share puts the title and target URL on the Umeng service for com.umeng.share, and the
		// count shows it was shared once.
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals("新闻资讯", share.getShareTitle());
		assertEquals(url, share.getTargetUrl());
		assertEquals(1, share.getShareCount());

		offline();
		click(again, R.id.collect);
		// Offline, collecting fails with a toast.
		waitFor("离线收藏", () -> "收藏失败".equals(toast()));
		// 离线打开取不到详情，点赞、收藏不起作用
		InfomationActivity off = start(InfomationActivity.class, open);
		click(off, R.id.praise);
		click(off, R.id.collect);
		// The loading dialog still closes when the detail request fails, and praise and collect do
		// nothing.
		waitFor("离线详情", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void collectionListsAndUncollects() {
		int uid = registerAndLogin("13911000003", "abc123");
		final int[] done = {0};
		for (int id : new int[]{3, 1}) {
			// Collects articles 3 then 1; a failure adds 100, so the wait for exactly 2 passes
			// only when both succeed.
			new CollectUtil().OperateInfo(uid, id, 1, (ok, code, obj) -> done[0] += ok ? 1 : 100);
		}
		waitFor("收藏两篇", () -> done[0] == 2);
		// Opens the settings tab and taps its collection entry.
		tab(R.id.bottom_5, "userfg").getView().findViewById(R.id.shoucang).performClick();
		CollectionActivity c = start(CollectionActivity.class, nextStarted(CollectionActivity.class));
		ListView lv = (ListView) c.findViewById(R.id.listview);
		waitFor("收藏列表", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Article 1, collected last, is listed first, so the newest collection comes first.
		assertEquals("夏季高血压患者如何平稳控压", text(row(lv, 0), R.id.info_title));
		row(lv, 0).findViewById(R.id.item_right).performClick();
		waitFor("取消收藏", () -> "取消收藏成功".equals(toast()));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("慢阻肺的呼吸康复训练", text(row(lv, 0), R.id.info_title));
		assertEquals(3, state("collects").getJSONObject(0).getIntValue("infoId"));
		assertEquals(1, state("collects").size());
		// 离线时取不到收藏，加载框也要关掉
		offline();
		start(CollectionActivity.class);
		waitFor("离线收藏列表", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
